/*
 * A 140-unit line segment carrying weight, friction and bounce, tested against circles.
 * setEndpoints fixes that length, which distanceTo divides by, so it must run before the overlap
 * tests. Each test writes distance and distanceSquared as a side effect, using infinity on a miss.
 */
package game.model;

import game.projectile.LaserProjectile;
import java.util.HashMap;

public final class Segment extends Circle {
	public int side;
	public float x1;
	public float y1;
	public float x2;
	public float y2;
	public float angle;
	public float bounce;
	public float weight;
	public float friction;
	public HashMap cache;
	public int id;

	@Override
	public final boolean overlaps(Circle obstacle) {
		// Laser projectiles never collide with segments and leave the distance fields untouched.
		if (obstacle instanceof LaserProjectile) {
			return false;
		}
		float minX = Math.min(this.x1, this.x2);
		float maxX = Math.max(this.x1, this.x2);
		float obstacleX = obstacle.x;
		float radius = obstacle.radius;
		// bounding-box rejection before the exact distance test
		if (!(maxX < obstacleX - radius) && !(minX > obstacleX + radius)) {
			float minY = Math.min(this.y1, this.y2);
			float maxY = Math.max(this.y1, this.y2);
			float obstacleY = obstacle.y;
			if (!(maxY < obstacleY - radius) && !(minY > obstacleY + radius)) {
				return !(this.distanceTo(obstacle.x, obstacleY) > radius);
			}
		}
		// Infinity marks a miss so no distance from an earlier test lingers.
		this.distance = this.distanceSquared = Float.POSITIVE_INFINITY;
		return false;
	}

	@Override
	public final boolean overlapsWithMargin(Circle player, float threshold) {
		float minX = Math.min(this.x1, this.x2);
		// Shrinks the bounding box by threshold on every side and requires the circle to reach
		// threshold deeper, so only firmer contact counts.
		float maxX = Math.max(this.x1, this.x2) - threshold;
		float playerX = player.x;
		float radius = player.radius;
		if (!(maxX < playerX - radius) && !(minX + threshold > playerX + radius)) {
			float minY = Math.min(this.y1, this.y2);
			float maxY = Math.max(this.y1, this.y2) - threshold;
			float playerY = player.y;
			if (!(maxY < playerY - radius) && !(minY + threshold > playerY + radius)) {
				return !(this.distanceTo(player.x, playerY) > radius - threshold);
			}
		}
		this.distance = this.distanceSquared = Float.POSITIVE_INFINITY;
		return false;
	}

	public final float distanceTo(float v, float w) {
		float a = (this.y2 - this.y1) * v;
		float b = (this.x2 - this.x1) * w;
		// The cross product of the endpoint vector and the point offset is twice the triangle
		// area; dividing by 140, the length setEndpoints gives, yields the perpendicular distance
		// to the infinite line, not clamped to the endpoints.
		v = Math.abs(this.x2 * this.y1 + (a - b) - this.y2 * this.x1) / 140.0F;
		this.distance = v;
		this.distanceSquared = v * v;
		return v;
	}

	// 1 when the point lies beyond either endpoint, otherwise 2 or 3 depending on the side of the line
	public final int sideOf(float px, float py) {
		float dx = this.x2 - this.x1;
		float dy = this.y2 - this.y1;
		float relX = px - this.x1;
		float relY = py - this.y1;
		if (relY * dy + relX * dx < 0.0F) {
			return 1;
		}
		if ((py - this.y2) * (this.y1 - this.y2) + (px - this.x2) * (this.x1 - this.x2) < 0.0F) {
			return 1;
		}
		// Example with endpoints (0,0) and (10,0): point (5,1) gives cross -10, so 2; (5,-1) gives
		// 3; (-1,0) fails the first projection, so 1.
		return relX * dy - relY * dx < 0.0F ? 2 : 3;
	}

	public final void setEndpoints(float playerX, float playerY, float angle, float weight, float friction, float bounce) {
		// Radius 70 makes the bounding circle reach both endpoints, which sit 70 units either side
		// of the centre along angle.
		this.init(playerX, playerY, 70.0F);
		this.x1 = playerX + (float) Math.cos((double) angle) * 70.0F;
		this.y1 = playerY + (float) Math.sin((double) angle) * 70.0F;
		this.x2 = playerX - (float) Math.cos((double) angle) * 70.0F;
		this.y2 = playerY - (float) Math.sin((double) angle) * 70.0F;
		this.angle = angle;
		this.weight = weight;
		this.friction = friction;
		this.bounce = bounce;
		// cache must already be non-null; it is emptied whenever the endpoints are reset.
		this.cache.clear();
	}
}
