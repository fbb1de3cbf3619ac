package app.render;

/**
 * Base timed interpolation segment.
 */
public abstract class Segment
{
    /**
     * Start time of the segment.
     */
    public final long startTime;

    /**
     * Start value of the interpolation.
     */
    public final float startValue;

    /**
     * End value of the interpolation.
     */
    public final float endValue;

    /**
     * Base value; also the initial current value.
     */
    public final float baseValue;

    /**
     * Speed of the segment.
     */
    public final float speed;

    /**
     * Lower bound, always -4.
     */
    public final float minValue;

    /**
     * Upper bound, always 1.
     */
    public final float maxValue;

    /**
     * Scale, initially 1.
     */
    public float scale;

    /**
     * Current value.
     */
    public float currentValue;

    /**
     * Creates a segment with the supplied interpolation range.
     */
    public Segment(long startTime, float startValue, float endValue, float baseValue, float speed)
    {
        this.startTime = startTime;
        this.startValue = startValue;
        this.endValue = endValue;
        this.baseValue = baseValue;
        this.speed = speed;
        // These bounds are the same for every segment and do not depend on the arguments: max 1,
        // min -4.
        this.maxValue = 1.0F;
        this.minValue = -4.0F;
        this.scale = 1.0F;
        // The current value starts from baseValue, not startValue, so a segment built with
        // startValue 0 and baseValue 2 begins at 2.
        this.currentValue = baseValue;
    }
}
