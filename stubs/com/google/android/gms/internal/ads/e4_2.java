// Stand-in for Volley's Response.ErrorListener (obfuscated e4_2).
package com.google.android.gms.internal.ads;

public interface e4_2 {
    /** onErrorResponse. */
    void j(Y3_2 error);
}
