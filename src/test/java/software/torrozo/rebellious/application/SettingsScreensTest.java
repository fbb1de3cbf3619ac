/*
 * Checks that choices made on the settings screens reach activity.settings and outlast the
 * activity. Each test works the real views, clicking buttons and setting spinners, sliders and
 * checkboxes. It runs the main looper after each step so the screens' posted work is done. reopen
 * ends the first activity and builds a new one, so a value read from it must come from saved
 * settings.
 */
package software.torrozo.rebellious.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.SettingsFragment;
import game.model.Difficulty;
import game.model.GameMode;
import software.torrozo.rebellious.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Destroys the given activity through its whole shutdown, then builds and sets up a new
     * MainActivity, which reads its settings afresh.
     */
    private static MainActivity reopen(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainMenuSettingsOpensSettingsAndKeepsTheDifficulty() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.settingsButton).performClick();
        ShadowLooper.idleMainLooper();
        // The settings screen is a SettingsFragment added under this tag, which is how the test
        // knows the main menu's button opened it.
        assertTrue(activity.getFragmentManager().findFragmentByTag("S3.O") instanceof SettingsFragment);
        ((Spinner) activity.findViewById(R.id.difficultySpinner)).setSelection(Difficulty.HARD.ordinal());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back from the settings goes to screen 2, and the spinner's choice is then read after
        // reopening.
        assertEquals(2, activity.currentScreen);
        assertEquals(Difficulty.HARD, reopen(controller).settings.difficulty);
    }

    @Test
    public void aLanguageChosenInTheGameSettingsIsKept() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tournamentButton).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.languageButton).performClick();
        // position 0 is the placeholder; 8 is languageCodes[7]
        ((Spinner) activity.findViewById(R.id.languageSpinner)).setSelection(8);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Spinner position 8 must come out as the language code "de" in the settings of a newly
        // built activity.
        assertEquals("de", reopen(controller).settings.desiredLocaleLanguage);
    }

    @Test
    public void resetPutsTheUpgradeSizeSliderBackWithItsSetting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tournamentButton).performClick();
        ShadowLooper.idleMainLooper();
        SeekBar upgradeSize = activity.findViewById(R.id.inputMusic);
        // Moving the slider to 80 and pressing reset must bring both the setting and the slider
        // back to 50, so reset updates the view as well as the setting.
        upgradeSize.setProgress(80);
        activity.findViewById(R.id.resetButton).performClick();
        assertEquals(50, activity.settings.upgradeSize);
        assertEquals(50, upgradeSize.getProgress());
    }

    @Test
    public void dontAskAgainKeepsSoundOnAndTheRulesAway() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.settings.gameMode = GameMode.FFA_CLASSIC;
        // In FFA_CLASSIC mode Find first shows a rules dialog. The test searches its window's
        // touchable views for the checkbox and keeps the last one found.
        activity.findViewById(R.id.findButton).performClick();
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox dontAskAgain = null;
        for (View v : rules.getWindow().getDecorView().getTouchables())
            if (v instanceof CheckBox)
                dontAskAgain = (CheckBox) v;
        // Checking the box must set dontShowFFAClassicRules and leave soundEnabled on. If the
        // dialog had no checkbox, the null would fail the test here.
        dontAskAgain.setChecked(true);
        assertTrue(activity.settings.soundEnabled);
        assertTrue(activity.settings.dontShowFFAClassicRules);
    }
}
