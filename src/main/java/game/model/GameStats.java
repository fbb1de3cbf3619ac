/*
 * One player's statistics for one match: reset at match start, copied, and serialized to and from
 * the project's data streams. The stream constructor and write must keep exactly the same field
 * order and types. Enums travel as one-byte ordinals, and uniquePlayers as a short count followed
 * by each Upgrade's short code. The seasonal counters, highestScore, damageHealed, polygon counts,
 * timesTeleported and the trailing booleans are not part of the stream format and carry over only
 * through the copy constructor. TotalStats.add folds a finished instance into running totals.
 */
package game.model;

import app.net.protocol.ExtendedDataInputStream;
import app.net.protocol.ExtendedDataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public final class GameStats{
    public boolean finished;

    public int id;
    public GameMode mode;
    public boolean ranked;
    public Visibility visibility;
    public String name;
    public long duration = 0;
    public long startTime = 0,endTime = 0;
    /**
     * Each true flag adds one to the matching count in TotalStats.add.
     */
    public boolean won = false,topScorer = false,survived = false;

    public int kills,deaths,assists,captures,goals,powerUpsUsed,damageDealt,
    damageTaken,shotsFired,shotsHit,pickups,respawns,streak;
    /**
     * TotalStats sums these per game; longestDuration there uses startTime and endTime, not
     * duration.
     */
    public long timeAlive,timeMoving,timeIdle,timeInZone,timeAirborne,timeBoosting;

    public double distanceTraveled,energyUsed,energyGained;

    public int maxLevel;

    public int xpGained,coinsGained;

    /**
     * Holds Upgrade objects, because write casts each element to Upgrade; adding the same one
     * twice keeps a single entry.
     */
    public HashSet uniquePlayers = new HashSet();

    /** Seasonal items eaten this game, one counter per ParticleKind (the stats.db column names). */
    public int pumpkinsEaten, snowflakesEaten, leavesEaten, presentsEaten, beadsEaten, eggsEaten, dropsEaten,
            nebulasEaten, candiesEaten, sunsEaten, moonsEaten, notesEaten;
    /**
     * TotalStats keeps the maximum of this value, not the sum.
     */
    public int highestScore;
    public double damageHealed;
    /** Polygon objects destroyed and teleports taken this game. */
    public int trianglesDestroyed, squaresDestroyed, pentagonsDestroyed, hexagonsDestroyed, timesTeleported;
    /** bonusClaimed: the daily-quest reward was paid; killed: the player got a non-solo kill. */
    public boolean bonusClaimed, killed, tagged, ready;
    public long lastEventTime;

    /**
     * Leaves mode, visibility and name null, and write dereferences all three, so call reset or
     * assign them before writing.
     */
    public GameStats(){

    }

    /**
     * Reads fields in exactly the order write emits them; moving or retyping a field on either
     * side shifts every later field.
     */
    public GameStats(ExtendedDataInputStream stream)throws IOException{
        id = stream.readInt();
        // The byte indexes MODES directly, so a negative or out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        mode = GameMode.MODES[stream.readByte()];
        ranked = stream.readBoolean();
        visibility = Visibility.VISIBILITIES[stream.readByte()];
        name = stream.readUTF();

        duration = stream.readLong();

        kills = stream.readInt();
        deaths = stream.readInt();
        assists = stream.readInt();
        captures = stream.readInt();
        goals = stream.readInt();
        powerUpsUsed = stream.readInt();

        damageDealt = stream.readInt();
        damageTaken = stream.readInt();
        shotsFired = stream.readInt();
        shotsHit = stream.readInt();
        pickups = stream.readInt();
        respawns = stream.readInt();

        timeAlive = stream.readLong();
        timeMoving = stream.readLong();
        timeIdle = stream.readLong();
        timeInZone = stream.readLong();
        timeAirborne = stream.readLong();
        timeBoosting = stream.readLong();

        distanceTraveled = stream.readDouble();
        energyUsed = stream.readDouble();
        energyGained = stream.readDouble();

        streak = stream.readInt();
        maxLevel = stream.readInt();

        // Written after streak and maxLevel, not next to duration; this order must match write.
        startTime = stream.readLong();
        endTime = stream.readLong();

        xpGained = stream.readInt();
        coinsGained = stream.readInt();

        won = stream.readBoolean();
        topScorer = stream.readBoolean();
        survived = stream.readBoolean();

        finished = stream.readBoolean();

        // The count is a signed short, so a set of more than 32767 entries, written by writeShort
        // as its low 16 bits, reads back negative and loads nothing. Example: 40000 entries read
        // back as -25536.
        short d = stream.readShort();

        for(int i = 0;i < d;i++){
            // Each code is looked up in Upgrade.BY_CODE, so the set gets whatever that map returns
            // for the code.
            uniquePlayers.add(Upgrade.BY_CODE.get(stream.readShort()));
        }
    }

    /**
     * Zeroes every counter and reuses the existing uniquePlayers set; tagged, ready and
     * lastEventTime keep their values.
     */
    public void reset(
	        int id,
	        GameMode mode,
	        Visibility visibility,
	        String name,
	        boolean ranked
	) {
	    this.id = id;
	    this.mode = mode;
	    this.ranked = ranked;
	    this.visibility = visibility;
	    this.name = name;
	
	    this.duration = 0;
	
	    this.kills = 0;
	    this.deaths = 0;
	    this.assists = 0;
	    this.captures = 0;
	    this.goals = 0;
	    this.powerUpsUsed = 0;
	    this.damageDealt = 0;
	    this.damageTaken = 0;
	    this.shotsFired = 0;
	    this.shotsHit = 0;
	    this.pickups = 0;
	    this.respawns = 0;
	    this.streak = 0;
	    this.timeAlive = 0;
	    this.timeMoving = 0;
	    this.timeIdle = 0;
	    this.timeInZone = 0;
	    this.timeAirborne = 0;
	    this.timeBoosting = 0;
	    this.distanceTraveled = 0;
	    this.energyUsed = 0;
	    this.energyGained = 0;
	    this.maxLevel = 0;
	    this.startTime = 0;
	    this.endTime = 0;
	    this.xpGained = 0;
	    this.coinsGained = 0;
	    this.won = false;
	    this.topScorer = false;
	    this.survived = false;
	    this.finished = false;
	    this.pumpkinsEaten = this.snowflakesEaten = this.leavesEaten = this.presentsEaten = this.beadsEaten = 0;
	    this.eggsEaten = this.dropsEaten = this.nebulasEaten = this.candiesEaten = this.sunsEaten = 0;
	    this.moonsEaten = this.notesEaten = this.highestScore = 0;
	    this.damageHealed = 0;
	    this.trianglesDestroyed = this.squaresDestroyed = this.pentagonsDestroyed = this.hexagonsDestroyed = 0;
	    this.timesTeleported = 0;
	    this.bonusClaimed = this.killed = false;
	    this.uniquePlayers.clear();
	}

    /**
     * mode, visibility and name must be non-null. Ordinals are written as single bytes, which the
     * stream constructor uses directly as array indexes.
     */
    public void write(
	        ExtendedDataOutputStream stream
	) throws IOException {
	
	    stream.writeInt(id);
	    stream.writeByte(mode.ordinal());
	    stream.writeBoolean(ranked);
	    stream.writeByte(visibility.ordinal());
	    stream.writeUTF(name);
	
	    stream.writeLong(duration);
	
	    stream.writeInt(kills);
	    stream.writeInt(deaths);
	    stream.writeInt(assists);
	    stream.writeInt(captures);
	    stream.writeInt(goals);
	    stream.writeInt(powerUpsUsed);
	
	    stream.writeInt(damageDealt);
	    stream.writeInt(damageTaken);
	    stream.writeInt(shotsFired);
	    stream.writeInt(shotsHit);
	    stream.writeInt(pickups);
	    stream.writeInt(respawns);
	
	    stream.writeLong(timeAlive);
	    stream.writeLong(timeMoving);
	    stream.writeLong(timeIdle);
	    stream.writeLong(timeInZone);
	    stream.writeLong(timeAirborne);
	    stream.writeLong(timeBoosting);
	
	    stream.writeDouble(distanceTraveled);
	    stream.writeDouble(energyUsed);
	    stream.writeDouble(energyGained);

	    stream.writeInt(streak);
	    stream.writeInt(maxLevel);
	    stream.writeLong(startTime);
	    stream.writeLong(endTime);
	    stream.writeInt(xpGained);
	    stream.writeInt(coinsGained);
	
	    stream.writeBoolean(won);
	    stream.writeBoolean(topScorer);
	    stream.writeBoolean(survived);
	
	    stream.writeBoolean(finished);
	
	    HashSet uniquePlayers = this.uniquePlayers;
	    stream.writeShort(uniquePlayers.size());
	
	    // Any element that is not an Upgrade makes the cast throw ClassCastException partway
	    // through the stream.
	    for(Object o : uniquePlayers){
	        Upgrade u = (Upgrade)o;
	
	        stream.writeShort(u.code);
	    }
	}

    /**
     * Copies every field except lastEventTime, including those the stream format leaves out. new
     * String(s.name) requires s.name to be non-null.
     */
    public GameStats(GameStats s){
        id = s.id;
        mode = s.mode;
        ranked = s.ranked;
        visibility = s.visibility;
        name = new String(s.name);

        duration = s.duration;

        kills = s.kills;
        deaths = s.deaths;
        assists = s.assists;
        captures = s.captures;
        goals = s.goals;
        powerUpsUsed = s.powerUpsUsed;

        damageDealt = s.damageDealt;
        damageTaken = s.damageTaken;
        shotsFired = s.shotsFired;
        shotsHit = s.shotsHit;
        pickups = s.pickups;
        respawns = s.respawns;

        timeAlive = s.timeAlive;
        timeMoving = s.timeMoving;
        timeIdle = s.timeIdle;
        timeInZone = s.timeInZone;
        timeAirborne = s.timeAirborne;
        timeBoosting = s.timeBoosting;

        distanceTraveled = s.distanceTraveled;
        energyUsed = s.energyUsed;
        energyGained = s.energyGained;

        streak = s.streak;

        maxLevel = s.maxLevel;

        startTime = s.startTime;
        endTime = s.endTime;

        won = s.won;
        topScorer = s.topScorer;
        survived = s.survived;

        xpGained = s.xpGained;
        coinsGained = s.coinsGained;

        finished = s.finished;

        pumpkinsEaten = s.pumpkinsEaten;
        snowflakesEaten = s.snowflakesEaten;
        leavesEaten = s.leavesEaten;
        presentsEaten = s.presentsEaten;
        beadsEaten = s.beadsEaten;
        eggsEaten = s.eggsEaten;
        dropsEaten = s.dropsEaten;
        nebulasEaten = s.nebulasEaten;
        candiesEaten = s.candiesEaten;
        sunsEaten = s.sunsEaten;
        moonsEaten = s.moonsEaten;
        notesEaten = s.notesEaten;
        highestScore = s.highestScore;
        damageHealed = s.damageHealed;
        trianglesDestroyed = s.trianglesDestroyed;
        squaresDestroyed = s.squaresDestroyed;
        pentagonsDestroyed = s.pentagonsDestroyed;
        hexagonsDestroyed = s.hexagonsDestroyed;
        timesTeleported = s.timesTeleported;
        bonusClaimed = s.bonusClaimed;
        killed = s.killed;
        tagged = s.tagged;
        ready = s.ready;

        // A new set with the same elements, so later adds or clears on either copy do not affect
        // the other.
        uniquePlayers = new HashSet(s.uniquePlayers);
    }
}
