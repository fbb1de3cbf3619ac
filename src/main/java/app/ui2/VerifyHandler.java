package app.ui2;

import android.app.ProgressDialog;

import org.json.JSONObject;

import app.billing.JsonCallback;
import app.billing.VerifyCallback;
import software.torrozo.rebellious.application.MainActivity;

/**
 * Reply to a token check started by MainActivity.showProgressAndRequest (mode 0): closes the
 * progress dialog and tells the waiting screen whether the server accepted the token.
 */
public final class VerifyHandler implements JsonCallback {
    public final MainActivity activity;
    public final ProgressDialog progress;
    public final VerifyCallback ui;
    public final int mode;

    public VerifyHandler(MainActivity activity, ProgressDialog progress, VerifyCallback ui, int mode) {
        this.activity = activity;
        this.progress = progress;
        this.ui = ui;
        this.mode = mode;
    }

    @Override
    public void onResponse(JSONObject response) {
        progress.dismiss();
        // HttpPostTask has already shown a failure or the server's Error text.
        boolean verified = response != null && (!response.has("Error") || response.isNull("Error"));
        if (ui != null) {
            ui.onVerified(verified);
        }
    }
}
