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

/**
 * A single Runnable type handles many posted jobs. Kind selects both the target's type and what
 * argument means, so a target that does not match its kind fails the cast.
 */
public final class UiRunnable implements Runnable {
    public final int argument;
    public final int kind;
    public final Object target;

    public UiRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                QuickGameFragment fragment = (QuickGameFragment) this.target;
                if (fragment.activity != null) {
                    int argument2 = this.argument;
                    // For kinds 0, 2 and 3, an argument of 9 or 7 disables the buttons and 1
                    // enables them. Any other value leaves them unchanged.
                    if (argument2 != 9 && argument2 != 7) {
                        if (argument2 == 1) {
                            fragment.createButton.setEnabled(true);
                            fragment.cancelButton.setEnabled(true);
                        }
                    } else {
                        fragment.createButton.setEnabled(false);
                        fragment.cancelButton.setEnabled(false);
                    }
                }
                return;
            case 1:
                ServerSelectFragment fragment2 = (ServerSelectFragment) this.target;
                if (fragment2.activity != null) {
                    int argument3 = this.argument;
                    // Arguments 2 to 4 disable, and 1 enables, the same set of controls. Keep both
                    // lists in step when adding a control.
                    if (argument3 != 4 && argument3 != 3 && argument3 != 2) {
                        if (argument3 == 1) {
                            fragment2.findButton.setEnabled(true);
                            fragment2.tournamentButton.setEnabled(true);
                            fragment2.reconnectButton.setEnabled(true);
                            fragment2.settingsButton.setEnabled(true);
                            fragment2.groupButton.setEnabled(true);
                            fragment2.soloButton.setEnabled(true);
                            fragment2.regionSpinner.setEnabled(true);
                            fragment2.modeSpinner.setEnabled(true);
                            fragment2.playButton.setEnabled(true);
                            fragment2.shopButton.setEnabled(true);
                            fragment2.startButton.setEnabled(true);
                            fragment2.soundCheckBox.setEnabled(true);
                        }
                    } else {
                        fragment2.findButton.setEnabled(false);
                        fragment2.tournamentButton.setEnabled(false);
                        fragment2.reconnectButton.setEnabled(false);
                        fragment2.settingsButton.setEnabled(false);
                        fragment2.soloButton.setEnabled(false);
                        fragment2.groupButton.setEnabled(false);
                        fragment2.regionSpinner.setEnabled(false);
                        fragment2.modeSpinner.setEnabled(false);
                        fragment2.playButton.setEnabled(false);
                        fragment2.shopButton.setEnabled(false);
                        fragment2.startButton.setEnabled(false);
                        fragment2.soundCheckBox.setEnabled(false);
                    }
                }
                return;
            case 2:
                CreateGameFragment fragment3 = (CreateGameFragment) this.target;
                if (fragment3.activity != null) {
                    int argument4 = this.argument;
                    if (argument4 != 9 && argument4 != 7) {
                        if (argument4 == 1) {
                            fragment3.createButton.setEnabled(true);
                            fragment3.backButton.setEnabled(true);
                        }
                    } else {
                        fragment3.createButton.setEnabled(false);
                        fragment3.backButton.setEnabled(false);
                    }
                }
                return;
            case 3:
                GameSetupFragment fragment4 = (GameSetupFragment) this.target;
                if (fragment4.activity != null) {
                    int argument5 = this.argument;
                    if (argument5 != 9 && argument5 != 7) {
                        if (argument5 == 1) {
                            fragment4.createButton.setEnabled(true);
                            fragment4.cancelButton.setEnabled(true);
                        }
                    } else {
                        fragment4.createButton.setEnabled(false);
                        fragment4.cancelButton.setEnabled(false);
                    }
                }
                return;
            case 4:
                ((IntDispatcher) this.target).dispatch(this.argument);
                return;
            case 5:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                int i = 0;
                // Argument 1 calls onInitialized on each callback. Other values only call
                // getClass() on each entry, which throws on a null entry.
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
                // The argument is both the attempt number and the delay in seconds. Attempt 0 runs
                // at once, and the fourth retry sleeps 4000 ms.
                int delaySeconds = this.argument;
                u5 loader = (u5) this.target;
                if (delaySeconds > 0) {
                    try {
                        Thread.sleep(delaySeconds * 1000);
                    } catch (InterruptedException e) {
                    }
                }
                L4 info;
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
                    u5 loader2 = (u5) this.target;
                    int nextAttempt = this.argument + 1;
                    // Retries are only submitted while n is true. Arguments run from 0 to 4, so
                    // there are at most five lookups.
                    if (loader2.n) {
                        Future future = loader2.b.submit(new UiRunnable(nextAttempt, 6, loader2));
                        if (nextAttempt == 0) {
                            loader2.k = future;
                        }
                    }
                }
                return;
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
                int i4 = this.argument;
                // The argument values -3, -2, -1 and 1 each take their own path. Any other value
                // is only logged and changes nothing.
                if (i4 == -3 || i4 == -2) {
                    if (i4 != -2) {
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
                } else if (i4 == -1) {
                    GG listener2 = focusManager.c;
                    if (listener2 != null) {
                        JG player2 = listener2.p;
                        boolean n2 = player2.n();
                        player2.C(-1, n2 ? 2 : 1, n2);
                    }
                    focusManager.a();
                } else if (i4 != 1) {
                    StringFormat.logWithValue(i4, "Unknown focus change type: ", "AudioFocusManager");
                } else {
                    focusManager.b(1);
                    GG listener3 = focusManager.c;
                    if (listener3 != null) {
                        JG player3 = listener3.p;
                        player3.C(1, 1, player3.n());
                    }
                }
                return;
            case 10:
                ((CallbackWrapper) this.target).callback.onEvent(this.argument);
                return;
            default:
                ((SystemForegroundService) this.target).t.cancel(this.argument);
                return;
        }
    }

    /**
     * Builds a kind 10 job, which passes the argument to the wrapper's callback.
     */
    public UiRunnable(CallbackWrapper wrapper, int argument, Bundle bundle) {
        this.kind = 10;
        this.target = wrapper;
        this.argument = argument;
    }

    public UiRunnable(List list, int argument, Throwable e) {
        this.kind = 5;
        // A null list is rejected at construction rather than when the job runs.
        Checks.requireNonNull(list, "initCallbacks cannot be null");
        // The list is copied, so later changes to the caller's list do not change which callbacks
        // run.
        this.target = new ArrayList<>(list);
        this.argument = argument;
    }
}
