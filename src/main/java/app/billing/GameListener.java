/*
 * Listener for account, connection and lobby events. AccountApi.signOut walks the message queue's
 * listeners and calls onDisconnected on each one when a held session ends. The interface extends
 * PurchaseListener and supplies onClanChanged by forwarding to onConnected, so implementers need
 * not write it.
 */
package app.billing;

import game.model.ClanRole;
import game.model.TotalStats;

import java.util.ArrayList;
import java.util.Set;

public interface GameListener extends PurchaseListener {
   void onSignedInChanged(boolean signedIn);

   void onMessage(String title, String message, boolean important);

   void onDisconnected();

   void onError(String message);

   void onConnected();

   void onReset();

   void onLobbyUpdate(String text, boolean flag, ClanRole role, int count, ClanRole otherRole);

   void onRoomUpdate(TotalStats stats, Set names, String title, String detail, boolean flag);

   void onListUpdate(ArrayList items);

   void onNotice(String notice);

   /** A clan was created or joined: the screens refresh as after connecting (onConnected). */
   @Override
   default void onClanChanged() {
      onConnected();
   }
}
