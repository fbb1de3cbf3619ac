/*
 * Carries a snapshot of an arena search, made of its state, count, connection flag and items, and
 * when run replaces the contents of a LobbyScreen's arena adapter for mode 0 or a
 * GameBrowserFragment's mode adapter for any other mode. The owner is cast by mode, so it must be
 * of the type its mode's branch casts to. Each branch clears the adapter, may prepend a status
 * row, appends the items, then passes count and state to the screen's static update method.
 */
package app.ui2;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import arena.ArenaItem;
import arena.ArenaState;
import game.model.Size;
import app.billing.UiStrings;
import gamemode.GameMode;

// Rebuilds the arena list of a lobby or game browser
public final class ListRefreshTask implements Runnable
{
    public final int mode;
    public final BaseGameFragment owner;
    public final ArenaState loadState;
    public final int count;
    public final boolean connected;
    /**
     * Holds the constructor's ArrayList itself, not a copy; addAll reads it only when run
     * executes.
     */
    public final List items;

    public ListRefreshTask(BaseGameFragment ow, ArenaState ls, int count, boolean connected, ArrayList list, int mode)
    {
        this.mode = mode;
        owner = ow;
        loadState = ls;
        this.count = count;
        this.connected = connected;
        items = list;
    }
    
    public void run()
    {
        switch (mode)
        {
            case 0:
                LobbyScreen lobby = (LobbyScreen) owner;
                if (lobby.activity == null)
                    return;
                
                lobby.arenaAdapter.clear();
                
                // A status row is added only for SEARCHING, VALIDATING, COMPETEING or DONE. It is
                // built from the count, the settings' arena mode, a UiStrings label for the state
                // and the connected flag; other states show just the items.
                if ((loadState == ArenaState.SEARCHING) || (loadState == ArenaState.VALIDATING) || (loadState == ArenaState.COMPETEING) || (loadState == ArenaState.DONE))
                {
                    Size size = Size.TINY;
                    lobby.arenaAdapter.add(new ArenaItem(count, lobby.activity.settings.arenaMode, UiStrings.getStatusLabel(loadState, lobby.getResources()), connected));
                }
                // Appending after the optional status row keeps that row at the top of the list.
                lobby.arenaAdapter.addAll(items);
                
                LobbyScreen.updateArenaState(lobby, count, loadState);
                
                // The loading label is hidden only in ARENA games; otherwise its visibility is
                // left unchanged.
                if (lobby.activity.currentGameType == GameMode.ARENA)
                    lobby.loadingLabel.setVisibility(View.GONE);
                return;
                
            default:
                GameBrowserFragment gb = (GameBrowserFragment) owner;
                if (gb.activity == null)
                    return;

                gb.modeAdapter.clear();
                
                if ((loadState == ArenaState.SEARCHING) || (loadState == ArenaState.VALIDATING) || (loadState == ArenaState.COMPETEING) || (loadState == ArenaState.DONE))
                {
                    Size size = Size.TINY;
                    gb.modeAdapter.add(new ArenaItem(count, gb.activity.settings.arenaMode, UiStrings.getStatusLabel(loadState, gb.getResources()), connected));
                }
                gb.modeAdapter.addAll(items);
                
                GameBrowserFragment.updateBoardState(gb, count, loadState);
                
                // Here the label is hidden only while the static viewMode is 6.
                if (GameBrowserFragment.viewMode == 6)
                    gb.loadingLabel.setVisibility(View.GONE);
                return;
        }
    }
}
