package androidx.fragment.app;

import android.app.FragmentTransaction;

/**
 * Stand-in for androidx.fragment.app.BackStackRecord (obfuscated a_2), a fragment transaction,
 * over the platform's android.app.FragmentTransaction.
 */
public final class a_2 {
    /**
     * Where b adds a screen. The app's container id does not appear in the code (b takes none):
     * screens go into the activity layout's screen container, beneath its controls and chat panel.
     */
    public static final int CONTAINER_ID = software.torrozo.rebellious.R.id.screen_container;

    /** The fragment manager this transaction belongs to. */
    public final K_2 q;
    public final FragmentTransaction transaction;

    public a_2(K_2 manager) {
        this.q = manager;
        this.transaction = manager.manager.beginTransaction();
    }

    /** add(fragment, tag) into the screen container. */
    public a_2 b(t_2 fragment, String tag) {
        transaction.add(CONTAINER_ID, fragment, tag);
        return this;
    }

    /** addOp: only hide (4) and show (5) are used. */
    public void c(T_2 op) {
        switch (op.a) {
            case 4:
                transaction.hide(op.b);
                break;
            case 5:
                transaction.show(op.b);
                break;
            default:
                throw new IllegalArgumentException("Unknown cmd: " + op.a);
        }
    }

    /** addToBackStack(name). */
    public a_2 d(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit. */
    public int f() {
        return transaction.commit();
    }

    /** commitInternal: allowStateLoss commits even after the activity's state was saved. */
    public int g(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
