package game.arena;

/** Team arena size; ordinal 0 is 2v2 and 1 is 3v3 (UiStrings.getStateLabel, spinner order). */
public enum ArenaSize {
    TWO_V_TWO,
    THREE_V_THREE;

    public static final ArenaSize[] SIZES = values();
    public static final ArenaSize[] ALL = SIZES;
}
