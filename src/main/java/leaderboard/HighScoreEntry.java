package leaderboard;

/** One row of the high-score table (GetHighScores or the local single-player scores). */
public final class HighScoreEntry {
    public String name;
    public int score;

    public HighScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }
}
