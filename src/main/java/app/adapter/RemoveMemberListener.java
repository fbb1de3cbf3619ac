/*
 * Handles the confirm button for removing a member. When a login ticket exists, it posts the team
 * id and account id to the RemoveTeamMember endpoint with a ClanResponseHandler. It then requests
 * a fresh team list whether or not a request was sent.
 */
package app.adapter;

import android.content.DialogInterface;

import app.billing.AccountApi;
import app.billing.ClanResponseHandler;
import app.billing.TeamListCallback;
import messages.ClanLog;
import app.util.Util;

import java.net.URLEncoder;

import software.torrozo.rebellious.application.MainActivity;

public final class RemoveMemberListener
    implements DialogInterface.OnClickListener
{

    public final ClanMemberAdapter owner;
    public final int teamId;
    public final int accountId;

    public RemoveMemberListener(ClanMemberAdapter owner, int teamId, int accountId)
    {
        this.owner = owner;
        this.teamId = teamId;
        this.accountId = accountId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        ClanMemberAdapter owner = this.owner;
        MainActivity mainactivity = owner.activity;
        // With no activity, nothing is sent and no refresh is requested.
        if (mainactivity == null)
            return;
        AccountApi accountapi = mainactivity.webApi;
        int teamId = this.teamId;
        int accountId = this.accountId;
        if (accountapi.activity.settings.loginTicket != null)
        {
            try
            {
                // The ticket is URL-encoded as UTF-8 because it goes into a form body; the two ids
                // are plain ints and need no encoding.
                String content = "Game=Rebellious&Ticket=" + URLEncoder.encode(accountapi.activity.settings.loginTicket, "UTF-8") + "&TeamID=" + teamId + "&AccountID=" + accountId;
                accountapi.postRequest("/api/account/RemoveTeamMember", content + "&Version=41", 1, new ClanResponseHandler(accountapi, 0));
            }
            catch (Exception exception)
            {
                ClanLog clanlog = accountapi.activity.messageQueue;
                Util.logError(exception, new StringBuilder("Failed to remove friend: "), clanlog);
            }
        }
        owner.activity.webApi.getTeamList((TeamListCallback)owner.teamList);
    }

}
