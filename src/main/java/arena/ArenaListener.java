package arena;

import java.util.ArrayList;

/** Arena lobby updates from GameClient (registered in gameClient.arenaListeners). */
public interface ArenaListener {
    void onRoomList(ArrayList rooms, int count, ArenaState state, boolean flag);

    void onJoinResult(int id, ArenaState state, JoinResult result);
}
