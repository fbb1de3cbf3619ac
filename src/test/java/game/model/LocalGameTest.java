package game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.stats.SinglePlayerStatsDb;
import highscores.HighScore;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** The solo game: Solo's "Make discoverable" hosts a local Config that the game's own client joins. */
@RunWith(RobolectricTestRunner.class)
public class LocalGameTest {
    MainActivity activity;

    /** Main menu -> Bluetooth screen -> Make discoverable -> the room menu's Play. */
    Config start(GameMode mode) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity.settings.gameMode = mode;
        activity.findViewById(R.id.soloButton).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.make_discoverable_button).performClick();
        await(() -> activity.currentScreen == 7);
        activity.findViewById(R.id.startButton).performClick();
        await(() -> activity.currentScreen == 11);
        return (Config) activity.activeGame;
    }

    void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        if (activity != null) {
            activity.releaseSession();
            activity.gameClient.disconnect();
        }
    }

    @Test
    public void soloStartOpensTheGameScreenWithTheBots() {
        Config game = start(GameMode.FFA);
        assertEquals(11, activity.currentScreen);
        int bots = 0;
        for (Player p : game.bodies)
            if (p.hasSpawned && !game.humans.containsValue(p))
                bots++;
        assertEquals(activity.settings.numberPlayersSP - 1, bots);
        assertEquals(1, game.humans.size());
    }

    @Test
    public void timedMatchEndShowsTheResultAndStoresTheStats() {
        Config game = start(GameMode.FFA_TIME);
        GameSession session = activity.gameClient.getCurrentGame();
        // The aim stick held: the player fires until the match ends two seconds from now.
        session.getLocalPlayer().aimPower = 1.0F;
        game.matchEnd = System.currentTimeMillis() + 2000L;
        await(() -> activity.actionButton.getVisibility() == View.VISIBLE && activity.backgroundAudioStarted);
        assertTrue(session.victory != session.defeat);

        SinglePlayerStatsDb db = new SinglePlayerStatsDb(activity, 1);
        TotalStats stored = db.getStats(GameMode.FFA_TIME);
        assertTrue(stored.shotsFired > 0);
        assertEquals(stored.shotsFired, db.getStats(null).shotsFired);
        HighScore best = db.getHighScores(GameMode.FFA_TIME, false, 0, 1).get(0);
        assertEquals(game.humans.values().iterator().next().label, best.name);

        // A new start reads them back from stats.db.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(stored.shotsFired, ((TotalStats) again.settings.statsByMode.get(GameMode.FFA_TIME)).shotsFired);
    }
}
