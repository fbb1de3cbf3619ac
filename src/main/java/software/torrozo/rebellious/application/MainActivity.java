/*
 * Runs the whole game from one Android activity. It creates the shared settings, the network game
 * client, the account web API, the touch and tilt controller, ads, billing, sound and the optional
 * Bluetooth host or client session, and it adds itself to the client's listener sets for status,
 * chat, room, arena and game events. Many listener callbacks do no work of their own: they hand an
 * ActivityTask, DispatchTask, ToastRunnable or similar task to the UI thread. Screens are integer
 * codes; showScreen passes a code to an ActivityTask on the main thread, and switchScreen swaps in
 * the matching fragment, saves preferences and adjusts orientation, sensors and the overlay
 * controls. The lifecycle sets the order: the constructor fills defaults, onCreate replaces them
 * from preferences and builds the views, onResume registers listeners and starts the network
 * thread, onPause unregisters them and then pauses, schedules an idle timer or stops the client,
 * and onDestroy tears everything down.
 */
package software.torrozo.rebellious.application;

import software.torrozo.rebellious.R;
import app.ui2.AboutFragment;
import app.ui2.AccountFragment;
import app.ui2.ActivityActionListener;
import app.ui2.ActivityTask;
import app.ui2.ArenaFragment;
import app.ui2.ArenaTeamPurchaseFragment;
import app.ui2.AvatarFragment;
import app.ui2.AvatarShopFragment;
import app.ui2.BluetoothFragment;
import app.ui2.BoostShopFragment;
import app.ui2.CheckInFragment;
import app.ui2.ClanAuditFragment;
import app.ui2.ClanEditFragment;
import app.ui2.ClanFragment;
import app.ui2.ClanFragment2;
import app.ui2.ClanInfoFragment;
import app.ui2.ClanInviteesFragment;
import app.ui2.ClanListFragment;
import app.ui2.CoinPurchaseFragment;
import app.ui2.CoinShopFragment;
import app.ui2.ConfirmClickListener3;
import app.ui2.CreateGameFragment;
import app.ui2.DailyQuestFragment;
import app.ui2.FalseCallback;
import app.ui2.FriendChatFragment;
import app.ui2.GameBrowserFragment;
import app.ui2.GameModeFragment;
import app.ui2.GameSettingsFragment;
import app.ui2.GameSettingsFragment2;
import app.ui2.GameSetupFragment;
import app.ui2.GameSetupFragment2;
import app.ui2.ItemListFragment;
import app.ui2.LeaderboardFragment;
import app.ui2.LobbyFragment2;
import app.ui2.LobbyScreen;
import app.ui2.MainActivityCallback;
import app.ui2.MainActivityTask;
import app.ui2.MessageRunnable;
import app.ui2.PagedListFragment;
import app.ui2.QuickGameFragment;
import app.ui2.RemoveAdsFragment;
import app.ui2.ReportFragment;
import app.ui2.ServerSelectFragment;
import app.ui2.SettingsFragment;
import app.ui2.SpinnerSelectionListener2;
import app.ui2.TeamArenaFragment;
import app.ui2.ToastNotifier;
import app.ui2.ToastRunnable;
import app.ui2.TouchSelectionListener;
import app.ui2.UiVisibilityListener;
import app.ui2.UpgradeFragment;
import app.ui2.VerifyHandler;

import app.bluetooth.BluetoothConnectionManager;
import app.bluetooth.BluetoothHostSession;

import app.billing.AccountApi;
import app.billing.AdManager;
import app.billing.AdType;
import app.billing.AlertsCallback;
import app.billing.BackgroundStyle;
import app.billing.GameSettings;
import app.billing.PurchaseListener;
import app.billing.PurchaseManager;
import app.billing.StatsCache;
import app.billing.VerifyCallback;

import app.dispatch.Dispatcher;
import app.dispatch.PayloadHandler;
import app.tasks.DispatchTask;

import app.permissions.Permissions;

import messages.ClanLog;
import util.StringFormat;
import dialog.Dialogs;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.d;
import androidx.fragment.app.K_2;
import androidx.fragment.app.Y_2;
import androidx.fragment.app.t_2;
import androidx.fragment.app.w_2;

import b2.F_2;

import game.model.Avatar;
import game.model.BallSkin;
import game.model.ChatListener;
import game.model.RoomType;
import game.model.RoomListener;
import game.model.ClanRole;
import game.model.StatusListener;
import game.model.Difficulty;
import game.model.GameClient;
import app.billing.GameListener;
import game.model.Config;
import game.model.GameLoop;
import game.model.Size;
import game.model.GameSession;
import game.model.MessageListener;
import game.model.TotalStats;
import game.model.PresenceStatus;
import game.model.GameMode;
import game.model.Region;
import game.model.ChallengeAction;
import game.model.UiListener;

import arena.ArenaState;
import arena.ArenaListener;
import arena.ArenaMode;
import arena.JoinResult;

import game.clanwar.GameState;
import clanwar.GameStateListener;
import game.clanwar.ClanWarMode;

import game.arena.ArenaSize;

import app.sound.SoundManager;
import app.audio.SoundPlayer;

import touchcontrols.Side;
import touchcontrols.StickMode;
import touchcontrols.JoystickController;

import logging.AppLog;

import app.stats.SinglePlayerStatsDb;

import callbacks.QuestListener;

import com.facebook.internal.h_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.ek;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import app.net.protocol.ResultCode;
import app.net.protocol.Transport;
import app.net.protocol.PacketType;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PlayerAccountUpdatePacket;

import software.torrozo.rebellious.views.GameView;

/**
 * Besides the client's listener interfaces it takes clicks, touches and sensor readings. onResume
 * adds this activity to seven of the client's listener sets and to messageQueue, and onPause
 * removes it from those same sets.
 */
public class MainActivity extends w_2 implements View.OnClickListener, View.OnTouchListener, StatusListener, ChatListener,
        MessageListener, UiListener, RoomListener, GameStateListener, GameListener, PurchaseListener, ArenaListener,
        SensorEventListener {
    /**
     * Message listener used while no screen listens for chat messages.
     */
    public static final FalseCallback emptyCallbacks = new FalseCallback();
    /**
     * Default QuestListener held by currentGameState from construction, so that field starts
     * non-null.
     */
    public static final D2.i_2 emptyGameState = new D2.i_2(14);
    /**
     * Set when a permission request starts from screen 40. While set, onPause keeps the connection
     * open behind an idle timer (60 seconds unless a reward delay applies), and onResume returns
     * to screen 40 and then clears the flag.
     */
    public boolean permissionsFromArena;
    /**
     * Drawing surface for the game. onCreate attaches the touch controller to it,
     * onConfigurationChanged sizes the controller from it, and onPause, pauseGame and onResume
     * pause or resume it.
     */
    public GameView gameView;
    /**
     * Chat overlay found by id in onCreate. The chat button opens it; hideChatFragment closes it
     * on back, on most screen switches and when the top controls are hidden.
     */
    public GameChatFragment chatFragment;
    /**
     * Status line under showStatus, which hides it for null text.
     */
    public TextView statusText;
    public ImageButton chatButton;
    public ImageButton playButton;
    public ImageButton actionButton;
    public LinearLayout buttonContainer;
    public ImageView logoView;
    /**
     * The last toast shown, kept so showToast can cancel it before the next one appears.
     */
    public Toast currentToast;
    /**
     * Default display, read by onSensorChanged for the rotation used to remap the accelerometer
     * axes.
     */
    public Display display;
    /**
     * Entries of the mode spinner. onCreate and the in-match branch of switchScreen reset it so
     * that the spectate prompt is the only entry.
     */
    public ArrayAdapter spinnerAdapter;
    public String appVersionName;
    public RelativeLayout topControls;
    public RelativeLayout leftPanel;
    public RelativeLayout bottomBar;
    public ImageButton sideButton;
    public Spinner modeSpinner;
    /**
     * The only settings object. The constructor fills defaults, onCreate overwrites them from
     * preferences, and switchScreen writes them back through savePreferences when leaving certain
     * screens.
     */
    public final GameSettings settings;
    /**
     * Network client built with this activity. It is handed the stored login ticket on connect, on
     * reset and after a successful sign-in.
     */
    public final GameClient gameClient;
    /**
     * Per-sender chat log. onChatMessage appends to it under its own lock, sign-in and disconnect
     * clear it, and onDestroy unlinks its owner.
     */
    public final PayloadHandler eventDispatcher;
    /**
     * Single-player stats store, handed to loadStats in onCreate and closed as the last step of
     * onDestroy.
     */
    public final SinglePlayerStatsDb lifecycleHook;
    public final Set clientListeners;
    /**
     * Emptied by the switchScreen branch for Y_2.f value 1, together with the rest of the session
     * teardown there.
     */
    public final Set activeListeners;
    /**
     * Error sink and listener list. Failed web requests pass it to StringFormat.showError, and
     * onResume and onPause add and remove this activity as its listener.
     */
    public final ClanLog messageQueue;
    /**
     * Starts at -1, and both a successful sign-in and a disconnect put it back to -1.
     */
    public final AtomicLong lastUpdateMillis;
    /**
     * Account web API. Its single-thread executor is created in the constructor and shut down in
     * onDestroy, which then clears its activity link.
     */
    public final AccountApi webApi;
    /**
     * Receives touch, generic motion, key and tilt input. onCreate, onKeyDown and onSensorChanged
     * lock it while they read or change its state.
     */
    public final JoystickController touchController;
    /**
     * Created only to be handed to the AdManager.
     */
    public final R2.e_2 sensorHelper;
    public final AdManager adManager;
    /**
     * Billing wrapper. Its purchaseInProgress flag makes onPause keep the connection alive for 60
     * seconds, and makes onResume leave screen 29 for 28.
     */
    public final PurchaseManager billingManager;
    public final ConcurrentLinkedQueue pendingRequests;
    public final ConcurrentLinkedQueue pendingResults;
    public final ConcurrentLinkedQueue pendingEvents;
    public final ConcurrentLinkedQueue pendingMessages;
    /**
     * Sound manager. onCreate loads its sounds; onDestroy stops its player thread and releases its
     * sound pool.
     */
    public final SoundManager audioPlayer;
    /**
     * Guards the idle timer.
     */
    public final Object timerLock;
    /**
     * Bluetooth host session. When both this and localSession are null there is no Bluetooth
     * session, which is the condition for pausing a local game for an ad; in local mode the
     * in-game chat controls need one of them.
     */
    public BluetoothHostSession hostSession;
    /**
     * Client side of a Bluetooth game. startGame sends encoded packets through it when no local
     * GameLoop runs, and releaseSession disconnects it while holding its own lock.
     */
    public BluetoothConnectionManager localSession;
    public final AtomicInteger nextRequestId;
    /**
     * Set when a permission request starts from screen 14. While this flag or
     * permissionsFromDeviceList is set, onPause neither pauses nor stops the game, and onResume
     * returns to screen 14 (or 47 for the device-list flag).
     */
    public boolean permissionsFromBluetooth;
    public boolean permissionsFromDeviceList;
    /**
     * Receives each accepted chat message after it is logged. It starts as emptyCallbacks and is
     * volatile because chat arrives through the client while screens replace it.
     */
    public volatile ChatListener currentListener;
    public volatile QuestListener currentGameState;
    /**
     * Locally hosted game loop. startGame enqueues packets into it, onPause and switchScreen pause
     * it for ads, resetAdState resumes it, and releaseSession stops and drops it.
     */
    public Config activeGame;
    public gamemode.GameMode currentGameType;
    /**
     * Friend id that switchScreen passes to the friend chat fragment under the argument key
     * "friendID".
     */
    public int selectedFriendId;
    public String pendingNameInput;
    public String pendingToken;
    public int previousScreen;
    public boolean permissionsFromOnlineMenu;
    public int navigationStep;
    /**
     * Highlight state of the side button, changed only through setSideButtonState.
     */
    public boolean sideButtonOn;
    /**
     * Code of the screen on show, 1 at start. switchScreen updates it only at the end of a real
     * switch, so tests inside that method still see the screen being left.
     */
    public int currentScreen;
    /**
     * Player that the action button challenges when it is in its challenge mode.
     */
    public int challengeTargetId;
    public final ToastNotifier pendingRunnable;
    public int stateBeforeLogin;
    public long lastTickMillis;
    /**
     * Selects what the action button does; onClick reads it through Y_2.f. It starts at 1.
     */
    public int actionButtonMode;
    /**
     * The coins at stake in the arena last requested (tickets times the mode's factor); the toast
     * for a won arena shows them.
     */
    public int pendingSpinnerIndex;
    /** Set once a single-player game's stats are stored (ResultTask mode 3). */
    public boolean backgroundAudioStarted;
    /**
     * When true, the play button opens the game browser; when false, it shows a dialog that
     * explains unavailableReason.
     */
    public boolean playEnabled;
    /**
     * Timer used to pause and disconnect an idle user.
     */
    public volatile Timer idleTimer;
    /**
     * True from the end of onPause until the start of onResume. switchScreen and hideSystemUi do
     * nothing while it is set.
     */
    public boolean paused;
    /**
     * Set when a local game is paused for an ad, either in onPause or by an ad break in
     * switchScreen. resetAdState clears it only when no Bluetooth session exists, and onResume
     * shows the paused-for-ad status while it is set.
     */
    public boolean waitingForAd;
    /**
     * pauseGame calls i2.a_2.b() only while this is set, then clears it.
     */
    public boolean discoveryActive;
    public ArrayList spinnerItems;
    /** Avatars newly unlocked in the avatar shop. */
    public final ArrayList collisions = new ArrayList();
    /** Whether the server holds mail for the player (the alerts' ServerMail). */
    public final MailStatus mailStatus = new MailStatus();
    /**
     * Receives every activity result, after onActivityResult has handled a sign-in result.
     */
    public h_2 activityResultHandler;
    public String unavailableReason;
    /**
     * Nesting counter for switchScreen, raised on entry and lowered in its finally block.
     * showScreen runs a request at once only when it is 1 and the caller is on the main thread.
     */
    public int navigationDepth;
    /**
     * Together with adManager.adType it picks a shorter idle delay in onPause.
     */
    public boolean rewardAvailable;
    public boolean pendingWarningDialog;
    /**
     * Gives a 30-second idle delay in onPause when no ad reward is pending; onResume clears it.
     */
    public boolean rewardGranted;
    /**
     * Broadcast receiver that releaseSession unregisters and drops.
     */
    public com.facebook.internal.c facebookReceiver;
    /**
     * Launched by checkAndRequestPermissions with an array of permission names. Its results go to
     * MainActivityCallback mode 2.
     */
    public final d signInLauncher;
    /**
     * Second launcher; its results go to MainActivityCallback mode 3.
     */
    public final d permissionLauncher;

    /**
     * Every helper is built here, before onCreate, which lets the fields be final and ready for
     * the first lifecycle callback. The settings get defaults, and onCreate's preference reads
     * then replace them one at a time.
     */
    public MainActivity() {
        GameSettings s = new GameSettings();
        // Fresh stats with an empty purchased-avatar set, one TotalStats per mode and an overall
        // total. statsByMode below points at these same objects, so an update made through either
        // path is seen by both.
        StatsCache temp = new StatsCache();
        temp.purchasedAvatars = new HashSet<>();
        temp.overallStats = new TotalStats();
        temp.ffaStats = new TotalStats();
        temp.ffaClassicStats = new TotalStats();
        temp.teamsStats = new TotalStats();
        temp.teamsTimeStats = new TotalStats();
        temp.ctfStats = new TotalStats();
        temp.dominationStats = new TotalStats();
        temp.ffaTimeStats = new TotalStats();
        temp.survivalStats = new TotalStats();
        temp.soccerStats = new TotalStats();
        s.stats = temp;
        s.statsByMode = new HashMap<>();
        s.soundEnabled = true;
        s.playerAlias = "";
        s.namesEnabled = false;
        s.avatarsEnabled = false;
        s.buttonMode = Side.LEFT;
        s.controlMode = StickMode.NORMAL;
        s.region = Region.US_EAST;
        s.multiPlayerAvatar = s.singlePlayerAvatar = Avatar.NONE;
        s.gameMode = GameMode.FFA;
        s.gameSize = Size.NORMAL;
        s.theme = BackgroundStyle.SPACE_DARK;
        s.bordersEnabled = false;
        s.controlSize = 50;
        s.controlMargin = 40;
        s.upgradeSize = 50;
        s.difficulty = Difficulty.EASY;
        s.numberPlayersSP = 18;
        s.delayDisconnect = true;
        s.maxPlayersPub = 7;
        s.maxPlayersChat = 20;
        s.maxPlayersPriv = 21;
        s.minPlayersPriv = 7;
        s.pubGameName = "";
        s.privGameName = "";
        s.chatName = "";
        s.loginTicket = null;
        s.accountName = "";
        s.googleProfilePicURL = null;
        s.userSignedInToGoogle = false;
        s.dontShowFindingGroupsWarning = false;
        s.specialEffectsEnabled = true;
        s.inGameChatEnabled = true;
        s.desiredStatus = PresenceStatus.ONLINE;
        s.clanName = null;
        s.showClanNames = true;
        s.showLevels = true;
        s.chatMode = RoomType.PUBLIC;
        s.clanRole = ClanRole.INVALID;
        s.gameDuration = 300;
        s.colorBlind = false;
        s.dontShowFFAClassicRules = false;
        s.clanWarMode = ClanWarMode.ALL;
        s.arenaMode = ArenaMode.ONE_V_ONE;
        s.teamArenaSize = ArenaSize.TWO_V_TWO;
        s.clanWarSize = Size.TINY;
        s.showAllClanWars = true;
        s.controlOpacity = 1.0f;
        s.desiredLocaleLanguage = null;
        s.desiredLocaleCountry = null;
        s.useCustomAvatar = false;
        s.mayhem = false;
        s.challengesEnabled = true;
        s.currentFBToken = "";
        s.lastSentFBToken = "";

        // Back-link so the settings can reach the activity.
        s.activity = this;
        HashMap map = new HashMap<>();
        s.statsByMode = map;
        // HashMap accepts a null key, so a lookup with no mode yields the overall stats.
        map.put(null, temp.overallStats);
        map.put(GameMode.FFA, temp.ffaStats);
        map.put(GameMode.FFA_CLASSIC, temp.ffaClassicStats);
        map.put(GameMode.CTF, temp.ctfStats);
        map.put(GameMode.DOMINATION, temp.dominationStats);
        map.put(GameMode.TEAMS, temp.teamsStats);
        map.put(GameMode.TEAMS_TIME, temp.teamsTimeStats);
        map.put(GameMode.FFA_TIME, temp.ffaTimeStats);
        map.put(GameMode.SURVIVAL, temp.survivalStats);
        map.put(GameMode.SOCCER, temp.soccerStats);
        settings = s;

        gameClient = new GameClient(this);
        PayloadHandler e = new PayloadHandler(3);
        // The dispatcher starts with an empty target list and this activity as owner; onDestroy
        // sets the owner back to null.
        e.target = new ArrayList<>();
        e.owner = this;
        eventDispatcher = e;

        lifecycleHook = new SinglePlayerStatsDb(this, 1);

        clientListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
        activeListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
        messageQueue = new ClanLog();
        lastUpdateMillis = new AtomicLong(-1L);
        AccountApi api = new AccountApi();
        api.signedIn = false;
        // A single thread runs every web request in the order submitted; onDestroy interrupts it
        // and waits up to a second.
        api.executor = Executors.newSingleThreadExecutor();
        api.activity = this;
        webApi = api;

        // The controller shares the same settings and client instances, so changes to control
        // size, side or mode made through settings reach it directly.
        touchController = new JoystickController(settings, gameClient, this);

        sensorHelper = new R2.e_2(19);

        adManager = new AdManager(this, sensorHelper);

        PurchaseManager b = new PurchaseManager();
        b.purchaseInProgress = false;
        b.billingClient = null;
        b.pendingPurchase = null;
        b.context = this;
        billingManager = b;

        pendingRequests = new ConcurrentLinkedQueue<>();
        pendingResults = new ConcurrentLinkedQueue<>();
        pendingEvents = new ConcurrentLinkedQueue<>();
        pendingMessages = new ConcurrentLinkedQueue<>();

        audioPlayer = new SoundManager();

        timerLock = new Object();

        hostSession = null;
        localSession = null;

        nextRequestId = new AtomicInteger(1);
        permissionsFromBluetooth = false;
        permissionsFromDeviceList = false;
        // Both listeners start as default objects rather than null, so callbacks that arrive
        // before a screen registers still have a target.
        currentListener = emptyCallbacks;
        currentGameState = emptyGameState;
        activeGame = null;
        currentGameType = gamemode.GameMode.PRIVATE_GAME;
        selectedFriendId = -1;
        pendingNameInput = "";
        pendingToken = null;
        // The previous, current and pre-login screen codes all start at 1.
        previousScreen = 1;
        permissionsFromOnlineMenu = false;
        navigationStep = 0;
        sideButtonOn = false;
        currentScreen = 1;
        challengeTargetId = -1;
        pendingRunnable = new ToastNotifier(this, 0);
        stateBeforeLogin = 1;
        lastTickMillis = 0L;
        // Action mode 1 and play allowed by default; onCreate still hides both buttons until a
        // screen shows them.
        actionButtonMode = 1;
        playEnabled = true;
        idleTimer = null;
        paused = false;
        waitingForAd = false;
        discoveryActive = false;
        spinnerItems = null;
        activityResultHandler = null;
        unavailableReason = "";
        navigationDepth = 0;
        rewardAvailable = false;
        pendingWarningDialog = false;
        rewardGranted = false;
        facebookReceiver = null;
        // Both launchers are created in the constructor, before the activity starts, from G_2
        // objects with arguments 1 and 3 and MainActivityCallback modes 2 and 3.
        signInLauncher = (d) P(new androidx.fragment.app.G_2(1), new MainActivityCallback(this, 2));
        permissionLauncher = (d) P(new androidx.fragment.app.G_2(3), new MainActivityCallback(this, 3));

        // The web API starts on the host name (no address fallback), under the class lock.
        synchronized (AccountApi.class) {
            // The static flag is shared by every AccountApi instance and is written under the
            // class lock.
            AccountApi.enabled = false;
        }
    }

    /**
     * Only a Y_2.f(state) of 5 has an effect: ToastNotifier mode 2 on the UI thread. Every other
     * state is ignored.
     */
    @Override
    public final void onHit(int state) {
        if (Y_2.f(state) == 5) {
            runOnUiThread(new ToastNotifier(this, 2));
        }
    }

    /**
     * A successful sign-in first drops the per-account state left from before and then uses the
     * new ticket. A false result changes nothing.
     */
    @Override
    public final void onSignedInChanged(boolean success) {
        if (success) {
            eventDispatcher.clearEntries();
            lastUpdateMillis.set(-1L);
            GameSession game = gameClient.getCurrentGame();
            // The four counters are zeroed together under statsLock, so a reader that holds the
            // same lock never sees a half-reset set.
            synchronized (game.statsLock) {
                game.statsActive = false;
                game.statsStart = 0L;
                game.statsCount = 0;
                game.statsTotal = 0L;
            }
            // The client gets the ticket first; then alerts are fetched with it, without a
            // callback.
            gameClient.setTicket(settings.loginTicket);
            fetchAlerts(settings.loginTicket, null);
        }
    }

    /**
     * Only messages that must wait for the user are shown, through MainActivityTask mode 0 on the
     * UI thread; others are dropped here. onActivityResult reports sign-in failures through this
     * method with waitForUser true.
     */
    @Override
    public final void onMessage(String caption, String message, boolean waitForUser) {
        if (waitForUser) {
            runOnUiThread(new MainActivityTask(this, caption, message, 0));
        }
    }

    /**
     * Clears what belongs to the account: chat entries, the last-update time, the custom-avatar
     * flag, the static background bitmap and the ads-removed flag.
     */
    @Override
    public final void onDisconnected() {
        eventDispatcher.clearEntries();
        lastUpdateMillis.set(-1L);
        gameClient.disconnect();
        settings.useCustomAvatar = false;
        GameView.backgroundBitmap = null;
        adManager.adsRemoved = false;
    }

    /**
     * Only the code is forwarded, to ActivityTask mode 4 on the UI thread; member id, name, clan,
     * chat mode and role are not used.
     */
    @Override
    public final void onRoomUpdate(int code, int memberId, String name, String clan, RoomType chatMode, ClanRole role) {
        runOnUiThread(new ActivityTask(code, 4, this));
    }

    /**
     * The turn code goes to ActivityTask mode 0 on the UI thread.
     */
    @Override
    public final void onTurn(int code) {
        runOnUiThread(new ActivityTask(code, 0, this));
    }

    /**
     * A successful join needs no UI here; any other result is shown through DispatchTask mode 17.
     */
    @Override
    public final void onJoinResult(int code, ArenaState arena, JoinResult result) {
        if (result == JoinResult.OK) {
            return;
        }
        runOnUiThread(new DispatchTask(this, 17, result));
    }

    /**
     * ActivityTask mode 3 gets the code; the member details are not used.
     */
    @Override
    public final void onMemberRemoved(int code, int playerId, String name, String clan) {
        runOnUiThread(new ActivityTask(code, 3, this));
    }

    @Override
    public final void onRoomList(ArrayList arenas, int count, ArenaState arena, boolean complete) {}

    @Override
    public final void onGameStateChanged(GameState war, int arena, int level, int extraLevels, int gameSize) {}

    /**
     * ActivityTask mode 2 gets the friend event code.
     */
    @Override
    public final void onFriendEvent(int code) {
        runOnUiThread(new ActivityTask(code, 2, this));
    }

    /**
     * Accepts only messages this account sent or received. With account 12, sender 5 and recipient
     * 12 are logged and true is returned, while sender 5 and recipient 7 return false untouched.
     * Accepted text is appended to the sender's entry and then offered to currentListener; if that
     * listener returns false, markCompleted is called for the sender.
     */
    @Override
    public final boolean onChatMessage(String message, int senderId, int recipientId) {
        if (recipientId != webApi.getAccountId() && senderId != webApi.getAccountId()) {
            return false;
        }
        PayloadHandler log = eventDispatcher;
        // Appends lock the dispatcher object itself.
        synchronized (log) {
            log.getOrCreateEntry(senderId).append(message);
        }
        if (!currentListener.onChatMessage(message, senderId, recipientId)) {
            eventDispatcher.markCompleted(senderId);
        }
        return true;
    }

    /**
     * onError and onNotice behave the same: the text becomes a toast through ToastRunnable mode 0
     * on the UI thread.
     */
    @Override
    public final void onError(String text) {
        runOnUiThread(new ToastRunnable(this, text, 0));
    }

    @Override
    public final void onNotice(String text) {
        runOnUiThread(new ToastRunnable(this, text, 0));
    }

    /**
     * Maps the client's state, through Y_2.f, to a screen: 0 to 2, 1 to 42, 2 to 4, 3 to 3, 4 to
     * 5, 6 to 9, 7 to 11, 8 to 8 and 9 to 6; other values show nothing. onResume calls this to
     * restore the screen that matches the client's state.
     */
    @Override
    public final void onReset(int state) {
        switch (Y_2.f(state)) {
            case 0:
                showScreen(2);
                break;
            case 1:
                showScreen(42);
                break;
            case 2:
                showScreen(4);
                break;
            case 3:
                showScreen(3);
                break;
            case 4:
                showScreen(5);
                break;
            case 5: {
                // For 5, menu screen 7 is shown unless the current screen is one of the 25 codes
                // listed, so that state does not pull the user off those screens. For example, on
                // screen 18 nothing happens, and on screen 2 screen 7 is shown.
                int screen = currentScreen;
                if (screen != 18 && screen != 44 && screen != 40 && screen != 28 && screen != 21 && screen != 13
                        && screen != 22 && screen != 19 && screen != 20 && screen != 24 && screen != 35 && screen != 46
                        && screen != 41 && screen != 25 && screen != 12 && screen != 10 && screen != 33 && screen != 29
                        && screen != 31 && screen != 32 && screen != 34 && screen != 27 && screen != 38 && screen != 37
                        && screen != 36) {
                    showScreen(7);
                }
                break;
            }
            case 6:
                showScreen(9);
                break;
            case 7:
                showScreen(11);
                break;
            case 8:
                showScreen(8);
                break;
            case 9:
                showScreen(6);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onMemberAdded(int code, int playerId, String name, String clan) {
        runOnUiThread(new ActivityTask(code, 5, this));
    }

    /**
     * The previous toast is cancelled so messages replace each other instead of queuing; like any
     * Toast, it needs the UI thread.
     */
    public final void showToast(int duration, String text) {
        Toast toast = currentToast;
        if (toast != null) {
            toast.cancel();
        }
        (currentToast = Toast.makeText(this, text, duration)).show();
    }

    /**
     * Each new connection hands the stored login ticket to the client again; the ticket is null
     * when none was saved.
     */
    @Override
    public final void onConnected() {
        String ticket = settings.loginTicket;
        gameClient.setTicket(ticket);
    }

    /**
     * Hides the chat overlay only when chatFragment.o0() is true, and throws IllegalStateException
     * if the fragment belongs to another manager. The button row is made visible in every case, so
     * the call in onCreate also reveals the buttons.
     */
    public final void hideChatFragment() {
        if (chatFragment.o0()) {
            K_2 fm = b0();
            androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            t_2 fragment = chatFragment;
            K_2 fragmentManager = fragment.G;
            if (fragmentManager != null && fragmentManager != ft.q) {
                throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                        + fragment.toString() + " is already attached to a FragmentManager.");
            }
            ft.c(new androidx.fragment.app.T_2(4, fragment));
            ft.g(true);
            // The logo is hidden (8 is View.GONE) whenever the chat is closed here.
            logoView.setVisibility(8);
        }
        buttonContainer.setVisibility(0);
    }

    /**
     * Shows a progress dialog while the server verifies the given token.
     */
    public final void showProgressAndRequest(String idToken, int operation, VerifyCallback ui) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle(getString(R.string.verifying));
        progress.setMessage(getString(R.string.please_wait));
        progress.setIndeterminate(true);
        // The user cannot dismiss this dialog. It is shown before verifyToken sends the request
        // and is handed to VerifyHandler together with the caller's callback.
        progress.setCancelable(false);
        VerifyHandler onResponseHandler = new VerifyHandler(this, progress, ui, 0);
        progress.show();
        webApi.verifyToken(idToken, operation, onResponseHandler);
    }

    /**
     * Asks for a new name. OK passes the text field to ConfirmClickListener3 mode 0, and Cancel
     * just closes.
     */
    public final void showSetNameDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.set_name_title));
        EditText input = new EditText(this);
        // Input type 1 is plain text.
        input.setInputType(1);
        alert.setView(input);
        alert.setPositiveButton(getString(R.string.ok), new ConfirmClickListener3(this, input, 0));
        alert.setNegativeButton(getString(R.string.dialog_cancel), null);
        Dialog dialog = alert.create();
        // Keep the dialog from taking focus until shown so the system bars stay hidden
        dialog.getWindow().setFlags(8, 8);
        dialog.show();
        // Copies the activity's system UI flags onto the dialog so the bars stay hidden, then
        // clears the not-focusable flag so the text field can take input.
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(8);
    }

    /**
     * Registers for the first accelerometer (sensor type 1) at rate 1, the game rate. On a device
     * without one, get(0) throws; that is caught and logged, and no tilt input arrives. onResume
     * and switchScreen call this, and onPause and switchScreen unregister.
     */
    public final void registerTiltSensor() {
        try {
            SensorManager sm = (SensorManager) getSystemService("sensor");
            sm.registerListener(this, sm.getSensorList(1).get(0), 1);
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Same as onConnected: the client gets the stored ticket again.
     */
    @Override
    public final void onReset() {
        String ticket = settings.loginTicket;
        gameClient.setTicket(ticket);
    }

    /**
     * Posts a form-encoded body to GetAlerts. With ticket "a+b" and version "2.1" the body is
     * "Game=Rebellious&Ticket=a%2Bb&ClientVersion=2.1&Version=41". Dispatcher mode 15 is given an
     * I0.d that wraps the callback, which may be null. A null ticket makes URLEncoder throw, and
     * the error is reported to messageQueue instead of being sent.
     */
    public final void fetchAlerts(String ticket, AlertsCallback callback) {
        I0.d handler = new I0.d(this, 2, callback);
        AccountApi api = webApi;
        try {
            String params = "Game=Rebellious&Ticket=" + URLEncoder.encode(ticket, "UTF-8") + "&ClientVersion="
                    + api.activity.appVersionName;
            api.postRequest("/api/account/GetAlerts", params + "&Version=41", 1, new Dispatcher(api, 15, handler));
        } catch (Exception e) {
            StringFormat.showError(e, new StringBuilder("Failed to alerts stats. "), api.activity.messageQueue);
        }
    }

    /**
     * Requests the given permissions, first explaining why with the given message where Android asks for it.
     * Returns false if the explanation dialog was shown instead.
     */
    public final boolean checkAndRequestPermissions(String permissionMessage, String[] missingKeys) {
        // A rationale dialog appears only when a message is given and at least one key needs one.
        // The check depends on the SDK level (32 and up, 31, or 23 to 30); below 23, and for
        // POST_NOTIFICATIONS below 33, a key never needs one. The dialog hands the keys to
        // ConfirmClickListener3 mode 1, and false is returned without a request.
        boolean shouldShow;
        if (permissionMessage != null) {
            shouldShow = false;
            for (String key : missingKeys) {
                int sdk = Build.VERSION.SDK_INT;
                boolean rationale;
                if (sdk >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", key)) {
                    if (sdk >= 32) {
                        rationale = u.d.a(this, key);
                    } else if (sdk == 31) {
                        rationale = u.c.b(this, key);
                    } else if (sdk >= 23) {
                        rationale = u.b_2.c(this, key);
                    } else {
                        rationale = false;
                    }
                } else {
                    rationale = false;
                }
                shouldShow |= rationale;
            }
        } else {
            shouldShow = false;
        }
        if (shouldShow) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(android.R.drawable.ic_dialog_alert);
            adb.setTitle(getString(R.string.permissions_title));
            adb.setMessage(permissionMessage);
            adb.setPositiveButton(getString(R.string.ok), new ConfirmClickListener3(this, missingKeys, 1));
            adb.setNegativeButton(getString(R.string.dialog_cancel), null);
            adb.show();
            return false;
        }
        // Records where the request started (screen 7, 14 or 40) so that onPause and onResume can
        // treat the pause caused by the system permission prompt as part of this flow; other
        // screens set no flag.
        int screen = currentScreen;
        if (screen == 7) {
            permissionsFromOnlineMenu = true;
        }
        if (screen == 14) {
            permissionsFromBluetooth = true;
        }
        if (screen == 40) {
            permissionsFromArena = true;
        }
        // Reached with no explanation when permissionMessage is null or no key needs a rationale.
        // Returns true once the request has been issued; its grants reach MainActivityCallback mode 2.
        signInLauncher.launch(missingKeys);
        return true;
    }

    /**
     * Sends the start parameters: arena stats as trophy, participants as classes, scoreToWin as
     * level and gameDuration as timeout. A locally hosted GameLoop receives the packet object;
     * otherwise a Bluetooth client session receives its encoded bytes; with neither, nothing is
     * sent.
     */
    public final void startGame(TotalStats arena, HashSet participants, int scoreToWin, long gameDuration) {
        PlayerAccountUpdatePacket roomInfo = new PlayerAccountUpdatePacket();
        roomInfo.timestamp = gameClient.connection.getLocalPort();
        roomInfo.hasTrophy = true;
        roomInfo.trophy = arena;
        roomInfo.hasClasses = true;
        roomInfo.classes = participants;
        roomInfo.hasLevel = true;
        roomInfo.level = scoreToWin;
        roomInfo.timeout = gameDuration;
        // Only the trophy, classes and level parts are flagged as present.
        roomInfo.hasNames = false;
        roomInfo.hasRank = false;
        roomInfo.hasStats = false;
        roomInfo.hasTimestamp = false;

        GameLoop game = this.activeGame;
        if (game != null) {
            game.enqueue(roomInfo);
        } else {
            BluetoothConnectionManager session = this.localSession;
            if (session != null) {
                session.send(roomInfo.encode(new ExtendedDataOutputStream()));
            }
        }
    }

    @Override
    public final void onLobbyUpdate(String clan, boolean accepted, ClanRole oldRole, int memberId, ClanRole newRole) {}

    /**
     * Same request pattern as fetchAlerts, against SetName, with the stored ticket and the new
     * name both URL-encoded; an ek built with the API and the name is passed along. A null ticket
     * or name is caught and reported to messageQueue.
     */
    public final void setName(String name) {
        AccountApi api = webApi;
        try {
            String params = "Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") + "&Name="
                    + URLEncoder.encode(name, "UTF-8");
            api.postRequest("/api/account/SetName", params + "&Version=41", 1, new ek(api, name, 8, false));
        } catch (Exception e) {
            StringFormat.showError(e, new StringBuilder("Failed to set name. "), api.activity.messageQueue);
        }
    }

    /**
     * Navigates to the supplied screen on the main thread.
     */
    public final void showScreen(int screen) {
        ActivityTask task = new ActivityTask(screen, 6, this);
        // On the main thread inside a switchScreen call (depth 1), runOnUiThread runs the task at
        // once. Any other caller, including the main thread outside switchScreen, posts the task
        // so it runs after the current message instead of inside the current call.
        if (Looper.myLooper() == Looper.getMainLooper() && navigationDepth == 1) {
            runOnUiThread(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Same as showScreen.
     */
    public final void requestScreen(int screen) {
        showScreen(screen);
    }

    public final void showStatus(String status) {
        // 8 is GONE and 0 is VISIBLE; the text is set either way.
        statusText.setVisibility(status == null ? 8 : 0);
        statusText.setText(status);
    }

    public final void setSideButtonState(boolean on, boolean force) {
        // Nothing changes when the state already matches. Turning on is refused while
        // UpgradeFragment.upgradeVisible is true unless force is set; turning off is always
        // allowed. For example, with the upgrade visible, on=true and force=false is ignored,
        // while on=false is applied.
        if (this.sideButtonOn != on && (!UpgradeFragment.upgradeVisible || force || !on)) {
            this.sideButtonOn = on;
            sideButton.setBackgroundResource(on ? R.drawable.side_button_bg_on : R.drawable.side_button_bg);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Request 9001 carries a sign-in result. Missing data counts as cancelled; extras without
        // an account use their status, or cancelled; an account gets a success status.
        if (requestCode == 9001) {
            AccountApi api = webApi;
            Status canceled = Status.v;
            U1.c result;
            if (data == null) {
                result = new U1.c(null, canceled);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedIn = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (signedIn == null) {
                    result = new U1.c(null, status != null ? status : canceled);
                } else {
                    result = new U1.c(signedIn, Status.t);
                }
            }
            Status resultStatus = result.p;
            GoogleSignInAccount resultAccount;
            tasks.Camera task;
            // The task is built as a success only when resultStatus.p is at most 0 and an account
            // is present; otherwise it is built as a failure from the status, and the Z1.d catch
            // below handles it.
            if (resultStatus.p <= 0 && (resultAccount = result.q) != null) {
                task = D2.b_2.f(resultAccount);
            } else {
                task = D2.b_2.e(F_2.n(resultStatus));
            }
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) task.i(Z1.d.class);
                try {
                    // Forces the photo size query to 256: "photo.jpg?sz=96" becomes
                    // "photo.jpg?sz=256", and a link without it gets "?sz=256" appended at the
                    // end. A missing photo throws and is logged, and sign-in still goes on to
                    // googleLogin.
                    api.activity.settings.googleProfilePicURL = account.u.toString().replaceFirst("(\\?sz=[0-9]+)|$", "?sz=256");
                } catch (Exception e) {
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
                api.googleLogin(account.r);
            } catch (Z1.d e) {
                // On failure signedIn is reset so back navigation works again, and the error
                // waits for the user.
                api.signedIn = false;
                api.activity.onMessage("signInResult failed code=" + e.p.p + " / " + e.getMessage(), e.toString(), true);
            }
        }
        // Every result, 9001 included, is passed on to activityResultHandler when one is set.
        h_2 handler = activityResultHandler;
        if (handler != null) {
            handler.a(requestCode, responseCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        // An open chat overlay is closed first and the press goes no further. Otherwise the target
        // comes from Y_2.f(currentScreen): many entries go to a returnScreen static that
        // switchScreen stored when that screen was entered, and values not listed go to screen 2.
        if (chatFragment.o0()) {
            hideChatFragment();
            return;
        }
        switch (Y_2.f(currentScreen)) {
            case 1:
                // This is the only entry that calls super.onBackPressed, after b0().M(), so the
                // default back handling runs from this screen alone.
                b0().M();
                super.onBackPressed();
                break;
            case 2:
                showScreen(2);
                break;
            case 3:
                showScreen(2);
                break;
            case 4:
                showScreen(2);
                break;
            // In client state 9 or 10, a GROUP_LOBBY_LEAVE packet with the local port id is sent,
            // all under the client lock; the screen does not change here.
            case 5: {
                GameClient client = gameClient;
                synchronized (client) {
                    int state = client.state;
                    if (state == 9 || state == 10) {
                        // Tell the group lobby that we left
                        ExtendedDataOutputStream writer = new ExtendedDataOutputStream();
                        Transport connection = client.connection;
                        int id = connection.getLocalPort();
                        byte[] bytes = null;
                        try {
                            Packet.writeHeaderWithInt(writer, PacketType.GROUP_LOBBY_LEAVE, id);
                            bytes = writer.bytes.toByteArray();
                        } catch (Exception e) {
                            AppLog.log(Level.SEVERE, "Exception occurred writing data. " + e.toString(), e);
                        }
                        connection.send(bytes);
                    }
                }
                break;
            }
            // In client states 6 and 8, leaving needs confirmation, with ActivityActionListener
            // mode 7 on yes; in any other state back goes straight to screen 2.
            case 6: {
                int state = gameClient.state;
                if (state != 8 && state != 6) {
                    showScreen(2);
                    break;
                }
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.are_you_sure))
                        .setMessage(getString(R.string.leave_game_confirm))
                        .setPositiveButton(getString(R.string.dialog_yes), new ActivityActionListener(this, 7))
                        .setNegativeButton(getString(R.string.dialog_no), null)
                        .show();
                break;
            }
            case 7:
                showScreen(5);
                break;
            case 8:
                showScreen(7);
                break;
            case 9:
                showScreen(SettingsFragment.returnScreen);
                break;
            case 10:
                showScreen(7);
                break;
            case 11:
                showScreen(7);
                break;
            case 12:
                // Applies only while webApi.signedIn is false; otherwise back is ignored on this
                // screen.
                if (!webApi.signedIn) {
                    showScreen(AccountFragment.returnScreen);
                }
                break;
            case 13:
                showScreen(2);
                break;
            case 14:
            case 15:
            case 16:
                showScreen(5);
                break;
            case 17:
                showScreen(7);
                break;
            case 18:
                showScreen(ClanListFragment.returnScreen);
                break;
            case 19:
                showScreen(GameModeFragment.returnScreen);
                break;
            case 20:
                showScreen(7);
                break;
            case 21:
                showScreen(ClanFragment2.returnScreen);
                break;
            case 22:
                showScreen(FriendChatFragment.returnScreen);
                break;
            case 23:
                showScreen(13);
                break;
            case 24:
                showScreen(ClanInfoFragment.returnScreen);
                break;
            case 25:
                showScreen(2);
                break;
            case 26:
                showScreen(GameSettingsFragment2.returnScreen);
                break;
            case 27:
                showScreen(RemoveAdsFragment.returnScreen);
                break;
            case 28:
                showScreen(28);
                break;
            case 29:
                showScreen(28);
                break;
            case 30:
                showScreen(28);
                break;
            case 31:
                showScreen(28);
                break;
            case 32:
                showScreen(7);
                break;
            case 33:
                showScreen(ArenaFragment.returnScreen);
                break;
            case 34:
                showScreen(24);
                break;
            case 35:
                showScreen(TeamArenaFragment.returnScreen);
                break;
            case 36:
                showScreen(ItemListFragment.returnScreen);
                break;
            case 37:
                showScreen(37);
                break;
            case 38:
                showScreen(22);
                break;
            case 39:
                showScreen(18);
                break;
            case 40:
                showScreen(24);
                break;
            case 41:
                showScreen(2);
                break;
            case 42:
                showScreen(24);
                break;
            case 43:
                showScreen(11);
                break;
            case 44:
                showScreen(2);
                break;
            case 45:
                showScreen(35);
                break;
            case 46:
                showScreen(14);
                break;
            default:
                showScreen(2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The reverse of hideChatFragment: checks that the fragment belongs to this manager, opens
        // the overlay, refreshes its action button and hides the logo and the button row.
        if (v == chatButton) {
            K_2 fm = b0();
            androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            t_2 fragment = chatFragment;
            K_2 fragmentManager = fragment.G;
            if (fragmentManager != null && fragmentManager != ft.q) {
                throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                        + fragment.toString() + " is already attached to a FragmentManager.");
            }
            ft.c(new androidx.fragment.app.T_2(5, fragment));
            ft.g(true);
            chatFragment.refreshActionButton();
            logoView.setVisibility(8);
            buttonContainer.setVisibility(8);
        } else if (v == sideButton) {
            // The highlight is cleared without force, which is always allowed for off, before
            // screen 44 is requested.
            setSideButtonState(false, false);
            showScreen(44);
        } else if (v == playButton) {
            if (playEnabled) {
                GameBrowserFragment.viewMode = 5;
                showScreen(21);
            } else {
                AlertDialog.Builder adb = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.play_unavailable_title));
                // If the format string and the reason do not match, String.format throws and the
                // message stays "ERROR". Accept runs ActivityActionListener mode 8 and Decline
                // runs mode 0.
                String format = getString(R.string.play_unavailable_format);
                Object[] args = {unavailableReason};
                String message = "ERROR";
                try {
                    message = String.format(format, args);
                } catch (Exception ignored) {
                }
                adb.setMessage(message)
                        .setPositiveButton(getString(R.string.accept), new ActivityActionListener(this, 8))
                        .setNegativeButton(getString(R.string.decline), new ActivityActionListener(this, 0))
                        .show();
            }
        } else if (v == actionButton) {
            // Mode 0 opens screen 34. Mode 1 sends the client's pending packet, if any, and clears
            // packetPending under the client lock. Mode 2 sends a challenge to challengeTargetId
            // with the mayhem setting. The button hides itself after every mode.
            int mode = Y_2.f(actionButtonMode);
            if (mode != 0) {
                if (mode != 1) {
                    if (mode == 2) {
                        gameClient.requestPlayerInfo(ChallengeAction.CHALLENGE, challengeTargetId, settings.mayhem);
                    }
                } else {
                    GameClient client = gameClient;
                    synchronized (client) {
                        byte[] packet = client.pendingData;
                        if (packet != null) {
                            client.packetPending = false;
                            client.connection.send(packet);
                        }
                    }
                }
            } else {
                showScreen(34);
            }
            actionButton.setVisibility(8);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Rotation and size changes resize the controller to the game view and redo the control
        // layout.
        super.onConfigurationChanged(configuration);
        JoystickController controller = touchController;
        if (controller != null) {
            controller.setSize(gameView.getWidth(), gameView.getHeight());
        }
        updateLayout();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Replaces the main thread's StrictMode policy with one that permits network access there.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        if (com.facebook.x_2.p.get()) {
            com.facebook.x_2.h = false;
        }
        GameSettings s = settings;
        // Activity-private preferences (mode 0). Each setting is read in its own try, so a bad or
        // wrongly typed entry leaves only that setting at its constructor default.
        SharedPreferences preferences = getPreferences(0);
        try {
            s.loginTicket = preferences.getString("loginTicket", null);
        } catch (Exception ignored) {}
        try {
            s.soundEnabled = preferences.getBoolean("soundEnabled", true);
        } catch (Exception ignored) {}
        try {
            s.currentFBToken = preferences.getString("currentFBToken", "");
        } catch (Exception ignored) {}
        try {
            s.lastSentFBToken = preferences.getString("lastSentFBToken", "");
        } catch (Exception ignored) {}
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // With no saved alias, a name such as "Blob 4821" is built from a random number
            // between 0 and 99998, seeded with the clock.
            s.playerAlias = preferences.getString("playerAlias", "Blob " + new Random(currentTimeMillis).nextInt(99999));
        } catch (Exception ignored) {}
        try {
            s.namesEnabled = preferences.getBoolean("namesEnabled", false);
        } catch (Exception ignored) {}
        try {
            s.avatarsEnabled = preferences.getBoolean("avatarsEnabled", false);
        } catch (Exception ignored) {}
        try {
            s.bordersEnabled = preferences.getBoolean("bordersEnabled", true);
        } catch (Exception ignored) {}
        try {
            s.controlSize = preferences.getInt("controlSize", 50);
        } catch (Exception ignored) {}
        try {
            s.controlMargin = preferences.getInt("controlMargin", 40);
        } catch (Exception ignored) {}
        try {
            s.numberPlayersSP = preferences.getInt("numberPlayersSP", 18);
        } catch (Exception ignored) {}
        try {
            s.delayDisconnect = preferences.getBoolean("delayDisconnect", true);
        } catch (Exception ignored) {}
        try {
            s.maxPlayersPub = preferences.getInt("maxPlayersPub", 7);
        } catch (Exception ignored) {}
        try {
            s.maxPlayersChat = preferences.getInt("maxPlayersChat", 20);
        } catch (Exception ignored) {}
        try {
            s.maxPlayersPriv = preferences.getInt("maxPlayersPriv", 21);
        } catch (Exception ignored) {}
        try {
            s.minPlayersPriv = preferences.getInt("minPlayersPriv", 7);
        } catch (Exception ignored) {}
        try {
            s.pubGameName = preferences.getString("pubGameName", "");
        } catch (Exception ignored) {}
        try {
            s.privGameName = preferences.getString("privGameName", "");
        } catch (Exception ignored) {}
        try {
            s.chatName = preferences.getString("chatName", "");
        } catch (Exception ignored) {}
        try {
            s.accountName = preferences.getString("accountName", "");
        } catch (Exception ignored) {}
        try {
            s.userSignedInToGoogle = preferences.getBoolean("userSignedInToGoogle", false);
        } catch (Exception ignored) {}
        try {
            s.dontShowFindingGroupsWarning = preferences.getBoolean("dontShowFindingGroupsWarning", false);
        } catch (Exception ignored) {}
        try {
            s.specialEffectsEnabled = preferences.getBoolean("specialEffectsEnabled", true);
        } catch (Exception ignored) {}
        try {
            s.inGameChatEnabled = preferences.getBoolean("inGameChatEnabled", true);
        } catch (Exception ignored) {}
        try {
            s.clanName = preferences.getString("clanName", null);
        } catch (Exception ignored) {}
        try {
            s.showClanNames = preferences.getBoolean("showClanNames", true);
        } catch (Exception ignored) {}
        try {
            s.showLevels = preferences.getBoolean("showLevels", true);
        } catch (Exception ignored) {}
        try {
            // Only the low 16 bits are kept: 300 stays 300, while a stored 40000 becomes -25536.
            s.gameDuration = (short) preferences.getInt("gameDuration", 300);
        } catch (Exception ignored) {}
        try {
            s.colorBlind = preferences.getBoolean("colorBlind", false);
        } catch (Exception ignored) {}
        try {
            s.dontShowFFAClassicRules = preferences.getBoolean("dontShowFFAClassicRules", false);
        } catch (Exception ignored) {}
        try {
            s.showAllClanWars = preferences.getBoolean("showAllClanWars", true);
        } catch (Exception ignored) {}
        try {
            s.controlOpacity = preferences.getFloat("controlOpacity", 1.0F);
        } catch (Exception ignored) {}
        try {
            s.desiredLocaleLanguage = preferences.getString("desiredLocaleLanguage", null);
        } catch (Exception ignored) {}
        try {
            s.desiredLocaleCountry = preferences.getString("desiredLocaleCountry", null);
        } catch (Exception ignored) {}
        try {
            s.useCustomAvatar = preferences.getBoolean("useCustomAvatar", false);
        } catch (Exception ignored) {}
        try {
            s.mayhem = preferences.getBoolean("mayhem", false);
        } catch (Exception ignored) {}
        try {
            // Enum settings are stored by name. A missing key uses the string default given here;
            // an unknown stored name throws in valueOf and keeps the constructor value.
            s.arenaMode = ArenaMode.valueOf(preferences.getString("arenaMode", "ONE_V_ONE"));
        } catch (Exception ignored) {}
        try {
            s.teamArenaSize = ArenaSize.valueOf(preferences.getString("teamArenaSize", "TWO_V_TWO"));
        } catch (Exception ignored) {}
        try {
            s.desiredStatus = PresenceStatus.valueOf(preferences.getString("desiredStatus", "ONLINE"));
        } catch (Exception ignored) {}
        try {
            s.clanWarMode = ClanWarMode.valueOf(preferences.getString("cwMode", "FFA_TIME"));
        } catch (Exception ignored) {}
        try {
            s.clanWarSize = Size.valueOf(preferences.getString("cwSize", "TINY"));
        } catch (Exception ignored) {}
        try {
            s.chatMode = RoomType.valueOf(preferences.getString("chatMode", "PUBLIC"));
        } catch (Exception ignored) {}
        try {
            s.clanRole = ClanRole.valueOf(preferences.getString("clanRole", "INVALID"));
        } catch (Exception ignored) {}
        try {
            // Default region from the time zone offset in whole hours
            int rawOffset = TimeZone.getDefault().getRawOffset() / 3600000;
            // Integer division truncates toward zero. UTC-3:30 gives -3 (SOUTH_AMERICA), UTC+5:30
            // gives 5 (SOUTH_ASIA), UTC+1 gives 1 (EU), UTC-8 gives -8 (US_EAST), and UTC+13 falls
            // through to US_EAST. The raw offset ignores daylight saving, and this guess applies
            // only when no region was saved.
            s.region = Region.valueOf(preferences.getString("region",
                    (rawOffset >= -4 && rawOffset <= -3 ? Region.SOUTH_AMERICA
                    : rawOffset >= -12 && rawOffset <= -5 ? Region.US_EAST
                    : rawOffset >= 5 && rawOffset <= 12 ? Region.SOUTH_ASIA
                    : rawOffset >= -2 && rawOffset <= 4 ? Region.EU : Region.US_EAST).toString()));
        } catch (Exception ignored) {}
        try {
            s.buttonMode = Side.valueOf(preferences.getString("buttonMode", "LEFT"));
        } catch (Exception ignored) {}
        try {
            s.controlMode = StickMode.valueOf(preferences.getString("controlMode", "NORMAL"));
        } catch (Exception ignored) {}
        try {
            s.gameSize = Size.valueOf(preferences.getString("gameSize", "NORMAL"));
        } catch (Exception ignored) {}
        try {
            s.theme = BackgroundStyle.valueOf(preferences.getString("theme", "SPACE_DARK"));
        } catch (Exception ignored) {}
        try {
            s.difficulty = Difficulty.valueOf(preferences.getString("difficulty", "EASY"));
        } catch (Exception ignored) {}
        try {
            // BallSkin's ordinal indexes Avatar.ALL, so both must list avatars in the same order.
            // An unknown name keeps Avatar.NONE.
            s.singlePlayerAvatar = Avatar.ALL[BallSkin.valueOf(preferences.getString("singlePlayerAvatar", "misc_none")).ordinal()];
        } catch (Exception ignored) {}
        try {
            s.multiPlayerAvatar = Avatar.ALL[BallSkin.valueOf(preferences.getString("multiPlayerAvatar", "misc_none")).ordinal()];
        } catch (Exception ignored) {}
        try {
            s.gameMode = GameMode.valueOf(preferences.getString("gameMode", "FFA"));
        } catch (Exception ignored) {}
        try {
            s.challengesEnabled = preferences.getBoolean("challengesEnabled", true);
        } catch (Exception ignored) {}
        try {
            s.upgradeSize = preferences.getInt("upgradeSize", 50);
        } catch (Exception ignored) {}
        try {
            s.googleProfilePicURL = preferences.getString("googleProfilePicURL", null);
        } catch (Exception ignored) {}
        // The single-player stats kept in stats.db.
        s.loadStats(this, lifecycleHook);
        int savedVersion;
        try {
            // A stored value other than 41, or a failed read (-1), is overwritten with 41; nothing
            // else in this method depends on it.
            savedVersion = preferences.getInt("Client.VERSION", 0);
        } catch (Exception e) {
            savedVersion = -1;
        }
        if (savedVersion != 41) {
            try {
                SharedPreferences.Editor editor = getPreferences(0).edit();
                editor.putInt("Client.VERSION", 41);
                editor.commit();
            } catch (Exception ignored) {}
        }
        try {
            GameSettings current = settings;
            // Applied only when a language was saved, with the country optional. The default
            // locale and the application resources are switched before setContentView inflates the
            // layout, so its strings load in that language.
            if (current.desiredLocaleLanguage != null) {
                Locale locale;
                if (current.desiredLocaleCountry != null) {
                    locale = new Locale(settings.desiredLocaleLanguage, settings.desiredLocaleCountry);
                } else {
                    locale = new Locale(settings.desiredLocaleLanguage);
                }
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                Resources resources = getApplicationContext().getResources();
                resources.updateConfiguration(configuration, null);
            }
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
        Bitmap bitmap;
        try {
            // Loads av.png from the app's files directory at full size without density scaling.
            // decodeFile returns null for a missing file, which leaves the background bitmap
            // unset.
            String path = "" + getFilesDir();
            File dir = new File(path);
            dir.mkdirs();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inScaled = false;
            bitmap = BitmapFactory.decodeFile(new File(dir, "av.png").getPath(), options);
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
            bitmap = null;
        }
        GameView.backgroundBitmap = bitmap;
        AccountApi api = webApi;
        // Copies every field of the default sign-in options into new options that carry the server
        // client id, after checking that the defaults hold no different id. The scope set loses B
        // when it holds C, and gains A when there is no account or the set is non-empty.
        GoogleSignInOptions defaults = GoogleSignInOptions.z;
        F_2.i(defaults);
        ArrayList defaultScopes = defaults.q;
        HashSet scopes = new HashSet<>(defaultScopes);
        boolean serverAuthCodeRequested = defaults.t;
        boolean forceCodeForRefreshToken = defaults.u;
        String serverClientId = defaults.v;
        Account account = defaults.r;
        String hostedDomain = defaults.w;
        HashMap extensions = GoogleSignInOptions.l(defaults.x);
        String logSessionId = defaults.y;
        F_2.e("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        F_2.a("two different server client ids provided",
                serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
        if (scopes.contains(GoogleSignInOptions.C)) {
            Scope scope = GoogleSignInOptions.B;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.A);
        }
        ArrayList scopeList = new ArrayList<>(scopes);
        GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, account, true, serverAuthCodeRequested,
                forceCodeForRefreshToken, "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions,
                logSessionId);
        // The sign-in session combines these options with an ApiSettings bound to the main looper.
        app.api.ApiSettings apiSettings = new app.api.ApiSettings(new R2.e_2(21), Looper.getMainLooper());
        api.sessionManager = new auth.SignInSession(this, T1.a_2.a, options, apiSettings);
        JoystickController controller = touchController;
        // Under the controller lock, knobTravel is derived from stickRadius, the display metrics
        // are stored and the size is zeroed; onConfigurationChanged later applies the game view's
        // size.
        synchronized (controller) {
            controller.knobTravel = android.support.v4.media.session.a_2.c(controller.stickRadius, this);
            controller.displayMetrics = getResources().getDisplayMetrics();
            controller.setSize(0.0F, 0.0F);
        }
        audioPlayer.loadSounds(this);
        billingManager.startConnection(this);
        // Ad spacing is measured from now in milliseconds on the monotonic nanoTime clock, not the
        // wall clock.
        adManager.lastAdTimeMillis = System.nanoTime() / 1000000L;
        display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        // super.onCreate and layout inflation come only after settings, locale, background bitmap
        // and sign-in are ready.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        gameView = (GameView) findViewById(R.id.game_view);
        statusText = (TextView) findViewById(R.id.status_line);
        chatButton = (ImageButton) findViewById(R.id.chat_button);
        playButton = (ImageButton) findViewById(R.id.play_button);
        actionButton = (ImageButton) findViewById(R.id.main_action_button);
        sideButton = (ImageButton) findViewById(R.id.side_button);
        topControls = (RelativeLayout) findViewById(R.id.top_controls);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        leftPanel = (RelativeLayout) findViewById(R.id.left_panel);
        buttonContainer = (LinearLayout) findViewById(R.id.button_container);
        logoView = (ImageView) findViewById(R.id.logo_image);
        modeSpinner = (Spinner) findViewById(R.id.game_mode_spinner);
        chatButton.setOnClickListener(this);
        sideButton.setOnClickListener(this);
        gameView.setOnTouchListener(this);
        playButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // The chat fragment is taken from the inflated layout, not created here.
        chatFragment = (GameChatFragment) b0().A(R.id.chat_fragment);
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_text);
        spinnerItems = new ArrayList<>();
        // Index 0 is the spectate prompt.
        spinnerAdapter.add(getString(R.string.spectate_prompt));
        modeSpinner.setAdapter(spinnerAdapter);
        modeSpinner.setSelection(0);
        modeSpinner.setOnTouchListener(new TouchSelectionListener(this));
        modeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 1));
        playButton.setVisibility(8);
        actionButton.setVisibility(8);
        // Stick size and edge offset come from the loaded settings before the controller is
        // attached to the view.
        touchController.setStickSize(settings.controlSize);
        touchController.setEdgeOffset(settings.controlMargin);
        gameView.setGameController(touchController);
        // Volume keys control stream 3, the music stream.
        setVolumeControlStream(3);
        // Starts with the chat closed and the button row visible.
        hideChatFragment();
        try {
            // A lookup failure is logged and leaves the fallback version.
            appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersionName = "1.0.0.0";
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Shutdown order: stop the game and timer, release the local session, stop the client and
        // drop every listener set. The session is then unlinked under sessionLock before destroyed is set.
        pauseGame();
        releaseSession();
        GameClient client = gameClient;
        synchronized (client) {
            client.stopIfNotWaiting();
            client.clientListeners.clear();
            client.clanListeners.clear();
            client.messageListeners.clear();
            client.roomListeners.clear();
            client.uiListeners.clear();
            client.statusListeners.clear();
            client.lobbyListeners.clear();
            client.callback = null;
            synchronized (client.lock) {
                client.currentGame.client = null;
                client.currentGame = null;
            }
            client.shutdown = true;
        }
        eventDispatcher.owner = null;

        // The API executor is interrupted and given up to one second to stop before its activity
        // link is cleared.
        AccountApi api = webApi;
        ExecutorService executor = api.executor;
        executor.shutdownNow();
        try {
            executor.awaitTermination(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        api.activity = null;

        // Each remaining resource is released in turn.
        touchController.release();
        SoundManager sound = this.audioPlayer;
        SoundPlayer soundThread = sound.listener;
        // The sound thread is flagged, interrupted and joined for up to half a second before the
        // sound pool is released.
        soundThread.stopped = true;
        soundThread.thread.interrupt();
        try {
            soundThread.thread.join(500);
        } catch (Exception ignored) {
        }
        soundThread.thread = null;
        sound.soundPool.release();
        // Billing is disconnected, and the stats store is closed last.
        billingManager.endConnection();
        lifecycleHook.close();
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        // The controller gets the first chance at joystick and other generic motion; only events
        // it does not consume reach the default handling.
        if (touchController.onMotionEvent(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        JoystickController controller = touchController;
        boolean handled = false;
        // The controller lock is held while the key is classified and acted on, so onSensorChanged
        // cannot change the controller at the same time.
        synchronized (controller) {
            // Only gamepad buttons, ignoring auto-repeat
            if ((event.getSource() & 0x401) == 1025 && event.getRepeatCount() == 0) {
                if (keyCode == 82 || keyCode == 109) {
                    // Menu and select act as back while in game
                    if (Y_2.f(controller.activity.currentScreen) == 10) {
                        controller.activity.onBackPressed();
                        handled = true;
                    }
                } else if (keyCode == 108) {
                    // Start (108) is handed to handleBack, whose result decides whether the key is
                    // consumed.
                    handled = controller.handleBack();
                } else if (keyCode == 96 || keyCode == 97 || keyCode == 99 || keyCode == 100
                        || keyCode == 102 || keyCode == 103 || keyCode == 104 || keyCode == 105) {
                    if (Y_2.f(controller.activity.currentScreen) == 10) {
                        gameClient.getCurrentGame().pendingRespawn.set(true);
                        handled = true;
                    }
                }
            }
        }
        // Keys not handled, including every non-gamepad key, fall through to the default handling.
        if (handled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        AppLog.log(Level.INFO, "OnPause");
        try {
            // Removes this activity from the same sets that onResume adds it to.
            gameClient.clientListeners.remove(this);
            gameClient.clanListeners.remove(this);
            gameClient.messageListeners.remove(this);
            gameClient.statusListeners.remove(this);
            gameClient.uiListeners.remove(this);
            gameClient.gameEventListeners.remove(this);
            gameClient.chatListeners.remove(this);
            messageQueue.removeListener(this);
            // Unregistered here only in tilt mode; switchScreen unregisters on every switch that
            // does not enter tilt play.
            if (settings.controlMode == StickMode.TILT) {
                try {
                    ((SensorManager) getSystemService("sensor")).unregisterListener(this);
                } catch (Exception e) {
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            // While a Bluetooth permission flow is open, the game is neither paused nor stopped.
            if (!permissionsFromDeviceList && !permissionsFromBluetooth) {
                GameClient client = gameClient;
                // Local games (clientMode 1) are only paused, and only while no Bluetooth host
                // or client session exists. Online, the idle timer is scheduled in two cases: the
                // socket is in state 3 and a reward, delayed disconnect or sign-in is pending, or
                // a permission or purchase flow is open in any socket state. Every other case
                // stops the client at once and returns to screen 1.
                if (client.clientMode == 1) {
                    if (hostSession == null && localSession == null) {
                        client.getCurrentGame().paused = true;
                        GameLoop game = this.activeGame;
                        if (game != null) {
                            game.paused = true;
                        }
                        waitingForAd = true;
                    }
                } else if (client.defaultSender.getBufferSize() == 3 && (rewardAvailable || settings.delayDisconnect || webApi.signedIn)
                        || permissionsFromOnlineMenu || permissionsFromArena || billingManager.purchaseInProgress) {
                    // Keep the connection alive for a while before disconnecting
                    long delay = 60000L;
                    // Purchases and a signed-in state keep 60 seconds. Otherwise a pending reward
                    // with ad type ADMOB_VIT gives 35 s, ADMOB_IT 25 s, a granted reward 30 s, an
                    // open permission flow 60 s, and anything else 15 s. For example, a delayed
                    // disconnect alone gives 15 s.
                    if (!billingManager.purchaseInProgress && !webApi.signedIn) {
                        if (rewardAvailable && adManager.adType == AdType.ADMOB_VIT) {
                            delay = 35000L;
                        } else if (rewardAvailable && adManager.adType == AdType.ADMOB_IT) {
                            delay = 25000L;
                        } else if (rewardGranted) {
                            delay = 30000L;
                        } else if (!permissionsFromOnlineMenu && !permissionsFromArena) {
                            delay = 15000L;
                        }
                    }
                    // Any earlier timer is cancelled first, so only one is scheduled. I0.k_2 mode
                    // 3 runs when it fires, and onResume cancels it if the user comes back in
                    // time.
                    synchronized (timerLock) {
                        cancelIdleTimer();
                        idleTimer = new Timer();
                        idleTimer.schedule(new I0.k_2(this, 3), delay);
                    }
                } else {
                    // Otherwise the UI is sent back to screen 1 and the client is stopped at once.
                    showScreen(1);
                    pauseGame();
                }
            }
            gameView.onPause();
            super.onPause();
            AppLog.flush();
        } finally {
            // Set even if anything above throws, so switchScreen and hideSystemUi stay idle until
            // onResume.
            paused = true;
        }
    }

    @Override
    public final void onResume() {
        AppLog.log(Level.INFO, "OnResume");
        // Cleared before any navigation, so the switches requested below are not ignored.
        paused = false;
        super.onResume();
        cancelIdleTimer();
        gameView.onResume();
        AdManager ads = adManager;
        // Ads are initialised on the first resume only.
        if (!ads.initialized) {
            ads.init(this, false);
        }
        touchController.reset();
        // Return route, first match wins: a finished purchase flow (screen 28, only when on 29),
        // the arena flow (40), the device-list flow (47), the Bluetooth flow (14). Then, when not
        // signed in: socket state not 3 and not local mode goes to 2, paused for an ad goes to 7,
        // otherwise onReset picks the screen for the client's state. When signed in, screen 13.
        PurchaseManager purchases = billingManager;
        if (purchases.purchaseInProgress) {
            purchases.purchaseInProgress = false;
            if (currentScreen == 29) {
                showScreen(28);
            }
        } else if (permissionsFromArena) {
            showScreen(40);
        } else if (permissionsFromDeviceList) {
            showScreen(47);
        } else if (permissionsFromBluetooth) {
            showScreen(14);
        } else if (!webApi.signedIn) {
            if (gameClient.defaultSender.getBufferSize() != 3 && gameClient.clientMode != 1) {
                showScreen(2);
            } else if (waitingForAd) {
                showScreen(7);
            } else {
                onReset(gameClient.state);
            }
        } else {
            showScreen(13);
        }
        if (waitingForAd) {
            showStatus(getString(R.string.paused_for_ad));
        }
        hideChatFragment();
        updateLayout();
        try {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        } catch (Exception ignored) {
        }
        hideSystemUi();
        // The flow flags are cleared only after the routing above has used them.
        permissionsFromOnlineMenu = false;
        permissionsFromArena = false;
        rewardGranted = false;
        permissionsFromDeviceList = false;
        permissionsFromBluetooth = false;
        // Registration mirrors the removals in onPause.
        gameClient.clientListeners.add(this);
        gameClient.clanListeners.add(this);
        gameClient.messageListeners.add(this);
        gameClient.statusListeners.add(this);
        gameClient.uiListeners.add(this);
        gameClient.gameEventListeners.add(this);
        gameClient.chatListeners.add(this);
        messageQueue.addListener(this);
        // Tilt mode restarts the accelerometer that onPause stopped.
        if (settings.controlMode == StickMode.TILT) {
            registerTiltSensor();
        }
        GameClient client = gameClient;
        synchronized (client) {
            // The client thread is started only when none exists. Restarting clears stopRequested
            // and resets lastPacketTime.
            if (client.networkThread == null) {
                client.stopRequested = false;
                client.lastPacketTime.set(System.currentTimeMillis());
                (client.networkThread = new Thread(client)).start();
            }
        }
    }

    /**
     * Steers with the accelerometer when tilt controls are enabled.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        JoystickController c = touchController;
        int rotation = display.getRotation();
        synchronized (c) {
            // Tilt steers only while no finger holds either stick (both pointer ids -1) and tilt
            // mode is on.
            if (c.leftPointerId == -1 && c.rightPointerId == -1 && c.settings.controlMode == StickMode.TILT) {
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float swap;
                // Axes are remapped to the rotation: 1 negates x, 3 negates y, 2 swaps them, and 0
                // negates both and swaps. With rotation 1, readings x=1 and y=2.45 and stickRadius
                // 40, x becomes -1, so stickX = 40 and stickY = 1.8 * 40 / 2.45 ≈ 29.4.
                if (rotation != 0) {
                    if (rotation == 1) {
                        x = -x;
                    } else if (rotation == 3) {
                        y = -y;
                    } else {
                        swap = x;
                        x = y;
                        y = swap;
                    }
                } else {
                    x = -x;
                    y = -y;
                    swap = x;
                    x = y;
                    y = swap;
                }
                // Tilt mapping, after the axes are remapped: x is shifted by 2.8 and both axes are
                // scaled by stickRadius / 2.45. With stickRadius 40, a reading of y = 2.45 gives stickX 40.
                // A reading of x = -2.8 gives stickY 0, so that tilt is the vertical rest
                // position. Holding the device flat (x = 0) gives stickY of about 45.7.
                float shifted = (float) (x + 2.8000000544956754);
                float size = c.stickRadius;
                float stickX = y * size / 2.45F;
                float stickY = shifted * size / 2.45F;
                // Dead zone: when both components are under 5 the previous stick values are
                // reused. The stick keeps its last direction instead of snapping back to centre,
                // so auxX/Y only ever hold values that reached 5 on at least one axis.
                if (Math.abs(stickX) < 5.0F && Math.abs(stickY) < 5.0F) {
                    stickX = c.auxX;
                    stickY = c.auxY;
                }
                c.auxX = stickX;
                c.auxY = stickY;
                // The tilt drives the stick on the side chosen by buttonMode.
                if (c.settings.buttonMode == Side.LEFT) {
                    c.updateLeftStick(stickX, stickY, true);
                } else {
                    c.updateRightStick(stickX, stickY, true);
                }
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touches on the game view go to the controller first; unhandled ones go to the activity's
        // onTouchEvent.
        if (touchController.onMotionEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, hides the system bars again.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public final void showWarningDialog() {
        // The pending flag is cleared before showing, so one request yields one notice. OK runs
        // ActivityActionListener mode 1.
        pendingWarningDialog = false;
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.notice_title))
                .setMessage(getString(R.string.notice_message))
                .setPositiveButton(getString(R.string.ok), new ActivityActionListener(this, 1))
                .setNegativeButton(getString(R.string.dialog_no), null)
                .show();
    }

    /**
     * Shows the not_signed_in message with a sign-in button, which runs ActivityActionListener
     * mode 3, and Cancel.
     */
    public final void showConfirmDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setTitle(getString(R.string.info_title));
        adb.setMessage(getString(R.string.not_signed_in));
        adb.setPositiveButton(getString(R.string.sign_in), new ActivityActionListener(this, 3));
        adb.setNegativeButton(getString(R.string.dialog_cancel), null);
        adb.show();
    }

    public final void releaseSession() {
        // Releases, in order, the receiver, the Bluetooth host, the Bluetooth client (disconnected
        // under its own lock) and the local game loop through stopGame(true). Each field is
        // nulled, so a repeat call from switchScreen or onDestroy finds nothing left to release.
        com.facebook.internal.c receiver = this.facebookReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.facebookReceiver = null;
        }
        BluetoothHostSession server = hostSession;
        if (server != null) {
            server.close();
            hostSession = null;
        }
        BluetoothConnectionManager session = this.localSession;
        if (session != null) {
            synchronized (session) {
                session.disconnect();
            }
            this.localSession = null;
        }
        GameLoop game = this.activeGame;
        if (game != null) {
            game.stopGame(true);
            this.activeGame = null;
        }
    }

    @Override
    public final void onGameSession(GameSession game) {
        // The session is shown through DispatchTask mode 16 on the UI thread.
        runOnUiThread(new DispatchTask(this, 16, game));
    }

    public final void cancelIdleTimer() {
        // Does nothing without a timer. Because Java monitors are reentrant, pauseGame and onPause
        // can call this while already holding timerLock.
        synchronized (timerLock) {
            if (idleTimer == null) {
                return;
            }
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    @Override
    public final void onRoomUpdate(TotalStats modeSettings, Set set, String name, String clan, boolean changed) {}

    /**
     * Stops the game and the idle timer.
     */
    public final void pauseGame() {
        // The whole stop happens under timerLock, so onPause cannot schedule a new idle timer
        // halfway through. The client is stopped unless it is waiting, and the game view is
        // paused.
        synchronized (timerLock) {
            cancelIdleTimer();
            gameClient.stopIfNotWaiting();
            gameView.onPause();
            if (discoveryActive) {
                i2.a_2.b();
                discoveryActive = false;
            }
        }
    }

    @Override
    public final void onListUpdate(ArrayList list) {}

    public final void resetAdState() {
        // Undoes the ad pause set by onPause or switchScreen, but only when no Bluetooth session
        // exists; with one, the games and waitingForAd stay as they are.
        if (hostSession == null && localSession == null) {
            gameClient.getCurrentGame().paused = false;
            GameLoop game = this.activeGame;
            if (game != null) {
                game.paused = false;
            }
            waitingForAd = false;
        }
    }

    @Override
    public final void onScore(int count) {}

    /**
     * Places the controls on the side chosen in the settings and shows them only where in-game chat is available.
     */
    public final void updateLayout() {
        RelativeLayout.LayoutParams top = (RelativeLayout.LayoutParams) this.topControls.getLayoutParams();
        RelativeLayout.LayoutParams chat = (RelativeLayout.LayoutParams) chatFragment.m0.getLayoutParams();
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        buttonContainer.removeAllViews();
        GameSettings s = settings;
        int visibility = 0;
        // On the left side, the top controls align to the parent's left (rule 9) with rule 11
        // removed and gravity 3, the chat follows them, and the bottom bar takes the right. The
        // right side mirrors this with a different top margin, and the button row is added in
        // reverse order.
        if (s.buttonMode == Side.LEFT) {
            top.addRule(9);
            top.addRule(11, 0);
            top.setMargins(0, (int) android.support.v4.media.session.a_2.c(24.0F, this), 0, 0);
            this.topControls.setGravity(3);
            buttonContainer.addView(leftPanel);
            buttonContainer.addView(playButton);
            buttonContainer.addView(actionButton);
            chat.addRule(9);
            chat.addRule(11, 0);
            bottom.addRule(9, 0);
            bottom.addRule(11);
            sideButton.setImageResource(R.drawable.side_arrow_left);
        } else {
            top.addRule(9, 0);
            top.addRule(11);
            top.setMargins(0, (int) android.support.v4.media.session.a_2.c(100.0F, this), 0, 0);
            this.topControls.setGravity(5);
            buttonContainer.addView(actionButton);
            buttonContainer.addView(playButton);
            buttonContainer.addView(leftPanel);
            chat.addRule(9, 0);
            chat.addRule(11);
            bottom.addRule(9);
            bottom.addRule(11, 0);
            sideButton.setImageResource(R.drawable.side_arrow_right);
        }
        this.topControls.setLayoutParams(top);
        chatFragment.m0.setLayoutParams(chat);
        bottomBar.setLayoutParams(bottom);
        View controls = this.topControls;
        GameClient client = gameClient;
        // Top controls show only when the mode is not FFA_CLASSIC, names and in-game chat are on,
        // the client is in mode 3 or in mode 1 with a Bluetooth session, and the screen is 7, 11
        // or 9. For example, mode 3 on screen 7 shows them, and the same on screen 20 hides them.
        if (client.getCurrentGame().mode != GameMode.FFA_CLASSIC && s.namesEnabled && s.inGameChatEnabled) {
            int type = client.clientMode;
            if (type == 3 || type == 1 && (hostSession != null || localSession != null)) {
                int screen = currentScreen;
                if (screen != 7 && screen != 11 && screen != 9) {
                    visibility = 8;
                }
            } else {
                visibility = 8;
            }
        } else {
            visibility = 8;
        }
        controls.setVisibility(visibility);
        // Hiding the controls also closes an open chat overlay.
        if (this.topControls.getVisibility() == 8 && chatFragment.o0()) {
            hideChatFragment();
        }
    }

    @Override
    public final void onConnectionLost() {
        // A lost connection is shown through ToastNotifier mode 1 on the UI thread.
        runOnUiThread(new ToastNotifier(this, 1));
    }

    /**
     * Returns the location and Bluetooth permissions that have not been granted yet.
     */
    public final ArrayList missingPermissions() {
        // Location is checked on every version, Bluetooth scan and connect only on API 31 and
        // later. Any nonzero check counts as missing, so an empty list means nothing needs
        // requesting.
        ArrayList missingKeys = new ArrayList<>();
        if (Permissions.check(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            missingKeys.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (Permissions.check(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            missingKeys.add("android.permission.ACCESS_FINE_LOCATION");
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 31 && Permissions.check(this, "android.permission.BLUETOOTH_SCAN") != 0) {
            missingKeys.add("android.permission.BLUETOOTH_SCAN");
        }
        if (sdk >= 31 && Permissions.check(this, "android.permission.BLUETOOTH_CONNECT") != 0) {
            missingKeys.add("android.permission.BLUETOOTH_CONNECT");
        }
        return missingKeys;
    }

    public final void onPurchaseComplete(String sku) {
        // Any SKU starting with "remove_ads", such as "remove_ads_2", turns ads off. Every
        // purchase gets the same success dialog, whose OK runs ActivityActionListener mode 5.
        if (sku.startsWith("remove_ads")) {
            adManager.adsRemoved = true;
        }
        Dialogs.show(this, getString(R.string.purchase_success), getString(R.string.purchase_success) + " " + getString(R.string.purchase_thanks),
                getString(R.string.ok), new ActivityActionListener(this, 5));
    }

    /**
     * Replaces the current screen with the given one.
     */
    public final void switchScreen(int screen) {
        GameClient client = gameClient;
        // Raised first and lowered in finally, so the depth is restored even after the early
        // return or an exception.
        navigationDepth++;
        try {
            // Switching to the screen already shown, or any switch while the activity is paused,
            // does nothing. onResume clears paused before it navigates.
            if (screen == currentScreen || paused) {
                return;
            }
            // Each real switch resets the client's idle timer.
            client.resetIdleTimer();
            K_2 fm = b0();
            int current = Y_2.f(currentScreen);
            GameSettings s = settings;
            // Preferences are saved when leaving a screen whose Y_2.f value is 1, 4, 5, 6, 9, 11
            // to 17, 25 or 26; leaving any other screen writes nothing.
            if (current != 1 && current != 9 && current != 26 && current != 4 && current != 5 && current != 6) {
                switch (current) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 25:
                        s.savePreferences(getPreferences(0).edit());
                        break;
                    default:
                        break;
                }
            } else {
                s.savePreferences(getPreferences(0).edit());
            }
            GameSession game = client.getCurrentGame();
            // With tilt controls, screen 11 locks the orientation (14) and starts the
            // accelerometer; every other switch unlocks it (-1) and stops the sensor.
            if (screen == 11 && s.controlMode == StickMode.TILT) {
                setRequestedOrientation(14);
                registerTiltSensor();
            } else {
                setRequestedOrientation(-1);
                try {
                    ((SensorManager) getSystemService("sensor")).unregisterListener(this);
                } catch (Exception e) {
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            if (screen == 11 && s.controlMode != StickMode.TILT) {
                setRequestedOrientation(-1);
            }
            // Each switch starts with no status, the spinner hidden and the bottom bar hidden; the
            // branches below turn back on what their screen needs.
            showStatus(null);
            modeSpinner.setVisibility(8);
            bottomBar.setVisibility(8);
            switch (Y_2.f(screen)) {
                case 0: {
                    // The client is disconnected and any local session released before the server
                    // select fragment is added.
                    client.disconnect();
                    releaseSession();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ServerSelectFragment(), "S3.N");
                    transaction.d("S3.N");
                    transaction.f();
                    break;
                }
                case 1: {
                    // Also ends the Bluetooth permission flows, empties activeListeners and the
                    // chat lists, centres the camera (worldSize 1000 gives 500, 500) and lifts any
                    // ad pause.
                    permissionsFromDeviceList = false;
                    permissionsFromBluetooth = false;
                    releaseSession();
                    client.disconnect();
                    activeListeners.clear();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ServerSelectFragment(), "S3.N");
                    transaction.d("S3.N");
                    transaction.f();
                    chatFragment.clearLists();
                    if (game != null) {
                        game.getCamera().x = game.worldSize / 2.0F;
                        game.getCamera().y = game.worldSize / 2.0F;
                    }
                    resetAdState();
                    break;
                }
                case 2:
                    // Connecting screens reset the current game without adding a fragment; this
                    // one also hides the logo.
                    showStatus(getString(R.string.connecting));
                    logoView.setVisibility(8);
                    if (game != null) {
                        game.reset();
                    }
                    break;
                case 3:
                    showStatus(getString(R.string.connecting));
                    if (game != null) {
                        game.reset();
                    }
                    break;
                case 4: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new LobbyScreen(), "S3.Y");
                    transaction.d("S3.Y");
                    transaction.f();
                    hideSystemUi();
                    // currentScreen still holds the old code here, so the notice shows only when
                    // coming from screen 4.
                    if (pendingWarningDialog && currentScreen == 4) {
                        showWarningDialog();
                    }
                    break;
                }
                case 5: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new LobbyFragment2(client.pendingName), "S3.a0");
                    transaction.d("S3.a0");
                    transaction.f();
                    hideSystemUi();
                    break;
                }
                case 6: {
                    fm.M();
                    GameSetupFragment2 menu = new GameSetupFragment2();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(menu, "S3.J");
                    transaction.d("S3.J");
                    transaction.f();
                    // Coming from screen 11 in local mode during an ad break, the game is paused
                    // as in onPause (when no Bluetooth session exists) and the paused-for-ad
                    // status is shown. The notice appears only when coming from screen 3.
                    if (client.clientMode == 1 && currentScreen == 11 && game.getCamera().adBreak) {
                        if (hostSession == null && localSession == null) {
                            gameClient.getCurrentGame().paused = true;
                            GameLoop host = this.activeGame;
                            if (host != null) {
                                host.paused = true;
                            }
                            waitingForAd = true;
                        }
                        showStatus(getString(R.string.paused_for_ad));
                    }
                    hideSystemUi();
                    if (pendingWarningDialog && currentScreen == 3) {
                        showWarningDialog();
                    }
                    break;
                }
                case 7:
                case 8:
                    // In-match states show the status and lift any ad pause.
                    showStatus(getString(R.string.in_match));
                    resetAdState();
                    break;
                case 9: {
                    fm.M();
                    // Return target for the settings screen: the previous code if it was 7 or 2,
                    // screen 7 if it was 9 or 11, otherwise the old value stays; onBackPressed
                    // reads it. The branches below set returnScreen for other fragments the same
                    // way, each with its own list.
                    int previous = currentScreen;
                    if (previous != 7 && previous != 2) {
                        if (previous == 9 || previous == 11) {
                            SettingsFragment.returnScreen = 7;
                        }
                    } else {
                        SettingsFragment.returnScreen = previous;
                    }
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new SettingsFragment(), "S3.O");
                    transaction.d("S3.O");
                    transaction.f();
                    break;
                }
                case 10:
                    // The spectate spinner appears only when the current unit's rating is at least
                    // 1 and the previous screen was 7; the bottom bar is shown every time.
                    if (client.getCurrentUnit().rating >= 1.0F && currentScreen == 7) {
                        spinnerAdapter.clear();
                        spinnerAdapter.add(getString(R.string.spectate_prompt));
                        spinnerAdapter.notifyDataSetChanged();
                        modeSpinner.setVisibility(0);
                    }
                    fm.M();
                    hideSystemUi();
                    resetAdState();
                    bottomBar.setVisibility(0);
                    break;
                case 11: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new AvatarShopFragment(), "S3.u0");
                    transaction.d("S3.u0");
                    transaction.f();
                    break;
                }
                case 12: {
                    AccountFragment account = new AccountFragment();
                    int previous = currentScreen;
                    // Previous screens 7, 2, 6 and 28 are remembered as the return target; 9 and
                    // 11 map to 7.
                    if (previous != 7 && previous != 2 && previous != 6 && previous != 28) {
                        if (previous == 9 || previous == 11) {
                            AccountFragment.returnScreen = 7;
                        }
                    } else {
                        AccountFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(account, "S3.c");
                    transaction.d("S3.c");
                    transaction.f();
                    break;
                }
                case 13: {
                    // Entering this screen first releases any earlier Bluetooth session or local
                    // game.
                    releaseSession();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new BluetoothFragment(), "S3.P0");
                    transaction.d("S3.P0");
                    transaction.f();
                    break;
                }
                case 14: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new QuickGameFragment(), "S3.E0");
                    transaction.d("S3.E0");
                    transaction.f();
                    break;
                }
                case 15: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new GameSetupFragment(), "S3.D0");
                    transaction.d("S3.D0");
                    transaction.f();
                    break;
                }
                case 16: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new CreateGameFragment(), "S3.u");
                    transaction.d("S3.u");
                    transaction.f();
                    break;
                }
                case 17: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new LeaderboardFragment(), "S3.l");
                    transaction.d("S3.l");
                    transaction.f();
                    break;
                }
                case 18: {
                    int previous = currentScreen;
                    // Previous screens 22, 13, 24 and 25 are remembered; 7, 9 and 11 map to 7.
                    if (previous != 22 && previous != 13 && previous != 24 && previous != 25) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            ClanListFragment.returnScreen = 7;
                        }
                    } else {
                        ClanListFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ClanListFragment(), "S3.Q0");
                    transaction.d("S3.Q0");
                    transaction.f();
                    break;
                }
                case 19: {
                    int previous = currentScreen;
                    if (previous != 22 && previous != 13 && previous != 24 && previous != 25) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            GameModeFragment.returnScreen = 7;
                        }
                    } else {
                        GameModeFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new GameModeFragment(), "S3.d");
                    transaction.d("S3.d");
                    transaction.f();
                    break;
                }
                case 20: {
                    fm.M();
                    GameBrowserFragment browser = new GameBrowserFragment();
                    // The browser hides the play and action buttons while it is shown.
                    playButton.setVisibility(8);
                    actionButton.setVisibility(8);
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(browser, "S3.B0");
                    transaction.d("S3.B0");
                    transaction.f();
                    break;
                }
                case 21: {
                    int previous = currentScreen;
                    // Previous screens 21, 6, 5 and 7 are remembered; 9 and 11 map to 7.
                    if (previous != 21 && previous != 6 && previous != 5 && previous != 7) {
                        if (previous == 9 || previous == 11) {
                            ClanFragment2.returnScreen = 7;
                        }
                    } else {
                        ClanFragment2.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ClanFragment2(), "S3.x0");
                    transaction.d("S3.x0");
                    transaction.f();
                    break;
                }
                case 22: {
                    int previous = currentScreen;
                    if (previous != 21 && previous != 5) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            FriendChatFragment.returnScreen = 7;
                        }
                    } else {
                        FriendChatFragment.returnScreen = previous;
                    }
                    fm.M();
                    FriendChatFragment friendChat = new FriendChatFragment();
                    Bundle bundle = new Bundle();
                    // The selected friend reaches the new fragment as the "friendID" argument
                    // stored in u_3.
                    bundle.putInt("friendID", selectedFriendId);
                    K_2 profileManager = friendChat.G;
                    if (profileManager != null && (profileManager.E || profileManager.F)) {
                        throw new IllegalStateException("Fragment already added and state has been saved");
                    }
                    friendChat.u_3 = bundle;
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(friendChat, "S3.G");
                    transaction.d("S3.G");
                    transaction.f();
                    break;
                }
                case 23: {
                    ClanFragment clan = new ClanFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(clan, "S3.r0");
                    transaction.d("S3.r0");
                    transaction.f();
                    break;
                }
                case 24: {
                    ClanInfoFragment clanInfo = new ClanInfoFragment();
                    int previous = currentScreen;
                    if (previous != 21 && previous != 22) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            ClanInfoFragment.returnScreen = 7;
                        }
                    } else {
                        ClanInfoFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(clanInfo, "S3.v0");
                    transaction.d("S3.v0");
                    transaction.f();
                    break;
                }
                case 25: {
                    GameSettingsFragment gameSettings = new GameSettingsFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(gameSettings, "S3.B");
                    transaction.d("S3.B");
                    transaction.f();
                    break;
                }
                case 26: {
                    int previous = currentScreen;
                    if (previous != 5 && previous != 21) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            GameSettingsFragment2.returnScreen = 7;
                        }
                    } else {
                        GameSettingsFragment2.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new GameSettingsFragment2(), "S3.z");
                    transaction.d("S3.z");
                    transaction.f();
                    break;
                }
                case 27: {
                    RemoveAdsFragment store = new RemoveAdsFragment();
                    int previous = currentScreen;
                    if (previous != 7 && previous != 2) {
                        if (previous == 9 || previous == 11) {
                            RemoveAdsFragment.returnScreen = 7;
                        }
                    } else {
                        RemoveAdsFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(store, "S3.N0");
                    transaction.d("S3.N0");
                    transaction.f();
                    break;
                }
                case 28: {
                    CoinShopFragment coinShop = new CoinShopFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(coinShop, "S3.o");
                    transaction.d("S3.o");
                    transaction.f();
                    break;
                }
                case 29: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new AboutFragment(), "S3.n");
                    transaction.d("S3.n");
                    transaction.f();
                    break;
                }
                case 30: {
                    BoostShopFragment boostShop = new BoostShopFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(boostShop, "S3.p");
                    transaction.d("S3.p");
                    transaction.f();
                    break;
                }
                case 31: {
                    CoinPurchaseFragment purchases = new CoinPurchaseFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(purchases, "S3.F0");
                    transaction.d("S3.F0");
                    transaction.f();
                    break;
                }
                case 32: {
                    DailyQuestFragment quests = new DailyQuestFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(quests, "S3.E");
                    transaction.d("S3.E");
                    transaction.f();
                    break;
                }
                case 33: {
                    int previous = currentScreen;
                    if (previous != 5 && previous != 21) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            ArenaFragment.returnScreen = 7;
                        }
                    } else {
                        ArenaFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ArenaFragment(), "S3.h");
                    transaction.d("S3.h");
                    transaction.f();
                    break;
                }
                case 34: {
                    ClanEditFragment clanEdit = new ClanEditFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(clanEdit, "ClanPermissionsFragment");
                    transaction.d("ClanPermissionsFragment");
                    transaction.f();
                    break;
                }
                case 35: {
                    int previous = currentScreen;
                    if (previous != 5 && previous != 21 && previous != 22) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            TeamArenaFragment.returnScreen = 7;
                        }
                    } else {
                        TeamArenaFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new TeamArenaFragment(), "S3.J0");
                    transaction.d("S3.J0");
                    transaction.f();
                    break;
                }
                case 36: {
                    int previous = currentScreen;
                    if (previous != 5 && previous != 21) {
                        if (previous == 7 || previous == 9 || previous == 11) {
                            ItemListFragment.returnScreen = 7;
                        }
                    } else {
                        ItemListFragment.returnScreen = previous;
                    }
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ItemListFragment(), "S3.o0");
                    transaction.d("S3.o0");
                    transaction.f();
                    break;
                }
                case 37: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ArenaTeamPurchaseFragment(), "S3.A");
                    transaction.d("S3.A");
                    transaction.f();
                    break;
                }
                case 38: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ReportFragment(), "S3.H0");
                    transaction.d("S3.H0");
                    transaction.f();
                    break;
                }
                case 39: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new AvatarFragment(), "S3.C");
                    transaction.d("S3.C");
                    transaction.f();
                    break;
                }
                case 40: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ClanAuditFragment(), "S3.v");
                    transaction.d("S3.v");
                    transaction.f();
                    break;
                }
                case 41:
                    showStatus(getString(R.string.connecting));
                    if (game != null) {
                        game.reset();
                    }
                    break;
                case 42: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new ClanInviteesFragment(), "S3.w");
                    transaction.d("S3.w");
                    transaction.f();
                    break;
                }
                case 43: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new UpgradeFragment(), "S3.S0");
                    transaction.d("S3.S0");
                    transaction.f();
                    break;
                }
                case 44: {
                    CheckInFragment checkIn = new CheckInFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(checkIn, "S3.I0");
                    transaction.d("S3.I0");
                    transaction.f();
                    break;
                }
                case 45: {
                    PagedListFragment members = new PagedListFragment();
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(members, "MemberPermissionsFragment");
                    transaction.d("MemberPermissionsFragment");
                    transaction.f();
                    break;
                }
                case 46: {
                    fm.M();
                    androidx.fragment.app.a_2 transaction = fm.d();
                    transaction.b(new BluetoothFragment(), "S3.P0");
                    transaction.d("S3.P0");
                    transaction.f();
                    break;
                }
                default:
                    break;
            }
            // The new code is stored only after its branch has run. Chat then closes on every
            // screen except 11, 7 and 9, screen 2 hides the play and action buttons, and the
            // layout is redone for the new screen.
            currentScreen = screen;
            if (screen != 11 && screen != 7 && screen != 9) {
                hideChatFragment();
            }
            if (currentScreen == 2) {
                playButton.setVisibility(8);
                actionButton.setVisibility(8);
            }
            updateLayout();
        } finally {
            navigationDepth--;
        }
    }

    @Override
    public final void onEntryList(int count, ArrayList list) {}

    public final void showAlertOnUi(ResultCode alert, int requestId) {
        // The alert and its request id are shown through MessageRunnable on the UI thread.
        runOnUiThread(new MessageRunnable(this, alert, requestId));
    }

    /**
     * Hides the system bars for immersive full screen.
     */
    public final void hideSystemUi() {
        // Does nothing while paused; onResume calls it again after clearing paused.
        if (paused) {
            return;
        }
        try {
            // ORs into the current flags: 0x1206 combines hide-navigation (0x2), fullscreen (0x4),
            // layout-hide-navigation (0x200) and immersive-sticky (0x1000). Window flag 1024 is
            // FLAG_FULLSCREEN.
            int ui = getWindow().getDecorView().getSystemUiVisibility() | 0x1206;
            getWindow().getDecorView().setSystemUiVisibility(ui);
            getWindow().addFlags(1024);
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Accuracy changes are ignored; only the readings in onSensorChanged are used.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
