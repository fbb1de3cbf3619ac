/*
 * Reacts to a spinner or list selection according to mode: 0 sets the arena mode, 1 asks to
 * spectate the chosen entry, 2 sets the quick game mode. Any other mode unhides the selection in a
 * ListPopupWindow's drop-down list. The owner is cast on each call, so it must have the type its
 * mode expects.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.billing.UiStrings;
import arena.ArenaMode;
import software.torrozo.rebellious.application.MainActivity;
import widget.DropDownListView;
import widget.ListPopupWindow;

public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    /**
     * Where to forward any appropriate notifications
     */
    public final Object owner;

    public final int mode;

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view,
                               int position,
                               long id) {
        Object target = owner;
        switch (mode) {
            case 0:
                ArenaFragment arena = (ArenaFragment) target;
                // The position is shifted by one, so position 0 picks ArenaMode.VALUES[1].
                arena.activity.settings.arenaMode = ArenaMode.VALUES[position + 1];
                // The enabled flag absorbs one selection: while it is set, a selection only clears
                // it, and every later selection fetches the arena status.
                if (!arena.enabled)
                    arena.fetchArenaStatus();
                else
                    arena.enabled = false;
                break;

            case 1:
                try {
                    MainActivity activity = (MainActivity) target;
                    // Any failure, such as a position past the end of spinnerItems, is silently
                    // ignored.
                    activity.gameClient.requestSpectate((Integer) activity.spinnerItems.get(position));
                } catch (Exception e) {
                }
                break;

            case 2:
                QuickGameFragment quickGame = (QuickGameFragment) target;
                if (null == quickGame.activity) {
                    // not attached to an activity
                    return;
                }
                // Uses the row id, not the position, to choose the game mode.
                quickGame.activity.settings.gameMode = UiStrings.toGameMode(id);
                quickGame.updateSpinners();

                break;

            default:
                if (position != -1) {
                    DropDownListView dropDownList = ((ListPopupWindow) target).mDropDownList;
                    if (dropDownList != null)
                        dropDownList.setListSelectionHidden(false);
                }
                break;
        }
    }

    public SpinnerSelectionListener2(Object target, int mode) {
        this.owner = target;
        this.mode = mode;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no mode reacts to an empty selection
    }
}
