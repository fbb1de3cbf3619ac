package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;

import androidx.activity.result.ActivityResult;

/**
 * Stand-in for the androidx.activity.result.contract.ActivityResultContracts merged into one class
 * (obfuscated G_2); mode picks the contract:
 * 1 RequestMultiplePermissions (String[] in, Map of permission to Boolean out),
 * 2 RequestPermission (String in, Boolean out),
 * 3 StartActivityForResult (Intent in, ActivityResult out).
 */
public final class G_2 {
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    public final int mode;

    public G_2(int mode) {
        this.mode = mode;
    }

    /** The request for input: a permission request intent, or the intent itself for mode 3. */
    public Intent createIntent(Context context, Object input) {
        switch (mode) {
            case 1:
                return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, (String[]) input);
            case 2:
                return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, new String[]{(String) input});
            default:
                return (Intent) input;
        }
    }

    /** The callback's value from a result code and data; a cancelled permission request grants nothing. */
    public Object parseResult(int resultCode, Intent data) {
        switch (mode) {
            case 1: {
                LinkedHashMap<String, Boolean> grants = new LinkedHashMap<>();
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return grants;
                }
                String[] permissions = data.getStringArrayExtra(EXTRA_PERMISSIONS);
                int[] results = data.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
                if (permissions == null || results == null) {
                    return grants;
                }
                for (int i = 0; i < permissions.length && i < results.length; i++) {
                    grants.put(permissions[i], results[i] == 0);
                }
                return grants;
            }
            case 2: {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return false;
                }
                int[] results = data.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
                if (results != null) {
                    for (int r : results) {
                        if (r == 0) {
                            return true;
                        }
                    }
                }
                return false;
            }
            default:
                return new ActivityResult(resultCode, data);
        }
    }
}
