// Stand-in for a Mobile Ads SDK listener wrapper (obfuscated qb).
package com.google.android.gms.internal.ads;

public final class qb {
    public final ib listener;

    public qb(ib listener) {
        this.listener = listener;
    }
}
