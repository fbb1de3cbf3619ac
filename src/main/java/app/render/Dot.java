/*
 * Turns particle snapshots into an eased dot. applyParticle copies the kind and frame, restarts a
 * 50-unit glide through setState and resets progress, which interpolate then raises toward 0.6.
 */
package app.render;

import game.model.Particle;
import game.model.ParticleKind;

public final class Dot extends MovingObject {

   public ParticleKind shape;

   public int count;
   public float progress;
   public long startedAt;
   public final int index;

   public Dot(int index) {
      this.shape = ParticleKind.BIGDOT;
      this.count = 0;
      this.progress = 0.0f;
      this.startedAt = 0L;

      this.index = index;
      this.z = 2.5f;
   }

   @Override
   public void interpolate(long time) {
      super.interpolate(time);

      // Each call adds the whole time since startedAt to progress, so it speeds up: with startedAt
      // 0, calls at 100 and 200 give 0.1, then 0.3.
      if (progress < 0.6f) {
         progress = (float)((time - startedAt) / 1000.0 + progress);
         if (progress > 0.6f) {
            progress = 0.6f;
         }
      }
   }

   public final void applyParticle(Particle src, long time) {
      setState(src, time, 1);

      shape = src.the_kind;
      count = src.frame;

      progress = 0.0f;
      startedAt = time;
   }
}
