package game.model;

import java.util.Random;

/** A particle with a kind, a variant and an animation frame. */
public final class Particle extends Circle {

	/**
	 * Overwrites kind, variant and frame on every call, so one instance can be respawned without
	 * stale state.
	 */
	public void spawn( ParticleKind kind, float x, float y, byte variant, Random rng ) {
		init( x, y, 2.5f );
		the_kind = kind;
		the_variant = variant;
		switch( the_kind ) {
		// SNOWFLAKE, NOTE, PRESENT and BEAD draw frame 0 to 2, and EGG draws 0 to 5; every other
		// kind gets 0.
		case SNOWFLAKE: case NOTE: case PRESENT: case BEAD: frame = rng.nextInt(3); break;
		case EGG: frame = rng.nextInt(6); break;
		default: frame = 0; break;
		}
	}

	/** @see ParticleKind */
	public ParticleKind the_kind;

	/** The variant of the particle. */
	public byte the_variant;

	/** Animation frame of the particle; 0 for kinds without frames. */
	public int frame;

	/** Id of the player that dropped it (-1 for none), the kind it turns back into, and the boost it gives (-1 for none). */
	public int owner;
	public ParticleKind powerLv;
	public int boostRate;

}
