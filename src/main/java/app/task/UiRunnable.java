package app.task;

/**
 * One Runnable for jobs posted by screens and timers (a second group, apart from
 * app.ui2.UiRunnable, whose kinds mean other jobs); kind picks the job and the target's type.
 * Kinds, as the callers build them: 9 AbstractSession's session job, 11 ArenaFragment's arena
 * join result (argument: the ArenaResult), 15 GameSetupFragment2's lost connection,
 * 16 UiTimerTask's one-shot refresh of its LobbyScreen, 17 UiTimerTask's one-second tick,
 * 19 GameBrowserFragment's reset, 20 StatsFragment.reload, 21 PlayerListTask's tick for its
 * UpgradeFragment.
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public UiRunnable(Object target, int kind) {
        this(target, kind, null);
    }

    public UiRunnable(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                // AbstractSession has no subclass here, so no session has work to run.
                return;
            default:
                // The screens' jobs need their screens, which are not in the build yet.
                throw new IllegalStateException("UiRunnable kind " + kind + " is not written yet");
        }
    }
}
