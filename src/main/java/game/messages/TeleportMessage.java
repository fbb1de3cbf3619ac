/*
 * Event message naming a teleport zone, written as a byte after the type byte.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class TeleportMessage extends Message {
    public final byte zoneId;

    public TeleportMessage(int zoneId) {
        super(EventType.TELEPORT, 2);
        this.zoneId = (byte) zoneId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // Zone ids must be 0 to targetCellCount - 1; the byte cast turns 130 into -126, which
        // fails.
        return this.zoneId <= targetCellCount - 1 && this.zoneId >= 0;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.zoneId);
    }
}
