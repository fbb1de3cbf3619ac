/*
 * Replaces the contents of the target screen's list adapter with an optional entry for the local
 * player and then one entry per member. It then calls the screen's state updater with the stored
 * room id, state, rank and flags. Both branches do the same work, one against LobbyScreen's board
 * adapter and one against GameBrowserFragment's summary adapter.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import gamemode.GameMode;

/**
 * Rebuilds a member list on the UI thread. Mode 0 expects a LobbyScreen target and any other mode
 * a GameBrowserFragment, so a mismatched target throws ClassCastException in run.
 */
public final class MemberListUpdate implements Runnable {
    public final int mode;
    public final BaseGameFragment target;
    public final competition.CompetitionState state;
    public final int roomId;
    public final String name;
    public final int rank;
    public final int flags;
    public final boolean isLeader;
    /**
     * These are parallel lists read at the same index. Each of names, types and enabled needs at
     * least as many elements as ids, or run throws IndexOutOfBoundsException.
     */
    public final List ids;
    public final List names;
    /**
     * ids hold Integer, names String, types ArenaSize and enabled Boolean values; any other
     * element type fails the casts in run.
     */
    public final List types;
    public final List enabled;

    public MemberListUpdate(BaseGameFragment target, competition.CompetitionState state, int roomId, String name, int rank, int flags, boolean isLeader, ArrayList ids, ArrayList names, ArrayList types, ArrayList enabled, int mode) {
        this.mode = mode;
        this.target = target;
        this.state = state;
        this.roomId = roomId;
        this.name = name;
        this.rank = rank;
        this.flags = flags;
        this.isLeader = isLeader;
        this.ids = ids;
        this.names = names;
        this.types = types;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LobbyScreen lobby = (LobbyScreen)this.target;
                if (lobby.activity != null) {
                    // Clearing first makes each run rebuild the list from scratch instead of
                    // appending.
                    lobby.boardAdapter.clear();
                    competition.CompetitionState lobbyState;
                    // The local player's own entry appears only while the state is SEARCHING or
                    // FORMING. In any other state the list holds members only.
                    if ((lobbyState = this.state) == competition.CompetitionState.SEARCHING || lobbyState == competition.CompetitionState.FORMING) {
                        lobby.boardAdapter.add(new app.competition.PlayerEntry(this.name, this.isLeader));
                    }

                    for(int i = 0; i < this.ids.size(); ++i) {
                        lobby.boardAdapter.add(new app.competition.MemberEntry((Integer)this.ids.get(i), (String)this.names.get(i), (game.arena.ArenaSize)this.types.get(i), (Boolean)this.enabled.get(i)));
                    }

                    LobbyScreen.updateBoardState(lobby, this.roomId, this.state, this.rank, this.flags);
                    // In arena mode the loading label is hidden (8 is GONE) once the list is
                    // filled; other modes leave it as it is.
                    if (lobby.activity.currentGameType == GameMode.ARENA) {
                        lobby.loadingLabel.setVisibility(8);
                    }
                    break;
                }
                break;
            default:
                GameBrowserFragment group = (GameBrowserFragment)this.target;
                // Same guard as the lobby branch: with no activity nothing is changed.
                if (group.activity != null) {
                    group.summaryAdapter.clear();
                    competition.CompetitionState groupState;
                    if ((groupState = this.state) == competition.CompetitionState.SEARCHING || groupState == competition.CompetitionState.FORMING) {
                        group.summaryAdapter.add(new app.competition.PlayerEntry(this.name, this.isLeader));
                    }

                    for(int i = 0; i < this.ids.size(); ++i) {
                        group.summaryAdapter.add(new app.competition.MemberEntry((Integer)this.ids.get(i), (String)this.names.get(i), (game.arena.ArenaSize)this.types.get(i), (Boolean)this.enabled.get(i)));
                    }

                    GameBrowserFragment.updateSummaryState(group, this.roomId, this.state, this.rank, this.flags);
                    if (GameBrowserFragment.viewMode == 6) {
                        // The loading label is hidden (GONE) only when GameBrowserFragment.viewMode is 6.
                        group.loadingLabel.setVisibility(8);
                    }
                }
        }

    }
}
