/*
 * Places a projectile on its straight path from start to end over the projectile's own spawn and
 * expire times, without calling setState.
 */
package app.render;

import game.projectile.Projectile;
import game.projectile.WeaponType;

public final class Unit extends MovingObject {

   public float health;
   public WeaponType status;
   public int kind;
   public short size;

   public Unit() {
   }

   public final void applyState(Projectile projectile, long time) {
      WeaponType status = projectile.weaponType;

      // KILLED only records the status; position and path stay as they were.
      if (status == WeaponType.KILLED) {
         this.status = status;
         return;
      }

      // DAMAGED only resizes: the radius goes into all three z fields, so the size changes at once
      // rather than by easing.
      if (status == WeaponType.DAMAGED) {
         float radius = projectile.radius;
         prevZ = radius;
         targetZ = radius;
         z = radius;
         return;
      }

      // INVALID is shown as NORMAL.
      if (status == WeaponType.INVALID) {
         this.status = WeaponType.NORMAL;
      } else {
         this.status = status;
      }

      this.size = projectile.networkId;
      initialized = 0.0f;

      float x0 = projectile.startX;
      float y0 = projectile.startY;
      float radius = projectile.radius;

      float x1 = projectile.endX;
      float y1 = projectile.endY;

      prevX = x0;
      prevY = y0;
      prevZ = radius;

      targetX = x1;
      targetY = y1;
      targetZ = radius;

      x = x0;
      y = y0;
      z = radius;

      startTime = projectile.spawnTime;
      endTime = projectile.expireTime;

      // If the path has already ended, endTime becomes time + 1, so it finishes one unit from now.
      if (endTime <= time) {
         endTime = time + 1L;
      }

      // health holds the travel direction in radians from atan2, in (-π, π]; a path from (0,0) to
      // (0,5) gives about 1.571.
      health = (float)Math.atan2(y1 - y0, x1 - x0);
      kind = projectile.teamIndex;
   }
}
