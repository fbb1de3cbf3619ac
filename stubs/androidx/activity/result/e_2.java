package androidx.activity.result;

import androidx.fragment.app.G_2;

/**
 * Stand-in for androidx.activity.result.ActivityResultRegistry.CallbackAndContract (obfuscated
 * e_2): the callback and contract registered under one key.
 */
public final class e_2 {
    public final b_2 a;
    public final G_2 b;

    public e_2(b_2 callback, G_2 contract) {
        this.a = callback;
        this.b = contract;
    }
}
