package app.tasks;

import app.net.protocol.ResultCode;
import game.messages.RankChangeMessage;
import game.messages.XpSetMessage;
import software.torrozo.rebellious.application.MainActivity;

/**
 * Game events handed to the UI thread (posted with runOnUiThread). The mode picks the job:
 * 14 XP_SET (the XP-boost time left it carries), 15 RANK_CHANGE of the local player, 16 a clan-war
 * game started (GameSession), 17 an arena join that was refused (arena.JoinResult).
 */
public final class DispatchTask implements Runnable {
    public final MainActivity activity;
    public final int mode;
    public final Object payload;

    public DispatchTask(MainActivity activity, int mode, Object payload) {
        this.activity = activity;
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            case 14: {
                // xpFlags is the boost's seconds left; 0 or less means no boost is running.
                activity.lastTickMillis = com.facebook.appevents.i_2.e(((XpSetMessage) payload).xpFlags);
                break;
            }
            case 15: {
                // A higher rank is shown like a level-up popup; a drop is not announced.
                RankChangeMessage change = (RankChangeMessage) payload;
                if (change.newRank > change.oldRank) {
                    activity.pendingMessages.add((int) change.newRank);
                    activity.pendingRunnable.run();
                }
                break;
            }
            case 16:
                // The clan-war game is ready: open the in-game menu (screen 7) unless already
                // there or playing (11).
                if (activity.currentScreen != 7 && activity.currentScreen != 11)
                    activity.showScreen(7);
                break;
            case 17:
                activity.showAlertOnUi(ResultCode.UNKNOWN_ERROR, ((Enum) payload).ordinal());
                break;
            default:
                break;
        }
    }
}
