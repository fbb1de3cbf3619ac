// Stand-in for the Mobile Ads SDK's Play services asset fetcher.
package app.gms;

import android.content.Context;

import com.google.android.gms.internal.ads.U3_2;
import com.google.android.gms.internal.ads.W3_2;

public final class AssetFetcher {
    public AssetFetcher(Context context, int role) {
    }

    /** No Play services here: never a response. */
    public U3_2 fetch(W3_2 request) {
        return null;
    }
}
