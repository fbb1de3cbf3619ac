/*
 * Event message naming an object killed by the local player; isValid accepts any id.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class IoKilledByMeMessage extends Message {
    public final int ioId;

    public IoKilledByMeMessage(int ioId) {
        super(EventType.IO_KILLED_BY_ME, 2);
        this.ioId = ioId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        // The id is shifted down by 128 before writeByte, e.g. id 130 is passed as 2 and id 0 as
        // -128.
        out.writeByte(this.ioId - 128);
    }
}
