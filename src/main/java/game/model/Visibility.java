/*
 * Two visibility levels; VISIBILITIES caches values() so GameStats can index stream ordinals.
 */
package game.model;

public enum Visibility{
    PUBLIC,
    PRIVATE;

    public static final Visibility[] VISIBILITIES = values();

    private Visibility(){

    }
}
