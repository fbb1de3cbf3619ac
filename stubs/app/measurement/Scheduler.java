// Stand-in for the measurement SDK's worker-thread scheduler.
package app.measurement;

public class Scheduler {
    /** The worker thread; null until the scheduler runs. */
    public Thread worker;

    public void checkOnThread() {
        if (Thread.currentThread() != worker)
            throw new IllegalStateException("Call expected from worker thread");
    }
}
