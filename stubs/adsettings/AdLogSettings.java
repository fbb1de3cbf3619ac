// Stand-in for the Mobile Ads SDK's pending debug-logging update (a future); never completes here.
package adsettings;

public final class AdLogSettings {
}
