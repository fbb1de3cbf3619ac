// Stand-in for the datatransport TransportContext (backend, extras, priority of an event stream).
package runtime;

import encoding.Priority;

public class TransportContext {
    public String backendName;
    public byte[] extras;
    public Priority priority = Priority.DEFAULT;
}
