/*
 * Shows a message either as an info dialog with an OK button (mode 0) or, for any other mode, as a
 * short toast.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.widget.Toast;

import dialog.Dialogs;
import software.torrozo.rebellious.application.MainActivity;

public final class ToastRunnable implements Runnable
{
    public final MainActivity activity;
    public final String message;
    public final int mode;

    public ToastRunnable(MainActivity a, String ex, int m)
    {
        mode = m;
        activity = a;
        message = ex;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
            {
                Dialogs.show(activity, activity.getString(R.string.info_title), message, activity.getString(R.string.ok), null);
                break;
            }

            default:
            {
                // The notice prefix and the message are joined with one space and shown for
                // Toast.LENGTH_SHORT.
                Toast.makeText(activity, activity.getString(R.string.notice_prefix) + " " + message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
