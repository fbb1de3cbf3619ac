package app.adapter;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.billing.MemberInfo;
import app.billing.TeamInfo;
import app.billing.UiStrings;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The arena team list (ItemListFragment): one row per TeamInfo with its members. A member tap
 * asks before removing that member (ActionClickListener kinds 0-2); the row's buttons invite by
 * account number, join and leave (TeamActionListener kinds 0-2); the team name opens the team's
 * actions. Every change reloads the list through teamList, the TeamListCallback that owns it.
 */
public final class ClanMemberAdapter extends ArrayAdapter {
    public MainActivity activity;
    /** The screen that loads the teams; a TeamListCallback. */
    public final Object teamList;

    public ClanMemberAdapter(MainActivity activity, Object teamList) {
        super(activity, 0);
        this.activity = activity;
        this.teamList = teamList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamInfo team = (TeamInfo) getItem(position);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);

        TextView name = new TextView(getContext());
        name.setText(team.name + " (" + UiStrings.getStateLabel(team.size, activity.getResources()) + ")");
        name.setOnClickListener(new TeamActionListener(this, team, 3));
        row.addView(name);

        for (MemberInfo member : team.members) {
            TextView line = new TextView(getContext());
            line.setText("  " + member.name);
            line.setOnClickListener(new ActionClickListener(this, team, member, 0));
            row.addView(line);
        }

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button(activity.getString(R.string.enter_account_id), new TeamActionListener(this, team, 0)));
        buttons.addView(button(activity.getString(R.string.accept), new TeamActionListener(this, team, 1)));
        buttons.addView(button(activity.getString(R.string.remove_member_confirm), new TeamActionListener(this, team, 2)));
        row.addView(buttons);
        return row;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    /** Asks before removing memberId from teamId; yes posts RemoveTeamMember and reloads. */
    public static void performMemberAction(ClanMemberAdapter adapter, int teamId, int memberId, String teamName, String memberName) {
        MainActivity activity = adapter.activity;
        if (activity == null)
            return;
        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(teamName)
                .setMessage(activity.getString(R.string.remove_member_confirm) + ": " + memberName)
                .setPositiveButton(activity.getString(R.string.dialog_yes), new RemoveMemberListener(adapter, teamId, memberId))
                .setNegativeButton(activity.getString(R.string.dialog_no), null).show();
    }

    /** The team's actions: invite by account number, or leave (with its own confirmation). */
    public static void showTeamActions(ClanMemberAdapter adapter, int teamId, String name) {
        MainActivity activity = adapter.activity;
        if (activity == null)
            return;
        TeamInfo team = null;
        for (int i = 0; i < adapter.getCount(); i++)
            if (((TeamInfo) adapter.getItem(i)).id == teamId)
                team = (TeamInfo) adapter.getItem(i);
        if (team == null)
            return;
        final TeamInfo chosen = team;
        String[] items = {activity.getString(R.string.enter_account_id), activity.getString(R.string.remove_member_confirm)};
        new AlertDialog.Builder(activity).setTitle(name)
                .setItems(items, (dialog, which) -> new TeamActionListener(adapter, chosen, which == 0 ? 0 : 2).onClick(null))
                .setNegativeButton(activity.getString(R.string.dialog_cancel), null).show();
    }
}
