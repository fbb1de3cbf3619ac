/*
 * Calls the activity's hideSystemUi on every system UI visibility change, whatever the new flags
 * are.
 */
package app.ui2;

import software.torrozo.rebellious.application.MainActivity;

public final class UiVisibilityListener implements android.view.View.OnSystemUiVisibilityChangeListener {
    public final software.torrozo.rebellious.application.MainActivity activity;

    public UiVisibilityListener(software.torrozo.rebellious.application.MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onSystemUiVisibilityChange(int i) {
        FalseCallback companion = MainActivity.emptyCallbacks;
        activity.hideSystemUi();
    }
}
