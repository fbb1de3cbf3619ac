/*
 * Handles clicks on the daily quest screen's three buttons, chosen by the action number
 * DailyQuestFragment passes in: 0 goes back, while 1 and every other value open a purchase
 * confirmation dialog.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.view.View;

import app.ui.ActionClickListener;

public final class QuestDialogListener implements View.OnClickListener {
    public final int action;

    public final DailyQuestFragment owner;

    public QuestDialogListener(DailyQuestFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        DailyQuestFragment fragment;
        AlertDialog.Builder builder;
        switch (action)
        {
            // Action 2, the claim button, lands here, as would any other value. The cost shown is
            // the fragment's multiReward at click time, and Buy hands this listener to
            // ActionClickListener with code 15.
            default:
            {
                fragment = owner;
                builder = new AlertDialog.Builder(fragment.activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(fragment.getString(R.string.confirm_purchase));
                builder.setMessage(fragment.getString(R.string.quest_skip_confirm) + "\n" + fragment.getString(R.string.cost) + " " + fragment.multiReward + " " + fragment.getString(R.string.coins));
                builder.setPositiveButton(fragment.getString(R.string.buy), new ActionClickListener(this, 15));
                builder.setNegativeButton(fragment.getString(R.string.dialog_cancel), null);
                builder.show();
                return ;
            }
            // The refresh button's confirmation shows singleReward as the cost and uses code 14; a
            // null negative listener simply dismisses the dialog.
            case 1:
            {
                fragment = owner;
                builder = new AlertDialog.Builder(fragment.activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(fragment.getString(R.string.confirm_purchase));
                builder.setMessage(fragment.getString(R.string.quest_reroll_confirm) + "\n" + fragment.getString(R.string.cost) + " " + fragment.singleReward + " " + fragment.getString(R.string.coins));
                builder.setPositiveButton(fragment.getString(R.string.buy), new ActionClickListener(this, 14));
                builder.setNegativeButton(fragment.getString(R.string.dialog_cancel), null);
                builder.show();
                return ;
            }
            case 0:
            {
                owner.activity.onBackPressed();
                return ;
            }

        }
    }
}
