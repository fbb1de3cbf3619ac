/*
 * Runs the lobby screen: tab buttons set activity.currentGameType, updateButtons lays out the
 * controls and list adapter for that mode, and reloadPage asks for the current page. Friend and
 * clan lists come through activity.webApi; arena, clan war and room lists come through
 * activity.gameClient. pageIndex holds the page and is clamped to the maxPage that updateButtons
 * sets for each mode. A0 registers the fragment with the game client's listener lists and the
 * message queue, and z0 removes it and cancels both timers, so the two must stay paired. Every
 * non-empty data callback from onRoomDetails to onChatMessage posts a task to the UI thread, and
 * the static update helpers then set button states and adapter fields.
 */
package app.ui2;

import logging.Logs;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Dy;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.logging.Level;

import app.adapter.ArenaAdapter;
import app.adapter.ClanWarAdapter;
import app.adapter.ItemAdapter;
import app.adapter.RoomAdapter;
import app.adapter.RosterAdapter;
import app.billing.GameListener;
import app.clan.ClanLog;
import app.callbacks.LoginCallback;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.Transport;
import app.paging.PageCallback;
import app.ui.ActionClickListener;
import arena.JoinResult;
import arena.ArenaListener;
import arena.ArenaState;
import gamemode.GameMode;
import game.model.ChunkHandler;
import game.model.TotalStats;
import game.model.CollisionHandler;
import game.model.GameClient;
import game.model.GameSession;
import game.model.GameTheme;
import game.model.ClanRole;
import game.model.PresenceStatus;
import game.model.Region;
import game.model.ChatListener;
import game.model.ServerState;
import game.model.Strings;
import game.model.Visibility;
import clanwar.GameStateListener;
import game.clanwar.GameState;
import competition.CompetitionListener;
import competition.CompetitionState;

import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The many listener interfaces let one instance be added to each of the game client's listener
 * lists in A0; the interface methods with empty bodies are events this screen ignores.
 */
public class LobbyScreen extends BaseGameFragment implements View.OnClickListener, ChunkHandler, ChatListener, RadioGroup.OnCheckedChangeListener, GameStateListener, CollisionHandler, ArenaListener, GameListener, CompetitionListener {
    /**
     * The adapters are built in onViewCreated and swapped into listView by updateButtons to suit
     * the current mode; reloadPage clears the one it is about to refill.
     */
    public RoomAdapter roomAdapter;
    public RosterAdapter friendAdapter;
    public RosterAdapter clanMembersAdapter;
    public RosterAdapter clanInvitesAdapter;
    /**
     * updateClanWarState writes activeId on this adapter before redrawing it.
     */
    public ClanWarAdapter clanWarAdapter;
    /**
     * Shown in the arena view when arenaMode is 1; updateArenaState sets its activeId and state.
     */
    public ArenaAdapter arenaAdapter;
    /**
     * Shown in the arena view when arenaMode is 2; updateBoardState sets its state, wins and
     * played.
     */
    public ItemAdapter boardAdapter;
    public ListView listView;
    /**
     * primaryButton and secondaryButton are shared by every mode: updateButtons sets their text,
     * visibility and enabled state, and onClick decides what they do from
     * activity.currentGameType.
     */
    public Button backButton, primaryButton, publicGamesButton, privateGamesButton, chatButton, friendsButton, clanButton, secondaryButton, clanWarButton, arenaButton, queueButton, inviteButton;
    /**
     * Made visible only in ARENA mode; updateButtons hides it for every other mode.
     */
    public LinearLayout controlPanel;
    public EditText nameInput;
    public ImageButton nextPageButton, prevPageButton;
    public TextView pageLabel, loadingLabel;
    public CheckBox optionCheckBox;
    public RadioGroup presenceGroup;
    /**
     * refreshTimer runs one task 250 ms after each reload of a web-backed or list mode; tickTimer
     * repeats every second in clan war and arena mode; z0 cancels both.
     */
    public Timer refreshTimer, tickTimer;
    /**
     * One lock per timer, so the cancel-and-replace in startRefreshTimer and startTickTimer
     * happens as one step for each timer.
     */
    public final Object refreshLock = new Object(), tickLock = new Object();
    /**
     * pageIndex counts from zero and onClick keeps it within 0..maxPage; Integer.MAX_VALUE as
     * maxPage means paging has no upper bound.
     */
    public int pageIndex, maxPage = 0;
    /**
     * Static, so the chosen arena view (1 from queueButton, 2 from inviteButton) is shared by all
     * instances and can be read by the static update helpers without an instance.
     */
    public static int arenaMode = 1;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lobby_screen, container, false);
        backButton = (Button) view.findViewById(R.id.back_button);
        primaryButton = (Button) view.findViewById(R.id.button_main);
        publicGamesButton = (Button) view.findViewById(R.id.public_games);
        privateGamesButton = (Button) view.findViewById(R.id.private_games);
        chatButton = (Button) view.findViewById(R.id.chat);
        friendsButton = (Button) view.findViewById(R.id.friends);
        clanButton = (Button) view.findViewById(R.id.clan);
        clanWarButton = (Button) view.findViewById(R.id.clan_wars);
        arenaButton = (Button) view.findViewById(R.id.arena);
        secondaryButton = (Button) view.findViewById(R.id.button_other);
        nameInput = (EditText) view.findViewById(R.id.player_name_field);
        nextPageButton = (ImageButton) view.findViewById(R.id.next_page_button);
        prevPageButton = (ImageButton) view.findViewById(R.id.prev_page_button);
        listView = (ListView) view.findViewById(R.id.list_view);
        loadingLabel = (TextView) view.findViewById(R.id.loading_label);
        pageLabel = (TextView) view.findViewById(R.id.page_label);
        presenceGroup = (RadioGroup) view.findViewById(R.id.present);
        optionCheckBox = (CheckBox) view.findViewById(R.id.option_check);
        queueButton = (Button) view.findViewById(R.id.arena_queue);
        inviteButton = (Button) view.findViewById(R.id.arena_invite);
        controlPanel = (LinearLayout) view.findViewById(R.id.control_panel);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The saved presence is restored before the change listener is attached further down, so
        // this first check does not reach onCheckedChanged and sends no status.
        presenceGroup.check(activity.settings.desiredStatus == PresenceStatus.ONLINE ? R.id.present_online : R.id.present_appear_offline);
        roomAdapter = new RoomAdapter(activity, new ArrayList<>(), this);
        friendAdapter = new RosterAdapter(activity, 4);
        clanMembersAdapter = new RosterAdapter(activity, 1, false);
        clanInvitesAdapter = new RosterAdapter(activity, 0, false);
        clanWarAdapter = new ClanWarAdapter(activity);
        arenaAdapter = new ArenaAdapter(activity);
        boardAdapter = new ItemAdapter(activity);

        nextPageButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        publicGamesButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
        clanButton.setOnClickListener(this);
        clanWarButton.setOnClickListener(this);
        arenaButton.setOnClickListener(this);
        privateGamesButton.setOnClickListener(this);
        presenceGroup.setOnCheckedChangeListener(this);
        queueButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        // A friend row opens the conversation with that friend (screen 23 returns here, to 5).
        listView.setOnItemClickListener((list, row, position, id) -> {
            if (list.getAdapter() == friendAdapter) {
                activity.selectedFriendId = ((game.model.GameListing) friendAdapter.getItem(position)).players;
                activity.requestScreen(23);
            }
        });

        // The tabs start enabled; reloadPage disables four of them for the web-backed and list
        // modes, and A0 enables them again.
        friendsButton.setEnabled(true);
        clanButton.setEnabled(true);
        clanWarButton.setEnabled(true);
        arenaButton.setEnabled(true);
        prevPageButton.setEnabled(false);
        nextPageButton.setEnabled(true);
        loadingLabel.setVisibility(View.VISIBLE);
        // Restores the saved alias; validateName writes the trimmed, checked value back to the
        // same setting.
        nameInput.setText(activity.settings.playerAlias);
        optionCheckBox.setChecked(activity.settings.showAllClanWars);
        // Attached after setChecked, so restoring showAllClanWars does not fire the listener.
        optionCheckBox.setOnCheckedChangeListener(new SettingToggleListener2(this, 4));

        // Lays out the current mode only; no page is requested here, because A0 calls reloadPage.
        updateButtons();
    }

    @Override
    public final void A0() {
        // lifecycle call flag of the base fragment
        S = true;

        // An ad is loaded only when none is loaded yet, so repeated runs of A0 do not start
        // duplicate loads.
        if (!activity.adManager.isLoaded(activity))
            activity.adManager.load(activity);

        // Undoes any disabling left by an earlier reloadPage, so the tabs are usable again each
        // time A0 runs.
        friendsButton.setEnabled(true);
        clanButton.setEnabled(true);
        clanWarButton.setEnabled(true);
        arenaButton.setEnabled(true);

        // Each registration below has a matching removal in z0; a registration without its removal
        // would keep delivering client events to this fragment.
        activity.currentListener = this;
        activity.gameClient.lobbyListeners.add(this);
        activity.gameClient.statusListeners.add(this);
        activity.gameClient.accountListeners.add(this);
        activity.gameClient.chatListeners.add(this);
        activity.gameClient.roomListeners.add(this);
        activity.messageQueue.addListener(this);

        // Runs after the listeners are registered, so replies to this request can reach the
        // callbacks.
        reloadPage();
    }

    @Override
    public final void z0() {
        // lifecycle call flag of the base fragment
        S = true;

        // currentListener goes back to the shared MainActivity.emptyCallbacks object rather than
        // being cleared.
        activity.currentListener = MainActivity.emptyCallbacks;
        activity.gameClient.lobbyListeners.remove(this);
        activity.gameClient.statusListeners.remove(this);
        activity.gameClient.accountListeners.remove(this);
        activity.gameClient.chatListeners.remove(this);
        activity.gameClient.roomListeners.remove(this);
        activity.messageQueue.removeListener(this);

        // The tick timer goes through stopTickTimer and its lock; the refresh timer is cancelled
        // and cleared inline.
        stopTickTimer();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == nextPageButton) {
            // Clamped to maxPage: in FRIENDS mode maxPage is 9, so pressing next at index 9 goes
            // to 10, is pulled back to 9, and the same page is fetched again.
            pageIndex++;
            if (pageIndex > maxPage)
                pageIndex = maxPage;
        } else if (v == prevPageButton) {
            // Clamped at zero in the same way, so previous on the first page refetches page 1.
            pageIndex--;
            if (pageIndex < 0)
                pageIndex = 0;
        } else if (v == backButton) {
            activity.onBackPressed();
            return;
        } else if (v == primaryButton) {
            // A valid alias is required before any create or join screen opens; validateName also
            // stores it in settings.
            if (!validateName())
                return;

            // Only the listed modes act here; FRIENDS and the clan modes fall out of the switch
            // and only refresh.
            switch (activity.currentGameType) {
                case PUBLIC_GAME:
                    activity.requestScreen(15);
                    return;
                case PRIVATE_GAME:
                    activity.requestScreen(16);
                    return;
                case CHAT:
                    activity.requestScreen(17);
                    return;
                case CLAN_WAR:
                    activity.requestScreen(27);
                    return;
                case ARENA:
                    // Arena play needs a login ticket; without one the confirm dialog is shown
                    // instead.
                    if (activity.settings.loginTicket != null) {
                        if (arenaMode == 1) {
                            activity.requestScreen(34);
                        } else {
                            // The static field is set before the screen request, and only when
                            // arenaMode is not 1.
                            TeamArenaFragment.MODE_QUEUE = 1;
                            activity.requestScreen(36);
                        }
                    } else
                        activity.showConfirmDialog();
                    return;
            }
        } else if (v == secondaryButton) {
            switch (activity.currentGameType) {
                case FRIENDS:
                    // Friend id dialog: the field accepts digits only, and DialogConfirmListener
                    // receives the field with code 2 for the OK button.
                    AlertDialog.Builder friendBuilder = new AlertDialog.Builder(activity);
                    friendBuilder.setTitle(activity.getString(R.string.edittext_name));
                    final EditText friendField = new EditText(activity);
                    friendField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    friendBuilder.setView(friendField);
                    friendBuilder.setPositiveButton(activity.getString(R.string.button_ok), new DialogConfirmListener(this, friendField, 2));
                    friendBuilder.setNegativeButton(activity.getString(R.string.button_cancel), null);
                    Dialog friendDialog = friendBuilder.create();
                    // The window is kept non-focusable while it is shown so the activity's system
                    // UI visibility can be copied onto its decor view before focus is allowed; the
                    // member and password dialogs repeat the same three steps.
                    friendDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    friendDialog.show();
                    friendDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    friendDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    return;
                // CLAN_INVITES and ARENA end with break, not return, so the controls and page
                // refresh after their action.
                case CLAN_INVITES:
                    activity.showSetNameDialog();
                    break;
                case CLAN_MEMBERS:
                    // Same numeric id dialog as FRIENDS, with code 0 passed to
                    // DialogConfirmListener.
                    AlertDialog.Builder memberBuilder = new AlertDialog.Builder(activity);
                    memberBuilder.setTitle(activity.getString(R.string.edittext_name));
                    final EditText memberField = new EditText(activity);
                    memberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    memberBuilder.setView(memberField);
                    memberBuilder.setPositiveButton(activity.getString(R.string.button_ok), new DialogConfirmListener(this, memberField, 0));
                    memberBuilder.setNegativeButton(activity.getString(R.string.button_cancel), null);
                    Dialog memberDialog = memberBuilder.create();
                    memberDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    memberDialog.show();
                    memberDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    memberDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    return;
                case ARENA:
                    // Needs a login ticket like the primary arena action; without one the confirm
                    // dialog is shown.
                    if (activity.settings.loginTicket != null)
                        activity.requestScreen(37);
                    else
                        activity.showConfirmDialog();
                    break;
                // Every other mode, such as the room list tabs, asks for a password once the name
                // is valid; cancelling runs ActionClickListener with code 16.
                default:
                    if (!validateName())
                        return;

                    AlertDialog.Builder passwordBuilder = new AlertDialog.Builder(activity);
                    passwordBuilder.setTitle(activity.getString(R.string.edittext_password));
                    final EditText pwField = new EditText(activity);
                    // Plain text input here, unlike the digit-only id dialogs.
                    pwField.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordBuilder.setView(pwField);
                    passwordBuilder.setPositiveButton(h0().getString(R.string.button_ok), new DialogConfirmListener(this, pwField, 1));
                    passwordBuilder.setNegativeButton(h0().getString(R.string.button_cancel), new ActionClickListener(this, 16));
                    Dialog passwordDialog = passwordBuilder.create();
                    passwordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    passwordDialog.show();
                    passwordDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    passwordDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    return;
            }
        } else if (v == publicGamesButton) {
            // Each tab restarts at the first page, so a page index from another mode is not
            // carried over.
            pageIndex = 0;
            activity.currentGameType = GameMode.PUBLIC_GAME;
        } else if (v == privateGamesButton) {
            pageIndex = 0;
            activity.currentGameType = GameMode.PRIVATE_GAME;
        } else if (v == chatButton) {
            // Chat, friends and clan tabs need a login ticket; without one the mode is left as it
            // was, the confirm dialog opens, and the current mode is still refreshed.
            if (activity.settings.loginTicket == null)
                activity.showConfirmDialog();
            else {
                pageIndex = 0;
                activity.currentGameType = GameMode.CHAT;
            }
        } else if (v == friendsButton) {
            if (activity.settings.loginTicket == null)
                activity.showConfirmDialog();
            else {
                pageIndex = 0;
                activity.currentGameType = GameMode.FRIENDS;
            }
        } else if (v == clanButton) {
            if (activity.settings.loginTicket == null)
                activity.showConfirmDialog();
            else {
                pageIndex = 0;
                // A player with no clan name sees the invite list; one with a clan name sees the
                // member list.
                activity.currentGameType = activity.settings.clanName == null ? GameMode.CLAN_INVITES : GameMode.CLAN_MEMBERS;
            }
        } else if (v == clanWarButton) {
            pageIndex = 0;
            activity.currentGameType = GameMode.CLAN_WAR;
        } else if (v == arenaButton) {
            pageIndex = 0;
            activity.currentGameType = GameMode.ARENA;
        } else if (v == queueButton) {
            // The queue and invite buttons switch the arena view without resetting pageIndex.
            arenaMode = 1;
            activity.currentGameType = GameMode.ARENA;
        } else if (v == inviteButton) {
            arenaMode = 2;
            activity.currentGameType = GameMode.ARENA;
        }

        updateButtons();
        reloadPage();
    }

    /**
     * Returns false at once when activity is null. Otherwise it trims the field, writes the
     * trimmed text back so the user sees what is checked, and accepts it only if
     * Strings.isValidNameStrict passes. A rejected name is shown in parentheses in a toast and the
     * field is marked with an error; an accepted one is saved to activity.settings.playerAlias.
     */
    public final boolean validateName() {
        if (activity == null)
            return false;

        // Clears any earlier error marker, so a name that is now valid does not keep it.
        nameInput.setError(null);
        nameInput.setText(Strings.trim(nameInput.getText().toString()));
        String player_name = nameInput.getText().toString();

        if (!Strings.isValidNameStrict(player_name)) {
            Toast.makeText(activity, i0(R.string.msg_invalid_nick) + "(" + player_name + ")", Toast.LENGTH_SHORT).show();
            nameInput.setError(i0(R.string.msg_invalid_nick));
            return false;
        }

        activity.settings.playerAlias = player_name;
        return true;
    }

    @Override
    public final void onDisconnected() {

    }

    @Override
    public final void onError(String error) {

    }

    @Override
    public final void onNotice(String notice) {

    }

    /**
     * Sends the request for the current page of activity.currentGameType; results arrive later
     * through the callbacks. Offsets grow with the page size of each mode: 100 for friends and
     * clan members, 10 for arena and clan war, 20 for room lists. For example, pageIndex 2 asks
     * for friends from 200 and rooms from 40. Clan invites have no offset and are fetched whole.
     */
    public final void reloadPage() {
        loadingLabel.setVisibility(View.VISIBLE);
        if (activity.currentGameType == GameMode.FRIENDS) {
            // One-based page out of maxPage + 1, e.g. pageIndex 0 with maxPage 9 shows "1/10".
            pageLabel.setText(String.valueOf(pageIndex + 1) + "/" + String.valueOf(maxPage + 1));
            friendAdapter.clear();
            // The adapter's offset and pageSize are set to the same values as the request.
            friendAdapter.offset = 100 * pageIndex;
            friendAdapter.pageSize = 100;
            activity.webApi.getFriends(pageIndex * 100, 100, new PageCallback(this, 11));
        } else if (activity.currentGameType == GameMode.CLAN_INVITES) {
            pageLabel.setText(String.valueOf(pageIndex + 1) + "/" + String.valueOf(maxPage + 1));
            clanInvitesAdapter.clear();
            activity.webApi.getClanInvites(new LoginCallback(this, 11));
        } else if (activity.currentGameType == GameMode.CLAN_MEMBERS) {
            pageLabel.setText(String.valueOf(pageIndex + 1) + "/" + String.valueOf(maxPage + 1));
            clanMembersAdapter.clear();
            // Needs activity.settings.clanName, which decides in onClick that this mode is chosen.
            activity.webApi.getClanMembers(activity.settings.clanName, pageIndex * 100, new ClanLog(this, 8));
        } else if (activity.currentGameType == GameMode.ARENA) {
            arenaAdapter.clear();
            boardAdapter.clear();
            pageLabel.setText(String.valueOf(pageIndex + 1));
            // arenaMode picks the queue list or the team list request; both use 10 rows per page.
            if (arenaMode == 1)
                activity.gameClient.requestArenaList(pageIndex * 10);
            else
                activity.gameClient.requestTeamArenaList(pageIndex * 10);
        } else if (activity.currentGameType == GameMode.CLAN_WAR) {
            clanWarAdapter.clear();
            pageLabel.setText(String.valueOf(pageIndex + 1));
            // The showAllClanWars setting from optionCheckBox goes with the request, so toggling
            // it changes the list returned.
            activity.gameClient.requestClanWarList(pageIndex * 10, activity.settings.showAllClanWars);
        } else {
            pageLabel.setText(String.valueOf(pageIndex + 1));
            GameClient client = activity.gameClient;
            // The room list modes land here; e.g. pageIndex 3 gives offset 60.
            int offset = pageIndex * 20;
            GameMode mode = activity.currentGameType;
            // builds and sends the group lobby list request for this page
            synchronized (client) {
                ExtendedDataOutputStream out = new ExtendedDataOutputStream();
                Transport transport = client.connection;
                // The connection's local port is the int written into the packet header.
                int sessionId = transport.getLocalPort();
                // The offset travels as a signed short, so values above 32767 wrap: pageIndex 1639
                // gives 32780, which is sent as -32756.
                short start = (short) offset;
                byte count = (byte) 20;
                byte[] data;
                // The labelled block lets the catch skip the byte copy once the error is logged.
                write:
                {
                    try {
                        Packet.writeHeaderWithInt(out, PacketType.GROUP_LOBBY_LIST_REQUEST, sessionId);
                        out.writeShort(start);
                        out.writeByte(count);
                        // The enum ordinal is sent as one byte, so the order of the GameMode
                        // constants is part of the request format.
                        out.writeByte(mode.ordinal());
                    } catch (Exception e) {
                        Logs.logDetailed("Exception occurred writing data.\n", e.toString(), Level.SEVERE, e);
                        data = null;
                        break write;
                    }
                    data = out.bytes.toByteArray();
                }
                transport.send(data);
            }
        }

        // For web-backed and list modes the four tabs are disabled and the one-shot refresh timer
        // starts; A0 is where they are enabled again.
        if (activity.currentGameType == GameMode.FRIENDS || activity.currentGameType == GameMode.CLAN_MEMBERS || activity.currentGameType == GameMode.CLAN_INVITES || activity.currentGameType == GameMode.CLAN_WAR || activity.currentGameType == GameMode.ARENA) {
            friendsButton.setEnabled(false);
            clanButton.setEnabled(false);
            clanWarButton.setEnabled(false);
            arenaButton.setEnabled(false);
            startRefreshTimer();
        }

        // Clan war and arena also start the one-second tick timer on every reload.
        if (activity.currentGameType == GameMode.CLAN_WAR || activity.currentGameType == GameMode.ARENA)
            startTickTimer();
    }

    /**
     * Any pending refresh timer is cancelled first, so repeated reloads leave only the newest 250
     * ms task.
     */
    public final void startRefreshTimer() {
        synchronized (refreshLock) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }

            refreshTimer = new Timer();
            refreshTimer.schedule(new UiTimerTask(this, 0), 250);
        }
    }

    /**
     * Replaces any running tick timer with one that first fires after 1000 ms and then every 1000
     * ms; stopTickTimer takes tickLock again, which Java allows because monitors are reentrant.
     */
    public final void startTickTimer() {
        synchronized (tickLock) {
            stopTickTimer();
            tickTimer = new Timer();
            tickTimer.scheduleAtFixedRate(new UiTimerTask(this, 1), 1000, 1000);
        }
    }

    /**
     * Does nothing when no tick timer exists, so z0 and startTickTimer can both call it freely.
     */
    public final void stopTickTimer() {
        synchronized (tickLock) {
            if (tickTimer != null) {
                tickTimer.cancel();
                tickTimer = null;
            }
        }
    }

    @Override
    public final void onRoomDetails(final int id, final String host, final CompetitionState minLevel, final int minPlayers, final int maxPlayers, final boolean started, final ArrayList playerNames, final ArrayList playerStatuses, final ArrayList playerClanNames, final ArrayList playerSubscribers) {
        if (activity == null)
            return;

        activity.runOnUiThread(new MemberListUpdate(this, minLevel, id, host, minPlayers, maxPlayers, started, playerClanNames, playerNames, playerStatuses, playerSubscribers, 0));
    }

    @Override
    public final void onGameSession(GameSession gameSession) {
    }

    @Override
    public final void onRoomUpdate(TotalStats clientState, Set flagsChanged, String first, String second, boolean enabled) {

    }

    @Override
    public final void onListUpdate(ArrayList groups) {
    }

    @Override
    public final void onStatusRoom(final int id, final String player, final CompetitionState status, final int playerCount, final int gameMode) {
        if (activity == null)
            return;

        activity.runOnUiThread(new ListRefresher(this, id, player, status, playerCount, gameMode, 0));
    }

    @Override
    public final void onRemove(final ArrayList ids) {
        if (activity == null)
            return;

        activity.runOnUiThread(new Dy(this, ids, 28, false));
    }

    @Override
    public final void onRoomList(final ArrayList rooms, final int totalRooms, final ArenaState arenaState, final boolean isTeamArena) {
        if (activity == null)
            return;

        activity.runOnUiThread(new ListRefreshTask(this, arenaState, totalRooms, isTeamArena, rooms, 0));
    }

    @Override
    public final void onEntryList(final int roomId, final ArrayList players) {
        if (activity == null)
            return;

        activity.runOnUiThread(new ResultTask(this, players, roomId, 1));
    }

    @Override
    public final void onJoinResult(final int id, final ArenaState state, final JoinResult details) {
        if (activity == null)
            return;

        activity.runOnUiThread(new ResultTask(this, id, state, 2));
    }

    @Override
    public final void onGameStateChanged(final GameState state, final int first, final int second, final int third, final int fourth) {
        if (activity == null)
            return;

        activity.runOnUiThread(new ListUpdateTask(this, fourth, third, state, first, second));
    }

    @Override
    public final void readArrays(final int[] ids, final ServerState[] minLevels, final Visibility[] visibilities, final boolean[] ongoing, final Region[] regions, final GameTheme[] themes, final short[] playerCounts) {
        if (activity == null)
            return;

        activity.runOnUiThread(new ArrayUpdateTask(this, ids, minLevels, visibilities, ongoing, regions, themes, playerCounts, 0));
    }

    @Override
    public final void onCollide(ArrayList l1, ArrayList l2, float d) {

    }

    @Override
    public final void onMessage(String title, String message, boolean flag) {

    }

    @Override
    public final void onFriendEvent(final int onlineCount) {
        if (activity == null)
            return;

        activity.runOnUiThread(new DeferredUpdateTask(this, onlineCount, 1));
    }

    @Override
    public final boolean onChatMessage(String name, int playerID, int rank) {
        if (activity == null)
            return false;

        activity.runOnUiThread(new DeferredUpdateTask(this, rank, 0));
        return false;
    }

    /**
     * Every tab goes gray and every mode-specific control is hidden first; the switch then shows
     * only what the current mode uses, attaches its adapter and sets maxPage. A control a mode
     * does not mention stays hidden, e.g. CLAN_INVITES never shows the page buttons or label.
     */
    public final void updateButtons() {
        publicGamesButton.setBackgroundResource(R.drawable.button_red_gray);
        privateGamesButton.setBackgroundResource(R.drawable.button_red_gray);
        chatButton.setBackgroundResource(R.drawable.button_red_gray);
        friendsButton.setBackgroundResource(R.drawable.button_red_gray);
        clanButton.setBackgroundResource(R.drawable.button_red_gray);
        clanWarButton.setBackgroundResource(R.drawable.button_red_gray);
        arenaButton.setBackgroundResource(R.drawable.button_red_gray);
        queueButton.setBackgroundResource(R.drawable.button_red_gray);
        inviteButton.setBackgroundResource(R.drawable.button_red_gray);
        controlPanel.setVisibility(View.GONE);
        primaryButton.setVisibility(View.GONE);
        primaryButton.setEnabled(false);
        secondaryButton.setVisibility(View.GONE);
        prevPageButton.setVisibility(View.GONE);
        nextPageButton.setVisibility(View.GONE);
        pageLabel.setVisibility(View.GONE);
        pageLabel.setText("");
        presenceGroup.setVisibility(View.GONE);
        optionCheckBox.setVisibility(View.GONE);

        switch (activity.currentGameType) {
            case PUBLIC_GAME:
                publicGamesButton.setBackgroundResource(R.drawable.button_red);
                listView.setAdapter(roomAdapter);
                roomAdapter.notifyDataSetChanged();
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setEnabled(true);
                primaryButton.setText(i0(R.string.button_create));
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(i0(R.string.button_show_club));
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1");
                // The room list tabs page without an upper bound; next stays enabled.
                maxPage = Integer.MAX_VALUE;
                break;
            case PRIVATE_GAME:
                privateGamesButton.setBackgroundResource(R.drawable.button_red);
                listView.setAdapter(roomAdapter);
                roomAdapter.notifyDataSetChanged();
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setEnabled(true);
                primaryButton.setText(i0(R.string.button_create));
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(i0(R.string.button_show_club));
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1");
                maxPage = Integer.MAX_VALUE;
                break;
            case CHAT:
                chatButton.setBackgroundResource(R.drawable.button_red);
                listView.setAdapter(roomAdapter);
                roomAdapter.notifyDataSetChanged();
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setEnabled(true);
                primaryButton.setText(i0(R.string.button_create));
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(i0(R.string.button_show_club));
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1");
                maxPage = Integer.MAX_VALUE;
                break;
            case FRIENDS:
                friendsButton.setBackgroundResource(R.drawable.button_red);
                listView.setAdapter(friendAdapter);
                friendAdapter.notifyDataSetChanged();
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                pageLabel.setVisibility(View.VISIBLE);
                // FRIENDS and CLAN_MEMBERS allow ten pages (maxPage 9), matching the "1/10" label.
                pageLabel.setText("1/10");
                presenceGroup.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setEnabled(true);
                primaryButton.setText(i0(R.string.button_join));
                secondaryButton.setText(R.string.button_invite);
                secondaryButton.setVisibility(View.VISIBLE);
                maxPage = 9;
                break;
            case CLAN_INVITES:
                clanButton.setBackgroundResource(R.drawable.button_red);
                listView.setAdapter(clanInvitesAdapter);
                clanInvitesAdapter.notifyDataSetChanged();
                presenceGroup.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setEnabled(true);
                primaryButton.setText(i0(R.string.button_join));
                secondaryButton.setText(R.string.button_create_clan);
                secondaryButton.setVisibility(View.VISIBLE);
                // maxPage is set to 9 here although this mode keeps its page buttons hidden.
                maxPage = 9;
                break;
            case CLAN_MEMBERS:
                clanButton.setBackgroundResource(R.drawable.button_red);
                listView.setAdapter(clanMembersAdapter);
                clanMembersAdapter.notifyDataSetChanged();
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1/10");
                presenceGroup.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setEnabled(true);
                primaryButton.setText(i0(R.string.button_join));
                secondaryButton.setText(i0(R.string.invite_to_clan_by_id));
                secondaryButton.setVisibility(View.VISIBLE);
                maxPage = 9;
                break;
            case CLAN_WAR:
                clanWarButton.setBackgroundResource(R.drawable.button_red);
                listView.setAdapter(clanWarAdapter);
                clanWarAdapter.notifyDataSetChanged();
                primaryButton.setText(i0(R.string.button_create));
                primaryButton.setVisibility(View.VISIBLE);
                // The create button starts disabled in clan war mode; updateClanWarState enables
                // it.
                primaryButton.setEnabled(false);
                secondaryButton.setVisibility(View.GONE);
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1");
                optionCheckBox.setVisibility(View.VISIBLE);
                maxPage = Integer.MAX_VALUE;
                break;
            case ARENA:
                arenaButton.setBackgroundResource(R.drawable.button_red);
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1");
                optionCheckBox.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);

                // Case 0 shows arenaAdapter with queueButton highlighted; case 1 shows
                // boardAdapter with inviteButton highlighted and a start button that is visible
                // but disabled.
                switch (androidx.fragment.app.Y_2.f(arenaMode)) {
                    case 0:
                        queueButton.setBackgroundResource(R.drawable.button_red);
                        listView.setAdapter(arenaAdapter);
                        arenaAdapter.notifyDataSetChanged();
                        primaryButton.setText(i0(R.string.button_strategy));
                        primaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setEnabled(false);
                        secondaryButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        inviteButton.setBackgroundResource(R.drawable.button_red);
                        listView.setAdapter(boardAdapter);
                        boardAdapter.notifyDataSetChanged();
                        primaryButton.setText(i0(R.string.button_strategy));
                        primaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setEnabled(false);
                        secondaryButton.setVisibility(View.VISIBLE);
                        secondaryButton.setText(R.string.button_start);
                        secondaryButton.setEnabled(false);
                        break;
                }

                maxPage = Integer.MAX_VALUE;
                break;
        }

        // The page buttons follow pageIndex and the maxPage just set, e.g. pageIndex 0 disables
        // previous, and pageIndex 9 with maxPage 9 disables next.
        nextPageButton.setEnabled(pageIndex < maxPage);
        prevPageButton.setEnabled(pageIndex > 0);
    }

    /**
     * Static and takes the screen as a parameter. It enables the clan war buttons only when count
     * is -1 (count 3 disables them), then stores count as the adapter's activeId and redraws.
     */
    public static void updateClanWarState(LobbyScreen manager, int count) {
        if (manager.primaryButton.getVisibility() == View.VISIBLE && manager.activity.currentGameType == GameMode.CLAN_WAR && manager.primaryButton.getVisibility() == View.VISIBLE)
            manager.primaryButton.setEnabled(count == -1);

        if (manager.secondaryButton.getVisibility() == View.VISIBLE && manager.activity.currentGameType == GameMode.CLAN_WAR && manager.primaryButton.getVisibility() == View.VISIBLE)
            manager.secondaryButton.setEnabled(count == -1);

        manager.clanWarAdapter.activeId = count;
        manager.clanWarAdapter.notifyDataSetChanged();
    }

    /**
     * Only in arenaMode 1 do the buttons follow state, enabled when it is INVALID or DONE; the
     * adapter's activeId and state are updated in either mode.
     */
    public static void updateArenaState(LobbyScreen manager, int count, ArenaState state) {
        if (arenaMode == 1) {
            if (manager.primaryButton.getVisibility() == View.VISIBLE)
                manager.primaryButton.setEnabled(state == ArenaState.INVALID || state == ArenaState.DONE);

            if (manager.secondaryButton.getVisibility() == View.VISIBLE)
                manager.secondaryButton.setEnabled(state == ArenaState.INVALID || state == ArenaState.DONE);
        }

        manager.arenaAdapter.activeId = count;
        manager.arenaAdapter.state = state;
        manager.arenaAdapter.notifyDataSetChanged();
    }

    /**
     * The same for arenaMode 2 using CompetitionState; maxWins is stored in wins and minWins in
     * played before the redraw.
     */
    public static void updateBoardState(LobbyScreen manager, int count, CompetitionState state, int maxWins, int minWins) {
        if (arenaMode == 2) {
            if (manager.primaryButton.getVisibility() == View.VISIBLE)
                manager.primaryButton.setEnabled(state == CompetitionState.INVALID || state == CompetitionState.DONE);

            if (manager.secondaryButton.getVisibility() == View.VISIBLE)
                manager.secondaryButton.setEnabled(state == CompetitionState.INVALID || state == CompetitionState.DONE);
        }

        manager.boardAdapter.state = state;
        manager.boardAdapter.wins = maxWins;
        manager.boardAdapter.played = minWins;
        manager.boardAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onLobbyUpdate(String zoomLevel, boolean zoomable, ClanRole clanInvite, int safeModeExpiry, ClanRole totalUsers) {

    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == presenceGroup) {
            PresenceStatus prev = activity.settings.desiredStatus;
            if (checkedId == R.id.present_online)
                activity.settings.desiredStatus = PresenceStatus.ONLINE;

            if (checkedId == R.id.present_appear_offline)
                activity.settings.desiredStatus = PresenceStatus.APPEAR_OFFLINE;

            if (prev != activity.settings.desiredStatus)
                activity.gameClient.sendClientStatus(activity.settings.desiredStatus);
        }
    }

    @Override
    public final void onConnected() {
        activity.currentGameType = GameMode.CLAN_MEMBERS;
        updateButtons();
        reloadPage();
    }

    @Override
    public final void onSignedInChanged(boolean admin) {
    }

    @Override
    public final void onReset() {
        activity.currentGameType = GameMode.CLAN_INVITES;
        updateButtons();
        reloadPage();
    }
}
