/*
 * Form for starting a new game. It has a name field prefilled from settings.chatName, a public
 * checkbox and a player-count spinner from 2 to 20. Pressing create trims and checks the name,
 * stores it in settings, and calls gameClient.createGame with fixed FFA, EASY and NORMAL choices
 * plus values from settings. While resumed, the fragment is registered in
 * gameClient.clientListeners. Its onReset callback posts a UiRunnable to the UI thread, and the
 * other listener callbacks do nothing.
 */
package app.ui2;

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

import game.model.Difficulty;
import game.model.GameMode;
import game.model.Size;
import game.model.StatusListener;
import game.model.Strings;
import software.torrozo.rebellious.R;

public class CreateGameFragment extends BaseGameFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, StatusListener
{
    public EditText nameInput;
    public Button createButton;
    public Button backButton;
    public CheckBox publicCheckBox;
    public Spinner sizeSpinner;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        nameInput.setText(activity.settings.chatName);
        createButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        populateSizeSpinner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_creategame_fragment, container, false);

        nameInput = v.findViewById(R.id.nameInput);
        sizeSpinner = v.findViewById(R.id.sizeSpinner);
        createButton = v.findViewById(R.id.createButton);
        backButton = v.findViewById(R.id.backButton);
        publicCheckBox = v.findViewById(R.id.publicCheckBox);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        createButton.setEnabled(true);
        backButton.setEnabled(true);

        // Registration here is paired with removal in onPause, so client callbacks reach this
        // fragment only while it is resumed.
        activity.gameClient.clientListeners.add(this);
    }


    @Override
    public void onPause()
    {
        super.onPause();

        activity.gameClient.clientListeners.remove(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == createButton)
        {
            nameInput.setError(null);
            // The trimmed text is written back into the field, so both the name that is checked
            // and the name passed to createGame are the trimmed form.
            nameInput.setText(Strings.trim(nameInput.getText().toString()));
            String chatName = nameInput.getText().toString();

            // A rejected name is reported both as a toast and as a field error, and nothing is
            // saved or sent.
            if (!Strings.isCleanName(chatName))
            {
                Toast.makeText(activity, getString(R.string.errorMessageWrongChat), Toast.LENGTH_SHORT).show();
                nameInput.setError(getString(R.string.errorMessageWrongChat));
                return;
            }

            activity.settings.chatName = chatName;
            // The player count comes from settings.maxPlayersChat, which the spinner keeps in step
            // with the selection.
            activity.gameClient.createGame(nameInput.getText().toString(), publicCheckBox.isChecked(), activity.settings.maxPlayersChat, 0, activity.settings.playerAlias,
                    GameMode.FFA, Difficulty.EASY, activity.currentGameType, Size.NORMAL,
                    activity.settings.gameDuration, activity.settings.mayhem);
        }

        // This is a separate if rather than else-if, but create and back are different views, so
        // at most one branch runs per click.
        if (v == backButton)
            activity.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (parent == sizeSpinner)
        {
            // Spinner position p means p + 2 players, so position 0 is 2 and position 8 is 10.
            // Returning when the count is unchanged keeps a selection callback that reports the
            // current value from rebuilding the adapter again.
            if (activity.settings.maxPlayersChat == position + 2)
                return;

            activity.settings.maxPlayersChat = position + 2;
            populateSizeSpinner();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    public void populateSizeSpinner()
    {
        // The listener is detached while the adapter and selection are replaced, so this setup is
        // not handled as a user choice.
        sizeSpinner.setOnItemSelectedListener(null);

        // Counts above 20 are clamped so that the selection index, count - 2, stays within the 19
        // entries built below.
        if (activity.settings.maxPlayersChat > 20)
            activity.settings.maxPlayersChat = 20;

        ArrayList<String> spinnerList = new ArrayList<>();

        for (int i = 2; i <= 20; i++)
            spinnerList.add("" + i);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_text, spinnerList.toArray(new String[spinnerList.size()]));
        adapter.setDropDownViewResource(R.layout.spinner_text);

        sizeSpinner.setAdapter(adapter);
        sizeSpinner.setSelection(activity.settings.maxPlayersChat - 2);
        sizeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onHit(int hit)
    {
    }

    @Override
    public void onReset(final int newGroup)
    {
        if (activity == null)
            return;

        // The callback may arrive off the UI thread, so the work is posted with runOnUiThread. The
        // null check above drops the call once the fragment has lost its activity.
        activity.runOnUiThread(new UiRunnable(newGroup, 2, this));
    }

    @Override
    public void onScore(int score)
    {
    }

    @Override
    public void onTurn(int angle)
    {
    }

    @Override
    public void onConnectionLost()
    {
    }
}
