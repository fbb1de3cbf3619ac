/*
 * Event message holding two byte-sized targets, checked against different limits, then written
 * after the type byte.
 */
package game.messages;

import game.model.PowerUpType;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class ShootMessage extends Message {
    public final byte targetX;
    public final byte targetY;

    public ShootMessage(int targetX, int targetY) {
        super(EventType.SHOOT, 3);
        // The byte cast turns 200 into -56, which then fails the lower bound in isValid.
        this.targetX = (byte) targetX;
        this.targetY = (byte) targetY;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // targetX must lie in 0 to targetCellCount - 1 and targetY in 0 to
        // PowerUpType.TYPES.length - 1; with 10 cells, targetX 10 fails.
        if (this.targetX > targetCellCount - 1) {
            return false;
        }
        if (this.targetX < 0) {
            return false;
        }
        if (this.targetY > PowerUpType.TYPES.length - 1) {
            return false;
        }
        return this.targetY >= 0;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.targetX);
        out.writeByte(this.targetY);
    }
}
