/*
 * Keeps an int value and an int stamp; each setter clears dirty.
 */
package app.render;

public final class ValueTracker {

   public int value; // starts at -1
   public int stamp; // starts at -2
   public boolean dirty;

   public ValueTracker() {
      this.value = -1;
      this.stamp = -2;
      this.dirty = false;
   }

   /**
    * A repeated stamp returns early and leaves dirty as it is.
    */
   public void setStamp(int newStamp) {
      if (this.stamp == newStamp) {
         return;
      }
      this.stamp = newStamp;
      this.dirty = false;
   }

   public void setValue(int newValue) {
      this.value = newValue;
      this.dirty = false;
   }

   /**
    * Leaves the fields at the Java defaults 0, 0 and false, not -1 and -2.
    */
   public ValueTracker(int marker) {
   }
}
