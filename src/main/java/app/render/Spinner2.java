/*
 * Eases a game object over a two-step, 100-unit glide, ramps timer up to a 1/3 cap and spins angle
 * by a fixed per-instance speed on every interpolate call.
 */
package app.render;

import objects.GameObject;
import objects.ObjectState;

import java.util.Random;

public final class Spinner2 extends MovingObject {

   public float timer;
   public ObjectState sprite;
   public float angle;
   public float scale;

   public final float speed;
   public long startedAt;

   /**
    * speed lies in (-0.01, 0.01]; with a negative speed the remainder keeps its sign, so angle can
    * fall in (-2π, 0].
    */
   public Spinner2(Random random) {
      // random spin speed per instance
      this.speed = (1.0f - random.nextFloat() * 2.0f) * 0.01f;
   }

   @Override
   public void interpolate(long time) {
      super.interpolate(time);

      if (timer < 0.33333334f) {
         timer = (float)((time - startedAt) / 1000.0 + timer);
         if (timer > 0.33333334f) {
            timer = 0.33333334f;
         }
      }

      angle = (float)((speed + angle) % (Math.PI * 2.0));
   }

   public final void applyObject(GameObject source, long time) {
      // Checked before setState, which overwrites initialized, so only a fresh object resets
      // timer.
      if (initialized == 0.0f) {
         // first init
         timer = 0.0f;
      }

      setState(source, time, 2);

      sprite = source.state;
      startedAt = time;
      scale = source.scale;
   }
}
