/*
 * Draws each list item as a padded white two-line TextView, choosing the item type by the kind
 * fixed at construction. A wrong kind for the items added fails with a ClassCastException in
 * getView.
 */
package app.adapter;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Locale;

import app.billing.Purchase3;
import software.torrozo.rebellious.application.MainActivity;

/**
 * Two-line text rows; kind picks the item type: 0 Bluetooth devices (BluetoothFragment: name and
 * address), 1 clan history entries (ClanAuditFragment: Purchase3, "time: who event whom").
 */
public final class ClanAuditAdapter extends ArrayAdapter {
    public final MainActivity activity;
    public final int kind;

    public ClanAuditAdapter(MainActivity activity, int layout, int kind) {
        super(activity, layout);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; padding and color are set again on every call.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        row.setPadding(16, 16, 16, 16);
        row.setTextColor(Color.WHITE);
        if (kind == 0) {
            BluetoothDevice device = (BluetoothDevice) getItem(position);
            String name;
            try {
                name = device.getName();
            } catch (SecurityException e) {
                name = null;
            }
            row.setText((name != null ? name : "?") + "\n" + device.getAddress());
        } else {
            Purchase3 entry = (Purchase3) getItem(position);
            // With no log time the prefix is dropped; otherwise it uses short date and time in the
            // default locale, for example "1/2/24 3:04 PM: ".
            String time = entry.loggedUtc == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(entry.loggedUtc) + ": ";
            row.setText(time + entry.userName + " " + entry.event + " " + entry.targetName);
        }
        return row;
    }
}
