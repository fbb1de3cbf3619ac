package arena;

/**
 * Arena queue mode, sent and read as its ordinal. The arena screen's spinner lists ordinals 1
 * and 2 (index + 1); out-of-range bytes fall back to ordinal 0.
 */
public enum ArenaMode {
    INVALID,
    ONE_V_ONE,
    FFA;

    public static final ArenaMode[] MODES = values();
    public static final ArenaMode[] VALUES = MODES;
}
