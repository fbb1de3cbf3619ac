package app.links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The link button of a server message dialog (MainActivityTask mode 0): opens link in a viewer
 * chosen by the user; chooserTitle heads the chooser.
 */
public final class LinkButtonListener implements View.OnClickListener {
    public final Activity activity;
    public final String link;
    public final String chooserTitle;

    public LinkButtonListener(Activity activity, String link, String chooserTitle) {
        this.activity = activity;
        this.link = link;
        this.chooserTitle = chooserTitle;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), chooserTitle));
        } catch (ActivityNotFoundException e) {
            // nothing can show the link
        }
    }
}
