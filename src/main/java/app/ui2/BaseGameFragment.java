/*
 * Keeps the MainActivity handed to r0 in activity and clears it in x0, so subclasses and their
 * tasks can test for null before touching views.
 */
package app.ui2;

import android.app.Activity;

import software.torrozo.rebellious.application.MainActivity;

public abstract class BaseGameFragment extends androidx.fragment.app.t_2 {
    public MainActivity activity;

    @Override
    public final void r0(Activity attached) {
        // The cast fails with ClassCastException if the host activity is not a MainActivity.
        this.activity = (MainActivity) attached;
        this.S = true;
    }

    @Override
    public final void x0() {
        this.activity = null;
        this.S = true;
    }
}
