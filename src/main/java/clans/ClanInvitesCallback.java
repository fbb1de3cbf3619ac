package clans;

import java.util.ArrayList;

/**
 * Receives the player's clan invites (the GetClanInvites reply), one entry per inviting clan.
 */
public interface ClanInvitesCallback {
    void onInvites(ArrayList invites);
}
