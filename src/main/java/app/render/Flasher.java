/*
 * Eases position and counts down a flash timer in seconds; blinking alternates on and off every
 * 0.05 while time remains.
 */
package app.render;

public final class Flasher extends MovingObject {

   public float offsetX;
   public float offsetY;
   public float offsetZ;
   public boolean active;
   public float remaining;
   public boolean blinking;
   public short frames;

   public float lastValue;
   public long startedAt;
   private long lastTick;

   public Flasher() {
   }

   @Override
   public void interpolate(long time) {
      super.interpolate(time);

      if (remaining > 0.0f) {
         // Counts from the later of startedAt and the last tick, so a restarted flash is not
         // charged for time before its start.
         remaining = (float)(remaining - (time - Math.max(startedAt, lastTick)) / 1000.0);
         if (remaining < 0.0f) {
            remaining = 0.0f;
         }
      }
      lastTick = time;

      // Example: remaining 0.97 leaves 0.07, so blinking is true; 0.93 leaves 0.03, so it is
      // false.
      blinking = remaining > 0.0f && remaining % 0.1f > 0.05f;
   }
}
