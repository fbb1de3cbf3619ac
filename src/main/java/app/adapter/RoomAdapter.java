package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.billing.UiStrings;
import app.ui2.LobbyScreen;
import lobby.PlayerEntry;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The group lobby list of the lobby screen (public, private and chat rooms; lobby.PlayerEntry
 * rows from GROUP_LOBBY_LIST_RESULT). A tap joins the room by name (ActionClickListener's default
 * kind).
 */
public final class RoomAdapter extends ArrayAdapter {
    public final MainActivity activity;
    public final LobbyScreen host;

    public RoomAdapter(MainActivity activity, ArrayList rooms, LobbyScreen host) {
        super(activity, 0, rooms);
        this.activity = activity;
        this.host = host;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerEntry room = (PlayerEntry) getItem(position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        row.setPadding(16, 16, 16, 16);
        row.setTextColor(Color.WHITE);
        row.setText(room.name + "  " + UiStrings.getModeLabel(room.mode, activity.getResources()) + "  (" + room.level + ")");
        row.setOnClickListener(new ActionClickListener(this, room.name, room.mode, 3));
        return row;
    }
}
