/*
 * Enumerates particle kinds; VALUES caches values(), and COLLECTIBLES holds twelve of the fifteen,
 * leaving out HEART, BIGDOT and COIN, in its own order.
 */
package game.model;

public enum ParticleKind {

	PUMPKIN,
	SNOWFLAKE,
	HEART,
	LEAF,
	BIGDOT,
	COIN,
	PRESENT,
	BEAD,
	EGG,
	RAINDROP,
	NEBULA,
	CANDY,
	SUN,
	MOON,
	NOTE;

	// Helpers ...

	public static final ParticleKind[] VALUES = values();
	public static final ParticleKind[] COLLECTIBLES =
		{ PUMPKIN
		, LEAF
		, PRESENT
		, SNOWFLAKE
		, BEAD
		, EGG
		, RAINDROP
		, NEBULA
		, CANDY
		, SUN
		, MOON
		, NOTE
		};
}
