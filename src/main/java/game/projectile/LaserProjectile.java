package game.projectile;

import game.model.Circle;


/** A laser projectile, tested against a circle by its distance to the line from start to end. */
public final class LaserProjectile extends Projectile {
	
	/** Age at the first overlap test once the laser is tested at all.
	 * A value of -1 means no test so far. */
	public float firstContact;
	
	public LaserProjectile() {
		super(WeaponType.LASER);
		this.firstContact = -1.0f;
	}
	
	@Override
	public final float computeRadius() {
		final float dx = endX-startX;
		final float dy = endY-startY;
		return (float)Math.sqrt(dx*dx+dy*dy);
	}
	
	@Override
	public final boolean overlaps(final Circle c) {
		return overlapsWithMargin(c, 0.0f);
	}
	
	@Override
	public final boolean overlapsWithMargin(final Circle c, final float extraMargin) {
		// Tests run only from age 0.8 on. After the first test, any later age returns false, so a
		// laser hits at most during one age step.
		if ( this.age < 0.8f
				|| (this.age > this.firstContact && this.firstContact != -1.0f) ) {
			//Only tested from age 0.8 on, and not past the age of the first test
			return false;
		}
		if (this.firstContact == -1.0f) {
			this.firstContact = this.age;
		}
		
		// top and bottom bound the x range and left and right the y range. A positive margin
		// shrinks the box.
		final float top = Math.min(startX, endX);
		final float bottom = Math.max(startX, endX) - extraMargin;
		if (bottom < c.x - c.radius || top + extraMargin > c.x + c.radius) {
			this.distance = Float.POSITIVE_INFINITY;
			this.distanceSquared = Float.POSITIVE_INFINITY;
			return false;
		}
		final float left = Math.min(startY, endY);
		final float right = Math.max(startY, endY) - extraMargin;
		if (right < c.y - c.radius || left + extraMargin > c.y + c.radius) {
			this.distance = Float.POSITIVE_INFINITY;
			this.distanceSquared = Float.POSITIVE_INFINITY;
			return false;
		}
		
		final float dx = endX-startX;
		final float dy = endY-startY;
		// For start (0,0), end (10,0) and a circle at (5,4): a is 40, b is 10, and distance is 4.
		final float a = Math.abs(dy*c.x-dx*c.y + endX*startY-endY*startX);
		final float b = (float)Math.sqrt(dx*dx+dy*dy);
	    this.distance = (a / b);
		this.distanceSquared = distance*distance;
		return !(this.distance > c.radius - extraMargin);
	}
}
