/*
 * Exposes one shared API descriptor, named ClientTelemetry.API and built once in a static
 * initializer from a client key and a builder, plus a client whose constructor hands all its
 * arguments straight to ApiClient.
 */
package app.telemetry;

import app.api.ApiClient;
import app.api.ApiSettings;
import app.api.SignInOptions;
import app.builder.ClientBuilder;
import app.client.ClientKey;

import android.content.Context;

import com.google.android.gms.internal.measurement.g1_2;

public final class TelemetryApiClient extends ApiClient {
    public static final g1_2 API;

    static {
        ClientKey clientKey = new ClientKey(20);
        ClientBuilder clientBuilder = new ClientBuilder(2);
        API = new g1_2("ClientTelemetry.API", clientBuilder, clientKey, 8);
    }

    public TelemetryApiClient(Context context, g1_2 api, SignInOptions signInOptions, ApiSettings apiSettings) {
        super(context, api, signInOptions, apiSettings);
    }
}
