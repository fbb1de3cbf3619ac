// Stand-in for a merged library holder. As a result relay (a ResultReceiver-like holder whose
// listener gets the code and bundle on the main thread) MessageRunnable's relay mode uses it; as
// the Play Billing logger's transport holder (kind 0) and a loader observer (flag =
// mDeliveredData) app.dispatch.Dispatcher uses it.
package relay;

public class Relay {
    public Object listener;
    public int kind;
    /** The datatransport transport (TransportHub.create). */
    public Object transport;
    /** Billing logger: the transport could not be made. Loader observer: data was delivered. */
    public boolean flag;

    public Relay() {
    }

    public Relay(int kind) {
        this.kind = kind;
    }

    /** Sends a log event; the stand-in transport has no backend, so the event is dropped. */
    public void send(Object event) {
    }
}
