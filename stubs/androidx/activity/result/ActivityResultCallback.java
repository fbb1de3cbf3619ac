package androidx.activity.result;

/**
 * Stand-in for androidx.activity.result.ActivityResultCallback under its real name, which one
 * caller implements; it is the obfuscated b_2, whose d forwards here.
 */
public interface ActivityResultCallback extends b_2 {
    void onActivityResult(Object result);

    @Override
    default void d(Object result) {
        onActivityResult(result);
    }
}
