// Stand-in for the measurement SDK's log monitor.
package app.measurement;

public class Monitor {
}
