package highscores;

/**
 * One local single-player high score (a single_player_high_scores row); sorts best first.
 */
public final class HighScore implements Comparable<HighScore> {
    public String name;
    public int score;

    @Override
    public int compareTo(HighScore other) {
        return Integer.compare(other.score, score);
    }
}
