/*
 * Two warp modes; modes keeps one array from values() for reuse.
 */
package game.model;

public enum WarpMode {
	NORMAL,
	TELEPORT;
	public static final WarpMode[] modes = values();
}
