/*
 * Holds a game's settings and fixes them in the constructor, so subclasses such as GameLoop see
 * settings already kept within range. The player limit is capped by the size, the capacity is
 * capped by that limit, and the time limit is chosen by mode.
 */
package game.model;

public abstract class GameConfig {
   public String name;
   public int startPlayers;
   public final int capacity;
   public final Size size;
   public final boolean hasTeams;
   public final GameMode mode;
   public final Visibility visibility;
   public final int maxPlayers;
   public final short timeLimit;
   public final Difficulty options;

   public GameConfig(int maxPlayers, int startPlayers, int capacity, Size size, boolean hasTeams, GameMode mode, Visibility visibility, String name, short timeLimit, Difficulty options) {
      // Caps the player limit by size. For example, a requested 20 with a size that allows 12
      // becomes 12.
      if(maxPlayers > GameLoop.maxPlayersFor(size)) {
         maxPlayers = GameLoop.maxPlayersFor(size);
      }

      // Compared against the already capped limit, so a capacity of 16 in the example above also
      // becomes 12. startPlayers is stored as given.
      if(capacity > maxPlayers) {
         capacity = maxPlayers;
      }

      this.startPlayers = startPlayers;
      this.name = name;
      this.capacity = capacity;
      this.size = size;
      this.hasTeams = hasTeams;
      this.mode = mode;
      this.visibility = visibility;
      this.maxPlayers = maxPlayers;
      // Mode ordinals 0, 2, 4, 7 and 8 ignore the requested limit and get 32767, the largest
      // short.
      switch(mode.ordinal()) {
      case 0:
      case 2:
      case 4:
      case 7:
      case 8:
         timeLimit = 32767;
         break;
      case 1:
      case 3:
      case 5:
      case 6:
         // Timed modes keep their limit within 60..1800
         if(timeLimit < 60) {
            timeLimit = 60;
         } else if(timeLimit > 1800) {
            timeLimit = 1800;
         }
         break;
      // Only reached for ordinals above 8, where timeLimitForMode returns its default of 32767.
      default:
         timeLimit = GameLoop.timeLimitForMode(mode);
      }

      this.timeLimit = timeLimit;
      this.options = options;
   }
}
