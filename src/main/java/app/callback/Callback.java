package app.callback;

/**
 * Callback holder for a web-API reply; mode picks the reply and the owner's type. Modes, as the
 * callers build them: 13 CheckInFragment (the CheckIn reply, handled by PayloadHandler).
 */
public final class Callback {
    public final Object owner;
    public final int mode;

    public Callback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }
}
