// Stand-in for the Mobile Ads SDK's video precache listener (obfuscated Se), which forwards
// precache events to the ad's web view. No ad is ever shown here, so the events go nowhere.
package com.google.android.gms.internal.ads;

import java.util.Map;

public class Se {
    /** Sends the event map to the ad's web view. */
    public static void i(Se target, Map<String, String> event) {
    }
}
