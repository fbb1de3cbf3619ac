/*
 * Three difficulty levels; all caches values() once instead of copying the array per call.
 */
package game.model;

public enum Difficulty {
	EASY,
	MEDIUM,
	HARD;

	public static final Difficulty[] all = values();
}
