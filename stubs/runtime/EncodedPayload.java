// Stand-in for the datatransport EncodedPayload: an event's bytes and their encoding.
package runtime;

import encoding.PayloadFormat;

public final class EncodedPayload {
    public final PayloadFormat encoding;
    public final byte[] bytes;

    public EncodedPayload(PayloadFormat encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
