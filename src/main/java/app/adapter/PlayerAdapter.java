/*
 * Shows a list of Upgrade objects held in the players field, marking those found in the selected
 * set and, when a percentage map is present, showing each one's share. getCount and getView read
 * players rather than the list given to the constructor, so players and selected must be assigned
 * before the list is drawn.
 */
package app.adapter;

import software.torrozo.rebellious.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.B_2;

import app.util.Util;
import game.model.Upgrade;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayerAdapter extends ArrayAdapter
{
    public Set selected;
    public List players;
    /**
     * Keyed by Integer upgrade code; a null or empty map hides the impact text on every row.
     */
    public Map percentages;

    @Override
    public final int getCount()
    {
        return players.size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            LayoutInflater layoutinflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
            view = layoutinflater.inflate(R.layout.row_upgrade, parent, false);
        }
        View view1 = view.findViewById(R.id.unselected_overlay);
        ImageView imageview = (ImageView)view.findViewById(R.id.upgrade_icon);
        TextView nameText = (TextView)view.findViewById(R.id.name_text);
        TextView descText = (TextView)view.findViewById(R.id.upgrade_desc_text);
        TextView xpText = (TextView)view.findViewById(R.id.xp_text);
        TextView impactText = (TextView)view.findViewById(R.id.impact_text);
        Upgrade upgrade = (Upgrade)players.get(position);
        if (selected.contains(upgrade))
        {
            view1.setVisibility(8);
            imageview.setBackgroundResource(R.drawable.upgrade_bg_selected);
        } else
        {
            view1.setVisibility(0);
            imageview.setBackgroundResource(R.drawable.upgrade_bg);
        }
        nameText.setText(B_2.b(upgrade, view.getResources()));
        descText.setText(B_2.a(upgrade, view.getResources()));
        StringBuilder builder = new StringBuilder("XP:\n");
        // The refund is handed to Util.setNumberText with an integer NumberFormat for the default
        // locale and a builder that already holds the XP prefix.
        Util.setNumberText(NumberFormat.getIntegerInstance(), upgrade.refund, builder, xpText);
        if (percentages == null || percentages.size() == 0)
            impactText.setVisibility(8);
        else
        {
            impactText.setVisibility(0);
            // A code that has a value is shown to one decimal, so 12.34 becomes "12.3%"; a code
            // missing from the map shows "0.0%".
            if (percentages.containsKey(Integer.valueOf(upgrade.code)))
                impactText.setText(String.format("%.1f", new Object[] {
                    percentages.get(Integer.valueOf(upgrade.code))
                }).concat("%"));
            else
                impactText.setText("0.0%");
        }
        return view;
    }

    public PlayerAdapter(Context context, int i, List list)
    {
        super(context, i, list);
    }
}
