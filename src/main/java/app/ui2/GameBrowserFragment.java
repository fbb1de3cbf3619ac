/*
 * Shows a paged list browser with six views: players in the current game session, pages from
 * getFriends, clan invites or clan members, clan wars, and arena lists split into two sub-modes.
 * setMode picks the adapter and the control layout for a view, then calls reloadPage, which either
 * builds the list at once from the game session or starts an asynchronous request. Results come
 * back through the listener callbacks, which may run off the UI thread; each returns when the
 * fragment has no activity and otherwise posts a runnable to the UI thread that fills an adapter,
 * sometimes through the static update methods. onResume registers the fragment with the game
 * client, message queue and activity, and onPause removes those same registrations and stops both
 * timers.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;

import app.adapter.ItemAdapter;
import app.adapter.ArenaAdapter;
import app.adapter.ClanWarAdapter;
import app.adapter.RosterAdapter;
import app.billing.GameListener;
import app.billing.Receipt;
import game.model.ChatListener;
import game.model.ChunkHandler;
import game.model.ClanRole;
import game.model.GameListing;
import game.model.GameMode;
import game.model.GameSession;
import game.model.GameTheme;
import game.model.Player;
import game.model.PresenceStatus;
import game.model.Region;
import game.model.ServerState;
import game.model.StatusListener;
import game.model.TotalStats;
import game.model.Visibility;
import game.arena.ArenaSize;
import arena.ArenaListener;
import arena.ArenaState;
import arena.JoinResult;
import game.clanwar.GameState;
import clanwar.GameStateListener;
import competition.CompetitionListener;
import competition.CompetitionState;
import app.callbacks.LoginCallback;
import app.task.UiRunnable;
import app.paging.PageCallback;
import app.timer.RefreshTask;
import app.clan.ClanLog;

import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

public class GameBrowserFragment extends BaseGameFragment implements View.OnClickListener, ChunkHandler, AdapterView.OnItemClickListener, GameListener, ChatListener, RadioGroup.OnCheckedChangeListener, GameStateListener, StatusListener, ArenaListener, CompetitionListener
{
    /**
     * Current view, numbered 1 to 6. It is static, so the choice survives a new fragment instance
     * and the static update methods can read it. 0 means unset, and onViewCreated turns it into 1.
     * Modes 3 and 4 are always chosen from clan membership: 3 when settings.clanName is null, 4
     * otherwise.
     */
    public static int viewMode = 0;
    /**
     * Arena sub-view inside mode 6: 1 loads through requestArenaList and 2 through
     * requestTeamArenaList. It also decides which static update method may enable primaryButton.
     */
    public static int subMode = 1;
    /**
     * True only while mode 5 is shown with its filter checkbox; setMode clears it first, and
     * onPause clears it when the fragment is left.
     */
    public static boolean isFilterVisible;

    public ListView listView;
    public Button backButton, playersButton, ranksButton, gamesButton, actionButton, historyButton, joinButton, quickPlayButton, customPlayButton, primaryButton;
    public TextView pageLabel, statusLabel, loadingLabel;
    public ImageButton prevPageButton, nextPageButton;
    public LinearLayout controlPanel;
    public CheckBox optionCheckBox;
    public RadioGroup presenceGroup;

    /**
     * Adapter currently attached to listView. onItemClick reads rows from it, so it must match
     * what the list shows. In mode 6 it is modeAdapter for sub-mode 1 and summaryAdapter for
     * sub-mode 2.
     */
    public ArrayAdapter activeAdapter = null;
    /**
     * playerListAdapter serves mode 1, boardAdapter mode 4 and searchAdapter mode 3. All of them
     * are built in onViewCreated.
     */
    public RosterAdapter playerListAdapter, boardAdapter, searchAdapter;
    public RosterAdapter rankAdapter;
    public ClanWarAdapter rowAdapter;
    public ArenaAdapter modeAdapter;
    public ItemAdapter summaryAdapter;

    public Toast toast = null;
    /**
     * Zero-based page shown. Request offsets are pageIndex times the page size, which is 100 for
     * modes 2 and 4 and 10 for modes 5 and 6. In modes 5 and 6 pageLabel shows pageIndex + 1.
     */
    public int pageIndex = 0;
    /**
     * Separate locks, so starting or stopping one timer never waits on the other. Each lock guards
     * the cancel-and-replace of its own Timer field.
     */
    public final Object tickLock = new Object(), refreshLock = new Object();
    public Timer tickTimer, refreshTimer;

    /**
     * Highest page index allowed in the current mode: 0 for mode 1, 9 for modes 2 to 4, and
     * Integer.MAX_VALUE for modes 5 and 6. updateButtons and the next-page handler both clamp
     * against it.
     */
    public int maxPage = 0;

    @Override
    public void onHit(final int playerId)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!activity.adManager.isLoaded(activity))
            activity.adManager.load(activity);

        // Every resume restarts at the first page; setMode alone resets pageIndex only when the
        // mode changes.
        pageIndex = 0;
        // A clan view is re-chosen from the current clan name, because membership may have changed
        // while the fragment was paused. For example, viewMode 3 with clanName now set becomes 4.
        // Other modes are reapplied unchanged, which also reloads their page.
        setMode(viewMode == 3 || viewMode == 4 ? activity.settings.clanName != null ? 4 : 3 : viewMode);
        updateButtons();
        // Each registration here is paired with a removal in onPause.
        activity.gameClient.statusListeners.add(this);
        activity.gameClient.accountListeners.add(this);
        activity.messageQueue.register(this);
        activity.currentListener = this;
        activity.gameClient.chatListeners.add(this);
        activity.gameClient.roomListeners.add(this);
    }

    /**
     * Static, so the posted runnables can call it with the fragment. While primaryButton is shown,
     * it is enabled only when the player has a clan and either status is -1 or the game client
     * state is COMPLETE. For example, with clanName set, status 7 and a state other than COMPLETE,
     * the button stays disabled. The status is always stored as the adapter's activeId.
     */
    public static void updateRoomsState(final GameBrowserFragment gameBrowser, final int status)
    {
        if (gameBrowser.primaryButton.getVisibility() == View.VISIBLE)
            gameBrowser.primaryButton.setEnabled((status == -1 || gameBrowser.activity.gameClient.gameState == GameState.COMPLETE) && gameBrowser.activity.settings.clanName != null);

        gameBrowser.rowAdapter.activeId = status;
        gameBrowser.rowAdapter.notifyDataSetChanged();
    }

    /**
     * Only arena sub-mode 1 may toggle primaryButton, which it enables for INVALID or DONE. The
     * adapter gets the id and state in either sub-mode.
     */
    public static void updateBoardState(final GameBrowserFragment gameBrowser, final int status, final ArenaState state)
    {
        if (subMode == 1 && gameBrowser.primaryButton.getVisibility() == View.VISIBLE)
            gameBrowser.primaryButton.setEnabled(state == ArenaState.INVALID || state == ArenaState.DONE);

        gameBrowser.modeAdapter.activeId = status;
        gameBrowser.modeAdapter.state = state;
        gameBrowser.modeAdapter.notifyDataSetChanged();
    }

    /**
     * In sub-mode 2, primaryButton and actionButton follow the same rule and are enabled only for
     * INVALID or DONE. Outside it, only the adapter's state and its wins and played counts change.
     */
    public static void updateSummaryState(final GameBrowserFragment gameBrowser, final int status, final CompetitionState state, final int wins, final int played)
    {
        if (subMode == 2)
        {
            if (gameBrowser.primaryButton.getVisibility() == View.VISIBLE)
                gameBrowser.primaryButton.setEnabled(state == CompetitionState.INVALID || state == CompetitionState.DONE);

            if (gameBrowser.actionButton.getVisibility() == View.VISIBLE)
                gameBrowser.actionButton.setEnabled(state == CompetitionState.INVALID  || state == CompetitionState.DONE);
        }

        gameBrowser.summaryAdapter.state = state;
        gameBrowser.summaryAdapter.wins = wins;
        gameBrowser.summaryAdapter.played = played;
        gameBrowser.summaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomList(final ArrayList gameList, final int freezeTime, final ArenaState arenaState,
                           final boolean teamLoadout)
    {
        // A missing activity means the fragment is detached, so nothing is posted. The list itself
        // is built later, inside the posted task on the UI thread.
        if (activity == null) return;

        activity.runOnUiThread(new ListRefreshTask(this, arenaState, freezeTime, teamLoadout, gameList, 1));
    }

    @Override
    public void onRoomDetails(final int status, final String prefix, final CompetitionState state, final int matchId,
                            final int competitionId, final boolean voted, final ArrayList<String> tags, final ArrayList<ArenaSize> names,
                            final ArrayList<Integer> rankings, final ArrayList<Boolean> kills)
    {
        if (activity == null) return;

        // Same detach check and hand-off to the UI thread as onRoomList; every argument is passed
        // on unchanged.
        activity.runOnUiThread(new MemberListUpdate(this, state, status, prefix, matchId, competitionId, voted, rankings, tags, names, kills, 1));
    }

    @Override
    public void readArrays(final int[] rankings, final ServerState[] states, final Visibility[] visibilities,
                           final boolean[] locked, final Region[] regions, final GameTheme[] themes, final short[] loadouts)
    {
        if (activity == null) return;

        activity.runOnUiThread(new ArrayUpdateTask(this, rankings, states, visibilities, locked, regions, themes, loadouts, 1));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        // Relies on onCreateView having bound every view field. The adapters created here must
        // exist before onResume calls setMode, which attaches and clears them.
        backButton.setOnClickListener(this);

        playerListAdapter = new RosterAdapter(activity, 4);
        rankAdapter = new RosterAdapter(activity, 4);

        boardAdapter = new RosterAdapter(activity, 1, false);
        searchAdapter = new RosterAdapter(activity, 0, false);

        rowAdapter = new ClanWarAdapter(activity);
        modeAdapter = new ArenaAdapter(activity);
        summaryAdapter = new ItemAdapter(activity);

        // A first run leaves viewMode at 0, so the players view becomes the default.
        if (viewMode == 0)
            viewMode = 1;

        // The radio button is checked before its listener is attached, so restoring the saved
        // status does not reach onCheckedChanged and send a status to the game client.
        presenceGroup.check(activity.settings.desiredStatus == PresenceStatus.ONLINE ? R.id.statusMode : R.id.statusHidden);
        presenceGroup.setOnCheckedChangeListener(this);

        playersButton.setOnClickListener(this);
        ranksButton.setOnClickListener(this);
        gamesButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        quickPlayButton.setOnClickListener(this);
        customPlayButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);

        // Same order here: the checkbox state is restored before its listener is set, so restoring
        // it is not reported as a change.
        optionCheckBox.setChecked(activity.settings.showAllClanWars);
        optionCheckBox.setOnCheckedChangeListener(new SettingToggleListener2(this, 6));
        updateButtons();
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onSignedInChanged(final boolean signedIn)
    {
        updateButtons();
    }

    @Override
    public void onConnected()
    {
        if (activity == null) return;

        // A new connection may bring a different clan state, so a clan view is re-chosen between 3
        // and 4; setMode also reloads it.
        if (viewMode == 4 || viewMode == 3)
            setMode(activity.settings.clanName == null ? 3 : 4);
    }

    @Override
    public void onDisconnected()
    {
        if (activity == null) return;

        updateButtons();
    }

    @Override
    public void onScore(final int score)
    {
    }

    @Override
    public void onMessage(final String message, final String emoji, final boolean player)
    {
    }

    @Override
    public void onNotice(final String message)
    {
    }

    @Override
    public void onError(final String error)
    {
    }

    @Override
    public void onTurn(final int elapsed)
    {
    }

    @Override
    public void onLobbyUpdate(final String id, final boolean damage, final ClanRole sub, final int contribution,
                              final ClanRole role)
    {
        if (activity == null) return;

        // Same re-choice as onConnected; the lobby arguments themselves are not used.
        if (viewMode == 4 || viewMode == 3)
            setMode(activity.settings.clanName == null ? 3 : 4);
    }

    @Override
    public void onJoinResult(final int state, final ArenaState value, final JoinResult level)
    {
        if (activity == null) return;

        // The JoinResult argument is not passed on; only the state and ArenaState reach
        // ResultTask.
        activity.runOnUiThread(new ResultTask(this, state, value, 5));
    }

    @Override
    public void onReset(final int state)
    {
        // Only a reset with state 6 is handled. The detach check sits inside that branch, so other
        // states return without touching activity.
        if (state == 6)
        {
            if (activity == null) return;

            activity.runOnUiThread(new UiRunnable(this, 19));
        }
    }

    @Override
    public void onReset()
    {
        if (activity == null) return;

        // Without arguments, a clan view falls back to mode 3 whatever clanName holds; other views
        // stay as they are.
        if (viewMode == 4 || viewMode == 3)
            setMode(3);
    }

    public void reloadPage()
    {
        // The tick timer is dropped first. Only modes 5 and 6 restart it at the end, so the other
        // modes run without one.
        if (tickTimer != null)
        {
            tickTimer.cancel();
            tickTimer = null;
        }

        // The loading label stays up until a result arrives, except in mode 1, which fills its
        // list right here and hides the label.
        loadingLabel.setVisibility(View.VISIBLE);

        // These buttons stay disabled until updateButtons runs, which onClick does after every
        // click.
        ranksButton.setEnabled(false);
        gamesButton.setEnabled(false);
        historyButton.setEnabled(false);
        joinButton.setEnabled(false);
        quickPlayButton.setEnabled(false);
        customPlayButton.setEnabled(false);

        // Schedules a one-shot RefreshTask after 250 ms. A reload within that time cancels the
        // pending task, so rapid reloads run it once.
        startRefreshTimer();

        if (viewMode == 1)
        {
            ArrayList<GameListing> playerList = new ArrayList<>();

            // Mode 1 reads the local session. bodies and bonusCount are read under its stateLock,
            // so the rows and the count come from one snapshot.
            final GameSession gameSession = activity.gameClient.getCurrentGame();
            final int bonusCount;

            synchronized (gameSession.stateLock)
            {
                // In FFA_CLASSIC no rows are built; in other modes only players who have spawned
                // get a row.
                if (gameSession.mode != GameMode.FFA_CLASSIC)
                    for (Player player : gameSession.bodies)
                        if (player.hasSpawned)
                        {
                            GameListing o = new GameListing();
                            // lives holds the player's account id, displayName the clan and label
                            // the name (GameClient's player records).
                            o.players = player.lives;
                            o.description = player.displayName;
                            // The own row is the one whose id equals the web account id. The != -1
                            // test keeps an id of -1 from matching an account id of -1.
                            o.valid = player.lives == activity.webApi.getAccountId() && player.lives != -1;
                            // The own row shows the local alias from settings; other rows show the
                            // player's name.
                            o.name2 = o.valid ? activity.settings.playerAlias : player.label;
                            o.lastSeen = com.facebook.appevents.i_2.c(player.currentSkinId);
                            playerList.add(o);
                        }

                // Copied inside the lock so the label below can use it after the lock is released.
                bonusCount = gameSession.bonusCount;
            }

            loadingLabel.setVisibility(View.GONE);
            statusLabel.setText(String.format("%s %d", getString(R.string._playerList_ui), bonusCount));

            // The rows are replaced in one pass: clear, add all, then notify.
            playerListAdapter.clear();
            playerListAdapter.addAll(playerList);
            playerListAdapter.notifyDataSetChanged();
        }
        else if (viewMode == 2)
        {
            // Mode 2 fetches 100 rows starting at pageIndex * 100. For example, pageIndex 3 asks
            // from offset 300, and the adapter is told offset 300 and page size 100.
            rankAdapter.clear();
            rankAdapter.offset = pageIndex * 100;
            rankAdapter.pageSize = 100;
            activity.webApi.getFriends(pageIndex * 100, 100, new PageCallback(this, 12));
        }
        else if (viewMode == 3)
        {
            // Mode 3 makes a single request with no paging.
            searchAdapter.clear();
            activity.webApi.getClanInvites(new LoginCallback(this, 12));
        }
        else if (viewMode == 4)
        {
            // Mode 4 pages through the clan named in settings, 100 rows per page.
            boardAdapter.clear();
            activity.webApi.getClanMembers(activity.settings.clanName, pageIndex * 100, new ClanLog(this, 9));
        }
        else if (viewMode == 6)
        {
            // Both arena adapters are cleared because the sub-mode may have changed. Pages hold 10
            // rows: pageIndex 2 requests from offset 20 and shows the label "3".
            loadingLabel.setVisibility(View.VISIBLE);
            modeAdapter.clear();
            summaryAdapter.clear();

            if (subMode == 1)
                activity.gameClient.requestArenaList(pageIndex * 10);
            else
                activity.gameClient.requestTeamArenaList(pageIndex * 10);

            pageLabel.setText("" + (pageIndex + 1));
        }
        else if (viewMode == 5)
        {
            loadingLabel.setVisibility(View.VISIBLE);
            rowAdapter.clear();
            // Mode 5 also uses pages of 10 and passes the show-all checkbox setting with the
            // request.
            activity.gameClient.requestClanWarList(pageIndex * 10, activity.settings.showAllClanWars);
            pageLabel.setText("" + (pageIndex + 1));
        }

        // Modes 5 and 6 keep refreshing through the one-second tick timer.
        if (viewMode == 5 || viewMode == 6)
            startTickTimer();
    }

    @Override
    public void onGameStateChanged(final GameState state, final int draw, final int entries, final int lives, final int size)
    {
        if (activity == null) return;

        // Posts all five values to ListUpdateTask on the UI thread, after the usual detach check.
        activity.runOnUiThread(new ListUpdateTask(this, size, state, lives, draw, entries));
    }

    public void setMode(final int i)
    {
        // pageIndex is kept when the same mode is selected again, so pressing the active mode's
        // button reloads the same page.
        if (viewMode != i)
            pageIndex = 0;

        viewMode = i;

        // Every control is first reset to hidden, unselected or disabled. Each case then turns on
        // only what its mode needs, so nothing from the previous mode remains.
        playersButton.setBackgroundResource(R.drawable.border);
        ranksButton.setBackgroundResource(R.drawable.border);
        gamesButton.setBackgroundResource(R.drawable.border);
        historyButton.setBackgroundResource(R.drawable.border);
        joinButton.setBackgroundResource(R.drawable.border);
        quickPlayButton.setBackgroundResource(R.drawable.border);
        customPlayButton.setBackgroundResource(R.drawable.border);
        controlPanel.setVisibility(View.GONE);
        pageLabel.setVisibility(View.GONE);
        statusLabel.setVisibility(View.GONE);
        presenceGroup.setVisibility(View.GONE);
        primaryButton.setVisibility(View.GONE);
        primaryButton.setEnabled(false);
        prevPageButton.setVisibility(View.GONE);
        nextPageButton.setVisibility(View.GONE);
        optionCheckBox.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionButton.setEnabled(false);
        isFilterVisible = false;

        // modes are numbered from 1, the cases from 0
        switch (androidx.fragment.app.Y_2.f(viewMode))
        {
            // Mode 1: the local player list with a reload button and no paging.
            case 0:
                activeAdapter = playerListAdapter;
                playersButton.setBackgroundResource(R.drawable.border_selected);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.reload_ui);
                actionButton.setEnabled(true);
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText(getString(R.string._playerList_ui));
                maxPage = 0;
                break;
            // Mode 2: ten pages, the presence radio group, and a primary button that opens the
            // numeric id dialog.
            case 1:
                activeAdapter = rankAdapter;
                ranksButton.setBackgroundResource(R.drawable.border_selected);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1/10");
                statusLabel.setVisibility(View.GONE);
                presenceGroup.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(R.string.find_spaced);
                primaryButton.setEnabled(true);
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.reload_ui);
                actionButton.setEnabled(true);
                maxPage = 9;
                break;
            // Mode 3 shows no paging buttons; its primary button opens the alias dialog.
            case 2:
                activeAdapter = searchAdapter;
                gamesButton.setBackgroundResource(R.drawable.border_selected);
                statusLabel.setVisibility(View.GONE);
                presenceGroup.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(R.string.view_ui);
                primaryButton.setEnabled(true);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.reload_ui);
                actionButton.setEnabled(true);
                maxPage = 9;
                break;
            // Mode 4 shares the gamesButton highlight with mode 3, since that one button leads to
            // either view.
            case 3:
                activeAdapter = boardAdapter;
                gamesButton.setBackgroundResource(R.drawable.border_selected);
                statusLabel.setVisibility(View.GONE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1/10");
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(R.string.invite_to_clan_by_id);
                primaryButton.setEnabled(true);
                presenceGroup.setVisibility(View.VISIBLE);
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.reload_ui);
                actionButton.setEnabled(true);
                maxPage = 9;
                break;
            // Mode 5: primaryButton starts disabled until updateRoomsState enables it, and paging
            // is unbounded.
            case 4:
                activeAdapter = rowAdapter;
                historyButton.setBackgroundResource(R.drawable.border_selected);
                statusLabel.setVisibility(View.GONE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1");
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(R.string.attack_ui);
                primaryButton.setEnabled(false);
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                optionCheckBox.setVisibility(View.VISIBLE);
                isFilterVisible = true;
                maxPage = Integer.MAX_VALUE;
                break;
            // Mode 6 shows controlPanel with the two sub-mode buttons. activeAdapter is chosen
            // from subMode in the inner switch, whose case 0 is sub-mode 1.
            case 5:
                joinButton.setBackgroundResource(R.drawable.border_selected);
                statusLabel.setVisibility(View.GONE);
                pageLabel.setVisibility(View.VISIBLE);
                pageLabel.setText("1");
                prevPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
                maxPage = Integer.MAX_VALUE;
                controlPanel.setVisibility(View.VISIBLE);

                switch (androidx.fragment.app.Y_2.f(subMode))
                {
                    case 0:
                        activeAdapter = modeAdapter;
                        quickPlayButton.setBackgroundResource(R.drawable.border_selected);
                        primaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setText(R.string.join_spaced);
                        primaryButton.setEnabled(false);
                        break;
                    // Sub-mode 2 also shows actionButton as history, disabled until
                    // updateSummaryState enables it.
                    case 1:
                        activeAdapter = summaryAdapter;
                        customPlayButton.setBackgroundResource(R.drawable.border_selected);
                        primaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setText(R.string.join_spaced);
                        primaryButton.setEnabled(false);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(R.string.history_ui);
                        actionButton.setEnabled(false);
                        break;
                }

                break;
        }

        // reloadPage runs before the adapter is attached, so listView receives an adapter that is
        // already cleared or, in mode 1, already filled.
        reloadPage();
        listView.setAdapter(activeAdapter);
    }

    /**
     * Re-enables the mode buttons that reloadPage disabled, and enables paging only within 0 to
     * maxPage. For example, with maxPage 9, pageIndex 9 disables next and pageIndex 0 disables
     * prev.
     */
    public void updateButtons()
    {
        ranksButton.setEnabled(true);
        gamesButton.setEnabled(true);
        historyButton.setEnabled(true);
        joinButton.setEnabled(true);

        nextPageButton.setEnabled(pageIndex < maxPage);
        prevPageButton.setEnabled(pageIndex > 0);
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int id)
    {
        if (group == presenceGroup)
        {
            // The previous status is kept so a status goes to the game client only on a real
            // change. Ids other than the two radio buttons leave the status alone.
            final PresenceStatus statusB = activity.settings.desiredStatus;

            if (id == R.id.statusMode)
                activity.settings.desiredStatus = PresenceStatus.ONLINE;

            if (id == R.id.statusHidden)
                activity.settings.desiredStatus = PresenceStatus.APPEAR_OFFLINE;

            if (statusB != activity.settings.desiredStatus)
                activity.gameClient.sendClientStatus(activity.settings.desiredStatus);
        }
    }

    @Override
    public void onClick(final View v)
    {
        // The back test stands apart from the else-if chain below, and updateButtons at the end
        // runs after any click.
        if (v == backButton)
            activity.onBackPressed();

        if (v == playersButton)
            setMode(1);
        else if (v == ranksButton)
        {
            // Without a login ticket, a confirm dialog is shown instead of switching views.
            if (activity.settings.loginTicket == null)
                activity.showConfirmDialog();
            else
                setMode(2);
        }
        else if (v == gamesButton)
        {
            // After the same login check, the view is chosen between 3 and 4 by clan name.
            if (activity.settings.loginTicket == null)
                activity.showConfirmDialog();
            else
                setMode(activity.settings.clanName == null ? 3 : 4);
        }
        else if (v == historyButton)
            setMode(5);
        else if (v == joinButton)
            setMode(6);
        else if (v == quickPlayButton)
        {
            // subMode is set before setMode so that the inner switch and reloadPage both see the
            // new sub-mode.
            subMode = 1;
            setMode(6);
        }
        else if (v == customPlayButton)
        {
            subMode = 2;
            setMode(6);
        }
        else if (v == actionButton)
            if (viewMode == 6 && subMode == 2)
                activity.requestScreen(37);
            else
                reloadPage();
        else if (v == primaryButton)
        {
            // Modes 2, 4 and 3 open an input dialog, each passing a different selector to
            // InputDialogListener; modes 5 and 6 request screens.
            if (viewMode == 2)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.userId_ui));
                EditText editText = new EditText(activity);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                builder.setView(editText);
                builder.setPositiveButton(activity.getString(R.string.confirm_ui), new InputDialogListener(this, editText, 2));
                builder.setNegativeButton(activity.getString(R.string.cancel_ui), null);
                final Dialog dialog = builder.create();
                // The window is kept non-focusable while it is shown, then takes the activity's
                // system UI visibility. The flag is cleared afterwards so the text field can take
                // input.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            else if (viewMode == 4)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.userId_ui));
                EditText editText = new EditText(activity);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                builder.setView(editText);
                // Mode 4 uses the same numeric dialog as mode 2, with selector 0.
                builder.setPositiveButton(activity.getString(R.string.confirm_ui), new InputDialogListener(this, editText, 0));
                builder.setNegativeButton(activity.getString(R.string.cancel_ui), null);
                final Dialog dialog = builder.create();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            else if (viewMode == 3)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.playerAlias_ui));
                EditText editText = new EditText(activity);
                // Mode 3 takes free text, cut off at 11 characters by the length filter.
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                builder.setView(editText);
                builder.setPositiveButton(activity.getString(R.string.confirm_ui), new InputDialogListener(this, editText, 1));
                builder.setNegativeButton(activity.getString(R.string.cancel_ui), null);
                final Dialog dialog = builder.create();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            else if (viewMode == 5)
                activity.requestScreen(27);
            else if (viewMode == 6)
                if (activity.settings.loginTicket != null)

                    if (subMode == 1)
                        activity.requestScreen(34);
                    else
                    {
                        TeamArenaFragment.MODE_QUEUE = 1;
                        activity.requestScreen(36);
                    }
                else
                    activity.showConfirmDialog();
        }
        else if (v == prevPageButton)
        {
            pageIndex--;

            // Clamped at 0, so prev on the first page just reloads it.
            if (pageIndex < 0)
                pageIndex = 0;

            reloadPage();
        }
        else if (v == nextPageButton)
        {
            pageIndex++;

            // Clamped at maxPage. For example, in mode 2 at pageIndex 9, next stays on 9 and
            // reloads it.
            if (pageIndex > maxPage)
                pageIndex = maxPage;

            reloadPage();
        }

        updateButtons();
    }

    /**
     * Replaces any running tick timer. PlayerListTask runs first one second after the start and
     * then every second on the Timer's own thread. stopTickTimer takes the same lock, which Java
     * monitors allow to be re-entered.
     */
    public void startTickTimer()
    {
        synchronized (tickLock)
        {
            stopTickTimer();
            tickTimer = new Timer();
            tickTimer.scheduleAtFixedRate(new PlayerListTask(this, 0), 1000, 1000);
        }
    }

    /**
     * Schedules a single RefreshTask 250 ms later, after cancelling any one still pending.
     */
    public void startRefreshTimer()
    {
        synchronized (refreshLock)
        {
            stopRefreshTimer();
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(this, 4), 250);
        }
    }

    /**
     * Does nothing when no timer is set. Otherwise it cancels the timer and clears the field,
     * because a cancelled java.util.Timer cannot schedule again.
     */
    public void stopRefreshTimer()
    {
        synchronized (refreshLock)
        {
            if (refreshTimer != null)
            {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }

    public void stopTickTimer()
    {
        synchronized (tickLock)
        {
            if (tickTimer != null)
            {
                tickTimer.cancel();
                tickTimer = null;
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Binds every view field used elsewhere. Note the id mapping: actionButton is
        // interactButton, primaryButton is findButton, and controlPanel is summaryButton_.
        View view = inflater.inflate(R.layout.manage, container, false);

        listView = view.findViewById(R.id.gameList);
        backButton = view.findViewById(R.id.btnBack);
        playersButton = view.findViewById(R.id.playersButton);
        ranksButton = view.findViewById(R.id.ranksButton);
        gamesButton = view.findViewById(R.id.gamesButton);
        actionButton = view.findViewById(R.id.interactButton);
        loadingLabel = view.findViewById(R.id.loadingLabel);
        pageLabel = view.findViewById(R.id.pageLabel);
        statusLabel = view.findViewById(R.id.statusLabel);
        presenceGroup = view.findViewById(R.id.presenceGroup);
        primaryButton = view.findViewById(R.id.findButton);
        prevPageButton = view.findViewById(R.id.prevButton);
        nextPageButton = view.findViewById(R.id.nextButton);
        historyButton = view.findViewById(R.id.historyButton);
        joinButton = view.findViewById(R.id.joinButton);
        quickPlayButton = view.findViewById(R.id.quickPlayButton);
        customPlayButton = view.findViewById(R.id.customPlayButton);

        controlPanel = view.findViewById(R.id.summaryButton_);
        optionCheckBox = view.findViewById(R.id.optionCheckBox);

        return view;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // Rows come from activeAdapter, so a click maps to the view on screen. For GameListing
        // rows, players -2 shows the host toast and any other negative id shows the not-found
        // toast; the previous toast is cancelled so only one is shown.
        Object item = activeAdapter.getItem(position);

        if (item instanceof GameListing)
        {
            GameListing gameListing = (GameListing) item;

            if (gameListing.players == -2)
            {
                if (toast != null)
                    toast.cancel();

                toast = Toast.makeText(activity, activity.getString(R.string.host_ui), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            else if (gameListing.players <= -1)
            {
                if (toast != null)
                    toast.cancel();

                toast = Toast.makeText(activity, activity.getString(R.string.player_not_found), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }

            // The row's id, description and name2 are left on the activity before screen 22 is
            // requested.
            activity.selectedFriendId = gameListing.players;
            activity.pendingNameInput = gameListing.description;
            activity.pendingToken = gameListing.name2;
            activity.requestScreen(22);
        }
        else if (item instanceof Receipt)
        {
            Receipt product = (Receipt) item;
            // A Receipt row passes its payload through pendingNameInput before screen 25 is
            // requested.
            activity.pendingNameInput = product.payload;
            activity.requestScreen(25);
        }
    }

    @Override
    public void onGameSession(final GameSession gameSession)
    {
    }

    @Override
    public void onFriendEvent(final int seconds)
    {
        if (activity == null) return;

        // Posts the seconds value with selector 0; onChatMessage uses the same runnable with
        // selector 1.
        activity.runOnUiThread(new AdapterRefreshRunnable(this, seconds, 0));
    }

    @Override
    public void onListUpdate(final ArrayList gameList)
    {
    }

    @Override
    public void onEntryList(final int bonusCount, final ArrayList playerList)
    {
        if (activity == null) return;

        // Hands the entry list and bonus count to ResultTask on the UI thread.
        activity.runOnUiThread(new ResultTask(this, playerList, bonusCount, 4));
    }

    @Override
    public void onConnectionLost()
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removes every registration made in onResume. currentListener is set to emptyCallbacks
        // instead of being left on this fragment, and both timers stop so no task runs after the
        // fragment is left.
        activity.gameClient.statusListeners.remove(this);
        activity.gameClient.accountListeners.remove(this);
        activity.messageQueue.unregister(this);
        activity.currentListener = MainActivity.emptyCallbacks;
        activity.gameClient.chatListeners.remove(this);
        activity.gameClient.roomListeners.remove(this);
        stopRefreshTimer();
        stopTickTimer();
        isFilterVisible = false;
    }

    @Override
    public void onRoomUpdate(final TotalStats totalStats, final Set gainedItems, final String costs, final String owner, final boolean premium)
    {
    }

    @Override
    public void onStatusRoom(final int status, final String prefix, final CompetitionState state, final int matchId,
                             final int competitionId)
    {
        if (activity == null) return;

        // Passes the room status fields unchanged to ListRefresher on the UI thread.
        activity.runOnUiThread(new ListRefresher(this, status, prefix, state, matchId, competitionId, 1));
    }

    @Override
    public boolean onChatMessage(final String sender, final int elapsed, final int displayFlag)
    {
        // Returns false on both paths, with or without an activity.
        if (activity == null) return false;

        activity.runOnUiThread(new AdapterRefreshRunnable(this, displayFlag, 1));
        return false;
    }
}
