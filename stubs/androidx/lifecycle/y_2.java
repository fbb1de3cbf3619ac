package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.LiveData (obfuscated y_2): k is the "no value set" marker.
 */
public abstract class y_2 {
    public static final Object k = new Object();
}
