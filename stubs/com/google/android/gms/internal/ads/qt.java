// Stand-in for the Mobile Ads SDK's mediation event forwarder (obfuscated qt).
package com.google.android.gms.internal.ads;

import aderrors.AdFailure;
import com.google.ads.mediation.facebook.FacebookAdapter;
import fbads.NativeMapper;

public class qt implements I1.q_2 {
    /** As ExoPlayer's WebVTT subtitle (the merged role): the parsed cues. */
    public final java.util.List<?> cues;

    public qt() {
        this.cues = null;
    }

    public qt(java.util.List<?> cues) {
        this.cues = cues;
    }

    /** onAdClosed. */
    public void f() {
    }

    /** onAdOpened. */
    public void p() {
    }

    /** onAdClicked. */
    public void n(FacebookAdapter adapter, NativeMapper mapper) {
    }

    /** onAdFailedToLoad. */
    public void j(AdFailure error) {
    }
}
