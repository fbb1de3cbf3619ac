package competition;

import game.arena.ArenaSize;

import java.util.ArrayList;

/** Team-arena updates from GameClient (registered in gameClient.roomListeners). */
public interface CompetitionListener {
    /** TEAM_ARENA_LIST_RESULT: the room, its state and settings, and its members' lists. */
    void onRoomDetails(int roomCode, String roomName, CompetitionState state, int sizeCode, int speedCode, boolean locked,
                       ArrayList<String> names, ArrayList<ArenaSize> modes, ArrayList<Integer> scores, ArrayList<Boolean> flags);

    /** TEAM_ARENA_UPDATE: the match with its state and both teams' scores. */
    void onStatusRoom(int seed, String name, CompetitionState state, int teamA, int teamB);
}
