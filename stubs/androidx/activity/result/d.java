package androidx.activity.result;

import androidx.fragment.app.G_2;

/**
 * Stand-in for androidx.activity.result.ActivityResultLauncher (obfuscated d), as returned by the
 * activity's result registry (androidx.activity.e_2).
 */
public final class d {
    public final androidx.activity.e_2 registry;
    public final String key;
    public final G_2 contract;

    public d(androidx.activity.e_2 registry, String key, G_2 contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    /** Starts the contract's request with input; the result reaches the registered callback. */
    public final void a(Object input) {
        registry.launch(key, contract, input);
    }

    /** The real name of a. */
    public final void launch(Object input) {
        a(input);
    }
}
