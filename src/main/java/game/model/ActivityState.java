/*
 * Lists three activity states; STATES caches values() so callers can index by ordinal.
 */
package game.model;

public enum ActivityState{
    DEAD,
    INACTIVE,
    ACTIVE;

    public static final ActivityState[] STATES = values();

    private ActivityState(){

    }
}
