/*
 * Running totals of GameStats across games, with a stream format and copy support. add folds one
 * game in: most counters are summed, maxLevel, longestDuration and highestScore keep maximums,
 * games counts calls, and wins, topScorers and survivals count true flags. uniquePlayers becomes
 * the union of all added sets. write and the stream constructor must mirror each other's order.
 * This format differs from GameStats: mode may be -1, a null name is written as "", several time
 * fields are ints, and dirty comes last. The seasonal, polygon, teleport, arena, clan-war,
 * lastUpdated and code fields are left out. copyFrom with null resets instead of copying.
 */
package game.model;

import app.net.protocol.ExtendedDataInputStream;
import app.net.protocol.ExtendedDataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public final class TotalStats{

    public GameMode mode;
    /**
     * Written and read by the stream methods, but not set by add, reset or copyFrom.
     */
    public String name;

    /**
     * Sum of GameStats.duration over all added games.
     */
    public long totalTime;

    public int kills,deaths,assists,captures,goals,powerUpsUsed;

    public int damageDealt,damageTaken,shotsFired,shotsHit,pickups,respawns,streak;
    /**
     * ints here, although GameStats holds these as longs; write and the stream constructor use
     * 4-byte ints for them.
     */
    public int timeAlive,timeMoving,timeIdle,timeInZone,timeAirborne;
    public long timeBoosting;

    public double distanceTraveled,energyUsed,energyGained;

    public int maxLevel;
    /**
     * games goes up by exactly one per add call, whatever the game's contents.
     */
    public int games,wins,topScorers,survivals;

    /**
     * Maximum of endTime - startTime over added games. Example: start 1000 and end 61000 give
     * 60000, which replaces a stored 45000.
     */
    public long longestDuration;

    /**
     * Final, so reset and copyFrom clear and refill it rather than replacing it.
     */
    public final HashSet uniquePlayers = new HashSet();
    /**
     * Volatile, so a write from one thread is seen by readers on others. reset clears it, copyFrom
     * copies it and the stream format carries it; add does not change it.
     */
    public volatile boolean dirty = false;
    public int xpGained,coinsGained;
    /** Seasonal items eaten, one counter per ParticleKind (the stats.db column names). */
    public int pumpkinsEaten,snowflakesEaten,leavesEaten,presentsEaten,beadsEaten,eggsEaten,dropsEaten,
            nebulasEaten,candiesEaten,sunsEaten,moonsEaten,notesEaten;
    public int highestScore;
    public double damageHealed;
    /** Polygon objects destroyed, teleports taken, and arenas and clan wars won. */
    public int trianglesDestroyed,squaresDestroyed,pentagonsDestroyed,hexagonsDestroyed,timesTeleported,arenasWon,cwsWon;
    /** When these totals were last written (stats.db backup check), in ms. */
    public long lastUpdated;
    /** The account's total XP when known (hasCode); TOP_SCORES shows the level it gives. */
    public boolean hasCode;
    /**
     * Neither hasCode nor code is touched by reset, copyFrom, write or the stream constructor.
     */
    public long code;

    /**
     * Leaves mode null, which write encodes as -1.
     */
    public TotalStats(){

    }

    public TotalStats(GameMode mode){
        this.mode = mode;
    }

    /**
     * stats must be non-null. Counters such as kills are summed, while arenasWon, cwsWon,
     * lastUpdated and dirty are left alone.
     */
    public void add(GameStats stats){
        totalTime += stats.duration;

        kills += stats.kills;
        deaths += stats.deaths;
        assists += stats.assists;
        captures += stats.captures;
        goals += stats.goals;
        powerUpsUsed += stats.powerUpsUsed;

        damageDealt += stats.damageDealt;
        damageTaken += stats.damageTaken;
        shotsFired += stats.shotsFired;
        shotsHit += stats.shotsHit;
        pickups += stats.pickups;
        respawns += stats.respawns;

        timeAlive += stats.timeAlive;
        timeMoving += stats.timeMoving;
        timeIdle += stats.timeIdle;
        timeInZone += stats.timeInZone;
        timeAirborne += stats.timeAirborne;
        timeBoosting += stats.timeBoosting;

        distanceTraveled += stats.distanceTraveled;
        energyUsed += stats.energyUsed;
        energyGained += stats.energyGained;

        // Summed across games like the other counters. Example: streaks of 4 and 6 give 10.
        streak += stats.streak;

        // Kept as a maximum. Example: a stored 7 and an incoming 5 keep 7.
        int maxLevel = stats.maxLevel;

        if(maxLevel > this.maxLevel){
            this.maxLevel = maxLevel;
        }

        games += 1;

        long longestDuration = stats.endTime - stats.startTime;

        if(longestDuration > this.longestDuration){
            this.longestDuration = longestDuration;
        }

        if(stats.won){
            wins += 1;
        }

        if(stats.topScorer){
            topScorers += 1;
        }

        if(stats.survived){
            survivals += 1;
        }

        xpGained += stats.xpGained;
        coinsGained += stats.coinsGained;

        pumpkinsEaten += stats.pumpkinsEaten;
        snowflakesEaten += stats.snowflakesEaten;
        leavesEaten += stats.leavesEaten;
        presentsEaten += stats.presentsEaten;
        beadsEaten += stats.beadsEaten;
        eggsEaten += stats.eggsEaten;
        dropsEaten += stats.dropsEaten;
        nebulasEaten += stats.nebulasEaten;
        candiesEaten += stats.candiesEaten;
        sunsEaten += stats.sunsEaten;
        moonsEaten += stats.moonsEaten;
        notesEaten += stats.notesEaten;
        damageHealed += stats.damageHealed;
        trianglesDestroyed += stats.trianglesDestroyed;
        squaresDestroyed += stats.squaresDestroyed;
        pentagonsDestroyed += stats.pentagonsDestroyed;
        hexagonsDestroyed += stats.hexagonsDestroyed;
        timesTeleported += stats.timesTeleported;
        // Also a maximum, not a sum.
        highestScore = Math.max(highestScore, stats.highestScore);

        // Set union, so an Upgrade that appears in several games is counted once.
        uniquePlayers.addAll(stats.uniquePlayers);
    }

    /**
     * Also clears mode, but name, hasCode and code keep their values.
     */
    public void reset(){
        mode = null;
        totalTime = 0;

        kills = 0;
        deaths = 0;
        assists = 0;
        captures = 0;
        goals = 0;
        powerUpsUsed = 0;

        damageDealt = 0;
        damageTaken = 0;
        shotsFired = 0;
        shotsHit = 0;
        pickups = 0;
        respawns = 0;
        streak = 0;
        timeAlive = 0;
        timeMoving = 0;
        timeIdle = 0;
        timeInZone = 0;
        timeAirborne = 0;
        timeBoosting = 0;
        distanceTraveled = 0;
        energyUsed = 0;
        energyGained = 0;
        maxLevel = 0;

        games = 0;
        longestDuration = 0;

        wins = 0;
        topScorers = 0;
        survivals = 0;
        xpGained = 0;
        coinsGained = 0;

        pumpkinsEaten = snowflakesEaten = leavesEaten = presentsEaten = beadsEaten = eggsEaten = 0;
        dropsEaten = nebulasEaten = candiesEaten = sunsEaten = moonsEaten = notesEaten = 0;
        highestScore = 0;
        damageHealed = 0;
        trianglesDestroyed = squaresDestroyed = pentagonsDestroyed = hexagonsDestroyed = 0;
        timesTeleported = arenasWon = cwsWon = 0;
        lastUpdated = 0;

        uniquePlayers.clear();

        dirty = false;
    }

    /**
     * A null source resets these totals instead of throwing. name, hasCode and code are not
     * copied.
     */
    public void copyFrom(TotalStats s){
        if(s == null){
            reset();
            return;
        }

        mode = s.mode;
        totalTime = s.totalTime;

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
        streak = s.streak;
        timeAlive = s.timeAlive;
        timeMoving = s.timeMoving;
        timeIdle = s.timeIdle;
        timeInZone = s.timeInZone;
        timeAirborne = s.timeAirborne;
        timeBoosting = s.timeBoosting;
        distanceTraveled = s.distanceTraveled;
        energyUsed = s.energyUsed;
        energyGained = s.energyGained;
        maxLevel = s.maxLevel;

        games = s.games;
        longestDuration = s.longestDuration;

        wins = s.wins;
        topScorers = s.topScorers;
        survivals = s.survivals;
        xpGained = s.xpGained;
        coinsGained = s.coinsGained;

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
        arenasWon = s.arenasWon;
        cwsWon = s.cwsWon;
        lastUpdated = s.lastUpdated;

        // Clears and then refills the final set, so the elements are shared with s but the set
        // itself is not.
        uniquePlayers.clear();
        uniquePlayers.addAll(s.uniquePlayers);

        dirty = s.dirty;
    }

    /**
     * Field order must match the stream constructor exactly. A missing mode or name is encoded as
     * -1 or "", and the reader turns both back into null.
     */
    public void write(ExtendedDataOutputStream stream)throws IOException{
        GameMode mode = this.mode;

        stream.writeByte(mode == null ? -1 : mode.ordinal());
        String n = name;
        stream.writeUTF(n == null ? "" : n);

        stream.writeLong(totalTime);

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
        stream.writeInt(streak);
        stream.writeInt(timeAlive);
        stream.writeInt(timeMoving);
        stream.writeInt(timeIdle);
        stream.writeInt(timeInZone);
        stream.writeInt(timeAirborne);
        stream.writeLong(timeBoosting);
        stream.writeDouble(distanceTraveled);
        stream.writeDouble(energyUsed);
        stream.writeDouble(energyGained);
        stream.writeInt(maxLevel);

        stream.writeInt(games);
        stream.writeLong(longestDuration);

        stream.writeInt(wins);
        stream.writeInt(topScorers);
        stream.writeInt(survivals);
        stream.writeInt(xpGained);
        stream.writeInt(coinsGained);

        HashSet uniquePlayers = this.uniquePlayers;

        // Written as a short count with the same sign limits as GameStats: more than 32767 entries
        // read back negative, and the read loop then runs zero times.
        stream.writeShort(uniquePlayers.size());

        for(Object o : uniquePlayers){
            stream.writeShort(((Upgrade)o).code);
        }

        // dirty comes last, after the upgrade codes, and the reader expects it there.
        stream.writeBoolean(dirty);
    }

    /**
     * The field initializer has already created uniquePlayers, so copyFrom can clear it. A null
     * argument gives reset values with mode null.
     */
    public TotalStats(TotalStats s){
        copyFrom(s);
    }

    public TotalStats(ExtendedDataInputStream stream)throws IOException{
        byte mode = stream.readByte();

        // -1 marks a missing mode
        if(mode >= 0){
            // Non-negative bytes index MODES directly; a value past the last mode throws.
            this.mode = GameMode.MODES[mode];
        }

        // Because an empty string is read back as null, a name that was "" and a name that was
        // null both load as null.
        String n = name = stream.readUTF();

        if(n.length() == 0){
            name = null;
        }

        totalTime = stream.readLong();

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
        streak = stream.readInt();
        timeAlive = stream.readInt();
        timeMoving = stream.readInt();
        timeIdle = stream.readInt();
        timeInZone = stream.readInt();
        timeAirborne = stream.readInt();
        timeBoosting = stream.readLong();
        distanceTraveled = stream.readDouble();
        energyUsed = stream.readDouble();
        energyGained = stream.readDouble();
        maxLevel = stream.readInt();

        games = stream.readInt();
        longestDuration = stream.readLong();

        wins = stream.readInt();
        topScorers = stream.readInt();
        survivals = stream.readInt();
        xpGained = stream.readInt();
        coinsGained = stream.readInt();

        short d = stream.readShort();

        // Each short code is resolved through Upgrade.BY_CODE, as in GameStats.
        for(int i = 0;i < d;i++){
            uniquePlayers.add(Upgrade.BY_CODE.get(stream.readShort()));
        }

        dirty = stream.readBoolean();
    }
}
