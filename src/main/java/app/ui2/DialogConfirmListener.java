/*
 * Handles the positive button of a lobby input dialog: the text field is read at click time and,
 * by the mode fixed in the constructor, passed to the activity's web API or game client. Every
 * branch first checks that the owning LobbyScreen still has an activity and does nothing
 * otherwise. Only the room-name branch validates its input and cancels the dialog itself, while
 * the numeric branches log parse or send failures instead.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.logging.Level;

import game.model.GameClient;
import gamemode.GameMode;
import logging.AppLog;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/**
 * Confirm handler for lobby input dialogs: 0 invites an account number to the clan, 1 joins a
 * room by name, and any other value sends a friend request to an account number. The text field is read only when the button is pressed.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener
{
    /**
     * Final, so one listener always takes the same branch on every click.
     */
    public final int mode;
    public final LobbyScreen owner;
    public final EditText inputField;
    
    public DialogConfirmListener(LobbyScreen lb, EditText edit, int m)
    {
        mode = m;
        owner = lb;
        inputField = edit;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        LobbyScreen lobby;
        switch (mode) 
        {
            case 0:
                MainActivity activity = owner.activity;
                if (activity == null) 
                    return;
                
                // Integer.valueOf throws NumberFormatException for empty or non-numeric text and
                // for values past int range such as "3000000000"; the catch logs it at SEVERE and
                // no invite is sent.
                try {
                    activity.webApi.sendClanInvite((Integer.valueOf(inputField.getText().toString())));
                } catch (Exception ex) {
                    AppLog.log(Level.SEVERE, ex.getMessage(), ex);
                }
                return;

            case 1:
                lobby = owner;
                if (lobby.activity == null)
                    return;
                
                EditText editRoomName = inputField;
                String roomName = editRoomName.getText().toString();

                // An empty name sets an error on the field and returns before any join or cancel;
                // a name of only spaces has a nonzero length and passes.
                if (roomName.length() == 0)
                {
                    editRoomName.setError(owner.getResources().getString(R.string.message_error_room_name));
                    return;
                }

                if (owner.activity.currentGameType == GameMode.PRIVATE_GAME)
                {
                    GameClient client = owner.activity.gameClient;
                    // Holding the client's monitor keeps enterGame from overlapping any other code
                    // that synchronizes on the same GameClient.
                    synchronized (client)
                    {
                        client.enterGame(roomName, -1, null);
                    }
                }
                else
                {
                    owner.activity.gameClient.sendGroupLobbyJoin(roomName, owner.activity.settings.playerAlias);
                }
                // Reached only after a non-empty name was sent by one of the two paths above.
                dialogInterface.cancel();
                
                return;

            default:
                activity = owner.activity;
                if (activity == null) 
                    return;
                
                // Same parsing and logging as the clan-invite branch, with the number going to
                // addFriend instead.
                try {
                    activity.webApi.addFriend((Integer.valueOf(inputField.getText().toString())));
                } catch (Exception ex) {
                    AppLog.log(Level.SEVERE, ex.getMessage(), ex);
                }
                return;
        }
    }
}
