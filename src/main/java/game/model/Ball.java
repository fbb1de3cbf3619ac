/*
 * Player subtype holding two Circle references, two scores and a last-touch value.
 */
package game.model;

public final class Ball extends Player {
	public Circle redPlayer;
	public Circle bluePlayer;
	public int redScore;
	public int blueScore;
	public int lastTouch;
}
