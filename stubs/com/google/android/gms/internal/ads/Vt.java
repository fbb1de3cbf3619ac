// Stand-in for a Mobile Ads SDK task (obfuscated Vt).
package com.google.android.gms.internal.ads;

public class Vt {
    /** Records the failure. */
    public void c(Throwable throwable) {
    }

    /** Sets the success flag. */
    public void P(boolean success) {
    }
}
