package app.billing;

import java.util.List;

/**
 * Clan and purchase updates from the web API replies. The replies notify every listener in
 * activity.messageQueue.listeners, so GameListener extends this; a listener overrides only what it
 * shows.
 */
public interface PurchaseListener {
    /** settings.clanRole and settings.clanName were just written. */
    default void onClanChanged() {
    }

    /** The player's purchases as the server listed them. */
    default void onPurchasesLoaded(List purchases) {
    }
}
