// Stand-in for the Mobile Ads SDK's ad request (obfuscated eo).
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class eo {
    public String a;
    public int b;
    public Map c;
    public byte[] d;
    public String e;
}
