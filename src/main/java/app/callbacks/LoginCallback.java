package app.callbacks;

import android.view.View;

import java.util.ArrayList;

import app.billing.TeamListCallback;
import app.ui2.GameBrowserFragment;
import app.ui2.LobbyScreen;
import app.ui2.TeamArenaFragment;
import clans.ClanInvitesCallback;

/**
 * One callback class for several replies; mode picks the reply and the owner's type. Modes, as
 * the callers build them: 3 PayloadHandler (the ad network logger's response body; owner: the
 * body bytes), 9 AccountFragment (the Facebook login button's result), 10 ArenaTeamPurchaseFragment
 * (the GetArenaTeamPurchaseInfo reply), 11 LobbyScreen (clan invites), 12 GameBrowserFragment
 * (clan invites), 13 TeamArenaFragment (the team list). A detached screen ignores its reply.
 */
public final class LoginCallback implements ClanInvitesCallback, TeamListCallback {
    public final Object owner;
    public final int mode;

    public LoginCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /** Modes 11 and 12: the invites replace the screen's invite list. */
    @Override
    public void onInvites(ArrayList invites) {
        if (mode == 11) {
            LobbyScreen lobby = (LobbyScreen) owner;
            if (lobby.activity == null)
                return;
            lobby.clanInvitesAdapter.clear();
            lobby.clanInvitesAdapter.addAll(invites);
            lobby.clanInvitesAdapter.notifyDataSetChanged();
            lobby.loadingLabel.setVisibility(View.GONE);
        } else if (mode == 12) {
            GameBrowserFragment browser = (GameBrowserFragment) owner;
            if (browser.activity == null)
                return;
            browser.searchAdapter.clear();
            browser.searchAdapter.addAll(invites);
            browser.searchAdapter.notifyDataSetChanged();
            browser.loadingLabel.setVisibility(View.GONE);
        }
    }

    /** Mode 13: the player's teams fill the team arena picker. */
    @Override
    public void onTeamsLoaded(ArrayList teams) {
        TeamArenaFragment fragment = (TeamArenaFragment) owner;
        if (fragment.activity == null)
            return;
        fragment.roster.clear();
        fragment.roster.addAll(teams);
        fragment.roster.notifyDataSetChanged();
        fragment.emptyView.setVisibility(teams.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
