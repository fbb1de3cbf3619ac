// Stand-in for the Facebook mediation adapter's tag.
package com.google.ads.mediation.facebook;

public final class FacebookMediationAdapter {
    public static final String TAG = "FacebookMediationAdapter";
}
