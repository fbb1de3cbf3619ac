// Stand-in for the Mobile Ads SDK's result callback base.
package app.ads.client;

public abstract class AdResultCallback {
    public abstract void onResult(AdResult result);
}
