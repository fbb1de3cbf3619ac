// Stand-in for the datatransport TransportContext (backend, extras, priority of an event stream).
package runtime;

public class TransportContext {
}
