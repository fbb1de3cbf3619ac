/*
 * One dialog click listener serves three dialogs, chosen by mode. Mode 0 sends a clan invite to
 * the number typed in the input, mode 1 joins the clan named by the typed text, and any other mode
 * adds the typed number as a friend. The which argument is ignored, so every button wired to this
 * listener does the same.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.logging.Level;

import logging.AppLog;
import software.torrozo.rebellious.application.MainActivity;

public final class InputDialogListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final GameBrowserFragment owner;
   public final EditText input;

   public InputDialogListener(GameBrowserFragment owner, EditText input, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.input = input;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (mode) {
         case 0: {
            MainActivity mainActivity = owner.activity;
            // Nothing happens when the owner has no activity.
            if (mainActivity != null)
               try {
                  // Integer.valueOf throws NumberFormatException on text such as "abc" or an empty
                  // field; the exception is caught and logged, and no invite is sent. The friend
                  // branch behaves the same way.
                  mainActivity.webApi.sendClanInvite(Integer.valueOf(input.getText().toString()));
                  return;
               } catch (Exception exc) {
                  AppLog.log(Level.SEVERE, exc.getMessage(), exc);
                  break;
               }
            break;
         }
         case 1: {
            MainActivity mainActivity = owner.activity;
            if (mainActivity != null)
               try {
                  mainActivity.webApi.joinClan(input.getText().toString());
                  return;
               } catch (Exception exc) {
                  AppLog.log(Level.SEVERE, exc.getMessage(), exc);
                  break;
               }
            break;
         }
         default: {
            MainActivity mainActivity = owner.activity;
            if (mainActivity != null)
               try {
                  mainActivity.webApi.addFriend(Integer.valueOf(input.getText().toString()));
                  return;
               } catch (Exception exc) {
                  AppLog.log(Level.SEVERE, exc.getMessage(), exc);
                  break;
               }
            break;
         }
      }
   }
}
