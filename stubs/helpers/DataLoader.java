// Stand-in for androidx.loader's Loader: the state that LoaderManager.dump prints.
package helpers;

public class DataLoader {
    public int id;
    public Object listener;
    public boolean started, contentChanged, abandoned, reset;
    /** The running and the cancelled load task (AsyncTaskLoader). */
    public Object task, cancellingTask;
}
