/*
 * Weapon kinds; their ordinals are the type byte on the wire.
 */
package game.projectile;

public enum WeaponType {

    INVALID,
    KILLED,
    DAMAGED,
    NORMAL,
    LASER,
    ROCKET,
    CLUSTER_BOMB,
    FROZEN_ORB,
    GRAVITY_WELL,
	SNIPER_SHOT;
	
	public static final WeaponType[] ALL_TYPES = values();
}
