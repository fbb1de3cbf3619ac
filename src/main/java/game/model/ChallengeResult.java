/*
 * Outcomes a challenge request can report, from sent through expiry, decline or version mismatch;
 * all caches values() once.
 */
package game.model;

public enum ChallengeResult {
	SENT,
	EXPIRED,
	NOT_FOUND,
	CHALLENGE_PENDING_FOR_CHALLENGER,
	CHALLENGE_PENDING_FOR_CHALLENGEE,
	DECLINED,
	INCOMPATIBLE_VERSION;

	public static final ChallengeResult[] all = values();
}
