// Stand-in for Play services' GoogleApi client base.
package app.api;

import android.content.Context;

public class ApiClient {
    public final Context context;
    /** The API descriptor. */
    public final Object api;

    public ApiClient(Context context, Object api, SignInOptions signInOptions, ApiSettings apiSettings) {
        this.context = context;
        this.api = api;
    }
}
