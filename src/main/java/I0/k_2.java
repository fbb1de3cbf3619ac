package I0;

import java.util.TimerTask;

import software.torrozo.rebellious.application.MainActivity;

/**
 * MainActivity's idle timer (mode 3), scheduled by onPause: when the grace period ends and the
 * activity is still in the background, the UI thread returns to screen 1 and stops the client.
 */
public final class k_2 extends TimerTask {
    public final MainActivity activity;
    public final int mode;

    public k_2(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            // onResume cancels the timer; this covers a tick that was already running.
            if (activity.paused) {
                activity.showScreen(1);
                activity.pauseGame();
            }
        });
    }
}
