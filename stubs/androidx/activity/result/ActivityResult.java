package androidx.activity.result;

import android.content.Intent;

/**
 * Stand-in for androidx.activity.result.ActivityResult: what the start-activity contract (G_2
 * mode 3) gives its callback.
 */
public final class ActivityResult {
    /** The result code, e.g. Activity.RESULT_OK (-1). */
    public final int p;
    /** The returned data, or null. */
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.p = resultCode;
        this.data = data;
    }
}
