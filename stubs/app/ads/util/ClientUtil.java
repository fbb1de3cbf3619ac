// Stand-in for the Mobile Ads SDK's client utilities.
package app.ads.util;

public final class ClientUtil {
}
