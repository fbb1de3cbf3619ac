package app.timer;

import android.app.Activity;

import java.util.TimerTask;

import app.ui2.AbstractChatFragment;
import app.ui2.FriendChatFragment;
import app.ui2.GameBrowserFragment;

/**
 * One-shot timer that re-enables controls a screen disabled to throttle requests; mode picks the
 * owner: 1 AbstractChatFragment's send button, 2 FriendChatFragment's send button (both one
 * second after a message), 4 GameBrowserFragment's mode buttons (250 ms after a reload). The work
 * is posted to the UI thread; a detached owner is skipped.
 */
public final class RefreshTask extends TimerTask {
    public final Object owner;
    public final int mode;

    public RefreshTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        Activity activity;
        switch (mode) {
            case 1: {
                AbstractChatFragment chat = (AbstractChatFragment) owner;
                if ((activity = chat.activity) != null)
                    activity.runOnUiThread(() -> chat.sendButton.setEnabled(true));
                break;
            }
            case 2: {
                FriendChatFragment chat = (FriendChatFragment) owner;
                if ((activity = chat.activity) != null)
                    activity.runOnUiThread(() -> chat.bt_send.setEnabled(true));
                break;
            }
            default: {
                GameBrowserFragment browser = (GameBrowserFragment) owner;
                if ((activity = browser.activity) != null)
                    activity.runOnUiThread(() -> {
                        browser.ranksButton.setEnabled(true);
                        browser.gamesButton.setEnabled(true);
                        browser.historyButton.setEnabled(true);
                        browser.joinButton.setEnabled(true);
                        browser.quickPlayButton.setEnabled(true);
                        browser.customPlayButton.setEnabled(true);
                    });
                break;
            }
        }
    }
}
