package androidx.lifecycle;

import java.util.LinkedHashMap;

/**
 * Stand-in for androidx.lifecycle.ViewModelStore (obfuscated P_2): a holds the models by key.
 */
public final class P_2 {
    public final LinkedHashMap<String, N_2> a = new LinkedHashMap<>();
}
