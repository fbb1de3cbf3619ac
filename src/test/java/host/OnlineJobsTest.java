package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import game.model.GameSession;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** Jobs between players online: team arena, a challenge, a private message (game and web stand-ins). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnlineJobsTest {
    String host;

    @Before
    public void startStandIns() throws Exception {
        host = System.getProperty("rebellious.host");
        System.setProperty("rebellious.host", "127.0.0.1:" + WebStandIn.start(new File("target")));
        GameStandIn.start();
    }

    @After
    public void restoreHost() {
        System.setProperty("rebellious.host", host);
    }

    /** A phone signed in as account id, online through Find (the online menu, client state 6). */
    static MainActivity online(int id, String name) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.settings.loginTicket = id + ",ticket";
        activity.settings.accountName = name;
        activity.settings.namesEnabled = true;
        activity.gameClient.setTicket(activity.settings.loginTicket);
        activity.findViewById(R.id.findButton).performClick();
        // State 6's menu (screen 7) is shown by a post after the state is set.
        WebJobsTest.await(() -> activity.gameClient.state == 6 && activity.currentScreen == 7);
        return activity;
    }

    @Test
    public void aTeamChosenForTheTeamArenaReachesAGame() throws Exception {
        MainActivity ada = online(1001, "Ada");
        GameSession menu = ada.gameClient.getCurrentGame();
        ada.showScreen(36);
        ShadowLooper.idleMainLooper();
        ListView teams = ada.findViewById(R.id.team_list);
        WebJobsTest.await(() -> teams.getAdapter().getCount() == 2);
        teams.performItemClick(null, 0, 0);
        // The queue puts the client into the arena's game; Play spawns it there.
        WebJobsTest.await(() -> ada.gameClient.getCurrentGame() != menu && ada.currentScreen == 7);
        // The game entered is a team arena's (the team-arena bit), not the FFA arena's.
        assertTrue(ada.gameClient.getCurrentGame().defeat);
        ada.findViewById(R.id.startButton).performClick();
        // State 8 (in game) shows screen 11, the game view.
        WebJobsTest.await(() -> ada.gameClient.state == 8 && ada.currentScreen == 11);
    }

    @Test
    public void aChallengeAcceptedTakesBothIntoAGame() throws Exception {
        MainActivity alice = online(7, "Alice"), bob = online(8, "Bob");
        GameSession aliceMenu = alice.gameClient.getCurrentGame(), bobMenu = bob.gameClient.getCurrentGame();
        alice.selectedFriendId = 8;
        alice.showScreen(22);
        ShadowLooper.idleMainLooper();
        alice.findViewById(R.id.clanEditButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The challenge shows on Bob's play button.
        WebJobsTest.await(() -> bob.challengeTargetId == 7 && bob.playButton.getVisibility() == View.VISIBLE);
        bob.playButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebJobsTest.await(() -> alice.gameClient.getCurrentGame() != aliceMenu && bob.gameClient.getCurrentGame() != bobMenu);
        assertEquals(alice.gameClient.getCurrentGame().mode, bob.gameClient.getCurrentGame().mode);
    }

    @Test
    public void aPrivateMessageReachesItsRecipient() throws Exception {
        MainActivity alice = online(7, "Alice"), bob = online(8, "Bob"), cal = online(9, "Cal");
        alice.chatFragment.inputField.setText("/8 psst, Bob");
        alice.chatFragment.sendButton.performClick();
        WebJobsTest.await(() -> bob.chatFragment.textList.toString().contains("psst, Bob"));
        ShadowLooper.idleMainLooper();
        assertTrue(!cal.chatFragment.textList.toString().contains("psst"));
    }
}
