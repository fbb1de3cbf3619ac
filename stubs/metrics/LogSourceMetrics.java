// Stand-in for the datatransport LogSourceMetrics: a log source's LogEventDropped list.
package metrics;

import java.util.List;

public final class LogSourceMetrics {
    public final String logSource;
    public final List dropped;

    public LogSourceMetrics(String logSource, List dropped) {
        this.logSource = logSource;
        this.dropped = dropped;
    }
}
