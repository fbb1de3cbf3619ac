// Stand-in for appcompat's StandardMenuPopup (obfuscated j.q_2). No menu popup is opened here.
package j;

import android.view.View;

import widget.ListPopupWindow;

public class q_2 {
    /** The popup window. */
    public ListPopupWindow x;
    /** The anchor view. */
    public View C;

    /** isShowing. */
    public boolean g() {
        return false;
    }

    public void dismiss() {
    }
}
