// Stand-in for androidx.loader's AsyncTaskLoader as seen by its load task.
package app.core;

public interface TaskWork {
    /** Starts the loader's pending task. */
    void perform();
}
