package app.ui2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.text.DateFormat;
import java.util.Date;

import app.support.AppHelper;
import game.model.Difficulty;
import game.model.Size;
import software.torrozo.rebellious.R;

/**
 * Single-player settings: difficulty, world size and game duration (RegionSpinnerListener indices
 * 0, 1 and 2), and a backup of the single-player databases to external storage with its restore
 * (DialogActionListener action 1, after a confirmation naming the backup's date).
 */
public class SettingsFragment extends BaseGameFragment implements View.OnClickListener {
    public static int returnScreen = 2;
    public Spinner difficultySpinner, sizeSpinner, durationSpinner;
    public Button backupButton, restoreButton, backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_single_player_settings, container, false);
        difficultySpinner = spinner(root, Difficulty.all, R.id.difficultySpinner);
        sizeSpinner = spinner(root, Size.SIZES, R.id.sizeSpinner);
        String[] minutes = new String[10];
        for (int i = 0; i < minutes.length; i++)
            minutes[i] = activity.getString(R.string.sp_minutes, i + 1);
        durationSpinner = spinner(root, minutes, R.id.durationSpinner);
        backupButton = button(root, R.id.backupButton);
        restoreButton = button(root, R.id.restoreButton);
        backButton = button(root, R.id.backButton);
        return root;
    }

    private Spinner spinner(View root, Object[] items, int id) {
        Spinner spinner = root.findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items));
        return spinner;
    }

    private Button button(View root, int id) {
        Button button = root.findViewById(id);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        reload();
        // Attached after the selections are restored, so restoring them writes nothing.
        difficultySpinner.setOnItemSelectedListener(new RegionSpinnerListener(this, 0));
        sizeSpinner.setOnItemSelectedListener(new RegionSpinnerListener(this, 1));
        durationSpinner.setOnItemSelectedListener(new RegionSpinnerListener(this, 2));
    }

    /**
     * Shows the stored settings; a duration of n minutes is position n - 1. The two-argument
     * setSelection does not call the listeners at once: the size listener calls this method.
     */
    public void reload() {
        if (activity == null)
            return;
        difficultySpinner.setSelection(activity.settings.difficulty.ordinal(), false);
        sizeSpinner.setSelection(activity.settings.gameSize.ordinal(), false);
        int position = activity.settings.gameDuration / 60 - 1;
        durationSpinner.setSelection(Math.max(0, Math.min(9, position)), false);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            activity.onBackPressed();
        } else if (v == restoreButton) {
            // The backup's date, or -1 when there is none (or no storage): nothing to restore.
            long lastUpdated = AppHelper.getBackupStatsLastUpdated(activity);
            AlertDialog.Builder confirm = new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getString(R.string.are_you_sure))
                    .setMessage(lastUpdated < 0 ? activity.getString(R.string.sp_no_backup)
                            : activity.getString(R.string.sp_restore_from, DateFormat.getDateTimeInstance().format(new Date(lastUpdated))));
            if (lastUpdated >= 0)
                confirm.setPositiveButton(activity.getString(R.string.dialog_yes), new DialogActionListener(this, 1));
            confirm.setNegativeButton(activity.getString(R.string.dialog_no), null).show();
        } else if (v == backupButton) {
            AppHelper.backupStatsDatabases();
        }
    }
}
