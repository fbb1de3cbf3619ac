package app.adapter;

import app.billing.Purchase2;
import game.model.Avatar;
import game.model.GameListing;
import java.util.Comparator;

/**
 * Sort order for lists, chosen by mode: 0 game server listings by state (RosterAdapter, after
 * the states are refreshed); 1 and 2 purchases (Purchase2), newest activation first, never
 * activated last (CoinPurchaseFragment, RemoveAdsFragment). Avatar shop tabs: 4 by unlock level,
 * 6 by price (the plasma tab is re-sorted whenever prices arrive), and 2 (SkuCatalog's bundle
 * tab), 3 and 5 by skin name.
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
        if ((mode == 1 || mode == 2) && first instanceof Purchase2) {
            Purchase2 p = (Purchase2) first;
            Purchase2 q = (Purchase2) second;
            if (p.activatedUtc == null || q.activatedUtc == null)
                return p.activatedUtc == null ? (q.activatedUtc == null ? 0 : 1) : -1;
            return q.activatedUtc.compareTo(p.activatedUtc);
        }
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
