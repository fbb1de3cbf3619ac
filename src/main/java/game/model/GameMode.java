/*
 * Nine game modes; MODES caches values() so GameStats can map stream ordinals back.
 */
package game.model;

public enum GameMode{
    FFA,
    FFA_TIME,
    TEAMS,
    TEAMS_TIME,
    CTF,
    SURVIVAL,
    SOCCER,
    FFA_CLASSIC,
    DOMINATION;

    public static final GameMode[] MODES = values();

    private GameMode(){

    }
}
