// Stand-in for the Facebook SDK's CallbackManagerImpl. No Facebook callback is ever registered
// here, so no activity result is handled.
package com.facebook.internal;

import android.content.Intent;

public final class h_2 {
    /** onActivityResult: true when a registered callback took the result. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
