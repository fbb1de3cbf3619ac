// Stand-in for androidx.loader's LoaderManagerImpl.LoaderViewModel: the loaders of one owner,
// by id. The stand-in starts no loaders, so the table stays empty.
package loaders;

import androidx.lifecycle.N_2;

public final class LoaderRegistry extends N_2 {
    public final Table loaders = new Table();

    /** SparseArrayCompat: the first count keys and values are in use. */
    public static final class Table {
        public int count;
        public int[] keys = new int[0];
        public Object[] values = new Object[0];
    }
}
