package game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** In a solo game: upgrades bought with the host's points, and a death that takes no ad break. */
@RunWith(RobolectricTestRunner.class)
public class LocalGameJobsTest {
    MainActivity activity;
    Config game;
    Player me;

    /** Main menu -> Bluetooth screen -> Make discoverable -> Play, as LocalGameTest starts it. */
    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity.settings.gameMode = GameMode.FFA;
        activity.findViewById(R.id.soloButton).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.make_discoverable_button).performClick();
        await(() -> activity.currentScreen == 7);
        activity.findViewById(R.id.startButton).performClick();
        await(() -> activity.currentScreen == 11);
        game = (Config) activity.activeGame;
        me = game.humans.values().iterator().next();
    }

    /** Runs one of the host's own rules between its frames. */
    void onHost(Runnable rule) {
        game.paused = true;
        sleep(100L);
        rule.run();
        game.paused = false;
    }

    void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep(20L);
        }
        ShadowLooper.idleMainLooper();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stop() {
        if (activity != null) {
            activity.releaseSession();
            activity.gameClient.disconnect();
        }
    }

    @Test
    public void upgradesSpendTheHostsPointsFromTheSideButton() {
        start();
        GameSession session = activity.gameClient.getCurrentGame();
        activity.sideButton.performClick();
        await(() -> activity.currentScreen == 44);
        View damage = activity.findViewById(R.id.damageButton);

        // With no points the tap reaches the host, which spends nothing.
        damage.performClick();
        await(() -> session.pendingStat.get() == 0);
        sleep(300L);
        assertEquals(0, me.skillPoints);
        assertEquals(0, me.speedLevel);

        // A destroyed hexagon's XP levels the player up; the client learns its points.
        onHost(() -> game.xp(me, 500));
        byte points = me.skillPoints;
        assertTrue(points > 0);
        TextView shown = activity.findViewById(R.id.pointsText);
        await(() -> shown.getText().toString().endsWith(" " + points));
        assertEquals(activity.getString(R.string.button_points) + " " + points, shown.getText().toString());

        damage.performClick();
        await(() -> session.localPlayer.speedLevel == 1);
        assertEquals(1, me.speedLevel);
        assertEquals(points - 1, me.skillPoints);
        assertEquals(points - 1, session.localPlayer.skillPoints);
    }

    @Test
    public void aDeathWithNoAdLoadedLeavesTheMatchRunningAndThePlayerRespawns() {
        start();
        GameSession session = activity.gameClient.getCurrentGame();
        onHost(() -> {
            long now = System.currentTimeMillis();
            me.applyDamage(1.0E6F, game.bodies[0], now);
            game.killed(me, game.bodies[0], now);
        });
        await(() -> activity.currentScreen == 7);
        // The room menu with Play, and no "Paused for an ad".
        assertEquals(7, activity.currentScreen);
        assertFalse(activity.getString(R.string.paused_for_ad).contentEquals(activity.statusText.getText()));
        long frames = game.frameCounter;
        sleep(300L);
        assertFalse(game.paused);
        assertFalse(session.paused);
        assertFalse(activity.waitingForAd);
        assertTrue(game.frameCounter > frames);

        activity.findViewById(R.id.startButton).performClick();
        await(() -> activity.currentScreen == 11);
        assertEquals(11, activity.currentScreen);
        assertTrue(me.hasSpawned && !me.dead);
    }
}
