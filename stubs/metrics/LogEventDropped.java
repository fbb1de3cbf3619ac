// Stand-in for the datatransport LogEventDropped: how many events were dropped, and why.
package metrics;

public final class LogEventDropped {
    public final long count;
    public final DropReason reason;

    public LogEventDropped(long count, DropReason reason) {
        this.count = count;
        this.reason = reason;
    }
}
