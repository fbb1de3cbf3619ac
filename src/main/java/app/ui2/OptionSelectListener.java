/*
 * Applies a settings spinner choice to MainActivity's settings. The kind given at construction
 * picks the setting: 0 is button side, 1 is stick mode, 2 is background theme and any other value
 * is the app language. Kinds 0 to 2 do nothing when the owner fragment has no activity. Kinds 0
 * and 1 also reset the touch controller so the new value takes effect.
 */
package app.ui2;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import app.billing.BackgroundStyle;
import software.torrozo.rebellious.application.MainActivity;
import touchcontrols.Side;
import touchcontrols.StickMode;

public final class OptionSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Picks the branch in onItemSelected. Any value other than 0, 1 and 2 falls to the language
     * branch.
     */
    public final int kind;
    public final GameSettingsFragment owner;

    public OptionSelectListener(GameSettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void ignoreA(AdapterView adapterView) {
    }

    private void ignoreB(AdapterView adapterView) {
    }

    private void ignoreC(AdapterView adapterView) {
    }

    private void ignoreD(AdapterView adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                BaseGameFragment fragment = this.owner;
                MainActivity mainActivity = fragment.activity;
                if (mainActivity != null) {
                    // The row id, not the position, indexes Side.ALL_SIDES, so the adapter's ids
                    // must follow that array's order. updateLayout runs after the controller
                    // reset.
                    mainActivity.settings.buttonMode = Side.ALL_SIDES[(int) id];
                    mainActivity.touchController.reset();
                    fragment.activity.updateLayout();
                    return;
                }
                return;
            case 1:
                GameSettingsFragment gameSettingsFragment = this.owner;
                MainActivity mainActivity2 = gameSettingsFragment.activity;
                if (mainActivity2 == null) {
                    return;
                }
                // Same id-based indexing, here into StickMode.ALL_MODES. No layout update is
                // requested for this kind.
                mainActivity2.settings.controlMode = StickMode.ALL_MODES[(int) id];
                mainActivity2.touchController.reset();
                return;
            case 2:
                GameSettingsFragment gameSettingsFragment2 = this.owner;
                MainActivity mainActivity3 = gameSettingsFragment2.activity;
                if (mainActivity3 == null) {
                    return;
                }
                // Here the position, not the id, indexes BackgroundStyle.VALUES directly.
                mainActivity3.settings.theme = BackgroundStyle.VALUES[position];
                return;
            default:
                // position 0 is the placeholder entry, the language list starts at 1
                if (position != 0) {
                    GameSettingsFragment settingsFragment = this.owner;
                    String[] languageCodes = settingsFragment.languageCodes;
                    int languageIndex = position - 1;
                    Locale locale = null;
                    // A code with an underscore becomes language plus country: "pt_BR" gives
                    // Locale("pt", "BR") and stores "pt" and "BR". A plain code like "en" stores
                    // only the language and clears the country. Only the first two parts of the
                    // split are used.
                    if (languageCodes[languageIndex].contains("_")) {
                        String code = settingsFragment.languageCodes[languageIndex];
                        String[] split = code.split("_");
                        locale = new Locale(split[0], split[1]);
                        settingsFragment.activity.settings.desiredLocaleLanguage = split[0];
                        settingsFragment.activity.settings.desiredLocaleCountry = split[1];
                    } else {
                        locale = new Locale(settingsFragment.languageCodes[languageIndex]);
                        settingsFragment.activity.settings.desiredLocaleLanguage = settingsFragment.languageCodes[languageIndex];
                        settingsFragment.activity.settings.desiredLocaleCountry = null;
                    }
                    // The new locale becomes the JVM default and is written into the application
                    // resources' configuration, so later resource lookups use it.
                    Locale.setDefault(locale);
                    Configuration configuration = new Configuration();
                    configuration.locale = locale;
                    settingsFragment.activity.getApplicationContext().getResources().updateConfiguration(configuration, null);
                    return;
                }
                return;
        }
    }

    /**
     * No kind reacts when the selection is cleared.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.kind) {
        }
    }
}
