// Stand-in for ExoPlayer's WebvttCssParser (obfuscated P2_2). The stand-in tokenizer finds no
// tokens, so a STYLE block yields no rules.
package com.google.android.gms.internal.ads;

import java.util.regex.Pattern;

public final class P2_2 {
    /** VOICE_NAME_PATTERN. */
    public static final Pattern c = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    /** FONT_SIZE_PATTERN. */
    public static final Pattern d = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    /** The style block's bytes and the token buffer. */
    public final Av a = new Av();
    public final StringBuilder b = new StringBuilder();

    /** parseNextToken: null, no token. */
    public static String a(Av input, StringBuilder buffer) {
        return null;
    }

    /** skipWhitespaceAndComments. */
    public static void b(Av input) {
    }

    /** parseIdentifier: empty. */
    public static String c(Av input, StringBuilder buffer) {
        return "";
    }
}
