// Stand-in for the Mobile Ads SDK's HTML bridge (obfuscated Sk).
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class Sk {
    public final Channel b = new Channel();

    /** The message channel to the ad's page. */
    public static final class Channel {
        public void b(Map message) {
        }
    }
}
