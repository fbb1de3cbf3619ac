/*
 * Event message for eaten special objects, writing the type byte, the object type and the object
 * count, each as one byte.
 */
package game.messages;

import game.model.ParticleKind;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class EatSpecialObjectsMessage extends Message {
    public final byte objectCount;
    public byte objectType;

    public EatSpecialObjectsMessage(int objectType, int objectCount) {
        super(EventType.EAT_SPECIAL_OBJECTS, 3);
        this.objectType = (byte) objectType;
        this.objectCount = (byte) objectCount;
    }

    /**
     * isValid never rejects and rewrites objectType in place, so only a call before write puts the
     * clamped value in the output; e.g. -1, or a type equal to ParticleKind.VALUES.length, becomes
     * 4.
     */
    @Override
    public final boolean isValid(int targetCellCount) {
        // out-of-range types fall back to BIGDOT
        if (this.objectType < 0) {
            this.objectType = (byte) 4;
        }
        if (this.objectType >= ParticleKind.VALUES.length) {
            this.objectType = (byte) 4;
        }
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.objectType);
        out.writeByte(this.objectCount);
    }
}
