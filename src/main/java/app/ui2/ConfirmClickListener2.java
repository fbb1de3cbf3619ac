/*
 * Handles a confirm click on the account screen by disconnecting the game client, signing out
 * through the web API with the stored flag, and then refreshing the account UI.
 */
package app.ui2;

import android.content.DialogInterface;

import software.torrozo.rebellious.application.MainActivity;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
   public final boolean logoutAll;
   public final AccountFragment owner;

   public ConfirmClickListener2(AccountFragment owner, boolean logoutAll) {
      this.owner = owner;
      this.logoutAll = logoutAll;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MainActivity activity = this.owner.activity;
      // Does nothing when the owner has no activity.
      if (activity == null) {
         return;
      }

      boolean logoutAll = this.logoutAll;
      activity.gameClient.disconnect();
      this.owner.activity.webApi.signOut(logoutAll);
      this.owner.refreshUi();
   }
}
