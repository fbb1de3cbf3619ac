// Stand-in for Play services' Feature descriptor.
package app.parcel;

public final class ApiFeature {
    public final String name;

    public ApiFeature(String name) {
        this.name = name;
    }
}
