/*
 * Dialog click handler that runs one MainActivity action chosen by the actionId given at
 * construction, covering challenge answers, store links, ticket and connection steps, leaving the
 * clan and screen changes.
 */
package app.ui2;

import util.StringFormat;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.net.URLEncoder;

import app.billing.ClanResponseHandler;
import app.billing.AccountApi;
import game.model.ChallengeAction;
import software.torrozo.rebellious.application.MainActivity;

public final class ActivityActionListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    public final int actionId;

    public ActivityActionListener(MainActivity a, int ai)
    {
        actionId = ai;
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Cases are matched by value, not by their order in the source; any actionId outside 0 to
        // 7 falls to default and accepts the challenge.
        switch (actionId)
        {
            case 0: // Challenge Decline
            {
                // Declining and accepting both target activity.challengeTargetId and then hide the
                // play button.
                activity.gameClient.requestPlayerInfo(ChallengeAction.DECLINE, activity.challengeTargetId, false);
                activity.playButton.setVisibility(View.GONE);
                break;
            }
            case 1: // Open store page
            {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try
                {
                    // When no app handles the market link, ActivityNotFoundException is caught and
                    // the same listing is opened through the web address instead.
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException anfe)
                {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }

                // rewardGranted is set after either launch succeeds; it is not reached if the web
                // fallback also throws.
                activity.rewardGranted = true;
                break;
            }

            case 4: // Open store page
            {
                // Unlike case 1, this case has no fallback for ActivityNotFoundException and uses
                // a fixed package id instead of getPackageName.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=software.torrozo.rebellious"));
                activity.startActivity(intent);
                break;
            }

            case 5:
            {
                activity.gameClient.setTicket(activity.settings.loginTicket);
                break;
            }

            case 6:
            {
                activity.gameClient.disconnect();
                activity.showStatus(null);
                break;
            }

            case 7:
            {
                activity.requestScreen(2);
                break;
            }

            case 2: // Leave clan
            {
                AccountApi webApi = activity.webApi;
                // Nothing is sent without a stored ticket. The ticket is URL-encoded as UTF-8 so
                // commas and other reserved characters survive the form body, and any failure is
                // reported through the message queue with a leave-clan prefix.
                if (webApi.activity.settings.loginTicket != null)
                {
                    try
                    {
                        String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(webApi.activity.settings.loginTicket, "UTF-8");
                        webApi.postRequest("/api/account/LeaveClan", body + "&Version=41", 1, new ClanResponseHandler(webApi, 4));
                    }
                    catch (Exception ex)
                    {
                        StringFormat.showError(ex, new StringBuilder("Failed to leave clan: "), webApi.activity.messageQueue);
                    }
                }
                break;
            }

            case 3:
            {
                // Back navigation is issued first and screen 13 is requested after it.
                activity.onBackPressed();
                activity.requestScreen(13);
                break;
            }

            default: // Challenge Accept
            {
                activity.gameClient.requestPlayerInfo(ChallengeAction.ACCEPT, activity.challengeTargetId, false);
                activity.playButton.setVisibility(View.GONE);
                break;
            }
        }
    }
}
