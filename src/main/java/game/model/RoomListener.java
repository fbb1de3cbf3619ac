/*
 * Callbacks for room state changes and for members leaving or joining, identified by user ids and
 * clan ids.
 */
package game.model;

public interface RoomListener {
	void onRoomUpdate(int userId, int roomId, String roomName, String hostName, RoomType roomType, ClanRole hostRole);

	void onMemberRemoved(int userId, int leftUserId, String enlistedClanId, String leftClanId);

	void onMemberAdded(int clanId, int userId, String userName, String enlistedClanId);
}
