package app.clan;

import java.util.logging.Level;

import logging.AppLog;

/**
 * One callback class for several web-API and billing replies; mode picks the reply and the
 * owner's type. Modes, as the callers build them:
 * 6 BoostShopFragment (webApi.loadClanLog), 7 ActionClickListener for ArenaTeamPurchaseFragment
 * (the CreateTeam reply through RequestCallback), 8 LobbyScreen and 9 GameBrowserFragment (one
 * page of clan members, 100 from the offset), 11 PurchaseManager (the billing client's state
 * listener).
 */
public final class ClanLog {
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
}
