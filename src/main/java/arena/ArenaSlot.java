package arena;

/** One player waiting in an arena lobby (ARENA_LIST_RESULT, LobbyPacket). */
public final class ArenaSlot {
    public String name;
    public int score;
    public boolean ready;
    public ArenaMode arenaMode;
}
