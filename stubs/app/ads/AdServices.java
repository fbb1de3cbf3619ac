// Stand-in for the Mobile Ads SDK's service registry (the singleton that hands out its helpers).
package app.ads;

import android.content.Context;

import java.util.Collections;
import java.util.function.Consumer;

import app.ui.DialogUtil;

public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();

    public final DialogUtil dialogUtil = new DialogUtil();

    /** MobileAds.initialize: no ad SDK is part of this build, so the status names no adapters. */
    public void initialize(Context context, Consumer<A1.b_2> listener) {
        listener.accept(Collections::emptyMap);
    }
}
