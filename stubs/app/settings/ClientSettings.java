// Stand-in for Play services' ClientSettings.
package app.settings;

public class ClientSettings {
}
