// Stand-in for Guava's ImmutableList (obfuscated tx).
package com.google.android.gms.internal.ads;

public class tx {
    public final Object[] items;

    public tx(Object[] items) {
        this.items = items;
    }
}
