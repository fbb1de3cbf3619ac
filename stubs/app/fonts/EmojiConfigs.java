// Stand-in for androidx emoji2's DefaultEmojiCompatConfig. No downloadable-font provider is
// installed here, so there is no config.
package app.fonts;

import android.content.Context;

import androidx.emoji2.text.r_2;

public final class EmojiConfigs {
    /** The font-request config, or null when no font provider is found. */
    public static r_2 create(Context context) {
        return null;
    }
}
