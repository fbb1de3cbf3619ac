/*
 * Builds one-byte event messages for flag and control-point events, where an event code chooses
 * the EventType and only that type's ordinal is written. The code itself is kept in eventCode but
 * never reaches the output, so codes that map to the same type cannot be told apart once written.
 * Validation accepts every code.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class CtfEventMessage extends Message {
    public final int eventCode;

    /**
     * Lets a caller pick type and size directly; eventCode is only stored.
     */
    public CtfEventMessage(EventType type, int size, int eventCode) {
        super(type, size);
        this.eventCode = eventCode;
    }

    public CtfEventMessage(int i) {
        // Size 1 counts the single type byte that write emits.
        this(CtfEventMessage.typeFor(i), 1, i);
    }

    // Maps an event code to its event type.
    private static EventType typeFor(int eventCode) {
        switch (eventCode) {
            case 1:
                return EventType.CTF_FLAG_RETURNED;
            case 2:
                return EventType.CTF_FLAG_STOLEN;
            case 3:
                return EventType.CTF_GAINED;
            case 4:
                return EventType.CTF_SCORE;
            case 6:
                return EventType.DOM_CP_GAINED;
            case 7:
                return EventType.DOM_CP_LOST;
            case 8:
                return EventType.DOM_SCORED;
            // Code 11 maps to UNKNOWN, whose ordinal 0 is the byte written.
            case 11:
                return EventType.UNKNOWN;
            // Any other code, such as 0, 5, 9 or 10, falls to CTF_FLAG_DROPPED; for example codes
            // 0 and 5 are both written as ordinal 6.
            default:
                return EventType.CTF_FLAG_DROPPED;
        }
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // Each branch, including the default and case 10 falling out of the switch, returns true,
        // so targetCellCount plays no part.
        switch (this.eventCode) {
            case 0: {
                return true;
            }
            default: {
                return true;
            }
            case 1: {
                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                return true;
            }
            case 4: {
                return true;
            }
            case 5: {
                return true;
            }
            case 6: {
                return true;
            }
            case 7: {
                return true;
            }
            case 8: {
                return true;
            }
            case 9: {
                return true;
            }
            case 10:
        }
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        // Every branch writes the same type ordinal and nothing else, including the early default
        // and case 10 falling through; e.g. code 4 writes ordinal 3 for CTF_SCORE.
        switch (this.eventCode) {
            case 0: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            default: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 1: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 2: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 3: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 4: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 5: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 6: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 7: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 8: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 9: {
                out.writeByte(this.messageType.ordinal());
                return;
            }
            case 10:
        }
        out.writeByte(this.messageType.ordinal());
    }
}
