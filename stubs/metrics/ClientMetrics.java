// Stand-in for the datatransport ClientMetrics (the dropped-event report).
package metrics;

import java.util.List;

/**
 * Public fields here; the SDK's ClientMetrics uses a builder and getters.
 */
public final class ClientMetrics {
    public final TimeWindow window;
    public final List logSourceMetrics;
    public final GlobalMetrics globalMetrics;
    public final String appNamespace;

    public ClientMetrics(TimeWindow window, List logSourceMetrics, GlobalMetrics globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
