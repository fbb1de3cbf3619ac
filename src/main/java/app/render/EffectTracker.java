/*
 * Eases a pickup marker and points it at the team picked by the pickup's court link, or at a
 * fallback when the link gives no usable team.
 */
package app.render;

import game.model.BallPhysics;
import game.model.Pickup;
import game.model.WarpMode;

public final class EffectTracker extends MovingObject {

   public final int kind;
   public Object target;    // Team or WarpMode
   public float pulse;

   public EffectTracker(int k) {
      this.kind = k;
      // Kind 1 leaves target null until applyPickup runs; every other kind starts at
      // WarpMode.NORMAL.
      switch (k) {
         case 1:
            this.pulse = 0.0f;
            break;
         default:
            this.target = WarpMode.NORMAL;
            this.pulse = 0.0f;
            break;
      }
   }

   @Override
   public void interpolate(long time) {
      switch (kind) {
         case 0: {
            super.interpolate(time);
            pulse += 0.01f;
            break;
         }
         default: {
            super.interpolate(time);
            // Snaps x and y to the target after interpolating, so only z eases for these kinds.
            x = targetX;
            y = targetY;
            break;
         }
      }
   }

   public void applyPickup(Pickup pickup, long time, Team[] teams, Team fallback) {
      this.setState(pickup, time, 1);
      this.pulse = pickup.spawnTime;
      BallPhysics link = pickup.court;
      // A missing link, or a kind outside 0..teams.length-1, falls back to the fallback team,
      // which keeps the array index below in range.
      if (link == null || link.kind < 0 || link.kind >= teams.length) {
         this.target = fallback;
         return;
      }

      Team team = teams[link.kind];
      this.target = team;
   }
}
