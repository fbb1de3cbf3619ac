package listeners;

import android.view.View;

import app.ui2.AbstractChatFragment;

/**
 * Drop-down events of a CloseableSpinner; mode picks the owner. Mode 10: the chat line menu of an
 * AbstractChatFragment, which is hidden again when its drop-down closes without a choice.
 */
public final class SpinnerEventsListener {
    public final Object owner;
    public final int mode;

    public SpinnerEventsListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public void onSpinnerOpened(View spinner) {
    }

    public void onSpinnerClosed(View spinner) {
        if (mode == 10)
            ((AbstractChatFragment) owner).mode.setVisibility(View.GONE);
    }
}
