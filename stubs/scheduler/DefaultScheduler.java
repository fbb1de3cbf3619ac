// Stand-in for the datatransport DefaultScheduler: only the fields app.ui2.StoreTask's
// event-storing role reads; nothing here makes one.
package scheduler;

public final class DefaultScheduler {
    /** A persistence.SQLiteEventStore. */
    public Object eventStore;
    public WorkScheduler workScheduler;
}
