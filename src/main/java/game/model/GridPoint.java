package game.model;

/** Grid coordinates with float offsets. */
public final class GridPoint {
	/**
	 * All four fields start at zero, so a new point is the origin.
	 */
	public int gridX = 0;
	public int gridY = 0;
	public float offsetX = 0;
	public float offsetY = 0;
}
