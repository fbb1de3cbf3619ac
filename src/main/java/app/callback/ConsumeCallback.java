package app.callback;

import java.util.logging.Level;

import logging.AppLog;
import shop.QueryResult;

/**
 * Receives the billing client's answer to consuming a purchase; mode picks the owner's type.
 * Modes, as the callers build them: 5 PurchaseManager.consumePurchase (extra: the product id).
 */
public final class ConsumeCallback {
    public final Object owner;
    public final int mode;
    public final Object extra;

    public ConsumeCallback(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    /** onConsumeResponse: code 0 means consumed; anything else leaves the purchase as it was. */
    public void onConsumeResponse(QueryResult result, String purchaseToken) {
        AppLog.log(result.responseCode == 0 ? Level.INFO : Level.WARNING,
                "consume " + extra + ": response code " + result.responseCode + " " + result.debugMessage);
    }
}
