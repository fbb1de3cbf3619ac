package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.util.Random;

import app.ui2.AvatarFragment;
import game.model.Avatar;

/**
 * Background work for a screen; index picks the job. Index 2: the AvatarFragment's "random"
 * button: one of the game's avatar images, chosen at random and decoded off the UI thread, becomes
 * the avatar picture.
 */
public final class IndexedAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    public final Object owner;
    public final int index;

    public IndexedAsyncTask(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        AvatarFragment fragment = (AvatarFragment) owner;
        if (fragment.activity == null)
            return null;
        Avatar avatar = Avatar.ALL[1 + new Random().nextInt(Avatar.ALL.length - 1)];
        int id = fragment.activity.getResources().getIdentifier(avatar.image.toString(), "drawable", fragment.activity.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(fragment.activity.getResources(), id);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        AvatarFragment fragment = (AvatarFragment) owner;
        if (fragment.activity != null && bitmap != null)
            fragment.setAvatarBitmap(bitmap, true);
    }
}
