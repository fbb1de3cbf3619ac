/*
 * Projectile circle configured with team, owner, velocity and a radius clamped to [0.0001, 28];
 * for example radius 0 becomes 0.0001 and 40 becomes 28.
 */
package game.model;

public final class Shot extends Circle {
	public int team;
	public WarpMode owner;
	public float speedX;
	public float speedY;

	public final void configure(int team, float x, float y, float speedX, float speedY, WarpMode owner, float radius) {
		if (radius < 0.0001F) {
			radius = 0.0001F;
		}

		if (radius > 28.0F) {
			radius = 28.0F;
		}

		this.init(x, y, radius);
		this.team = team;
		this.owner = owner;
		this.speedX = speedX;
		this.speedY = speedY;
	}
}
