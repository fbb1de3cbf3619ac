package com.google.android.gms.internal.ads;

import software.torrozo.rebellious.R;
import android.graphics.Bitmap;

import java.util.ArrayList;

import app.billing.UiStrings;
import app.task.BackgroundTask;
import app.ui2.AvatarFragment;
import app.ui2.GameSetupFragment2;
import app.ui2.LobbyScreen;
import dialog.Dialogs;
import game.model.GameSession;
import game.model.Visibility;

/**
 * R8-merged Runnable: kind picks what run does with owner and value. Kind 23 finishes a
 * BackgroundTask on the main thread; kind 27 shows a new game title on GameSetupFragment2
 * (GameClient.notifyNameChanged); kind 28 shows a LobbyScreen's group lobby list (value: the
 * lobby.PlayerEntry rows of GROUP_LOBBY_LIST_RESULT). ImageDownloadTask posts kind 25 (the
 * downloaded avatar image for its AvatarFragment) and 26 (the download's error message).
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
            case 27: {
                // Only a private online game shows its title, on the summary's second line.
                GameSetupFragment2 setup = (GameSetupFragment2) owner;
                if (setup.activity == null)
                    break;
                GameSession game = setup.activity.gameClient.getCurrentGame();
                if (setup.activity.gameClient.clientMode == 3 && game.visibility == Visibility.PRIVATE)
                    setup.summaryText.setText(UiStrings.getRoleLabel(setup.activity.settings.region, setup.h0()) + "\n" + value);
                break;
            }
            case 28: {
                // The page replaces the room list; a detached screen ignores it.
                LobbyScreen lobby = (LobbyScreen) owner;
                if (lobby.activity == null)
                    break;
                lobby.roomAdapter.clear();
                lobby.roomAdapter.addAll((ArrayList) value);
                lobby.roomAdapter.notifyDataSetChanged();
                lobby.loadingLabel.setVisibility(android.view.View.GONE);
                break;
            }
            case 25: {
                // The downloaded avatar image (256x256) shows on a live AvatarFragment; the task's
                // end posts no image (null), which leaves the picture as it is.
                AvatarFragment avatar = (AvatarFragment) owner;
                if (avatar.activity != null && value != null)
                    avatar.setAvatarBitmap((Bitmap) value, false);
                break;
            }
            case 26: {
                // The download failed: its message in the same dialog as a failed gallery pick.
                AvatarFragment avatar = (AvatarFragment) owner;
                if (avatar.activity != null)
                    Dialogs.show(avatar.activity, avatar.i0(R.string.error_title), (String) value, avatar.i0(R.string.ok), null);
                break;
            }
            default:
                throw new IllegalStateException("Dy kind " + kind);
        }
    }
}
