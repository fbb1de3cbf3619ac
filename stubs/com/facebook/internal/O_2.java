// Stand-in for the Facebook SDK's WebDialog: a dialog (never shown here, as the SDK is off).
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

public class O_2 extends Dialog {
    public O_2(Context context) {
        super(context);
    }
}
