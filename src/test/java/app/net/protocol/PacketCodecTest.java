/*
 * Writes one value of each field kind into a single buffer, then reads them back in the same
 * order, checking the total byte count and that each value returns within one step of its range.
 */
package app.net.protocol;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The packet body codec: what ExtendedDataOutputStream writes, ExtendedDataInputStream reads back. */
public class PacketCodecTest {

    @Test
    public void bodyRoundTripsFieldByField() throws Exception {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        out.writeByte(PacketType.GAME_UPDATE.ordinal());
        out.writeInt24(0x7F123456);
        out.writeInt24(-1);
        out.writeNormalizedByte(5f, 10f);
        out.writeNormalizedShort(2.5f, 10f);
        out.writeNormalizedInt24(0.75f, 1f);
        out.writeUTF("Blob 7");
        out.writeFloat(14f);
        // The expected sum is 25: a type byte, two 3-byte ints, normalized values of 1, 2 and 3
        // bytes, a 2-byte length before the six characters of "Blob 7", and a 4-byte float.
        byte[] wire = out.bytes.toByteArray();
        assertEquals(1 + 3 + 3 + 1 + 2 + 3 + 2 + 6 + 4, wire.length);

        ExtendedDataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(wire));
        assertEquals(PacketType.GAME_UPDATE, PacketType.VALUES[in.readUnsignedByte()]);
        // Only the low 24 bits are kept, and they are read back unsigned, so 0x7F123456 returns
        // 0x123456 and -1 returns 0xFFFFFF.
        assertEquals(0x123456, in.readInt24());
        assertEquals(0xFFFFFF, in.readInt24());
        // The tolerance 10/255 is one step when 0..10 is packed into a byte.
        assertEquals(5f, in.readNormalizedByte(10f), 10f / 255);
        assertEquals(2.5f, in.readNormalizedShort(10f), 10f / 65535);
        assertEquals(0.75f, in.readNormalizedInt24(1f), 1e-6f);
        assertEquals("Blob 7", in.readUTF());
        assertEquals(14f, in.readFloat(), 0f);
        // Nothing is left over, so the reader consumed exactly the bytes the writer produced.
        assertEquals(0, in.available());
    }
}
