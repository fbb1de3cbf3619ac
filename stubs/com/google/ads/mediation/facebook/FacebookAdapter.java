// Stand-in for the Facebook mediation adapter.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
    /** The native ad's mediation listener. */
    public Object mNativeListener;
}
