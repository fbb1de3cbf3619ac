package app.billing;

import android.content.Context;

/** One interstitial ad request: the AdManager it is for and the context it loads in. */
public final class Item {
    public final AdManager manager;
    public final Context context;

    public Item(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
