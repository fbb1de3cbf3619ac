/*
 * Handles the positive button of a confirmation dialog by asking the account web API to leave the
 * team whose id is index, then requesting a fresh team list for the owning adapter. Both kinds run
 * the same steps. TeamActionListener creates it with the entry id and kind 1.
 */
package app.adapter;

import android.content.DialogInterface;

import app.billing.AccountApi;
import app.billing.TeamListCallback;
import software.torrozo.rebellious.application.MainActivity;

public final class ConfirmClickListener
    implements DialogInterface.OnClickListener
{

    public final ClanMemberAdapter owner;
    public final int index;
    public final int kind;

    public ConfirmClickListener(ClanMemberAdapter owner, int index, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        switch (this.kind)
        {
            case 0:
                {
                    ClanMemberAdapter owner = this.owner;
                    MainActivity mainactivity = owner.activity;
                    // The owner's activity can be null; the click then does nothing, sending no
                    // request and no refresh.
                    if (mainactivity == null)
                        return;
                    AccountApi accountapi = owner.activity.webApi;
                    int index = this.index;
                    accountapi.leaveTeam(index);
                    // The refreshed list is delivered to the owner's teamList, which must be a
                    // TeamListCallback or this cast fails.
                    owner.activity.webApi.getTeamList((TeamListCallback)owner.teamList);
                    return;
                }

            default:
                {
                    ClanMemberAdapter owner = this.owner;
                    MainActivity mainactivity = owner.activity;
                    if (mainactivity == null)
                        return;
                    AccountApi accountapi = owner.activity.webApi;
                    int index = this.index;
                    accountapi.leaveTeam(index);
                    owner.activity.webApi.getTeamList((TeamListCallback)owner.teamList);
                    return;
                }
        }
    }

}
