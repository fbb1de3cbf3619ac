/*
 * Handles the confirm click of an account-screen input dialog. Mode 0 parses the text as a numeric
 * id and sends a friend request, and any other mode trims, validates and applies a new player
 * name. Failures in either branch are logged rather than thrown.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.logging.Level;

import logging.AppLog;
import game.model.Strings;
import software.torrozo.rebellious.application.MainActivity;

public final class InputDialogListener2 implements DialogInterface.OnClickListener {
   public final int mode;
   public final EditText input;
   public final AccountFragment owner;

   public InputDialogListener2(AccountFragment owner, EditText input, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.input = input;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      EditText text;
      switch (this.mode) {
         case 0:
            MainActivity activity = this.owner.activity;
            if (activity == null) {
               return;
            }

            try {
               // Integer.valueOf throws NumberFormatException on text such as "abc" or an empty
               // field; the catch below logs it and no request is sent.
               activity.webApi.addFriend(Integer.valueOf(this.input.getText().toString()));
            } catch (Exception e) {
               AppLog.log(Level.SEVERE, e.getMessage(), e);
            }

            return;
         default:
            if (this.owner.activity == null) {
               return;
            }

            text = this.input;

            try {
               text.setError(null);
               // The trimmed text is written back into the field before validation, so the field
               // shows exactly the name that was checked.
               text.setText(Strings.trim(text.getText().toString()));
               String name = this.input.getText().toString();
               if (!Strings.isValidNameStrict(name)) {
                  // An invalid name gets both a toast and an error mark on the field, and the
                  // current name is left unchanged.
                  Toast.makeText(this.owner.activity, this.owner.getString(R.string.name_invalid), 0).show();
                  this.input.setError(this.owner.getString(R.string.name_invalid));
               } else {
                  this.owner.activity.setName(name);
               }
            } catch (Exception e) {
               AppLog.log(Level.SEVERE, e.getMessage(), e);
            }

      }
   }
}
