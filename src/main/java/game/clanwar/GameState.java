package game.clanwar;

/** State of the clan war a client takes part in, as read from ENTRY_LIST and GAME_STATE. */
public enum GameState {
    INVALID,
    IN_PROGRESS,
    COMPLETE;

    public static final GameState[] VALUES = values();
}
