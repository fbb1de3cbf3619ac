package app.task;

import arena.ArenaState;

import app.ui2.ArenaFragment;
import app.ui2.GameBrowserFragment;
import app.ui2.GameSetupFragment2;
import app.ui2.LobbyScreen;
import app.ui2.PlayerListTask;
import app.ui2.StatsFragment;
import app.ui2.UiTimerTask;
import app.ui2.UpgradeFragment;
import gamemode.GameMode;

/**
 * One Runnable for jobs posted by screens and timers (a second group, apart from
 * app.ui2.UiRunnable, whose kinds mean other jobs); kind picks the job and the target's type.
 * Kinds, as the callers build them: 9 AbstractSession's session job, 11 ArenaFragment's arena
 * join result (argument: the ArenaResult), 15 GameSetupFragment2's lost connection,
 * 16 UiTimerTask's one-shot refresh of its LobbyScreen, 17 UiTimerTask's one-second tick,
 * 19 GameBrowserFragment's reset, 20 StatsFragment.reload, 21 PlayerListTask's tick for its
 * UpgradeFragment.
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public UiRunnable(Object target, int kind) {
        this(target, kind, null);
    }

    public UiRunnable(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                return;
            case 11: {
                // Queued (or playing) in the arena: the screen closes. Otherwise the ticket status
                // is fetched again, which unlocks the controls.
                ArenaFragment arena = (ArenaFragment) target;
                if (arena.activity == null)
                    return;
                ArenaState state = (ArenaState) argument;
                if (state == ArenaState.SEARCHING || state == ArenaState.VALIDATING || state == ArenaState.COMPETEING)
                    arena.activity.onBackPressed();
                else
                    arena.fetchArenaStatus();
                return;
            }
            case 15: {
                // The connection is gone (the activity shows the notice): the play button is
                // usable again, as after onResume.
                GameSetupFragment2 setup = (GameSetupFragment2) target;
                if (setup.activity == null)
                    return;
                setup.startButton.setEnabled(true);
                setup.startButton.setText(setup.i0(software.torrozo.rebellious.R.string.button_play));
                setup.refreshControls();
                return;
            }
            case 16: {
                // 250 ms after a reload: the four tab buttons that reloadPage disabled.
                LobbyScreen lobby = ((UiTimerTask) target).owner;
                if (lobby.activity == null)
                    return;
                lobby.friendsButton.setEnabled(true);
                lobby.clanButton.setEnabled(true);
                lobby.clanWarButton.setEnabled(true);
                lobby.arenaButton.setEnabled(true);
                return;
            }
            case 17: {
                // Every second: the clan war or arena list of the current page is asked for again;
                // any other list stops the tick.
                LobbyScreen lobby = ((UiTimerTask) target).owner;
                if (lobby.activity == null)
                    return;
                GameMode type = lobby.activity.currentGameType;
                if (type == GameMode.CLAN_WAR)
                    lobby.activity.gameClient.requestClanWarList(lobby.pageIndex * 10, lobby.activity.settings.showAllClanWars);
                else if (type == GameMode.ARENA && LobbyScreen.arenaMode == 1)
                    lobby.activity.gameClient.requestArenaList(lobby.pageIndex * 10);
                else if (type == GameMode.ARENA)
                    lobby.activity.gameClient.requestTeamArenaList(lobby.pageIndex * 10);
                else
                    lobby.stopTickTimer();
                return;
            }
            case 19: {
                // The client entered a game (state 6): the lists and buttons are loaded again.
                GameBrowserFragment browser = (GameBrowserFragment) target;
                if (browser.activity != null)
                    browser.reloadPage();
                return;
            }
            case 20: {
                StatsFragment stats = (StatsFragment) target;
                if (stats.activity != null)
                    stats.refreshTexts();
                return;
            }
            case 21: {
                UpgradeFragment upgrades = (UpgradeFragment) ((PlayerListTask) target).owner;
                if (upgrades.activity != null)
                    upgrades.refreshUi();
                return;
            }
            default:
                throw new IllegalStateException("UiRunnable kind " + kind);
        }
    }
}
