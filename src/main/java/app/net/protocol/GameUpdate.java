/*
 * Builds and reads the game state update packet. encodeEntries appends fixed-size records for nine
 * counted groups, followed by three projectile lists, to one of four reusable writers. When the
 * next record would push a packet past 1436 bytes, it closes that packet and opens another.
 * startPacket opens each packet with placeholder count bytes, and createHeader patches the counts
 * in before the bytes are taken. parse reads the same layout back: a prefix, five packed count
 * bytes, the groups in the order A, D, E, B, F, G, H, I, C, then projectile records until the
 * bytes run out. The group count fields are shared: startPacket zeroes them, the encode loops
 * raise them, createHeader packs them and parse overwrites them.
 */
package app.net.protocol;

import logging.Logs;
import com.google.android.gms.internal.ads.D2_2;

import game.messages.AchievementEarnedMessage;
import game.messages.BhResetMessage;
import game.messages.BlobStatusMessage;
import game.messages.ArenaRankAchievedMessage;
import game.messages.CtfEventMessage;
import game.messages.DetonationMessage;
import game.messages.DqCompletedMessage;
import game.messages.DqProgressMessage;
import game.messages.DqSetMessage;
import game.messages.EatSpecialObjectsMessage;
import game.messages.FlagResetMessage;
import game.messages.IoKilledByMeMessage;
import game.messages.IoResetMessage;
import game.messages.LevelUpMessage;
import game.messages.Message;
import game.messages.PlayerDeathMessage;
import game.messages.PlayerKilledByMeMessage;
import game.messages.PlayerResetMessage;
import game.messages.PuResetMessage;
import game.messages.ShootMessage;
import game.messages.SoSetMessage;
import game.messages.TeleportMessage;
import game.messages.XpGainedMessage;
import game.messages.XpSetMessage;
import game.model.Config;
import game.model.Entity;
import game.model.Particle;
import game.model.ParticleKind;
import game.model.Pickup;
import game.model.Player;
import game.model.PowerUp;
import game.model.PowerUpType;
import game.model.Roamer;
import game.model.Segment;
import game.model.Shot;
import game.model.WeaponType;
import game.projectile.Projectile;
import logging.AppLog;
import objects.GameObject;
import objects.ObjectState;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Game update packet; its elements are stored in groups whose sizes are packed into the header.
 */
public final class GameUpdate extends Packet {
    /**
     * First byte of the parsed data. It stays -1 until a parse reaches it.
     */
    public byte version = -1;
    /**
     * World half height, read as a float. Every int24 coordinate in parse is decoded against it,
     * mirroring the worldHalfHeight that encodeEntries normalizes with.
     */
    public float scale = 0;
    /**
     * Read with readByte, so a flags byte above 127 comes back as a negative int.
     */
    public int flags;
    /**
     * 24-bit tick, written from currentTick by startPacket.
     */
    public int tick;
    /**
     * Group A holds roamer records: the court kind byte and a position.
     */
    public byte[] groupAKinds;
    public float[] groupAX,
                   groupAY;
    /**
     * Group B holds pickup records: the court kind, a position, the radius (in Z) and the
     * spawnTime fraction (in Angle). A pickup without a court reads back with id -1.
     */
    public byte[] groupBIds;
    public float[] groupBX,
                   groupBY,
                   groupBZ,
                   groupBAngle;
    /**
     * Group D holds particle records: the variant byte in the ids and the kind ordinal in the
     * flags.
     */
    public byte[] groupDIds;
    public byte[] groupDFlags;
    public float[] groupDX,
                   groupDY;
    /**
     * Group E holds shot records: the team in the ids, the owner ordinal in the flags, and a
     * radius scaled against 28.
     */
    public byte[] groupEIds;
    public byte[] groupEFlags;
    public float[] groupEX,
                   groupEY,
                   groupERadius;
    /**
     * Group F holds player records. Index is the team index, flags is the flag count, effects is
     * the class, ids is the level and tint is the score byte.
     */
    public byte[] groupFIndex;
    public byte[] groupFFlags;
    public WeaponType[] groupFEffects;
    public int[] groupFIds;
    public float[] groupFScale;
    public byte[] groupFTint;
    public float[] groupFX,
                   groupFY,
                   groupFAngle;
    /**
     * Group G holds powerup records: the level byte in the ids, the type and the state.
     */
    public byte[] groupGIds;
    public byte[] groupGTypes, groupGFlags;
    public float[] groupGX,
                   groupGY;
    /**
     * Group H holds segment records. HX and HY carry the first end point, while HW and HH carry x2
     * and y2, the second end point.
     */
    public byte[] groupHIds;
    public float[] groupHX,
                   groupHY, groupHW, groupHH;
    public short[] groupIIds;
    public ObjectState[] groupIObjects;
    public float[] groupIX, groupIY, groupIBrightness;
    public byte groupACount = 0,
                groupBCount = 0,
                groupCCount = 0,
                groupDCount = 0,
                groupECount = 0,
                groupFCount = 0,
                groupGCount = 0,
                groupHCount = 0;
    public short groupICount = 0;
    /**
     * Decoded events of group C, one per counted entry.
     */
    public Message[] components;
    /**
     * Projectile records read after all counted groups. The list is created only when such bytes
     * remain.
     */
    public ArrayList extras;

    /**
     * The writer of the packet being filled, picked from writers by startPacket.
     */
    public ExtendedDataOutputStream writer;
    /**
     * A fixed pool of four output streams, one per packet that a single encodeEntries call can
     * produce.
     */
    public final ArrayList writers;
    /**
     * Index of writer in writers. It is reset to -1 at the start of each encodeEntries call.
     */
    public int writerIndex;

    public GameUpdate() {
        super(PacketType.GAME_UPDATE);

        this.writers = new ArrayList(2);
        this.writerIndex = 0;
        // Four writers means at most four packets per encode call, since startPacket takes the
        // next one each time a packet opens.
        for (int i = 0; i < 4; i++) {
            this.writers.add(new ExtendedDataOutputStream());
        }
    }

    /**
     * Parses the packet into this object.
     *
     * @param packet    The packet to parse
     */
    @Override
    public final boolean parse(RawPacket packet, long timestamp) {
        // Any read failure, including running out of bytes, lands in the catch and returns false.
        // Fields assigned before the failure keep their values from this partial parse.
        try {
            ExtendedDataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
            byte index;

            // The prefix is the first byte, the float scale, the flags byte and the 24-bit tick,
            // in that fixed order before the count bytes.
            this.version = in.readByte();
            this.scale = in.readFloat();
            this.flags = in.readByte();
            this.tick = in.readInt24();

            // Each count byte packs two groups. For example, 0x43 gives F = 0x43 & 0x1F = 3 and A
            // = (0x43 & 0xE0) >>> 5 = 2. Masking after the byte widens to int drops the sign
            // extension, so the shift yields 0 to 7.
            index = in.readByte();
            this.groupFCount = (byte) (index & 0x1F);
            this.groupACount = (byte) ((index & 0xE0) >>> 5);

            // This byte splits evenly: D takes the low nibble and E the high nibble, so each
            // ranges from 0 to 15.
            index = in.readByte();
            this.groupDCount = (byte) (index & 0xF);
            this.groupECount = (byte) ((index & 0xF0) >>> 4);

            index = in.readByte();
            this.groupCCount = (byte) (index & 0x1F);
            this.groupBCount = (byte) ((index & 0xE0) >>> 5);

            index = in.readByte();
            this.groupGCount = (byte) (index & 0x1F);
            this.groupHCount = (byte) ((index & 0xE0) >>> 5);

            // The object count is stored minus 128 so that 0 to 255 fits a signed byte. A stored
            // 72 reads back as 200, and a stored -128 reads back as 0.
            this.groupICount = (short) (in.readByte() + 128);

            // Groups carry no lengths of their own, so they must be read in exactly the order
            // encodeEntries writes them. Arrays are rebuilt only when a group is present; an empty
            // group leaves any earlier arrays in place, so the counts, not the array lengths, tell
            // how many entries are current.
            if (this.groupACount > 0) {
                this.groupAKinds = new byte[this.groupACount];
                this.groupAX = new float[this.groupACount];
                this.groupAY = new float[this.groupACount];
                for (int i = 0; i < this.groupACount; i++) {
                    this.groupAKinds[i] = in.readByte();
                    this.groupAX[i] = in.readNormalizedInt24(this.scale);
                    this.groupAY[i] = in.readNormalizedInt24(this.scale);
                }
            }
            if (this.groupDCount > 0) {
                this.groupDIds = new byte[this.groupDCount];
                this.groupDFlags = new byte[this.groupDCount];
                this.groupDX = new float[this.groupDCount];
                this.groupDY = new float[this.groupDCount];
                for (int i = 0; i < this.groupDCount; i++) {
                    this.groupDIds[i] = in.readByte();
                    this.groupDFlags[i] = in.readByte();
                    this.groupDX[i] = in.readNormalizedInt24(this.scale);
                    this.groupDY[i] = in.readNormalizedInt24(this.scale);
                }
            }
            if (this.groupECount > 0) {
                byte value;
                this.groupEIds = new byte[this.groupECount];
                this.groupEFlags = new byte[this.groupECount];
                this.groupEX = new float[this.groupECount];
                this.groupEY = new float[this.groupECount];
                this.groupERadius = new float[this.groupECount];
                for (int i = 0; i < this.groupECount; i++) {
                    // The low two bits are the shot owner ordinal and the upper six bits are the
                    // team, mirroring the shift and mask in encodeEntries.
                    value = in.readByte();
                    this.groupEFlags[i] = (byte) (value & 0x03);
                    this.groupEIds[i] = (byte) ((value & 0xFC) >>> 2);
                    this.groupEX[i] = in.readNormalizedInt24(this.scale);
                    this.groupEY[i] = in.readNormalizedInt24(this.scale);
                    this.groupERadius[i] = in.readNormalizedByte(28.0F);
                }
            }
            if (this.groupBCount > 0) {
                this.groupBIds = new byte[this.groupBCount];
                this.groupBX = new float[this.groupBCount];
                this.groupBY = new float[this.groupBCount];
                this.groupBZ = new float[this.groupBCount];
                this.groupBAngle = new float[this.groupBCount];
                for (int i = 0; i < this.groupBCount; i++) {
                    // Each pickup record is eleven bytes: the court kind, three int24 values (x, y
                    // and radius) and a spawnTime byte scaled to 1.
                    this.groupBIds[i] = in.readByte();
                    this.groupBX[i] = in.readNormalizedInt24(this.scale);
                    this.groupBY[i] = in.readNormalizedInt24(this.scale);
                    this.groupBZ[i] = in.readNormalizedInt24(this.scale);
                    this.groupBAngle[i] = in.readNormalizedByte(1);
                }
            }
            if (this.groupFCount > 0) {
                byte value;
                this.groupFIndex = new byte[this.groupFCount];
                this.groupFFlags = new byte[this.groupFCount];
                this.groupFEffects = new WeaponType[this.groupFCount];
                this.groupFIds = new int[this.groupFCount];
                this.groupFScale = new float[this.groupFCount];
                this.groupFTint = new byte[this.groupFCount];
                this.groupFX = new float[this.groupFCount];
                this.groupFY = new float[this.groupFCount];
                this.groupFAngle = new float[this.groupFCount];
                for (int i = 0; i < this.groupFCount; i++) {
                    // The low five bits carry the team index and the top three carry the flag
                    // count, matching how the player byte is packed on write.
                    value = in.readByte();
                    this.groupFIndex[i] = (byte) (value & 0x1F);
                    this.groupFFlags[i] = (byte) ((value & 0xE0) >>> 5);
                    byte effect = in.readByte();
                    // A class ordinal that is negative or past WeaponType.VALUES throws inside the
                    // lookup and falls back to BASE rather than failing the whole packet.
                    try {
                        this.groupFEffects[i] = WeaponType.VALUES[effect];
                    } catch (Exception e) {
                        this.groupFEffects[i] = WeaponType.BASE;
                    }
                    // The level was written as level - 128, so adding 128 restores a value from 0
                    // to 255. For example, a level of 10 travels as -118.
                    this.groupFIds[i] = in.readByte() + 128;
                    // Energy as a 0..1 fraction, written from body.health / maxEnergy.
                    this.groupFScale[i] = in.readNormalizedByte(1.0F);
                    // The raw score byte from body.score, kept unscaled.
                    this.groupFTint[i] = in.readByte();
                    this.groupFX[i] = in.readNormalizedInt24(this.scale);
                    this.groupFY[i] = in.readNormalizedInt24(this.scale);
                    // One byte covers a full turn of 2π, matching how player.aimAngle is written.
                    this.groupFAngle[i] = in.readNormalizedByte(6.2831855F);
                }
            }
            if (this.groupGCount > 0) {
                byte value;
                this.groupGIds = new byte[this.groupGCount];
                this.groupGTypes = new byte[this.groupGCount];
                this.groupGFlags = new byte[this.groupGCount];
                this.groupGX = new float[this.groupGCount];
                this.groupGY = new float[this.groupGCount];
                for (int i = 0; i < this.groupGCount; i++) {
                    this.groupGIds[i] = in.readByte();
                    // The second byte packs the type in the upper six bits and the state ordinal
                    // in the lower two.
                    value = in.readByte();
                    this.groupGFlags[i] = (byte) (value & 0x03);
                    this.groupGTypes[i] = (byte) ((value & 0xFC) >>> 2);
                    // After the mask the type is 0 to 63 and never negative, so only values past
                    // the end of PowerUpType.TYPES take this branch.
                    if (this.groupGTypes[i] < 0 || this.groupGTypes[i] >= PowerUpType.TYPES.length) {
                        // PowerUpType.SPEED
                        this.groupGTypes[i] = (byte) 7;
                    }
                    this.groupGX[i] = in.readNormalizedInt24(this.scale);
                    this.groupGY[i] = in.readNormalizedInt24(this.scale);
                }
            }
            if (this.groupHCount > 0) {
                this.groupHIds = new byte[this.groupHCount];
                this.groupHX = new float[this.groupHCount];
                this.groupHY = new float[this.groupHCount];
                this.groupHW = new float[this.groupHCount];
                this.groupHH = new float[this.groupHCount];
                for (int i = 0; i < this.groupHCount; i++) {
                    // The segment side byte, followed by two end points as four int24 coordinates.
                    this.groupHIds[i] = in.readByte();
                    this.groupHX[i] = in.readNormalizedInt24(this.scale);
                    this.groupHY[i] = in.readNormalizedInt24(this.scale);
                    this.groupHW[i] = in.readNormalizedInt24(this.scale);
                    this.groupHH[i] = in.readNormalizedInt24(this.scale);
                }
            }
            if (this.groupICount > 0) {
                byte value;
                this.groupIIds = new short[this.groupICount];
                this.groupIObjects = new ObjectState[this.groupICount];
                this.groupIBrightness = new float[this.groupICount];
                this.groupIX = new float[this.groupICount];
                this.groupIY = new float[this.groupICount];
                for (int i = 0; i < this.groupICount; i++) {
                    // Object ids travel minus 128, so adding 128 gives 0 to 255. IoResetMessage
                    // and IoKilledByMeMessage decode their ids the same way.
                    this.groupIIds[i] = (short) (in.readByte() + 128);
                    // The low three bits give the state code and the upper five give brightness
                    // over 31. For example, 0xFA yields state 2 and brightness 31 / 31 = 1.0.
                    value = in.readByte();
                    this.groupIObjects[i] = ObjectState.fromCode((byte) (value & 0x07));
                    this.groupIBrightness[i] = ((value & 0xF8) >>> 3) / 31.0F;
                    this.groupIX[i] = in.readNormalizedInt24(this.scale);
                    this.groupIY[i] = in.readNormalizedInt24(this.scale);
                }
            }
            // Events come last among the counted groups. Each starts with a type byte whose
            // meaning decides how many payload bytes follow.
            if (this.groupCCount > 0) {
                this.components = new Message[this.groupCCount];
                for (int i = 0; i < this.groupCCount; i++) {
                    index = in.readByte();
                    // An out-of-range code is replaced by 0 so that the array lookup cannot throw.
                    if (index < 0 || index >= Message.EVENT_TYPES.length) {
                        index = 0;
                    }
                    // The switch works on the ordinal of the looked-up type. Several event types
                    // carry no payload and map to CtfEventMessage with a fixed code.
                    switch (Message.EVENT_TYPES[index].ordinal()) {
                        case 1:
                            this.components[i] = new PlayerDeathMessage(in.readByte());
                            break;
                        case 3:
                            this.components[i] = new CtfEventMessage(4);
                            break;
                        case 4:
                            this.components[i] = new CtfEventMessage(1);
                            break;
                        case 5:
                            this.components[i] = new CtfEventMessage(2);
                            break;
                        case 6:
                            this.components[i] = new CtfEventMessage(0);
                            break;
                        case 7:
                            this.components[i] = new AchievementEarnedMessage(in.readShort());
                            break;
                        case 8:
                            this.components[i] = new XpGainedMessage(in.readInt24());
                            break;
                        case 9:
                            // Java evaluates arguments left to right, so the long, byte and int
                            // are consumed in that stream order. The same holds for every
                            // multi-read constructor here.
                            this.components[i] = new XpSetMessage(in.readLong(), in.readByte(), in.readInt());
                            break;
                        case 10:
                            this.components[i] = new DqSetMessage(in.readInt(), in.readBoolean());
                            break;
                        case 11:
                            this.components[i] = new DqCompletedMessage(in.readInt());
                            break;
                        case 12:
                            this.components[i] = new DqProgressMessage(in.readShort());
                            break;
                        case 13: {
                            byte type = in.readByte();
                            byte amount = in.readByte();
                            // Only the particle kind is range-checked. The amount byte passes
                            // through as read.
                            if (type < 0 || type >= ParticleKind.VALUES.length) {
                                // ParticleKind.BIGDOT
                                type = (byte) 4;
                            }
                            this.components[i] = new EatSpecialObjectsMessage(type, amount);
                            break;
                        }
                        case 14:
                            this.components[i] = new SoSetMessage(in.readByte(), in.readInt());
                            break;
                        case 15:
                            this.components[i] = new LevelUpMessage(in.readShort());
                            break;
                        case 16:
                            this.components[i] = new ArenaRankAchievedMessage(in.readByte());
                            break;
                        case 17:
                            this.components[i] = new CtfEventMessage(7);
                            break;
                        case 18:
                            this.components[i] = new CtfEventMessage(6);
                            break;
                        case 19:
                            this.components[i] = new CtfEventMessage(8);
                            break;
                        case 20:
                            this.components[i] = new CtfEventMessage(3);
                            break;
                        case 22:
                            this.components[i] = new BlobStatusMessage(in.readByte(), in.readShort());
                            break;
                        case 23:
                            this.components[i] = new TeleportMessage(in.readByte());
                            break;
                        case 24:
                            this.components[i] = new ShootMessage(in.readByte(), in.readByte());
                            break;
                        case 25:
                            this.components[i] = new BhResetMessage(in.readByte());
                            break;
                        case 26:
                            this.components[i] = new FlagResetMessage(in.readByte());
                            break;
                        case 27:
                            this.components[i] = new IoResetMessage(in.readByte() + 128);
                            break;
                        case 28:
                            this.components[i] = new PuResetMessage(in.readByte());
                            break;
                        case 29:
                            this.components[i] = new PlayerResetMessage(in.readByte());
                            break;
                        case 30:
                            this.components[i] = new PlayerKilledByMeMessage(in.readByte());
                            break;
                        case 31:
                            // The detonation position is decoded against scale like any
                            // coordinate. The third value is a radius scaled by
                            // Config.DETONATION_SCALE.
                            this.components[i] = new DetonationMessage(in.readNormalizedInt24(this.scale), in.readNormalizedInt24(this.scale),
                                                      in.readNormalizedByte(Config.DETONATION_SCALE));
                            break;
                        case 34:
                            this.components[i] = new IoKilledByMeMessage(in.readByte() + 128);
                            break;
                        default:
                            // Unknown event: the rest of the stream can't be parsed, fill the remaining slots
                            for (; i < this.components.length; i++) {
                                this.components[i] = new CtfEventMessage(11);
                            }
                            break;
                    }
                }
            }

            // Projectiles have no count in the header. They are read until the stream is empty,
            // which is why encodeEntries writes them after every counted group.
            while (in.available() > 0) {
                if (this.extras == null) {
                    this.extras = new ArrayList();
                }
                this.extras.add(Projectile.read(in, this.scale, timestamp));
            }
        } catch (Exception e) {
            // The failure is logged with the packet type before parse reports false.
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
            return false;
        }

        return true;
    }

    /**
     * Writes all entries, starting a new packet whenever the current one reaches 1436 bytes.
     *
     * @return the finished packets, or null if writing failed
     */
    public final ArrayList encodeEntries(Entity entity, ArrayList bulletHeapSnapshot, ArrayList playerSnapshot, ArrayList projectiles,
                                         ArrayList damagedProjectiles, ArrayList killedProjectiles, ArrayList messages, ArrayList roamerSnapshot,
                                         ArrayList pickups, float worldHalfHeight, List particles, ArrayList powerups, ArrayList segments,
                                         ArrayList gameObjs, int limit, int currentTick, long timestamp, int flags) {
        // Each closed packet is stored as the byte array that createHeader returns, in the order
        // the packets were filled.
        ArrayList<byte[]> packets = new ArrayList(1);
        try {
            // Set to -1 so the first startPacket moves to writer 0. Because only four writers
            // exist, a fifth packet in one call fails inside startPacket, and the catch returns
            // null.
            this.writerIndex = -1;
            // len tracks the bytes in the current packet, header included. Every record adds its
            // fixed size before the 1436-byte check.
            int len = this.startPacket(entity, worldHalfHeight, currentTick, flags);

            // roamerSnapshot, particles, pickups and segments may be null and are then skipped.
            // The shot, player, powerup, object, message and projectile lists are used without a
            // null check.
            if (roamerSnapshot != null) {
                boolean skip = false;
                int roamerIndex = 0,
                    roamerCount = roamerSnapshot.size();
                // Each pass fills the current packet from roamerIndex onward. Take 10 roamers with
                // len at 1415: three fit (bringing len to 1436), the fourth breaks, the count
                // drops to 7, a new packet opens, and the next pass writes the remaining seven.
                do {
                    int offset = roamerIndex;
                    while (offset < roamerSnapshot.size()) {
                        // A roamer record is seven bytes: the court kind byte plus two int24
                        // coordinates.
                        if (len + 7 > 1436) {
                            break;
                        }
                        // Seven is the most that three header bits can hold. Reaching it with
                        // roamers left drops the rest of this group for the call instead of
                        // opening another packet, and encoding moves on to the next group.
                        if (this.groupACount >= 7) {
                            AppLog.log(Level.WARNING, String.format("GUM FLs %d/7 GID %d", roamerSnapshot.size(), limit));
                            skip = true;
                            break;
                        }
                        Roamer roamer = (Roamer) roamerSnapshot.get(offset);
                        this.writer.writeByte(roamer.court.kind);
                        this.writer.writeNormalizedInt24(roamer.x, worldHalfHeight);
                        this.writer.writeNormalizedInt24(roamer.y, worldHalfHeight);
                        this.groupACount = (byte) (this.groupACount + 1);
                        offset++;
                        len += 7;
                    }
                    if (skip) break;
                    // startPacket zeroed groupACount, so it counts only this packet's roamers, and
                    // adding it steps past exactly those just written.
                    roamerIndex += this.groupACount;
                    roamerCount -= this.groupACount;
                    if (roamerCount > 0) {
                        // createHeader must run before startPacket, because startPacket zeroes the
                        // counts and switches to another writer.
                        packets.add(this.createHeader(entity));
                        len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                    }
                } while (roamerCount > 0);
            }

            if (particles != null) {
                boolean skip = false;
                int particleIndex = 0,
                    particleCount = particles.size();
                do {
                    int offset = particleIndex;
                    while (offset < particles.size()) {
                        // A particle record is eight bytes: variant, kind ordinal and two int24
                        // coordinates. Four header bits cap the count at 15 per packet.
                        if (len + 8 > 1436) {
                            break;
                        }
                        if (this.groupDCount >= 15) {
                            AppLog.log(Level.WARNING, String.format("GUM SOs %d/15 GID %d", particles.size(), limit));
                            skip = true;
                            break;
                        }
                        Particle particle = (Particle) particles.get(offset);
                        this.writer.writeByte(particle.the_variant);
                        this.writer.writeByte(particle.the_kind.ordinal());
                        this.writer.writeNormalizedInt24(particle.x, worldHalfHeight);
                        this.writer.writeNormalizedInt24(particle.y, worldHalfHeight);
                        this.groupDCount = (byte) (this.groupDCount + 1);
                        offset++;
                        len += 8;
                    }
                    if (skip) break;
                    particleIndex += this.groupDCount;
                    particleCount -= this.groupDCount;
                    if (particleCount > 0) {
                        packets.add(this.createHeader(entity));
                        len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                    }
                } while (particleCount > 0);
            }

            boolean skipShots = false;
            int shotIndex = 0,
                shotCount = bulletHeapSnapshot.size();
            // Unlike the earlier groups, shots are filtered. Those whose team parity equals the
            // timestamp parity are left out of this call and leave shotCount at once. With
            // timestamp 4 and teams 0, 1, 2 and 3, teams 0 and 2 are skipped and teams 1 and 3 are
            // written.
            do {
                // Index after the skipped and written shots of this packet
                int nextIndex = shotIndex;
                while (shotIndex < bulletHeapSnapshot.size()) {
                    Shot shot = (Shot) bulletHeapSnapshot.get(shotIndex);
                    if ((shot.team % 2) == (timestamp % 2L)) {
                        nextIndex++;
                        shotCount--;
                        shotIndex++;
                        continue;
                    }
                    // A shot record is eight bytes: the packed team and owner byte, two int24
                    // coordinates and the radius byte.
                    if (len + 8 > 1436) {
                        break;
                    }
                    if (this.groupECount >= 15) {
                        AppLog.log(Level.WARNING, String.format("GUM BHs %d/15 GID %d", bulletHeapSnapshot.size(), limit));
                        skipShots = true;
                        break;
                    }
                    // The team fills the upper six bits and the owner ordinal the lower two,
                    // matching how parse splits groupEIds and groupEFlags. A team above 63 loses
                    // its high bits in the cast.
                    this.writer.writeByte((byte) (((byte)(shot.team << 2) & 0xFC) | ((byte)shot.owner.ordinal() & 0x03))); //=TP- TTTT TTOO
                    this.writer.writeNormalizedInt24(shot.x, worldHalfHeight);
                    this.writer.writeNormalizedInt24(shot.y, worldHalfHeight);
                    this.writer.writeNormalizedByte(shot.radius, 28.0F);
                    this.groupECount = (byte) (this.groupECount + 1);
                    len += 8;
                    shotIndex++;
                }
                if (skipShots) break;
                // nextIndex counts the shots skipped from this packet's start, so adding the
                // written count lands on the first shot not yet handled. For example, starting at
                // 0 with 2 skipped and 3 written gives 5.
                shotIndex = nextIndex + this.groupECount;
                shotCount -= this.groupECount;
                if (shotCount > 0) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
            } while (shotCount > 0);

            if (pickups != null) {
                boolean skip = false;
                int pickupIndex = 0,
                    pickupCount = pickups.size();
                do {
                    int offset = pickupIndex;
                    while (offset < pickups.size()) {
                        // A pickup record is eleven bytes: the court kind, three int24 values and
                        // the spawnTime byte.
                        if (len + 11 > 1436) {
                            break;
                        }
                        if (this.groupBCount >= 7) {
                            AppLog.log(Level.WARNING, String.format("GUM CPs %d/7 GID %d", pickups.size(), limit));
                            skip = true;
                            break;
                        }
                        Pickup pickup = (Pickup) pickups.get(offset);
                        // 0xFF marks a pickup without a court, and parse reads it back as -1.
                        this.writer.writeByte(pickup.court == null ? 0xFF : pickup.court.kind);
                        this.writer.writeNormalizedInt24(pickup.x, worldHalfHeight);
                        this.writer.writeNormalizedInt24(pickup.y, worldHalfHeight);
                        // The radius is scaled like a coordinate, while spawnTime is sent as a
                        // fraction of 1.0 in one byte.
                        this.writer.writeNormalizedInt24(pickup.radius, worldHalfHeight);
                        this.writer.writeNormalizedByte(pickup.spawnTime, 1.0F);
                        this.groupBCount = (byte) (this.groupBCount + 1);
                        offset++;
                        len += 11;
                    }
                    if (skip) break;
                    pickupIndex += this.groupBCount;
                    pickupCount -= this.groupBCount;
                    if (pickupCount > 0) {
                        packets.add(this.createHeader(entity));
                        len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                    }
                } while (pickupCount > 0);
            }

            boolean skipPlayers = false;
            int playerIndex = 0,
                playerCount = playerSnapshot.size();
            do {
                int offset = playerIndex;
                while (offset < playerSnapshot.size()) {
                    Player player = (Player) playerSnapshot.get(offset);
                    // A player record is twelve bytes: five single bytes, two int24 coordinates
                    // and the aim byte. Five header bits allow 31 per packet.
                    if (len + 12 > 1436) {
                        break;
                    }
                    if (this.groupFCount >= 31) {   // players: 31
                        AppLog.log(Level.WARNING, String.format("GUM PLs ?/31 GID %d", limit));
                        skipPlayers = true;
                        break;
                    }
                    // The flag count takes the top three bits, so counts above 7 lose their high
                    // bits. The team index keeps the low five bits.
                    this.writer.writeByte((byte) (((byte)(player.flagCount << 5) & 0xE0) | (player.teamIndex & 0x1F)));
                    this.writer.writeByte(player.playerClass.ordinal());
                    // Shifting the level down by 128 lets a level from 0 to 255 fit a signed byte.
                    // parse adds the 128 back.
                    this.writer.writeByte((byte) (player.level - 128));
                    // Health over maxEnergy gives the fraction that is scaled into one byte.
                    this.writer.writeNormalizedByte(player.body.health / player.maxEnergy, 1.0F);
                    this.writer.writeByte(player.body.score);
                    this.writer.writeNormalizedInt24(player.body.x, worldHalfHeight);
                    this.writer.writeNormalizedInt24(player.body.y, worldHalfHeight);
                    this.writer.writeNormalizedByte(player.aimAngle, 6.2831855F);
                    this.groupFCount = (byte) (this.groupFCount + 1);
                    offset++;
                    len += 12;
                }
                if (skipPlayers) break;
                playerIndex += this.groupFCount;
                playerCount -= this.groupFCount;
                if (playerCount > 0) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
            } while (playerCount > 0);

            boolean skipPowerups = false;
            int powerupIndex = 0,
                powerupCount = powerups.size();
            do {
                int offset = powerupIndex;
                while (offset < powerups.size()) {
                    // A powerup record is eight bytes: the level byte, the packed type and state
                    // byte, and two int24 coordinates.
                    if (len + 8 > 1436) {
                        break;
                    }
                    if (this.groupGCount >= 31) {   // powerups: 31
                        AppLog.log(Level.WARNING, String.format("GUM PUs %d/31 GID %d", powerups.size(), limit));
                        skipPowerups = true;
                        break;
                    }
                    PowerUp powerup = (PowerUp) powerups.get(offset);
                    this.writer.writeByte(powerup.level);
                    // The type ordinal goes into the upper six bits and the state ordinal into the
                    // lower two. parse maps types past PowerUpType.TYPES to a fixed fallback.
                    this.writer.writeByte((byte) (((byte)(powerup.type.ordinal() << 2) & 0xFC) | ((byte)powerup.state.ordinal() & 0x03)));
                    this.writer.writeNormalizedInt24(powerup.x, worldHalfHeight);
                    this.writer.writeNormalizedInt24(powerup.y, worldHalfHeight);
                    this.groupGCount = (byte) (this.groupGCount + 1);
                    offset++;
                    len += 8;
                }
                if (skipPowerups) break;
                powerupIndex += this.groupGCount;
                powerupCount -= this.groupGCount;
                if (powerupCount > 0) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
            } while (powerupCount > 0);

            if (segments != null) {
                boolean skip = false;
                int segmentIndex = 0,
                    segmentCount = segments.size();
                do {
                    int offset = segmentIndex;
                    while (offset < segments.size()) {
                        // A segment record is thirteen bytes: the side byte plus four int24
                        // coordinates for the two end points. Three header bits allow seven per
                        // packet.
                        if (len + 13 > 1436) {
                            break;
                        }
                        if (this.groupHCount >= 7) {    // ouchy walls: 7
                            AppLog.log(Level.WARNING, String.format("GUM Ws %d/7 GID %d", segments.size(), limit));
                            skip = true;
                            break;
                        }
                        Segment segment = (Segment) segments.get(offset);
                        this.writer.writeByte(segment.side);
                        this.writer.writeNormalizedInt24(segment.x1, worldHalfHeight);
                        this.writer.writeNormalizedInt24(segment.y1, worldHalfHeight);
                        this.writer.writeNormalizedInt24(segment.x2, worldHalfHeight);
                        this.writer.writeNormalizedInt24(segment.y2, worldHalfHeight);
                        this.groupHCount = (byte) (this.groupHCount + 1);
                        offset++;
                        len += 13;
                    }
                    if (skip) break;
                    segmentIndex += this.groupHCount;
                    segmentCount -= this.groupHCount;
                    if (segmentCount > 0) {
                        packets.add(this.createHeader(entity));
                        len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                    }
                } while (segmentCount > 0);
            }

            boolean skipObjects = false;
            int gameObjIndex = 0,
                gameObjsTotalSize = gameObjs.size();
            do {
                // Index after the skipped and written objects of this packet
                int nextIndex = gameObjIndex;
                while (gameObjIndex < gameObjs.size()) {
                    GameObject gameObj = (GameObject) gameObjs.get(gameObjIndex);
                    // Live objects whose id parity matches the timestamp parity are skipped for
                    // this call. KILLED and INVALID objects are written regardless of parity, so
                    // their end states are not held back by the filter.
                    if (gameObj.objectId % 2 == timestamp % 2L && gameObj.state != ObjectState.KILLED && gameObj.state != ObjectState.INVALID) {
                        nextIndex++;
                        gameObjsTotalSize--;
                        gameObjIndex++;
                        continue;
                    }
                    // Eight bytes per object, the size parse reads: the id byte, the state and
                    // brightness byte, and two int24 coordinates.
                    if (len + 8 > 1436) {
                        break;
                    }
                    // 255 is the most the single object count byte can carry once it is stored
                    // minus 128.
                    if (this.groupICount >= 255) {
                        AppLog.log(Level.WARNING, String.format("GUM OBJs %d/255 GID %d", gameObjs.size(), limit));
                        skipObjects = true;
                        break;
                    }
                    gameObj.write(this.writer, worldHalfHeight);
                    len += 8;
                    this.groupICount++;
                    gameObjIndex++;
                }
                if (skipObjects) break;
                // This works like the shot loop: the skipped objects plus the written ones give
                // the index of the first object not yet handled.
                gameObjIndex = nextIndex + this.groupICount;
                gameObjsTotalSize -= this.groupICount;
                if (gameObjsTotalSize > 0) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
            } while (gameObjsTotalSize > 0);

            boolean skipMessages = false;
            int messageIndex = 0,
                messageCount = messages.size();
            do {
                // Messages vary in size, so each one is checked against the 1436-byte cap with its
                // own size, and len grows by that same size.
                for (int offset = messageIndex; offset < messages.size(); offset++) {
                    Message message = (Message) messages.get(offset);
                    if (message.size + len > 1436) {
                        break;
                    }
                    // Five header bits cap events at 31 per packet. Events beyond that are dropped
                    // from this call.
                    if (this.groupCCount >= 31) {   // events: 31
                        AppLog.log(Level.WARNING, String.format("GUM Es %d/31 GID %d", messages.size(), limit));
                        skipMessages = true;
                        break;
                    }
                    message.write(this.writer, worldHalfHeight);
                    len += message.size;
                    this.groupCCount = (byte) (this.groupCCount + 1);
                }
                if (skipMessages) break;
                messageIndex += this.groupCCount;
                messageCount -= this.groupCCount;
                if (messageCount > 0) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
            } while (messageCount > 0);

            // Projectile records carry no header count, so a full packet never drops them. Instead
            // the packet is closed and the record goes into a fresh one. mnProjSize counts records
            // across the whole call.
            int mnProjSize = 0;
            Iterator localIterator = projectiles.iterator();
            while (localIterator.hasNext()) {
                Projectile projectile = (Projectile) localIterator.next();
                // New projectiles take 19 bytes each, damaged ones 5 bytes and killed ones 3
                // bytes.
                if (len + 19 > 1436) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
                projectile.write(this.writer, worldHalfHeight);
                len += 19;
                mnProjSize++;
            }

            localIterator = damagedProjectiles.iterator();
            while (localIterator.hasNext()) {
                Projectile projectile = (Projectile) localIterator.next();
                if (len + 5 > 1436) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
                projectile.writeDamaged(this.writer);
                len += 5;
                mnProjSize++;
            }

            localIterator = killedProjectiles.iterator();
            while (localIterator.hasNext()) {
                Projectile projectile = (Projectile) localIterator.next();
                if (len + 3 > 1436) {
                    packets.add(this.createHeader(entity));
                    len = this.startPacket(entity, worldHalfHeight, currentTick, flags);
                }
                projectile.writeKilled(this.writer);
                len += 3;
                mnProjSize++;
            }
            // A last packet with nothing in it is dropped. Because mnProjSize spans every packet,
            // one projectile written anywhere in the call is enough to keep the last packet even
            // when its own groups are empty.
            if (this.groupFCount <= 0 && this.groupCCount <= 0 && this.groupECount <= 0 && this.groupACount <= 0 && this.groupDCount <= 0
                    && this.groupBCount <= 0 && this.groupGCount <= 0 && this.groupHCount <= 0 && this.groupICount <= 0 && mnProjSize <= 0) {
                return packets;
            }
            packets.add(this.createHeader(entity));
            return packets;
        } catch (Exception e) {
            // On any failure the packets already built are discarded and null is returned.
            Logs.logDetailed("Exception occurred writing data. ", e.toString(), Level.SEVERE, e);
            return null;
        }
    }

    /**
     * Writes the current counts into the five placeholder bytes that startPacket reserved and
     * returns the writer's bytes. It must run before the next startPacket, which zeroes the
     * counts.
     */
    public final byte[] createHeader(Entity entity) {
        // The counts sit one byte later when the version is 23 or higher, because the world half
        // height then travels as a 4-byte float instead of a 3-byte int24.
        int offset = entity.stats.version >= 23 ? 10 : 9;
        byte[] data = this.writer.bytes.toByteArray();

        data[offset] = 0;
        data[offset] = (byte) (data[offset] | (this.groupFCount & 0x1F));
        // Each high-bit count is shifted, cast to byte, then masked. For example, F = 3 and A = 2
        // pack into 0x40 | 3 = 0x43, and A = 7 gives 224, which as a byte is -32 and masks to
        // 0xE0.
        data[offset] = (byte) (data[offset] | (((byte)(this.groupACount << 5)) & 0xE0));
        offset++;

        data[offset] = 0;
        data[offset] = (byte) (data[offset] | (this.groupDCount & 0xF));
        data[offset] = (byte) (data[offset] | (((byte)(this.groupECount << 4)) & 0xF0));
        offset++;

        data[offset] = 0;
        data[offset] = (byte) (data[offset] | (this.groupCCount & 0x1F));
        data[offset] = (byte) (data[offset] | (((byte)(this.groupBCount << 5)) & 0xE0));
        offset++;

        data[offset] = 0;
        data[offset] = (byte) (data[offset] | (this.groupGCount & 0x1F));
        data[offset] = (byte) (data[offset] | (((byte)(this.groupHCount << 5)) & 0xE0));
        offset++;

        // The object count is stored minus 128, so 200 becomes 72. This is the inverse of the +
        // 128 in parse.
        data[offset] = (byte) (this.groupICount - 128);

        return data;
    }

    /**
     * Starts a new packet and writes the start of the data.
     *
     * @return the length of the packet header
     * @throws IOException if writing fails
     */
    public final int startPacket(Entity entity, float worldHalfHeight, int currentTick, int flags) throws IOException {
        // Each packet takes the next writer in the pool, so a call can open at most four packets.
        this.writerIndex++;
        this.writer = (ExtendedDataOutputStream) this.writers.get(this.writerIndex);
        // All counts start at zero for every packet. The encode loops rely on this when they add a
        // count to their index after each packet.
        this.groupFCount = 0;
        this.groupACount = 0;
        this.groupCCount = 0;
        this.groupECount = 0;
        this.groupDCount = 0;
        this.groupBCount = 0;
        this.groupGCount = 0;
        this.groupHCount = 0;
        this.groupICount = 0;

        Packet.writeHeader(this.writer, PacketType.GAME_UPDATE);
        // The entity's sequence byte is written first and then advanced. When the increment lands
        // on -1 it is bumped to 0, so -1 is never the next value written.
        this.writer.writeByte(entity.kind++);
        if (entity.kind == -1)
            entity.kind++;
        int offset;
        // Newer clients get the world half height as a raw float. Older ones get it scaled against
        // 720 in an int24, one byte shorter.
        if (entity.stats.version >= 23) {
            this.writer.writeFloat(worldHalfHeight);
            offset = 6;
        } else {
            this.writer.writeNormalizedInt24(worldHalfHeight, 720.0F);
            offset = 5;
        }
        this.writer.writeByte(flags);
        this.writer.writeInt24(currentTick);
        // Space for the group counts, filled in by createHeader
        for (int i = 0; i < 5; i++) {
            this.writer.writeByte(0);
        }
        // offset + 9 is 15 or 14, the index just past the five count bytes and the starting value
        // of len in encodeEntries.
        return offset + 9;
    }

}
