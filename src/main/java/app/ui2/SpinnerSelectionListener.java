/*
 * Writes spinner selections into the activity's settings. Action 0 maps the selected item id to a
 * region, and any other action maps it to a game mode; both are ignored while detached.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.billing.UiStrings;
import game.model.Region;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int action;
    public final ServerSelectFragment fragment;

    public SpinnerSelectionListener(ServerSelectFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (action) {
            case 0: {
                // region spinner
                if (fragment.activity == null)
                    return;

                // The item id indexes Region.PREFERRED, so the adapter's ids must follow that
                // array's order.
                Region newRegion = Region.PREFERRED[(int) id];

                // Only a real change hides the reconnect button and stores the region. Selecting
                // the current region again leaves both as they were.
                if (newRegion != fragment.activity.settings.region) {
                    fragment.reconnectButton.setVisibility(View.GONE);
                    fragment.activity.settings.region = newRegion;
                }
                return;
            }
            default: {
                // game mode spinner
                if (fragment.activity == null)
                    return;

                // UiStrings.toGameMode converts the item id, not the position, into the stored
                // mode.
                fragment.activity.settings.gameMode = UiStrings.toGameMode(id);
                return;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
