// Stand-in for the datatransport EventStoreConfig (the SDK's default limits).
package persistence;

public final class EventStoreConfig {
    /** 10 MB of events, 80 KB of payload per row. */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10 * 1024 * 1024L, 80 * 1024);

    public final long maxStorageSizeInBytes;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }
}
