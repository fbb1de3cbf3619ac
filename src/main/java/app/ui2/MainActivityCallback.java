/*
 * Keeps MainActivity state in step with three kinds of callback: XP boost changes, results of
 * launched activities or permission requests, and the end of the FCM token fetch. The boost
 * callback writes a multiplier and end time onto the activity and, when the game client is in mode
 * 1, pushes them to the client at once. Activity results take one of two branches, chosen by the
 * mode given at construction. Mode 2 checks a permission map and then launches the Bluetooth
 * enable request through the activity's permission launcher. The token callback stores the token
 * in settings and, when it differs from the last one sent, posts it to the account API as a
 * URL-encoded query.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.billing.AccountApi;
import app.billing.EffectsCallback;
import app.billing.FirebaseTokenTask;
import app.billing.GameSettings;
import game.model.GameClient;
import software.torrozo.rebellious.application.MainActivity;

import dialog.Dialogs;
import push.FirebaseTokenCallback;
import logging.AppLog;
import support.ActivityCallback;
import tasks.OnCompleteListener;
import tasks.Camera;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Handles callbacks for {@code MainActivity}: XP boost updates, activity
 * results and the FCM token task.
 */
public final class MainActivityCallback implements EffectsCallback, OnCompleteListener, ActivityResultCallback {
    /**
     * Chooses the onActivityResult branch: 2 expects a permission map and any other value expects
     * an ActivityResult; the other two callbacks ignore it.
     */
    public final int mode;

    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int id) {
        this.activity = activity;
        this.mode = id;
    }

    /**
     * Stores the new XP multiplier and its end time and forwards them to a
     * running game.
     */
    @Override
    public void onCountChanged(int tickEndScreen, int timeInSeconds) {
        // Writes the same two activity fields that StoreTask.onPurchaseResult sets for bought
        // boosts, so either path overwrites what the other stored.
        activity.stateBeforeLogin = tickEndScreen;
        activity.lastTickMillis = com.facebook.appevents.i_2.e(timeInSeconds);
        GameClient gameClient = activity.gameClient;
        // Only a client in mode 1 gets the new values now; in other modes they stay only in the
        // activity fields.
        if (gameClient.clientMode == 1) {
            gameClient.sendTableCommand(activity.stateBeforeLogin, activity.lastTickMillis);
        }
    }

    /**
     * Mode 2 receives the Bluetooth permission grants, any other mode the
     * result of the request to enable Bluetooth.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(Object result) {
        switch (mode) {
            case 2:
                {
                    // The cast holds only when this instance receives a multiple-permission
                    // result; the map keys are shown to the player if anything is denied.
                    Map<String, Boolean> permissionResults = (Map<String, Boolean>) result;
                    boolean allGranted = true;
                    // Stops at the first denial; an empty map counts as all granted and goes on to
                    // the Bluetooth enable request.
                    for (boolean isGranted : permissionResults.values()) {
                        if (!isGranted) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (!allGranted) {
                        Dialogs.showMessage(activity, activity.getString(R.string.warning_title), activity.getString(R.string.missing_permissions) + ": " + permissionResults.keySet(), activity.getString(R.string.ok), null);
                        return;
                    }
                    Intent bluetoothEnableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.permissionLauncher.launch(bluetoothEnableIntent);
                    return;
                }
            default:
                {
                    ActivityResult activityResult = (ActivityResult) result;
                    // Any result code other than RESULT_OK, a cancel included, counts as Bluetooth
                    // left off; the warning is skipped while the activity is paused.
                    if (activityResult.p != Activity.RESULT_OK) {
                        if (!activity.paused)
                            Dialogs.showMessage(activity, activity.getString(R.string.warning_title), activity.getString(R.string.bluetooth) + " " + activity.getString(R.string.disabled), activity.getString(R.string.ok), null);
                        return;
                    }

                    // Both flags are set before requestScreen so they are already in place when
                    // the screen switch runs.
                    activity.permissionsFromBluetooth = false;

                    activity.permissionsFromDeviceList = true;
                    activity.requestScreen(47);
                    return;
                }
        }
    }

    /**
     * Stores a new FCM token and sends it to the server unless it matches the
     * stored one
     */
    @Override
    @SuppressWarnings("all")
    public void onComplete(Camera task) {
        // A failed task only logs its exception; the token already stored in settings is left as
        // it was.
        if (!task.isSuccessful()) {
            AppLog.log(Level.WARNING, "Fetching FCM registration token failed", task.getException());
            return;
        }

        String token = (String) task.getResult();

        GameSettings settings = activity.settings;

        // The token is stored even when it is not sent, so currentFBToken holds the latest
        // successfully fetched value.
        settings.currentFBToken = token;

        // Sending happens only for a non-empty token that differs from lastSentFBToken; a token
        // equal to it ends here with nothing posted.
        if (token.length() > 0 && !settings.currentFBToken.equals(settings.lastSentFBToken)) {
            ActivityCallback tokenCallback = new ActivityCallback(activity, 3, token);
            AccountApi api = activity.webApi;
            HashMap<String, Object> params = new HashMap<>();
            if (token.length() != 0) {
                params.put("FirebaseToken", token);
                FirebaseTokenCallback callback = new FirebaseTokenCallback(tokenCallback, 6);
                try {
                    // Without a login ticket nothing is posted and nothing is logged.
                    if (api.activity.settings.loginTicket != null) {
                        // Builds a query such as
                        // Game=Rebellious&Version=41&Ticket=a%2Bb&FirebaseToken=... for the ticket
                        // "a+b". String values are URL-encoded as UTF-8, other values use
                        // toString, and a null value becomes an empty one.
                        String query = "Game=Rebellious&Version=41&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8");
                        for (String key : params.keySet()) {
                            Object value = params.get(key);
                            String encodedValue = "";
                            if (value != null) {
                                encodedValue = value instanceof String ? URLEncoder.encode((String) value, "UTF-8") : value.toString();
                            }
                            query = query + "&" + key + "=" + encodedValue;
                        }
                        // The query string is the task's only argument and the task runs on the
                        // API's executor, with FirebaseTokenCallback wrapping tokenCallback for
                        // the outcome.
                        new FirebaseTokenTask(api, "/api/account/SendFirebaseToken", callback)
                                .executeOnExecutor(api.executor, new String[]{query});
                    }
                } catch (Exception e) {
                    // Catches the UnsupportedEncodingException that URLEncoder declares, and any
                    // other failure while building or starting the request; it is logged and not
                    // rethrown.
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }
}
