package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.adapter.RoomAdapter;
import app.ui2.LobbyFragment2;
import app.ui2.LobbyScreen;
import game.model.Difficulty;
import game.model.GameMode;
import game.model.Size;
import lobby.PlayerEntry;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** Online jobs from the main menu against the game-server stand-in (UDP 29900/29901 on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class GameStandInTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameStandIn.start();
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

    @Test
    public void playJoinsAGameAndOpensTheGameScreen() throws Exception {
        activity.findViewById(R.id.findButton).performClick();
        waitFor(() -> activity.gameClient.state == 6);
        activity.findViewById(R.id.startButton).performClick();
        waitFor(() -> activity.gameClient.state == 8);
        assertEquals(8, activity.gameClient.state);
        // screen 11: the game view with its side button (state 8's screen)
        assertEquals(11, activity.currentScreen);
    }

    @Test
    public void aRoomIsCreatedAndListed() throws Exception {
        activity.findViewById(R.id.groupButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.gameClient.state == 5);
        activity.findViewById(R.id.button_main).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.name_input)).setText("Room A");
        activity.findViewById(R.id.join_button).performClick();
        waitFor(() -> activity.gameClient.state == 10);
        activity.onBackPressed();
        waitFor(() -> activity.gameClient.state == 5);
        activity.findViewById(R.id.public_games).performClick();
        LobbyScreen lobby = null;
        for (Object o : activity.gameClient.lobbyListeners)
            if (o instanceof LobbyScreen)
                lobby = (LobbyScreen) o;
        RoomAdapter rooms = lobby.roomAdapter;
        waitFor(() -> rooms.getCount() > 0);
        assertEquals("Room A", ((PlayerEntry) rooms.getItem(0)).name);
    }

    @Test
    public void aRoomChatLineComesBackToThePanel() throws Exception {
        activity.findViewById(R.id.groupButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.gameClient.state == 5);
        activity.gameClient.createGame("Chat room", false, 8, 0, "Alice", GameMode.FFA, Difficulty.EASY, gamemode.GameMode.PUBLIC_GAME, Size.NORMAL, (short) 300, false);
        waitFor(() -> activity.gameClient.state == 10);
        ShadowLooper.idleMainLooper();
        LobbyFragment2 room = null;
        for (Object o : activity.gameClient.lobbyListeners)
            if (o instanceof LobbyFragment2)
                room = (LobbyFragment2) o;
        room.inputField.setText("hello room");
        room.sendButton.performClick();
        LobbyFragment2 panel = room;
        waitFor(() -> panel.textList.contains("hello room"));
        assertTrue(panel.textList.contains("hello room"));
    }
}
