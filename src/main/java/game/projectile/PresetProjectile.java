/*
 * Projectile with no behaviour beyond the base class.
 */
package game.projectile;

public final class PresetProjectile extends Projectile {

	public PresetProjectile(int kind) {
    	// 3 gives NORMAL, 5 gives ROCKET, and any other value gives CLUSTER_BOMB.
    	super(kind == 3 ? WeaponType.NORMAL :
    	(kind == 5 ? WeaponType.ROCKET : WeaponType.CLUSTER_BOMB));
    }

	public PresetProjectile(WeaponType weaponType) {
    	super(weaponType);
    }
}
