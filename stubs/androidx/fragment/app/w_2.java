package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.e_2;
import androidx.activity.result.b_2;
import androidx.activity.result.d;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity (obfuscated w_2), written over the
 * platform's android.app.Activity: its fragment manager (b0) wraps the platform's, and activity
 * results and permission results go through its result registry first.
 */
public class w_2 extends Activity {
    /** The activity's result registry (androidx.activity.e_2). */
    public final e_2 registry = new e_2(this);

    private K_2 fragmentManager;

    /** The fragment manager (getSupportFragmentManager); the same object on every call. */
    public final K_2 b0() {
        if (fragmentManager == null) {
            fragmentManager = new K_2(getFragmentManager());
            fragmentManager.t.q = this;
        }
        return fragmentManager;
    }

    /** registerForActivityResult; may be called from the constructor. */
    public final d P(G_2 contract, b_2 callback) {
        return registry.register("activity_rq#" + registry.c.size(), contract, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        b0().E = false;
        b0().F = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        b0().E = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        b0().E = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        b0().F = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!registry.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent().putExtra(G_2.EXTRA_PERMISSIONS, permissions)
                .putExtra(G_2.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        if (!registry.a(requestCode, Activity.RESULT_OK, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
