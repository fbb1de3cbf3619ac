/*
 * A roaming power-up built on Roamer that adds type, state, expiry, owner, level and drift data.
 * reset draws a random type and clears ownership and expiry before calling Roamer's reset.
 * attachTo marks the power-up active after Roamer's attach.
 */
package game.model;

import java.util.Random;

public final class PowerUp extends Roamer{
    public PowerUpType type;
    public ActivityState state;
    public long expiresAt;
    public boolean active2;
    public int level;
    public Player owner;
    /** Drift heading, and whether the power-up comes back after use. */
    public float angle;
    public boolean respawns;

    public PowerUp(){

    }

    @Override
    public final void attachTo(Player attached,Player2 target){
        super.attachTo(attached,target);

        this.active2 = true;
    }

    @Override
    public final void reset(Random random){
        PowerUpType[] t = PowerUpType.TYPES;

        // The bound is length - 1, so the last entry is never chosen. Example: 8 types give
        // nextInt(7), which yields FREEZE through RECOMBINE and never UNKNOWN.
        type = t[random.nextInt(t.length - 1)];
        state = ActivityState.INACTIVE;

        active2 = true;
        owner = null;
        expiresAt = 0;

        super.reset(random);

        // Set after super.reset, so the final radius is always 3.61.
        radius = 3.61f;
    }
}
