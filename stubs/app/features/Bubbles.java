// Stand-in for Play services' feature lists.
package app.features;

import app.parcel.ApiFeature;

public final class Bubbles {
    public static final ApiFeature[] TELEMETRY = {new ApiFeature("CLIENT_TELEMETRY")};
}
