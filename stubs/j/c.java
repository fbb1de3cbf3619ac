// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (one open level of a cascading
// menu; obfuscated j.c).
package j;

import widget.ListPopupWindow;

public class c {
    /** The level's popup window. */
    public ListPopupWindow a;
}
