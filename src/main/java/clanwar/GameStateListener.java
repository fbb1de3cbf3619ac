package clanwar;

import game.clanwar.GameState;
import game.model.GameSession;

import java.util.ArrayList;

/**
 * Clan-war and game-state updates from GameClient (registered in gameClient.statusListeners).
 */
public interface GameStateListener {
    /** A GameStatePacket: the state kind with its index, state, score and total. */
    void onGameStateChanged(GameState kind, int index, int state, int score, int total);

    /** The current game was synced; session is the client's current game. */
    void onGameSession(GameSession session);

    /** An entry list with its revision. */
    void onEntryList(int revision, ArrayList entries);

    /** A clan-war control packet for the given war id. */
    void onFriendEvent(int warId);
}
