/*
 * Names four game themes. all keeps one values() array for reuse.
 */
package game.model;

public enum GameTheme {
   INVALID,
   NEBULOUS,
   ORBOROUS,
   REBELLIOUS;

   public static final GameTheme[] all = values();
}
