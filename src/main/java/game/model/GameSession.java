/*
 * Keeps the client-side copy of a networked match: it sends the local player's input to the server
 * and applies the server's packets to the world arrays inherited from GameLoop. updateAi encodes
 * steering and one-shot requests into a throttled CONTROL packet. processQueue parses raw packets
 * from outbox into inbox, then routes each by type to a handler such as applySnapshot, applyFrame
 * or handleSpawnReply. stepPhysics advances per-object timers and the local death, respawn and
 * zoom countdown each tick. World state is guarded by stateLock; applyEvent runs inside that lock,
 * while handleEvent, which posts UI and sound work to the activity, is called after the lock is
 * released.
 */
package game.model;

import logging.Logs;
import app.audio.SoundEvent;
import app.audio.SoundPlayer;
import app.sound.SoundManager;
import app.billing.IntPair;
import logging.AppLog;
import app.tasks.DispatchTask;
import app.ui2.ActivityTask;
import app.ui2.FrameUpdateTask;
import app.ui2.MainActivityTask;
import app.ui2.ToastRunnable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import app.net.protocol.DisconnectPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.GameUpdate;
import app.net.protocol.JoinResponse;
import app.net.protocol.NamedEntryPacket;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.RawPacket;
import app.net.protocol.ResultCode;
import app.net.protocol.ScoresPacket;
import app.net.protocol.StatsResponse;
import app.net.protocol.Transport;
import game.messages.AchievementEarnedMessage;
import game.messages.ArenaRankAchievedMessage;
import game.messages.BhResetMessage;
import game.messages.BlobStatusMessage;
import game.messages.CtfEventMessage;
import game.messages.DetonationMessage;
import game.messages.DqCompletedMessage;
import game.messages.DqProgressMessage;
import game.messages.DqSetMessage;
import game.messages.EventType;
import game.messages.FlagResetMessage;
import game.messages.IoKilledByMeMessage;
import game.messages.IoResetMessage;
import game.messages.LevelUpMessage;
import game.messages.Message;
import game.messages.PlayerDeathMessage;
import game.messages.PlayerKilledByMeMessage;
import game.messages.PlayerResetMessage;
import game.messages.PuResetMessage;
import game.messages.RankChangeMessage;
import game.messages.ShootMessage;
import game.messages.TeleportMessage;
import game.messages.XpGainedMessage;
import game.messages.XpSetMessage;
import objects.GameObject;
import game.quests.BackgroundType;

import software.torrozo.rebellious.application.MainActivity;

/**
 * The client session passes 60 and fixed defaults (untimed, EASY, no seed) to GameLoop; the
 * per-kind object arrays it fills (bodies, pellets, portals, missiles, obstacles and the rest)
 * come from GameLoop.
 */
public final class GameSession extends GameLoop {
    /**
     * Static, so it is shared by every session; each stepPhysics call adds one to it.
     */
    public static final AtomicInteger frameCounter2 = new AtomicInteger(0);
    /**
     * Read into bit 2 of the flags byte on every control packet.
     */
    public boolean boosting;
    /**
     * Monitor held while network handlers and stepPhysics touch the world arrays, localPlayer,
     * timer and the countdown fields.
     */
    public final Object stateLock = new Object();
    public long expiryTime = Long.MAX_VALUE;
    /**
     * Account score: overwritten by an XP_SET event or a spawn reply, and raised by XP gains once
     * statsReady is true.
     */
    public long score = 0L;
    public int level;
    public long experience;
    /**
     * False until an XpSetMessage with a nonnegative total or a spawn reply with a nonnegative
     * timestamp2 supplies totals; until then applyEvent ignores XP gains.
     */
    public boolean statsReady;
    /**
     * Stat upgrade request as a StatType index; each send reads it and resets it to 0.
     */
    public final AtomicInteger pendingStat;
    /**
     * Weapon request as a WeaponType index, read and reset to 0 by each send.
     */
    public final AtomicInteger pendingWeapon;
    /**
     * Consumed by the next send, which sets flag bit 1 and stamps lastRespawnRequest.
     */
    public final AtomicBoolean pendingRespawn;
    /**
     * Set when a snapshot changes worldSize.
     */
    public boolean layoutDirty;
    public boolean statsDirty;
    /** The timestamp of the last scores frame (applyFrame). */
    public int timestamp;
    /**
     * Version of the last snapshot applied; a snapshot carrying the same version is dropped whole.
     * It starts at -1.
     */
    public byte lastVersion;
    /**
     * Control packet counter, kept as a signed byte and advanced once per send.
     */
    public byte sequence;
    /**
     * Player ids of the five leaderboard slots from the scores packet; -1 marks an empty slot.
     */
    public final int[] slotIds;
    public final int[] slotScores;
    /**
     * Starts as a detached placeholder and is replaced by the matching bodies entry when the spawn
     * reply for this connection arrives.
     */
    public Player localPlayer;
    /**
     * Gates updateAi: no control packets go out while this is false.
     */
    public boolean inGame;
    /**
     * -1 means no countdown; after the local player dies it runs from 1 down to 0.
     */
    public float respawnTimer;
    public boolean awaitingSpawn;
    /**
     * Leaderboard id in slot 0, except in soccer during the end phase (see applyFrame).
     */
    public int leaderSlot;
    /**
     * Body index the view follows, taken from each snapshot's flags field.
     */
    public int localSlot;
    public long lastRespawnRequest;
    /**
     * Set from the ids in DqSetMessage and DqCompletedMessage events.
     */
    public BackgroundType background;
    public int progress;
    public boolean shown;
    /**
     * These four flags and bonusCount are copied from the scores packet (isRanked, isPrivate,
     * isLocked, hasBonus, bonusLevel); victory and bonusFlag choose the GAME_OVER result.
     */
    public boolean ranked;
    public boolean victory;
    public boolean defeat;
    public boolean bonusFlag;
    /**
     * Clan names in the player lists show in braces instead of brackets (RosterAdapter).
     */
    public boolean useBraces;
    public int bonusCount;
    /**
     * One Circle is appended per DetonationMessage event.
     */
    public final ArrayList<Circle> effects;
    /**
     * Obstacles whose timers were reset by an IoResetMessage event are appended here.
     */
    public final ArrayList<GameObject> hazards;
    /**
     * Bodies named by player-death events, appended in arrival order.
     */
    public final ArrayList<Player> deadPlayers;
    /**
     * Besides sending, its local port is the request id in every control packet, and its timeout
     * value identifies which spawn reply belongs to this client.
     */
    public final Transport connection;
    /** Never set, so always null; MainActivity.onDestroy clears it along with the client's reference. */
    public GameClient client;
    /** This session's number; GameClient.lobbyState.currentId() gives the current session's. */
    public final int id = ++sessions;
    /**
     * Count of sessions created; each constructor takes the next number, so the first session's id
     * is 1.
     */
    static int sessions;
    public long lastSendTime;
    /**
     * Time of this client's last accepted spawn reply; the respawn countdown cannot start until
     * 1000 ms after it.
     */
    public long spawnTime;
    /**
     * Value of timer at the end of the previous stepPhysics, used to detect a move from the
     * negative end phase back to a positive timer.
     */
    public short previousTimer;
    /**
     * Match timer from TOP_SCORES in seconds: counts down while positive, negative values are the
     * end-of-match phase, and Short.MAX_VALUE means untimed.
     */
    public short timer = Short.MAX_VALUE;
    /** Id of the last GAME_CHAT_MESSAGE applied; a repeat of it is ignored. */
    public long deadlineMillis = Long.MAX_VALUE;
    /** The signed-in player's play window, guarded by statsLock; MainActivity resets it at sign-in. */
    public final Object statsLock = new Object();
    public boolean statsActive;
    public long statsStart;
    public int statsCount;
    public long statsTotal;
    /**
     * Sum of the XP amounts from XpGainedMessage events, added atomically alongside score.
     */
    public final AtomicInteger scoreDelta;

    /**
     * Builds an unspawned session: a placeholder local player, parked portals, empty leaderboard
     * slots and pellets with no position yet. The world arrays come from GameLoop, so they exist
     * before this body runs.
     */
    public GameSession(MainActivity host, Transport connection, GameMode mode, int maxPlayers, Visibility visibility, Size worldSize, String title, int slot, int pelletMode, boolean hasTeams) {
        super(host, 60, mode, maxPlayers, visibility, worldSize, 0L, title, Short.MAX_VALUE, pelletMode, hasTeams, 0, slot, Short.MAX_VALUE, Difficulty.EASY);

        level = 0;
        experience = 0L;
        statsReady = false;
        pendingStat = new AtomicInteger(0);
        pendingWeapon = new AtomicInteger(0);
        pendingRespawn = new AtomicBoolean(false);
        layoutDirty = true;
        statsDirty = true;
        lastVersion = -1;
        sequence = -1;
        slotIds = new int[5];
        slotScores = new int[5];

        this.localPlayer = new Player();
        // Spawning the placeholder at (-1, -1) gives getLocalPlayer a usable object before the
        // server assigns a body.
        localPlayer.spawn(new Endpoint(), -1, -1, 0, 0, GameMode.FFA, Visibility.PUBLIC, 0, 0, false);
        inGame = false;
        respawnTimer = -1;
        awaitingSpawn = false;
        leaderSlot = -1;
        localSlot = -1;
        lastRespawnRequest = 0;
        statsReady = false;
        background = BackgroundType.NONE;
        progress = 0;
        shown = true;
        ranked = false;
        victory = false;
        defeat = false;
        bonusFlag = false;
        bonusCount = 0;
        this.effects = new ArrayList<>();
        this.hazards = new ArrayList<>();
        this.deadPlayers = new ArrayList<>();

        this.connection = connection;

        lastSendTime = 0;
        spawnTime = 0;
        previousTimer = Short.MAX_VALUE;

        scoreDelta = new AtomicInteger(0);

        // Every portal is parked at (-720, -720) in NORMAL mode until a snapshot's group E places
        // it.
        for (int id = 0; id < portals.length; ++id)
            portals[id].configure(id, -720, -720, 0, 0, WarpMode.NORMAL, 14);

        for (byte i = 0; i < slotIds.length; ++i) {
            slotIds[i] = -1;
        }

        // Ids below coinCountFor(worldSize) start as BIGDOT and the rest as COIN; for example, if
        // it returned 3, ids 0 to 2 would be BIGDOT. Position stays (-1, -1) until snapshot group
        // D respawns the pellet.
        for (int id = 0; id < pellets.length; ++id)
            pellets[id].spawn(id < coinCountFor(worldSize) ? ParticleKind.BIGDOT : ParticleKind.COIN, -1, -1, (byte) id, random);
    }

    /**
     * Sends at most one CONTROL packet per 42 ms while inGame. The packet holds the sequence byte,
     * the local player's move and aim values, a flags byte and up to two optional bytes.
     */
    @Override
    public final void updateAi() {
        if (!inGame)
            return;

        final long timeNow = System.currentTimeMillis();

        // For example, after a send at 1000 ms, a call at 1030 returns at once and a call at 1042
        // sends.
        if (timeNow - lastSendTime < 42)
            return;

        // getAndSet clears the request in the same step, so one press is sent in exactly one
        // packet.
        boolean local = pendingRespawn.getAndSet(false);

        if (local)
            lastRespawnRequest = timeNow;

        StatType statType;

        // The index is cast to a byte before lookup; an index outside StatType.VALUES throws, and
        // the catch turns it into INVALID, so no stat byte is written.
        int wantedType = pendingStat.getAndSet(0);

        try {
            statType = StatType.VALUES[(byte)wantedType];
        } catch (Exception ex) {
            statType = StatType.INVALID;
        }

        // An index outside WeaponType.VALUES falls back to WeaponType.BASE rather than INVALID.
        int actualType = pendingWeapon.getAndSet(0);

        WeaponType wType;

        try {
            wType = WeaponType.VALUES[(byte)actualType];
        } catch (Exception ex) {
            wType = WeaponType.BASE;
        }

        final Transport conn = connection;
        final ExtendedDataOutputStream dos = dataOut;
        final int requestId = conn.getLocalPort();

        // Trace: the counter starts at -1, so the first packet carries 0; after 127 it wraps to
        // -128. When it would become -1 ((byte) 255), it is bumped to 0, so -1 is never sent.
        final byte sequenceNumber = (byte)(sequence + 1);
        sequence = sequenceNumber;

        if (sequence == (byte)255)
            ++sequence;

        final byte sentSequence = sequence;

        final float actualAngle = localPlayer.moveAngle;
        final float actualDash = localPlayer.moveSpeed;
        final float actualShield = localPlayer.aimAngle;
        final float actualCooldown = localPlayer.aimPower;

        final boolean actual = boosting;

        byte[] buffer;

        try {
            Packet.writeHeaderWithInt(dos, PacketType.CONTROL, requestId);
            dos.writeByte(sentSequence);
            // Angles are scaled over a full turn (2π) into a short, and speed and power over 1
            // into a byte.
            dos.writeNormalizedShort(actualAngle, (float) Math.PI * 2);
            dos.writeNormalizedByte(actualDash, 1);
            dos.writeNormalizedShort(actualShield, (float) Math.PI * 2);
            dos.writeNormalizedByte(actualCooldown, 1);

            // Bit flags telling the server which optional fields follow.
            byte flags = 0;

            // Bit 1 is a respawn request, 2 boost, 4 means a stat byte follows, 8 means a weapon
            // byte follows. For example, respawn plus stat gives 5. The stat byte is always
            // written before the weapon byte.
            if (local)
                ++flags;

            if (actual)
                flags += 2;

            if (statType != StatType.INVALID )
                flags += 4;

            if (wType != WeaponType.INVALID )
                flags += 8;

            dos.writeByte(flags);

            if (statType != StatType.INVALID )
                dos.writeByte(statType.ordinal());

            if (wType != WeaponType.INVALID )
                dos.writeByte(wType.ordinal());

            buffer = dos.bytes.toByteArray();
        } catch ( Exception e) {
            Logs.logDetailed("Exception occurred writing data. ", e.toString(), Level.SEVERE, e);
            buffer = null;
        }

        conn.send(buffer);

        // Stamped after the send so the 42 ms throttle counts from this packet.
        lastSendTime = timeNow;
    }

    @Override
    public final void render() {
    }

    /**
     * Runs in two passes. First, each raw packet in outbox is parsed by the packet class for its
     * port value; a false parse result drops it and a thrown exception is logged, then it is
     * skipped. Second, every parsed packet in inbox is handled in arrival order.
     */
    @Override
    public final void processQueue(long timeNowMS) {
        RawPacket wrapper;

        while ((wrapper = (RawPacket) outbox.poll()) != null) {

            try {
                final Packet msg = Packet.create(PacketType.VALUES[wrapper.port]);

                if (!msg.parse(wrapper, timeNowMS))
                    continue;

                inbox.add(msg);
            } catch (Exception ex) {
                AppLog.log(Level.SEVERE, "CG: Exception parsing wrapper " + wrapper.port);
            }
        }

        Packet packet;

        while ((packet = (Packet) inbox.poll()) != null) {
            try {
                // Cases are packet type ordinals, with handlers chosen by cast: 7 disconnect, 11
                // spawn reply, 15 player info, 20 scores, 22 snapshot, 83 stats. An exception in a
                // handler is logged and the loop moves on to the next packet.
                switch (packet.type.ordinal()) {
                    case 7 -> {
                        DisconnectPacket disconnect = (DisconnectPacket) packet;
                        // Finds the first body whose lives matches the disconnect's reason; lives
                        // holds the gameId from that player's spawn reply. It stops that body and
                        // clears its slot. If no body matches, only statsDirty changes.
                        synchronized (stateLock) {
                            statsDirty = true;
                            Player p = null;
                            for ( Player c : bodies) {
                                if (c.lives != disconnect.reason)
                                    continue;

                                p = c;
                                break;
                            }
                            if (p != null) {
                                p.isMoving = false;
                                p.slot = -1;
                            }
                        }
                    }
                    case 11 -> handleSpawnReply((JoinResponse) packet);
                    case 15 -> applyPlayerInfo((NamedEntryPacket) packet);
                    case 20 -> applyFrame((ScoresPacket) packet);
                    case 22 -> applySnapshot((GameUpdate) packet);
                    case 83 -> applyStats((StatsResponse) packet);
                    default -> AppLog.log(Level.SEVERE, "CG: Uhandled message " + packet.type);
                }
            } catch (Exception e) {
                AppLog.logException(Level.SEVERE, "Failed to handle message " + packet.type, e);
            }
        }
    }

    /**
     * One simulation tick under stateLock: ticks portals, missiles, obstacles and moving bodies,
     * then runs the local player's death and respawn countdown, the camera zoom, and the
     * end-of-match timer rules.
     */
    @Override
    public final void stepPhysics(float delta, float seconds) {

        synchronized (stateLock) {
            long currentTime = System.currentTimeMillis();

            frameCounter2.incrementAndGet();

            // The current input is copied into the last* fields at the start of every tick.
            localPlayer.lastMoveAngle = localPlayer.moveAngle;
            localPlayer.lastMoveSpeed = localPlayer.moveSpeed;
            localPlayer.lastAimAngle = localPlayer.aimAngle;
            localPlayer.lastAimPower = localPlayer.aimPower;

            for (Shot w : portals)
                w.tick(delta);

            for (PowerUp m : missiles)
                m.tick(delta);

            for (GameObject io : obstacles) {
                // A timer that is positive now and was negative last tick marks a new match after
                // the end phase; the obstacle's timer is then zeroed for that tick instead of
                // ticked.
                if (timer > 0 && previousTimer < 0)
                    io.setTimer(0);
                else
                    io.tick(delta);
            }

            for ( Player p : bodies) {
                if (!p.isMoving)
                    continue;

                // The damage effect counts down by delta and stops at 0; for example, 3 set by a
                // CTF event needs deltas summing to 3.
                if (p.currentDamage > 0) {
                    p.currentDamage -= delta;

                    if (p.currentDamage < 0)
                        p.currentDamage = 0;
                }

                p.tick(delta);

                if (timer > 0 && previousTimer < 0)
                    p.setTimer(0);

                // tick may have stopped the player, and then its position is not copied from the
                // body.
                if (!p.isMoving)
                    continue;

                // Player coordinates follow the body after its tick, so readers of p.x and p.y see
                // the ticked position.
                p.x = p.body.x;
                p.y = p.body.y;
            }

            // Not moving means the local player is dead or not yet spawned. cooldownProgress (3.5
            // while alive) has to drain to 0 before the respawn countdown can start.
            if (!localPlayer.isMoving) {
                if (localPlayer.cooldownProgress > 0)
                    localPlayer.cooldownProgress -= delta;

                if (localPlayer.cooldownProgress <= 0) {
                    localPlayer.cooldownProgress = 0;

                    // The countdown starts only while idle (-1), in game and more than 1000 ms
                    // after the last spawn, so a fresh spawn is not treated as a death.
                    if (respawnTimer == -1 && inGame && currentTime - spawnTime > 1000)
                        respawnTimer = 1;

                    float previousRespawnTimer = respawnTimer;

                    // A countdown that already ended while the match runs drops out of the game,
                    // which stops control packets.
                    if (previousRespawnTimer == 0 && timer > 0)
                        inGame = false;

                    // Trace: at 0.4 with delta 0.1 the timer becomes 0.3, crossing one third, so
                    // the task is posted if awaitingSpawn; the next tick (0.3 to 0.2) does not
                    // cross again, so it does not post twice.
                    if (previousRespawnTimer > 0) {
                        respawnTimer = previousRespawnTimer - delta;

                        // The respawn screen is shown once, when the countdown crosses a third.
                        if (previousRespawnTimer > 0.33333334f && respawnTimer <= 0.33333334f) {
                            MainActivity mainActivity = activity;
                            boolean won = victory;
                            boolean mated = bonusFlag;

                            if (awaitingSpawn)
                                mainActivity.runOnUiThread(new FrameUpdateTask(mainActivity, this, won, mated));
                        }

                        // Clamped at 0, so on a later tick the check above can end inGame.
                        if (respawnTimer < 0)
                            respawnTimer = 0;
                    }
                }
            } else {
                // A moving local player means it is alive, so any countdown is cancelled and the
                // zoom restarts from 0.
                inGame = true;
                respawnTimer = -1;

                localPlayer.setZoom(0);
                awaitingSpawn = false;
            }

            // Zoom rises by delta up to 1 once the cooldown has drained or a spawn is awaited; for
            // example, 0.9 plus 0.2 is clamped to 1. Otherwise it is held at 0.
            if (localPlayer.cooldownProgress == 0 || awaitingSpawn) {
                if (localPlayer.cameraZoom < 1) {
                    localPlayer.cameraZoom += delta;

                    if (localPlayer.cameraZoom > 1)
                        localPlayer.cameraZoom = 1;

                    localPlayer.dirty = true;
                }
            } else
                localPlayer.setZoom(0);

            short currentTimer = timer;

            // While the timer is between -5 and -1, the combo count is cleared on every tick;
            // while it is negative, observers added by snapshots are cleared each tick too.
            if (currentTimer >= -5 && currentTimer <= -1)
                localPlayer.comboCount = 0;

            if (currentTimer < 0)
                observers.clear();

            // Recorded last, so the new-match check above compares against this tick's timer next
            // time.
            previousTimer = timer;
        }
    }

    /**
     * Works out the event's source x and the listener x for positional sound, posts UI work for
     * some event types, then queues a sound. It is called outside stateLock; x is the followed
     * body's x and slot is localSlot, or 0 and -1 when applyFrame raises timer events.
     */
    public final void handleEvent(Message message, float x, int slot) {

        if (!message.isValid(maxPlayers))
            return;

        // Position of the event's source and of the listener, used for positional sound.
        float sourceX;
        float listenerX;

        switch (message.messageType.ordinal()) {
            case 1 -> {
                int id = ((PlayerDeathMessage) message).playerId;

                // A death is placed only when it is the followed slot's own death; any other death
                // returns before its UI or sound.
                if (id < 0 || id >= bodies.length || id != slot)
                    return;

                sourceX = bodies[id].x;
                listenerX = x;
            }
            case 7, 8, 15, 16, 32 -> {
                sourceX = x;
                listenerX = x;
            }
            case 22 -> {
                byte id = ((BlobStatusMessage) message).blobId;

                // Blob status is used only for the followed slot and is placed at that body's
                // physics position.
                if (id != slot)
                    return;

                sourceX = bodies[id].body.x;
                listenerX = x;
            }
            case 23 -> {
                byte id = ((TeleportMessage) message).zoneId;

                if (id < 0 || id >= bodies.length)
                    return;

                sourceX = bodies[id].x;
                listenerX = x;
            }
            case 24 -> {
                byte wId = ((ShootMessage) message).targetX;

                if (wId < 0 || wId >= bodies.length)
                    return;

                sourceX = bodies[wId].x;
                listenerX = x;
            }
            case 30 -> {
                int j = ((PlayerKilledByMeMessage) message).playerId;

                if (j < 0 || j >= bodies.length)
                    return;

                sourceX = bodies[j].x;
                listenerX = x;
            }
            case 31 -> {
                sourceX = ((DetonationMessage) message).detonationX;
                listenerX = x;
            }
            case 34 -> {
                int id = ((IoKilledByMeMessage) message).ioId;

                if (id < 0 || id >= obstacles.length)
                    return;

                sourceX = obstacles[id].x;
                listenerX = x;
            }
            // Event types with no position get source and listener at 0, which places the sound at
            // the listener.
            default -> {
                sourceX = 0;
                listenerX = 0;
            }
        }

        int ordinal = message.messageType.ordinal();

        // Ordinal 7 carries an achievement id, looked up in Upgrade.BY_CODE and posted in a
        // one-item list. Ordinal 11 queues the completed background for the activity's pending
        // runnable.
        if (ordinal == 7) {
            ArrayList<Upgrade> n0 = new ArrayList<>();
            n0.add((Upgrade) Upgrade.BY_CODE.get(Short.valueOf(((AchievementEarnedMessage) message).achievementId)));
            MainActivity achievementActivity = activity;
            achievementActivity.runOnUiThread(new MainActivityTask(achievementActivity, n0, mode, 2));
        } else if (ordinal == 11) {
            BackgroundType dq = BackgroundType.fromId(((DqCompletedMessage) message).dqId);
            MainActivity questActivity = activity;
            questActivity.pendingEvents.add(dq);
            questActivity.runOnUiThread(questActivity.pendingRunnable);
        }

                int idOnline = localPlayer.score;
        final float wH = worldSize;
        MainActivity mainActivity = activity;

        // UI side effects run whether or not sound is allowed; the sound filter below only returns
        // after them.
        if (message.messageType == EventType.PLAYER_KILLED_BY_ME) {
            int id = ((PlayerKilledByMeMessage) message).playerId;

            if (id < 0 || id >= bodies.length)
                return;

            mainActivity.runOnUiThread(new ToastRunnable(mainActivity, bodies[id].label, 1));
        } else if (message.messageType == EventType.XP_SET) {
            mainActivity.runOnUiThread(new DispatchTask(mainActivity, 14, (XpSetMessage) message));
        } else if (message.messageType == EventType.LEVEL_UP) {
            mainActivity.pendingMessages.add((int)((LevelUpMessage)message).level);
            mainActivity.runOnUiThread(mainActivity.pendingRunnable);
        } else if (message.messageType == EventType.ARENA_RANK_ACHIEVED) {
            int rank = ((ArenaRankAchievedMessage) message).rank;

            // Only a first-place arena rank is queued for the UI, with the prize at stake.
            if (rank == 1) {
                // Queues the pair (2, current spinner index) for the pending runnable.
                mainActivity.pendingResults.add(new IntPair(2, mainActivity.pendingSpinnerIndex));
                mainActivity.runOnUiThread(mainActivity.pendingRunnable);
            }
        } else if (message.messageType == EventType.DQ_SET || message.messageType == EventType.DQ_COMPLETED)
            mainActivity.currentGameState.refresh();
        else if (message.messageType == EventType.RANK_CHANGE)
            mainActivity.runOnUiThread(new DispatchTask(mainActivity, 15, (RankChangeMessage)message));
        else if (message.messageType == EventType.GAME_OVER) {
            // Only for a decided match (victory or defeat) that the user is not spectating. The
            // code is 3 with the bonus, else 1 for victory and 2 for defeat; for example, victory
            // with no bonus posts 1.
            if ((defeat || victory) && !mainActivity.gameClient.spectating) {
                int bonus;

                if (bonusFlag)
                    bonus = 3;
                else
                    bonus = victory ? 1 : 2;

                mainActivity.runOnUiThread(new ActivityTask(bonus,1,mainActivity));
            }
        }

        // Sound plays only on screen 11 with sound enabled, while not paused and with no reward
        // pending.
        if (mainActivity.currentScreen != 11 || !mainActivity.settings.soundEnabled || mainActivity.paused || mainActivity.rewardAvailable)
            return;

        SoundManager audioPlayer = mainActivity.audioPlayer;

        // Only event types listed in eventPriorities are queued, with the world size as scale; a
        // stopped listener drops the event.
        if (audioPlayer.eventPriorities.containsKey(message.messageType)) {
            SoundPlayer a_r = audioPlayer.listener;
            SoundEvent t = new SoundEvent();
            t.message = message;
            t.sourceX = sourceX;
            t.listenerX = listenerX;
            t.scale = wH;

            if (!a_r.stopped)
                a_r.queue.add(t);
        }
    }

    /**
     * Applies an event's effect on the model. applySnapshot calls it under stateLock, after
     * handleEvent has already run for the same events. An id out of range for its array returns
     * without any change.
     */
    public final void applyEvent(Message message) {
        if (!message.isValid(maxPlayers))
            return;

        switch (message.messageType.ordinal()) {
            case 1: {
                int themID = ((PlayerDeathMessage) message).playerId;

                if (themID < 0 || themID >= bodies.length)
                    return;

                activatePlayer(bodies[themID]);
                deadPlayers.add(bodies[themID]);
                break;
            }
            // In CTF or soccer this sets the local damage effect that stepPhysics counts down;
            // other modes leave it unchanged.
            case 6:
                if (mode == GameMode.CTF)
                    localPlayer.currentDamage = 3f;
                else if (mode == GameMode.SOCCER)
                    localPlayer.currentDamage = 1.5f;
                break;
            case 8:
                // Gains that arrive before statsReady are dropped rather than added to a total not
                // yet received.
                if (statsReady) {
                    int amount = ((XpGainedMessage) message).xpAmount;
                    scoreDelta.addAndGet(amount);
                    score += amount;
                    statsDirty = true;
                }
                break;
            case 9:
                XpSetMessage xp = (XpSetMessage) message;

                // A negative total is ignored and leaves every stat unchanged.
                if (xp.xpTotal < 0)
                    break;

                score = xp.xpTotal;
                level = xp.xpLevel;
                experience = com.facebook.appevents.i_2.e(xp.xpFlags);
                statsReady = true;
                statsDirty = true;
                break;
            case 10:
                DqSetMessage dqSet = (DqSetMessage) message;
                background = BackgroundType.fromId(dqSet.dqSetId);
                shown = dqSet.dqFlag;
                break;
            case 11:
                background = BackgroundType.fromId(((DqCompletedMessage) message).dqId);
                // A completed target counts as full progress, and the banner is shown again.
                progress = background.target;
                shown = true;
                break;
            case 12:
                progress = ((DqProgressMessage) message).dqProgress;
                break;
            case 25: {
                int warpId = ((BhResetMessage) message).resetValue;

                if (warpId < 0 || warpId >= portals.length)
                    return;

                portals[warpId].setTimer(0);
                break;
            }
            case 26: {
                int flagId = ((FlagResetMessage) message).flagId;

                if (flagId < 0 || flagId >= turrets.length)
                    return;

                turrets[flagId].setTimer(0);
                break;
            }
            case 27: {
                int ioId = ((IoResetMessage) message).ioResetId;

                if (ioId < 0 || ioId >= obstacles.length)
                    return;

                obstacles[ioId].setTimer(0);
                hazards.add(obstacles[ioId]);
                break;
            }
            case 28: {
                int puId = ((PuResetMessage) message).puId;

                if (puId < 0 || puId >= missiles.length)
                    return;

                missiles[puId].setTimer(0);
                break;
            }
            case 29: {
                int playerId = ((PlayerResetMessage) message).playerId;

                if (playerId < 0 || playerId >= bodies.length)
                    return;

                bodies[playerId].setTimer(0);
                break;
            }
            case 30: {
                int playerId = ((PlayerKilledByMeMessage) message).playerId;

                if (playerId < 0 || playerId >= bodies.length)
                    return;

                activatePlayer(bodies[playerId]);
                break;
            }
            // Adds an effect at the detonation point, using its z value as the third Circle
            // argument.
            case 31:
                DetonationMessage dm = (DetonationMessage) message;
                effects.add(new Circle(dm.detonationX, dm.detonationY, dm.detonationZ));
                statsDirty = true;
                break;
            default:
                break;
        }
    }

    /**
     * Zeroes the player's timer. For the local player, when no countdown is running, it also
     * starts the respawn countdown at 1 and sets awaitingSpawn, which lets the respawn screen
     * appear. Death and kill events call it.
     */
    public final void activatePlayer(Player player) {
        player.setTimer(0);

        // A countdown already running is not restarted, so a second death event in the same life
        // changes only the timer.
        if (player != localPlayer || respawnTimer != -1)
            return;

        respawnTimer = 1;

        localPlayer.cooldownProgress = 0;
        awaitingSpawn = true;
    }

    /**
     * packet.timestamp is used as the body index for the name, tint and slot.
     */
    public final void applyPlayerInfo(NamedEntryPacket packet) {
        synchronized (stateLock) {
            Player player = bodies[packet.timestamp];

            player.label = packet.name;
            player.primaryTint = packet.category;
            player.slot = packet.value;

            player.dirty = true;
        }
    }

    /**
     * Applies one world snapshot in three stages: under the lock, the scale and the followed body;
     * outside it, handleEvent for the snapshot's events; under it again, applyEvent and every
     * object group. Derived rank-change and damage events are raised after that lock is released.
     */
    public final void applySnapshot(GameUpdate update) {
        // A repeat of the last version is dropped before any state changes.
        if (update.version == lastVersion)
            return;

        lastVersion = update.version;

        float trackedX;
        Player focused;

        synchronized (stateLock) {
            if (worldSize != update.scale) {
                worldSize = update.scale;
                layoutDirty = true;
            }

            localSlot = update.flags;
            // An out-of-range localSlot, such as -1, makes the placeholder or spawned localPlayer
            // the one followed; its x becomes the listener position.
            focused = localSlot >= 0 && localSlot < maxPlayers ? bodies[localSlot] : null;

            if (focused == null)
                focused = localPlayer;

            trackedX = focused.x;
        }

        // The followed body's score is written outside stateLock.
        focused.score = update.tick;

        // handleEvent runs before applyEvent, so sound placement uses positions from before this
        // snapshot's groups are applied.
        if (update.groupCCount > 0)
            for (int i = 0; i < update.groupCCount; i++)
                handleEvent(update.components[i], trackedX, localSlot);

        boolean notify = false;
        RankChangeMessage rankChange = null;
        synchronized (stateLock) {
            for (int i = 0; i < update.groupCCount; i++)
                applyEvent(update.components[i]);

            for (int j = 0; j < update.groupDCount; j++) {
                byte pelletId = update.groupDIds[j];

                if (pelletId < 0 || pelletId >= pellets.length)
                    continue;

                Particle p = pellets[pelletId];

                ParticleKind type;

                byte typeIndex = update.groupDFlags[j];

                // A kind index outside ParticleKind.VALUES falls back to BIGDOT.
                if (typeIndex < 0 || typeIndex >= ParticleKind.VALUES.length)
                    type = ParticleKind.BIGDOT;
                else
                    type = ParticleKind.VALUES[typeIndex];

                p.spawn(type, update.groupDX[j], update.groupDY[j], pelletId, random);

                p.dirty = true;
            }

            for (int k = 0; k < update.groupACount; ++k) {
                byte courtId = update.groupAKinds[k];

                Roamer f;

                // courtId -1 means the first turret on the border; any other id must be valid for
                // both turrets and walls, and the turret takes the wall with the same index.
                if (courtId == -1) {
                    if (turrets.length == 0)
                        continue;

                    f = turrets[0];
                    f.court = border;
                } else {
                    if (courtId < 0 || courtId >= turrets.length || courtId >= walls.length)
                        continue;

                    f = turrets[courtId];
                    f.court = walls[courtId];
                }

                f.x = update.groupAX[k];
                f.y = update.groupAY[k];

                // Each group sets a shorter timer (0.3, or 0.45 for portals and obstacles) while
                // the local player moves and 0.6 otherwise; the local body itself gets 4.
                if (localPlayer.isMoving)
                    f.setTimer(0.3f);
                else
                    f.setTimer(0.6f);

                f.dirty = true;
            }

            for (int flagIndex = 0; flagIndex < update.groupBCount; flagIndex++) {
                byte flagCourt = update.groupBIds[flagIndex];

                // The pickup is chosen by loop position, not by id; a flagCourt of -1 puts it on
                // the border, and a loop position past spores.length skips the entry.
                if (flagCourt < -1 || flagCourt >= walls.length || flagIndex >= spores.length)
                    continue;

                Pickup io = spores[flagIndex];

                io.court = flagCourt > -1 ? walls[flagCourt] : border;
                io.x = update.groupBX[flagIndex];
                io.y = update.groupBY[flagIndex];
                io.radius = update.groupBZ[flagIndex];
                io.spawnTime = update.groupBAngle[flagIndex];

                if (localPlayer.isMoving)
                    io.setTimer(0.3f);
                else
                    io.setTimer(0.6f);

                io.dirty = true;
            }

            for (int w = 0; w < update.groupECount; w++) {
                byte wId = update.groupEIds[w];

                if (wId < 0 || wId >= portals.length)
                    continue;

                Shot shot = portals[wId];
                shot.owner = WarpMode.modes[update.groupEFlags[w]];
                shot.radius = update.groupERadius[w];
                shot.x = update.groupEX[w];
                shot.y = update.groupEY[w];

                if (localPlayer.isMoving)
                    shot.setTimer(0.45000002f);
                else
                    shot.setTimer(0.6f);

                shot.dirty = true;
            }

            for (int m = 0; m < update.groupGCount; m++) {
                byte mId = update.groupGIds[m];

                if (mId < 0 || mId >= missiles.length)
                    continue;

                PowerUp missile = missiles[mId];
                missile.type = PowerUpType.TYPES[update.groupGTypes[m]];
                missile.state = ActivityState.STATES[update.groupGFlags[m]];
                missile.x = update.groupGX[m];
                missile.y = update.groupGY[m];

                if (localPlayer.isMoving)
                    missile.setTimer(0.3f);
                else
                    missile.setTimer(0.6f);

                missile.dirty = true;
            }

            if (update.extras != null)
                observers.addAll(update.extras);

            for (int k = 0; k < update.groupICount; k++) {
                short ioId = update.groupIIds[k];

                if (ioId < 0 || ioId >= obstacles.length)
                    continue;

                GameObject io = obstacles[ioId];
                io.state = update.groupIObjects[k];
                io.x = update.groupIX[k];
                io.y = update.groupIY[k];
                io.scale = update.groupIBrightness[k];

                if (localPlayer.isMoving)
                    io.setTimer(0.45000002f);
                else
                    io.setTimer(0.6f);

                io.dirty = true;
            }

            for (int e = 0; e < update.groupHCount; e++) {
                byte segmentId = update.groupHIds[e];

                if (segmentId < 0 || segmentId >= asteroids.length)
                    continue;

                Segment w = asteroids[segmentId];

                float newX1 = update.groupHX[e];
                float newY1 = update.groupHY[e];
                float newX2 = update.groupHW[e];
                float newY2 = update.groupHH[e];

                float lhsDeltaX = w.x1 - newX1;
                float lhsDeltaY = w.y1 - newY1;
                float rhsDeltaX = w.x2 - newX2;
                float rhsDeltaY = w.y2 - newY2;

                // Trace: old (0,0)-(10,0) and new (10,0)-(0,0) give lengthOne 200 and lengthTwo 0,
                // so the endpoints are swapped and x1 stays at (0,0).
                float lengthOne = rhsDeltaY * rhsDeltaY + (rhsDeltaX * rhsDeltaX + (lhsDeltaY * lhsDeltaY + lhsDeltaX * lhsDeltaX));

                lhsDeltaX = w.x1 - newX2;
                lhsDeltaY = w.y1 - newY2;
                rhsDeltaX = w.x2 - newX1;
                rhsDeltaY = w.y2 - newY1;

                float lengthTwo = rhsDeltaY * rhsDeltaY + (rhsDeltaX * rhsDeltaX + (lhsDeltaY * lhsDeltaY + lhsDeltaX * lhsDeltaX));

                // Keep the endpoint order that moves the segment the least.
                if (lengthOne < lengthTwo) {
                    w.x1 = newX1;
                    w.y1 = newY1;
                    w.x2 = newX2;
                    w.y2 = newY2;
                } else {
                    w.x1 = newX2;
                    w.y1 = newY2;
                    w.x2 = newX1;
                    w.y2 = newY1;
                }

                if (localPlayer.isMoving)
                    w.setTimer(0.3f);
                else
                    w.setTimer(0.6f);

                w.dirty = true;
            }

            // Every per-player array is read with c, so an id out of range skips only its own entry.
            for (int c = 0; c < update.groupFCount; c++) {
                byte playerId = update.groupFIndex[c];

                if (playerId < 0 || playerId >= bodies.length)
                    continue;

                Player player = bodies[playerId];
                Player2 a = player.body;

                // The local player's aim comes from its own input, so only remote players take the
                // snapshot angle.
                if (player != localPlayer)
                    player.lastAimAngle = update.groupFAngle[c];

                player.playerClass = update.groupFEffects[c];

                // Compared before rank is overwritten, so a change for the local player becomes
                // one RANK_CHANGE event after the lock is released.
                if (player == localPlayer && player.rank != (byte) Math.min(update.groupFIds[c], 127))
                    rankChange = new RankChangeMessage(player.rank, Math.min(update.groupFIds[c], 127));

                player.level = update.groupFIds[c];
                // Levels above 127 clamp to rank 127; the radius is then (25 × 0.5 / 25 + 1) × 3.6
                // = 5.4, while rank 10 gives 4.32 and rank 0 gives 3.6.
                player.rank = (byte) Math.min(player.level, 127);
                // Body size grows with rank, capped at rank 25.
                player.body.radius = (Math.min(player.rank, 25) * 0.5F / 25.0F + 1.0F) * 3.6F;

                player.flagCount = update.groupFFlags[c];
                a.score = (short) update.groupFTint[c];
                a.x = update.groupFX[c];
                a.y = update.groupFY[c];

                float health = update.groupFScale[c];

                // A health drop on a body whose teamIndex equals localSlot raises one DAMAGE_TAKEN
                // event after the lock, however many bodies dropped.
                if (health < a.health && player.teamIndex == localSlot)
                    notify = true;

                a.health = health;

                if (player == localPlayer)
                    player.setTimer(4);
                else if (localPlayer.isMoving)
                    player.setTimer(0.3f);
                else
                    player.setTimer(0.6f);

                player.dirty = true;
                a.dirty = true;
            }

            // Refilled on every snapshot while alive, so after a death the cooldown starts from
            // 3.5.
            if (localPlayer.isMoving)
                localPlayer.cooldownProgress = 3.5f;
        }

        // Raised only after stateLock is released, because handleEvent posts work to the UI
        // thread.
        if (rankChange != null)
            handleEvent(rankChange, trackedX, localSlot);

        if (notify)
            handleEvent(new CtfEventMessage(EventType.DAMAGE_TAKEN, 1, 5), trackedX, localSlot);
    }

    /**
     * Copies a successful spawn reply into the body it names; a failed result or an out-of-range
     * team index changes nothing. If the reply's timestamp matches this connection's timeout, that
     * body also becomes the local player.
     */
    public final void handleSpawnReply(JoinResponse packet) {
        synchronized (stateLock) {
            if (packet.result != ResultCode.SUCCESS || packet.team < 0 || packet.team >= bodies.length)
                return;

            Player ourPlayer = bodies[packet.team];

            ourPlayer.label = packet.playerName;
            ourPlayer.displayName = packet.serverName;

            if (packet.gameType >= 0 && packet.gameType < Avatar.VALUES.length)
                ourPlayer.primaryTint = Avatar.VALUES[packet.gameType];
            else
                ourPlayer.primaryTint = Avatar.DEFAULT;

            ourPlayer.lives = packet.gameId;
            // Clamped to 0 through 0xFFFFFF; for example, -5 gives 0 and 20,000,000 gives
            // 16,777,215.
            ourPlayer.experience = (int) Math.min(Math.max(packet.timestamp2, 0L), 0xFFFFFFL);

            // Only the low byte is kept: for example, 300 gives 44.
            ourPlayer.level = packet.maxPlayers & 0xFF;

            if (packet.timestamp2 >= 0)
                ourPlayer.currentSkinId = (short) com.facebook.appevents.i_2.a(packet.timestamp2);
            else
                ourPlayer.currentSkinId = -1;

            // A status outside 0 to layerCount - 1 leaves the player holding nothing.
            if (packet.status >= 0 && packet.status < layerCount)
                ourPlayer.heldItem = walls[packet.status];
            else
                ourPlayer.heldItem = null;

            ourPlayer.setColor(packet.level);

            // A reply for another player updates only that body; the match against the
            // connection's timeout singles out this client's own spawn.
            if (packet.timestamp == connection.getTimeout()) {
                awaitingSpawn = false;
                respawnTimer = -1;
                localPlayer = ourPlayer;
                ourPlayer.setZoom(0);
                spawnTime = System.currentTimeMillis();
                center.adBreak = false;
                // In a local or Bluetooth game the client hands its account (achievements, XP
                // boost) to the host for this life; MainActivityTask checks the player's lobby
                // (this session) and the host.
                ourPlayer.lobby = this;
                // Posted only when the client mode is 1.
                if (activity.gameClient.clientMode == 1)
                    activity.runOnUiThread(new MainActivityTask(activity, ourPlayer, activity.activeGame, 1));
                localPlayer.cooldownProgress = 3.5f;
                inGame = true;
                ourPlayer.setTimer(0);

                // A negative timestamp2 leaves the account totals and statsReady as they were.
                if (packet.timestamp2 >= 0) {
                    score = packet.timestamp2;
                    level = packet.maxPlayers & 0xFF;
                    experience = com.facebook.appevents.i_2.e(packet.timeout);
                    statsReady = true;
                    statsDirty = true;
                }
            }
        }
    }

    /**
     * The ten bytes are the local player's skill points, then its nine stat levels in StatType
     * order (Config.sendPoints), which UpgradeFragment shows.
     */
    public final void applyStats(StatsResponse packet) {
        synchronized (stateLock) {
            localPlayer.skillPoints = packet.kills;
            localPlayer.speedLevel = packet.deaths;
            localPlayer.jumpLevel = packet.assists;
            localPlayer.healthLevel = packet.level;
            localPlayer.regenLevel = packet.rank;
            localPlayer.damageLevel = packet.rating;
            localPlayer.rangeLevel = packet.wins;
            localPlayer.agilityLevel = packet.losses;
            localPlayer.strengthLevel = packet.draws;
            localPlayer.shieldLevel = packet.streak;
        }
    }

    /**
     * Applies a scores frame under stateLock: the five leaderboard slots, which bodies are spawned
     * and what they hold, the match timer and the match flags. Timer warnings and game over are
     * raised only after the lock is released, because handleEvent posts UI work.
     */
    public final void applyFrame(ScoresPacket packet) {
        short oldTimer, newTimer;

        synchronized (stateLock) {
            statsDirty = true;
            timestamp = packet.timestamp;

            // slotIds and slotScores are written for all five slots even when the id is out of
            // range; only the body score update is skipped.
            for (int i = 0; i < 5; i++) {
                this.slotIds[i] = packet.playerSlots[i];

                int slotScore = this.slotScores[i] = packet.scores[i];

                int id = this.slotIds[i];

                if (id < 0 || id >= bodies.length)
                    continue;

                Player temp = bodies[id];

                // The local player's score is not taken from the leaderboard.
                if (temp == localPlayer)
                    continue;

                temp.score = slotScore;
            }

            // Every body except the one at localPlayer.teamIndex is cleared first, so only bodies
            // listed in this frame end up spawned.
            for (int i = 0; i < bodies.length; ++i)
                if (i != localPlayer.teamIndex)
                    bodies[i].hasSpawned = false;

            for (int i = 0; i < packet.playerCount; ++i) {
                byte targetId = packet.playerIndexes[i];

                if (targetId < 0 || targetId >= bodies.length)
                    continue;

                Player player = bodies[targetId];
                player.hasSpawned = true;
                player.currentSkinId = packet.playerIds[i];

                // The first wall whose kind matches is used; if none matches, heldItem keeps its
                // earlier value.
                for (int j = 0; j < layerCount; ++j)
                    if (walls[j].kind == packet.playerTeams[i]) {
                        bodies[targetId].heldItem = walls[j];
                        break;
                    }
            }

            oldTimer = timer;
            newTimer = packet.gameMode;

            timer = newTimer;

            leaderSlot = slotIds[0];

            // In soccer, a timer of -20 or below selects slot 0 and -19 to -10 selects slot 1; for
            // example, -15 gives 1, and above -10 the top leaderboard id stays.
            if (mode == GameMode.SOCCER) {
                if (newTimer <= -20)
                    leaderSlot = 0;
                else if (newTimer <= -10)
                    leaderSlot = 1;
            }

            // The session title is replaced by the frame's title.
            name = packet.title;
            ranked = packet.isRanked;
            victory = packet.isPrivate;
            defeat = packet.isLocked;
            bonusFlag = packet.hasBonus;
            bonusCount = packet.bonusLevel;
        }

        // Fires once for each changed value from 5 down to 1; for example, 6 to 5 and 5 to 4 each
        // fire, while a repeated 5 does not.
        if (newTimer >= 1 && newTimer <= 5 && newTimer != oldTimer)
            handleEvent(new CtfEventMessage(EventType.TIMER_WARNING, 1, 10), 0, -1);

        // Fires only on the frame where the timer drops from positive into -5 to 0; for example, 1
        // to 0 fires, and 0 to -1 does not.
        if (newTimer >= -5 && newTimer <= 0 && oldTimer > 0)
            handleEvent(new CtfEventMessage(EventType.GAME_OVER, 1, 9), 0, -1);
    }

    /**
     * Puts back a fresh placeholder and leaves the game under stateLock; respawnTimer,
     * awaitingSpawn and the world arrays keep their values.
     */
    public final void reset() {
        synchronized (stateLock) {
            this.localPlayer = new Player();
            localPlayer.spawn(new Endpoint(), -1, -1, 0, 0, GameMode.FFA, Visibility.PUBLIC, 0, 0, false);
            inGame = false;
        }
    }

    /**
     * The view's anchor while no player is followed: GameLoop.center, which starts at the world
     * centre. Its adBreak is set when an ad is shown (FrameUpdateTask) and cleared on the next spawn.
     */
    public final Player getCamera() {
        return center;
    }

    /**
     * Reads under the same lock that handleSpawnReply and reset hold when they replace
     * localPlayer.
     */
    public final Player getLocalPlayer() {
        synchronized (stateLock) {
            return localPlayer;
        }
    }
}
