/*
 * Shared base for statistics screens. Subclasses bind the name and count views with bindViews,
 * refreshTexts fills them from the login state, and reload posts UiRunnable kind 20 to the UI
 * thread.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import software.torrozo.rebellious.R;
import app.task.UiRunnable;

public abstract class StatsFragment extends BaseGameFragment {
    public TextView nameText;
    public TextView countText;

    public void reload() {
        if (activity == null)
            return;

        activity.runOnUiThread(new UiRunnable(this, 20));
    }

    public final void refreshTexts() {
        nameText.setText(activity.settings.loginTicket == null
                ? getString(R.string.online_message) : activity.settings.accountName);

        // The count shows only when logged in and the stored value is not negative, formatted with
        // the default locale's grouping, e.g. 1234567 as 1,234,567 in an English locale. Otherwise
        // it shows "---".
        countText.setText(activity.settings.loginTicket != null && activity.lastUpdateMillis.get() >= 0 ?
                NumberFormat.getNumberInstance(Locale.getDefault()).format(activity.lastUpdateMillis.get()) : "---");
    }

    public final void bindViews(View v) {
        nameText = v.findViewById(R.id.nameText);

        countText = v.findViewById(R.id.countText);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Texts are filled before the base class runs, so bindViews must already have assigned
        // both view fields.
        refreshTexts();
        super.onViewCreated(view, savedInstanceState);
    }
}
