// Stand-in for the Mobile Ads SDK's service registry (clock and utilities).
package adservices;

import adutil.AdUtils;

public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    public final Object clock = new Object();
    public final AdUtils util = new AdUtils();
}
