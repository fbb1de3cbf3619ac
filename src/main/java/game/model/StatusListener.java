package game.model;

/**
 * Game status callbacks for scoring, turns, hits, resets and start.
 */
public interface StatusListener {
	void onScore(int team);

	void onTurn(int symbol);

	void onHit(int count);

	void onReset(int round);

	void onStart();
}
