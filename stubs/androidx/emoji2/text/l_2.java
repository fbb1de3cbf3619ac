// Stand-in for androidx emoji2's default config loader: loads the emoji font for a context.
package androidx.emoji2.text;

import android.content.Context;

public final class l_2 {
    /** The application context. */
    public final Context p;

    public l_2(Context context) {
        this.p = context.getApplicationContext();
    }
}
