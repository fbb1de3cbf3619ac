// Stand-in for Kotlin's StringsKt.startsWith.
package strings;

public final class StringChecks {
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
