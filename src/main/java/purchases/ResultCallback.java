package purchases;

import java.util.ArrayList;

import app.ui2.CoinPurchaseFragment;

/**
 * Receives a list reply of the web API; mode picks the owner. Mode 3: the coin purchase history
 * of a CoinPurchaseFragment (GetCoinPurchases), which is shown at once.
 */
public final class ResultCallback {
    public final Object owner;
    public final int mode;

    public ResultCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public void onPurchases(ArrayList purchases) {
        if (mode == 3) {
            CoinPurchaseFragment fragment = (CoinPurchaseFragment) owner;
            if (fragment.activity == null)
                return;
            fragment.history.clear();
            fragment.history.addAll(purchases);
            fragment.hasHistory = true;
            fragment.reload();
        }
    }
}
