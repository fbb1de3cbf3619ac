/*
 * A DataInputStream with extra readers for 24-bit integers and for unsigned fields scaled to
 * floats. Each normalized reader maps the full unsigned range of its width onto [0, max].
 */
package app.net.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExtendedDataInputStream extends DataInputStream {
    public ExtendedDataInputStream(ByteArrayInputStream stream) {
        super((InputStream)stream);
    }

    // Reads an unsigned byte and scales it to the range [0, max].
    public final float readNormalizedByte(float max) throws IOException {
        return 0.0F + (max - 0.0F) * (float)(this.readByte() & 255) / 255.0F;
    }

    /**
     * The three bytes are read big-endian and divided by 16777215 (2^24 - 1), so 00 00 00 gives 0
     * and FF FF FF gives max; 80 00 00 with max 1 gives about 0.5.
     */
    public final float readNormalizedInt24(float max) throws IOException {
        return 0.0F + (max - 0.0F) * (float)((this.readByte() & 255) << 16 | (this.readByte() & 255) << 8 | this.readByte() & 255) / 1.6777215E7F;
    }

    // Reads a big-endian unsigned 24-bit integer.
    public final int readInt24() throws IOException {
        return (this.readByte() & 255) << 16 | (this.readByte() & 255) << 8 | this.readByte() & 255;
    }

    public ExtendedDataInputStream(InputStream stream) {
        super(stream);
    }

    public final float readNormalizedShort(float max) throws IOException {
        // Masking with 0xFFFF reads the short as unsigned, so FFFF gives max rather than a
        // negative value.
        return 0.0F + (max - 0.0F) * (float)(this.readShort() & '\uffff') / 65535.0F;
    }
}
