// Stand-in for the Mobile Ads SDK's AdError.
package aderrors;

public class AdFailure {
    public final int code;
    public final String message;
    public final String domain;

    public AdFailure(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The parcel form passed over binder. */
    public Object toParcel() {
        return this;
    }
}
