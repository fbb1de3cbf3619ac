package app.setid;

import app.parcel.ApiFeature;

/**
 * Feature descriptors of the app set id API.
 */
public abstract class AppSetIdApi {

    public static final ApiFeature API = new ApiFeature("app_set_id");

    /**
     * FEATURES holds API as its only entry; list any new descriptor here as well.
     */
    public static final ApiFeature[] FEATURES = {API};
}
