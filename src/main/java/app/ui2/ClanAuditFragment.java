/*
 * Shows the clan audit list. onCreateView inflates the layout and binds the back button, list and
 * empty-text view. onViewCreated then wires the click listener, attaches a ClanAuditAdapter and,
 * if a login ticket exists, posts a GetClanAudit request. The reply is handed to a PayloadHandler
 * built with this fragment and the code 4, and the back button defers to the activity's back
 * handling.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import app.adapter.ClanAuditAdapter;
import app.billing.AccountApi;
import app.dispatch.PayloadHandler;
import software.torrozo.rebellious.R;
import util.StringFormat;

public class ClanAuditFragment extends BaseGameFragment implements View.OnClickListener
{
    public Button backButton;
    public ListView auditList;
    public TextView emptyView;
    public ClanAuditAdapter auditAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        backButton.setOnClickListener(this);
        auditAdapter = new ClanAuditAdapter(activity, 0, 1);
        auditList.setAdapter(auditAdapter);

        AccountApi webApi = activity.webApi;
        // Without a login ticket no request is sent, and the adapter is left as constructed.
        if (webApi.activity.settings.loginTicket != null)
        {
            try
            {
                // The ticket is URL-encoded because it goes into a form-style parameter string.
                // The encode call can throw for an unknown charset, and the catch covers that
                // along with any failure from postRequest.
                String params = "Game=Rebellious&Ticket=" + URLEncoder.encode(webApi.activity.settings.loginTicket, "UTF-8");
                webApi.postRequest("/api/account/GetClanAudit", params + "&Version=41", 1, new PayloadHandler(webApi, ClanAuditFragment.this, 4, false));
            }
            catch (Exception e)
            {
                // Failures are logged through the activity's message queue rather than rethrown,
                // so the screen still opens.
                StringFormat.logError(e, new StringBuilder("Failed to request clan history: "), webApi.activity.messageQueue);
            }
        }
    }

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

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
            activity.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_clanaudit_fragment, container, false);

        backButton = v.findViewById(R.id.backButton);
        auditList = v.findViewById(R.id.auditList);
        emptyView = v.findViewById(R.id.emptyView);

        return v;
    }
}
