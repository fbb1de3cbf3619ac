/*
 * A DataOutputStream that always writes into its own in-memory buffer, exposed as bytes so callers
 * can reset it and copy out the finished message; the normalized writers pair with the readers of
 * ExtendedDataInputStream.
 */
package app.net.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExtendedDataOutputStream extends DataOutputStream {
    public final ByteArrayOutputStream bytes;

    public ExtendedDataOutputStream() {
        super(new ByteArrayOutputStream());
        this.bytes = (ByteArrayOutputStream)this.out;
    }

    public final void writeNormalizedByte(float value, float max) throws IOException {
        // This truncates rather than rounds: value 5 with max 10 gives 127.5, written as 127,
        // which reads back as about 4.98. writeByte keeps only the low 8 bits, so values outside
        // [0, max] wrap.
        this.writeByte((int)(0.0F + (value - 0.0F) * 255.0F / (max - 0.0F)));
    }

    public final void writeNormalizedInt24(float value, float max) throws IOException {
        int scaled = (int)(0.0F + (value - 0.0F) * 1.6777215E7F / (max - 0.0F));
        this.writeByte(scaled >>> 16 & 255);
        this.writeByte(scaled >>> 8 & 255);
        this.writeByte(scaled & 255);
    }

    /**
     * Only the low 24 bits are kept: 0x01234567 is written as 23 45 67.
     */
    public final void writeInt24(int value) throws IOException {
        this.writeByte(value >>> 16 & 255);
        this.writeByte(value >>> 8 & 255);
        this.writeByte(value & 255);
    }

    public final void writeNormalizedShort(float value, float max) throws IOException {
        this.writeShort((short)((int)(0.0F + (value - 0.0F) * 65535.0F / (max - 0.0F))));
    }
}
