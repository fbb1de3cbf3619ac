package com.google.android.gms.internal.measurement;

import app.builder.ClientBuilder;
import app.client.ClientKey;

/**
 * Merged class: kind picks what an instance is. Kind 8 is the Play services API descriptor of
 * ClientTelemetry (TelemetryApiClient.API): name, client builder and client key. The web-API reply
 * handlers built as (api, target, kind, flag) by AccountApi and the screens are other kinds.
 */
public final class g1_2 {
    public final int kind;
    /** Kind 8: the client builder. */
    public final Object owner;
    /** Kind 8: the client key. */
    public final Object target;
    /** Kind 8: the API name. */
    public final String name;

    public g1_2(String name, ClientBuilder builder, ClientKey key, int kind) {
        this.name = name;
        this.owner = builder;
        this.target = key;
        this.kind = kind;
    }
}
