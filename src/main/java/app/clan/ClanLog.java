package app.clan;

import android.view.View;

import java.util.ArrayList;
import java.util.logging.Level;

import app.billing.ClanMembersCallback;
import app.billing.EffectsCallback;
import app.billing.UiStrings;
import app.ui2.BoostShopFragment;
import app.ui2.GameBrowserFragment;
import app.ui2.LobbyScreen;
import logging.AppLog;

/**
 * One callback class for several web-API and billing replies; mode picks the reply and the
 * owner's type. Modes, as the callers build them:
 * 6 BoostShopFragment (webApi.getActiveEffects), 7 ActionClickListener for ArenaTeamPurchaseFragment
 * (the CreateTeam reply through Dispatcher), 8 LobbyScreen and 9 GameBrowserFragment (one
 * page of clan members, 100 from the offset), 11 PurchaseManager (the billing client's state
 * listener).
 */
public final class ClanLog implements ClanMembersCallback, EffectsCallback {
    public final Object owner;
    public final int mode;

    public ClanLog(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * The billing client's setup result (a BillingResult), delivered when setup ends without a
     * connection; it is only logged.
     */
    public static void deliverResult(Object result) {
        AppLog.log(Level.INFO, "Billing setup finished: " + result);
    }

    /**
     * Modes 8 and 9: one page of clan members replaces the screen's member list; their accounts go
     * to the game server for their states.
     */
    @Override
    public void onMembersLoaded(ArrayList members) {
        if (mode == 8) {
            LobbyScreen lobby = (LobbyScreen) owner;
            if (lobby.activity == null)
                return;
            lobby.clanMembersAdapter.clear();
            lobby.clanMembersAdapter.addAll(members);
            lobby.clanMembersAdapter.notifyDataSetChanged();
            lobby.loadingLabel.setVisibility(View.GONE);
            // The game server answers each member's state (readArrays).
            lobby.activity.gameClient.sendPayloadList(members);
        } else if (mode == 9) {
            GameBrowserFragment browser = (GameBrowserFragment) owner;
            if (browser.activity == null)
                return;
            browser.boardAdapter.clear();
            browser.boardAdapter.addAll(members);
            browser.boardAdapter.notifyDataSetChanged();
            browser.loadingLabel.setVisibility(View.GONE);
            browser.activity.gameClient.sendPayloadList(members);
        }
    }

    /** Mode 6: the active XP boost (multiplier, seconds left) shows on the boost store. */
    @Override
    public void onCountChanged(int multiplier, int seconds) {
        BoostShopFragment shop = (BoostShopFragment) owner;
        if (shop.activity == null || multiplier <= 1)
            return;
        shop.loadingView.setText("x" + multiplier + " " + UiStrings.formatHoursMinutesSeconds(seconds * 1000L));
        shop.loadingView.setVisibility(View.VISIBLE);
    }
}
