/*
 * Handles the OK button of the account-id dialog. The typed text is parsed as an Integer and sent
 * as an invite to teamId, and then the owner's team list is requested again.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import app.billing.AccountApi;
import app.billing.TeamListCallback;
import logging.AppLog;

import java.util.logging.Level;

import software.torrozo.rebellious.application.MainActivity;

public final class NumberInputListener
    implements DialogInterface.OnClickListener
{

    public final EditText field;
    public final int teamId;
    public final ClanMemberAdapter owner;

    public NumberInputListener(ClanMemberAdapter owner, int teamId, EditText field)
    {
        this.owner = owner;
        this.teamId = teamId;
        this.field = field;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        ClanMemberAdapter owner = this.owner;
        MainActivity mainactivity = owner.activity;
        if (mainactivity == null)
            return;
        try
        {
            AccountApi accountapi = mainactivity.webApi;
            int teamId = this.teamId;
            // Empty, non-numeric or out-of-int-range text, such as "abc" or "3000000000", throws
            // here; the catch logs it and the refresh is skipped. Text such as "42" sends an
            // invite for 42.
            Integer integer = Integer.valueOf(field.getText().toString());
            accountapi.sendTeamInvite(teamId, integer);
            owner.activity.webApi.getTeamList((TeamListCallback)owner.teamList);
            return;
        }
        catch (Exception exception)
        {
            AppLog.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }

}
