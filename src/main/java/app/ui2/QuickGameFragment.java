/*
 * Lets the player create a quick game from a name, a mode, a maximum player count, a ranked box
 * and a second checkbox bound to settings.mayhem. Its flow matches the private setup screen.
 * onViewCreated restyles the mode spinner and selects values from activity.settings, and
 * updateSpinners clamps and rebuilds the player-count spinner. The create button validates the
 * name and calls gameClient.createGame. A0 and z0 add the fragment to the client's listeners and
 * remove it again.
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
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.billing.UiStrings;
import dialog.Dialogs;
import game.model.GameMode;
import game.model.Size;
import game.model.StatusListener;
import game.model.Strings;

public class QuickGameFragment extends BaseGameFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, StatusListener
{
    public static final int DEFAULT_CODE = 0;

    public Button createButton, cancelButton;
    public EditText nameInput;
    public Spinner modeSpinner, teamsSpinner;
    public CheckBox rankedCheckBox, privateCheckBox;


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

        // Same hand-off as the private setup screen, but with code 0.
        activity.runOnUiThread(new UiRunnable(result, 0, this));
    }

    @Override
    public final void A0()
    {
        S = true;
        createButton.setEnabled(true);
        cancelButton.setEnabled(true);

        activity.gameClient.clientListeners.add(this);
    }

    @Override
    public final void onClick(View view)
    {
        if (view == createButton)
        {
            // As on the private screen, FFA_CLASSIC is refused with a warning dialog and nothing
            // is sent.
            if ((activity.settings.gameMode == GameMode.FFA_CLASSIC))
            {
                Dialogs.showDialog(activity, getString(R.string.warning_title), getString(R.string.cannot_create_mode) + getString(R.string.mode_ffa_classic), getString(R.string.ok), null);
                return;
            }

            nameInput.setError(null);
            // The trimmed text is written back before validation, so the stored name and the name
            // sent are both trimmed.
            nameInput.setText(Strings.trim(nameInput.getText().toString()));

            String gameName =  nameInput.getText().toString();
            if (!Strings.isValidName(gameName))
            {
                Toast.makeText(activity, getString(R.string.name_invalid), Toast.LENGTH_SHORT).show();
                nameInput.setError(getString(R.string.name_invalid));
                return;
            }

            // pubGameName is separate from the private screen's privGameName, so each screen
            // remembers its own name.
            activity.settings.pubGameName = gameName;

            // SURVIVAL and SOCCER games use Size.SMALL; every other mode uses Size.NORMAL.
            Size size = activity.settings.gameMode == GameMode.SURVIVAL || activity.settings.gameMode == GameMode.SOCCER ? Size.SMALL : Size.NORMAL;
            UiStrings.getModeLabel(activity.settings.gameMode, getResources());
            // Here the minimum player count is fixed at 10 and the game type comes from
            // activity.currentGameType, whereas the private screen passes its stored minimum and
            // PRIVATE_GAME.
            activity.gameClient.createGame(nameInput.getText().toString(), rankedCheckBox.isChecked(), activity.settings.maxPlayersPub, 10, activity.settings.playerAlias, activity.settings.gameMode, activity.settings.difficulty, activity.currentGameType, size, activity.settings.gameDuration, activity.settings.mayhem);
        }

        if (view == cancelButton)
        {
            activity.onBackPressed();
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (parent == teamsSpinner)
        {
            // Position 0 means 2 players, so position 2 stores 4. An unchanged value returns
            // early, so a callback for the stored value does not rebuild the spinner again.
            if (activity.settings.maxPlayersPub == position + 2)
                return;

            activity.settings.maxPlayersPub = position + 2;
            updateSpinners();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Clamps maxPlayersPub to the mode's limit and rebuilds the count spinner with its listener
     * detached. For example, a stored 5 under the ordinal-5 mode becomes 4, the list holds 2, 3
     * and 4, and index 2 is selected.
     */
    @SuppressWarnings("MagicConstant")
    public final void updateSpinners()
    {
        teamsSpinner.setOnItemSelectedListener(null);

        // The mode with ordinal 5 allows at most four players.
        int maxPlayerLimit = 5;
        if (activity.settings.gameMode.ordinal() == 5)
            maxPlayerLimit = 4;

        if (activity.settings.maxPlayersPub > maxPlayerLimit)
            activity.settings.maxPlayersPub = maxPlayerLimit;

        {
            List<String> array = new ArrayList<>();
            for (int i = 2; i <= maxPlayerLimit; i++)
                array.add("" + i);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array.toArray(new String[array.size()]));
            teamsSpinner.setAdapter(adapter);
            teamsSpinner.setSelection(activity.settings.maxPlayersPub - 2);
        }

        teamsSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fView = inflater.inflate(R.layout.fragment_quick_game, container, false);

        nameInput = fView.findViewById(R.id.name_input);
        modeSpinner = fView.findViewById(R.id.mode_spinner);
        // The players_spinner view is held in the teamsSpinner field, and the create button is the
        // confirm_button view.
        teamsSpinner = fView.findViewById(R.id.players_spinner);
        createButton = fView.findViewById(R.id.confirm_button);
        cancelButton = fView.findViewById(R.id.cancel_button);
        rankedCheckBox = fView.findViewById(R.id.ranked_check);
        privateCheckBox = fView.findViewById(R.id.private_check);

        return fView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        nameInput.setText(activity.settings.pubGameName);

        {
            // The mode spinner's items are copied into a new adapter with R.layout.spinner_text,
            // and the stored mode is selected through UiStrings.getModeId.
            List<String> array = new ArrayList<>();
            for (int i = 0; i < modeSpinner.getAdapter().getCount(); i++)
                array.add((String) modeSpinner.getAdapter().getItem(i));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, array);
            modeSpinner.setAdapter(adapter);
        }

        modeSpinner.setSelection(UiStrings.getModeId(activity.settings.gameMode));
        modeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 2));

        privateCheckBox.setChecked(activity.settings.mayhem);
        // The checkbox held in privateCheckBox is bound to settings.mayhem, here with
        // SettingToggleListener2 code 8.
        privateCheckBox.setOnCheckedChangeListener(new SettingToggleListener2(this, 8));

        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // updateSpinners runs last, so the count spinner reflects the stored mode and player
        // count.
        updateSpinners();
    }

    @Override
    public final void z0()
    {
        S = true;

        activity.gameClient.clientListeners.remove(this);
    }
}
