package objects;

import app.net.protocol.ExtendedDataOutputStream;
import game.model.Circle;

import java.io.IOException;

/**
 * A polygon obstacle ("IO") of GameLoop.obstacles. Its state is the shape, or KILLED while it is
 * gone; scale (0..1) is its size on the way in. GAME_UPDATE carries it in 8 bytes (see write).
 */
public final class GameObject extends Circle {
    public final int objectId;
    public ObjectState state;
    /** The shape it respawns as. */
    public final ObjectState shape;
    public float scale;
    public float rotation;
    public float health;

    public GameObject(int objectId, ObjectState state) {
        this.objectId = objectId;
        this.state = this.shape = state;
        this.radius = radiusOf(state);
        this.health = maxHealth();
        this.scale = 1.0F;
    }

    /** Triangle 3, square 4, pentagon 6, hexagon 9 world units. */
    public static float radiusOf(ObjectState state) {
        switch (state) {
            case SQUARE:
                return 4.0F;
            case PENTAGON:
                return 6.0F;
            case HEXAGON:
                return 9.0F;
            default:
                return 3.0F;
        }
    }

    /** Damage it takes to break: 10 per unit of radius. */
    public float maxHealth() {
        return radiusOf(shape) * 10.0F;
    }

    /**
     * id byte (minus 128), a byte with the state in the low 3 bits and scale * 31 in the high 5,
     * then x and y as 24-bit values against worldHalfHeight: the layout GameUpdate.parse reads.
     */
    public void write(ExtendedDataOutputStream out, float worldHalfHeight) throws IOException {
        int scaled = Math.round(Math.max(0.0F, Math.min(1.0F, scale)) * 31.0F);
        out.writeByte(objectId - 128);
        out.writeByte((state.ordinal() & 0x07) | (scaled << 3));
        out.writeNormalizedInt24(x, worldHalfHeight);
        out.writeNormalizedInt24(y, worldHalfHeight);
    }
}
