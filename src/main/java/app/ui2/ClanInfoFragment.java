/*
 * Clan info panel whose contents depend on activity.pendingNameInput. When that is empty, a
 * default text is shown and the invite, leave and admin buttons are hidden; otherwise the text
 * itself is shown with all three buttons visible. Clicks go to requestScreen(19) for invite,
 * requestScreen(20) for leave, webApi.joinClan with the pending name for admin, and back handling
 * for close. The button row is horizontal in landscape and vertical otherwise, set both when the
 * view is created and on configuration changes.
 */
package app.ui2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import software.torrozo.rebellious.R;

public class ClanInfoFragment extends BaseGameFragment implements View.OnClickListener
{
    public TextView messageView;
    public ImageButton closeButton;
    public Button inviteButton;
    public Button leaveButton;
    public Button adminButton;
    public LinearLayout buttonLayout;

    /**
     * Static, so one value is shared by every instance; it starts at 2.
     */
    public static int returnScreen = 2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        inviteButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        adminButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The starting orientation is applied here because onConfigurationChanged only runs when
        // the orientation changes, not for the orientation the panel opens in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_claninfo_fragment, container, false);

        messageView = v.findViewById(R.id.messageView);
        closeButton = v.findViewById(R.id.closeButton);
        inviteButton = v.findViewById(R.id.inviteButton);
        leaveButton = v.findViewById(R.id.leaveButton);
        adminButton = v.findViewById(R.id.adminButton);
        buttonLayout = v.findViewById(R.id.buttonLayout);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The check runs on every resume, so text and button visibility follow any change made to
        // pendingNameInput while the panel was paused.
        if (activity.pendingNameInput.length() == 0)
        {
            messageView.setText(getResources().getString(R.string.defaultClanText));
            inviteButton.setVisibility(View.GONE);
            leaveButton.setVisibility(View.GONE);
            adminButton.setVisibility(View.GONE);
        }
        else
        {
            messageView.setText(activity.pendingNameInput);
            inviteButton.setVisibility(View.VISIBLE);
            leaveButton.setVisibility(View.VISIBLE);
            adminButton.setVisibility(View.VISIBLE);
        }

        // Each time this panel becomes visible, screen 2 is recorded as the previous screen.
        activity.previousScreen = 2;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        if (v == inviteButton)
            activity.requestScreen(19);
        else if (v == leaveButton)
            activity.requestScreen(20);
        else if (v == adminButton)
        {
            // The admin button passes the same pending name that is shown in messageView to
            // joinClan.
            activity.webApi.joinClan(activity.pendingNameInput);
        }
        else if (v == closeButton)
            activity.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Same orientation rule as in onViewCreated, so rotating the device keeps the button row
        // matched to the screen shape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
    }
}
