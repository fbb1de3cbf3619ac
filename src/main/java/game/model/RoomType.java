/*
 * Room kinds, public or clan; all caches values() once.
 */
package game.model;

public enum RoomType {
	PUBLIC,
	CLAN;

	public static final RoomType[] all = values();
}
