package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.b_2;
import androidx.activity.result.d;
import androidx.fragment.app.G_2;

/**
 * Stand-in for the activity's androidx.activity.result.ActivityResultRegistry (obfuscated e_2):
 * keeps a request code per registered key, starts requests on its activity and hands results to
 * the registered callbacks.
 */
public final class e_2 {
    /** Request code to key. */
    public final HashMap<Integer, String> b = new HashMap<>();
    /** Key to request code. */
    public final HashMap<String, Integer> c = new HashMap<>();
    /** Keys whose request is in flight. */
    public final ArrayList<String> e = new ArrayList<>();
    /** Key to callback and contract. */
    public final HashMap<String, androidx.activity.result.e_2> f = new HashMap<>();
    /** Parsed results that arrived while no callback was registered. */
    public final HashMap<String, Object> g = new HashMap<>();
    /** Unparsed results that arrived while no callback was registered. */
    public final HashMap<String, ActivityResult> h = new HashMap<>();

    public final Activity activity;
    public final Random random = new Random();

    public e_2(Activity activity) {
        this.activity = activity;
    }

    /** Registers callback under key and returns its launcher; a result kept for key is delivered now. */
    public d register(String key, G_2 contract, b_2 callback) {
        if (!c.containsKey(key)) {
            // The codes stay above 0xFFFF, clear of the small codes that the app uses itself.
            int requestCode = random.nextInt(2147418112) + 65536;
            while (b.containsKey(requestCode)) {
                requestCode = random.nextInt(2147418112) + 65536;
            }
            b.put(requestCode, key);
            c.put(key, requestCode);
        }
        f.put(key, new androidx.activity.result.e_2(callback, contract));
        if (g.containsKey(key)) {
            Object parsed = g.remove(key);
            callback.d(parsed);
        }
        ActivityResult pending = h.remove(key);
        if (pending != null) {
            callback.d(contract.parseResult(pending.p, pending.data));
        }
        return new d(this, key, contract);
    }

    /** Starts the request: permissions through requestPermissions, anything else as an activity for result. */
    public void launch(String key, G_2 contract, Object input) {
        Integer requestCode = c.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract "
                    + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        e.add(key);
        try {
            Intent intent = contract.createIntent(activity, input);
            if (G_2.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                activity.requestPermissions(intent.getStringArrayExtra(G_2.EXTRA_PERMISSIONS), requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException ex) {
            e.remove(key);
            throw ex;
        }
    }

    /** dispatchResult: false when requestCode is not one of this registry's codes. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        String key = b.get(requestCode);
        if (key == null) {
            return false;
        }
        androidx.activity.result.e_2 entry = f.get(key);
        if (entry != null && entry.a != null && e.contains(key)) {
            entry.a.d(entry.b.parseResult(resultCode, data));
            e.remove(key);
        } else {
            g.remove(key);
            h.put(key, new ActivityResult(resultCode, data));
        }
        return true;
    }
}
