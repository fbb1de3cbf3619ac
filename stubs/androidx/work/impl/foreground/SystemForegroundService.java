// Stand-in for WorkManager's SystemForegroundService: the service that shows foreground work's
// notifications.
package androidx.work.impl.foreground;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SystemForegroundService extends Service {
    /** The notification manager, set in onCreate. */
    public NotificationManager t;

    @Override
    public void onCreate() {
        super.onCreate();
        t = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
