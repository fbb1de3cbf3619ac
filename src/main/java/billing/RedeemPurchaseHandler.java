package billing;

import java.util.logging.Level;

import org.json.JSONObject;

import app.billing.AccountApi;
import app.billing.JsonCallback;
import logging.AppLog;

/**
 * Handles the RedeemPurchase reply for one Play purchase. Once the server has credited it, a
 * consumable product is consumed on Play so it can be bought again (remove-ads is kept), and the
 * purchase list is asked for again so coins and screens update.
 */
public final class RedeemPurchaseHandler implements JsonCallback {
    public final AccountApi api;
    public final String purchaseToken;
    public final String productId;

    public RedeemPurchaseHandler(AccountApi api, String purchaseToken, String productId) {
        this.api = api;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
    }

    @Override
    public void onResponse(JSONObject json) {
        // null: the request failed and HttpPostTask has shown why; the purchase stays unconsumed.
        if (json == null)
            return;
        try {
            if (json.has("Error") && !json.isNull("Error")) {
                api.activity.messageQueue.showError(json.getString("Error"), null, true);
                return;
            }
            if (!productId.contains("remove_ads"))
                api.activity.billingManager.consumePurchase(purchaseToken, productId);
            api.getMyPurchases();
        } catch (Exception e) {
            api.activity.messageQueue.showMessage("Failed to activate purchase: " + e.getMessage());
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
