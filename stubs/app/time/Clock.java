// Stand-in for Google Play services' Clock.
package app.time;

public interface Clock {
}
