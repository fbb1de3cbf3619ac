/*
 * Base for rendered objects that glide between snapshots. setState records where the object is now
 * and where the new snapshot puts it, interpolate blends the two by elapsed time, and collidesWith
 * compares the blended positions as circles whose radius is z.
 */
package app.render;

import game.model.Circle;

public abstract class MovingObject {

   // position
   public float x;
   public float y;
   public float z;

   // previous position
   public float prevX;
   public float prevY;
   public float prevZ;

   // targets
   public float targetX;
   public float targetY;
   public float targetZ;

   // state
   public float initialized;
   public float fraction;

   // timing
   public long startTime;
   public long endTime;

   public MovingObject() {
      this.x = -1.0f;
      this.y = -1.0f;
      this.initialized = 0.0f;
      this.fraction = 0.0f;
   }

   /* ================================
      Collision
   ================================ */

   public final boolean collidesWith(MovingObject other) {
      // Bounding-box checks reject distant objects before the squared-distance test; circles that
      // just touch, at a distance equal to the radius sum, count as colliding.
      if (this.x + this.z < other.x - other.z) return false;
      if (this.x - this.z > other.x + other.z) return false;
      if (this.y + this.z < other.y - other.z) return false;
      if (this.y - this.z > other.y + other.z) return false;

      float radiusSum = this.z + other.z;
      float dx = this.x - other.x;
      float dy = this.y - other.y;
      float distSq = dx * dx + dy * dy;

      return !(distSq > radiusSum * radiusSum);
   }

   /* ================================
      Interpolation
   ================================ */

   public void interpolate(long time) {
      // fraction is clamped to 0..1, so before startTime the object sits at prev and after endTime
      // it sits at target.
      if (time < startTime) {
         fraction = 0.0f;
      } else if (time >= endTime) {
         fraction = 1.0f;
      } else {
         fraction = (float)(time - startTime) / (float)(endTime - startTime);
      }

      float inv = 1.0f - fraction;
      x = prevX * inv + targetX * fraction;
      y = prevY * inv + targetY * fraction;
      z = prevZ * inv + targetZ * fraction;
   }

   /* ================================
      State update
   ================================ */

   public final void setState(Circle circle, long time, int duration) {
      // A zero initialized flag starts from the snapshot itself, so a new object does not glide in
      // from (-1, -1).
      if (initialized == 0.0f) {
         // first update → previous = target
         prevX = circle.x;
         prevY = circle.y;
         prevZ = circle.radius;
      } else {
         // continue movement
         prevX = x;
         prevY = y;
         prevZ = z;
      }

      // Stores the snapshot's timer, so a snapshot whose timer is 0 makes the next update start
      // fresh again.
      initialized = circle.timer;

      targetX = circle.x;
      targetY = circle.y;
      targetZ = circle.radius;

      startTime = time;

      // Each duration step is 50 time units; the guard keeps endTime at least one unit after
      // startTime when duration is zero or negative.
      endTime = time + duration * 50;
      if (endTime <= time) {
         endTime = time + 1L;
      }
   }
}
