/*
 * Eases a segment: position follows its start, while the out values blend from the previous out
 * values toward the new endpoints x1, y1, x2, y2 by the shared fraction.
 */
package app.render;

import game.model.Segment;

public final class Transform extends MovingObject {

   public float nextX;
   public float nextY;
   public float nextZ;
   public float nextW;

   public float prevOutX;
   public float prevOutY;
   public float prevOutZ;
   public float prevOutW;

   public float outX;
   public float outY;
   public float outZ;
   public float outW;

   public Transform() {
   }

   @Override
   public void interpolate(long time) {
      super.interpolate(time);

      float inv = 1.0f - fraction;
      outX = nextX * fraction + prevOutX * inv;
      outY = nextY * fraction + prevOutY * inv;
      outZ = nextZ * fraction + prevOutZ * inv;
      outW = nextW * fraction + inv * prevOutW;
   }

   public final void applyTransform(Segment src, long time) {
      setState(src, time, 1);

      nextX = src.x1;
      nextY = src.y1;
      nextZ = src.x2;
      nextW = src.y2;

      // Out must be saved before it is overwritten; otherwise the blend would start from the new
      // endpoints and jump.
      prevOutX = outX;
      prevOutY = outY;
      prevOutZ = outZ;
      prevOutW = outW;

      // Until the next interpolate call, out already shows the new endpoints.
      outX = nextX;
      outZ = nextZ;
      outY = nextY;
      outW = nextW;
   }
}
