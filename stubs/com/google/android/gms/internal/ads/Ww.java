// Stand-in for Guava's ImmutableCollection.Builder (obfuscated Ww).
package com.google.android.gms.internal.ads;

public final class Ww {
    /** expandedCapacity: grows by half, at least to minCapacity. */
    public static int d(int oldCapacity, int minCapacity) {
        return Math.max(minCapacity, oldCapacity + (oldCapacity >> 1) + 1);
    }
}
