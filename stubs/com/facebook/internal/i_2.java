// Stand-in for the Facebook SDK's Validate.
package com.facebook.internal;

import com.facebook.q_2;
import com.facebook.x_2;

public final class i_2 {
    /** sdkInitialized: throws unless the SDK is initialised, which it never is here. */
    public static void k() {
        if (!x_2.p.get())
            throw new q_2("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
    }
}
