// Stand-in for a library callback that takes an int code (app.ui2.UiRunnable kind 4 posts it);
// nothing here implements it.
package dispatch;

public interface IntDispatcher {
    void dispatch(int code);
}
