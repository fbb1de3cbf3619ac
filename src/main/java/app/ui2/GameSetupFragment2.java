/*
 * Drives the pre-game setup screen. onCreateView binds the widgets, and onViewCreated wires their
 * listeners and writes a summary of client mode, game mode and visibility. onResume refreshes the
 * avatar and status icon and registers the fragment with the GameClient and the activity; onPause
 * swaps in the activity's empty placeholders again. Clicks start a game through startGame, open
 * confirmation dialogs whose buttons go to ConfirmClickListener, or ask the activity for another
 * screen by number. Check-box changes are written to settings, and refreshControls re-derives the
 * dependent widgets, while network callbacks are posted to the UI thread as tasks.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Y_2;

import java.util.Random;

import app.billing.AlertsCallback;
import app.billing.UiStrings;
import callbacks.QuestListener;
import game.model.Avatar;
import game.model.GameClient;
import game.model.GameConfig;
import game.model.GameMode;
import game.model.GameSession;
import game.model.ChatListener;
import game.model.StatusListener;
import game.model.Strings;
import game.model.Visibility;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;
import software.torrozo.rebellious.views.GameView;
import app.task.UiRunnable;
import dialog.Dialogs;

/**
 * The one instance serves as click, check, status, chat, alerts and quest listener, so it can be
 * registered with GameClient, the activity and the alerts fetch; the hit, score, turn and refresh
 * callbacks do nothing here.
 */
public class GameSetupFragment2 extends BaseGameFragment implements View.OnClickListener, StatusListener,
        CompoundButton.OnCheckedChangeListener, ChatListener, AlertsCallback, QuestListener {
    public static final int DEFAULT_MODE = 0;

    public ImageButton infoButton;
    public ImageButton swapButton;
    public ImageButton chatButton;
    public ImageButton optionsButton;
    public ImageButton shuffleButton;
    public ImageButton backgroundButton;
    public ImageButton screenshotButton;
    public ImageButton publicButton;
    public ImageButton findGroupButton;
    public ImageButton privateButton;
    public Button startButton;
    public Button tabButton;
    public TextView summaryText;
    public EditText nameInput;
    public CheckBox passwordCheckBox;
    public CheckBox overlayCheckBox;
    public RelativeLayout panelLayout;
    public ImageView statusIcon;

    /**
     * Seeded from the clock. It supplies both the numeric suffix of a generated guest name and the
     * FFA Classic colors in startGame.
     */
    public final Random random = new Random(System.currentTimeMillis());

    @Override
    public void onResume() {
        super.onResume();

        // Client mode 1 uses the single-player avatar and every other mode uses the multiplayer
        // one. This avatar is shown only when custom avatars are off.
        Avatar toSet = activity.gameClient.clientMode == 1 ?
                activity.settings.singlePlayerAvatar : activity.settings.multiPlayerAvatar;

        // With custom avatars on, the bitmap GameView currently holds is used. If none is loaded
        // yet, the default avatar's drawable is looked up instead.
        Bitmap bitmap = GameView.backgroundBitmap;
        if (activity.settings.useCustomAvatar) {
            if (bitmap != null)
                backgroundButton.setBackground(new BitmapDrawable(getResources(), bitmap));
            else
                backgroundButton.setBackgroundResource(getResources().getIdentifier(Avatar.DEFAULT.resourceName.toString(), "drawable", activity.getPackageName()));
        } else {
            // Drawables are resolved by name at runtime with getIdentifier, so the avatar's
            // resourceName must match a drawable name in the app package.
            backgroundButton.setBackgroundResource(getResources().getIdentifier(toSet.resourceName.toString(), "drawable", activity.getPackageName()));
        }

        // The start button is re-enabled and relabelled on every return to the foreground.
        startButton.setEnabled(true);
        startButton.setText(getString(R.string.button_play));
        // The status icon mirrors whether the event dispatcher has active entries at resume time.
        if (activity.eventDispatcher.hasActiveEntries())
            statusIcon.setVisibility(View.VISIBLE);
        else
            statusIcon.setVisibility(View.GONE);
        
        refreshControls();

        GameClient gameClient = activity.gameClient;
        // Registration is repeated on every resume and undone in onPause, so the fragment gets
        // client and activity callbacks only while resumed. The activity's current listener and
        // game state point here for the same span.
        gameClient.clientListeners.add(this);
        gameClient.activityListeners.add(this);
        activity.currentListener = this;
        activity.currentGameState = this;

        // Alerts are fetched only for a logged-in player. This fragment is passed as the callback,
        // so the result arrives through onAlerts.
        String ticket = activity.settings.loginTicket;
        if (ticket != null)
            activity.fetchAlerts(ticket, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has assigned every widget field used here. The alias box is
        // prefilled from the saved settings.
        nameInput.setText(activity.settings.playerAlias);
        startButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        tabButton.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        publicButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);

        // Each box is checked before its listener is attached, so restoring the saved state does
        // not fire onCheckedChanged.
        passwordCheckBox.setChecked(activity.settings.namesEnabled);
        passwordCheckBox.setOnCheckedChangeListener(this);

        overlayCheckBox.setChecked(activity.settings.avatarsEnabled);
        overlayCheckBox.setOnCheckedChangeListener(this);

        shuffleButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        privateButton.setOnClickListener(this);
        findGroupButton.setOnClickListener(this);

        GameSession game = activity.gameClient.getCurrentGame();

        // The tab button appears only in a game. The private button appears only while the game is
        // neither paused, won nor lost, and the panel only in client mode 3.
        tabButton.setVisibility(game.inGame ? View.VISIBLE : View.GONE);
        privateButton.setVisibility(!game.paused && !game.victory && !game.defeat ? View.VISIBLE : View.GONE);
        panelLayout.setVisibility(activity.gameClient.clientMode == 3 ? View.VISIBLE : View.GONE);
            
        String summaryString = "";
        int currentClientMode = activity.gameClient.clientMode;

        // A private game in client mode 3 shows the role label on the first line and the game name
        // on the second.
        if (currentClientMode == 3 && game.visibility == Visibility.PRIVATE) {
            Resources resources = getResources();
            summaryString = UiStrings.getRoleLabel(activity.settings.region, resources) + "\n";

            summaryString = summaryString + game.name;
        } else {
            // In every other case, the first line starts with the role label and a space in mode
            // 3, or with nothing in other modes.
            summaryString = currentClientMode == 3 ? UiStrings.getRoleLabel(activity.settings.region, getResources()) + " " : "";

            // Client mode 1 counts as customized whenever the activity holds a host or a local
            // session.
            if (activity.gameClient.clientMode == 1 && (activity.hostSession != null || activity.localSession != null))
                summaryString = summaryString.concat(getString(R.string.game_customized));
            else {
                Resources resources = getResources();
                // the client mode's ordinal picks the label
                int ordinal = Y_2.f(activity.gameClient.clientMode);
                // Ordinal 0 gives the single-player label, 2 the multiplayer label, and any other
                // value the not-available text.
                summaryString = summaryString.concat(ordinal != 0
                        ? ordinal != 2 ? resources.getString(R.string.not_available) : resources.getString(R.string.client_multiplayer)
                        : resources.getString(R.string.client_single_player));
            }

            summaryString = summaryString.concat("\n");
            // The second line is the game mode label, with the team text appended after a space
            // when the game has teams.
            summaryString = summaryString + UiStrings.getModeLabel(game.mode, getResources());
            if (game.hasTeams)
                summaryString = summaryString.concat(" ").concat(getString(R.string.team_mode));
        }

        summaryText.setText(summaryString);

        // The public button shows for public games and also for any game that is paused, won or
        // lost, whatever its visibility.
        publicButton.setVisibility(game.visibility == Visibility.PUBLIC || game.paused || game.defeat || game.victory ? View.VISIBLE : View.GONE);
        
        // Calling this again here brings the name box, the avatar button and the chat button in
        // line with the check-box states just restored.
        refreshControls();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume. The fragment leaves both listener lists, and the activity falls back
        // to its shared empty callbacks and game state.
        GameClient gameClient = activity.gameClient;
        gameClient.clientListeners.remove(this);
        gameClient.activityListeners.remove(this);
        activity.currentListener = MainActivity.emptyCallbacks;
        activity.currentGameState = MainActivity.emptyGameState;
    }
    
    /**
     * Called directly by the start button when the client is not in state 8. It joins or enters
     * the current game and, for FFA Classic, rolls new colors.
     */
    public void startGame() {
        // The mode spinner is reset to its first entry before joining.
        if (activity.modeSpinner.getSelectedItemPosition() != 0)
            activity.modeSpinner.setSelection(0);

        nameInput.setError(null);

        GameConfig game = activity.gameClient.getCurrentGame();

        // With names enabled, the alias is trimmed in the field, checked strictly and saved. An
        // invalid alias shows a toast and a field error and returns before joining, so settings
        // keep the previous alias and no colors are rolled.
        if (activity.settings.namesEnabled) {
            nameInput.setError(null);
            nameInput.setText(Strings.trim(nameInput.getText().toString()));

            String playerAlias = nameInput.getText().toString();
            if (!Strings.isValidNameStrict(playerAlias)) {
                Toast.makeText(activity, getString(R.string.alias_not_allowed), Toast.LENGTH_SHORT).show();
                nameInput.setError(getString(R.string.alias_not_allowed));
                return;
            }

            activity.settings.playerAlias = playerAlias;

            GameClient gameClient = activity.gameClient;

            // A spectating client enters the game directly with the current game's capacity
            // instead of joining a room. This named path does it while holding the GameClient's
            // monitor.
            if (gameClient.spectating)
                synchronized (gameClient) {
                    gameClient.enterGame("", game.capacity, null);
                }
            else
                gameClient.joinRoom(playerAlias, gameClient.clientMode == 1 ? activity.settings.singlePlayerAvatar : activity.settings.multiPlayerAvatar);
        } else {
            GameClient gameClient = activity.gameClient;

            // Without names, a spectator enters with defaults. A player joins under the user
            // string plus a number from 0 to 99998, e.g. the user label followed by 4217, trimmed.
            if (gameClient.spectating)
                gameClient.enterGameWithDefaults(game.capacity);
            else
                gameClient.joinRoom(Strings.trim(getString(R.string.user) + random.nextInt(99999)), activity.gameClient.clientMode == 1 ? activity.settings.singlePlayerAvatar : activity.settings.multiPlayerAvatar);
        }

        // Each FFA Classic start rolls one base color. Every channel is drawn from 0 to 125 and
        // offset by 100 for the texture color (100 to 225) and by 130 for the shader color (130 to
        // 255). For example, red 20 gives 120 and 150, so the shader color is always 30 brighter
        // per channel.
        if (game.mode == GameMode.FFA_CLASSIC) {
            int blue = random.nextInt(126);
            int green = random.nextInt(126);
            int red = random.nextInt(126);
            GameView.lastTextureId = Color.argb(255, red + 100, green + 100, blue + 100);
            GameView.lastShaderId = Color.argb(255, red + 130, green + 130, blue + 130);
        }
    }

    public void refreshControls() {
        // Keeps no state of its own. Each call re-derives the name box, the avatar button, both
        // check-box labels and the chat button from settings and the current game.
        nameInput.setVisibility(activity.settings.namesEnabled ? View.VISIBLE : View.GONE);
        passwordCheckBox.setText(getString(activity.settings.namesEnabled ? R.string.username : R.string.no_username));
        backgroundButton.setVisibility(activity.settings.avatarsEnabled ? View.VISIBLE : View.GONE);
        overlayCheckBox.setText(getString(activity.settings.avatarsEnabled ? R.string.ad_text_overlay : R.string.no_ad_text_overlay));

        GameSession game = activity.gameClient.getCurrentGame();

        boolean shown = game.shown;
        // Chat needs both a login ticket and client mode 3, and it appears only for public games.
        boolean hasLogin = activity.settings.loginTicket != null &&
                activity.gameClient.clientMode == 3;

        chatButton.setVisibility(game.visibility == Visibility.PUBLIC && hasLogin ? View.VISIBLE : View.GONE);
        // The new-message chat icon is used while game.shown is false.
        chatButton.setImageResource(!shown ?
                R.drawable.chat_new : R.drawable.chat);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The names setting is cleared first, whichever way the box moved. Checking it opens the
        // warning, whose OK and Tutorial buttons go to ConfirmClickListener actions 3 and 2.
        // Unchecking updates the layout immediately.
        if (compoundButton == passwordCheckBox) {
            activity.settings.namesEnabled = false;

            if (b) {
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.tutorial_avatar_name))
                        .setPositiveButton(getString(R.string.ok), new ConfirmClickListener(this, 3))
                        .setNegativeButton(getString(R.string.tutorial), new ConfirmClickListener(this, 2)).show();
            } else {
                activity.updateLayout();
            }

            refreshControls();
        } else if (compoundButton == overlayCheckBox) {
            // The avatars box needs no confirmation. Its state is stored as given, and
            // refreshControls then shows or hides the avatar button to match.
            activity.settings.avatarsEnabled = b;
            refreshControls();
        }
    }

    @Override
    public void onClick(View view) {
        // Any exception raised while handling a click is shown in an error dialog with its message
        // instead of propagating.
        try {
            if (view == startButton) {
                // In client state 8, Yes must be confirmed (ConfirmClickListener action 0) before a
                // new game starts. No simply closes the dialog.
                if (activity.gameClient.state == 8)
                    new AlertDialog.Builder(activity)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getString(R.string.are_you_sure))
                            .setMessage(getString(R.string.drop_start_new_game))
                            .setPositiveButton(getString(R.string.yes), new ConfirmClickListener(this, 0))
                            .setNegativeButton(getString(R.string.no), null).show();
                else
                    startGame();
            } else if (view == infoButton)
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.are_you_sure))
                        .setMessage(getString(R.string.remove_ads_info))
                        .setPositiveButton(getString(R.string.yes), new ConfirmClickListener(this, 1))
                        .setNegativeButton(getString(R.string.no), null).show();
            else if (view == tabButton)
                activity.requestScreen(11);
            else if (view == swapButton)
                activity.requestScreen(11);
            else if (view == backgroundButton)
                activity.requestScreen(18);
            else if (view == screenshotButton)
                activity.gameView.setScreenshot(true);
            else if (view == publicButton)
                activity.requestScreen(10);
            else if (view == optionsButton)
                activity.requestScreen(12);
            else if (view == shuffleButton) {
                // Screen 21 opens only when names are enabled. With active dispatcher entries,
                // GameBrowserFragment is switched to view mode 2 first; otherwise it keeps the
                // mode it already had.
                if (activity.settings.namesEnabled) {
                    if (activity.eventDispatcher.hasActiveEntries())
                        GameBrowserFragment.viewMode = 2;

                    activity.requestScreen(21);
                } else
                    Dialogs.show(activity, getString(R.string.warning),
                            getString(R.string.username_must_be_set), getString(R.string.ok), null);
            } else if (view == chatButton)
                activity.requestScreen(33);
            else if (view == privateButton)
                activity.requestScreen(13);
            else if (view == findGroupButton)
                activity.requestScreen(28);
        } catch (Exception e) {
            Dialogs.show(activity, "Error", e.getMessage(), getString(R.string.ok), null);
        }
    }

    @Override
    public void onHit(int targetId) {
    }

    @Override
    public void onScore(int targetId) {
    }

    @Override
    public void onTurn(int primary) {
    }

    @Override
    public boolean onChatMessage(String author, int authorId, int playerId) {
        // A callback can arrive after the fragment has detached, when activity is null, and the
        // update is then dropped. Otherwise an AlertsUpdateTask of kind 1 for the player is
        // posted, and false is returned either way.
        if (activity == null)
            return false;

        activity.runOnUiThread(new AlertsUpdateTask(this, playerId, 1));
        return false;
    }

    @Override
    public void onReset(int playerId) {
        if (activity == null)
            return;

        // Posts an AlertsUpdateTask of kind 0 for the player on the UI thread.
        activity.runOnUiThread(new AlertsUpdateTask(this, playerId, 0));
    }

    /** The lost-connection notice (GameClient's watchdog), posted as UiRunnable kind 15. */
    @Override
    public void onConnectionLost() {
        if (activity == null)
            return;

        activity.runOnUiThread(new UiRunnable(this, 15));
    }

    @Override
    public void onAlerts(boolean chest, boolean full, String name, String text, boolean settings) {
        if (activity == null)
            return;

        // The status icon is only ever shown here, never hidden. It returns to GONE on a later
        // resume if the dispatcher then has no active entries.
        if (chest || full)
            statusIcon.setVisibility(View.VISIBLE);

        refreshControls();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the container. Every widget field is assigned here before
        // onViewCreated and onResume use them.
        View v = inflater.inflate(R.layout.game_setup, container, false);

        nameInput = v.findViewById(R.id.nameInput);
        infoButton = v.findViewById(R.id.infoButton);
        startButton = v.findViewById(R.id.startButton);
        tabButton = v.findViewById(R.id.tabButton);
        swapButton = v.findViewById(R.id.swapButton);
        chatButton = v.findViewById(R.id.chatButton);
        summaryText = v.findViewById(R.id.summaryText);
        backgroundButton = v.findViewById(R.id.backgroundButton);
        screenshotButton = v.findViewById(R.id.screenshotButton);
        publicButton = v.findViewById(R.id.publicButton);
        optionsButton = v.findViewById(R.id.optionsButton);
        passwordCheckBox = v.findViewById(R.id.passwordCheckBox);
        overlayCheckBox = v.findViewById(R.id.overlayCheckBox);
        shuffleButton = v.findViewById(R.id.shuffleButton);
        panelLayout = v.findViewById(R.id.panelLayout);
        statusIcon = v.findViewById(R.id.statusIcon);
        findGroupButton = v.findViewById(R.id.findGroupButton);
        privateButton = v.findViewById(R.id.privateButton);

        return v;
    }

}
