// Stand-in for a Mobile Ads SDK request owner (obfuscated en).
package com.google.android.gms.internal.ads;

public final class en {
    public final Sink s = new Sink();

    /** Where the request's URL goes. */
    public static final class Sink {
        public void b(String url) {
        }
    }
}
