// Stand-in for Play Billing's BillingClientImpl. No Play Store is here: the client never connects, so
// every query and consume answers BILLING_UNAVAILABLE and nothing is ever bought.
package C0;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import app.callback.ConsumeCallback;

public final class b_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** The library version sent when binding. */
    public final String b = "7.0.0";
    /** Broadcast receivers of purchase updates. */
    public q_2 d;
    /** The application context. */
    public final Context e;
    /** The bound billing service; never bound here. */
    public Object g;
    /** The service connection while binding. */
    public k_2 h;
    /** The executor of service calls. */
    public ExecutorService v;

    public b_2(R2.e_2 pendingPurchases, Context context, Object purchasesListener) {
        this.e = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** isReady. */
    public boolean b() {
        return a == 2 && g != null;
    }

    /** Logs a failed call. */
    public void i(Object entry) {
    }

    /** Logs a successful call. */
    public void j(Object entry) {
    }

    /** consumeAsync: the service is not available. */
    public void a(e_2 params, ConsumeCallback listener) {
        listener.onConsumeResponse(n.b, params.q);
    }

    /** launchBillingFlow for details, bought for accountId: the service is not available. */
    public shop.QueryResult c(android.app.Activity activity, com.android.billingclient.api.SkuDetails details, String accountId) {
        return n.b;
    }

    /** querySkuDetailsAsync (params: the product type and ids): the service is not available, so no details. */
    public void d(Object params, shop.ResponseCallback listener) {
        shop.QueryResult result = n.b;
        listener.onResponse(result, null);
    }

    /** queryPurchasesAsync (params: the product type): the service is not available, so none is owned. */
    public void f(Object params, shop.ResponseCallback listener) {
        listener.onResponse(n.b, new java.util.ArrayList());
    }
}
