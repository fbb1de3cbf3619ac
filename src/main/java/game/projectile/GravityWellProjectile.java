/*
 * Gravity well projectile with 1.5 times the base power and an overlap test in two stages: a
 * widened box check, then an exact centre distance check.
 */
package game.projectile;

import game.model.Circle;

//Projectile whose bounding test reaches 20 units beyond its radius.
public final class GravityWellProjectile extends Projectile {

	public GravityWellProjectile() { super(WeaponType.GRAVITY_WELL); }

	@Override
	public final float power() { return super.power() * 1.5f; }

	@Override
	public final boolean overlaps(final Circle c) {
		return overlapsWithMargin(c, 0.0f);
	}
	
	@Override
	public final boolean overlapsWithMargin(final Circle c, final float extraMargin) {
		// If any of the four box tests shows a gap, there is no overlap, and both distances are
		// set to infinity. With radius 5 and margin 0, the box reaches 25 on each side.
		if ( this.x + radius + 20 - extraMargin < c.x - c.radius
				|| this.x - (radius + 20) + extraMargin > c.x + c.radius
				|| this.y + radius + 20 - extraMargin < c.y - c.radius
				|| this.y - (radius + 20) + extraMargin > c.y + c.radius ) {
			this.distance = Float.POSITIVE_INFINITY;
			this.distanceSquared = Float.POSITIVE_INFINITY;
			return false;
		}
		// The exact check leaves out the extra 20 units. With radius 5, circle radius 3 and margin
		// 1, centres more than 7 apart miss.
		final float combinedRadius = (radius + c.radius) - extraMargin;
		return !(super.distanceSquaredTo(x, y, c.x, c.y) > (combinedRadius * combinedRadius));
	}
}
