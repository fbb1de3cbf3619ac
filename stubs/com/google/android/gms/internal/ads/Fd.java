// Stand-in for an obfuscated Mobile Ads SDK message type (Fd).
package com.google.android.gms.internal.ads;

public class Fd {
}
