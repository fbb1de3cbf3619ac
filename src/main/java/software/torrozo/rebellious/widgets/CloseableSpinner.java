package software.torrozo.rebellious.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import listeners.SpinnerEventsListener;

/**
 * A Spinner that reports when its drop-down opens and closes: it opens on performClick, and it is
 * closed when the window gets the focus back from the drop-down.
 */
public class CloseableSpinner extends Spinner {
    public SpinnerEventsListener listener;
    public boolean opened;

    public CloseableSpinner(Context context) {
        super(context);
    }

    public CloseableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        opened = true;
        if (listener != null)
            listener.onSpinnerOpened(this);
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (opened && hasWindowFocus) {
            opened = false;
            if (listener != null)
                listener.onSpinnerClosed(this);
        }
    }
}
