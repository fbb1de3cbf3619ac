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
    /** mParent: always null, as this is the activity's own manager. */
    public t_2 v;
    /** mHost; its q is the host's context. */
    public final Host t = new Host();
    /**
     * mLifecycleCallbacksDispatcher: an app.dispatch.Dispatcher (state 20), which is Kotlin and so
     * typed Object here; null, as the stand-in registers no lifecycle callbacks.
     */
    public Object l;

    /** Stand-in for FragmentHostCallback. */
    public static final class Host {
        public android.content.Context q;
    }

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
