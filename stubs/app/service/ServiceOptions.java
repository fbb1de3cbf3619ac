// Stand-in for Play services' service-client options.
package app.service;

public class ServiceOptions {
}
