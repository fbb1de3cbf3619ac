/*
 * Carries one UI update as a Runnable, where mode picks the action and the type that owner is cast
 * to, and code is its single integer argument. Modes 0 to 6 act on a MainActivity: they set the
 * status line, show the action button, show the logo or switch screen. Any other mode treats owner
 * as an ArenaFragment and gives it a ticket count. A mode that does not match the owner's real
 * type makes the cast throw ClassCastException.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import software.torrozo.rebellious.application.MainActivity;

public final class ActivityTask implements Runnable
{
   /**
    * Selects the branch in run; every value above 6 falls to the ArenaFragment branch.
    */
   public final int mode;
   public final Object owner;
   /**
    * Its meaning depends on mode: an error or status code, an action button mode, an entry to look
    * up in activeListeners, a screen number, or a ticket count.
    */
   public final int code;
   
   public ActivityTask(int code, int mode, Object owner)
   {      
      this.mode = mode;
      this.owner = owner;
      this.code = code;
   }
   
   @Override
   public final void run()
   {
      switch (mode)
      {
         case 0:
         {
            MainActivity owner = (MainActivity) this.owner;
            // A negative code clears the status text. Zero and above show the connection error
            // with the code appended, so code 3 gives the error text followed by " - 3".
            if (this.code < 0)
               owner.showStatus(null);
            else
            {
               owner.showStatus(owner.getString(R.string.connection_error) + " - " + this.code);
               // Only code 5 also raises a modal warning, and its OK button is handled by
               // ActivityActionListener with mode 6.
               if (this.code == 5)
               {
                  Dialog dialog = new AlertDialog.Builder(owner)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(owner.getString(R.string.warning_title)).setMessage(owner.getString(R.string.connection_error))
                        .setPositiveButton(owner.getString(R.string.ok), new ActivityActionListener(owner, 6)).create();
                  // Show the dialog unfocusable so it takes over the activity's system UI flags
                  dialog.getWindow().setFlags(8, 8);
                  dialog.show();
                  // Gives the dialog window the same system UI visibility as the activity, so
                  // showing it keeps the activity's look.
                  dialog.getWindow().getDecorView()
                        .setSystemUiVisibility(owner.getWindow().getDecorView().getSystemUiVisibility());
                  // Clearing the flag after show makes the dialog focusable again, so its button
                  // can take input.
                  dialog.getWindow().clearFlags(8);
               }
            }
            return;
         }
         case 1:
         {
            // The code picks what the action button does (1 arena screen, 2 resend, 3 challenge).
            ((MainActivity) this.owner).actionButtonMode = this.code;
            ((MainActivity) this.owner).actionButton.setVisibility(View.VISIBLE);
            return;
         }
         case 2:
         {
            MainActivity owner = (MainActivity) this.owner;
            owner.showStatus(owner.getString(R.string.status_code) + " " + this.code);
            return;
         }
         case 3:
         {
            MainActivity owner = (MainActivity) this.owner;
            // Shows the logo only when the top controls are visible, chatFragment.o0() is false
            // and code is not in activeListeners; otherwise the logo is left as it is. Modes 3, 4
            // and 5 run this same check.
            if (owner.topControls.getVisibility() == View.VISIBLE && !owner.chatFragment.o0() && !owner.activeListeners.contains(this.code))
               owner.logoView.setVisibility(View.VISIBLE);
            return;
         }
         case 4:
         {
            MainActivity owner = (MainActivity) this.owner;
            if (owner.topControls.getVisibility() == View.VISIBLE && !owner.chatFragment.o0() && !owner.activeListeners.contains(this.code))
               owner.logoView.setVisibility(View.VISIBLE);
            return;
         }
         case 5:
         {
            MainActivity owner = (MainActivity) this.owner;
            if (owner.topControls.getVisibility() == View.VISIBLE && !owner.chatFragment.o0() && !owner.activeListeners.contains(this.code))
               owner.logoView.setVisibility(View.VISIBLE);
            return;
         }
         case 6:
         {
            ((MainActivity) this.owner).switchScreen(this.code);
            return;
         }
         default:
         {
            ArenaFragment owner = (ArenaFragment) this.owner;
            // A null activity field ends the task before any view or field of the fragment is
            // touched.
            if (owner.activity == null)
               return;
               
            // Stored before reload, which redraws the count, the cost and the confirm state from
            // this field.
            owner.ticketCount = this.code;
            owner.skipConfirmBox.setEnabled(true);
            owner.reload();
            return;
         }
      }
   }
}
