// Stand-in for the Mobile Ads SDK's debug-gesture setting (obfuscated Vm).
package com.google.android.gms.internal.ads;

public enum Vm {
    NONE,
    SHAKE,
    FLICK
}
