// Stand-in for the Mobile Ads SDK's settable future (zzcbw).
package holders;

import java.util.concurrent.CompletableFuture;

public final class ResultFuture extends CompletableFuture<Object> {
}
