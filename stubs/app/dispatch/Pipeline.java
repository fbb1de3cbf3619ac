// Stand-in for the App Set ID API client: Play services are absent, so every request fails with
// API_NOT_CONNECTED (17).
package app.dispatch;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import options.StorageOptions;
import tasks.Camera;

public final class Pipeline {
    public final Context context;

    public Pipeline(Context context, StorageOptions options) {
        this.context = context;
    }

    /** getAppSetIdInfo. */
    public Camera requestInfo() {
        return D2.b_2.e(new Z1.d(new Status(17)));
    }
}
