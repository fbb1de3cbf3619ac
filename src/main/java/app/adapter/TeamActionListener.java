/*
 * Handles clicks on a team row's controls and chooses an action by kind. Kind 0 opens a numeric
 * prompt whose OK button, through NumberInputListener, invites the entered account to the team.
 * Kind 1 posts a join request for the team and refreshes the list. Kind 2 asks for confirmation
 * and lets ConfirmClickListener leave the team. Any other kind opens
 * ClanMemberAdapter.showTeamActions for the team.
 */
package app.adapter;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.billing.AccountApi;
import app.billing.ClanResponseHandler;
import app.billing.TeamInfo;
import app.billing.TeamListCallback;
import messages.ClanLog;
import app.util.Util;

import java.net.URLEncoder;

import software.torrozo.rebellious.application.MainActivity;

public final class TeamActionListener
    implements android.view.View.OnClickListener
{

    /**
     * Every kind reads the id; all kinds except 0 and 1 also use the name.
     */
    public final TeamInfo entry;
    public final ClanMemberAdapter owner;
    public final int kind;

    public TeamActionListener(ClanMemberAdapter owner, TeamInfo entry, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void onClick(final View view)
    {
        switch (this.kind)
        {
            case 0:
                {
                    int index = entry.id;
                    ClanMemberAdapter clanmemberadapter1 = owner;
                    MainActivity activity = clanmemberadapter1.activity;
                    final AlertDialog.Builder alertbuilder = new AlertDialog.Builder(activity);
                    alertbuilder.setTitle(activity.getString(R.string.enter_account_id));
                    EditText input = new EditText(activity);
                    input.setInputType(2);
                    alertbuilder.setView(input);
                    // The entry id is passed as the target team, along with the EditText itself,
                    // so the number is read only when OK is pressed.
                    alertbuilder.setPositiveButton(activity.getString(R.string.ok), new NumberInputListener(clanmemberadapter1, index, input));
                    alertbuilder.setNegativeButton(activity.getString(R.string.dialog_cancel), null);
                    final Dialog alert = alertbuilder.create();
                    // Not focusable while showing so the activity's system UI flags carry over
                    alert.getWindow().setFlags(8, 8);
                    alert.show();
                    // Copied after show() so that the dialog's decor matches the activity's.
                    // Clearing the flag afterwards lets the input field take focus and keyboard
                    // input.
                    alert.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    alert.getWindow().clearFlags(8);
                    return;
                }

            case 1:
                {
                    ClanMemberAdapter clanmemberadapter2 = owner;
                    AccountApi accountapi = clanmemberadapter2.activity.webApi;
                    final int entryId = entry.id;
                    // Without a login ticket no join is sent, but the list refresh below still
                    // runs.
                    if (accountapi.activity.settings.loginTicket != null)
                    {
                        try
                        {
                            // Form body with the URL-encoded ticket and the team id; the Version
                            // field is appended when posting.
                            String content = "Game=Rebellious&Ticket=" + URLEncoder.encode(accountapi.activity.settings.loginTicket, "UTF-8") + "&TeamID=" + entryId;
                            accountapi.postRequest("/api/account/JoinTeam", content + "&Version=41", 1, new ClanResponseHandler(accountapi, 1));
                        }
                        catch (Exception exception)
                        {
                            ClanLog clanlog = accountapi.activity.messageQueue;
                            Util.logError(exception, new StringBuilder("Failed to join team: "), clanlog);
                        }
                    }
                    clanmemberadapter2.activity.webApi.getTeamList((TeamListCallback)clanmemberadapter2.teamList);
                    return;
                }

            case 2:
                {
                    final int entryId = entry.id;
                    String s = entry.name;
                    ClanMemberAdapter clanmemberadapter3 = owner;
                    // The confirmation names the team. Yes leads to ConfirmClickListener with kind
                    // 1 and the team id, while no closes the dialog with no action.
                    MainActivity activity = clanmemberadapter3.activity;
                    (new AlertDialog.Builder(activity)).setIcon(0x1080027).setTitle(activity.getString(R.string.are_you_sure)).setMessage(activity.getString(R.string.remove_member_confirm) + ": " + s).setPositiveButton(activity.getString(R.string.dialog_yes), new ConfirmClickListener(clanmemberadapter3, entryId, 1)).setNegativeButton(activity.getString(R.string.dialog_no), null).show();
                    return;
                }

            // Kind 3 and the default run the same call, so any kind other than 0, 1 and 2 goes to
            // showTeamActions with the team id and name.
            case 3:
                {
                    int entryId = entry.id;
                    String name = entry.name;
                    ClanMemberAdapter.showTeamActions(owner, entryId, name);
                    return;
                }

            default:
                {
                    int entryId = entry.id;
                    String name = entry.name;
                    ClanMemberAdapter.showTeamActions(owner, entryId, name);
                    return;
                }
        }
    }

}
