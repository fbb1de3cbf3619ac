package app.ui2;

import android.widget.CompoundButton;

/**
 * Serves three toggles chosen by action: 0 is mayhem, 1 is the FFA Classic rules' "don't ask
 * again", and any other value is the finding-groups warning. Each writes the checked state
 * straight into settings and is ignored while detached.
 */
public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final ServerSelectFragment fragment;

    public SettingToggleListener(ServerSelectFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (action) {
            case 0: {
                if (fragment.activity == null)
                    return;

                fragment.activity.settings.mayhem = b;
                return;
            }
            case 1: {
                if (fragment.activity == null)
                    return;

                fragment.activity.settings.dontShowFFAClassicRules = b;
                return;
            }
            default: {
                if (fragment.activity == null)
                    return;

                fragment.activity.settings.dontShowFindingGroupsWarning = b;
                return;
            }
        }
    }
}
