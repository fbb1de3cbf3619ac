/*
 * Reacts to the positive button of the clan dialogs that ClanFragment builds, reading the dialog's
 * EditText and calling the activity's webApi. Each mode does nothing when the fragment has no
 * activity. Each mode also catches and logs any exception, so failures are logged rather than
 * thrown.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.logging.Level;

import logging.AppLog;
import game.model.Strings;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/**
 * Handles the OK button of the clan dialogs: mode 0 renames the clan, mode 1 sends the
 * number typed in to the server, any other mode creates a clan.
 */
public final class ClanDialogListener implements DialogInterface.OnClickListener {
    /**
     * ClanFragment passes 0 for rename, 1 for the number dialog and 2 for create.
     */
    public final int mode;
    public final ClanFragment fragment;
    public final EditText input;

    public ClanDialogListener(ClanFragment fragment, EditText input, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClanFragment frag = this.fragment;
        EditText input = this.input;
        switch (this.mode) {
            case 0: {
                if (frag.activity != null) {
                    try {
                        // Clears an earlier error before the new check.
                        input.setError(null);
                        // The trimmed text is written back, so both the field and the name sent
                        // lack outer whitespace.
                        input.setText(Strings.trim(input.getText().toString()));

                        String name = input.getText().toString();
                        if (!Strings.isValidNameStrict(name)) {
                            // This toast repeats the rejected name in parentheses; the create
                            // branch below leaves it out.
                            Toast.makeText(frag.activity, frag.getString(R.string.fill_in_name4) + " (" + name + ")", Toast.LENGTH_SHORT).show();
                            input.setError(frag.getString(R.string.fill_in_name4));
                        } else {
                            // The clan controls are hidden before the rename request is sent.
                            frag.resetView();
                            frag.activity.webApi.setClanName(name);
                        }
                    } catch (Exception ex) {
                        AppLog.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                return;
            }
            case 1: {
                MainActivity activity = frag.activity;
                if (activity != null) {
                    try {
                        // Integer.valueOf throws NumberFormatException on empty text, a non-digit
                        // or a value beyond int range such as "3000000000"; the catch logs it and
                        // nothing is sent.
                        activity.webApi.sendClanInvite(Integer.valueOf(input.getText().toString()));
                    } catch (Exception ex) {
                        AppLog.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                return;
            }
            default: {
                if (frag.activity != null) {
                    try {
                        input.setError(null);
                        input.setText(Strings.trim(input.getText().toString()));

                        String name = input.getText().toString();
                        if (!Strings.isValidNameStrict(name)) {
                            Toast.makeText(frag.activity, frag.getString(R.string.fill_in_name4), Toast.LENGTH_SHORT).show();
                            input.setError(frag.getString(R.string.fill_in_name4));
                        } else {
                            // Only a name passing isValidNameStrict reaches createClan.
                            frag.activity.webApi.createClan(name);
                        }
                    } catch (Exception ex) {
                        AppLog.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                return;
            }
        }
    }
}
