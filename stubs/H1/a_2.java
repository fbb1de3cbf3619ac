// Stand-in for the Mobile Ads SDK's InterstitialAd (obfuscated H1.a_2). No ad SDK is part of this
// build, so none is ever loaded.
package H1;

import android.content.Context;

public abstract class a_2 {
    /** Asks for an interstitial for the request; none loads, so the request is never answered. */
    public static void load(Context context, Object request) {
    }
}
