// Stand-in for the measurement SDK's configuration holder.
package app.measurement;

public class Config {
}
