/*
 * Account screen that shows sign-in, clan and solo-mode state and sends each button to its account
 * or navigation action. onCreateView binds the widgets and sets up the optional login button, and
 * onViewCreated attaches this fragment as the click listener for all of them. refreshUi recomputes
 * every visibility from activity.webApi.signedIn, gameClient.clientMode and the stored login
 * ticket. The fragment is registered with the message queue only between onResume and onPause, and
 * the sign-in, connect, disconnect and reset callbacks all lead into refreshUi.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.internal.ads.D2_2;

import java.util.ArrayList;
import java.util.Set;

import app.billing.GameListener;
import app.billing.AccountApi;
import app.callbacks.LoginCallback;
import util.TextFormat;
import app.signin.SignInIntents;
import app.support.AppHelper;
import game.model.ClanRole;
import game.model.TotalStats;
import software.torrozo.rebellious.R;

public class AccountFragment extends BaseGameFragment implements View.OnClickListener, GameListener
{
    public static int returnScreen = 2;

    public Button joinButton;
    public Button createButton;
    public Button cancelButton;
    public Button nameButton;
    public Button rejoinButton;
    public Button leaveClanButton;
    public Button openClanButton;
    public Button inviteButton;
    public Button shopButton;
    public TextView statusText;
    public Button copyTicketButton;
    public Button copyIdButton;
    public ImageButton backButton;
    public LinearLayout noClanLayout;
    public LinearLayout clanLayout;
    public LinearLayout soloLayout;
    public LinearLayout buttonContainer;
    /**
     * facebookLoginButton is set to null when its setup in onCreateView throws, so every use of it
     * checks for null first.
     */
    public SignInButton googleSignInButton;
    public LoginButton facebookLoginButton;

    public AccountFragment()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // An ad is requested only when none is loaded yet, so coming back to this screen does not
        // start a second load.
        if (!activity.adManager.isLoaded(activity))
            activity.adManager.load(activity);

        // ClanListFragment.onResume treats previousScreen 1 as a visit from here and then asks for
        // player stats for selectedFriendId instead of clan stats.
        activity.previousScreen = 1;
        // Paired with removeListener in onPause, so the GameListener callbacks below reach this
        // fragment only while it is resumed.
        activity.messageQueue.addListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        activity.messageQueue.removeListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        // refreshUi runs before any listener is attached and depends on the widget fields bound in
        // onCreateView.
        refreshUi();

        this.joinButton.setOnClickListener(this);
        this.createButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.nameButton.setOnClickListener(this);
        this.copyIdButton.setOnClickListener(this);
        this.googleSignInButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.rejoinButton.setOnClickListener(this);
        this.shopButton.setOnClickListener(this);
        this.leaveClanButton.setOnClickListener(this);
        this.inviteButton.setOnClickListener(this);
        this.copyTicketButton.setOnClickListener(this);
        this.openClanButton.setOnClickListener(this);

        if (this.facebookLoginButton != null)
            this.facebookLoginButton.setOnClickListener(this);

        // The button row is laid out side by side in landscape and stacked in portrait;
        // onConfigurationChanged repeats this check when the orientation changes without the view
        // being recreated.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        else
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        else
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Runs the sign-out that join (create false) and create (create true) both start with. When
     * the default sender's buffer size is exactly 1 it signs out at once and refreshes; any other
     * size first shows a confirmation dialog whose listener receives the same create flag.
     */
    public void confirmAction(final boolean create)
    {
        if (activity == null)
            return;

        if (activity.gameClient.defaultSender.getBufferSize() != 1)
        {
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getString(R.string.are_you_sure)).setMessage(activity.getString(R.string.sign_out_confirm)).setPositiveButton(activity.getString(R.string.ok), new ConfirmClickListener2(this, create)).setNegativeButton(activity.getString(R.string.dialog_cancel), null).show();
        }
        else
        {
            activity.webApi.signOut(create);
            refreshUi();
        }
    }

    /**
     * Recomputes every visibility on this screen from current state, so it can be called after any
     * change. Signed in shows cancel, hides back but keeps its space, and disables Google sign-in;
     * signed out does the reverse and removes cancel from the layout.
     */
    public void refreshUi()
    {
        if (activity == null)
            return;

        if (activity.webApi.signedIn)
        {
            cancelButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            googleSignInButton.setEnabled(false);
        }
        else
        {
            backButton.setVisibility(View.VISIBLE);
            googleSignInButton.setEnabled(true);
            cancelButton.setVisibility(View.GONE);
        }

        // Mode 1 shows only the solo layout and returns early, so the ticket and sign-in text
        // below never overwrite it; the sign-in controls above are still updated in this mode.
        if (activity.gameClient.clientMode == 1)
        {
            statusText.setText(activity.getString(R.string.solo_mode));
            noClanLayout.setVisibility(View.GONE);
            clanLayout.setVisibility(View.GONE);
            soloLayout.setVisibility(View.VISIBLE);
            return;
        }

        // A stored login ticket takes priority over the signed-in flag, so the clan layout is
        // shown even when webApi.signedIn is false.
        if (activity.settings.loginTicket != null)
        {
            final String ticket = activity.settings.loginTicket;
            // The ID is the text before the first comma, e.g. ticket "123,xyz" shows ID 123; a
            // ticket made only of commas splits to an empty array and shows -1.
            String[] split = ticket.split(",");
            final String id = split.length > 0 ? split[0] : "-1";

            String text = D2_2.j(activity.getString(R.string.signed_in_as), "\n").append(activity.settings.accountName).toString();

            // The clan line is added only when a clan name is stored; the ID line follows either
            // way.
            if (activity.settings.clanName != null)
                text = TextFormat.join(D2_2.j(text, "\n["), activity.settings.clanName, "]");

            StringBuilder builder = D2_2.i(text, "\nID: ", id);

            text = D2_2.h(builder, "\n");

            statusText.setText(text);
            noClanLayout.setVisibility(View.GONE);
            clanLayout.setVisibility(View.VISIBLE);
            soloLayout.setVisibility(View.GONE);
        }
        else if (activity.webApi.signedIn)
        {
            // Signed in without a ticket hides all three layouts, leaving only the status text and
            // the sign-in controls.
            statusText.setText(activity.getString(R.string.signed_in));
            noClanLayout.setVisibility(View.GONE);
            clanLayout.setVisibility(View.GONE);
            soloLayout.setVisibility(View.GONE);
        }
        else
        {
            statusText.setText(activity.getString(R.string.not_signed_in));
            noClanLayout.setVisibility(View.VISIBLE);
            clanLayout.setVisibility(View.GONE);
            soloLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sign-in, connect, disconnect and reset events only re-run refreshUi; the message, lobby,
     * notice, room and list callbacks do nothing on this screen.
     */
    @Override
    public void onSignedInChanged(final boolean x)
    {
        refreshUi();
    }

    @Override
    public void onError(final String error)
    {
    }

    @Override
    public void onMessage(final String msg, final String senderName, final boolean toClan)
    {
    }

    @Override
    public void onConnected()
    {
        refreshUi();
    }

    @Override
    public void onDisconnected()
    {
        refreshUi();
    }

    @Override
    public void onReset()
    {
        refreshUi();
    }

    @Override
    public void onLobbyUpdate(final String roomId, final boolean roomType, final ClanRole clanRole, final int maxPlayers, final ClanRole clanRole2)
    {
    }

    @Override
    public void onNotice(final String msg)
    {
    }

    /**
     * Finds the action by comparing the clicked view with each stored widget. The Google and
     * login-button branches return early, and the rest form one else-if chain, so each click runs
     * at most one action.
     */
    @Override
    public void onClick(final View v)
    {
        if (v == googleSignInButton)
        {
            // The current session is signed out (create false) before a new sign-in intent is
            // built.
            AccountApi webApi = activity.webApi;
            webApi.signOut(false);

            int mode = webApi.sessionManager.getMode();
            // A mode of 0 ends the click with a NullPointerException before any intent is built or
            // launched.
            if (mode == 0)
                throw new NullPointerException();

            GoogleSignInOptions options = (GoogleSignInOptions) webApi.sessionManager.options;
            Context context = webApi.sessionManager.context;
            // Each branch below assigns the intent: mode 3 gets the APPAUTH action, mode 4 the
            // plain intent, and any other non-zero mode the NO_IMPL action; all three start from
            // the same createSignInIntent result.
            Intent intent;

            // Pick the sign-in intent that matches the client's implementation mode
            if (mode - 1 == 2)
            {
                SignInIntents.logger.debug("getFallbackSignInIntent()", new Object[0]);
                intent = SignInIntents.createSignInIntent(context, options);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            }
            else if (mode - 1 == 3)
            {
                intent = SignInIntents.createSignInIntent(context, options);
            }
            else
            {
                SignInIntents.logger.debug("getNoImplementationSignInIntent()", new Object[0]);
                intent = SignInIntents.createSignInIntent(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            }

            // The intent is started on the activity held by webApi with request code 9001, and
            // signedIn is set to true straight after launching, before any result arrives, so
            // refreshUi already shows the signed-in controls.
            webApi.activity.startActivityForResult(intent, 9001);
            webApi.signedIn = true;
            refreshUi();
            return;
        }

        if ((v == facebookLoginButton) && (facebookLoginButton != null))
        {
            // signedIn is set and the screen redrawn only when there is no current access token;
            // with a token the click does nothing more here.
            if (AppHelper.getCurrentAccessToken() == null)
            {
                activity.webApi.signedIn = true;
                refreshUi();
            }

            return;
        }

        // Cancel signs out without the create flag and redraws at once, with no confirmation
        // dialog.
        if (v == this.cancelButton)
        {
            activity.webApi.signOut(false);
            refreshUi();
        }
        else if (v == this.joinButton)
        {
            confirmAction(false);
        }
        else if (v == this.createButton)
        {
            confirmAction(true);
        }
        else if (v == this.nameButton)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(activity.getString(R.string.enter_name_title));

            final EditText input = new EditText(activity);
            input.setText(activity.settings.accountName);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            // The field starts with the stored account name, and no more than 16 characters can be
            // entered.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            alert.setView(input);

            // InputDialogListener2 gets the input field with selector 1 here and selector 0 in the
            // invite dialog below.
            alert.setPositiveButton(activity.getString(R.string.ok), new InputDialogListener2(this, input, 1));
            alert.setNegativeButton(activity.getString(R.string.dialog_cancel), null);

            Dialog d = alert.create();
            // Flag 8 is held on the dialog window from before show until the activity's system UI
            // visibility has been copied to the dialog's decor view; the invite dialog repeats the
            // same three steps.
            d.getWindow().setFlags(8, 8);
            d.show();
            d.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            d.getWindow().clearFlags(8);
        }
        else if (v == this.copyIdButton)
        {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Concatenating with an empty string turns whatever getAccountId returns into its
            // string form before it is put on the clipboard.
            ClipData clip = ClipData.newPlainText(getString(R.string.account_id_label), "" + activity.webApi.getAccountId());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
        else if (v == backButton)
        {
            activity.onBackPressed();
        }
        else if ((v == this.rejoinButton) || (v == this.copyTicketButton))
        {
            // Both button pairs store this account's id as selectedFriendId before requesting the
            // screen, and the two buttons in each pair lead to the same screen.
            activity.selectedFriendId = activity.webApi.getAccountId();
            activity.requestScreen(19);
        }
        else if ((v == this.leaveClanButton) || (v == this.openClanButton))
        {
            activity.selectedFriendId = activity.webApi.getAccountId();
            activity.requestScreen(20);
        }
        else if (v == this.shopButton)
        {
            activity.requestScreen(24);
        }
        else if (v == this.inviteButton)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(activity.getString(R.string.enter_account_id));

            final EditText input = new EditText(activity);
            // Only a numeric keyboard is offered, and unlike the name dialog no length filter is
            // applied.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            alert.setView(input);

            alert.setPositiveButton(activity.getString(R.string.ok), new InputDialogListener2(this, input, 0));
            alert.setNegativeButton(activity.getString(R.string.dialog_cancel), null);

            Dialog d = alert.create();
            d.getWindow().setFlags(8, 8);
            d.show();
            d.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            d.getWindow().clearFlags(8);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (activity == null)
            return;

        // Forward the result to the Facebook callback manager
        if (com.facebook.x_2.p.get())
        {
            // The activity-wide result handler is created on first use, either here or in
            // onCreateView, so both paths share one instance; results are passed on only when the
            // check above holds.
            if (activity.activityResultHandler == null)
                activity.activityResultHandler = new com.facebook.internal.h_2();

            activity.activityResultHandler.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRoomUpdate(final TotalStats ss, final Set invitees, final String roomId, final String roomName, final boolean minimalArtMode)
    {
    }

    @Override
    public void onListUpdate(final ArrayList names)
    {
    }

    /**
     * Binds every widget by id; onViewCreated, refreshUi and onClick all assume these fields are
     * set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        this.facebookLoginButton = (LoginButton) view.findViewById(R.id.facebookLoginButton);

        // Any exception while setting up the login button, including a null returned by
        // findViewById, sets the field to null so the rest of the screen still works without it.
        try
        {
            // Only the public_profile read permission is requested.
            this.facebookLoginButton.setReadPermissions("public_profile");
            if (activity.activityResultHandler == null)
                activity.activityResultHandler = new com.facebook.internal.h_2();
            facebookLoginButton.k(activity.activityResultHandler, new LoginCallback(this, 9));

        }
        catch (Exception ex)
        {
            this.facebookLoginButton = null;
        }

        this.statusText = (TextView) view.findViewById(R.id.statusText);
        this.joinButton = (Button) view.findViewById(R.id.joinButton);
        this.createButton = (Button) view.findViewById(R.id.createButton);
        this.cancelButton = (Button) view.findViewById(R.id.cancelButton);
        this.backButton = (ImageButton) view.findViewById(R.id.backButton);
        this.noClanLayout = (LinearLayout) view.findViewById(R.id.noClanLayout);
        this.clanLayout = (LinearLayout) view.findViewById(R.id.clanLayout);
        this.soloLayout = (LinearLayout) view.findViewById(R.id.soloLayout);
        this.googleSignInButton = (SignInButton) view.findViewById(R.id.googleSignInButton);
        this.nameButton = (Button) view.findViewById(R.id.nameButton);
        this.shopButton = (Button) view.findViewById(R.id.shopButton);
        this.rejoinButton = (Button) view.findViewById(R.id.rejoinButton);
        this.leaveClanButton = (Button) view.findViewById(R.id.leaveClanButton);
        this.inviteButton = (Button) view.findViewById(R.id.inviteButton);
        this.copyTicketButton = (Button) view.findViewById(R.id.copyTicketButton);
        this.openClanButton = (Button) view.findViewById(R.id.openClanButton);
        this.copyIdButton = (Button) view.findViewById(R.id.copyIdButton);
        this.buttonContainer = (LinearLayout) view.findViewById(R.id.buttonContainer);

        return view;
    }
}
