/*
 * Connects to a remote telemetry service through ServiceClient by supplying the fixed values that
 * base class asks for: the interface descriptor, the start action, a minimum version, a feature
 * list and request extras. When a binder arrives, createServiceInterface turns it into a
 * TelemetryServiceProxy. The options given to the constructor are held in settings and read only
 * by getRequestExtras.
 */
package app.telemetry;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.features.Bubbles;
import app.parcel.ApiFeature;
import app.service.ServiceClient;
import app.service.ServiceOptions;
import app.settings.ClientSettings;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends ServiceClient {
    public final ServiceOptions settings;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, ServiceOptions serviceOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.settings = serviceOptions;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        TelemetryServiceProxy telemetryServiceProxy;
        // A null binder gives a null interface rather than a proxy around nothing.
        if (iBinder == null) {
            telemetryServiceProxy = null;
        } else {
            // queryLocalInterface returns the in-process object for this descriptor when the
            // service lives in the same process, and null otherwise; the descriptor here must
            // match getServiceDescriptor.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                telemetryServiceProxy = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                telemetryServiceProxy = new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 3);
            }
        }
        return telemetryServiceProxy;
    }

    @Override
    public final ApiFeature[] getBubbles() {
        return Bubbles.TELEMETRY;
    }

    @Override
    public final Bundle getRequestExtras() {
        // null check on the options
        this.settings.getClass();
        // A new, empty Bundle is returned on each call; nothing from the options is copied into
        // it.
        return new Bundle();
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean isServiceEnabled() {
        return true;
    }
}
