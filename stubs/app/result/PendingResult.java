// Stand-in for the Mobile Ads SDK's listenable future.
package app.result;

import java.util.concurrent.Future;

public final class PendingResult {
    public final Future<?> future;

    public PendingResult(Future<?> future) {
        this.future = future;
    }
}
