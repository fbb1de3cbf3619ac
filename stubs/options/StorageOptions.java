// Stand-in for Play services' GoogleApiAvailabilityLight, passed to the App Set ID client.
package options;

public final class StorageOptions {
    public static final StorageOptions DEFAULT = new StorageOptions();
}
