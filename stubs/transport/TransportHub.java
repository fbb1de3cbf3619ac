// Stand-in for the datatransport TransportRuntime. There is no upload backend here: a transport
// it makes is only its name, and events sent through it are dropped (relay.Relay.send).
package transport;

import android.content.Context;

import encoding.PayloadFormat;
import transform.ProtoTransformer;

public final class TransportHub {
    private static final TransportHub INSTANCE = new TransportHub();

    public static void initialize(Context context) {
    }

    public static TransportHub getInstance() {
        return INSTANCE;
    }

    /** newFactory(destination): the hub makes the transports itself. */
    public TransportHub newFactory(Object destination) {
        return this;
    }

    /** getTransport. */
    public Object create(String name, PayloadFormat format, ProtoTransformer transformer) {
        return name;
    }
}
