package com.facebook.appevents;

/**
 * The game's level and XP curve (kept under this library name because the code calls it so):
 * level = floor(sqrt(xp / 30)), so reaching level L takes 30 * L * L XP (the in-match rule in
 * game.model.Player.addExperience). Also converts XP-boost end times to and from the seconds
 * left that the protocol carries.
 */
public final class i_2 {
    private i_2() {
    }

    /** Level for a total XP; negative XP counts as 0. */
    public static int a(long xp) {
        if (xp <= 0L)
            return 0;
        int level = (int) Math.sqrt(xp / 30.0);
        // Correct any rounding so that c(level) <= xp < c(level + 1).
        while (level > 0 && c(level) > xp)
            level--;
        while (c(level + 1) <= xp)
            level++;
        return level;
    }

    /** XP needed for a level, as an int (levels up to 255 stay far below Integer.MAX_VALUE). */
    public static int b(int level) {
        return (int) c(level);
    }

    /** XP needed for a level. */
    public static long c(int level) {
        return 30L * level * level;
    }

    /** Seconds left on the wire to an absolute end time in ms; 0 or less means none. */
    public static long e(int secondsLeft) {
        return secondsLeft <= 0 ? 0L : System.currentTimeMillis() + secondsLeft * 1000L;
    }

    /** Absolute end time in ms to the whole seconds left, never negative. */
    public static int d(long endMillis) {
        long left = (endMillis - System.currentTimeMillis()) / 1000L;
        return left <= 0L ? 0 : (int) Math.min(left, Integer.MAX_VALUE);
    }

    /**
     * Data Matrix look-ahead (ZXing HighLevelEncoder.lookAheadTest, merged here by R8), reduced
     * to what its callers ask: may the current encodation go on at startpos? X12 (3) may while
     * the next three characters are X12 ones (CR * > space 0-9 A-Z), else ASCII (0) takes over;
     * other encodations and the end of the text keep the current mode.
     */
    public static int p(String msg, int startpos, int currentMode) {
        if (currentMode != 3)
            return currentMode;
        for (int i = startpos; i < Math.min(startpos + 3, msg.length()); i++) {
            char c = msg.charAt(i);
            if (!(c == '\r' || c == '*' || c == '>' || c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')))
                return 0;
        }
        return currentMode;
    }

    /** ZXing HighLevelEncoder.illegalCharacter: the encodation cannot hold c. */
    public static void k(char c) {
        String hex = Integer.toHexString(c);
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + "0000".substring(hex.length()) + hex + ")");
    }
}
