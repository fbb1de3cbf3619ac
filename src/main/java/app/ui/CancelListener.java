/*
 * Routes a dialog cancel by mode: mode 0 dismisses the Drawable target, and any other mode passes
 * the fragment target's stored dialog to its onCancel, doing nothing when that dialog is null.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.l_2;

public final class CancelListener implements DialogInterface.OnCancelListener {
	public final int mode;
	public final Object target;

	public CancelListener(Object target, int mode) {
		this.target = target;
		this.mode = mode;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		switch (mode) {
			case 0:
				((Drawable) target).dismiss();
				break;

			default:
				l_2 fragment = (l_2) target;
				Dialog dialog = fragment.t0;
				if (dialog != null)
					fragment.onCancel(dialog);
				break;
		}
	}
}
