/*
 * Report form for the player in activity.selectedFriendId. On submit the checked reason becomes a
 * numeric report type and then a name, and a form body with the login ticket, account id, reason
 * and URL-encoded message is posted to the account report endpoint through a Dispatcher carrying
 * the activity's pending token. Submit and cancel both go back; submit only posts when a login
 * ticket exists.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.net.URLEncoder;

import app.billing.AccountApi;
import app.dispatch.Dispatcher;
import util.StringFormat;
import messages.ClanLog;
import software.torrozo.rebellious.application.MainActivity;

public class ReportFragment extends BaseGameFragment implements View.OnClickListener {
    public RadioGroup rg_reason = null;
    public EditText et_message = null;
    public Button bt_submit = null;
    public Button bt_cancel = null;

    @Override
    public final void E0(View view, Bundle savedState) {
        this.bt_submit.setOnClickListener(this);
        this.bt_cancel.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.bt_submit) {
            MainActivity activity = this.activity;
            AccountApi api = activity.webApi;
            int friendId = activity.selectedFriendId;
            int reportType;
            // Spam gives 3, threats 2 and harassment 1; any other id, including -1 when nothing is
            // checked, gives 4.
            switch (this.rg_reason.getCheckedRadioButtonId()) {
                case R.id.radio_report_spam:
                    reportType = 3;
                    break;
                case R.id.radio_report_threats:
                    reportType = 2;
                    break;
                case R.id.radio_report_harassment:
                    reportType = 1;
                    break;
                default:
                    reportType = 4;
                    break;
            }

            String message = this.et_message.getText().toString();
            String token = this.activity.pendingToken;
            // With no login ticket nothing is sent, yet the screen still closes below.
            if (api.activity.settings.loginTicket != null) {
                try {
                    StringBuilder builder = new StringBuilder("Game=Rebellious&Ticket=")
                            .append(URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8"))
                            .append("&AccountID=").append(friendId)
                            .append("&ReportType=");
                    String reportName;
                    // Maps the type back to the name sent as ReportType, e.g. 2 becomes THREATS.
                    // The default branch cannot be reached because reportType is always 1 to 4,
                    // and it would throw NullPointerException.
                    switch (reportType) {
                        case 1:
                            reportName = "HARASSMENT";
                            break;
                        case 2:
                            reportName = "THREATS";
                            break;
                        case 3:
                            reportName = "SPAM";
                            break;
                        case 4:
                            reportName = "OTHER";
                            break;
                        default:
                            throw null;
                    }
                    // The version field is added after the encoded message; the Dispatcher gets
                    // code 16 and the pending token read before the request.
                    api.postRequest("/api/account/Report",
                            builder.append(reportName).append("&Message=").append(URLEncoder.encode(message, "UTF-8")).toString() + "&Version=41", 1,
                            new Dispatcher(api, 16, token));
                } catch (Exception e) {
                    ClanLog log = api.activity.messageQueue;
                    StringFormat.logError(e, new StringBuilder("Failed to report: "), log);
                }
            }

            // Submit always goes back, whether or not a report was posted.
            this.activity.onBackPressed();
        } else if (view == this.bt_cancel) {
            this.activity.onBackPressed();
        }

    }

    @Override
    public final View u0(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        this.rg_reason = (RadioGroup) view.findViewById(R.id.report_reason_group);
        this.et_message = (EditText) view.findViewById(R.id.report_message_input);
        this.bt_submit = (Button) view.findViewById(R.id.submit_button);
        this.bt_cancel = (Button) view.findViewById(R.id.cancel_button);
        return view;
    }
}
