// Stand-in for the datatransport WorkScheduler, which schedules event uploads.
package scheduler;

import runtime.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext context, int attempt, boolean force);
}
