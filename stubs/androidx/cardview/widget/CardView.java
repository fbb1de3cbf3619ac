// Stand-in for androidx CardView (its padding fields).
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    /** The content padding as set. */
    public final Rect s = new Rect();
    /** The shadow padding. */
    public final Rect r = new Rect();

    public CardView(Context context) {
        super(context);
    }

    /** Applies the padding to the view. */
    public static void a(CardView view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
