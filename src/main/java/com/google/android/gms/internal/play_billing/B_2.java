package com.google.android.gms.internal.play_billing;

import android.content.res.Resources;
import game.model.Upgrade;

/**
 * Achievement texts kept under this library name because the code calls it so: the name and
 * description of an achievement (an Upgrade).
 */
public final class B_2 {
    private B_2() {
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
