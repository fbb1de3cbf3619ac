package app.ui2;

import android.widget.CompoundButton;

import software.torrozo.rebellious.application.MainActivity;

/**
 * Processes changes in any checkboxes or other on/off Android controls that
 * are created as part of this fragment.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Where to forward any appropriate notifications
     */
    public final ArenaFragment owner;

    public final int mode;

    public CheckedChangeListener(ArenaFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ArenaFragment arena = owner;
        // Mode 0 serves the arena fragment's checkbox; any other mode copies the checked state
        // into the activity's mayhem setting.
        switch (mode) {
            case 0:
                // Checking clears ticketCount to zero before refreshSkipState runs. Unchecking
                // disables the confirm box and fetches the arena status again.
                if (isChecked) {
                    arena.ticketCount = 0;
                    arena.reload();
                } else {
                    arena.skipConfirmBox.setEnabled(false);
                    arena.fetchArenaStatus();
                }

                break;

            default:
                MainActivity activity = arena.activity;
                // With no activity attached, the change is dropped.
                if (activity != null) {
                    activity.settings.mayhem = isChecked;
                }

                break;
        }
    }
}
