// Stand-in for Volley's VolleyError (obfuscated Y3_2).
package com.google.android.gms.internal.ads;

public class Y3_2 extends Exception {
}
