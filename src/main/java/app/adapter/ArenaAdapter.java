package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import arena.ArenaItem;
import arena.ArenaSlot;
import arena.ArenaState;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The arena list (lobby screen and game browser): a status row (ArenaItem) while queued, then
 * the arena's players (ArenaSlot: name and score, green once ready). activeId and state are the
 * player's own queue position and arena state.
 */
public final class ArenaAdapter extends ArrayAdapter {
    public final MainActivity activity;
    public int activeId = -1;
    public ArenaState state = ArenaState.INVALID;

    public ArenaAdapter(MainActivity activity) {
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        row.setPadding(16, 16, 16, 16);
        if (item instanceof ArenaItem) {
            ArenaItem status = (ArenaItem) item;
            row.setText(status.label + (status.count >= 0 ? " " + status.count : ""));
            row.setTextColor(status.connected ? Color.GREEN : Color.YELLOW);
        } else {
            ArenaSlot slot = (ArenaSlot) item;
            row.setText(slot.name + "  " + slot.score);
            row.setTextColor(slot.ready ? Color.GREEN : Color.WHITE);
        }
        return row;
    }
}
