/*
 * Lets the player buy an arena team. u0 binds the views, E0 fills the team-size spinner and wires
 * the buttons and the checkbox, and A0 disables confirming while it asks the account API for
 * purchase info for the selected size. Pressing confirm checks the typed name and, if it passes,
 * shows a dialog listing name, size and cost; its buy button goes to an ActionClickListener. z0
 * takes the fragment off the game client's listener list.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.g1_2;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.billing.AccountApi;
import app.billing.UiStrings;
import app.callbacks.LoginCallback;
import messages.ClanLog;
import app.ui.ActionClickListener;
import util.StringFormat;
import game.arena.ArenaSize;
import game.model.Strings;

public class ArenaTeamPurchaseFragment extends StatsFragment implements View.OnClickListener {
    public EditText nameInput;
    public Spinner teamSpinner;
    public Button confirmButton;
    public Button backButton;
    public TextView infoText;
    public CheckBox enableCheckBox;
    public int count = 0;

    @Override
    public final void A0() {
        S = true;
        // Confirming stays disabled and the info text shows a placeholder until other code updates
        // them; this class never turns the button back on.
        this.confirmButton.setEnabled(false);
        this.infoText.setText("---");
        AccountApi webApi = this.activity.webApi;
        ArenaSize gameType = this.getSelectedGameType();
        LoginCallback loginCallback = new LoginCallback(this, 10);
        try {
            // The ticket is URL-encoded because it goes into a form-style body. If encoding fails,
            // for example on a null ticket, the catch below logs the failure and no request is
            // sent.
            String postParams = "Game=Rebellious&Ticket=" + URLEncoder.encode(webApi.activity.settings.loginTicket, "UTF-8");
            String apiPath = "/api/account/GetArenaTeamPurchaseInfo";
            String version = "&Version=41";
            postParams = postParams + version;
            // The team size is read once, before the request, and passed along with the callback,
            // so a later spinner change does not alter the value it receives.
            webApi.postRequest(apiPath, postParams, 1, new g1_2(webApi, loginCallback, gameType, 7));
        } catch (Exception e2) {
            String builderInput = "Failed to get arena team purchase info. ";
            StringBuilder builder = new StringBuilder(builderInput);
            Exception exception = e2;
            ClanLog clanLog = webApi.activity.messageQueue;
            StringFormat.logFailure(exception, builder, clanLog);
        }
    }

    @Override
    public final void E0(View view, Bundle bundle) {
        this.refreshTexts();
        // The items go in the order two-versus-two, then three-versus-three, because
        // getSelectedGameType uses the selected position directly as an index into ArenaSize.ALL;
        // the list order must match that array.
        ArrayList<String> items = new ArrayList();
        String str;
        str = i0(R.string.two_vs_two);
        items.add(str);
        str = i0(R.string.three_vs_three);
        items.add(str);
        int adapterLayoutID = R.layout.spinner_text;
        Context context = this.activity;
        ArrayAdapter<String> adapter = new ArrayAdapter(context, adapterLayoutID, items);
        this.teamSpinner.setAdapter(adapter);
        this.teamSpinner.setSelection(0);
        this.confirmButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // The checkbox starts from settings.mayhem, and its listener is attached only after
        // setChecked, so setting the initial state does not fire it.
        this.enableCheckBox.setChecked(this.activity.settings.mayhem);
        this.enableCheckBox.setOnCheckedChangeListener(new SettingToggleListener2(this, 2));
    }

    /**
     * Falls back to TWO_V_TWO whenever the lookup throws. This happens, for example, when nothing
     * is selected and the position is -1, or when the position lies past the end of ArenaSize.ALL.
     */
    public final ArenaSize getSelectedGameType() {
        ArenaSize teamType = ArenaSize.TWO_V_TWO;
        try {
            int index = this.teamSpinner.getSelectedItemPosition();
            teamType = ArenaSize.ALL[index];
        } catch (Exception e) {}
        return teamType;
    }

    @Override
    public final void onClick(View v2) {
        if (v2 == this.confirmButton) {
            String name = this.nameInput.getText().toString();
            // Clearing any old error first means a valid name leaves no stale error mark, while an
            // invalid one gets the error set again below.
            this.nameInput.setError(null);
            if (!Strings.isValidNameStrict(name)) {
                Object activity = this.activity;
                int idStringName = R.string.name_invalid;
                String errorString = this.i0(idStringName);
                Toast.makeText((Context) activity, errorString, 0).show();
                EditText nameInput = this.nameInput;
                errorString = this.i0(idStringName);
                nameInput.setError(errorString);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setIcon(17301543);
                Object dialog = this.i0(R.string.confirm_purchase);
                builder.setTitle((CharSequence)dialog);
                dialog = this.i0(R.string.create_team_intro);
                // The message is built line by line: the intro; the team-name label and the typed
                // name; the size label and the localized size; then the cost label, count and coin
                // label. With name "Foo" and count 0, the name line ends in " Foo" and the cost
                // line reads "<cost> 0 <coins>".
                StringBuilder message = new StringBuilder((String)dialog);
                String newline = "\n";
                message.append(newline);
                dialog = this.i0(R.string.team_name_label);
                message.append((String)dialog);
                String dialogText = " ";
                message.append(dialogText);
                Object inputText = this.nameInput.getText();
                message.append(inputText);
                message.append(newline);
                dialog = this.i0(R.string.team_size_label);
                message.append((String)dialog);
                dialog = ": ";
                message.append((String)dialog);
                ArenaSize teamType = this.getSelectedGameType();
                Object resources = this.h0();
                String teamReturn = UiStrings.getStateLabel(teamType, (Resources)resources);
                message.append(teamReturn);
                message.append(newline);
                dialog = this.i0(R.string.cost);
                message.append((String)dialog);
                message.append(dialogText);
                // count starts at 0 and this class never changes it, so the cost shown depends on
                // other code setting it.
                int teamCount = this.count;
                message.append(teamCount);
                message.append(dialogText);
                dialog = this.i0(R.string.coins);
                message.append((String)dialog);
                String outputText = message.toString();
                builder.setMessage((CharSequence)outputText);
                dialog = this.i0(R.string.buy);
                ActionClickListener positiveListener = new ActionClickListener(this, 13);
                // The buy button hands over to ActionClickListener, which receives this fragment;
                // the cancel button has no listener and only dismisses the dialog.
                builder.setPositiveButton((CharSequence)dialog, positiveListener);
                dialog = this.i0(R.string.dialog_cancel);
                builder.setNegativeButton((CharSequence)dialog, null);
                builder.show();
            }
        }
        // This is a separate if rather than an else, but a view can match only one of the two
        // buttons, so at most one branch runs.
        if (v2 == this.backButton) {
            this.activity.onBackPressed();
        }
    }

    @Override
    public final View u0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int layoutID = R.layout.fragment_arena_team_purchase;
        View view = layoutInflater.inflate(layoutID, viewGroup, false);
        this.bindViews(view);
        int buttonID = R.id.name_input;
        View nameInput = view.findViewById(buttonID);
        this.nameInput = (EditText)nameInput;
        int intValue = R.id.team_size_spinner;
        View teamSpinner = view.findViewById(intValue);
        this.teamSpinner = (Spinner)teamSpinner;
        int buttonID3 = R.id.confirm_button;
        View button = view.findViewById(buttonID3);
        this.confirmButton = (Button)button;
        int buttonID4 = R.id.cancel_button;
        View view2 = view.findViewById(buttonID4);
        this.backButton = (Button)view2;
        int buttonID2 = R.id.info_text;
        View infoText = view.findViewById(buttonID2);
        this.infoText = (TextView)infoText;
        int buttonID5 = R.id.private_check;
        View enableCheckBox = view.findViewById(buttonID5);
        this.enableCheckBox = (CheckBox)enableCheckBox;
        return view;
    }

    @Override
    public final void z0() {
        // Removing the fragment from the client's listener list stops further client events from
        // reaching it.
        S = true;
        this.activity.gameClient.clientListeners.remove(this);
    }
}
