package app.adapter;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.view.View;

import app.ui.ActionClickListener;
import game.model.GameClient;
import game.model.GameListing;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The buttons of a player row (RosterAdapter view type 1: friends and clan members; view type 4:
 * friend list rows). kind: 0 join the player's game, 1 spectate it, 2 promote, 3 demote, 4 remove
 * from the clan (2-4 through app.ui.ActionClickListener modes 6-8, demote and remove after a
 * confirmation), 5 the player's page (screen 22), 6 remove the friend or decline the request,
 * 7 decline every request (6 and 7 through modes 9 and 10, after a confirmation).
 */
public final class ClanMemberItemListener implements View.OnClickListener {
    public final RosterAdapter parent;
    public final GameListing entry;
    public final int kind;

    public ClanMemberItemListener(RosterAdapter parent, GameListing entry, int kind) {
        this.parent = parent;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = parent.activity;
        if (activity == null)
            return;
        GameClient client = activity.gameClient;
        switch (kind) {
            case 0:
                client.enterGame("", -1, entry);
                break;
            case 1:
                client.enterCustomGame("", entry, -1, 0, -1);
                break;
            case 2:
                new ActionClickListener(this, 6).onClick(null, 0);
                break;
            case 3:
            case 4:
            case 6:
            case 7:
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getString(R.string.are_you_sure))
                        .setMessage(entry.name2)
                        .setPositiveButton(activity.getString(R.string.dialog_yes), new ActionClickListener(this, kind == 3 ? 7 : kind == 4 ? 8 : kind + 3))
                        .setNegativeButton(activity.getString(R.string.dialog_no), null).show();
                break;
            default:
                activity.selectedFriendId = entry.players;
                activity.pendingNameInput = entry.description;
                activity.pendingToken = entry.name2;
                activity.requestScreen(22);
                break;
        }
    }
}
