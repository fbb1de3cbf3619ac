/*
 * Frozen orb projectile that carries a freeze counter starting at zero.
 */
package game.projectile;

public final class FrozenOrbProjectile extends Projectile {

	public int freezeCount;
	
	public FrozenOrbProjectile() {
		super(WeaponType.FROZEN_ORB);
		this.freezeCount = 0;
	}
}
