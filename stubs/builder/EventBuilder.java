// Stand-in for the datatransport EventInternal.Builder.
package builder;

import java.util.Map;

import runtime.EncodedPayload;
import runtime.EventInternal;

public final class EventBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload encodedPayload;
    public long eventMillis;
    public long uptimeMillis;
    public Map<String, String> autoMetadata;

    /**
     * Unlike the library, missing required fields pass unchecked.
     */
    public EventInternal build() {
        return new EventInternal(transportName, code, encodedPayload, eventMillis, uptimeMillis, autoMetadata);
    }
}
