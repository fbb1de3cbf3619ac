// Stand-in for Play services' TaskExecutors: immediate runs a task on the calling thread.
package tasks;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor immediate = Runnable::run;
}
