package app.render;

import game.model.ParticleKind;

/**
 * Particle track with a frame range and a drawn area.
 */
public final class Track
{
    /**
     * Particle kind represented by this track.
     */
    public final ParticleKind frames;

    /**
     * Start frame index.
     */
    public final int startIndex;

    /**
     * End frame index.
     */
    public final int endIndex;

    /**
     * Point in time when the track starts.
     */
    public final long startTime;

    /**
     * Horizontal track origin.
     */
    public final float x;

    /**
     * Vertical track origin.
     */
    public final float y;

    /**
     * Horizontal offset.
     */
    public float offsetX = 0.0F;

    /**
     * Vertical offset.
     */
    public float offsetY = 0.0F;

    /**
     * Drawable width.
     */
    public final float width;

    /**
     * Drawable height.
     */
    public final float height;

    /**
     * Creates a track.
     */
    public Track(ParticleKind frames, int startIndex, int endIndex, float x, float y, float width, float height, long startTime)
    {
        // startTime comes last in the argument list. offsetX and offsetY are not parameters; their
        // initializers set them to 0 before this body runs.
        this.startTime = startTime;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.frames = frames;
        // Indices, width and height are stored unchecked, so endIndex may be below startIndex.
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
