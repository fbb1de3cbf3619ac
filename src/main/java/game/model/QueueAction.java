/*
 * Queue request kinds: play, find a group, or reconnect.
 */
package game.model;

public enum QueueAction {
	PLAY,
	FIND_GROUP,
	RECONNECT;

	static {
		values();
	}
}
