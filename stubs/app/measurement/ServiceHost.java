// Stand-in for the measurement SDK's service host, which owns the scheduler.
package app.measurement;

public class ServiceHost {
    public Scheduler scheduler;

    public static void checkInitialized(Object component) {
        if (component == null)
            throw new IllegalStateException("Component not created");
    }
}
