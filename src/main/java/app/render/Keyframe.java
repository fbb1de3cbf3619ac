package app.render;

/**
 * Timed motion target.
 */
public final class Keyframe
{
    /**
     * Start time of the keyframe.
     */
    public final long time;

    /**
     * Start time plus 250.
     */
    public final long endTime;

    /**
     * Starting x coordinate.
     */
    public final float startX;

    /**
     * Starting y coordinate.
     */
    public final float startY;

    /**
     * Target x coordinate for this keyframe.
     */
    public final float endX;

    /**
     * Target y coordinate for this keyframe.
     */
    public final float endY;

    /**
     * Movement speed on the x axis.
     */
    public float velocityX;

    /**
     * Movement speed on the y axis.
     */
    public float velocityY;

    /**
     * Opacity for this keyframe.
     */
    public float opacity;

    /**
     * Creates a keyframe from a start position to a target position.
     */
    public Keyframe(long time, float startX, float startY, float endX, float endY)
    {
        // Velocities and opacity are not set here, so they start at 0.
        this.time = time;
        // The sum is a double truncated back to long, so time 1000 gives endTime 1250. Times past
        // 2^53 can lose precision.
        this.endTime = (long)(time + 250.0);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
