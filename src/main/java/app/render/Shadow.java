/*
 * Marker placed once at its team's position when built; its z stays 0.
 */
package app.render;

public final class Shadow extends MovingObject {

   public final Team team;

   public Shadow(Team team) {
      this.team = team;
      this.x = team.x;
      this.y = team.y;
   }
}
