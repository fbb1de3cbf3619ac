// Stand-in for androidx ActivityResultContract.SynchronousResult: a result that a contract
// knows at launch, which the activity's result registry delivers without starting an activity.
package app.events;

public final class LoginCallback {
    public final Object result;

    public LoginCallback(Object result) {
        this.result = result;
    }
}
