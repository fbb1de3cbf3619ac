/*
 * Pages through a clan's invitee list, 100 entries at a time. onViewCreated wires the back,
 * previous and next buttons, attaches a ClanInviteesAdapter that holds references to the activity
 * and this fragment, disables previous and loads page 0. Each later page change adjusts pageIndex
 * and calls loadMembers again. loadMembers posts a GetClanInvitees request with the login ticket,
 * clan name, start index and count, and hands the reply to a g1_2 object built with this fragment
 * and the code 5.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.g1_2;

import java.net.URLEncoder;

import app.adapter.ClanInviteesAdapter;
import app.billing.AccountApi;
import software.torrozo.rebellious.R;
import util.StringFormat;

public class ClanInviteesFragment extends BaseGameFragment implements View.OnClickListener
{
    public Button backButton;
    public ImageButton prevButton, nextButton;
    public ListView memberList;
    public TextView titleView;
    public ClanInviteesAdapter memberAdapter;

    /**
     * Zero-based page number. The request's start index is pageIndex * 100, so page 2 asks for 100
     * entries starting at 200.
     */
    public int pageIndex = 0;

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public void loadMembers()
    {
        titleView.setText(getString(R.string.friend_button_invite));
        AccountApi webApi = activity.webApi;
        String clanName = activity.settings.clanName;
        int startIndex = pageIndex * 100;
        // Without a login ticket nothing is requested and the list keeps its current contents.
        if (webApi.activity.settings.loginTicket != null)
        {
            try
            {
                // The ticket and clan name are URL-encoded because they are placed in a
                // form-encoded parameter string. Count is fixed at 100 to match the page step used
                // for StartIndex.
                String params = "Game=Rebellious&Ticket=" + URLEncoder.encode(webApi.activity.settings.loginTicket, "UTF-8")
                        + "&ClanName=" + (clanName != null ? URLEncoder.encode(clanName, "UTF-8") : null)
                        + "&StartIndex=" + startIndex + "&Count=100";
                webApi.postRequest("/api/account/GetClanInvitees", params + "&Version=41", 1, new g1_2(webApi, ClanInviteesFragment.this, 5, false));
            }
            catch (Exception e)
            {
                // Errors from encoding or posting are logged to the activity's message queue and
                // not rethrown, so paging buttons keep working.
                StringFormat.logError(e, new StringBuilder("Failed to request clan members: "), webApi.activity.messageQueue);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
            activity.onBackPressed();
        else if (v == prevButton)
        {
            // The index is decremented first and then clamped. From page 1 this lands on 0 and
            // disables the previous button, and any value that would go negative is reset to 0, so
            // StartIndex never drops below 0.
            if (--pageIndex <= 0)
            {
                pageIndex = 0;
                prevButton.setEnabled(false);
            }

            loadMembers();
        }
        else if (v == nextButton)
        {
            pageIndex++;
            // Moving forward always leaves an earlier page behind, so previous is re-enabled.
            // pageIndex has no upper bound here.
            prevButton.setEnabled(true);

            loadMembers();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_clanmembers_fragment, container, false);

        backButton = v.findViewById(R.id.backButton);
        prevButton = v.findViewById(R.id.prevButton);
        nextButton = v.findViewById(R.id.nextButton);
        memberList = v.findViewById(R.id.memberList);
        // titleView is bound to the emptyView id, and loadMembers writes the invite title into it
        // on each load.
        titleView = v.findViewById(R.id.emptyView);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        backButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        memberAdapter = new ClanInviteesAdapter(activity, 0);
        // The adapter receives the activity and this fragment as fields after construction, in
        // addition to the constructor arguments.
        memberAdapter.activity = activity;
        memberAdapter.fragment = ClanInviteesFragment.this;
        memberList.setAdapter(memberAdapter);
        // The fragment starts on page 0, so there is no earlier page to go back to.
        prevButton.setEnabled(false);

        loadMembers();
    }
}
