// Stand-in for the datatransport SynchronizationGuard's critical section.
package sync;

public interface CallbackHolder {
    Object call();
}
