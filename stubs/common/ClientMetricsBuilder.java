// Stand-in for the datatransport ClientMetrics.Builder (the parts app.ui2.StoreTask fills in).
package common;

import java.util.ArrayList;

import metrics.GlobalMetrics;
import metrics.TimeWindow;

public final class ClientMetricsBuilder {
    public TimeWindow window;
    public final ArrayList logSourceMetrics = new ArrayList();
    public GlobalMetrics globalMetrics;
    public String appNamespace;
}
