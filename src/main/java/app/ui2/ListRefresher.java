/*
 * Runnable that passes its stored room id, competition state, rank and flags to the static state
 * updater of the target screen.
 */
package app.ui2;

/**
 * Refreshes only the search or summary state and leaves the member lists untouched. Mode 0 needs a
 * LobbyScreen target and any other mode a GameBrowserFragment.
 */
public final class ListRefresher implements Runnable {
    public final int mode;
    public final BaseGameFragment target;
    public final int id;
    public final competition.CompetitionState state;
    public final int rank;
    public final int flags;

    public ListRefresher(BaseGameFragment target, int id, String name, competition.CompetitionState state, int rank, int flags, int mode) {
        this.mode = mode;
        this.target = target;
        this.id = id;
        this.state = state;
        this.rank = rank;
        this.flags = flags;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // This cast throws ClassCastException when mode 0 is paired with a target that is
                // not a LobbyScreen.
                LobbyScreen lobby = (LobbyScreen)this.target;
                // The update is skipped when the screen has no activity, so a run posted after the
                // screen lost its activity changes nothing.
                if (lobby.activity != null) {
                    LobbyScreen.updateBoardState(lobby, this.id, this.state, this.rank, this.flags);
                }
                break;
            default:
                GameBrowserFragment group = (GameBrowserFragment)this.target;
                if (group.activity != null) {
                    GameBrowserFragment.updateSummaryState(group, this.id, this.state, this.rank, this.flags);
                }
        }

    }
}
