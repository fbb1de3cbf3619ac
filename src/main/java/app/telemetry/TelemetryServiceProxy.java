/*
 * Wraps a service binder by passing the binder, descriptor and int unchanged to its superclass.
 */
package app.telemetry;

import android.os.IBinder;

import com.google.android.gms.internal.ads.T5;

public final class TelemetryServiceProxy extends T5 {
    public TelemetryServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
