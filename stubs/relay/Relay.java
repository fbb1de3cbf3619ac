// Stand-in for a library result relay (a ResultReceiver-like holder whose listener gets the code
// and bundle on the main thread); only MessageRunnable's relay mode uses it.
package relay;

public class Relay {
    public Object listener;
}
