// Stand-in for the Mobile Ads SDK's client singleton.
package app.ads.client;

import app.ads.util.ClientUtil;

public final class AdClient {
    public static final AdClient INSTANCE = new AdClient();
    public final ClientUtil util = new ClientUtil();
}
