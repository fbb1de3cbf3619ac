/*
 * Runnable that applies one change to a GameSetupFragment2's controls, chosen by kind. Kind 0
 * turns value into the start button's state: 7 shows the waiting text and disables the button, 6
 * shows the play text and enables it, and other values leave it unchanged. Any other kind shows
 * the status icon only when value equals the signed-in account id.
 */
package app.ui2;

import software.torrozo.rebellious.R;

public final class AlertsUpdateTask implements Runnable {
    public final int kind;
    public final GameSetupFragment2 owner;
    public final int value;

    public AlertsUpdateTask(GameSetupFragment2 owner, int value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Both branches do nothing once the owner's activity is null.
                if (this.owner.activity != null) {
                    if (this.value == 7) {
                        this.owner.startButton.setText(this.owner.i0(R.string.start_waiting));
                        this.owner.startButton.setEnabled(false);
                    } else if (this.value == 6) {
                        this.owner.startButton.setText(this.owner.i0(R.string.start_play));
                        this.owner.startButton.setEnabled(true);
                    }
                }
                break;
            default:
                if (this.owner.activity != null && this.value == this.owner.activity.webApi.getAccountId()) {
                    this.owner.statusIcon.setVisibility(0);
                }
        }

    }
}
