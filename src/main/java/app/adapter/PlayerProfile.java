package app.adapter;

import android.view.View;

import app.billing.Purchase2;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The buttons of a purchase row (RosterAdapter view type 5). kind 0 activates the purchase again
 * through the billing manager (as RemoveAdsFragment.reload does for active ones); any other kind
 * drops the row.
 */
public final class PlayerProfile implements View.OnClickListener {
    public final RosterAdapter parent;
    public final Purchase2 purchase;
    public final int kind;

    public PlayerProfile(RosterAdapter parent, Purchase2 purchase, int kind) {
        this.parent = parent;
        this.purchase = purchase;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = parent.activity;
        if (activity == null)
            return;
        if (kind == 0) {
            if (purchase.itemDetail != null)
                activity.billingManager.consumePurchase(purchase.itemDetail, purchase.type);
        } else {
            parent.remove(purchase);
            parent.notifyDataSetChanged();
        }
    }
}
