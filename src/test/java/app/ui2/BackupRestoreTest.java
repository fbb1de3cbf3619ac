/*
 * Saves FFA stats with 3 kills and makes a backup through the settings screen. It then overwrites
 * the stored kills with 9, restores through the confirm dialog, and expects the activity's
 * in-memory stats to hold 3 again.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.stats.SinglePlayerStatsDb;
import game.model.GameMode;
import game.model.TotalStats;
import host.Start;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** The single-player settings' Backup and Restore, on the phone's storage (the start's device). */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    @Test
    public void restoreBringsBackTheStatsOfTheBackup() throws Exception {
        // The temporary folder is handed to Start.device before the activity is built.
        // TemporaryFolder gives each test a new folder and deletes it afterwards.
        Start.device(phone.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SinglePlayerStatsDb db = new SinglePlayerStatsDb(activity, 1);
        TotalStats stats = db.getStats(GameMode.FFA);
        stats.kills = 3;
        db.updateStats(GameMode.FFA, stats);
        activity.findViewById(R.id.settingsButton).performClick();
        // Idling the main looper runs the work the settings click posted, so the settings screen's
        // views are in place before backupButton is looked up.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.backupButton).performClick();

        // The 9 is written after the backup, so reading 3 at the end shows the backup's value was
        // restored.
        stats.kills = 9;
        db.updateStats(GameMode.FFA, stats);
        activity.findViewById(R.id.restoreButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the work posted by the confirm click finish before statsByMode is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((TotalStats) activity.settings.statsByMode.get(GameMode.FFA)).kills);
    }
}
