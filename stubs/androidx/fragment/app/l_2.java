package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Stand-in for androidx.fragment.app.DialogFragment (obfuscated l_2): t0 is its dialog, null
 * until one is shown.
 */
public class l_2 extends t_2 implements DialogInterface.OnCancelListener {
    public Dialog t0;

    /** Called when the dialog is cancelled; does nothing by default. */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
