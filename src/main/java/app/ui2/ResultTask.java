/*
 * Each action reads target, code and payload as different types and does one job: 0 shows a chat
 * line in FriendChatFragment, 1 and 2 refresh LobbyScreen's clan war list or arena state, 3 adds a
 * finished game's stats to the totals and stores them, 4 and 5 do the list and board updates for
 * GameBrowserFragment, 6 delivers a result held in a LoginCallback, 7 reports a send-intent
 * failure, 8 sets a typeface, 9 dispatches an intent, 10 reports permission state, and any other
 * value posts a notification. The three constructors differ only in parameter order.
 */
package app.ui2;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import arena.ArenaState;
import app.billing.GameSettings;
import app.events.LoginCallback;
import logging.AppLog;
import app.permissions.PermissionResultCallback;
import app.stats.SinglePlayerStatsDb;
import app.work.IntentDispatcher;
import game.model.GameClient;
import game.model.GameMode;
import game.model.GameStats;
import game.model.TotalStats;
import software.torrozo.rebellious.application.MainActivity;

/**
 * Runnable shared by several callers; {@link #action} selects which job it does.
 */
public final class ResultTask implements Runnable {
    /**
     * target and payload are cast in run according to action, so a caller that pairs an action
     * with the wrong types gets a ClassCastException there.
     */
    public final Object target;
    public final int code;
    public final Object payload;
    public final int action;

    public ResultTask(BaseGameFragment fragment, ArrayList list, int code, int action) {
        this.action = action;
        this.target = fragment;
        this.payload = list;
        this.code = code;
    }

    public ResultTask(Object target, int code, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    public ResultTask(Object payload, Object target, int code, int action) {
        this.action = action;
        this.payload = payload;
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                FriendChatFragment chat = (FriendChatFragment) this.target;
                // The UI jobs first check that the fragment still has an activity, and otherwise
                // drop the update.
                if (chat.activity != null) {
                    int friendId = chat.friend.limit;
                    String message = (String)this.payload;
                    // code is the sender id: a match with friend.limit prefixes the friend's tag,
                    // and anything else the own account name. Example: code equal to friend.limit
                    // and message hi shows the tag, a colon and hi.
                    if (this.code == friendId) {
                        FriendChatFragment.appendMessage(chat, chat.friend.tag + ": " + message);
                    } else {
                        FriendChatFragment.appendMessage(chat, chat.activity.settings.accountName + ": " + message);
                    }
                }
                break;
            case 1:
                LobbyScreen lobby = (LobbyScreen)this.target;
                if (lobby.activity != null) {
                    // The clan war list is cleared and refilled in place.
                    lobby.clanWarAdapter.clear();
                    lobby.clanWarAdapter.addAll((List)this.payload);
                    LobbyScreen.updateClanWarState(lobby, this.code);
                    if (lobby.activity.currentGameType == gamemode.GameMode.CLAN_WAR) {
                        // 8 is View.GONE; the loading label is hidden only when the current game
                        // type is clan war.
                        lobby.loadingLabel.setVisibility(8);
                    }
                }
                break;
            case 2:
                LobbyScreen boardLobby = (LobbyScreen)this.target;
                if (boardLobby.activity != null) {
                    LobbyScreen.updateArenaState(boardLobby, this.code, (ArenaState)this.payload);
                }
                break;
            case 3:
                GameStats stats = (GameStats)this.payload;
                MainActivity mainActivity = (MainActivity)this.target;
                GameClient game = mainActivity.gameClient;
                SinglePlayerStatsDb statsDb = mainActivity.lifecycleHook;
                GameSettings settings = mainActivity.settings;
                // Stats are counted only when the client mode is 1 and code equals the
                // connection's local port; otherwise the result is ignored.
                if (game.clientMode == 1) {
                    int localId = game.connection.getLocalPort();
                    if (this.code == localId) {
                        try {
                            settings.stats.overallStats.add(stats);
                            ((TotalStats)settings.statsByMode.get(stats.mode)).add(stats);
                            // A null mode stores the overall totals; the per-mode totals and the
                            // high score follow.
                            statsDb.updateStats((GameMode)null, settings.stats.overallStats);
                            GameMode mode = stats.mode;
                            statsDb.updateStats(mode, (TotalStats)settings.statsByMode.get(mode));
                            statsDb.saveHighScore(stats.name, stats.highestScore, stats.mode, stats.ranked);
                            // Set only after every update above has succeeded; any exception skips
                            // it and is logged.
                            mainActivity.backgroundAudioStarted = true;
                        } catch (Exception e) {
                            AppLog.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                }
                break;
            case 4:
                GameBrowserFragment browser = (GameBrowserFragment)this.target;
                if (browser.activity != null) {
                    browser.rowAdapter.clear();
                    browser.rowAdapter.addAll((List)this.payload);
                    GameBrowserFragment.updateRoomsState(browser, this.code);
                    // The label is hidden only while viewMode is 5.
                    if (GameBrowserFragment.viewMode == 5) {
                        browser.loadingLabel.setVisibility(8);
                    }
                }
                break;
            case 5:
                GameBrowserFragment boardBrowser = (GameBrowserFragment)this.target;
                if (boardBrowser.activity != null) {
                    GameBrowserFragment.updateBoardState(boardBrowser, this.code, (ArenaState)this.payload);
                }
                break;
            case 6:
                // Hand the result to its registered callback, or keep it as pending.
                Object result = ((LoginCallback)this.payload).result;
                androidx.activity.e_2 registry = (androidx.activity.e_2)this.target;
                int requestCode = this.code;
                // The key for code comes from b, and with no key nothing happens. With an entry in
                // f whose callback a is set, the result is passed on only if the key was in e,
                // which it is removed from at the same time; otherwise it is dropped.
                String key = (String)registry.b.get(requestCode);
                if (key != null) {
                    androidx.activity.result.e_2 entry = (androidx.activity.result.e_2)registry.f.get(key);
                    if (entry != null) {
                        androidx.activity.result.b_2 callback;
                        if ((callback = entry.a) != null) {
                            if (registry.e.remove(key)) {
                                callback.d(result);
                                return;
                            }
                            return;
                        }
                    }

                    // With no entry or no callback, the key leaves h and the result is kept in g
                    // under that key.
                    registry.h.remove(key);
                    registry.g.put(key, result);
                }
                break;
            case 7:
                // The exception travels as an extra of the intent-sender request action and is
                // passed to a with result code 0, which is Activity.RESULT_CANCELED.
                Intent intent = (new Intent()).setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)this.payload);
                ((androidx.activity.e_2)this.target).a(this.code, 0, intent);
                break;
            case 8:
                Typeface typeface = (Typeface)this.target;
                int style = this.code;
                ((TextView)this.payload).setTypeface(typeface, style);
                break;
            case 9:
                // code serves as the start id for the dispatch.
                int startId = this.code;
                ((IntentDispatcher)this.payload).dispatch(startId, (Intent)this.target);
                break;
            case 10:
                // Report the current permission state back to the requesting activity.
                String[] permissions = (String[])this.payload;
                // Each entry is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED as the
                // package holds it now; nothing prompts the user.
                int[] grantResults = new int[permissions.length];
                PackageManager packageManager = ((Activity)this.target).getPackageManager();
                String packageName = ((Activity)this.target).getPackageName();
                int count = permissions.length;

                for(int i = 0; i < count; ++i) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }

                ((PermissionResultCallback)((Activity)this.target)).onRequestPermissionsResult(this.code, permissions, grantResults);
                break;
            default:
                Notification notification = (Notification)this.payload;
                SystemForegroundService service = (SystemForegroundService)this.target;
                int notificationId = this.code;
                // Posts the notification under id code through the service's t.
                service.t.notify(notificationId, notification);
        }

    }
}
