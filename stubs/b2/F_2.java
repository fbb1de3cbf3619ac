// Stand-in for Play services' Preconditions (with ApiExceptionUtil merged in, as n).
package b2;

import com.google.android.gms.common.api.Status;

public final class F_2 {
    /** checkNotNull. */
    public static <T> T i(T reference) {
        if (reference == null)
            throw new NullPointerException("null reference");
        return reference;
    }

    /** checkNotEmpty: a null or empty string throws. */
    public static String e(String value) {
        if (value == null || value.isEmpty())
            throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }

    /** checkArgument with the message first. */
    public static void a(String message, boolean condition) {
        if (!condition)
            throw new IllegalArgumentException(message);
    }

    /** ApiExceptionUtil.fromStatus: the exception for a failed status. */
    public static Z1.d n(Status status) {
        return new Z1.d(status);
    }
}
