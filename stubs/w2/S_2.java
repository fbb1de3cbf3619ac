// Stand-in for a Play services holder of a SharedPreferences file.
package w2;

import android.content.SharedPreferences;

public final class S_2 {
    public final SharedPreferences preferences;

    public S_2(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The preferences. */
    public SharedPreferences o() {
        return preferences;
    }
}
