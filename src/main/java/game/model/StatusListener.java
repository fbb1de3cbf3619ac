package game.model;

/**
 * Game status callbacks for scoring, turns, hits, resets and a lost connection.
 */
public interface StatusListener {
	void onScore(int team);

	void onTurn(int symbol);

	void onHit(int count);

	void onReset(int round);

	/** The watchdog dropped a connection that had gone silent. */
	void onConnectionLost();
}
