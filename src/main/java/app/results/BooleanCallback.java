package app.results;

import androidx.activity.result.b_2;

import app.ui2.AvatarFragment;

/**
 * Receives a yes/no activity result (a permission request); mode picks the owner. Mode 2: the
 * AvatarFragment's gallery permission; when granted, the image picker opens.
 */
public final class BooleanCallback implements b_2 {
    public final Object owner;
    public final int mode;

    public BooleanCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void d(Object result) {
        if (mode == 2 && Boolean.TRUE.equals(result)) {
            AvatarFragment fragment = (AvatarFragment) owner;
            if (fragment.activity != null)
                fragment.launchImagePicker();
        }
    }
}
