/*
 * Lets the player set up and create a private game: a name field, spinners for mode, region, map,
 * player counts and time, a ranked box, and a second checkbox bound to settings.mayhem.
 * onViewCreated restyles each spinner, selects the value stored in activity.settings and attaches
 * the listeners. updateSpinners clamps the two stored player counts and rebuilds their spinners
 * whenever one of them changes. The create button validates the name and calls
 * gameClient.createGame with the settings. A0 enables the buttons and adds the fragment to the
 * client's listeners so that onReset results reach the UI thread; z0 removes it.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.billing.UiStrings;
import dialog.Dialogs;
import game.model.GameLoop;
import game.model.GameMode;
import game.model.StatusListener;
import game.model.Strings;

public class GameSetupFragment extends BaseGameFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, StatusListener
{
    public static final int DEFAULT_CODE = 0;

    public Button createButton, cancelButton;
    public EditText nameInput;
    public Spinner modeSpinner, regionSpinner, mapSpinner, playersSpinner, teamsSpinner, timeSpinner;
    public CheckBox rankedCheckBox, privateCheckBox;
    public LinearLayout optionsLayout;

    @Override
    public final void onConnectionLost()
    {
    }

    @Override
    public final void onHit(int playerPos)
    {
    }

    @Override
    public final void onScore(int playerPos)
    {
    }

    @Override
    public final void onTurn(int playerPos)
    {
    }

    @Override
    public final void onReset(int result)
    {
        if (activity == null)
            return;

        // View work is handed to the UI thread through runOnUiThread. The 3 is the code this
        // screen passes to UiRunnable.
        activity.runOnUiThread(new UiRunnable(result, 3, this));
    }

    @Override
    public final void A0()
    {
        S = true;
        createButton.setEnabled(true);
        cancelButton.setEnabled(true);

        // Adding the fragment to clientListeners lets the game client call its StatusListener
        // methods; z0 removes it again.
        activity.gameClient.clientListeners.add(this);
    }

    @Override
    public final void onClick(View view)
    {
        if (view == createButton)
        {
            // FFA_CLASSIC cannot be created from this screen: a warning dialog with the mode name
            // appended is shown, and nothing is sent.
            if ((activity.settings.gameMode == GameMode.FFA_CLASSIC))
            {
                Dialogs.showDialog(activity, getString(R.string.warning_title), getString(R.string.cannot_create_mode) + getString(R.string.mode_ffa_classic), getString(R.string.ok), null);
                return;
            }

            // The old error is cleared and the field is rewritten with its trimmed text, so the
            // trimmed name is what gets validated and sent.
            nameInput.setError(null);
            nameInput.setText(Strings.trim(nameInput.getText().toString()));

            String gameName =  nameInput.getText().toString();
            if (!Strings.isValidName(gameName))
            {
                Toast.makeText(activity, getString(R.string.name_invalid), Toast.LENGTH_SHORT).show();
                nameInput.setError(getString(R.string.name_invalid));
                return;
            }

            // The name is stored only after it passes validation, so an invalid entry never
            // replaces the remembered one.
            activity.settings.privGameName = gameName;

            // Everything except the name and the ranked flag comes from activity.settings; the
            // game type is fixed to gamemode.GameMode.PRIVATE_GAME.
            activity.gameClient.createGame(nameInput.getText().toString(), rankedCheckBox.isChecked(), activity.settings.maxPlayersPriv, activity.settings.minPlayersPriv, activity.settings.playerAlias, activity.settings.gameMode, activity.settings.difficulty, gamemode.GameMode.PRIVATE_GAME, activity.settings.gameSize, activity.settings.gameDuration, activity.settings.mayhem);
        }

        if (view == cancelButton)
        {
            activity.onBackPressed();
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Spinner positions are offset by two because both lists start at 2: position 0 means 2
        // players and position 3 means 5. An unchanged value returns early, so a callback
        // reporting the stored value does not rebuild the spinners again.
        if (parent == playersSpinner)
        {
            if (activity.settings.maxPlayersPriv == position + 2)
                return;

            activity.settings.maxPlayersPriv = position + 2;
            updateSpinners();
        }

        // This spinner stores minPlayersPriv, while playersSpinner stores maxPlayersPriv.
        if (parent == teamsSpinner)
        {
            if (activity.settings.minPlayersPriv == position + 2)
                return;

            activity.settings.minPlayersPriv = position + 2;
            updateSpinners();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Clamps the stored player counts and rebuilds both count spinners. maxPlayersPriv is capped
     * at GameLoop.maxPlayersFor(gameSize), realMax is further capped by the player count for the
     * mode's own size, and minPlayersPriv is capped at realMax. For example, with a map limit of
     * 6, a mode limit of 4, max 8 and min 5: max becomes 6, realMax becomes 4 and min becomes 4.
     * The first spinner then lists 2 to 6 with index 4 selected, and the second lists 2 to 4 with
     * index 2 selected.
     */
    @SuppressWarnings("MagicConstant")
    public final void updateSpinners()
    {
        // The listeners are detached while adapters and selections are replaced, and are
        // reattached at the end of the method.
        playersSpinner.setOnItemSelectedListener(null);
        teamsSpinner.setOnItemSelectedListener(null);

        // The options row is hidden for modes whose time limit is Short.MAX_VALUE and shown for
        // any other value.
        optionsLayout.setVisibility(GameLoop.timeLimitForMode(activity.settings.gameMode) != Short.MAX_VALUE ? View.VISIBLE : View.GONE);

        int maxPlayerLimit = GameLoop.maxPlayersFor(activity.settings.gameSize);

        if (activity.settings.maxPlayersPriv > maxPlayerLimit)
            activity.settings.maxPlayersPriv = maxPlayerLimit;

        int realMax = Math.min(maxPlayerLimit, activity.settings.maxPlayersPriv);

        if (realMax > GameLoop.maxPlayersFor(GameLoop.sizeForMode(activity.settings.gameMode)))
            realMax = GameLoop.maxPlayersFor(GameLoop.sizeForMode(activity.settings.gameMode));

        if (activity.settings.minPlayersPriv > realMax)
            activity.settings.minPlayersPriv = realMax;

        {
            List<String> array = new ArrayList<>();
            for (int i = 2; i <= maxPlayerLimit; i++)
                array.add("" + i);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array.toArray(new String[array.size()]));
            playersSpinner.setAdapter(adapter);
            // The index is the stored value minus 2; the clamping above keeps it inside the list
            // as long as the stored value is at least 2.
            playersSpinner.setSelection(activity.settings.maxPlayersPriv - 2);
        }

        {
            List<String> array = new ArrayList<>();
            for (int i = 2; i <= realMax; i++)
                array.add("" + i);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array.toArray(new String[array.size()]));
            teamsSpinner.setAdapter(adapter);
            teamsSpinner.setSelection(activity.settings.minPlayersPriv - 2);
        }

        playersSpinner.setOnItemSelectedListener(this);
        teamsSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fView = inflater.inflate(R.layout.fragment_game_setup, container, false);

        nameInput = fView.findViewById(R.id.name_input);
        modeSpinner = fView.findViewById(R.id.mode_spinner);
        regionSpinner = fView.findViewById(R.id.region_spinner);
        mapSpinner = fView.findViewById(R.id.map_spinner);
        cancelButton = fView.findViewById(R.id.cancel_button);
        createButton = fView.findViewById(R.id.join_button);
        playersSpinner = fView.findViewById(R.id.players_spinner);
        teamsSpinner = fView.findViewById(R.id.teams_spinner);
        timeSpinner = fView.findViewById(R.id.time_spinner);
        rankedCheckBox = fView.findViewById(R.id.ranked_check);
        optionsLayout = fView.findViewById(R.id.options_layout);
        privateCheckBox = fView.findViewById(R.id.private_check);

        return fView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        nameInput.setText(activity.settings.privGameName);

        {
            // Each spinner's items from the layout are copied into a new ArrayAdapter that uses
            // R.layout.spinner_text, keeping the entries but changing their row layout; the cast
            // requires every entry to be a String.
            List<String> array = new ArrayList<>();
            for (int i = 0; i < modeSpinner.getAdapter().getCount(); i++)
                array.add((String) modeSpinner.getAdapter().getItem(i));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array);
            modeSpinner.setAdapter(adapter);
        }

        modeSpinner.setSelection(UiStrings.getModeId(activity.settings.gameMode));
        modeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 0));

        {
            List<String> array = new ArrayList<>();
            for (int i = 0; i < regionSpinner.getAdapter().getCount(); i++)
                array.add((String) regionSpinner.getAdapter().getItem(i));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array);
            regionSpinner.setAdapter(adapter);
        }

        // The region and map positions follow the enum ordinals of difficulty and gameSize, so the
        // item order in the layout has to match those enums.
        regionSpinner.setSelection(activity.settings.difficulty.ordinal());
        regionSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 1));

        {
            List<String> array = new ArrayList<>();
            for (int i = 0; i < mapSpinner.getAdapter().getCount(); i++)
                array.add((String) mapSpinner.getAdapter().getItem(i));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array);
            mapSpinner.setAdapter(adapter);
        }

        mapSpinner.setSelection(activity.settings.gameSize.ordinal());
        mapSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 2));

        {
            List<String> array = new ArrayList<>();
            for (int i = 0; i < timeSpinner.getAdapter().getCount(); i++)
                array.add((String) timeSpinner.getAdapter().getItem(i));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array);
            timeSpinner.setAdapter(adapter);
        }

        // Integer division maps the duration to an index: 60 gives 0, any value from 61 to 120
        // gives 1, and 180 gives 2.
        timeSpinner.setSelection((activity.settings.gameDuration - 1) / 60);
        timeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 3));

        privateCheckBox.setChecked(activity.settings.mayhem);
        // The checkbox held in privateCheckBox is bound to settings.mayhem and uses
        // SettingToggleListener2 code 7.
        privateCheckBox.setOnCheckedChangeListener(new SettingToggleListener2(this, 7));

        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // updateSpinners runs last, so the two count spinners are filled from the stored settings
        // after every other view is set.
        updateSpinners();
    }

    @Override
    public final void z0()
    {
        S = true;

        activity.gameClient.clientListeners.remove(this);
    }
}
