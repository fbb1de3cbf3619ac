// Stand-in for the datatransport Priority of an event stream.
package encoding;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
