// Stand-in for the datatransport SQLiteEventStore.Function: work on a database or a cursor.
package persistence;

public interface DatabaseFunction {
    Object apply(Object input);
}
