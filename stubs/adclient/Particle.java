// Stand-in for the Mobile Ads SDK's client singleton with its flag values.
package adclient;

import com.google.android.gms.internal.ads.W7;

public final class Particle {
    public static final Particle instance = new Particle();
    public final Flags flags = new Flags();

    /** The flag values: nothing overrides them, so each flag has its default. */
    public static final class Flags {
        public Object get(W7 flag) {
            return flag.defaultValue;
        }
    }
}
