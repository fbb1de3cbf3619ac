package util;

/** Small string joins. */
public final class TextFormat {
    private TextFormat() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /** The builder's text followed by a and b. */
    public static String join(StringBuilder text, String a, String b) {
        return text.append(a).append(b).toString();
    }
}
