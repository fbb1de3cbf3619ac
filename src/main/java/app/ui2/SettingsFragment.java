package app.ui2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.logging.Level;

import app.io.FileCopier;
import game.model.Difficulty;
import game.model.Size;
import logging.AppLog;
import software.torrozo.rebellious.R;

/**
 * Single-player settings: difficulty, world size and game duration (RegionSpinnerListener indices
 * 0, 1 and 2), and a backup of the single-player databases to external storage with its restore
 * (DialogActionListener action 1, after a confirmation). The views are built here, not inflated.
 */
public class SettingsFragment extends BaseGameFragment implements View.OnClickListener {
    public static int returnScreen = 2;
    public Spinner difficultySpinner, sizeSpinner, durationSpinner;
    public Button backupButton, restoreButton, backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        difficultySpinner = spinner(root, Difficulty.all, R.id.difficultySpinner);
        sizeSpinner = spinner(root, Size.SIZES, R.id.sizeSpinner);
        String[] minutes = new String[10];
        for (int i = 0; i < minutes.length; i++)
            minutes[i] = (i + 1) + " min";
        durationSpinner = spinner(root, minutes, R.id.durationSpinner);
        backupButton = button(root, "Backup");
        restoreButton = button(root, "Restore");
        backButton = button(root, activity.getString(2131689836));
        return root;
    }

    private Spinner spinner(LinearLayout root, Object[] items, int id) {
        Spinner spinner = new Spinner(activity);
        spinner.setId(id);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items));
        root.addView(spinner);
        return spinner;
    }

    private Button button(LinearLayout root, String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(this);
        root.addView(button);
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
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getString(2131689489))
                    .setPositiveButton(activity.getString(2131690093), new DialogActionListener(this, 1))
                    .setNegativeButton(activity.getString(2131689819), null).show();
        } else if (v == backupButton) {
            backup();
        }
    }

    /** Copies stats.db and achievements.db to the Rebellious folder that restore reads. */
    public final void backup() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return;
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            FileCopier.copy(new File(data, "//data//software.torrozo.rebellious//databases//stats.db"), new File(sd, "//Rebellious//stats.db"));
            FileCopier.copy(new File(data, "//data//software.torrozo.rebellious//databases//achievements.db"), new File(sd, "//Rebellious//achievements.db"));
            Toast.makeText(activity, activity.getString(2131689836), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
