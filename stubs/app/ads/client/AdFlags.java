// Stand-in for the Mobile Ads SDK's flag registry.
package app.ads.client;

import com.google.android.gms.internal.ads.W7;

public final class AdFlags {
    public static final AdFlags INSTANCE = new AdFlags();
    public final Store store = new Store();

    /** Flag values; no flag is set here, so each keeps its default. */
    public static final class Store {
        public Object get(W7 flag) {
            return flag.defaultValue;
        }
    }
}
