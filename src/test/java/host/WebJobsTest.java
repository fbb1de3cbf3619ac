package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import dialog.Dialogs;
import game.model.Avatar;
import game.model.ClanRole;
import game.model.GameListing;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The web API jobs from their screens through the game's own reply handlers, against the web
 * stand-in and its replies file (HTTPS through the JDK, which trusts the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebJobsTest {
    /**
     * The controller is kept so that a test can pause, stop and destroy this activity before
     * building a new one.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    String host;

    @Before
    public void startGame() throws Exception {
        host = System.getProperty("rebellious.host");
        System.setProperty("rebellious.host", "127.0.0.1:" + WebStandIn.start(new File("target")));
        // The one dialog at a time is static, and an earlier test's activity may still hold it.
        Dialogs.current = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void restoreHost() {
        System.setProperty("rebellious.host", host);
    }

    /** Runs the main looper until done holds; the requests run on the web API's executor. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15 seconds. A condition that is already true returns at once without
        // running the looper. One that never comes true fails with "timed out" instead of hanging
        // the test.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Running the looper after showScreen lets posted work run, so the screen's views exist before
     * the test looks them up.
     */
    void show(int screen) {
        activity.showScreen(screen);
        ShadowLooper.idleMainLooper();
    }

    /** The game browser's Friends tab, once the five friends and requests have loaded. */
    ListView friendsTab() throws Exception {
        show(21);
        activity.findViewById(R.id.ranksButton).performClick();
        ListView list = activity.findViewById(R.id.gameList);
        await(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    /**
     * Sets the same two fields that signInShowsTheAccountName checks after the real sign-in flow,
     * without the round trip through the sign-in activity.
     */
    void signIn() {
        activity.settings.loginTicket = "1001,local-account";
        activity.settings.accountName = "Ada";
    }

    /**
     * Collects text depth first, one line per TextView, and buttons count too. For example, a row
     * holding TextViews "Dee" and "10" gives "Dee\n10\n". A view that is neither a TextView nor a
     * ViewGroup adds nothing.
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void signInShowsTheAccountName() throws Exception {
        show(13);
        activity.findViewById(R.id.googleSignInButton).performClick();
        // The sign-in button starts the hub activity for a result. The test builds that activity
        // from the captured intent and hands its result code and intent back to MainActivity, as
        // if it had returned.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<SignInHubActivity> hub = Robolectric.buildActivity(SignInHubActivity.class, started.intent).setup();
        shadowOf(activity).receiveResult(started.intent, shadowOf(hub.get()).getResultCode(), shadowOf(hub.get()).getResultIntent());
        TextView status = activity.findViewById(R.id.statusText);
        await(() -> status.getText().toString().contains("Ada"));
        assertEquals("1001,local-account", activity.settings.loginTicket);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clanLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noClanLayout).getVisibility());
    }

    @Test
    public void profileShowsLevelAndTheFriendRequest() throws Exception {
        signIn();
        activity.selectedFriendId = 1005;
        show(22);
        TextView toggle = activity.findViewById(R.id.clanInviteButton);
        TextView level = activity.findViewById(R.id.clanCountLabel);
        // Both labels are filled by the profile's web replies, so the wait covers both before
        // their exact text is asserted.
        await(() -> toggle.getText().toString().equals("Accept friend request") && level.getText().toString().startsWith("Level"));
        assertEquals("Level 20", level.getText().toString());
        assertEquals("Player 1005", ((TextView) activity.findViewById(R.id.clanNameLabel)).getText().toString());
    }

    @Test
    public void declineAllDropsOnlyTheRequestsReceived() throws Exception {
        signIn();
        ListView list = friendsTab();
        // populateItems makes the list create its row views. Without it getChildAt(2) would have
        // no row, and so no decline-all button, to click.
        shadowOf(list).populateItems();
        list.getChildAt(2).findViewById(R.id.declineAllButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<String> left = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            left.add(((GameListing) list.getAdapter().getItem(i)).name2);
        // Of the five rows, only these three friends remain once the received requests are
        // declined.
        assertEquals("[Bea, Cal, Fay]", left.toString());
    }

    @Test
    public void signOutForgetsTheAccountAndOffersSignIn() throws Exception {
        signIn();
        show(13);
        activity.findViewById(R.id.joinButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm is clicked only if one is showing. When sign-out asks for no confirmation,
        // the latest dialog may be null or one already closed.
        if (confirm != null && confirm.isShowing())
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, activity.settings.loginTicket);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.googleSignInButton).getVisibility());
    }

    @Test
    public void aReportFromAProfileIsConfirmed() throws Exception {
        signIn();
        // A friend's row opens their profile (name and id kept for the report).
        ListView friends = friendsTab();
        friends.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        View report = activity.findViewById(R.id.clanHelpButton);
        await(() -> report.getVisibility() == View.VISIBLE);
        report.performClick();
        ShadowLooper.idleMainLooper();
        ((RadioButton) activity.findViewById(R.id.radio_report_spam)).setChecked(true);
        ((EditText) activity.findViewById(R.id.report_message_input)).setText("spam in chat");
        activity.findViewById(R.id.submit_button).performClick();
        // The reply's notice shows in the one dialog at a time.
        await(() -> Dialogs.current != null && shadowOf((AlertDialog) Dialogs.current).getMessage().toString().startsWith(activity.getString(R.string.report_status)));
    }

    @Test
    public void aSkinChosenIsKeptWhenTheGameOpensAgain() throws Exception {
        show(12);
        GridView skins = activity.findViewById(R.id.skin_grid);
        // The Avatar at position 2 is read before the click, so it can be compared by equals with
        // what the new activity's settings hold.
        Avatar chosen = (Avatar) skins.getAdapter().getItem(2);
        skins.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        // The first activity is destroyed before a second is built, so the skin can only come back
        // from saved settings and not from the old instance.
        controller.pause().stop().destroy();
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(chosen, reopened.settings.multiPlayerAvatar);
    }

    @Test
    public void clanIsCreatedWithTheTypedNameAndListsItsMembers() throws Exception {
        signIn();
        show(24);
        TextView status = activity.findViewById(R.id.clanStatus);
        View create = activity.findViewById(R.id.create);
        await(() -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Wolves");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // clanName and clanRole change only after the create request's reply is handled, so both
        // are read after this wait.
        await(() -> "Wolves".equals(activity.settings.clanName));
        assertEquals(ClanRole.LEADER, activity.settings.clanRole);
        // The stand-in's clan info names the clan created: the page shows it after its next load.
        show(2);
        show(24);
        TextView reloaded = activity.findViewById(R.id.clanStatus);
        await(() -> reloaded.getText().toString().startsWith("Wolves"));

        ArrayList<GameListing> members = new ArrayList<>();
        // The members are fetched through the web API directly, with a callback that fills the
        // list on the main thread's turn, page 0.
        activity.webApi.getClanMembers("Wolves", 0, list -> members.addAll(list));
        await(() -> !members.isEmpty());
        assertEquals(5, members.size());
        assertEquals(ClanRole.ADMIN, members.get(1).status);

        // A name with the form's own characters reaches the server whole.
        activity.webApi.createClan("R&D");
        await(() -> "R&D".equals(activity.settings.clanName));
        assertEquals("R&D", activity.settings.clanName);
    }

    @Test
    public void eachLeaderboardShowsItsRows() throws Exception {
        // The loop finds each tab by a player or clan name in the table, so names are turned on
        // before the leaderboard opens.
        activity.settings.namesEnabled = true;
        show(18);
        // tabs and names pair up by index. For example, the third tab, clan war, must show "Foxes"
        // before its table is checked.
        int[] tabs = {R.id.tabPlayerButton, R.id.tabClanXpButton, R.id.tabClanWarButton, R.id.tabArenaButton, R.id.tabArenaMmrButton, R.id.tabHighScoresButton};
        String[] names = {"Dee", "Fay", "Foxes", "Owls", "Gus", "Red Comets"};
        ViewGroup table = activity.findViewById(R.id.tableLayout);
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            String name = names[i];
            await(() -> text(table).contains(name));
            assertTrue(table.getChildCount() >= 4);
        }
    }
}
