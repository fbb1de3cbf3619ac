// Stand-in for the Mobile Ads SDK's ad response (obfuscated fo).
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class fo {
    public int a;
    public Map b;
    public String c;
    public long d;
}
