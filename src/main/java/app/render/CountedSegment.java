package app.render;

/**
 * Timed interpolation segment with a repeat count and a step count.
 */
public final class CountedSegment extends Segment
{
    /**
     * Number of repeats.
     */
    public final int repeatCount;

    /**
     * Number of steps.
     */
    public final int steps;

    /**
     * Creates a repeated interpolation segment.
     */
    public CountedSegment(long startTime, float startValue, float endValue, float baseValue, float speed, int repeatCount, int steps)
    {
        // Both counts are stored as given, and zero or negative values are not rejected here.
        super(startTime, startValue, endValue, baseValue, speed);
        this.repeatCount = repeatCount;
        this.steps = steps;
    }
}
