// Stand-in for ExoPlayer's WebvttCueParser (obfuscated W2_2). The stand-in reads no cue text, so
// every cue block yields no cue.
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class W2_2 {
    /** CUE_HEADER_PATTERN: the timing line. */
    public static final Pattern a = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    /** parseCue: null, no cue. */
    public static R2_2 c(String id, Matcher timing, Av input, List<Q2_2> styles) {
        return null;
    }
}
