package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.billing.ClanInvitee;
import app.ui2.BaseGameFragment;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The players the clan has invited (ClanInviteesFragment). A tap asks before withdrawing the
 * invite (ActionClickListener2 kind 0, then app.ui.ActionClickListener mode 4, which reloads
 * fragment's list).
 */
public final class ClanInviteesAdapter extends ArrayAdapter {
    public MainActivity activity;
    /** The ClanInviteesFragment that shows the list. */
    public BaseGameFragment fragment;

    public ClanInviteesAdapter(MainActivity activity, int layout) {
        super(activity, layout);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClanInvitee invitee = (ClanInvitee) getItem(position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        row.setPadding(16, 16, 16, 16);
        row.setTextColor(Color.WHITE);
        row.setText(invitee.name + " (" + invitee.accountId + ")");
        row.setOnClickListener(new ActionClickListener2(this, invitee, 0));
        return row;
    }
}
