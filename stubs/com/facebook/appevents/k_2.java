// Stand-in for the Facebook SDK's AppEventsConstants.
package com.facebook.appevents;

public final class k_2 {
    /** The install referrer's app event parameter. */
    public static final String c_2 = "fb_install_referrer";
}
