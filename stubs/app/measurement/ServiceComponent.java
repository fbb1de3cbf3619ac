// Stand-in for the measurement SDK's component interface (clock, scheduler, context, monitor, config).
package app.measurement;

import android.content.Context;

import app.time.Clock;

public interface ServiceComponent {
    Clock getClock();

    Scheduler getScheduler();

    Context getContext();

    Monitor getMonitor();

    Config getConfig();
}
