package app.ui2;

import game.model.GameTheme;
import game.model.Region;
import game.model.ServerState;
import game.model.Visibility;

/**
 * Applies a player-state update (GameClient's readArrays: one entry per player id, with the
 * server, visibility, lock, region, theme and port of the game they are in) to the player lists
 * of a screen, on the UI thread. Mode 0: LobbyScreen's friends and clan members; any other mode:
 * GameBrowserFragment's friends and clan members. A detached screen is skipped.
 */
public final class ArrayUpdateTask implements Runnable {
    public final BaseGameFragment owner;
    public final int[] ids;
    public final ServerState[] states;
    public final Visibility[] visibilities;
    public final boolean[] locked;
    public final Region[] regions;
    public final GameTheme[] themes;
    public final short[] ports;
    public final int mode;

    public ArrayUpdateTask(BaseGameFragment owner, int[] ids, ServerState[] states, Visibility[] visibilities, boolean[] locked, Region[] regions, GameTheme[] themes, short[] ports, int mode) {
        this.owner = owner;
        this.ids = ids;
        this.states = states;
        this.visibilities = visibilities;
        this.locked = locked;
        this.regions = regions;
        this.themes = themes;
        this.ports = ports;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (owner.activity == null)
            return;
        if (mode == 0) {
            LobbyScreen lobby = (LobbyScreen) owner;
            lobby.friendAdapter.updateItems(ids, states, visibilities, locked, regions, themes, ports);
            lobby.clanMembersAdapter.updateItems(ids, states, visibilities, locked, regions, themes, ports);
        } else {
            GameBrowserFragment browser = (GameBrowserFragment) owner;
            browser.rankAdapter.updateItems(ids, states, visibilities, locked, regions, themes, ports);
            browser.boardAdapter.updateItems(ids, states, visibilities, locked, regions, themes, ports);
        }
    }
}
