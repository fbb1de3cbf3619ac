/*
 * Challenge message actions; all caches values() once, since each values() call returns a new
 * array.
 */
package game.model;

public enum ChallengeAction {
	INVALID,
	CHALLENGE,
	ACCEPT,
	DECLINE;

	public static final ChallengeAction[] all = values();
}
