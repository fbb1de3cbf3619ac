package androidx.fragment.app;

import android.app.FragmentManager;

/**
 * Stand-in for androidx.fragment.app.FragmentManager (obfuscated K_2), over the platform's
 * android.app.FragmentManager of a w_2 activity.
 */
public final class K_2 {
    /** The platform manager that does the work. */
    public final FragmentManager manager;
    /** mStateSaved: the activity has saved its state; cleared when it starts or resumes again. */
    public boolean E;
    /** mStopped: the activity is stopped. */
    public boolean F;

    public K_2(FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentById: null when there is none or it is not a t_2. */
    public t_2 A(int id) {
        android.app.Fragment fragment = manager.findFragmentById(id);
        return fragment instanceof t_2 ? (t_2) fragment : null;
    }

    /** beginTransaction. */
    public a_2 d() {
        return new a_2(this);
    }

    /** popBackStackImmediate: pops the top back stack entry now; false when the stack is empty. */
    public boolean M() {
        return manager.popBackStackImmediate();
    }
}
