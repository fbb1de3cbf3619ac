package push;

import android.view.View;

import androidx.activity.result.b_2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.JSONObject;

import app.ui2.CoinShopFragment;
import app.ui2.RemoveAdsFragment;
import logging.AppLog;
import shop.QueryResult;
import shop.ResponseCallback;
import software.torrozo.rebellious.R;
import support.ActivityCallback;

/**
 * One callback class for billing, activity-result and web-API replies; mode picks the reply and
 * the owner's type. Modes, as the callers build them: 4 RemoveAdsFragment (the store's purchase
 * query), 5 CoinShopFragment (the coin products' details), 6 MainActivityCallback (the parsed
 * SendFirebaseToken reply, through FirebaseTokenTask; owner: the ActivityCallback to tell),
 * 13 AvatarFragment (the result of its G_2(3) contract, no owner).
 */
public final class FirebaseTokenCallback implements ResponseCallback, b_2 {
    public final Object owner;
    public final int mode;

    public FirebaseTokenCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public FirebaseTokenCallback(int mode) {
        this(null, mode);
    }

    /**
     * Mode 4: the store answered the purchases query; while owned purchases are being redeemed
     * the screen shows a refresh as pending. Mode 5: each coin pack with details shows its price
     * and can be bought; an error answer shows that the store cannot be reached.
     */
    @Override
    public void onResponse(QueryResult result, ArrayList details) {
        if (mode == 4) {
            RemoveAdsFragment screen = (RemoveAdsFragment) owner;
            if (screen.activity == null)
                return;
            screen.activity.runOnUiThread(() -> {
                screen.queryInFlight = result.responseCode == 0 && details != null && !details.isEmpty();
                screen.reload();
            });
            return;
        }
        if (mode != 5)
            return;
        CoinShopFragment shop = (CoinShopFragment) owner;
        if (shop.activity == null)
            return;
        // The store answered with an error (no store here): the status says so instead of loading.
        if (result.responseCode != 0) {
            shop.activity.runOnUiThread(() -> shop.statusText.setText(shop.i0(R.string.cannotConnect)));
            return;
        }
        if (details == null)
            return;
        shop.activity.runOnUiThread(() -> {
            for (Object item : details) {
                try {
                    JSONObject json = new JSONObject(((SkuDetails) item).originalJson);
                    shop.showPrice(json.getString("productId"), json.optString("price"));
                } catch (Exception e) {
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            shop.statusText.setVisibility(View.GONE);
        });
    }

    /** Mode 13: the contract's result needs no handling here. */
    @Override
    public void d(Object result) {
    }

    /** Mode 6: the server accepted the token. */
    public void handleResponse(JSONObject response) {
        if (mode == 6)
            ((ActivityCallback) owner).onSuccess();
    }
}
