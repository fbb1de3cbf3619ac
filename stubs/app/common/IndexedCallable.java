// Stand-in for androidx.loader's ModernAsyncTask worker, an R8-merged Callable whose int picks the role.
package app.common;

import java.util.concurrent.Callable;

public final class IndexedCallable implements Callable<Object> {
    public final Object owner;
    public final int role;

    public IndexedCallable(Object owner, int role) {
        this.owner = owner;
        this.role = role;
    }

    /** The stand-in loads nothing: the result is null. */
    @Override
    public Object call() {
        return null;
    }
}
