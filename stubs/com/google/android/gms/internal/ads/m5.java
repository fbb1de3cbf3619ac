// Stand-in for the Mobile Ads SDK's copy of Volley's BasicNetwork (obfuscated m5).
package com.google.android.gms.internal.ads;

public class m5 implements R3_2 {
    public final int role;

    public m5(int role) {
        this.role = role;
    }

    /** No ad network here: there is never a response. */
    @Override
    public U3_2 a(W3_2 request) {
        return null;
    }
}
