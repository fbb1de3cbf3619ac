package androidx.fragment.app;

/**
 * The app's enum helper that R8 put under an androidx name (obfuscated Y_2). The app's enums are
 * compiled to ints: a value is stored as its ordinal plus one, and 0 stands for null.
 */
public final class Y_2 {
    /** values() of a five-value enum in stored form. */
    public static final int[] a = {1, 2, 3, 4, 5};

    private Y_2() {
    }

    /**
     * ordinal(): the index the switches use, value - 1 (screen 1 is case 0, screen 11 case 10).
     * Null (0) throws NullPointerException, as switching on a null enum does.
     */
    public static int f(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
