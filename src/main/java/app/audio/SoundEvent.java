package app.audio;

import game.messages.Message;

/**
 * One sound request queued by GameSession.handleEvent for the SoundPlayer thread. sourceX and
 * listenerX are world x positions; scale is the distance at which a sound is fully to one side.
 */
public final class SoundEvent {
    public Message message;
    public float sourceX;
    public float listenerX;
    public float scale;
}
