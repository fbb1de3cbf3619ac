// Stand-in for a library callback binder that posts navigation events to its client callback
// (Custom Tabs style; app.ui2.UiRunnable kind 10 runs the post). Nothing here makes one.
package callbacks;

public final class CallbackWrapper {
    /** Told each event. */
    public interface Callback {
        void onEvent(int event);
    }

    public final Callback callback;

    public CallbackWrapper(Callback callback) {
        this.callback = callback;
    }
}
