package app.adapter;

import game.model.Avatar;
import game.model.GameListing;
import java.util.Comparator;

/**
 * Sort order for lists, chosen by mode: 0 game server listings by state (RosterAdapter, after
 * the states are refreshed); for avatar shop tabs, 4 by unlock level, 6 by price (the plasma
 * tab is re-sorted whenever prices arrive), and 2, 3 and 5 by skin name.
 */
public final class SkuComparator implements Comparator {
    public final int mode;

    public SkuComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        if (mode == 0)
            return ((GameListing) first).state.compareTo(((GameListing) second).state);
        Avatar a = (Avatar) first;
        Avatar b = (Avatar) second;
        int order = 0;
        if (mode == 4)
            order = Integer.compare(a.unlockLevel, b.unlockLevel);
        else if (mode == 6)
            order = Integer.compare(a.price, b.price);
        return order != 0 ? order : a.skin.name().compareTo(b.skin.name());
    }
}
