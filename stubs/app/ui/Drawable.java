// Stand-in for the Mobile Ads SDK's debug-gesture dialog (a dialog, not an android Drawable).
package app.ui;

import com.google.android.gms.internal.ads.Vm;

public class Drawable {
    public final Settings settings = new Settings();

    public void dismiss() {
    }

    /** The chosen debug gesture. */
    public static final class Settings {
        public Vm gesture = Vm.NONE;

        public void k(Vm gesture, boolean save) {
            this.gesture = gesture;
        }
    }
}
