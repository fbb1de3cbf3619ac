package checks;

/** Null checks that throw NullPointerException. */
public final class Checks {
    private Checks() {
    }

    /** Throws when value is null, naming the expression: "eventName must not be null". */
    public static void checkNotNull(Object value, String expression) {
        if (value == null)
            throw new NullPointerException(expression + " must not be null");
    }

    public static void notNull(Object value) {
        if (value == null)
            throw new NullPointerException();
    }

    /** Throws with the message as given when value is null. */
    public static void requireNonNull(Object value, String message) {
        if (value == null)
            throw new NullPointerException(message);
    }
}
