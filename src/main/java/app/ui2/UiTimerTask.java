/*
 * Timer task that posts a UiRunnable to the lobby screen's UI thread, with code 16 for mode 0 and
 * 17 for any other mode. It skips posting when the screen has no activity.
 */
package app.ui2;

import android.app.Activity;

import java.util.TimerTask;

import app.task.UiRunnable;

public final class UiTimerTask extends TimerTask {
    public final int mode;
    public final LobbyScreen owner;

    public UiTimerTask(LobbyScreen owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Activity activity;
        switch (this.mode) {
            case 0:
                // TimerTask runs on the timer's thread, so the work is handed to the UI thread.
                if ((activity = this.owner.activity) != null) {
                    activity.runOnUiThread(new UiRunnable(this, 16));
                    return;
                }
                break;
            default:
                if ((activity = this.owner.activity) != null) {
                    activity.runOnUiThread(new UiRunnable(this, 17));
                }
        }

    }
}
