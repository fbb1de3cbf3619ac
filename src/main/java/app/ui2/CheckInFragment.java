/*
 * Check-in screen: A0 posts the URL-encoded login ticket to the account check-in endpoint, and the
 * reply goes through a PayloadHandler to Callback(this, 13). The single button only goes back, and
 * only while the game client's state is 1.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.net.URLEncoder;

import app.billing.AccountApi;
import app.callback.Callback;
import app.dispatch.PayloadHandler;
import util.StringFormat;
import messages.ClanLog;
import software.torrozo.rebellious.application.MainActivity;

public class CheckInFragment extends BaseGameFragment implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public Button checkInButton = null;

    @Override
    public final void A0() {
        this.S = true;
        MainActivity activity = this.activity;
        AccountApi api = activity.webApi;
        String ticket = activity.settings.loginTicket;
        Callback callback = new Callback(this, 13);
        try {
            // Any exception from encoding or posting is caught below and only logged to the
            // message queue; the request is not retried.
            String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(ticket, "UTF-8");
            // The version field is appended after encoding, so the body carries Game, Ticket and
            // Version in that order.
            api.postRequest("/api/account/CheckIn", body + "&Version=41", 1, new PayloadHandler(api, callback, 7, false));
        } catch (Exception e) {
            ClanLog log = api.activity.messageQueue;
            StringFormat.logError(e, new StringBuilder("Failed to alerts stats. "), log);
        }
    }

    @Override
    public final void E0(View view, Bundle savedState) {
        this.checkInButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // Clicks are ignored in any other client state.
        if (activity.gameClient.state == 1) {
            if (view == this.checkInButton) {
                activity.onBackPressed();
            }

        }
    }

    @Override
    public final View u0(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_check_in, container, false);
        this.checkInButton = (Button) view.findViewById(R.id.email_button);
        // Applies the current resource configuration before the view is returned.
        this.onConfigurationChanged(this.h0().getConfiguration());
        return view;
    }
}
