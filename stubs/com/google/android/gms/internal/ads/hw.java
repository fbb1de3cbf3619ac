// Stand-in for Guava's Charsets (obfuscated hw).
package com.google.android.gms.internal.ads;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class hw {
    /** UTF_8. */
    public static final Charset c = StandardCharsets.UTF_8;
}
