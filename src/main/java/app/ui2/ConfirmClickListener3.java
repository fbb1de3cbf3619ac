/*
 * Dialog click handler that, depending on mode, either joins a clan named in an EditText or
 * records which screen asked and starts the activity's launcher with a stored value.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.logging.Level;

import logging.AppLog;
import software.torrozo.rebellious.application.MainActivity;

public final class ConfirmClickListener3 implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    public final int mode;
    /**
     * value must be the EditText when mode is 0 and the launcher input for any other mode;
     * otherwise the cast in case 0 fails.
     */
    public final Object value;

    public ConfirmClickListener3(MainActivity a, Object v, int m)
    {
        mode = m;
        activity = a;
        value = v;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        switch (mode)
        {
            case 0:
            {
                EditText input = (EditText) value;

                try
                {
                    // The typed text is passed to joinClan unchanged, and any exception is logged
                    // at SEVERE level instead of being thrown on.
                    activity.webApi.joinClan(input.getText().toString());
                }
                catch (Exception ex)
                {
                    AppLog.log(Level.SEVERE, ex.getMessage(), ex);
                }
                break;
            }
            default:
            {
                // A flag is recorded for the current screen before the permission request, which
                // goes through the registered launcher as checkAndRequestPermissions' does.
                if (activity.currentScreen == 7)
                    activity.permissionsFromOnlineMenu = true;

                // Screens 7, 14 and 40 each set their own flag; currentScreen matches at most one
                // of them, and any other screen sets none.
                if (activity.currentScreen == 14)
                    activity.permissionsFromBluetooth = true;

                if (activity.currentScreen == 40)
                    activity.permissionsFromArena = true;

                activity.signInLauncher.launch(value);
            }
        }
    }
}
