// Stand-in for the Mobile Ads SDK's copy of Volley's Network interface (obfuscated R3_2).
package com.google.android.gms.internal.ads;

public interface R3_2 {
    /** Performs the request. */
    U3_2 a(W3_2 request);
}
