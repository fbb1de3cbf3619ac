// Stand-in for ExoPlayer's WebvttCssStyle (obfuscated Q2_2): one CSS rule of a WebVTT style block.
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class Q2_2 {
    /** Target id, tag, classes and voice. */
    public String a, b, d;
    public Set<String> c;
    /** Font family. */
    public String e;
    /** Font color and background color, each with its "set" flag. */
    public int f, h;
    public boolean g, i;
    /** Underline, bold, italic, font size unit (-1 unset). */
    public int j, k, l, m;
    /** Font size. */
    public float n;
    /** Ruby position (-1 unset). */
    public int o;
    /** Text combine upright. */
    public boolean p;
}
