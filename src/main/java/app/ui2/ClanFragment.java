/*
 * Shows the player's clan: a status line with clan name and role, a motd field and role-dependent
 * buttons. While resumed, the fragment is registered with the activity's messageQueue as a
 * GameListener. onResume, onConnected and onSignedInChanged call resetView and then ask webApi for
 * clan info, and onLobbyUpdate passes its motd and role to showState, which decides what each role
 * may see and edit. Button clicks open an input dialog whose OK goes to ClanDialogListener, post
 * the motd, or ask the activity for another screen. onPause removes the listener again.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Set;

import messages.ClanLog;
import game.model.ClanRole;
import game.model.TotalStats;
import app.billing.AccountApi;
import app.billing.GameListener;
import app.billing.LoginResponseHandler;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;
import util.StringFormat;

/**
 * Only some GameListener callbacks act: onNotice, onMessage, onError, onRoomUpdate, onListUpdate
 * and onCheckedChanged are empty.
 */
public class ClanFragment extends BaseGameFragment implements View.OnClickListener, GameListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the clan name and role, the create prompt, or the clanstatus2 text after resetView.
     */
    public TextView statusText;
    public Button addFriendsButton;
    public Button createClanButton;
    public Button disconnectButton;
    public Button infoButton;
    public Button gamesButton;
    public Button refreshButton;
    public Button mapButton;
    public Button rosterButton;
    public Button optionsButton;
    public Button kickButton;
    public Button renameButton;
    public Button helpButton;
    public Button saveButton;
    public ImageButton backButton;
    /**
     * Editable only for ordinals 2 and 3; ordinals 1 and 4 show it but set it not focusable.
     */
    public EditText motdInput;
    /**
     * Mode passed for the rename dialog; ClanDialogListener treats 0 as rename.
     */
    public static final int NONE = 0;

    @Override
    public final void onResume() {
        super.onResume();
        activity.previousScreen = 2;
        // pendingNameInput falls back to an empty string when no clan name is stored.
        activity.pendingNameInput = activity.settings.clanName != null ? activity.settings.clanName : "";
        // Hides the role controls first; showState brings them back on the next onLobbyUpdate.
        resetView();
        // Paired with removeListener in onPause.
        activity.messageQueue.addListener(this);
        activity.webApi.getClanInfo();
    }

    @Override
    public final void onNotice(String message) {

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The views exist by now because onCreateView assigns every field used here.
        createClanButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        kickButton.setOnClickListener(this);
        gamesButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        rosterButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public final void onSignedInChanged(boolean signedIn) {
        // A callback after the fragment has lost its activity is ignored.
        if (this.activity == null)
            return;

        resetView();
        activity.webApi.getClanInfo();
    }

    @Override
    public final void onMessage(String from, String message, boolean isPM) {

    }

    @Override
    public final void onError(String errorMessage) {

    }

    @Override
    public final void onDisconnected() {
        // Redraws with ClanRole.INVALID and an empty motd, the same call onReset makes.
        showState("", ClanRole.INVALID);
    }

    /**
     * Hides every role control and the motd field and shows the clanstatus2 text, leaving
     * backButton visible. It is called before each getClanInfo in this class, before a motd save
     * and before a rename.
     */
    public final void resetView() {
        if (this.activity == null)
            return;

        createClanButton.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        mapButton.setVisibility(View.GONE);
        rosterButton.setVisibility(View.GONE);
        optionsButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        kickButton.setVisibility(View.GONE);
        gamesButton.setVisibility(View.GONE);
        motdInput.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        renameButton.setVisibility(View.GONE);
        helpButton.setVisibility(View.GONE);
        statusText.setText(getString(R.string.clanstatus2));
    }

    public final void showState(final String motd, final ClanRole state) {
        if (this.activity == null) {
            return;
        }

        // Without a stored clan name, the status shows the create prompt whatever role is passed.
        if (activity.settings.clanName != null) {
            Resources resources = getResources();
            int ordinal = state.ordinal();
            // Ordinal 1 gives role_member, 2 role_admin, 3 role_leader, 4 role_elder, and anything
            // else the literal NULL; for example, clan Wolves with ordinal 3 shows Wolves on one
            // line and the leader label in parentheses below.
            String role = ordinal != 1
                    ? ordinal != 2
                    ? ordinal != 3 ? ordinal != 4 ? "NULL" : resources.getString(R.string.role_elder)
                    : resources.getString(R.string.role_leader) : resources.getString(R.string.role_admin)
                    : resources.getString(R.string.role_member);
            this.statusText.setText(activity.settings.clanName + "\n(" + role + ')');
        } else {
            this.statusText.setText(getResources().getString(R.string.create_clan));
        }
        // Ordinal 3 gets every control, including rename and help. Ordinal 2 gets the same without
        // rename and help. Ordinal 4 gets kick and games but a read-only motd with no save, and
        // ordinal 1 only map, roster, options and info. Any other ordinal hides the clan controls
        // and shows create, disconnect and refresh.
        switch (state.ordinal()) {
            case 3: {
                motdInput.setVisibility(View.VISIBLE);
                // Focusable lets ordinals 3 and 2 type into the motd that saveButton posts.
                motdInput.setFocusable(true);
                motdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // Caps the motd at 1024 characters; the input type and filter are set again on
                // every call.
                motdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1024)});
                // Replaces any unsaved edit with the motd passed in, for example on every
                // onLobbyUpdate.
                motdInput.setText(motd);
                saveButton.setVisibility(View.VISIBLE);
                renameButton.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.VISIBLE);
                createClanButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                kickButton.setVisibility(View.VISIBLE);
                gamesButton.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.VISIBLE);
                rosterButton.setVisibility(View.VISIBLE);
                optionsButton.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                motdInput.setVisibility(View.VISIBLE);
                motdInput.setFocusable(true);
                motdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                motdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1024)});
                motdInput.setText(motd);
                saveButton.setVisibility(View.VISIBLE);
                renameButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
                createClanButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                kickButton.setVisibility(View.VISIBLE);
                gamesButton.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.VISIBLE);
                rosterButton.setVisibility(View.VISIBLE);
                optionsButton.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                motdInput.setVisibility(View.VISIBLE);
                // Not focusable, so ordinal 1 can read the motd but not edit it.
                motdInput.setFocusable(false);
                motdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                motdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1024)});
                motdInput.setText(motd);
                saveButton.setVisibility(View.GONE);
                renameButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
                createClanButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                kickButton.setVisibility(View.GONE);
                gamesButton.setVisibility(View.GONE);
                mapButton.setVisibility(View.VISIBLE);
                rosterButton.setVisibility(View.VISIBLE);
                optionsButton.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                motdInput.setVisibility(View.VISIBLE);
                motdInput.setFocusable(false);
                motdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                motdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1024)});
                motdInput.setText(motd);
                saveButton.setVisibility(View.GONE);
                renameButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
                createClanButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                kickButton.setVisibility(View.VISIBLE);
                gamesButton.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.VISIBLE);
                rosterButton.setVisibility(View.VISIBLE);
                optionsButton.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // Without a matching role, the motd field is hidden rather than emptied.
                motdInput.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                renameButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
                createClanButton.setVisibility(View.VISIBLE);
                disconnectButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                kickButton.setVisibility(View.GONE);
                gamesButton.setVisibility(View.GONE);
                mapButton.setVisibility(View.GONE);
                rosterButton.setVisibility(View.GONE);
                optionsButton.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onRoomUpdate(TotalStats clanStats, Set players, String motd, String roomName, boolean hasPassword) {

    }

    @Override
    public final void onConnected() {
        // Same reset and clan info request as onResume, run again on onConnected.
        if (this.activity == null) {
            return;
        }

        resetView();
        activity.webApi.getClanInfo();
    }

    @Override
    public final void onListUpdate(ArrayList rooms) {

    }

    @Override
    public final void onReset() {
        showState("", ClanRole.INVALID);
    }

    @Override
    public final void onLobbyUpdate(String motd, boolean pwChanged, ClanRole state, int rank, ClanRole mlLevel) {
        // Only motd and state are used; rank, pwChanged and mlLevel are ignored here.
        showState(motd, state);
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks views up; listeners are attached in onViewCreated.
        View view = inflater.inflate(R.layout.clan_page, container, false);
        statusText = view.findViewById(R.id.clanStatus);
        backButton = view.findViewById(R.id.leaveRoomButton);

        createClanButton = view.findViewById(R.id.create);
        kickButton = view.findViewById(R.id.kick);
        gamesButton = view.findViewById(R.id.rooms);

        disconnectButton = view.findViewById(R.id.disconnectFromClan);
        // Ids and field names differ in places: backButton is leaveRoomButton, refreshButton is
        // loginbutton and infoButton is friends, and onClick goes by the field.
        refreshButton = view.findViewById(R.id.loginbutton);
        infoButton = view.findViewById(R.id.friends);
        mapButton = view.findViewById(R.id.map);
        rosterButton = view.findViewById(R.id.roster);
        optionsButton = view.findViewById(R.id.options);
        renameButton = view.findViewById(R.id.rename);
        helpButton = view.findViewById(R.id.help);
        saveButton = view.findViewById(R.id.save);
        motdInput = view.findViewById(R.id.motd);

        return view;
    }

    @Override
    public final void onClick(View v) {
        // Each branch compares the clicked view by identity with the fields set in onCreateView.
        if (v == createClanButton) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(activity.getString(R.string.create_clan_message));
            final EditText input = new EditText(activity);
            // Allows at most 11 characters in the new clan name.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10 + 1)});
            input.setText("");
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            alert.setView(input);
            // Mode 2 makes ClanDialogListener validate the name and call createClan.
            alert.setPositiveButton(activity.getString(R.string.ok), new ClanDialogListener(this, input, 2));
            alert.setNegativeButton(activity.getString(R.string.cancel), null);
            final AlertDialog dialog = alert.create();
            // The window is made not focusable while it is shown, so the activity's system UI
            // visibility can be copied onto the dialog's decor view. Focus is then allowed back so
            // the EditText can be typed in.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else if (v == kickButton) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(activity.getString(R.string.kick_title));
            final EditText input = new EditText(activity);
            // Digits only; ClanDialogListener mode 1 parses the text with Integer.valueOf and
            // passes it to sendClanInvite.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            alert.setView(input);
            alert.setPositiveButton(activity.getString(R.string.ok), new ClanDialogListener(this, input, 1));
            alert.setNegativeButton(activity.getString(R.string.cancel), null);
            final AlertDialog dialog = alert.create();
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else if (v == gamesButton) {
            // The games, map, roster, options and help buttons only ask the activity for another
            // screen.
            this.activity.requestScreen(43);
        } else if (v == disconnectButton) {
            // disconnectButton opens the activity's set-name dialog, not a clan action.
            this.activity.showSetNameDialog();
        } else if (v == refreshButton) {
            this.activity.webApi.joinClan("");
        } else if (v == mapButton) {
            activity.requestScreen(19);
        } else if (v == rosterButton) {
            activity.requestScreen(20);
        } else if (v == optionsButton) {
            activity.requestScreen(41);
        } else if (v == infoButton) {
            MainActivity activity = this.activity;
            // Asks for confirmation showing the stored clan name; only Yes runs
            // ActivityActionListener with action 2, and No just closes.
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getString(R.string.are_you_sure))
                    .setMessage(activity.getString(R.string.leave_clan_confirm) + ": " + activity.settings.clanName)
                    .setPositiveButton(activity.getString(R.string.dialog_yes), new ActivityActionListener(activity, 2))
                    .setNegativeButton(activity.getString(R.string.dialog_no), null).show();
        } else if (v == backButton) {
            // The back button goes through the activity's own back handling.
            activity.onBackPressed();
        } else if (v == saveButton) {
            // The controls are hidden before the post; with no loginTicket nothing is sent and the
            // view stays reset.
            resetView();
            AccountApi api = activity.webApi;
            String motd = motdInput.getText().toString();
            if (api.activity.settings.loginTicket != null) {
                try {
                    // Both ticket and motd are URL-encoded in UTF-8, so a motd of Hi all! is sent
                    // as Motd=Hi+all%21.
                    String params = "Game=Rebellious&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") + "&Motd=" + URLEncoder.encode(motd, "UTF-8");
                    api.postRequest("/api/account/UpdateClanInfo", params + "&Version=41", 1, new LoginResponseHandler(api, 6));
                } catch (Exception ex) {
                    ClanLog log = api.activity.messageQueue;
                    StringFormat.logFailure(ex, new StringBuilder("Failed to update clan info: "), log);
                }
            }
        } else if (v == renameButton) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(activity.getString(R.string.name3));
            final EditText input = new EditText(activity);
            // Prefilled with the current clan name, with the same 11-character cap as create.
            input.setText(activity.settings.clanName);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10 + 1)});
            alert.setView(input);
            // NONE is 0, which ClanDialogListener runs as a rename.
            alert.setPositiveButton(activity.getString(R.string.ok), new ClanDialogListener(this, input, NONE));
            alert.setNegativeButton(activity.getString(R.string.cancel), null);
            final AlertDialog dialog = alert.create();
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else if (v == helpButton) {
            activity.requestScreen(35);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops callbacks while paused; onResume registers again.
        activity.messageQueue.removeListener(this);
    }
}
