// Stand-in for Google Play services' Preconditions.
package app.common;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null)
            throw new NullPointerException("null reference");
        return reference;
    }
}
