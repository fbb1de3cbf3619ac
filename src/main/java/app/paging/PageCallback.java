package app.paging;

import android.view.View;

import java.util.ArrayList;

import app.billing.FriendListCallback;
import app.ui2.GameBrowserFragment;
import app.ui2.LobbyScreen;

/**
 * Callback for one page of a web-API list; mode picks the list and the owner's type. Modes, as
 * the callers build them: 11 LobbyScreen (friends, 100 from the offset), 12 GameBrowserFragment
 * (friends, 100 from the offset). The page replaces the list and its accounts go to the game
 * server for their states; a detached screen ignores it.
 */
public final class PageCallback implements FriendListCallback {
    public final Object owner;
    public final int mode;

    public PageCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onFriendsLoaded(ArrayList friends) {
        if (mode == 11) {
            LobbyScreen lobby = (LobbyScreen) owner;
            if (lobby.activity == null)
                return;
            lobby.friendAdapter.clear();
            lobby.friendAdapter.addAll(friends);
            lobby.friendAdapter.notifyDataSetChanged();
            lobby.loadingLabel.setVisibility(View.GONE);
            // The game server answers each friend's state (readArrays).
            lobby.activity.gameClient.sendPayloadList(friends);
        } else {
            GameBrowserFragment browser = (GameBrowserFragment) owner;
            if (browser.activity == null)
                return;
            browser.rankAdapter.clear();
            browser.rankAdapter.addAll(friends);
            browser.rankAdapter.notifyDataSetChanged();
            browser.loadingLabel.setVisibility(View.GONE);
            browser.activity.gameClient.sendPayloadList(friends);
        }
    }
}
