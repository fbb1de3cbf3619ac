package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.adapter.RoomAdapter;
import app.ui2.FriendChatFragment;
import app.ui2.LobbyFragment2;
import app.ui2.LobbyScreen;
import arena.ArenaMode;
import game.clanwar.ClanWarEntry;
import game.model.Config;
import game.model.Difficulty;
import game.model.GameListing;
import game.model.GameMode;
import game.model.Player;
import game.model.Size;
import lobby.PlayerEntry;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** Online jobs from the main menu against the game-server stand-in (UDP 29900/29901 on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GameStandInTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameStandIn.start();
        // Before any HTTPS request: the JVM then trusts the web stand-in (withWebStandIn).
        WebStandIn.start(new File("target"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.settings.loginTicket = "7,ticket";
        activity.settings.accountName = "Alice";
        activity.gameClient.setTicket(activity.settings.loginTicket);
        ShadowLooper.idleMainLooper();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Main menu -> group lobby (its alias dialog's OK): the lobby screen, connected. */
    LobbyScreen toLobby(MainActivity phone) throws InterruptedException {
        phone.findViewById(R.id.groupButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // state 5 is set before the lobby screen's post runs: wait for the screen itself
        waitFor(() -> phone.findViewById(R.id.private_games) != null);
        return screenOf(phone, LobbyScreen.class);
    }

    /** The screen of this kind shown now (the lobby, a new one each time it opens, or a room), once its post has run. */
    static <T> T screenOf(MainActivity phone, Class<T> kind) {
        for (Object o : phone.gameClient.lobbyListeners)
            if (kind.isInstance(o))
                return kind.cast(o);
        return null;
    }

    /** The web stand-in answers the web API (its clan info names the game server's clan wars). */
    void withWebStandIn() throws Exception {
        System.setProperty("rebellious.host", "127.0.0.1:" + WebStandIn.start(new File("target")));
    }

    @After
    public void restoreHost() {
        System.setProperty("rebellious.host", "127.0.0.1:18443");
    }

    @Test
    public void playJoinsAGameAndOpensTheGameScreen() throws Exception {
        activity.findViewById(R.id.findButton).performClick();
        waitFor(() -> activity.gameClient.state == 6 && activity.currentScreen == 7);
        activity.findViewById(R.id.startButton).performClick();
        waitFor(() -> activity.gameClient.state == 8 && activity.currentScreen == 11);
        assertEquals(8, activity.gameClient.state);
        // screen 11: the game view with its side button (state 8's screen)
        assertEquals(11, activity.currentScreen);
    }

    @Test
    public void aRoomIsCreatedAndListed() throws Exception {
        toLobby(activity);
        activity.findViewById(R.id.button_main).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.name_input)).setText("Room A");
        activity.findViewById(R.id.join_button).performClick();
        waitFor(() -> screenOf(activity, LobbyFragment2.class) != null);
        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.private_games) != null);
        // The lobby opens on Private games, so the room is one: it lists under that tab.
        activity.findViewById(R.id.private_games).performClick();
        RoomAdapter rooms = screenOf(activity, LobbyScreen.class).roomAdapter;
        waitFor(() -> rooms.getCount() > 0);
        assertEquals("Room A", ((PlayerEntry) rooms.getItem(0)).name);
    }

    @Test
    public void aRoomChatLineComesBackToThePanel() throws Exception {
        toLobby(activity);
        activity.gameClient.createGame("Chat room", false, 8, 0, "Alice", GameMode.FFA, Difficulty.EASY, gamemode.GameMode.PUBLIC_GAME, Size.NORMAL, (short) 300, false);
        waitFor(() -> screenOf(activity, LobbyFragment2.class) != null);
        LobbyFragment2 room = screenOf(activity, LobbyFragment2.class);
        room.inputField.setText("hello room");
        room.sendButton.performClick();
        LobbyFragment2 panel = room;
        waitFor(() -> panel.textList.contains("hello room"));
        assertTrue(panel.textList.contains("hello room"));
    }

    @Test
    public void anArenaQueueOpensAndItsGameEndsWithTheResult() throws Exception {
        toLobby(activity);
        // The Arena tab's Strategy (the arena screen) is open until the player has queued.
        activity.findViewById(R.id.arena).performClick();
        View strategy = activity.findViewById(R.id.button_main);
        waitFor(strategy::isEnabled);
        assertTrue(strategy.isEnabled());
        // The arena screen's confirm queues (ArenaFragment.onClick); the player plays the arena's game.
        activity.gameClient.requestArena(ArenaMode.FFA, true, false);
        waitFor(() -> activity.gameClient.state == 6 && activity.currentScreen == 7);
        activity.findViewById(R.id.startButton).performClick();
        waitFor(() -> activity.gameClient.state == 8 && activity.currentScreen == 11);
        Config arena = GameStandIn.games.get("arena FFA");
        // The player leads the arena when its match ends, so it ranks first.
        for (Player p : arena.humans.values())
            p.experience = 1000000;
        arena.matchEnd = System.currentTimeMillis() + 1000L;
        waitFor(() -> activity.actionButton.getVisibility() == View.VISIBLE && rankNoticeShown());
        // The Action button opens the arena screen (mode 1), and the winner sees the rank notice.
        assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
        assertEquals(1, activity.actionButtonMode);
        assertTrue(rankNoticeShown());
    }

    /** The arena rank notice: a toast titled Rewards (a level-up toast is titled by its level). */
    boolean rankNoticeShown() {
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView title = toast.getView() != null ? toast.getView().findViewById(R.id.toast_title) : null;
            if (title != null && title.getText().toString().equals(activity.getString(R.string.rewards)))
                return true;
        }
        return false;
    }

    @Test
    public void aClanWarIsListedUnderTheClansName() throws Exception {
        withWebStandIn();
        activity.webApi.createClan("Blue Fox");
        waitFor(() -> "Blue Fox".equals(activity.settings.clanName));
        toLobby(activity);
        activity.findViewById(R.id.clan_wars).performClick();
        View create = activity.findViewById(R.id.button_main);
        waitFor(create::isEnabled);
        create.performClick();
        waitFor(() -> activity.findViewById(R.id.submitCreateButton) != null);
        activity.findViewById(R.id.submitCreateButton).performClick();
        // Back in the lobby the list marks the war the player made.
        waitFor(() -> screenOf(activity, LobbyScreen.class) != null && screenOf(activity, LobbyScreen.class).clanWarAdapter.activeId != -1);
        app.adapter.ClanWarAdapter wars = screenOf(activity, LobbyScreen.class).clanWarAdapter;
        waitFor(() -> wars.getCount() >= wars.activeId);
        assertEquals("Blue Fox", ((ClanWarEntry) wars.getItem(wars.activeId - 1)).name);
    }

    @Test
    public void aFriendsConversationOpensFromItsRowAndShowsBothSides() throws Exception {
        withWebStandIn();
        // Ada's friend Bea (1002 in the replies file) is connected on a second phone.
        MainActivity bea = Robolectric.buildActivity(MainActivity.class).setup().get();
        bea.settings.loginTicket = "1002,bea";
        bea.settings.accountName = "Bea";
        bea.gameClient.setTicket(bea.settings.loginTicket);
        toLobby(bea);
        activity.settings.loginTicket = "1001,local-account";
        activity.settings.accountName = "Ada";
        activity.gameClient.setTicket(activity.settings.loginTicket);
        LobbyScreen lobby = toLobby(activity);
        activity.findViewById(R.id.friends).performClick();
        // The rows' states come from the game server: Bea is connected, Cal is not.
        waitFor(() -> lobby.friendAdapter.getCount() == 5 && row(lobby, "Bea").valid);
        assertTrue(row(lobby, "Bea").valid && !row(lobby, "Cal").valid);
        ListView list = lobby.listView;
        list.performItemClick(null, lobby.friendAdapter.getPosition(row(lobby, "Bea")), 0);
        waitFor(() -> activity.currentScreen == 23);
        FriendChatFragment chat = (FriendChatFragment) activity.currentListener;
        chat.et_message.setText("hi Bea");
        chat.bt_send.performClick();
        bea.selectedFriendId = 1001;
        bea.requestScreen(23);
        waitFor(() -> bea.currentScreen == 23);
        ((FriendChatFragment) bea.currentListener).et_message.setText("hello Ada");
        ((FriendChatFragment) bea.currentListener).bt_send.performClick();
        waitFor(() -> chat.aa_log.getCount() == 2);
        assertEquals("Ada: hi Bea", chat.aa_log.getItem(0));
        assertEquals("Bea: hello Ada", chat.aa_log.getItem(1));
    }

    static GameListing row(LobbyScreen lobby, String name) {
        for (int i = 0; i < lobby.friendAdapter.getCount(); i++)
            if (((GameListing) lobby.friendAdapter.getItem(i)).name2.equals(name))
                return (GameListing) lobby.friendAdapter.getItem(i);
        return null;
    }
}
