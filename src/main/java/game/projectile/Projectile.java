/*
 * Base projectile: a circle with a weapon type, motion, team and line endpoints, and a fixed blast
 * radius set by its type. The create method maps a type to its subclass. The read method builds a
 * projectile from the network stream, and write, writeDamaged and writeKilled send the three
 * matching message forms. A full message holds the type byte, network ID, speed, team byte, four
 * coordinates and lifespan. A damaged message stops after speed, and a killed message stops after
 * the ID.
 */
package game.projectile;

import game.model.Circle;
import game.model.Player;


import java.io.IOException;
import java.util.logging.Level;

import logging.AppLog;
import app.net.protocol.ExtendedDataInputStream;
import app.net.protocol.ExtendedDataOutputStream;

public abstract class Projectile extends Circle {

	/** Network ID of this projectile. */
    public short networkId;

    public final WeaponType weaponType;
    
    public boolean alive;
    public Player kind;
    public float speed;
    public float rotation;
    public float age;
    
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float lifeSpan;
    public long spawnTime;
    public long expireTime;
    public byte teamIndex;
    
    public float previousX;
    public float previousY;
    public float cachedAngle;
    
    public Projectile(WeaponType weaponType) {
    	super();
    	this.previousX = 0.0f;
    	this.previousY = 0.0f;
    	this.rotation = 0.0f;
    	this.kind = null;
    	this.teamIndex = -1;
    	// NaN marks the angle as not yet computed; angle() fills it in on first use.
    	this.cachedAngle = Float.NaN;
    	this.weaponType = weaponType;
    	// The blast radius depends only on the type: rocket 30, frozen orb 15, gravity well 10,
    	// sniper shot 5, and every other type 0.
    	switch(weaponType) {
		case ROCKET:
			blastRadius = 30.0f;
			break;
		case FROZEN_ORB:
			blastRadius = 15.0f;
			break;
		case GRAVITY_WELL:
			blastRadius = 10.0f;
			break;
		case SNIPER_SHOT:
			blastRadius = 5.0f;
			break;
		default:
			blastRadius = 0.0f;
			break;
    	}
    }
    
    /**
     * Speed 250 gives power 25.
     */
    public float power() {
    	return speed / 10.0f;
    }
    
    /** Returns an estimate for the size of this projectile. */
    public float computeRadius() { return (float) Math.sqrt(speed) / 3.5f; }
	public final float blastRadius;
    
    public static Projectile create(WeaponType type) {
    	// SNIPER_SHOT and INVALID fall to the default case and become an INVALID preset.
    	switch (type) {
    	case CLUSTER_BOMB:
    		return new PresetProjectile(WeaponType.CLUSTER_BOMB);
    	case DAMAGED:
    		return new PresetProjectile(WeaponType.DAMAGED);
    	case FROZEN_ORB:
    		return new FrozenOrbProjectile();
    	case GRAVITY_WELL:
    		return new GravityWellProjectile();
    	case NORMAL:
    		return new PresetProjectile(WeaponType.NORMAL);
    	case KILLED:
    		return new PresetProjectile(WeaponType.KILLED);
    	case LASER:
    		return new LaserProjectile();
    	case ROCKET:
    		return new PresetProjectile(WeaponType.ROCKET);
    	default:
    		return new PresetProjectile(WeaponType.INVALID);
    	}
    }
    
    public static Projectile read(ExtendedDataInputStream input, float areaSize, long now) {
    	Projectile p = null;
    	try {
    		final byte t = input.readByte();
    		WeaponType wt;
    		// A byte outside the ordinal range, negative ones included, becomes INVALID instead of
    		// an error.
    		if (t >= 0 && t < WeaponType.ALL_TYPES.length) {
    			wt = WeaponType.ALL_TYPES[t];
    		} else {
    			wt = WeaponType.INVALID;
    		}
    		p = create(wt);
    		p.networkId = input.readShort();
    		// A killed message ends after the ID, matching writeKilled.
    		if (wt == WeaponType.KILLED) {
    			return p;
    		}
    		p.speed = input.readNormalizedShort(500);
    		switch (wt) {
    		// A damaged message ends after speed, matching writeDamaged, so position, team and
    		// times keep their defaults.
    		case DAMAGED:
    			break;
    		default:
    			p.teamIndex = input.readByte();
    			p.startX = input.readNormalizedInt24(areaSize);
    			p.startY = input.readNormalizedInt24(areaSize);
        		p.endX = input.readNormalizedInt24(areaSize);
        		p.endY = input.readNormalizedInt24(areaSize);
        		p.lifeSpan = input.readNormalizedByte(10.0f);
        		p.spawnTime = now;
    			// The lifespan is decoded on a scale of 10; a value of 2.5 sets the expiry 2500
    			// after now.
    			p.expireTime = now + (long) (p.lifeSpan * 1000);
    			break;
    		}
    		
    		// some derivative data we need to update right away
    		p.radius = p.computeRadius();
		} catch (IOException e) {
			// A failed read is logged and returns null, so callers must check for null.
			AppLog.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
    	return p;
    }
	
	public final void write(ExtendedDataOutputStream output, float areaSize) {
		try {
			// The type goes out as its ordinal, which read maps back through ALL_TYPES.
			output.writeByte(weaponType.ordinal());
			output.writeShort(networkId);
			output.writeNormalizedShort(speed, 500);
			// The team byte comes from the kind player, so kind must be non-null here.
			output.writeByte(kind.teamIndex);
			output.writeNormalizedInt24(x, areaSize);
			output.writeNormalizedInt24(y, areaSize);
			output.writeNormalizedInt24(endX, areaSize);
			output.writeNormalizedInt24(endY, areaSize);
			output.writeNormalizedByte(lifeSpan, 10);
		} catch (IOException e) {
			// Errors are only logged; the caller is not told that the write failed.
			AppLog.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	//Doesn't include start/end points
	public final void writeDamaged(ExtendedDataOutputStream output) {
		try {
			output.writeByte(WeaponType.DAMAGED.ordinal());
			output.writeShort(networkId);
			output.writeNormalizedShort(speed, 500);
		} catch (IOException e) {
			AppLog.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public final void writeKilled(ExtendedDataOutputStream output) {
		try {
			output.writeByte(WeaponType.KILLED.ordinal());
			output.writeShort(networkId);
		} catch (IOException e) {
			AppLog.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public final float angle() {
		if (Float.isNaN(cachedAngle)) {
			// The angle is computed once, in radians, from start to end; start (0,0) and end (0,5)
			// give about 1.571. Later changes to the endpoints are ignored unless cachedAngle is
			// reset to NaN.
			cachedAngle = (float) Math.atan2(endY - startY, endX - startX);
		}
		return cachedAngle;
	}
}
