/*
 * Circle that sits free at a court spot or rides a Player; attachTo, detach and reset keep body,
 * previousBody and the player's activePowerup and flag bit 2 consistent.
 */
package game.model;

import java.util.Random;

public class Roamer extends Circle {
	public BallPhysics court;
	public Player body;
	public Player previousBody;
	public boolean free;
	public float lastX;
	public float lastY;
	public float timer2;
	public Player2 placement;
	public boolean active;
	public GameMode mode;
	public float spread;

	public Roamer() {
	}

	public Roamer(BallPhysics court, GameMode mode, Random rng, float spread) {
		this.free = true;
		this.timer2 = 0.0F;
		this.active = true;
		this.court = court;
		this.mode = mode;
		this.spread = spread;
		// court, mode and spread must be assigned first because reset reads them.
		this.reset(rng);
	}

	public void attachTo(Player player, Player2 spawnPoint) {
		// Releases any current carrier without collision damage before binding to the new player.
		this.detach(this.body, false);
		this.body = player;
		this.placement = spawnPoint;
		this.x = spawnPoint.x;
		this.y = spawnPoint.y;
		this.free = false;
		this.lastX = this.lastY = this.timer2 = 0.0F;
		this.active = false;
		player.activePowerup = this;
		player.flagCount |= 2;
		++player.comboCount;
	}

	public void reset(Random rng) {
		// In SOCCER the y is random in [0, spread); other modes use the court's y. Radius is fixed
		// at 3.61.
		this.init(this.court.x, this.mode == GameMode.SOCCER ? rng.nextFloat() * this.spread : this.court.y, 3.61F);
		this.active = true;
		this.free = true;
		this.lastX = this.lastY = this.timer2 = 0.0F;
		this.detach(this.body, false);
		// Cleared after detach, which would otherwise leave the old carrier recorded as
		// previousBody.
		this.previousBody = null;
	}

	public final void detach(Player player, boolean fromCollision) {
		this.previousBody = this.body;
		this.body = null;
		this.placement = null;
		this.timer2 = 0.0F;
		if(player != null) {
			player.activePowerup = null;
			player.flagCount &= ~2;
			// Only collision drops of plain Roamers, not PowerUp, set the carrier's damage: 3.0 in
			// CTF, 1.5 in SOCCER, unchanged in other modes.
			if (fromCollision && !(this instanceof PowerUp)) {
				if (this.mode == GameMode.CTF) player.currentDamage = 3.0F;
				if (this.mode == GameMode.SOCCER) player.currentDamage = 1.5F;
			}
		}
	}
}
