package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.LifecycleOwner (obfuscated r_2); its callers only name the type.
 */
public interface r_2 {
}
