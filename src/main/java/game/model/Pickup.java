/*
 * Places a circular pickup at a random size and position inside a square field, retrying until it
 * overlaps none of the given pickups, then commits the result via init.
 */
package game.model;

import java.util.Random;

public final class Pickup extends Circle {
	public BallPhysics court;
	public int spawnCount;
	public float spawnTime;
	/** Team currently holding or capturing the zone (domination). */
	public int team;

	public final void placeRandomly(Random rng, float fieldSize, Pickup[] existing) {
		this.court = null;
		this.spawnTime = 0.0F;
		// Radius lies in [30, 30 + fieldSize/12); with fieldSize 1200 that is 30 up to just under
		// 130.
		this.radius = rng.nextFloat() * 1.0F / 12.0F * fieldSize + 30.0F;
		// Count grows with radius: fieldSize 1200 and radius 80 give 65/100*10 = 6.5, truncated to
		// 6; fieldSize 2400 and radius 30 give 0.75, hence the floor of 1 below.
		this.spawnCount = (int) ((this.radius - 15.0F) / (0.083333336F * fieldSize) * 10.0F);
		if (this.spawnCount < 1) {
			this.spawnCount = 1;
		}

		// retry random positions until no other pickup overlaps
		do {
			// Keeps the whole circle inside [0, fieldSize] on both axes.
			this.x = this.radius + rng.nextFloat() * (fieldSize - this.radius * 2.0F);
			this.y = this.radius + rng.nextFloat() * (fieldSize - this.radius * 2.0F);
			int i = 0;

			while (true) {
				if (i >= existing.length) {
					this.init(this.x, this.y, this.radius);
					return;
				}

				Pickup other = existing[i];
				// Null slots and this pickup itself are skipped; any overlap breaks out and the
				// outer loop draws fresh coordinates.
				if (this != other && other != null && this.overlaps(other)) {
					break;
				}

				++i;
			}
		} while (true);
	}
}
