package game.model;

import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.DisconnectPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.GameChatMessagePacket;
import app.net.protocol.GameUpdate;
import app.net.protocol.JoinResponse;
import app.net.protocol.Packet;
import app.net.protocol.PacketSink;
import app.net.protocol.PacketType;
import app.net.protocol.PlayerAccountUpdatePacket;
import app.net.protocol.ActorStatePacket;
import app.net.protocol.ScoresPacket;
import app.net.protocol.ServerNameResponse;
import app.ui2.ResultTask;
import game.messages.AchievementEarnedMessage;
import game.messages.ArenaRankAchievedMessage;
import game.messages.IoKilledByMeMessage;
import game.messages.IoResetMessage;
import game.messages.LevelUpMessage;
import game.messages.Message;
import game.messages.PlayerDeathMessage;
import game.messages.PlayerKilledByMeMessage;
import game.messages.ShootMessage;
import game.messages.XpGainedMessage;
import game.projectile.Projectile;
import logging.AppLog;
import objects.GameObject;
import objects.ObjectState;
import software.torrozo.rebellious.application.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * The local authoritative game ("SG" thread): the server half of single-player and
 * Bluetooth-hosted matches. Client packets reach handle (PacketHandler calls it on the sender's
 * thread) and are queued; each frame applies them, runs the bots, moves players and shots,
 * resolves hits and pickups, and sends every joined client a GAME_UPDATE (TOP_SCORES twice a
 * second) through the PacketSink, with the encoders of app.net.protocol.
 */
public final class Config extends GameLoop {
    /** Scale of the radius byte of DETONATION events; Z_SCALE is the same scale on the writing side. */
    public static final float DETONATION_SCALE = 60.0F;
    public static final float Z_SCALE = DETONATION_SCALE;
    public static final int FPS = 30;

    public final PacketSink sink;
    /** Connected clients by key, and the body each one plays. */
    public final HashMap<Integer, Endpoint> endpoints = new HashMap<>();
    public final HashMap<Integer, Player> humans = new HashMap<>();
    public final HashMap<Player, ArrayList<Message>> events = new HashMap<>();
    public final ArrayList<Projectile> shots = new ArrayList<>();
    public final ArrayList<Projectile> newShots = new ArrayList<>();
    public final ArrayList<Projectile> killedShots = new ArrayList<>();
    public final ArrayList<Message> broadcastEvents = new ArrayList<>();
    public final GameUpdate encoder = new GameUpdate();
    public final long[] respawnAt;
    public final long[] objectRespawnAt;
    public final int bots;
    public short nextShotId;
    public int window;
    public long matchEnd;
    public short timer = Short.MAX_VALUE;
    public long lastScores;
    /**
     * An arena's game, or a team arena's: its TOP_SCORES carry that kind (the bits the client keeps
     * as victory and defeat, GameClient.startNewGame), and an arena's players learn their rank at its end.
     */
    public boolean arena, teamArena;

    /**
     * pelletMode is the client mode (1 local) so both sides size their pellet arrays alike;
     * players caps the bodies, bots is how many of them bots fill, mayhem adds portals,
     * power-ups and bars (GameConfig.hasTeams).
     */
    public Config(MainActivity activity, PacketSink sink, int pelletMode, String title, GameMode mode, int players, long seed, Difficulty difficulty, int bots, Size size, short duration, boolean mayhem) {
        super(activity, FPS, mode, players, Visibility.PUBLIC, size, seed, title, (short) 23, pelletMode, mayhem, players, bots, duration, difficulty);
        this.sink = sink;
        this.respawnAt = new long[bodies.length];
        this.objectRespawnAt = new long[obstacles.length];
        // One body stays free for the host's own player.
        this.bots = Math.max(0, Math.min(bots, bodies.length - 1));
        // Spectators get their snapshots through center, which needs the float-scale layout.
        center.stats.version = 41;
        for (GameObject o : obstacles)
            placeObject(o);
        for (int i = 0; i < this.bots; i++)
            spawnBody(i, GameLoop.shipNames[i % GameLoop.shipNames.length], Avatar.DEFAULT);
        restartTimer();
    }

    /** Queues a client packet for the game thread; MainActivity hands account updates here too. */
    public void handle(Packet packet) {
        enqueue(packet);
    }

    public void restartTimer() {
        matchEnd = timeLimit < Short.MAX_VALUE ? System.currentTimeMillis() + timeLimit * 1000L : 0L;
    }

    public boolean teamMode() {
        return layerCount > 0 && mode != GameMode.FFA && mode != GameMode.FFA_TIME && mode != GameMode.FFA_CLASSIC;
    }

    public void placeObject(GameObject o) {
        o.init(randomCoordinate(o.radius, 15.0F), randomCoordinate(o.radius, 15.0F), GameObject.radiusOf(o.shape));
        o.state = o.shape;
        o.health = o.maxHealth();
        o.scale = 1.0F;
        o.dirty = true;
    }

    /** Spawns body index as a fresh life; a bot has no endpoint and a negative key. */
    public Player spawnBody(int index, String name, Avatar avatar) {
        Player p = bodies[index];
        int[] colors = new int[2];
        Player.generateColorPair(random, colors);
        BallPhysics base = teamMode() ? walls[index % layerCount] : null;
        float x = base != null ? clamp(base.x + random.nextFloat() * 60.0F - 30.0F) : randomCoordinate(5.0F, 15.0F);
        float y = base != null ? clamp(base.y + random.nextFloat() * 60.0F - 30.0F) : randomCoordinate(5.0F, 15.0F);
        Endpoint e = p.stats != null && humans.get(p.stats.key) == p ? p.stats : new Endpoint();
        p.spawn(e, p.lives, index, x, y, mode, visibility, colors[0], colors[1], hasTeams);
        p.label = name;
        p.stats2.name = name;
        p.primaryTint = avatar;
        p.heldItem = base;
        p.body.health = p.maxEnergy;
        p.hasSpawned = true;
        // The life's clock: its length and the time-since-hit achievements count from here.
        p.stats2.startTime = p.lastAttackTime = p.lastUnattackedTime = System.currentTimeMillis();
        // Only clients' players keep stats; each spawn starts them afresh, and the client resends
        // its account (achievements, XP boost) when it sees its spawn.
        p.matchStats.dirty = humans.get(p.stats.key) == p;
        p.setTimer(1.0F);
        p.x = p.body.x;
        p.y = p.body.y;
        respawnAt[index] = 0L;
        sendJoin(p, keyOf(p));
        return p;
    }

    public int keyOf(Player p) {
        return humans.get(p.stats.key) == p ? p.stats.key : GameLoop.botIds[p.teamIndex % GameLoop.botIds.length];
    }

    public float clamp(float v) {
        return Math.max(10.0F, Math.min(worldSize - 10.0F, v));
    }

    /** JOIN_RESULT for p to every client; the header key tells the owner its own spawn. */
    public void sendJoin(Player p, int key) {
        byte[] data = JoinResponse.buildJoinPacket(new ExtendedDataOutputStream(), key, p.teamIndex, p.label, (short) p.primaryTint.kind.ordinal(), p.lives, p.heldItem, 0, p.experience, p.displayName, p.level, p.color, false);
        if (data != null && !endpoints.isEmpty())
            sink.broadcast(data, new ArrayList<>(endpoints.values()));
    }

    public ArrayList<Message> eventsOf(Player p) {
        ArrayList<Message> list = events.get(p);
        if (list == null)
            events.put(p, list = new ArrayList<>());
        return list;
    }

    @Override
    public void processQueue(long now) {
        Packet packet;
        while ((packet = (Packet) inbox.poll()) != null) {
            try {
                if (packet instanceof ConnectRequestPacket)
                    connect((ConnectRequestPacket) packet);
                else if (packet instanceof ServerNameResponse)
                    join(packet.timestamp, (ServerNameResponse) packet);
                else if (packet instanceof ActorStatePacket)
                    control((ActorStatePacket) packet);
                else if (packet instanceof PlayerAccountUpdatePacket)
                    account((PlayerAccountUpdatePacket) packet);
                else if (packet instanceof DisconnectPacket)
                    leave(packet.timestamp);
                else if (packet instanceof GameChatMessagePacket && endpoints.containsKey(packet.timestamp)) {
                    // A chat line goes to every client: the sender's key, its slot (lives) and a
                    // new message id in place of the client's placeholders.
                    GameChatMessagePacket chat = (GameChatMessagePacket) packet;
                    Player from = humans.get(chat.roomId);
                    ExtendedDataOutputStream out = new ExtendedDataOutputStream();
                    Packet.writeHeaderWithInt(out, PacketType.GAME_CHAT_MESSAGE, chat.roomId);
                    out.writeUTF(chat.name);
                    out.writeUTF(chat.tag);
                    out.writeInt(from != null ? from.lives : -1);
                    out.writeBoolean(false);
                    out.writeLong(System.nanoTime());
                    sink.broadcast(out.bytes.toByteArray(), new ArrayList<>(endpoints.values()));
                }
            } catch (Exception e) {
                AppLog.log(Level.SEVERE, "SG: failed to handle " + packet.type, e);
            }
        }
    }

    /** A client connected: SUCCESS with its key, the room's scores and every body in play. */
    public void connect(ConnectRequestPacket request) throws IOException {
        Endpoint e = (Endpoint) request.session.first;
        endpoints.put(e.key, e);
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        Packet.writeHeaderWithInt(out, PacketType.CONNECT_RESULT_2, 0);
        out.writeByte(0);
        out.writeInt(e.key);
        out.writeInt(e.key);
        out.writeInt(-1);
        out.writeInt(0);
        out.writeFloat(1.0F);
        sink.sendTo(out.bytes.toByteArray(), e);
        for (Player p : bodies)
            if (p.hasSpawned && !p.dead)
                sendJoin(p, keyOf(p));
        sendScores();
    }

    /** JOIN_REQUEST: the client's player takes its body (or a free one, or a bot's) and spawns. */
    public void join(int key, ServerNameResponse request) {
        Endpoint e = endpoints.get(key);
        if (e == null)
            return;
        Player p = humans.get(key);
        // A client's player that has a body already died: this is its respawn.
        boolean respawn = p != null;
        if (p == null) {
            int slot = -1;
            for (int i = 0; i < bodies.length && slot < 0; i++)
                if (!bodies[i].hasSpawned)
                    slot = i;
            for (int i = bodies.length - 1; i >= 0 && slot < 0; i--)
                if (!humans.containsValue(bodies[i]))
                    slot = i;
            if (slot < 0)
                return;
            p = bodies[slot];
            p.stats = e;
            humans.put(key, p);
            // A bot's body stops until the client's first CONTROL steers it.
            p.moveSpeed = 0.0F;
            p.aimPower = 0.0F;
        } else if (!p.dead && p.hasSpawned) {
            return;
        }
        p.lives = key;
        spawnBody(p.teamIndex, request.name, request.region != null ? request.region : Avatar.DEFAULT);
        if (respawn)
            p.stats2.respawns++;
    }

    public void control(ActorStatePacket c) {
        Player p = humans.get(c.timestamp);
        if (p == null)
            return;
        p.moveAngle = c.angle;
        p.moveSpeed = c.speed;
        p.aimAngle = c.turn;
        p.aimPower = c.turnRate;
        // Bit 0 is the action button: a carried flag or ball is dropped.
        if ((c.flags & 1) != 0 && p.activePowerup != null)
            p.activePowerup.detach(p, false);
        if (c.weapon != null && c.weapon != StatType.INVALID)
            p.upgradeSkill(c.weapon);
        if (c.emote != null && c.emote != WeaponType.INVALID)
            p.setPlayerClass(c.emote);
    }

    /** The client's account: XP multiplier while its boost lasts, and achievements already earned. */
    public void account(PlayerAccountUpdatePacket update) {
        Player p = humans.get(update.timestamp);
        if (p == null)
            return;
        if (update.hasLevel)
            p.scoreMultiplier = update.timeout > System.currentTimeMillis() ? Math.max(1, update.level) : 1;
        if (update.hasTrophy && update.trophy != null)
            p.matchStats.uniquePlayers.addAll(update.trophy.uniquePlayers);
        p.matchStats.dirty = true;
    }

    public void leave(int key) {
        endpoints.remove(key);
        Player p = humans.remove(key);
        if (p != null) {
            p.hasSpawned = false;
            p.setTimer(0.0F);
        }
    }

    /** Bots steer towards pellets and objects and shoot the nearest enemy (or object) in range. */
    @Override
    public void updateAi() {
        long now = System.currentTimeMillis();
        float range = options == Difficulty.HARD ? 140.0F : options == Difficulty.MEDIUM ? 110.0F : 80.0F;
        float error = options == Difficulty.HARD ? 0.05F : options == Difficulty.MEDIUM ? 0.15F : 0.35F;
        for (int i = 0; i < bodies.length; i++) {
            Player p = bodies[i];
            if (humans.containsValue(p))
                continue;
            if (p.dead || !p.hasSpawned) {
                if (i < bots && respawnAt[i] != 0L && now >= respawnAt[i])
                    spawnBody(i, p.label, p.primaryTint);
                continue;
            }
            Circle target = null;
            float best = range * range;
            for (Player q : bodies)
                if (q != p && q.hasSpawned && !q.dead && !sameTeam(p, q) && dist2(p, q) < best) {
                    best = dist2(p, q);
                    target = q.body;
                }
            if (target == null)
                for (GameObject o : obstacles)
                    if (o.state != ObjectState.KILLED && dist2(p, o) < best) {
                        best = dist2(p, o);
                        target = o;
                    }
            if (target != null) {
                p.aimAngle = (float) Math.atan2(target.y - p.y, target.x - p.x) + (random.nextFloat() * 2.0F - 1.0F) * error;
                p.aimPower = 1.0F;
            } else {
                p.aimPower = 0.0F;
            }
            Particle food = null;
            float near = Float.MAX_VALUE;
            for (Particle f : pellets)
                if (f.x >= 0 && dist2(p, f) < near) {
                    near = dist2(p, f);
                    food = f;
                }
            if (food != null && (target == null || best > 2500.0F)) {
                p.moveAngle = (float) Math.atan2(food.y - p.y, food.x - p.x);
                p.moveSpeed = 1.0F;
            } else if (target != null) {
                // Keep some distance while firing: circle around the target.
                p.moveAngle = p.aimAngle + 1.9F;
                p.moveSpeed = 0.6F;
            } else {
                p.moveSpeed = 0.0F;
            }
        }
    }

    public boolean sameTeam(Player a, Player b) {
        return teamMode() && a.heldItem != null && a.heldItem == b.heldItem;
    }

    public static float dist2(Circle a, Circle b) {
        float dx = a.x - b.x, dy = a.y - b.y;
        return dx * dx + dy * dy;
    }

    @Override
    public void stepPhysics(float frameTime, float elapsed) {
        long now = System.currentTimeMillis();
        for (Shot s : portals) {
            s.x += s.speedX * frameTime;
            s.y += s.speedY * frameTime;
            if (s.x < s.radius || s.x > worldSize - s.radius)
                s.speedX = -s.speedX;
            if (s.y < s.radius || s.y > worldSize - s.radius)
                s.speedY = -s.speedY;
        }
        for (Player p : bodies) {
            if (!p.hasSpawned || p.dead)
                continue;
            int level = p.level;
            float v = p.computeMaxSpeed() * p.speedMultiplier * 0.5F * Math.max(0.0F, Math.min(1.0F, p.moveSpeed));
            p.body.x = clamp(p.body.x + (float) Math.cos(p.moveAngle) * v * frameTime);
            p.body.y = clamp(p.body.y + (float) Math.sin(p.moveAngle) * v * frameTime);
            p.x = p.body.x;
            p.y = p.body.y;
            p.setTimer(1.0F);
            if (now - p.lastAttackTime > 3000L)
                p.addEnergy(p.maxEnergy * 0.03F * frameTime);
            if (p.aimPower > 0.5F && now - p.lastShotTime >= 500L)
                fire(p, now);
            for (Particle f : pellets)
                if (f.x >= 0 && p.body.overlaps(f)) {
                    p.collectPickup(f.the_kind, visibility, mode);
                    xp(p, 10);
                    f.spawn(f.the_kind, randomCoordinate(2.5F, 15.0F), randomCoordinate(2.5F, 15.0F), f.the_variant, random);
                    f.dirty = true;
                }
            p.checkAchievements(now);
            for (Object u : p.pendingAchievements)
                if (!p.earnedItems.contains(u)) {
                    p.earnedItems.add(u);
                    eventsOf(p).add(new AchievementEarnedMessage(((Upgrade) u).code));
                }
            if (p.level > level)
                eventsOf(p).add(new LevelUpMessage(p.level));
        }
        moveShots(now, frameTime);
        for (int i = 0; i < obstacles.length; i++) {
            GameObject o = obstacles[i];
            if (o.state == ObjectState.KILLED && now >= objectRespawnAt[i]) {
                placeObject(o);
                broadcastEvents.add(new IoResetMessage(i));
            }
        }
        if (matchEnd != 0L) {
            // A pause (the game loop skips frames while paused) holds the match clock: elapsed
            // then spans the pause, which moves the end on.
            if (elapsed > 0.5F)
                matchEnd += (long) ((elapsed - frameTime) * 1000.0F);
            long left = (matchEnd - now) / 1000L;
            // Twenty seconds of end phase (negative timer), then a new match.
            if (left < -20L) {
                restartTimer();
                for (int i = 0; i < bodies.length; i++)
                    if (bodies[i].hasSpawned && (i < bots || humans.containsValue(bodies[i])))
                        spawnBody(i, bodies[i].label, bodies[i].primaryTint);
            }
            short last = timer;
            timer = (short) Math.max(-20L, Math.min(Short.MAX_VALUE - 1, left));
            // The match is over: each client's player still alive hands over its stats with its
            // result (those who died did when they died), and an arena's players learn their rank
            // by experience (ARENA_RANK_ACHIEVED; 1 shows the prize notice).
            if (last > 0 && timer <= 0) {
                Player winner = leader();
                for (Player p : humans.values()) {
                    if (p.hasSpawned && !p.dead) {
                        p.stats2.won = p == winner || sameTeam(p, winner);
                        report(p);
                    }
                    if (arena) {
                        int rank = 1;
                        for (Player q : bodies)
                            if (q.hasSpawned && q.experience > p.experience)
                                rank++;
                        eventsOf(p).add(new ArenaRankAchievedMessage(rank));
                    }
                }
            }
        }
    }

    /** The spawned body with the most experience, or null. */
    public Player leader() {
        Player best = null;
        for (Player p : bodies)
            if (p.hasSpawned && (best == null || p.experience > best.experience))
                best = p;
        return best;
    }

    /**
     * Hands a client's player's stats to the activity, which stores the local player's (ResultTask
     * action 3). A game with no activity (a server's) keeps none.
     */
    public void report(Player p) {
        p.stats2.endTime = System.currentTimeMillis();
        if (activity != null)
            activity.runOnUiThread(new ResultTask(activity, p.stats.key, p.stats2, 3));
    }

    public void xp(Player p, int amount) {
        p.addExperience(amount, mode, visibility, true, true);
        eventsOf(p).add(new XpGainedMessage(amount));
    }

    public void fire(Player p, long now) {
        Projectile s = Projectile.create(game.projectile.WeaponType.NORMAL);
        float dx = (float) Math.cos(p.aimAngle), dy = (float) Math.sin(p.aimAngle);
        s.networkId = nextShotId++;
        s.kind = p;
        s.teamIndex = p.teamIndex;
        s.speed = 100.0F + p.damageScale * 5.0F;
        s.radius = s.computeRadius();
        s.startX = s.x = p.body.x + dx * (p.body.radius + s.radius);
        s.startY = s.y = p.body.y + dy * (p.body.radius + s.radius);
        float range = 100.0F + p.bulletSpread * 20.0F;
        s.endX = s.startX + dx * range;
        s.endY = s.startY + dy * range;
        s.lifeSpan = range / s.speed;
        s.spawnTime = now;
        s.expireTime = now + (long) (s.lifeSpan * 1000.0F);
        s.alive = true;
        p.lastShotTime = now;
        p.stats2.shotsFired++;
        shots.add(s);
        newShots.add(s);
        broadcastEvents.add(new ShootMessage(p.teamIndex, 0));
    }

    public void moveShots(long now, float frameTime) {
        Iterator<Projectile> it = shots.iterator();
        while (it.hasNext()) {
            Projectile s = it.next();
            float t = Math.min(1.0F, (now - s.spawnTime) / (s.lifeSpan * 1000.0F));
            s.x = s.startX + (s.endX - s.startX) * t;
            s.y = s.startY + (s.endY - s.startY) * t;
            boolean hit = t >= 1.0F;
            for (Player q : bodies) {
                if (hit)
                    break;
                if (q == s.kind || !q.hasSpawned || q.dead || sameTeam(s.kind, q) || !q.body.overlaps(s))
                    continue;
                hit = true;
                q.applyDamage(s.power() * (s.kind.damageScale / 5.0F), s.kind, now);
                if (q.dead)
                    killed(q, s.kind, now);
            }
            for (int i = 0; i < obstacles.length && !hit; i++) {
                GameObject o = obstacles[i];
                if (o.state == ObjectState.KILLED || !o.overlaps(s))
                    continue;
                hit = true;
                o.health -= s.power();
                if (o.health <= 0.0F) {
                    o.state = ObjectState.KILLED;
                    o.dirty = true;
                    objectRespawnAt[i] = now + 5000L;
                    xp(s.kind, o.shape == ObjectState.HEXAGON ? 500 : o.shape == ObjectState.PENTAGON ? 130 : o.shape == ObjectState.SQUARE ? 25 : 10);
                    GameStats g = s.kind.stats2;
                    if (o.shape == ObjectState.HEXAGON)
                        g.hexagonsDestroyed++;
                    else if (o.shape == ObjectState.PENTAGON)
                        g.pentagonsDestroyed++;
                    else if (o.shape == ObjectState.SQUARE)
                        g.squaresDestroyed++;
                    else
                        g.trianglesDestroyed++;
                    eventsOf(s.kind).add(new IoKilledByMeMessage(i));
                }
            }
            if (hit) {
                it.remove();
                killedShots.add(s);
            }
        }
    }

    public void killed(Player victim, Player killer, long now) {
        int index = victim.teamIndex;
        victim.setTimer(0.0F);
        broadcastEvents.add(new PlayerDeathMessage(index));
        respawnAt[index] = now + 3000L;
        victim.stats2.deaths++;
        // A client's player hands over this life's stats, unless the match is over (it did then).
        if (humans.get(victim.stats.key) == victim && (matchEnd == 0L || timer > 0))
            report(victim);
        if (killer != null && !killer.dead) {
            killer.stats2.kills++;
            killer.grantKillReward(mode, false, Math.min(600, victim.level * 10), killer.matchStats.kills, -1, visibility, 32);
            xp(killer, 50 + Math.min(5000, victim.experience / 4));
            eventsOf(killer).add(new PlayerKilledByMeMessage(index));
        }
    }

    /** Sends every joined client its GAME_UPDATE, and TOP_SCORES every half second. */
    @Override
    public void render() {
        if (endpoints.isEmpty()) {
            clearFrame();
            return;
        }
        ArrayList<Player> alive = new ArrayList<>();
        for (Player p : bodies)
            if (p.hasSpawned && !p.dead)
                alive.add(p);
        ArrayList<Particle> food = new ArrayList<>();
        ArrayList<GameObject> objects = new ArrayList<>();
        // A rotating window refreshes every pellet and object in turn; changed ones go at once.
        window++;
        for (int i = 0; i < pellets.length && food.size() < 15; i++)
            if (pellets[i].dirty || i % 16 == window % 16)
                food.add(pellets[i]);
        for (int i = 0; i < obstacles.length && objects.size() < 40; i++)
            if (obstacles[i].dirty || i % 32 == window % 32)
                objects.add(obstacles[i]);
        for (Endpoint e : endpoints.values()) {
            Player me = humans.get(e.key);
            Entity receiver = me != null ? me : center;
            if (receiver.stats == null)
                receiver.stats = e;
            ArrayList<Message> messages = new ArrayList<>(broadcastEvents);
            if (me != null)
                messages.addAll(eventsOf(me));
            ArrayList packets = encoder.encodeEntries(receiver, new ArrayList<>(java.util.Arrays.asList(portals)), alive, newShots, new ArrayList<>(), killedShots, messages,
                    new ArrayList<>(java.util.Arrays.asList(turrets)), new ArrayList<>(java.util.Arrays.asList(spores)), worldSize, food,
                    new ArrayList<>(java.util.Arrays.asList(missiles)), new ArrayList<>(java.util.Arrays.asList(asteroids)), objects,
                    0, me != null ? Math.max(0, me.experience) : 0, frameCounter, me != null ? me.teamIndex : -1);
            if (packets != null)
                for (Object data : packets)
                    sink.sendTo((byte[]) data, e);
        }
        long now = System.currentTimeMillis();
        if (now - lastScores >= 500L) {
            lastScores = now;
            sendScores();
        }
        clearFrame();
    }

    public void clearFrame() {
        for (Particle f : pellets)
            f.dirty = false;
        for (GameObject o : obstacles)
            o.dirty = false;
        newShots.clear();
        killedShots.clear();
        broadcastEvents.clear();
        events.clear();
    }

    /** TOP_SCORES per client: the five best by experience, the timer, and the client's own slot. */
    public void sendScores() {
        ArrayList<Player> ranked = new ArrayList<>();
        for (Player p : bodies)
            if (p.hasSpawned)
                ranked.add(p);
        Collections.sort(ranked, (a, b) -> b.experience - a.experience);
        for (Endpoint e : endpoints.values()) {
            Player me = humans.get(e.key);
            byte[] data = ScoresPacket.writeTopScores(new ExtendedDataOutputStream(), ranked, timer, bodies, bodies.length, mode, visibility, size, name,
                    me != null ? me.teamIndex : -1, hasTeams, arena, teamArena, false, 0, me);
            if (data != null)
                sink.sendTo(data, e);
            if (me != null)
                sendPoints(me, e);
        }
    }

    /**
     * STATS_RESPONSE to a client: its player's skill points, then the nine stat levels in
     * StatType order (the ten bytes GameSession.applyStats reads).
     */
    public void sendPoints(Player p, Endpoint e) {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        try {
            Packet.writeHeader(out, PacketType.STATS_RESPONSE);
            byte[] values = {p.skillPoints, p.speedLevel, p.jumpLevel, p.healthLevel, p.regenLevel, p.damageLevel, p.rangeLevel, p.agilityLevel, p.strengthLevel, p.shieldLevel};
            out.write(values);
        } catch (IOException ex) {
            AppLog.log(Level.SEVERE, "SG: failed to write points", ex);
            return;
        }
        sink.sendTo(out.bytes.toByteArray(), e);
    }
}
