// Stand-in for the Mobile Ads SDK's ad web view (obfuscated te): only the window-visibility
// call that app.ui2.UiRunnable kinds 7 and 8 forward. No ad is ever shown in it here.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.View;

public class te extends View implements pe {
    public te(Context context) {
        super(context);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
