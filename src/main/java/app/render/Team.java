/*
 * Fixed team anchor: the constructor picks ARGB fill and stroke colors and a start point given as
 * fractions of scale, and the object keeps that place afterwards.
 */
package app.render;

import game.model.GameMode;

public final class Team extends MovingObject {

   public int strokeColor;
   public int fillColor;
   public final int id;

   public Team(int id, float scale, GameMode mode) {
      this.strokeColor = 0;
      this.fillColor = 0;

      this.x = 0.0f;
      this.y = 0.0f;

      this.id = id;
      // One radius shared by every team, used by collidesWith.
      this.z = 4.1099997f;

      // Ids outside -1..3 keep colors 0 and sit at (0, 0).
      switch (id) {
         // Id -1 is neutral and sits at half scale on both axes.
         case -1:
            this.fillColor = 0xFFCCCCCC;
            this.strokeColor = 0xFFFFFFFF;
            this.x = scale * 0.5f;
            this.y = scale * 0.5f;
            break;

         case 0:
            this.fillColor = 0xFF0000E1;
            this.strokeColor = 0xFF0000FF;

            // SOCCER places teams 0 and 1 at the middle of the left and right edges; other modes
            // use opposite corners, so scale 100 puts team 0 at (10, 10).
            if (mode == GameMode.SOCCER) {
               this.x = scale * 0.0f;
               this.y = scale * 0.5f;
            } else {
               this.x = scale * 0.1f;
               this.y = scale * 0.1f;
            }
            break;

         case 1:
            this.fillColor = 0xFF00E100;
            this.strokeColor = 0xFF00FF00;

            if (mode == GameMode.SOCCER) {
               this.x = scale * 1.0f;
               this.y = scale * 0.5f;
            } else {
               this.x = scale * 0.9f;
               this.y = scale * 0.9f;
            }
            break;

         case 2:
            this.fillColor = 0xFFB10000;
            this.strokeColor = 0xFFCF0000;

            this.x = scale * 0.9f;
            this.y = scale * 0.1f;
            break;

         case 3:
            this.fillColor = 0xFF00E1E1;
            this.strokeColor = 0xFF00FFFF;

            this.x = scale * 0.1f;
            this.y = scale * 0.9f;
            break;
      }
   }

   /**
    * Always throws NullPointerException, so callers must never interpolate a Team.
    */
   @Override
   public final void interpolate(long time) {
      // not supported for teams
      throw null;
   }
}
