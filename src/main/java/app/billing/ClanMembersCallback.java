/*
 * Receiver type passed as target to AccountApi.getClanMembers; it takes a members list.
 */
package app.billing;

import java.util.ArrayList;

public interface ClanMembersCallback {
   void onMembersLoaded(ArrayList members);
}
