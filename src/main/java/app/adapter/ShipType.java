package app.adapter;

import software.torrozo.rebellious.R;
import android.widget.RadioGroup;

import game.model.GameListing;

/**
 * The clan-war radios of a member row (RosterAdapter view type 2): ranked, hidden or neither. The
 * choice is kept on the member's entry, which the row reads back when it is drawn again.
 */
public final class ShipType implements RadioGroup.OnCheckedChangeListener {
    public final RosterAdapter parent;
    public final GameListing entry;

    public ShipType(RosterAdapter parent, GameListing entry) {
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        entry.ranked = checkedId == R.id.radio_ranked;
        entry.hidden = checkedId == R.id.radio_hidden;
        parent.notifyDataSetChanged();
    }
}
