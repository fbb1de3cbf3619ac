/*
 * Receiver type passed to AccountApi.getFriends; it takes the loaded friends list.
 */
package app.billing;

import java.util.ArrayList;

public interface FriendListCallback {
   void onFriendsLoaded(ArrayList friends);
}
