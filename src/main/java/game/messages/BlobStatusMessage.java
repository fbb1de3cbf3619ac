/*
 * Event message carrying a blob index and a 16-bit status word, whose bits can be added after
 * construction with addFlags.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class BlobStatusMessage extends Message {
    public final byte blobId;
    public short blobStatus;

    public BlobStatusMessage(int blobId, int status) {
        super(EventType.BLOB_STATUS, 4);
        this.blobId = (byte) blobId;
        this.blobStatus = (short) status;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // blobId is a signed byte, so an id of 200 is stored as -56 and rejected; valid ids are 0
        // to targetCellCount - 1.
        return this.blobId <= targetCellCount - 1 && this.blobId >= 0;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.blobId);
        out.writeShort(this.blobStatus);
    }

    public final void addFlags(short flags) {
        // OR keeps existing bits: status 0x0001 with flags 0x0004 becomes 0x0005.
        this.blobStatus = (short) (flags | this.blobStatus);
    }
}
