/*
 * Eases a power-up marker and runs the same progress ramp, capped at 0.6, as Dot, but restarts it
 * only when the power-up is not INACTIVE.
 */
package app.render;

import game.model.ActivityState;
import game.model.PowerUp;
import game.model.PowerUpType;

public final class Pulse extends MovingObject {

   public PowerUpType source;
   public ActivityState mode;
   public float progress;
   public long startedAt = 0L;

   public Pulse() {
      super();
   }

   @Override
   public void interpolate(long time) {
      super.interpolate(time);

      if (progress < 0.6F) {
         progress = (float)((time - startedAt) / 1000.0 + progress);
         if (progress > 0.6F) {
            progress = 0.6F;
         }
      }
   }

   public final void applyFrame(PowerUp src, long time) {
      setState(src, time, 1);

      source = src.type;
      mode = src.state;

      // An INACTIVE snapshot leaves progress and startedAt alone, so a running ramp continues and
      // a finished one stays at 0.6.
      if (mode != ActivityState.INACTIVE) {
         progress = 0.0F;
         startedAt = time;
      }
   }
}
