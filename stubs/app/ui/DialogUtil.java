// Stand-in for the Mobile Ads SDK's dialog and intent helper (used by its debug message dialog).
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DialogUtil {
    public static AlertDialog.Builder newDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** Opens the page in a viewer activity, if the device has one. */
    public static void openUri(Context context, Uri uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            // no viewer installed
        }
    }
}
