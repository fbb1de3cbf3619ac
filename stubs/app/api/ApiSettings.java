// Stand-in for Play services' GoogleApi.Settings.
package app.api;

import android.os.Looper;

public class ApiSettings {
    /** The exception mapper. */
    public final Object mapper;
    public final Looper looper;

    public ApiSettings(Object mapper, Looper looper) {
        this.mapper = mapper;
        this.looper = looper;
    }
}
