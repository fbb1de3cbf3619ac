/*
 * Picks a start point from kind and mode, resets the counters, then passes that point to the
 * inherited init.
 */
package game.model;

public final class BallPhysics extends Circle {
	public int kind;
	public int hits;
	public int frames;

	public final void configure(int kind, float size, game.model.GameMode mode) {
		this.kind = kind;
		hits = 0;
		frames = 0;
		// With size 100, kind 0 in SOCCER gives (0, 50), otherwise (10, 10); unlisted kinds keep
		// the previous x and y.
		switch (kind) {
			case 0:
				if (mode == game.model.GameMode.SOCCER) {
					y = x = size * 0.5f;
					x = size * 0.0f;
				} else {
					y = x = size * 0.1f;
				}
				break;
			case 1:
				if (mode == game.model.GameMode.SOCCER) {
					y = x = size * 0.5f;
					x = size * 1.0f;
				} else {
					y = x = size * 0.9f;
				}
				break;
			case 2:
				y = x = size * 0.1f;
				x = size * 0.9f;
				break;
			case 3:
				y = x = size * 0.9f;
				x = size * 0.1f;
				break;
			case -1:
				y = x = size * 0.5f;
				break;
			default:
				break;
		}
		init(x, y, 4.1099997F);
	}
}
