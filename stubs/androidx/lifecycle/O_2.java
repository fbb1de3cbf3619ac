package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.ViewModelProvider.NewInstanceFactory (obfuscated O_2): b is the
 * creation-extras key under which the model's key is passed.
 */
public final class O_2 {
    public static final Object b = new Object();

    private O_2() {
    }
}
