/*
 * Settings screen that copies fields of activity.settings into widgets and writes changes back.
 * onViewCreated loads each control from settings and attaches listeners. The three option spinners
 * and the language spinner use OptionSelectListener with indices 0 to 3, and the four sliders use
 * SliderChangeListener with indices 0 to 3. The eight checkboxes share onCheckedChanged, which
 * maps each box to one boolean setting. Buttons handle back, opening the language list, toggling
 * sound, and a reset to fixed defaults, and the static settingsVisible flag is true only between
 * onResume and onPause.
 */
package app.ui2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;

import app.billing.BackgroundStyle;
import software.torrozo.rebellious.R;
import touchcontrols.Side;
import touchcontrols.StickMode;

public class GameSettingsFragment extends BaseGameFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Fixed list of 38 language codes, some with a region suffix such as pt_BR or zh_TW.
     */
    public final String[] languageCodes = {"en", "ar", "bg", "bs", "ca", "cs", "da", "de", "es", "et",
            "fi", "fr", "hi", "hr", "hu", "in", "it", "ja", "ko", "lt", "lv", "mk", "nl", "no", "pl", "pt_BR", "pt_PT",
            "ro", "ru", "sk", "sq", "sr", "sv", "tr", "uk", "vi", "zh_CN", "zh_TW"};

    public SeekBar volumeSlider;
    public SeekBar musicSlider;
    public SeekBar effectsSlider;
    public SeekBar zoomSlider;
    public Spinner firstSpinner;
    public Spinner secondSpinner;
    public Spinner thirdSpinner;
    public Spinner languageSpinner;
    public ImageButton soundToggleButton;
    public LinearLayout settingsLayout;

    public ImageButton resetButton;
    public ImageButton backButton;
    public ImageButton languageButton;

    /**
     * Each checkbox maps to one boolean in settings, and the letters do not follow setting order.
     * A is special effects, F in-game chat, G borders, H delayed disconnect, B clan names, C
     * levels, D color blind and E challenges.
     */
    public CheckBox optionCheckA;
    public CheckBox optionCheckF;
    public CheckBox optionCheckG;
    public CheckBox optionCheckH;
    public CheckBox optionCheckB;
    public CheckBox optionCheckC;
    public CheckBox optionCheckD;
    public CheckBox optionCheckE;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The sound icon is set from soundEnabled before any clicks can arrive, so it matches the
        // stored state from the start.
        refreshSoundIcon();
        backButton.setOnClickListener(GameSettingsFragment.this);
        languageButton.setOnClickListener(GameSettingsFragment.this);
        resetButton.setOnClickListener(GameSettingsFragment.this);
        soundToggleButton.setOnClickListener(GameSettingsFragment.this);
        // bringToFront raises the back button above its siblings, so it stays drawn and clickable
        // where it overlaps other views.
        backButton.bringToFront();

        // The items of the adapter supplied by the layout are copied as strings and rewrapped in
        // an ArrayAdapter with the spinner_text layout. The entries keep their text but take that
        // look, and the same is done for the other two spinners.
        ArrayList<String> itemStrings = new ArrayList<>();
        for (int i = 0; i < firstSpinner.getAdapter().getCount(); i++)
            itemStrings.add((String)firstSpinner.getAdapter().getItem(i));

        firstSpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.spinner_text, itemStrings));
        // The selection index is the enum ordinal, so spinner entries must be in the same order as
        // the enum constants: buttonMode here, controlMode and theme below.
        firstSpinner.setSelection(activity.settings.buttonMode.ordinal());
        firstSpinner.setOnItemSelectedListener(new OptionSelectListener(this, 0));

        itemStrings = new ArrayList<>();
        for (int i = 0; i < secondSpinner.getAdapter().getCount(); i++)
            itemStrings.add((String)secondSpinner.getAdapter().getItem(i));

        secondSpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.spinner_text, itemStrings));
        secondSpinner.setSelection(activity.settings.controlMode.ordinal());
        secondSpinner.setOnItemSelectedListener(new OptionSelectListener(this, 1));

        itemStrings = new ArrayList<>();
        for (int i = 0; i < thirdSpinner.getAdapter().getCount(); i++)
            itemStrings.add((String)thirdSpinner.getAdapter().getItem(i));

        thirdSpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.spinner_text, itemStrings));
        thirdSpinner.setSelection(activity.settings.theme.ordinal());
        thirdSpinner.setOnItemSelectedListener(new OptionSelectListener(this, 2));

        // This slider is inverted: progress = max - controlSize. For a max of 100, a size of 30
        // shows as 70.
        volumeSlider.setProgress(volumeSlider.getMax() - activity.settings.controlSize);
        volumeSlider.setOnSeekBarChangeListener(new SliderChangeListener(this, 0));

        // The music and effects sliders show upgradeSize and controlMargin directly, with no
        // scaling.
        musicSlider.setProgress(activity.settings.upgradeSize);
        musicSlider.setOnSeekBarChangeListener(new SliderChangeListener(this, 1));

        effectsSlider.setProgress(activity.settings.controlMargin);
        effectsSlider.setOnSeekBarChangeListener(new SliderChangeListener(this, 2));

        // Opacity is stored as a fraction and shown as progress = opacity * 100 - 10, truncated to
        // int. So 0.75 shows as 65 and 0.1 shows as 0.
        zoomSlider.setProgress((int) (activity.settings.controlOpacity * 100 - 10));
        zoomSlider.setOnSeekBarChangeListener(new SliderChangeListener(this, 3));

        optionCheckA.setChecked(activity.settings.specialEffectsEnabled);
        optionCheckA.setOnCheckedChangeListener(GameSettingsFragment.this);

        optionCheckF.setChecked(activity.settings.inGameChatEnabled);
        optionCheckF.setOnCheckedChangeListener(GameSettingsFragment.this);

        optionCheckG.setChecked(activity.settings.bordersEnabled);
        optionCheckG.setOnCheckedChangeListener(GameSettingsFragment.this);

        optionCheckH.setChecked(activity.settings.delayDisconnect);
        optionCheckH.setOnCheckedChangeListener(GameSettingsFragment.this);

        optionCheckB.setChecked(activity.settings.showClanNames);
        optionCheckB.setOnCheckedChangeListener(GameSettingsFragment.this);

        optionCheckC.setChecked(activity.settings.showLevels);
        optionCheckC.setOnCheckedChangeListener(GameSettingsFragment.this);

        optionCheckD.setChecked(activity.settings.colorBlind);
        optionCheckD.setOnCheckedChangeListener(GameSettingsFragment.this);

        optionCheckE.setChecked(activity.settings.challengesEnabled);
        optionCheckE.setOnCheckedChangeListener(GameSettingsFragment.this);

        // The starting orientation is applied here because onConfigurationChanged handles only
        // later rotations.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            settingsLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            settingsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void refreshSoundIcon()
    {
        soundToggleButton.setImageResource(activity.settings.soundEnabled ? R.drawable.soundonbutton : R.drawable.soundoffbutton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // This also runs when setChecked changes a box in code. The reset button's setChecked
        // calls therefore write their defaults into settings through here, but only for boxes
        // whose state actually changes.
        if (buttonView == optionCheckG)
            activity.settings.bordersEnabled = isChecked;
        else if (buttonView == optionCheckH)
            activity.settings.delayDisconnect = isChecked;
        else if (buttonView == optionCheckB)
            activity.settings.showClanNames = isChecked;
        else if (buttonView == optionCheckC)
            activity.settings.showLevels = isChecked;
        else if (buttonView == optionCheckD)
            activity.settings.colorBlind = isChecked;
        else if (buttonView == optionCheckA)
            activity.settings.specialEffectsEnabled = isChecked;
        else if (buttonView == optionCheckE)
            activity.settings.challengesEnabled = isChecked;
        else if (buttonView == optionCheckF)
            activity.settings.inGameChatEnabled = isChecked;
    }

    @Override
    public void onClick(View v)
    {
        // The button checks are separate ifs, but each compares against a different view, so only
        // one of them matches per click.
        if (v == backButton)
            activity.onBackPressed();

        if (v == languageButton)
        {
            // The language spinner's listener is attached on first use, so no selection it reports
            // before then is handled as a choice. performClick then opens its dropdown.
            if (languageSpinner.getOnItemSelectedListener() == null)
                languageSpinner.setOnItemSelectedListener(new OptionSelectListener(this, 3));

            languageSpinner.performClick();
        }

        if (v == resetButton)
        {
            // Checkbox defaults reach settings through onCheckedChanged. Special effects, chat,
            // delayed disconnect, clan names, levels and challenges are turned on; borders and
            // color blind are turned off.
            optionCheckA.setChecked(true);
            optionCheckF.setChecked(true);
            optionCheckG.setChecked(false);
            optionCheckH.setChecked(true);
            optionCheckB.setChecked(true);
            optionCheckC.setChecked(true);
            optionCheckD.setChecked(false);
            optionCheckE.setChecked(true);

            // The spinners are reset to the ordinals of Side.LEFT, StickMode.NORMAL and
            // BackgroundStyle.SPACE_DARK, matching the ordinal mapping used when the view was
            // created.
            firstSpinner.setSelection(Side.LEFT.ordinal());
            secondSpinner.setSelection(StickMode.NORMAL.ordinal());
            thirdSpinner.setSelection(BackgroundStyle.SPACE_DARK.ordinal());

            // The slider widgets are moved to their defaults, and controlSize, upgradeSize and
            // controlMargin are also assigned directly below. The zoom slider goes to its maximum,
            // and no setting is assigned for it here.
            volumeSlider.setProgress(50);
            musicSlider.setProgress(50);
            effectsSlider.setProgress(40);
            zoomSlider.setProgress(zoomSlider.getMax());

            activity.settings.controlSize = 50;
            activity.settings.upgradeSize = 50;
            activity.settings.controlMargin = 40;
            activity.settings.soundEnabled = true;
            refreshSoundIcon();

            // New values are pushed to the touch controller only when one exists: it is resized,
            // offset and then reset.
            if (activity.touchController != null)
            {
                activity.touchController.setStickSize(activity.settings.controlSize);
                activity.touchController.setEdgeOffset(activity.settings.controlMargin);
                activity.touchController.reset();
            }
        }

        if (v == soundToggleButton)
        {
            // The sound toggle flips the stored flag and refreshes the icon so the image always
            // shows the current state.
            activity.settings.soundEnabled = !activity.settings.soundEnabled;
            refreshSoundIcon();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Same orientation rule as at creation, so rotation keeps the settings columns matched to
        // the screen shape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            settingsLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            settingsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_settings_fragment, container, false);

        volumeSlider = v.findViewById(R.id.inputVolume);
        musicSlider = v.findViewById(R.id.inputMusic);
        effectsSlider = v.findViewById(R.id.inputEffects);
        zoomSlider = v.findViewById(R.id.inputZoom);
        firstSpinner = v.findViewById(R.id.firstSpinner);
        secondSpinner = v.findViewById(R.id.secondSpinner);
        thirdSpinner = v.findViewById(R.id.thirdSpinner);
        soundToggleButton = v.findViewById(R.id.soundToggleButton);
        backButton = v.findViewById(R.id.backButton);
        settingsLayout = v.findViewById(R.id.settingsLayout);
        resetButton = v.findViewById(R.id.resetButton);
        optionCheckA = v.findViewById(R.id.optionCheckA);
        optionCheckF = v.findViewById(R.id.optionCheckF);
        optionCheckG = v.findViewById(R.id.optionCheckG);
        optionCheckH = v.findViewById(R.id.optionCheckH);
        optionCheckC = v.findViewById(R.id.optionCheckC);
        optionCheckD = v.findViewById(R.id.optionCheckD);
        optionCheckB = v.findViewById(R.id.optionCheckB);
        optionCheckE = v.findViewById(R.id.optionCheckE);
        languageButton = v.findViewById(R.id.languageButton);
        languageSpinner = v.findViewById(R.id.languageSpinner);

        languageSpinner.setSelection(-1);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        settingsVisible = true;

        // Asks the activity's ad manager to load an ad each time this screen resumes and none is
        // loaded yet.
        if (!activity.adManager.isLoaded(activity))
            activity.adManager.load(activity);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        settingsVisible = false;
    }

    /**
     * Static, so the flag is shared by all instances and can be read without a reference to the
     * fragment. onResume sets it and onPause clears it.
     */
    public static boolean settingsVisible = false;
}
