// Stand-in for Kotlin's Intrinsics.
package E3;

public final class f {
    /** checkNotNullExpressionValue. */
    public static void d(Object value, String expression) {
        if (value == null)
            throw new NullPointerException(expression + " must not be null");
    }
}
