/*
 * Writes a settings slider's value into MainActivity's settings. kind picks the setting: 0 is
 * stick size, 1 is upgrade size, 2 is edge margin and any other value is control opacity. The same
 * update runs on every progress change and again when the touch is released, so the stored value
 * matches the final thumb position either way. Starting a drag does nothing. Each branch skips the
 * update when the owner fragment has no activity.
 */
package app.ui2;

import android.widget.SeekBar;

import software.torrozo.rebellious.application.MainActivity;
import touchcontrols.JoystickController;

public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Fixed for each instance. Values outside 0 to 2 all take the opacity branch.
     */
    public final int kind;
    public final GameSettingsFragment owner;

    public SliderChangeListener(GameSettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void ignoreBarA(SeekBar seekBar) {
    }

    private void ignoreBarB(SeekBar seekBar) {
    }

    private void ignoreBarC(SeekBar seekBar) {
    }

    private void ignoreBarD(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                BaseGameFragment fragment = this.owner;
                MainActivity mainActivity = fragment.activity;
                // Example: on a bar with max 100, progress 30 stores size 70, so raising progress
                // lowers the size. The new size goes straight to the touch controller.
                if (mainActivity != null) {
                    // the size slider is inverted
                    mainActivity.settings.controlSize = seekBar.getMax() - seekBar.getProgress();
                    MainActivity mainActivity2 = fragment.activity;
                    mainActivity2.touchController.setStickSize(mainActivity2.settings.controlSize);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity3 = this.owner.activity;
                if (mainActivity3 != null) {
                    // Upgrade size is only stored; nothing is applied to the controller here.
                    mainActivity3.settings.upgradeSize = seekBar.getProgress();
                    return;
                }
                return;
            case 2:
                BaseGameFragment fragment2 = this.owner;
                MainActivity mainActivity4 = fragment2.activity;
                if (mainActivity4 != null) {
                    // The margin is the raw progress and is applied at once as the controller's
                    // edge offset.
                    mainActivity4.settings.controlMargin = seekBar.getProgress();
                    MainActivity mainActivity5 = fragment2.activity;
                    mainActivity5.touchController.setEdgeOffset(mainActivity5.settings.controlMargin);
                    return;
                }
                return;
            default:
                GameSettingsFragment gameSettingsFragment = this.owner;
                MainActivity mainActivity6 = gameSettingsFragment.activity;
                // Progress is shifted by 10 and divided by 100, so progress 0 gives 0.10 and
                // progress 90 gives 1.0. The lowest bar position never stores an opacity of zero.
                if (mainActivity6 != null) {
                    mainActivity6.settings.controlOpacity = ((float) (seekBar.getProgress() + 10)) / 100.0f;
                }
                return;
        }
    }

    /**
     * Starting a drag changes nothing for any kind.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
        }
    }

    /**
     * Repeats the onProgressChanged update when the touch is released. In this method only the
     * margin branch checks touchController for null before applying the value.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                BaseGameFragment fragment = this.owner;
                MainActivity mainActivity = fragment.activity;
                if (mainActivity != null) {
                    mainActivity.settings.controlSize = seekBar.getMax() - seekBar.getProgress();
                    MainActivity mainActivity2 = fragment.activity;
                    mainActivity2.touchController.setStickSize(mainActivity2.settings.controlSize);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity3 = this.owner.activity;
                if (mainActivity3 != null) {
                    mainActivity3.settings.upgradeSize = seekBar.getProgress();
                    return;
                }
                return;
            case 2:
                BaseGameFragment fragment2 = this.owner;
                MainActivity mainActivity4 = fragment2.activity;
                if (mainActivity4 != null) {
                    mainActivity4.settings.controlMargin = seekBar.getProgress();
                    JoystickController joystickController = fragment2.activity.touchController;
                    if (joystickController != null) {
                        joystickController.setEdgeOffset(fragment2.activity.settings.controlMargin);
                        return;
                    }
                    return;
                }
                return;
            default:
                GameSettingsFragment gameSettingsFragment = this.owner;
                MainActivity mainActivity5 = gameSettingsFragment.activity;
                if (mainActivity5 != null) {
                    mainActivity5.settings.controlOpacity = ((float) (seekBar.getProgress() + 10)) / 100.0f;
                }
                return;
        }
    }
}
