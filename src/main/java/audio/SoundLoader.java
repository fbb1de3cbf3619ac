package audio;

import android.content.Context;
import android.media.SoundPool;

/**
 * Loads one raw sound resource into a SoundPool.
 */
public final class SoundLoader {

    private SoundLoader() {
    }

    /**
     * Starts loading resId into pool with the given priority and returns the pool's sample id,
     * which SoundPool.OnLoadCompleteListener later reports once the sample is ready.
     */
    public static int load(Integer priority, SoundPool pool, Context context, int resId) {
        return pool.load(context, resId, priority);
    }
}
