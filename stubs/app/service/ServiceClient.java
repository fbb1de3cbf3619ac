// Stand-in for Play services' GmsClient: a client bound to a Play services service. Play services
// are not available here, so it never connects.
package app.service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.parcel.ApiFeature;
import app.settings.ClientSettings;

public abstract class ServiceClient {
    public final Context context;
    public final int serviceId;

    public ServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.serviceId = serviceId;
    }

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract ApiFeature[] getBubbles();

    public abstract Bundle getRequestExtras();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean isServiceEnabled();
}
