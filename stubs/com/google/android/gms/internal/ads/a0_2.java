// Stand-in for Guava's Ascii (obfuscated a0_2), merged with the Ads SDK offline-signal DB helper W.
package com.google.android.gms.internal.ads;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public final class a0_2 {
    /** toLowerCase. */
    public static String i(String value) {
        return value.toLowerCase(Locale.ROOT);
    }

    /** Ads SDK offline-signal DB: seeds one offline_signal_statistics counter at 0. */
    public static void W(SQLiteDatabase db, String name) {
        ContentValues values = new ContentValues();
        values.put("statistic_name", name);
        values.put("value", 0);
        db.insert("offline_signal_statistics", null, values);
    }

    /** Ads SDK: watches a named background task and logs its failure; the stand-in tasks do nothing. */
    public static void m(Object task, String name) {
    }
}
