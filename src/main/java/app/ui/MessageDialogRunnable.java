/*
 * Shows an alert when run, titled Error or Info according to isError. With neutralOnly it has a
 * single Dismiss button; otherwise it has Learn More, whose mode 2 ActionClickListener opens a
 * help page with this runnable's context, plus Dismiss. run builds and shows the dialog at once,
 * so it belongs on the UI thread.
 */
package app.ui;

import app.ads.AdServices;

import android.app.AlertDialog;
import android.content.Context;

public final class MessageDialogRunnable implements Runnable {
	public final Context context;
	public final String message;
	public final boolean isError;
	public final boolean neutralOnly;

	public MessageDialogRunnable(Context context, String message, boolean isError, boolean neutralOnly) {
		this.context = context;
		this.message = message;
		this.isError = isError;
		this.neutralOnly = neutralOnly;
	}

	@Override
	public final void run() {
		// show the dialog
		DialogUtil dialogUtil = AdServices.INSTANCE.dialogUtil;
		AlertDialog.Builder messageBox = DialogUtil.newDialogBuilder(this.context);
		messageBox.setMessage(this.message);
		if (isError)
			messageBox.setTitle("Error");
		else
			messageBox.setTitle("Info");

		if (neutralOnly)
			messageBox.setNeutralButton("Dismiss", null);
		else {
			messageBox.setPositiveButton("Learn More", new ActionClickListener(this, 2));
			messageBox.setNegativeButton("Dismiss", null);
		}
		messageBox.create().show();
	}
}
