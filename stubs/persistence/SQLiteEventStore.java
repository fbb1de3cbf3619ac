// Stand-in for the datatransport SQLiteEventStore. Its only callers are app.ui2.StoreTask's
// datatransport roles, and nothing here makes one; so it is a plain stand-in that does no work,
// not a rebuild: there is no event database, inTransaction runs nothing and getDb throws.
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.Supplier;

import encoding.PayloadFormat;
import metrics.DropReason;
import runtime.TransportContext;

public final class SQLiteEventStore {
    public static final PayloadFormat PROTOBUF_ENCODING = new PayloadFormat("proto");

    /** The datatransport Clock: wall-clock time in ms. */
    public interface WallClock {
        long getTime();
    }

    public final EventStoreConfig config = EventStoreConfig.DEFAULT;
    public final WallClock wallClock = System::currentTimeMillis;
    public final Supplier<String> clientIdProvider = () -> null;

    /** No event database exists here. */
    public SQLiteDatabase getDb() {
        throw new IllegalStateException("The event store is not available");
    }

    /** Runs nothing (no database); null. */
    public Object inTransaction(DatabaseFunction function) {
        return null;
    }

    /** Nothing is recorded. */
    public void recordLogEventDropped(long count, DropReason reason, String logSource) {
    }

    /** No transport context is stored: null. */
    public static Long getTransportContextId(SQLiteDatabase database, TransportContext transportContext) {
        return null;
    }

    /** Applies function to cursor and closes it. */
    public static Object tryWithCursor(Cursor cursor, DatabaseFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
