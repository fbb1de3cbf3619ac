package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.ViewModel (obfuscated N_2).
 */
public abstract class N_2 {
    /** clear: called when the model leaves its store; nothing to release by default. */
    public void a() {
    }
}
