package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import game.clanwar.ClanWarEntry;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The clan war list (lobby screen and game browser): one row per ClanWarEntry. The war with id
 * activeId (the one this player is in; -1 for none) is highlighted. A tap joins the war by name
 * (ActionClickListener2 kind 1).
 */
public final class ClanWarAdapter extends ArrayAdapter {
    public final MainActivity activity;
    public int activeId = -1;

    public ClanWarAdapter(MainActivity activity) {
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClanWarEntry war = (ClanWarEntry) getItem(position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        row.setPadding(16, 16, 16, 16);
        row.setText(war.name + "  " + war.state + "  " + war.size + "  " + war.customValue + "/" + war.participantLimit);
        row.setTextColor(war.id == activeId ? Color.GREEN : Color.WHITE);
        row.setOnClickListener(new ActionClickListener2(this, war.name, 1));
        return row;
    }
}
