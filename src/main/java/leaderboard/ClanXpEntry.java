package leaderboard;

/** One row of an XP leaderboard (players: RequestPlayerXPLB, clans: RequestClanXPLB). */
public final class ClanXpEntry {
    public String name;
    public long xp;
    /** 1-based. */
    public int rank;
}
