package game.model;

import app.net.protocol.Endpoint;

public abstract class Entity extends Circle{
    public int team;
    public int slot;
    public byte kind;

    public Endpoint stats;

    public long spawnTime;

    public int owner;

    /** Account id of the player behind this entity; -1 for none (bots and empty slots). */
    public int lives;

    public String label;

    public byte[] payload;

    @Override
    public final void init(float x,float y,float radius){
        super.init(x,y,radius);

        kind = 0;

        owner = -1;

        label = "NULL";

        payload = null;

        slot = 2;
    }

}
