/*
 * A player's circle hitbox holding team, health, energy, speed, score, per-life counters, eight
 * byte slots and a status message. initPlayer calls init and then fixes the radius at 3.6, sets
 * every slot to -1 and creates a fresh BlobStatusMessage for the team. addCollisionsTo reports
 * that message instead of the inherited collision list.
 */
package game.model;

import game.messages.BlobStatusMessage;
import java.util.List;

public final class Player2 extends Circle{

    public int team;
    public float health;
    public float energy;
    public float speed;
    public short score;

    /**
     * Per-life counters zeroed by Player's constructor. ticks above 0 (spawn protection) and armor
     * above 0 both keep a hit from taking health.
     */
    public int armor, ammo, fuel, grenades, jumps, boosts, ticks, ammoJuice;

    public byte slotA;
    public byte slotB;
    public byte slotC;
    public byte slotD;
    public byte slotE;
    public byte slotF;
    public byte slotG;
    public byte slotH;
    public BlobStatusMessage sprite;
    public Player primaryWeapon,secondaryWeapon;

    @Override
    public final void addCollisionsTo(List list){
        BlobStatusMessage sprite = this.sprite;

        // sprite must be set, so initPlayer has to run first; a blobStatus of zero adds nothing.
        if(sprite.blobStatus != 0){
            list.add(sprite);
        }
    }

    public final void initPlayer(float x,float y,int team){
        init(x,y,0);

        this.team = team;

        radius = 3.6f;

        health = 0;
        energy = 0;
        speed = 0;
        score = 0;

        slotA = -1;
        slotB = -1;
        slotC = -1;
        slotD = -1;

        slotE = -1;
        slotF = -1;
        slotG = -1;
        slotH = -1;

        sprite = new BlobStatusMessage(team,0);
    }
}
