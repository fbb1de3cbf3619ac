// Stand-in for appcompat's ListPopupWindow (the drop-down of a spinner or auto-complete field,
// and the window of a menu popup).
package widget;

public class ListPopupWindow {
    /** The list shown while the popup is open; null while closed. */
    public DropDownListView mDropDownList;
    /** Whether the popup keeps its position when the anchor's layout changes (obfuscated J). */
    public boolean J_3;

    /** Shows the popup, or updates its position when it is showing. */
    public void show() {
    }
}
