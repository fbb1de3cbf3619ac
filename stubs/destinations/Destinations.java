// Stand-in for the datatransport CCT destination (CCTDestination.INSTANCE).
package destinations;

public final class Destinations {
    public static final Object standard = new Object();
}
