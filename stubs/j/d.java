// Stand-in for appcompat's CascadingMenuPopup (obfuscated j.d). No menu popup is opened here.
package j;

import android.view.View;

import java.util.ArrayList;

public class d {
    /** The open levels, outermost first. */
    public final ArrayList<c> x = new ArrayList<>();
    /** The anchor view. */
    public View E;

    /** isShowing. */
    public boolean g() {
        return false;
    }

    public void dismiss() {
    }
}
