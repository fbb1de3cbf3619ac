package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import app.ui.ActionClickListener;

/**
 * Handles the three quest buttons by action code. Code 0 goes back. Code 1 asks to confirm using
 * singleReward. Any other code asks to confirm using multiReward.
 */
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
            // The default branch covers code 2 and any unlisted code. It shows multiReward, and
            // its positive button runs action 15.
            default:
            {
                fragment = owner;
                builder = new AlertDialog.Builder(fragment.activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(fragment.getString(2131689595));
                builder.setMessage(fragment.getString(2131689901) + "\n" + fragment.getString(2131689608) + " " + fragment.multiReward + " " + fragment.getString(2131689855));
                builder.setPositiveButton(fragment.getString(2131689850), new ActionClickListener(this, 15));
                // A null listener means the negative button only closes the dialog.
                builder.setNegativeButton(fragment.getString(2131689506), null);
                builder.show();
                return ;
            }
            // Shows singleReward, and the positive button runs action 14.
            case 1:
            {
                fragment = owner;
                builder = new AlertDialog.Builder(fragment.activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(fragment.getString(2131689595));
                builder.setMessage(fragment.getString(2131689936) + "\n" + fragment.getString(2131689608) + " " + fragment.singleReward + " " + fragment.getString(2131689855));
                builder.setPositiveButton(fragment.getString(2131689850), new ActionClickListener(this, 14));
                builder.setNegativeButton(fragment.getString(2131689506), null);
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
