// Stand-in for a Guava helper (obfuscated Ex) whose static field the WebVTT parser touches.
package com.google.android.gms.internal.ads;

public final class Ex {
    public static final Object a = new Object();
}
