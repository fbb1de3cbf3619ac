// Stand-in for the Mobile Ads SDK's copy of Volley's NetworkResponse (obfuscated U3_2).
package com.google.android.gms.internal.ads;

public class U3_2 {
}
