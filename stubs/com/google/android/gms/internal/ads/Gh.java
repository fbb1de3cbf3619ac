// Stand-in for a Mobile Ads SDK task owner (obfuscated Gh).
package com.google.android.gms.internal.ads;

public class Gh {
}
