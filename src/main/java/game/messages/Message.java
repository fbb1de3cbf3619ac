/*
 * Base of the event messages: each holds its EventType and size, checks itself against a count
 * supplied by the caller, and writes itself to a stream.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public abstract class Message {
    /**
     * values() builds a new array on every call, so this copy is made once and shared.
     */
    public static final EventType[] EVENT_TYPES = EventType.values();
    public final EventType messageType;
    public final int size;

    public Message(EventType messageType, int size) {
        this.messageType = messageType;
        this.size = size;
    }

    public abstract boolean isValid(int targetCellCount);

    public abstract void write(ExtendedDataOutputStream out, float scale) throws IOException;
}
