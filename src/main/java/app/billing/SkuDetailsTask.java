package app.billing;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

import java.util.logging.Level;

import logging.AppLog;
import shop.QueryResult;

/**
 * Runs on the UI thread once a product's details have arrived: opens the Play purchase flow for
 * it. targetAccountId (-1: none) goes with the purchase as its obfuscated account id, which
 * PurchaseManager.parseTargetAccountId reads back. mode 0 is the only role.
 */
public final class SkuDetailsTask implements Runnable {
    public final PurchaseManager manager;
    public final SkuDetails details;
    public final int targetAccountId;
    public final Activity activity;
    public final int mode;

    public SkuDetailsTask(PurchaseManager manager, SkuDetails details, int targetAccountId, Activity activity, int mode) {
        this.manager = manager;
        this.details = details;
        this.targetAccountId = targetAccountId;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        QueryResult result = ((C0.b_2) manager.billingClient).c(activity, details,
                targetAccountId == -1 ? null : String.valueOf(targetAccountId));
        synchronized (manager) {
            manager.purchaseInProgress = result.responseCode == 0;
        }
        if (result.responseCode != 0)
            AppLog.log(Level.WARNING, "purchase flow not opened: " + result.responseCode + " " + result.debugMessage);
    }
}
