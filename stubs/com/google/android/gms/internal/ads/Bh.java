// Stand-in for a Mobile Ads SDK result (obfuscated Bh).
package com.google.android.gms.internal.ads;

public class Bh {
}
