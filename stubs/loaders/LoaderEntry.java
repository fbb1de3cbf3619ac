// Stand-in for androidx.loader's LoaderManagerImpl.LoaderInfo.
package loaders;

import android.os.Bundle;

import helpers.DataLoader;
import relay.Relay;

public final class LoaderEntry {
    public int id;
    public Bundle args;
    public DataLoader loader;
    /** The observer; its flag is mDeliveredData. */
    public Relay callbacks;
    /** The LiveData value (androidx.lifecycle.y_2.k when none) and the active observer count. */
    public Object e;
    public int c;
}
