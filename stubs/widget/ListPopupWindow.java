// Stand-in for appcompat's ListPopupWindow (the drop-down of a spinner or auto-complete field).
package widget;

public class ListPopupWindow {
    /** The list shown while the popup is open; null while closed. */
    public DropDownListView mDropDownList;
}
