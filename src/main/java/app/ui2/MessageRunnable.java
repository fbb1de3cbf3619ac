/*
 * Carries out one of three UI reactions, chosen by mode. Mode 0 maps a ResultCode's ordinal to a
 * toast, an update dialog or, for ordinal 0, a client invalidation. Mode 1 records a challenge
 * target and shows the play button. Any other mode hands the code and payload to a Relay's
 * listener. The second constructor fixes mode 0 and types its arguments; the first accepts any
 * mode.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.billing.GameSettings;
import app.net.protocol.ResultCode;
import game.model.GameClient;
import relay.Relay;
import relay.RelayListener;
import software.torrozo.rebellious.application.MainActivity;

import java.io.Serializable;

/**
 * Handles result codes from the game server, showing feedback to the player
 * as appropriate.
 */
public final class MessageRunnable implements Runnable {
    /**
     * target, code and payload are cast in run() according to mode, so the caller must pass
     * matching types: a MainActivity for modes 0 and 1, a Relay otherwise.
     */
    public MessageRunnable(Object target, int code, Serializable payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    /**
     * Result-code form: the id is stored as code, and ordinal 0 later compares it with -1.
     */
    public MessageRunnable(MainActivity activity, ResultCode result, int id) {
        this.mode = 0;
        this.target = activity;
        this.payload = result;
        this.code = id;
    }

    public final Object target;
    public final int code;
    public final Object payload;
    public final int mode;

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        switch (mode) {
            case 0:

                MainActivity activity = (MainActivity) target;
                int id = code;

                // Switches on the ordinal, so the case numbers follow ResultCode's declaration
                // order, and reordering that enum changes which message shows. Ordinal 6 and any
                // ordinal above 19 fall through to the unknown label.
                switch (((ResultCode) payload).ordinal()) {
                    case 0:
                        GameClient gameClient = activity.gameClient;
                        // Ordinal 0 shows nothing. It invalidates the client by login ticket only
                        // when all four hold: the client is not in mode 1, it is not spectating,
                        // the id is -1, and the account id is not -1.
                        if (gameClient.clientMode != 1 && !gameClient.spectating && id == -1) {
                            if (activity.webApi.getAccountId() != -1)
                                gameClient.invalidateClientByName(activity.settings.loginTicket);
                        }

                        break;

                    case 1:
                        activity.showToast(0, activity.getString(R.string.name_taken));
                        break;

                    case 2:
                        activity.showToast(0, activity.getString(R.string.name_invalid));
                        break;

                    case 3:
                        activity.showToast(0, activity.getString(R.string.game_full));
                        break;

                    case 4:
                        activity.showToast(0, activity.getString(R.string.not_found));
                        break;

                    // Ordinals 4 and 5 show the same not-found text.
                    case 5:
                        activity.showToast(0, activity.getString(R.string.not_found));
                        break;

                    case 7:
                        activity.showToast(0, activity.getString(R.string.died_this_round));
                        break;

                    case 8:
                        // Ordinals 8 to 10 put the kind of missing thing before the not-found
                        // text, for example the clan label, then a space, then not found.
                        activity.showToast(0, activity.getString(R.string.label_clan_war) + " " + activity.getString(R.string.not_found));
                        break;

                    case 9:
                        activity.showToast(0, activity.getString(R.string.label_clan) + " " + activity.getString(R.string.not_found));
                        break;

                    case 10:
                        activity.showToast(0, activity.getString(R.string.label_account) + " " + activity.getString(R.string.not_found));
                        break;

                    case 11:
                        activity.showToast(0, activity.getString(R.string.lack_permission));
                        break;

                    case 12:
                        activity.showToast(0, activity.getString(R.string.request_timed_out));
                        break;

                    case 13:
                        activity.showToast(0, activity.getString(R.string.you_are_spectating));
                        break;

                    case 14:
                        activity.showToast(0, activity.getString(R.string.please_wait));
                        break;

                    case 15:
                        activity.showToast(0, activity.getString(R.string.is_arena));
                        break;

                    case 16:
                        activity.showToast(0, activity.getString(R.string.account_in_use));
                        break;

                    case 17:
                        // Shows a dialog instead of a toast; the positive button hands off to
                        // ActivityActionListener in its mode 4, and cancel only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.update_available));
                        builder.setPositiveButton(activity.getString(R.string.download), new ActivityActionListener(activity, 4));
                        builder.setNegativeButton(activity.getString(R.string.dialog_cancel), null);
                        Dialog facebookDialog = builder.create();
                        // Show without focus first so the system UI flags of the activity carry over
                        facebookDialog.getWindow().setFlags(8, 8);
                        facebookDialog.show();
                        facebookDialog.getWindow().getDecorView()
                                .setSystemUiVisibility(activity.getWindow().getDecorView()
                                .getSystemUiVisibility());
                        // Focus is allowed again only after the activity's UI visibility has been
                        // copied, so the dialog's buttons can take input.
                        facebookDialog.getWindow().clearFlags(8);
                        break;

                    case 18:
                        // Ordinals 18 and 19 use toast kind 1, where every other toast here uses
                        // 0.
                        activity.showToast(1, activity.getString(R.string.invalid_token));
                        break;

                    case 19:
                        activity.showToast(1, activity.getString(R.string.account_banned));
                        break;

                    default:
                        activity.showToast(0, activity.getString(R.string.unknown_label));
                        break;
                }

                break;

            case 1:

                // code is the challenged player's id, and payload must be a String, which becomes
                // unavailableReason.
                MainActivity thisActivity = (MainActivity) target;
                int challengedPlayerId = code;
                GameSettings settings = thisActivity.settings;

                // Nothing changes unless settings enable both names and challenges.
                if (settings.namesEnabled && settings.challengesEnabled) {
                    thisActivity.challengeTargetId = challengedPlayerId;

                    thisActivity.playButton.setVisibility(View.VISIBLE);

                    thisActivity.unavailableReason = (String) payload;
                    // The play button is made visible while playEnabled is cleared.
                    thisActivity.playEnabled = false;
                }

                break;

            // target must be a Relay whose listener is a RelayListener, and payload must be
            // Serializable, or a cast fails here.
            default:
                ((RelayListener) ((Relay) target).listener).onResult(code, (Serializable) payload);

                break;
        }
    }
}
