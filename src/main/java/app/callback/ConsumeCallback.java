package app.callback;

import java.util.ArrayList;
import java.util.logging.Level;

import app.billing.PurchaseManager;
import logging.AppLog;
import shop.QueryResult;
import shop.ResponseCallback;

/**
 * Receives the billing client's answers about purchases; mode picks the reply. Modes, as the
 * callers build them: 5 PurchaseManager.consumePurchase (extra: the product id), 6
 * RemoveAdsFragment's purchases query (owner: the PurchaseManager; extra: the ResponseCallback
 * to tell afterwards).
 */
public final class ConsumeCallback implements ResponseCallback {
    public final Object owner;
    public final int mode;
    public final Object extra;

    public ConsumeCallback(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    /**
     * Mode 6, onQueryPurchasesResponse: owned purchases go to the manager, which redeems them on
     * the UI thread; then the caller's callback hears the same answer.
     */
    @Override
    public void onResponse(QueryResult result, ArrayList purchases) {
        if (mode != 6)
            return;
        if (result.responseCode == 0 && purchases != null && !purchases.isEmpty())
            ((PurchaseManager) owner).postResultOnUiThread(result, purchases);
        ((ResponseCallback) extra).onResponse(result, purchases);
    }

    /** onConsumeResponse: code 0 means consumed; anything else leaves the purchase as it was. */
    public void onConsumeResponse(QueryResult result, String purchaseToken) {
        AppLog.log(result.responseCode == 0 ? Level.INFO : Level.WARNING,
                "consume " + extra + ": response code " + result.responseCode + " " + result.debugMessage);
    }
}
