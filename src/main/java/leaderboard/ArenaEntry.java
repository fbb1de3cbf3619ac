package leaderboard;

/** One row of the arena leaderboard (RequestArenaLB). */
public final class ArenaEntry {
    public String name;
    public int rank;
    public int wins;
    public int losses;
    public int draws;
    /** The MMR value; 0 when the server sends none. */
    public int rating;
}
