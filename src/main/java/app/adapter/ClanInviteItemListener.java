/*
 * Runs one action per button of a clan invite row, chosen by kind. Accept acts at once, decline
 * only after a yes in a dialog, and any other kind opens the clan's page.
 */
package app.adapter;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.view.View;

import app.billing.Receipt;
import app.ui.ActionClickListener;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The buttons of a clan invite row (RosterAdapter view type 0; entry.payload is the clan name).
 * kind: 0 accept (join the clan, the row goes), 1 decline after a confirmation
 * (app.ui.ActionClickListener mode 3), 2 the clan's page (screen 25).
 */
public final class ClanInviteItemListener implements View.OnClickListener {
    public final RosterAdapter parent;
    public final Receipt entry;
    public final int kind;

    public ClanInviteItemListener(RosterAdapter parent, Receipt entry, int kind) {
        this.parent = parent;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = parent.activity;
        // A row that has lost its activity ignores the tap.
        if (activity == null)
            return;
        switch (kind) {
            case 0:
                // The row is removed at once, without waiting for the join request's reply.
                activity.webApi.joinClan(entry.payload);
                parent.remove(entry);
                parent.notifyDataSetChanged();
                break;
            case 1:
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getString(R.string.are_you_sure))
                        .setMessage(activity.getString(R.string.decline) + ": " + entry.payload)
                        .setPositiveButton(activity.getString(R.string.dialog_yes), new ActionClickListener(this, 3))
                        .setNegativeButton(activity.getString(R.string.dialog_no), null).show();
                break;
            default:
                // The clan name is left on the activity for screen 25, which is requested next.
                activity.pendingNameInput = entry.payload;
                activity.requestScreen(25);
                break;
        }
    }
}
