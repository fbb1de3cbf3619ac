// Stand-in for Guava's ImmutableList factory (obfuscated dx).
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class dx {
    /** asImmutableList of the first size items. */
    public static tx q(int size, Object[] items) {
        return new tx(Arrays.copyOf(items, size));
    }
}
