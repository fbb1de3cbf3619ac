package androidx.fragment.app;

import androidx.activity.result.b_2;
import androidx.activity.result.d;

/**
 * Stand-in for the launcher that androidx.fragment.app.Fragment.registerForActivityResult returns
 * (obfuscated m_2). It is made before the fragment is attached and binds to the activity's result
 * registry (androidx.activity.e_2) when the fragment attaches to a w_2 activity.
 */
public final class m_2 {
    final t_2 fragment;
    final G_2 contract;
    final b_2 callback;
    /** The registry's launcher, once bound. */
    d launcher;

    public m_2(t_2 fragment, G_2 contract, b_2 callback) {
        this.fragment = fragment;
        this.contract = contract;
        this.callback = callback;
    }

    /** Registers with the activity's registry unless already registered there. */
    final void bind(w_2 activity) {
        if (launcher == null || launcher.registry != activity.registry) {
            launcher = activity.registry.register("fragment_" + System.identityHashCode(fragment) + "_rq#"
                    + fragment.launchers.indexOf(this), contract, callback);
        }
    }

    /** launch(input): throws IllegalStateException when the fragment was never attached. */
    public final void a(Object input) {
        if (launcher == null) {
            throw new IllegalStateException("Operation cannot be started before fragment " + fragment
                    + " is attached to an activity.");
        }
        launcher.a(input);
    }
}
