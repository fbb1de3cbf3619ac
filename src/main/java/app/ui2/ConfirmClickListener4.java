/*
 * Dialog button handler whose action is fixed by the mode given at construction, acting on a
 * ClanFragment2 owner. Mode 0 stores owner.clanId as the challenge target and asks the game client
 * for that player's info with the CHALLENGE action and the mayhem setting. Any other mode removes
 * the selected friend, disables the owner's disband button, and requests player stats for
 * owner.clanId with the owner as receiver.
 */
package app.ui2;

import android.content.DialogInterface;

import game.model.ChallengeAction;

public final class ConfirmClickListener4 implements DialogInterface.OnClickListener
{
    public final int mode;
    public final ClanFragment2 owner;

    public ConfirmClickListener4(ClanFragment2 _parent, int _mode)
    {
        mode = _mode;
        owner = _parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index)
    {
        switch (mode)
        {
            case 0:
                // Both branches skip all work when the owner no longer has an activity, since
                // every step goes through it.
                if (owner.activity != null)
                {
                    owner.activity.challengeTargetId = owner.clanId;
                    owner.activity.gameClient.requestPlayerInfo(ChallengeAction.CHALLENGE, owner.activity.challengeTargetId, owner.activity.settings.mayhem);
                }
                break;
            default:
                if (owner.activity != null)
                {
                    owner.activity.webApi.removeFriend(owner.activity.selectedFriendId);
                    // The disband button is disabled before the stats request, so it cannot be
                    // pressed again while that request is outstanding.
                    owner.disbandButton.setEnabled(false);
                    owner.activity.webApi.getPlayerStats(null, owner.clanId, owner);
                }
                break;
        }
    }
}
