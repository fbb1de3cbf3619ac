// Stand-in for the App Set ID library's storage (one per process, over the application context).
package app.dispatch;

import android.content.Context;

public final class SettingsStore {
    public static SettingsStore instance;
    public final Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }
}
