// Stand-in for the Facebook SDK's FacebookSdk. The SDK is never initialised here, so every
// Facebook path that checks p stays off.
package com.facebook;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class x_2 {
    /** Whether the SDK is initialised. */
    public static final AtomicBoolean p = new AtomicBoolean(false);
    /** Auto-log app events. */
    public static boolean h;

    /** getApplicationContext: throws, as the SDK is not initialised. */
    public static Context a() {
        throw new q_2("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
    }
}
