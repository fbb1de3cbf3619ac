/*
 * Runnable that performs one of several actions chosen by kind. It casts target to the type that
 * kind expects and uses argument as the integer input, so a kind paired with the wrong target
 * fails with ClassCastException when run. Kinds 0 to 3 enable or disable a screen's controls from
 * a state code. Kinds 4 and 10 forward argument to a dispatcher or callback, and kind 5 notifies a
 * copied list of EmojiCompat init callbacks. Kind 6 runs a delayed lookup that may resubmit
 * itself. Kinds 7 to 9 pass argument to fields of their targets, and every other kind passes it to
 * cancel on the service's t field.
 */
package app.ui2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.emoji2.text.EmojiCompat;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.gms.internal.ads.GG;
import com.google.android.gms.internal.ads.Ge;
import com.google.android.gms.internal.ads.JG;
import com.google.android.gms.internal.ads.L4;
import com.google.android.gms.internal.ads.oe;
import com.google.android.gms.internal.ads.pe;
import com.google.android.gms.internal.ads.tG;
import com.google.android.gms.internal.ads.te;
import com.google.android.gms.internal.ads.u5;
import com.google.android.gms.internal.ads.uG;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import callbacks.CallbackWrapper;
import dispatch.IntDispatcher;
import util.StringFormat;
import checks.Checks;

public final class UiRunnable implements Runnable {
    /**
     * Integer input for the chosen action: a state code for kinds 0 to 3 and an attempt number for
     * kind 6.
     */
    public final int argument;
    public final int kind;
    public final Object target;

    /**
     * Nothing here checks that target matches kind. The caller must pair them to fit the casts in
     * run.
     */
    public UiRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // States 9 and 7 disable both create and cancel, state 1 enables both, and any other
            // state leaves them unchanged. Nothing happens when the fragment's activity is null.
            case 0:
                QuickGameFragment quickGame = (QuickGameFragment) this.target;
                if (quickGame.activity != null) {
                    int quickState = this.argument;
                    if (quickState != 9 && quickState != 7) {
                        if (quickState == 1) {
                            quickGame.createButton.setEnabled(true);
                            quickGame.cancelButton.setEnabled(true);
                        }
                    } else {
                        quickGame.createButton.setEnabled(false);
                        quickGame.cancelButton.setEnabled(false);
                    }
                }
                return;
            // Same scheme for the server screen with its own codes. States 4, 3 and 2 disable all
            // twelve controls, 1 enables the same twelve, and other states leave them as they are.
            case 1:
                ServerSelectFragment serverSelect = (ServerSelectFragment) this.target;
                if (serverSelect.activity != null) {
                    int serverState = this.argument;
                    if (serverState != 4 && serverState != 3 && serverState != 2) {
                        if (serverState == 1) {
                            serverSelect.findButton.setEnabled(true);
                            serverSelect.tournamentButton.setEnabled(true);
                            serverSelect.reconnectButton.setEnabled(true);
                            serverSelect.settingsButton.setEnabled(true);
                            serverSelect.groupButton.setEnabled(true);
                            serverSelect.soloButton.setEnabled(true);
                            serverSelect.regionSpinner.setEnabled(true);
                            serverSelect.modeSpinner.setEnabled(true);
                            serverSelect.playButton.setEnabled(true);
                            serverSelect.shopButton.setEnabled(true);
                            serverSelect.startButton.setEnabled(true);
                            serverSelect.soundCheckBox.setEnabled(true);
                        }
                    } else {
                        serverSelect.findButton.setEnabled(false);
                        serverSelect.tournamentButton.setEnabled(false);
                        serverSelect.reconnectButton.setEnabled(false);
                        serverSelect.settingsButton.setEnabled(false);
                        serverSelect.soloButton.setEnabled(false);
                        serverSelect.groupButton.setEnabled(false);
                        serverSelect.regionSpinner.setEnabled(false);
                        serverSelect.modeSpinner.setEnabled(false);
                        serverSelect.playButton.setEnabled(false);
                        serverSelect.shopButton.setEnabled(false);
                        serverSelect.startButton.setEnabled(false);
                        serverSelect.soundCheckBox.setEnabled(false);
                    }
                }
                return;
            // Kinds 2 and 3 mirror kind 0 for their own fragments: 9 or 7 disables the two buttons
            // and 1 enables them.
            case 2:
                CreateGameFragment createGame = (CreateGameFragment) this.target;
                if (createGame.activity != null) {
                    int createState = this.argument;
                    if (createState != 9 && createState != 7) {
                        if (createState == 1) {
                            createGame.createButton.setEnabled(true);
                            createGame.backButton.setEnabled(true);
                        }
                    } else {
                        createGame.createButton.setEnabled(false);
                        createGame.backButton.setEnabled(false);
                    }
                }
                return;
            case 3:
                GameSetupFragment gameSetup = (GameSetupFragment) this.target;
                if (gameSetup.activity != null) {
                    int setupState = this.argument;
                    if (setupState != 9 && setupState != 7) {
                        if (setupState == 1) {
                            gameSetup.createButton.setEnabled(true);
                            gameSetup.cancelButton.setEnabled(true);
                        }
                    } else {
                        gameSetup.createButton.setEnabled(false);
                        gameSetup.cancelButton.setEnabled(false);
                    }
                }
                return;
            case 4:
                ((IntDispatcher) this.target).dispatch(this.argument);
                return;
            // Argument 1 calls onInitialized on each callback in the copied list. Any other value
            // calls no callback method.
            case 5:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                int i = 0;
                switch (this.argument) {
                    case 1:
                        while (i < size) {
                            ((EmojiCompat.InitCallback) arrayList.get(i)).onInitialized();
                            i++;
                        }
                        return;
                    default:
                        while (i < size) {
                            ((EmojiCompat.InitCallback) arrayList.get(i)).getClass();
                            i++;
                        }
                        return;
                }
            case 6:
                // Attempt n first sleeps n seconds, so attempt 0 runs at once and attempt 3 waits
                // three seconds. An interrupt is caught and simply ends the wait early.
                int delaySeconds = this.argument;
                u5 loader = (u5) this.target;
                if (delaySeconds > 0) {
                    try {
                        Thread.sleep(delaySeconds * 1000);
                    } catch (InterruptedException e) {
                    }
                }
                L4 info;
                // Any throwable from the package lookup or the call that follows leaves the result
                // null, which the check below treats as a failed attempt.
                try {
                    PackageInfo packageInfo = loader.a.getPackageManager().getPackageInfo(loader.a.getPackageName(), 0);
                    Context context = loader.a;
                    info = com.google.android.gms.internal.ads.e0_2.i(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable e) {
                    info = null;
                }
                ((u5) this.target).j = info;
                // retry up to four times while the result is missing or incomplete
                if (this.argument < 4 && (info == null || !info.r0() || info.y0().equals("0000000000000000000000000000000000000000000000000000000000000000") || !info.s0() || !info.w0().B() || info.w0().z() == -2L)) {
                    // The next attempt is submitted through the target's b field only while its n
                    // flag is true. Attempt 4 is never followed, so there are at most five runs in
                    // all, and the last one starts after a four-second sleep.
                    u5 loader2 = (u5) this.target;
                    int nextAttempt = this.argument + 1;
                    if (loader2.n) {
                        Future future = loader2.b.submit(new UiRunnable(nextAttempt, 6, loader2));
                        if (nextAttempt == 0) {
                            loader2.k = future;
                        }
                    }
                }
                return;
            // Kinds 7 and 8 differ only in the target type and the field they read. A null field
            // makes them do nothing.
            case 7:
                pe adView = ((oe) this.target).E;
                if (adView != null) {
                    ((te) adView).onWindowVisibilityChanged(this.argument);
                    return;
                }
                return;
            case 8:
                pe adView2 = ((Ge) this.target).u;
                if (adView2 != null) {
                    ((te) adView2).onWindowVisibilityChanged(this.argument);
                    return;
                }
                return;
            case 9:
                uG focusManager = ((tG) this.target).b;
                int focusChange = this.argument;
                // Only the argument picks the branch. -3 and -2 share the outer test, but only -2
                // calls C on the listener's p field before b(2). -1 calls C and then a(). 1 calls
                // b(1) before C. Any other value is only logged and changes nothing.
                if (focusChange == -3 || focusChange == -2) {
                    if (focusChange != -2) {
                        focusManager.b(3);
                    } else {
                        GG listener = focusManager.c;
                        if (listener != null) {
                            JG player = listener.p;
                            boolean n = player.n();
                            player.C(0, n ? 2 : 1, n);
                        }
                        focusManager.b(2);
                    }
                } else if (focusChange == -1) {
                    GG listener2 = focusManager.c;
                    if (listener2 != null) {
                        JG player2 = listener2.p;
                        boolean n2 = player2.n();
                        player2.C(-1, n2 ? 2 : 1, n2);
                    }
                    focusManager.a();
                } else if (focusChange != 1) {
                    StringFormat.logWithValue(focusChange, "Unknown focus change type: ", "AudioFocusManager");
                } else {
                    focusManager.b(1);
                    GG listener3 = focusManager.c;
                    if (listener3 != null) {
                        JG player3 = listener3.p;
                        player3.C(1, 1, player3.n());
                    }
                }
                return;
            // The argument reaches the wrapper's callback unchanged.
            case 10:
                ((CallbackWrapper) this.target).callback.onEvent(this.argument);
                return;
            // Every kind not handled above ends here, including negative values.
            default:
                ((SystemForegroundService) this.target).t.cancel(this.argument);
                return;
        }
    }

    /**
     * Sets kind 10. The bundle is not kept, so only argument reaches the callback.
     */
    public UiRunnable(CallbackWrapper wrapper, int argument, Bundle bundle) {
        this.kind = 10;
        this.target = wrapper;
        this.argument = argument;
    }

    /**
     * Sets kind 5 and copies the list after a null check. Callbacks added to or removed from the
     * caller's list afterwards do not change which ones run.
     */
    public UiRunnable(List list, int argument, Throwable e) {
        this.kind = 5;
        Checks.requireNonNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList<>(list);
        this.argument = argument;
    }
}
