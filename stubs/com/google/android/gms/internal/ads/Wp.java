// Stand-in for a Mobile Ads SDK remote holder (obfuscated Wp).
package com.google.android.gms.internal.ads;

public final class Wp {
    public final T5 c;

    public Wp(T5 remote) {
        this.c = remote;
    }
}
