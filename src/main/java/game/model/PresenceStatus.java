/*
 * Presence states a user can show; all caches values() once.
 */
package game.model;

public enum PresenceStatus {
	ONLINE,
	APPEAR_OFFLINE,
	HIDDEN,
	DND;

	public static final PresenceStatus[] all = values();
}
