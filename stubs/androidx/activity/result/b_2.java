package androidx.activity.result;

/**
 * Stand-in for androidx.activity.result.ActivityResultCallback (obfuscated b_2): d receives the
 * parsed result.
 */
public interface b_2 {
    void d(Object result);
}
