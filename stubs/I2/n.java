// Stand-in for Firebase's component event bus; no events are published here.
package I2;

public final class n implements Q2.c {
    /** The data-collection event type. */
    public final Object c = "DataCollectionDefaultChange";

    /** subscribe handler to events of type. */
    public void a(Object type, Object handler) {
    }
}
