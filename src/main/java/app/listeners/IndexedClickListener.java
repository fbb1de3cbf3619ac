package app.listeners;

import android.view.View;

import app.ui2.AboutFragment;

/**
 * Click handler whose index picks the owner and the call. Index 4: the AboutFragment's e-mail
 * button (AboutFragment.EmailOnclick).
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;

    public IndexedClickListener(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 4)
            ((AboutFragment) owner).EmailOnclick(view);
    }
}
