// Stand-in for the Mobile Ads SDK's debug-logging state (its lock and enabled flag); never enabled here.
package adlog;

public final class AccountHost {
    public static final Object lock = new Object();
    public static boolean debugLoggingEnabled;
}
