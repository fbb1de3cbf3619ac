// Stand-in for a Mobile Ads SDK result carrying a message.
package app.ads.client;

public class AdResult {
    public String message;
}
