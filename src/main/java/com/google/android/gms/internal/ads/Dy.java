package com.google.android.gms.internal.ads;

import app.task.BackgroundTask;

/**
 * R8-merged Runnable: kind picks what run does with owner and value. Kind 23 finishes a
 * BackgroundTask on the main thread. The kinds posted by ImageDownloadTask (25, 26), GameClient
 * (27) and LobbyScreen (28) are not written yet.
 */
public final class Dy implements Runnable {
    public final Object owner;
    public final Object value;
    public final int kind;

    public Dy(Object owner, Object value, int kind, boolean unused) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23:
                // Marks the task finished.
                ((BackgroundTask) owner).state = 3;
                break;
            default:
                throw new IllegalStateException("Dy kind " + kind);
        }
    }
}
