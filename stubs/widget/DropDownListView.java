// Stand-in for appcompat's DropDownListView (the list inside a ListPopupWindow).
package widget;

import android.content.Context;
import android.widget.ListView;

public class DropDownListView extends ListView {
    /** Whether the selection highlight is hidden (touch mode). */
    public boolean listSelectionHidden;

    public DropDownListView(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
