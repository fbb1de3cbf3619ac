package game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import touchcontrols.StickMode;

/**
 * The solo game: Solo's "Make discoverable" hosts a local Config that the game's own client joins;
 * upgrades bought with the host's points, and a death that takes no ad break.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalGameTest {
    MainActivity activity;
    StickMode controls = StickMode.NORMAL;

    /** Main menu -> Bluetooth screen -> Make discoverable -> the room menu's Play. */
    Config start(GameMode mode) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity.settings.gameMode = mode;
        activity.settings.controlMode = controls;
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
            sleep(20L);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs one of the host's own rules between its frames. */
    static void onHost(Config game, Runnable rule) {
        game.paused = true;
        sleep(100L);
        rule.run();
        game.paused = false;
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
    public void soloStartOpensTheGameScreenWithTheBots() {
        Config game = start(GameMode.FFA);
        assertEquals(11, activity.currentScreen);
        int bots = 0;
        for (Player p : game.bodies)
            if (p.hasSpawned && !game.humans.containsValue(p))
                bots++;
        assertEquals(activity.settings.numberPlayersSP - 1, bots);
        assertEquals(1, game.humans.size());
        // A new life has not yet lasted the twenty minutes that achievement 30 asks for.
        sleep(300L);
        assertFalse(game.humans.values().iterator().next().earnedItems.contains(Upgrade.UPGRADE_30));
    }

    @Test
    public void tiltControlsKeepTheGameScreenFromTurning() {
        controls = StickMode.TILT;
        start(GameMode.FFA);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
    }

    @Test
    public void aTouchOnTheLeftHalfSteersThePlayer() {
        Config game = start(GameMode.FFA);
        Player me = game.humans.values().iterator().next();
        View view = activity.gameView;
        float x = view.getWidth() * 0.2F, y = view.getHeight() * 0.5F;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L, MotionEvent.ACTION_MOVE, x + view.getWidth() * 0.1F, y, 0));
        await(() -> me.moveSpeed > 0.5F);
        assertTrue(me.moveSpeed > 0.5F);
        assertEquals(0.0F, me.aimPower, 0.0F);
    }

    @Test
    public void timedMatchEndStoresTheStatsWithNoArenaResult() {
        Config game = start(GameMode.FFA_TIME);
        Player me = game.humans.values().iterator().next();
        // A death, a respawn (the room menu's Play), then a destroyed hexagon's points.
        onHost(game, () -> {
            long now = System.currentTimeMillis();
            me.applyDamage(1.0E6F, game.bodies[0], now);
            game.killed(me, game.bodies[0], now);
        });
        await(() -> activity.currentScreen == 7);
        activity.findViewById(R.id.startButton).performClick();
        await(() -> activity.currentScreen == 11);
        onHost(game, () -> game.xp(me, 500));
        GameSession session = activity.gameClient.getCurrentGame();
        // The aim stick held: the player fires until the match ends two seconds from now.
        session.getLocalPlayer().aimPower = 1.0F;
        game.matchEnd = System.currentTimeMillis() + 2000L;
        await(() -> session.timer <= 0 && activity.backgroundAudioStarted);
        // No arena: no victory or defeat, so the leaderboard opens on its usual tab, Private shows
        // and the Action button stays hidden.
        assertFalse(session.victory || session.defeat);
        assertFalse(activity.actionButton.getVisibility() == View.VISIBLE);

        SinglePlayerStatsDb db = new SinglePlayerStatsDb(activity, 1);
        TotalStats stored = db.getStats(GameMode.FFA_TIME);
        assertTrue(stored.shotsFired > 0);
        assertEquals(stored.shotsFired, db.getStats(null).shotsFired);
        HighScore best = db.getHighScores(GameMode.FFA_TIME, false, 0, 1).get(0);
        assertEquals(game.humans.values().iterator().next().label, best.name);

        // The level total is the points (a third of the XP), and the respawn counts as a restart.
        TotalStats overall = activity.settings.stats.overallStats;
        assertTrue(overall.totalTime >= 500 / 3);
        assertEquals(1, overall.respawns);
        assertEquals(1, overall.deaths);

        // A new start reads them back from stats.db.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(stored.shotsFired, ((TotalStats) again.settings.statsByMode.get(GameMode.FFA_TIME)).shotsFired);
        assertEquals(overall.totalTime, again.settings.stats.overallStats.totalTime);
        assertEquals(1, again.settings.stats.overallStats.respawns);
    }

    @Test
    public void upgradesSpendTheHostsPointsFromTheSideButton() {
        Config game = start(GameMode.FFA);
        Player me = game.humans.values().iterator().next();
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
        onHost(game, () -> game.xp(me, 500));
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
        Config game = start(GameMode.FFA);
        Player me = game.humans.values().iterator().next();
        GameSession session = activity.gameClient.getCurrentGame();
        onHost(game, () -> {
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
