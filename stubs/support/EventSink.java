// Stand-in for a library listener interface that the merged app.dispatch.Dispatcher implements;
// nothing calls it through this type.
package support;

public interface EventSink {
}
