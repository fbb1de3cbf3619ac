package app.ui2;

/**
 * Deferred LobbyScreen update. Kind 0 redraws the whole list only when index equals this
 * account's id. Any other kind refreshes the entry at index. Nothing happens once activity is
 * null.
 */
public final class DeferredUpdateTask implements Runnable {

   public final int kind;
   public final LobbyScreen owner;
   public final int index;

   public DeferredUpdateTask(LobbyScreen owner, int index, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.index = index;
   }

   @Override
   public void run() {
      // Arrow cases do not fall through, so no break is needed.
      switch (kind) {
         case 0 -> {
            if (owner.activity != null) {
               int accountId = owner.activity.webApi.getAccountId();
               if (index == accountId) {
                  owner.friendAdapter.notifyDataSetChanged();
               }
            }
         }
         default -> {
            if (owner.activity != null) {
               LobbyScreen.updateClanWarState(owner, index);
            }
         }
      }
   }
}
