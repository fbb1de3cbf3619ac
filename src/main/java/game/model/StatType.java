/*
 * Enumerates stat types with INVALID at ordinal zero; VALUES caches the constants array.
 */
package game.model;

public enum StatType {
	INVALID,
	DAMAGE,
	SHOOT_RATE,
	PROJECTILE_SPEED,
	HP,
	HP_REGEN,
	ARMOR,
	LIFE_LEACH,
	MOVEMENT_SPEED,
	RECOIL_REDUCTION;

	// Helpers ...
	public static final StatType[] VALUES = StatType.values();
}
