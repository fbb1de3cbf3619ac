/*
 * Four sizes, TINY to LARGE; SIZES caches values() for ordinal lookup.
 */
package game.model;

public enum Size{
    TINY,
    SMALL,
    NORMAL,
    LARGE;

    public static final Size[] SIZES = values();

    private Size(){

    }
}
