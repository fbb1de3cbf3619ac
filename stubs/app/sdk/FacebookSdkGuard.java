// Stand-in for the Facebook SDK class whose crashes CrashGuard tracks (the key of its guard).
package app.sdk;

public final class FacebookSdkGuard {
    private FacebookSdkGuard() {
    }
}
