// Stand-in for the datatransport reader of last_metrics_upload_ms: the window from the last
// upload (0 if none) to now.
package persistence;

import android.database.Cursor;

import metrics.TimeWindow;

public final class TimeWindowReader implements DatabaseFunction {
    public final long now;

    public TimeWindowReader(long now) {
        this.now = now;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        return new TimeWindow(cursor.moveToNext() ? cursor.getLong(0) : 0L, now);
    }
}
