/*
 * Two constructors fix the target: the LobbyScreen one sets mode 0 and the GameBrowserFragment one
 * sets mode 1, so the default branch serves only the browser. When run, the task stores progress
 * as the adapter's activeId, overwrites state, customValue and status on each ClanWarEntry whose
 * id matches, and calls notifyDataSetChanged once so the list redraws. Before that, each branch
 * may enable or disable a visible action button from progress and, in the browser, also from the
 * state and the settings' clan name.
 */
package app.ui2;

import android.view.View;

import app.adapter.ClanWarAdapter;
import gamemode.GameMode;
import game.clanwar.GameState;
import game.clanwar.ClanWarEntry;
import software.torrozo.rebellious.application.MainActivity;

// Applies a progress update to the matching entries of a lobby or game browser list
public final class ListUpdateTask implements Runnable
{
    public final int mode;
    public final BaseGameFragment owner;
    public final int progress;
    public final int id;
    public final GameState state;
    public final int customValue;
    public final int status;

    /**
     * Arguments come as progress, id, state; the browser constructor below takes state before id.
     */
    public ListUpdateTask(LobbyScreen lb, int prog, int i, GameState s, int cv, int stat)
    {
        mode = 0;
        owner = lb;  
        progress = prog;
        id = i;
        state = s;
        customValue = cv;  
        status = stat;  
    }

    public ListUpdateTask(GameBrowserFragment gb, int prog, GameState s, int i, int cv, int stat)
    {
        mode = 1;
        owner = gb;
        progress = prog;
        state = s;
        id = i;
        customValue = cv;
        status = stat;
    }

    public void run()
    {
        switch (mode)
        {
            case 0:
            {
                LobbyScreen lobby = (LobbyScreen) owner;
                MainActivity activity = lobby.activity;
                if (activity == null)
                    return;

                GameMode currentMode = activity.currentGameType;
                // With the button shown in a clan war, it is enabled only while progress is -1, so
                // progress 3 disables it; a hidden button is left as it is.
                if (currentMode == GameMode.CLAN_WAR && lobby.clanWarButton.getVisibility() == View.VISIBLE)
                    lobby.clanWarButton.setEnabled(this.progress == -1);
                
                ClanWarAdapter adapter = lobby.clanWarAdapter;
                // activeId takes progress whatever its value, -1 included, before any row is
                // touched.
                adapter.activeId = this.progress;
                // Every matching row is updated, not just the first, so duplicate ids all receive
                // the new values; with no match no row changes.
                for (int x = 0; x < adapter.getCount(); x++)
                {
                    ClanWarEntry item = (ClanWarEntry) adapter.getItem(x);
                    if (item.id == id)
                    {
                        item.state = state;
                        item.customValue = customValue;
                        item.status = status;
                    }
                }

                lobby.clanWarAdapter.notifyDataSetChanged();
                return;
            }

            default:
            {
                GameBrowserFragment browser = (GameBrowserFragment) owner;
                if (browser.activity == null)
                    return;

                // Enabled when progress is -1 or the state is COMPLETE, and only if the clan name
                // is non-null; e.g. progress 3 with COMPLETE and a clan name enables it, the same
                // with a null clan name disables it.
                if (GameBrowserFragment.viewMode == 5 && browser.actionButton.getVisibility() == View.VISIBLE)
                    browser.actionButton.setEnabled((this.progress == -1 || state == GameState.COMPLETE) && browser.activity.settings.clanName != null);

                ClanWarAdapter adapter = browser.rowAdapter;
                adapter.activeId = this.progress;
                for (int x = 0; x < adapter.getCount(); x++)
                {
                    ClanWarEntry item = (ClanWarEntry) adapter.getItem(x);
                    if (item.id == id)
                    {
                        item.state = state;
                        item.customValue = customValue;
                        item.status = status;
                    }
                }

                browser.rowAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
