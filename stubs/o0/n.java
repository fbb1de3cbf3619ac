// Stand-in for WorkManager's Logger (obfuscated o0.n).
package o0;

public final class n {
    /** Log tag with WorkManager's "WM-" prefix, cut to 23 characters. */
    public static String h(String tag) {
        return "WM-" + (tag.length() >= 20 ? tag.substring(0, 20) : tag);
    }
}
