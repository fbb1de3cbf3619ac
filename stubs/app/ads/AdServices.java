// Stand-in for the Mobile Ads SDK's service registry (the singleton that hands out its helpers).
package app.ads;

import app.ui.DialogUtil;

public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();

    public final DialogUtil dialogUtil = new DialogUtil();
}
