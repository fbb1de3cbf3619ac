package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message boxes: a title, a message and one button. Only one is shown at a time: while
 * {@link #current} is showing, a new message is dropped, not queued. Call on the UI thread.
 */
public final class Dialogs {
    /** The box shown last, or null. */
    public static Dialog current;

    private Dialogs() {
    }

    /** Shows the box; listener (may be null) runs when the button is pressed. */
    public static void show(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        Dialog shown = current;
        if (shown != null && shown.isShowing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(button, listener);
        (current = builder.create()).show();
    }

    /** Same as {@link #show}. */
    public static void showDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        show(context, title, message, button, listener);
    }

    /** Same as {@link #show}. */
    public static void showMessage(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        show(context, title, message, button, listener);
    }
}
