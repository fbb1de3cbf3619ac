// Stand-in for the App Set ID library's storage failure.
package app.dispatch;

public final class Bubble extends Exception {
    public Bubble(String message) {
        super(message);
    }
}
