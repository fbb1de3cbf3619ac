package com.google.android.gms.internal.play_billing;

import android.content.res.Resources;
import game.model.Upgrade;

/**
 * Game maths and achievement texts kept under this library name because the code calls it so:
 * square root for distances and the in-match level, power for the clan level curve
 * (level = 1 + (xp / 500)^0.25), and the name and description of an achievement (an Upgrade).
 */
public final class B_2 {
    private B_2() {
    }

    public static double i(double x) {
        return Math.sqrt(x);
    }

    public static double e(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    /** Achievement name: string "achievement_&lt;code&gt;" when the resources have it. */
    public static String b(Upgrade achievement, Resources res) {
        return text(res, "achievement_" + achievement.code, "#" + achievement.code);
    }

    /** Achievement description: string "achievement_&lt;code&gt;_desc" when present. */
    public static String a(Upgrade achievement, Resources res) {
        return text(res, "achievement_" + achievement.code + "_desc", "");
    }

    private static String text(Resources res, String name, String fallback) {
        int id = res.getIdentifier(name, "string", "software.torrozo.rebellious");
        return id == 0 ? fallback : res.getString(id);
    }
}
