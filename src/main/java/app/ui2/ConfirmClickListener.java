/*
 * Dialog button handler for GameSetupFragment2 whose mode picks the action: 0 starts the game, 1
 * requests screen 2, 2 unchecks the password box, and any other value turns on names in the
 * settings. Modes 2 and above then refresh the controls and the activity layout so they match the
 * changed state, and every mode does nothing once the owner has no activity.
 */
package app.ui2;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final GameSetupFragment2 owner;

    public ConfirmClickListener(GameSetupFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameSetupFragment2 owner;
        // The which argument is never consulted; only mode decides the action.
        switch (this.mode) {
            case 0:
                if (this.owner.activity != null) {
                    this.owner.startGame();
                }
                break;
            case 1:
                owner = this.owner;
                if (owner.activity != null) {
                    owner.activity.requestScreen(2);
                }
                break;
            case 2:
                owner = this.owner;
                if (owner.activity != null) {
                    owner.passwordCheckBox.setChecked(false);
                    this.owner.refreshControls();
                    this.owner.activity.updateLayout();
                }
                break;
            default:
                owner = this.owner;
                if (owner.activity != null) {
                    owner.activity.settings.namesEnabled = true;
                    this.owner.refreshControls();
                    this.owner.activity.updateLayout();
                }
        }

    }
}
