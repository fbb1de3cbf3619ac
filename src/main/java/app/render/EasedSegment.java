package app.render;

import objects.ObjectState;

/**
 * Segment that carries an easing object and a strength factor.
 */
public final class EasedSegment extends Segment
{
    /**
     * Easing used by the interpolation.
     */
    public final ObjectState easing;

    /**
     * Easing strength factor.
     */
    public final float strength;

    /**
     * Creates an eased segment from explicit interpolation values.
     */
    public EasedSegment(long startTime, float startValue, float endValue, float baseValue, float speed, ObjectState easing, float strength)
    {
        // Java requires the base constructor first. Easing and strength are stored unchecked, so a
        // null easing stays null.
        super(startTime, startValue, endValue, baseValue, speed);
        this.easing = easing;
        this.strength = strength;
    }
}
