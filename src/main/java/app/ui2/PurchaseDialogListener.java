/*
 * Handles the purchase dialog's buttons. Action 0 reports the pending purchase as completed and
 * sends it to the web API for redemption. Any other action re-enables the buy button so another
 * attempt can be made.
 */
package app.ui2;

import android.content.DialogInterface;

import com.android.billingclient.api.Purchase;

import app.billing.PurchaseManager;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

public final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final RemoveAdsFragment fragment;

    public PurchaseDialogListener(RemoveAdsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                // Skipped once the fragment has detached, since activity is then null.
                if (fragment.activity != null) {
                    fragment.statusText.setText(fragment.getString(R.string.purchase_completed));
                    MainActivity activity = fragment.activity;
                    // Works on the purchase the billing manager kept pending. Its product id and
                    // token are passed to redeemPurchase along with the target account id that
                    // PurchaseManager parses from it.
                    Purchase purchase = activity.billingManager.pendingPurchase;
                    String productId = (String) purchase.a().get(0);
                    String token = purchase.b();
                    int playerId = PurchaseManager.parseTargetAccountId(purchase);
                    activity.webApi.redeemPurchase(playerId, productId, token, purchase.a, purchase.b);
                }
                return;
            default:
                fragment.buyAdsButton.setEnabled(true);
                return;
        }
    }
}
