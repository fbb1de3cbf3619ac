/*
 * Responds to a dialog being cancelled. Action 0 re-enables the remove-ads buy button, and any
 * other action calls cancel() on the owner.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final View.OnCreateContextMenuListener owner;

    public CancelListener(View.OnCreateContextMenuListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The owner is cast according to action, so it must be a RemoveAdsFragment for action 0 or
        // the cast throws.
        switch (action) {
            case 0:
                ((RemoveAdsFragment) owner).buyAdsButton.setEnabled(true);
                return;
            default:
                ((com.facebook.internal.O_2) owner).cancel();
                return;
        }
    }
}
