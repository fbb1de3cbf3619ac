/*
 * Holds per-particle render state with randomized starting values; the shared generator is seeded
 * from the current time when the class loads.
 */
package app.render;

import java.util.Random;

public final class Particle {
   public static final Random random = new Random(System.currentTimeMillis());

   public final float baseRandom;
   public int frame;
   public int age;
   public float angle;
   public boolean visible;
   /**
    * The two trail arrays hold 4 values each and the x, y and z trails hold 8 each; all are final
    * and fixed in size.
    */
   public final float[] trail;
   public final float[] trailTwo;
   public float spin;
   public float phase;
   public float velocityX;
   public float sizeScale;
   public float brightness;
   public float velocityY;
   public float drift;
   public int state;
   public final float[] trailX;
   public final float[] trailY;
   public final float[] trailZ;
   public float fadeIn;
   public float fadeOut;

   public Particle() {
      // baseRandom and phase fall in [0, 1), while angle and spin below are uniform in [0, 2π)
      // radians.
      this.baseRandom = random.nextFloat();
      this.frame = 0;
      this.age = 0;
      this.angle = (float)(random.nextFloat() * Math.PI * 2.0D);
      this.visible = false;
      this.trail = new float[4];
      this.trailTwo = new float[4];
      this.spin = (float)(random.nextFloat() * Math.PI * 2.0D);
      this.phase = random.nextFloat();
      this.velocityX = 0.0F;
      this.sizeScale = 1.0F;
      this.brightness = 1.0F;
      this.velocityY = 0.0F;
      this.drift = 0.0F;
      this.state = 0;
      this.trailX = new float[8];
      this.trailY = new float[8];
      this.trailZ = new float[8];
      this.fadeIn = 0.0F;
      this.fadeOut = 0.0F;
   }
}
