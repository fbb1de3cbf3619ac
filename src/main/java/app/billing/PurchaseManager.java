/*
 * Bundles several roles, each chosen by the constructor: Play in-app billing, a cached string
 * preference, registration for Facebook access-token change broadcasts, and reading the Firebase
 * messaging auto-init setting. The untyped fields host, context and billingClient hold different
 * objects per role, and the methods that read them cast them to the types their role needs, so
 * only methods matching the constructor used can run without a ClassCastException. For billing,
 * startConnection creates the client in billingClient, queryProductDetails and consumePurchase use
 * it, and endConnection tears it down and clears the field.
 */
package app.billing;

import app.callback.ConsumeCallback;
import app.clan.ClanLog;
import logging.AppLog;
import app.dispatch.PayloadHandler;
import app.ui2.MainActivityTask;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;

import com.android.billingclient.api.Purchase;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import org.json.JSONObject;

import shop.QueryResult;

import software.torrozo.rebellious.application.MainActivity;

public final class PurchaseManager {
    public static final int UNSET = 0;

    public Object   host;          // preference store | FirebaseMessaging | LoginButton | open-helper callback | Purchase
    public Object   context;       // MainActivity | preference key | Facebook token receiver | Context | event subscriber
    public Object   billingClient; // billing client | Boolean auto-init flag | cached preference value | broadcast manager
    /**
     * Once-only flag whose meaning follows the role: receiver registered (Facebook), auto-init
     * value loaded (initializeMessaging), or preference read (getStoredToken).
     */
    public boolean  initialized;
    /** A Play purchase flow is open; onResume clears it. */
    public boolean  purchaseInProgress;
    /** The remove-ads purchase waiting to be activated for an account. */
    public Purchase pendingPurchase;

    // ---- ctor 1: in-app purchases (Android) ----
    public PurchaseManager() { }

    // ---- ctor 2: string preference stored under a key ----
    public PurchaseManager(w2.S_2 googlePrefs, String prefTokenKey) {
        // getStoredToken and storeToken cast host back to the preference store and context back to
        // the key on every call, so both must stay set.
        host    = googlePrefs;
        b2.F_2.e(prefTokenKey);
        context = prefTokenKey;
    }

    // ---- ctor 3: Facebook login ----
    public PurchaseManager(LoginButton login) {
        host = login;
        com.facebook.internal.i_2.k();
        com.facebook.internal.c inst = new com.facebook.internal.c(this, 6);
        context = inst;
        T.c lbm = T.c.a(com.facebook.x_2.a());
        E3.f.d(lbm, "getInstance(FacebookSdk.getApplicationContext())");
        billingClient = lbm;
        // A fresh instance has initialized false, so the receiver is always registered here once
        // and the flag then records it.
        if (!initialized) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED");
            lbm.b(inst, intentFilter);
            initialized = true;
        }
    }

    /**
     * The language string lands in billingClient and the flags in host, so the billing methods'
     * casts fail on an instance built this way.
     */
    public PurchaseManager(Context context, String language, W2.b_2 flags, boolean initialized) {
        super();
        this.context = context;
        this.billingClient = language;
        this.host = flags;
        this.initialized = initialized;
    }

    /**
     * Returns the account id carried by a purchase, or -1 when neither the account id field nor
     * the JSON developerPayload yields one.
     */
    public static int parseTargetAccountId(Purchase purchase) {
        try {
            JSONObject json = purchase.c;
            String accountId = json.optString("obfuscatedAccountId");
            String profileId = json.optString("obfuscatedProfileId");
            C0.a_2 ids = (accountId == null && profileId == null?null:new C0.a_2(accountId));
            // If the wrapper built from accountId has a b value it is parsed as the result; a
            // NumberFormatException or other failure is logged and the payload path runs instead.
            if (ids != null && ids.b != null)
                return Integer.parseInt(ids.b);
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage());
        }
        try {
            // The payload must be JSON text, e.g. {"targetAccountID":42} yields 42; an empty or
            // malformed payload makes the constructor throw, which is logged and leads to -1.
            JSONObject json = new JSONObject(purchase.c.optString("developerPayload"));

            if (json.has("targetAccountID"))
                return json.getInt("targetAccountID");
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage());
        }
        return -1;
    }

    public void consumePurchase(String purchaseToken, String sku) {
        try {
            // This exception, like the NullPointerException from a null billingClient, is caught
            // by the method's own catch and only logged; the consume result, with the sku, arrives
            // later through ConsumeCallback.
            if (purchaseToken == null)
                throw new IllegalArgumentException("Purchase token must be set");

            C0.e_2 consumeParams = new C0.e_2(0);
            consumeParams.q = purchaseToken;
            ((C0.b_2) this.billingClient).a(consumeParams, new ConsumeCallback(this, 5, sku));
        } catch (Exception e) {
            AppLog.logError(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Always clears context, even with no client, so methods that cast it to MainActivity get null
     * afterwards.
     */
    public void endConnection() {
        C0.b_2 client = (C0.b_2) this.billingClient;
        if (client != null) {
            String tag = "BillingClient";
            client.j(C0.l_2.b(12));
            try {
                if (client.d != null) {
                    final C0.q_2 broadcastManager = client.d;
                    final C0.p_2 receiver = (C0.p_2) broadcastManager.t;
                    Context appContext = (Context) broadcastManager.q;
                    receiver.c(appContext);
                    ((C0.p_2) broadcastManager.u).c(appContext);
                }
                if (client.h != null) {
                    final C0.k_2 serviceConnection = client.h;
                    // Both connection fields change under the connection's own lock p, so code
                    // locking p sees them change together.
                    synchronized (serviceConnection.p) {
                        serviceConnection.r = null;
                        serviceConnection.q = true;
                    }
                }
                // h is cleared only when both h and g are set, while g is cleared unconditionally
                // below.
                if (client.h != null && client.g != null) {
                    o_2.d(tag, "Unbinding from service.");
                    client.e.unbindService(client.h);
                    client.h = null;
                }
                client.g = null;
                final ExecutorService v = client.v;
                if (v != null) {
                    v.shutdownNow();
                    client.v = null;
                }
            } catch (final Exception ex) {
                o_2.f("BillingClient", "There was an exception while ending connection!", ex);
            } finally {
                // State 3 is set even if a step above threw; startConnection treats 3 as closed
                // and won't reuse such a client, which is why the field is nulled next so a fresh
                // client can be built.
                client.a = 3;
            }
            this.billingClient = null;
        }
        context = null;
    }

    /**
     * With no client this only starts a connection and returns without querying, so the caller
     * must query again; otherwise results go to a SkuDetailsListener carrying purchaseType and the
     * activity.
     */
    public synchronized void queryProductDetails(int purchaseType, String sku) {
        try {
            if ((C0.b_2) this.billingClient == null) {
                // After endConnection both fields are null, so this passes null, startConnection
                // throws IllegalArgumentException, and the catch below logs it.
                startConnection((MainActivity) this.context);
                return;
            }

            MainActivity mainActivity = (MainActivity) this.context;
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(sku);
            ArrayList<String> arrayList = new ArrayList<>(skuList);
            C0.b_2 client = (C0.b_2) this.billingClient;
            PayloadHandler params = new PayloadHandler(1);
            params.owner = "inapp";
            params.target = arrayList;

            client.d(params, new SkuDetailsListener(this, purchaseType, mainActivity));
        } catch (Exception e) {
            AppLog.logError(Level.SEVERE, e.getMessage(), e);
        }
    }

    public synchronized boolean isPurchaseInProgress() {
        return purchaseInProgress;
    }

    public synchronized void queryProduct(String sku) {
        queryProductDetails(-1, sku);
    }

    /**
     * Every outcome except a successful bind is reported at once through stateListener; after a
     * successful bind the result comes later through the connection object that was given
     * stateListener.
     */
    public void startConnection(Activity baseContext) {
        // Later calls return here, even when the stored client failed setup, until endConnection
        // clears the field.
        if ((C0.b_2) this.billingClient != null)
            return;

        R2.e_2 pendingParams = new R2.e_2(2);
        if (baseContext == null)
            throw new IllegalArgumentException("Please provide a valid Context.");

        C0.b_2 client = new C0.b_2(pendingParams, baseContext, this);
        this.billingClient = client;
        ClanLog stateListener = new ClanLog(this, 11);

        if (client.b()) {
            o_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.j(C0.l_2.b(6));
            stateListener.deliverResult(C0.n.i);
        } else {
            int state = client.a;
            // Reason code reported with the failed setup
            int reason = 1;
            // State 1 (already connecting, code 37) and state 3 (closed, code 38) each deliver a
            // result immediately and leave the state unchanged.
            if (state == 1) {
                o_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                QueryResult result = C0.n.c;
                client.i(C0.l_2.a(37, 6, result));
                stateListener.deliverResult(result);
            } else if (client.a == 3) {
                o_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                QueryResult result = C0.n.j;
                client.i(C0.l_2.a(38, 6, result));
                stateListener.deliverResult(result);
            } else {
                // Every failure path below resets this to 0.
                client.a = 1;
                o_2.d("BillingClient", "Starting in-app billing setup.");
                client.h = new C0.k_2(client, stateListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    // A null serviceInfo skips both checks and leaves reason at its initial 1.
                    if (serviceInfo != null) {
                        final String packageName = serviceInfo.packageName;
                        final String name = serviceInfo.name;
                        // The first resolved service must come from com.android.vending and have a
                        // class name, else reason 40; an empty lookup gives 41.
                        if ("com.android.vending".equals(packageName) && name != null) {
                            final ComponentName component = new ComponentName(packageName, name);
                            final Intent intent2 = new Intent(intent);
                            intent2.setComponent(component);
                            intent2.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE; a refused bind falls through
                            // with reason 39.
                            if (client.e.bindService(intent2, client.h, 1)) {
                                o_2.d("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            o_2.e("BillingClient", "Connection to Billing service is blocked.");
                            reason = 39;
                        } else {
                            o_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            reason = 40;
                        }
                    }
                } else {
                    reason = 41;
                }

                // Example: no service resolves, so reason 41, state 0 and C0.n.b reach the
                // listener, and the failed client stays in billingClient.
                client.a = 0;
                o_2.d("BillingClient", "Billing service unavailable on device.");
                QueryResult result = C0.n.b;
                client.i(C0.l_2.a(reason, 6, result));
                stateListener.deliverResult(result);
            }
        }
    }

    /**
     * context must be the MainActivity; the error and product list are posted in a
     * MainActivityTask to its UI thread.
     */
    public void postResultOnUiThread(final QueryResult err, final List product) {
        ((MainActivity) this.context).runOnUiThread(new MainActivityTask(this, err, product, 4));
    }

    public synchronized boolean hasHost() {
        return (Purchase)this.host != null;
    }

    /**
     * Runs once per instance; when readAutoInitEnabled returns null, the object in context also
     * receives a new D2.i_2.
     */
    public synchronized void initializeMessaging() {
        if (this.initialized) {
            return;
        }
        this.billingClient = this.readAutoInitEnabled();
        if (this.billingClient == null) {
            D2.i_2 i2 = new D2.i_2(23);
            I2.n n = (I2.n)(Q2.c)this.context;
            n.a(n.c, i2);
        }
        this.initialized = true;
    }

    public synchronized boolean isAutoInitEnabled() {
        this.initializeMessaging();
        // An explicit value loaded by initializeMessaging wins; only a null falls back to the
        // FirebaseMessaging's app object.
        Boolean b = (Boolean)this.billingClient;
        return b != null? b: ((FirebaseMessaging)this.host).a.g();
    }

    /**
     * Preferences win over manifest meta-data: e.g. with no auto_init key and meta-data false it
     * returns false, so isAutoInitEnabled never reaches its fallback; null means neither source
     * has a value.
     */
    public Boolean readAutoInitEnabled() {
        D2.g_2 firebaseApp = ((FirebaseMessaging)this.host).a;
        firebaseApp.a();
        final Context appContext = firebaseApp.a;
        SharedPreferences sp = appContext.getSharedPreferences("com.google.firebase.messaging", 0);
        if (sp.contains("auto_init")) {
            return sp.getBoolean("auto_init", false);
        }
        try {
            final PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA, without which metaData would be null.
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                if (applicationInfo != null) {
                    final BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                    }
                }
            }
        }
        catch (final PackageManager.NameNotFoundException ex) {}
        return null;
    }

    /**
     * The preference is read only on the first call; a null result is cached too, so later calls
     * return null until storeToken sets a value.
     */
    public String getStoredToken() {
        if (!this.initialized) {
            this.initialized = true;
            w2.S_2 prefs = (w2.S_2)this.host;
            this.billingClient = prefs.o().getString((String)this.context, (String)null);
        }
        return (String)this.billingClient;
    }

    /**
     * apply updates the in-memory preferences at once and persists asynchronously, and the cache
     * update lets getStoredToken return the new value immediately.
     */
    public void storeToken(String value) {
        w2.S_2 prefs = (w2.S_2)this.host;
        SharedPreferences.Editor editor = prefs.o().edit();

        editor.putString((String)this.context, value);
        editor.apply();
        this.billingClient = value;
    }
}
