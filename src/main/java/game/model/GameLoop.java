/*
 * Builds a game world from one configuration and runs it on its own thread at a fixed frame rate.
 * The constructor lets GameConfig cap the settings first. It then sizes and fills the arrays of
 * players, pellets, portals, walls, turrets, pickups, missiles, asteroids and obstacles from
 * tables keyed by size, mode and teams, and draws all random placement from one seeded Random.
 * startGame starts a thread that executes run. Each unpaused frame calls the subclass hooks
 * updateAi, processQueue, stepPhysics and render in that order, then sleeps out the rest of the
 * frame budget. Packets enter inbox through enqueue, and stopGame sets the stop flags, interrupts
 * the thread and waits a bounded time.
 */
package game.model;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

import logging.AppLog;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import objects.GameObject;
import objects.ObjectState;
import software.torrozo.rebellious.application.MainActivity;

public abstract class GameLoop extends GameConfig implements Runnable {
   /**
    * Negative ids -1 through -32, one per entry of shipNames. 32 matches the largest value
    * maxPlayersFor returns.
    */
   public static final Integer[] botIds = new Integer[]{-1, -2, -3, -4, -5, -6, -7, -8, -9, -10, -11, -12, -13, -14, -15, -16, -17, -18, -19, -20, -21, -22, -23, -24, -25, -26, -27, -28, -29, -30, -31, -32};
   public static final String[] shipNames = new String[]{"Vector", "Matrix", "Cathode", "Silicon", "Divisor", "Tensor", "Enigma", "Function", "Xan", "Nebula", "Andromeda", "Aquarius", "Ara", "Zeta", "Tau", "Cephus", "Canis", "Corona", "Coma", "Gamma", "Crater", "Milky Way", "Pulsar", "Quasar", "Bot", "Bot1", "Bot2", "Bot3", "Bot4", "Bot5", "Bot6", "Bot7"};
   public static final GameTheme defaultTheme = GameTheme.REBELLIOUS;
   /**
    * Filled with all 32 shipNames by the static block at the end of the class.
    */
   public static final HashSet reservedNames = new HashSet();
   public final Player center;
   public final ExtendedDataOutputStream dataOut;
   public final Random random;
   /**
    * Side length of the square world, set from the size in the constructor. randomCoordinate draws
    * positions inside it.
    */
   public float worldSize;
   public final Player[] bodies;
   public final Particle[] pellets;
   public final ArrayList observers;
   public final Shot[] portals;
   public final int layerCount;
   public final BallPhysics[] walls;
   public final BallPhysics border;
   public final int turretCount;
   public final Roamer[] turrets;
   public final int sporeCount;
   public final Pickup[] spores;
   public final int missileCount;
   public final PowerUp[] missiles;
   public final int asteroidCount;
   public final Segment[] asteroids;
   public final int boostCount;
   public int frameIndex;
   public final int obstacleCount;
   public final GameObject[] obstacles;
   /**
    * Concurrent queues, so threads other than the loop thread can add packets while the loop runs.
    */
   public final ConcurrentLinkedQueue inbox;
   public final ConcurrentLinkedQueue outbox;
   public final int fps;
   public MainActivity activity;
   /**
    * Set by stopGame or by a failure inside run. Once set, enqueue drops packets.
    */
   public volatile boolean stopped;
   /**
    * Incremented once per unpaused frame, never reset by startGame.
    */
   public long frameCounter;
   public short configVersion;
   public volatile boolean running;
   public volatile boolean stopRequested;
   public ParticleKind currentSkin;
   /**
    * While true, run only sleeps in 10 ms steps and calls none of the frame methods.
    */
   public volatile boolean paused;
   public Thread thread;

   /**
    * super runs first, so maxPlayers and timeLimit are already capped here. Every random draw
    * below comes from this.random in a fixed order, so the same seed rebuilds the same layout only
    * if that order of draws is kept. Reordering steps or adding a draw changes every placement
    * after it.
    */
   public GameLoop(MainActivity host, int frameRate, GameMode mode, int playerLimit, Visibility visibility, Size size, long seed, String name, short configVersion, int pelletMode, boolean hasTeams, int capacity, int startPlayers, short timeLimit, Difficulty options) {
      super(playerLimit, startPlayers, capacity, size, hasTeams, mode, visibility, name, timeLimit, options);
      this.currentSkin = currentMonthSkin();
      this.center = new Player();
      this.dataOut = new ExtendedDataOutputStream();
      this.random = new Random(seed);
      // Size ordinals 0 to 3 give 300, 424.2, 600 and 720. Any other ordinal falls back to 600.
      switch(size.ordinal()) {
      case 0:
         this.worldSize = 300.0F;
         break;
      case 1:
         this.worldSize = 424.2F;
         break;
      case 2:
         this.worldSize = 600.0F;
         break;
      case 3:
         this.worldSize = 720.0F;
         break;
      default:
         this.worldSize = 600.0F;
      }

      // One slot per capped player, each pre-spawned at the world center with its own index and a
      // random colour pair.
      this.bodies = new Player[this.maxPlayers];

      int index;
      for(index = 0; index < this.bodies.length; ++index) {
         this.bodies[index] = new Player();
         int[] colors = new int[2];
         Player.generateColorPair(this.random, colors);
         this.bodies[index].spawn(new Endpoint(), -1, index, this.worldSize / 2.0F, this.worldSize / 2.0F, mode, visibility, colors[0], colors[1], false);
      }

      this.pellets = new Particle[pelletCountFor(size, pelletMode)];

      Particle pellet;
      for(index = 0; index < this.pellets.length; ++index) {
         pellet = new Particle();
         pellet.owner = -1;
         pellet.powerLv = ParticleKind.BIGDOT;
         pellet.boostRate = -1;
         this.pellets[index] = pellet;
         // The first coinCountFor(size) pellets use this month's skin and the rest are COIN. With
         // worldSize 300 the offset is 2.5 + 15 = 17.5, so each coordinate falls in [17.5, 282.5).
         this.pellets[index].spawn(index < coinCountFor(size) ? this.currentSkin : ParticleKind.COIN, this.randomCoordinate(2.5F, 15.0F), this.randomCoordinate(2.5F, 15.0F), (byte)index, this.random);
      }

      this.observers = new ArrayList();
      int teleportCount = 0;
      // Only team games get teleport portals: 3 for LARGE and 2 for other sizes. Non-team games
      // get none.
      if(hasTeams) {
         if(size == Size.LARGE) {
            teleportCount = 3;
         } else {
            teleportCount = 2;
         }
      }

      // 6, 9 or 12 portals by size ordinal. The first teleportCount of them become TELEPORT.
      switch(size.ordinal()) {
      case 0:
         this.portals = new Shot[6];
         break;
      case 1:
         this.portals = new Shot[9];
         break;
      default:
         this.portals = new Shot[12];
      }

      for(index = 0; index < this.portals.length; ++index) {
         this.portals[index] = new Shot();
         float angle = (float)(this.random.nextFloat() * 3.141592653589793D * 2.0D);
         WarpMode warpMode = WarpMode.NORMAL;
         if(index < teleportCount) {
            warpMode = WarpMode.TELEPORT;
         }

         float x = this.randomCoordinate(14.0F, 15.0F);
         float y = this.randomCoordinate(14.0F, 15.0F);
         // A fixed speed in a random direction. For example, angle 0 gives a velocity of (3.333,
         // 0).
         double speed = 3.3333333F;
         this.portals[index].configure(index, x, y, (float)(Math.cos((double)angle) * speed), (float)(Math.sin((double)angle) * speed), warpMode, 0.0001F);
      }

      this.layerCount = layerCountFor(mode, size);
      // layerCountFor only returns 0, 2, 3 or 4, which the guarded configure calls below rely on.
      this.walls = new BallPhysics[layerCountFor(mode, size)];
      this.border = new BallPhysics();
      this.border.configure(-1, this.worldSize, mode);

      for(index = 0; index < this.walls.length; ++index) {
         this.walls[index] = new BallPhysics();
      }

      // A count above 0 is at least 2, so walls[0] and walls[1] are both in bounds.
      if(this.layerCount > 0) {
         this.walls[0].configure(0, this.worldSize, mode);
         this.walls[1].configure(1, this.worldSize, mode);
      }

      if(this.layerCount > 2) {
         this.walls[2].configure(2, this.worldSize, mode);
      }

      if(this.layerCount > 3) {
         this.walls[3].configure(3, this.worldSize, mode);
      }

      // Ordinal 4 gets one turret per wall and ordinal 6 gets a single one. All other modes get
      // none.
      switch(mode.ordinal()) {
      case 4:
         this.turretCount = layerCountFor(mode, size);
         break;
      case 6:
         this.turretCount = 1;
         break;
      default:
         this.turretCount = 0;
      }

      this.turrets = new Roamer[this.turretCount];
      if(mode == GameMode.DOMINATION) {
         switch(size.ordinal()) {
         case 0:
         case 1:
            this.sporeCount = 2;
            break;
         case 2:
            this.sporeCount = 3;
            break;
         case 3:
            this.sporeCount = 4;
            break;
         default:
            this.sporeCount = 0;
         }
      } else {
         this.sporeCount = 0;
      }

      this.spores = new Pickup[this.sporeCount];
      switch(mode.ordinal()) {
      case 4:
         // turretCount and walls.length both come from layerCountFor(mode, size) for this mode, so
         // walls[index] stays in bounds.
         for(index = 0; index < this.turrets.length; ++index) {
            this.turrets[index] = new Roamer(this.walls[index], mode, this.random, this.worldSize);
         }
         break;
      case 6:
         // The single turret of ordinal 6 uses the outer border.
         this.turrets[0] = new Roamer(this.border, mode, this.random, this.worldSize);
         break;
      case 8:
         for(index = 0; index < this.spores.length; ++index) {
            Pickup spore = new Pickup();
            spore.court = null;
            spore.spawnTime = 0.0F;
            spore.team = 0;
            // Receives the whole spores array while it is still being filled, so earlier pickups
            // are present and later slots are still null.
            spore.placeRandomly(this.random, this.worldSize, this.spores);
            this.spores[index] = spore;
         }
      }

      // Missiles exist only in team games: 3, 7, 10 or 13 by size ordinal.
      if(hasTeams) {
         switch(size.ordinal()) {
         case 0:
            this.missileCount = 3;
            break;
         case 1:
            this.missileCount = 7;
            break;
         case 2:
            this.missileCount = 10;
            break;
         case 3:
            this.missileCount = 13;
            break;
         default:
            this.missileCount = 0;
         }
      } else {
         this.missileCount = 0;
      }

      this.missiles = new PowerUp[this.missileCount];

      for(index = 0; index < this.missiles.length; ++index) {
         PowerUp missile = new PowerUp();
         missile.active = true;
         missile.angle = 0.0F;
         missile.active2 = true;
         missile.respawns = true;
         missile.expiresAt = 0L;
         missile.owner = null;
         missile.court = this.border;
         missile.mode = mode;
         missile.spread = this.worldSize;
         missile.reset(this.random);
         missile.level = index;
         missile.radius = 3.61F;
         // Using the radius as the margin gives an offset of 3.61 + 15 = 18.61 from each edge.
         missile.init(this.randomCoordinate(3.61F, 15.0F), this.randomCoordinate(3.61F, 15.0F), 3.61F);
         this.missiles[index] = missile;
      }

      if(hasTeams) {
         switch(size.ordinal()) {
         case 0:
            this.asteroidCount = 1;
            break;
         case 1:
            this.asteroidCount = 2;
            break;
         case 2:
            this.asteroidCount = 3;
            break;
         case 3:
            this.asteroidCount = 4;
            break;
         default:
            this.asteroidCount = 0;
         }
      } else {
         this.asteroidCount = 0;
      }

      // Team games get 1 to 4 asteroids by size ordinal, and non-team games get none.
      this.asteroids = new Segment[this.asteroidCount];

      for(index = 0; index < this.asteroids.length; ++index) {
         Segment asteroid = new Segment();
         asteroid.cache = new HashMap<>();
         asteroid.id = index;
         asteroid.setEndpoints(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
         // The random arguments are a position kept 85 from each edge, an angle in [0, 2π), two
         // values in [-1, 1) and one in about [-0.1257, 0.1257).
         asteroid.setEndpoints(this.randomCoordinate(70.0F, 15.0F), this.randomCoordinate(70.0F, 15.0F), this.random.nextFloat() * 3.1415927F * 2.0F, this.random.nextFloat() * 1.0F * 2.0F - 1.0F, this.random.nextFloat() * 1.0F * 2.0F - 1.0F, this.random.nextFloat() * 0.12566371F * 2.0F - 0.12566371F);
         this.asteroids[index] = asteroid;
      }

      switch(size.ordinal()) {
      case 0:
         this.boostCount = 6;
         break;
      case 1:
         this.boostCount = 9;
         break;
      default:
         this.boostCount = 12;
      }

      // Takes the pellet count, which is independent of the obstacle array length chosen below.
      this.obstacleCount = pelletCountFor(size, pelletMode);
      switch(size.ordinal()) {
      case 0:
         this.obstacles = new GameObject[64];
         break;
      case 1:
         this.obstacles = new GameObject[128];
         break;
      case 2:
         this.obstacles = new GameObject[192];
         break;
      case 3:
         this.obstacles = new GameObject[256];
         break;
      default:
         this.obstacles = new GameObject[0];
      }

      // Rarer shapes take the first slots, triangles fill the rest
      for(index = 0; index < this.obstacles.length; ++index) {
         float position = index;
         // For 64 slots: indexes 0–1 are hexagons (2/64 = 0.031), 2–6 are pentagons (7/64 =
         // 0.109), 7–25 are squares (26/64 = 0.406), and 26–63 are triangles.
         if(position / this.obstacles.length < 0.02) {
            this.obstacles[index] = new GameObject(index, ObjectState.HEXAGON);
         } else if(position / this.obstacles.length < 0.1) {
            this.obstacles[index] = new GameObject(index, ObjectState.PENTAGON);
         } else if(position / this.obstacles.length < 0.4) {
            this.obstacles[index] = new GameObject(index, ObjectState.SQUARE);
         } else {
            this.obstacles[index] = new GameObject(index, ObjectState.TRIANGLE);
         }
      }

      this.frameIndex = 0;
      this.inbox = new ConcurrentLinkedQueue();
      this.outbox = new ConcurrentLinkedQueue();
      this.thread = null;
      this.activity = host;
      this.frameCounter = 0L;
      this.configVersion = configVersion;
      this.stopped = false;
      this.fps = frameRate;
      this.running = false;
      this.stopRequested = false;
      this.paused = false;
      // The center marker uses index -1 at mid-world and always spawns with FFA and PUBLIC,
      // whatever the game's own mode.
      this.center.spawn(new Endpoint(), -1, -1, this.worldSize / 2.0F, this.worldSize / 2.0F, GameMode.FFA, Visibility.PUBLIC, 0, 0, false);
   }

   /**
    * Mode ordinals 5 and 6 map to SMALL, and every other mode maps to NORMAL.
    */
   public static Size sizeForMode(GameMode mode) {
      switch(mode.ordinal()) {
      case 5:
      case 6:
         return Size.SMALL;
      default:
         return Size.NORMAL;
      }
   }

   /**
    * The values 300 and 360 sit inside the 60..1800 range GameConfig keeps for timed modes, so
    * passing them through the constructor leaves them unchanged.
    */
   public static short timeLimitForMode(GameMode mode) {
      switch(mode.ordinal()) {
      case 1:
      case 3:
         return 300;
      case 5:
         return 360;
      case 6:
         return 300;
      default:
         return 32767;
      }
   }

   /**
    * Any size ordinal other than 0 to 3 returns 0, which gives an empty bodies array.
    */
   public static int maxPlayersFor(Size size) {
      switch(size.ordinal()) {
      case 0:
         return 8;
      case 1:
         return 12;
      case 2:
         return 20;
      case 3:
         return 32;
      default:
         return 0;
      }
   }

   // Rotates through the collectible kinds month by month, counted from the reference date
   public static ParticleKind currentMonthSkin() {
      try {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
         format.setTimeZone(TimeZone.getTimeZone("UTC"));
         Date start = format.parse("2015-10-01T00:00:00");
         GregorianCalendar startCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
         startCalendar.setTime(start);
         GregorianCalendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
         nowCalendar.setTime(new Date());
         int yearMonths = (nowCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12;
         // Counts whole calendar months between the two dates, wrapped to 0..11. For example, 14
         // months after the reference month gives 14 % 12 = 2. Both calendars use UTC, so the skin
         // changes at UTC month boundaries.
         int month = (nowCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH) + yearMonths) % 12;
         return ParticleKind.COLLECTIBLES[month];
      } catch (Exception e) {
         // Also reached when the clock is earlier than the reference date, because the remainder
         // is then negative and the array index fails.
         return ParticleKind.BIGDOT;
      }
   }

   public static int coinCountFor(Size size) {
      switch(size.ordinal()) {
      case 0:
         return 4;
      case 1:
         return 8;
      case 2:
         return 16;
      case 3:
         return 32;
      default:
         return 0;
      }
   }

   /**
    * When the value from f is 0, the count is just the coin count. Otherwise another 4, 8, 16 or
    * 32 is added by size ordinal, for example 16 + 16 = 32 for ordinal 2, and 0 is added for an
    * unknown size.
    */
   public static int pelletCountFor(Size size, int pelletMode) {
      int kind = androidx.fragment.app.Y_2.f(pelletMode);
      if(kind == 0) {
         return coinCountFor(size);
      }

      int extra = 4;
      int coins;
      if(kind != 2) {
         switch(size.ordinal()) {
         case 0:
            break;
         case 1:
            extra = 8;
            break;
         case 2:
            extra = 16;
            break;
         case 3:
            extra = 32;
            break;
         default:
            extra = 0;
         }

         coins = coinCountFor(size);
      } else {
         switch(size.ordinal()) {
         case 0:
            break;
         case 1:
            extra = 8;
            break;
         case 2:
            extra = 16;
            break;
         case 3:
            extra = 32;
            break;
         default:
            extra = 0;
         }

         coins = coinCountFor(size);
      }

      return coins + extra;
   }

   /**
    * Mode ordinal 2 gives 3 layers, ordinals 3 and 4 give 4, and ordinal 8 gives 3 for NORMAL or 4
    * for other sizes. SMALL and TINY drop each of these to 2. Ordinal 6 always gives 2, and any
    * other mode gives 0.
    */
   public static int layerCountFor(GameMode mode, Size size) {
      switch(mode.ordinal()) {
      case 2:
         if(size != Size.SMALL && size != Size.TINY) {
            return 3;
         }
         return 2;
      case 3:
      case 4:
         if(size != Size.SMALL && size != Size.TINY) {
            return 4;
         }
         return 2;
      case 6:
         return 2;
      case 8:
         if(size != Size.SMALL && size != Size.TINY) {
            if(size == Size.NORMAL) {
               return 3;
            }
            return 4;
         }
         return 2;
      default:
         return 0;
      }
   }

   public final void enqueue(Packet packet) {
      // Packets that arrive after stopGame are dropped instead of queued.
      if(!this.stopped) {
         this.inbox.add(packet);
      }
   }

   /**
    * Returns a value in [offset, worldSize - offset), where offset = margin + padding.
    */
   public final float randomCoordinate(float margin, float padding) {
      float offset = margin + padding;
      float fraction = this.random.nextFloat();
      return offset + (this.worldSize - 2.0F * offset) * fraction;
   }

   /**
    * The four hooks below run on the loop thread once per unpaused frame, in declaration order.
    */
   public abstract void updateAi();

   public abstract void processQueue(long now);

   public abstract void stepPhysics(float frameTime, float elapsed);

   public abstract void render();

   public final synchronized void startGame() {
      // A no-op while the thread is running. The thread's name depends only on whether this is a
      // Config instance.
      if(!this.running) {
         this.stopRequested = false;
         this.thread = new Thread(this, (this instanceof Config?"SG":"CG"));
         this.thread.start();
         this.running = true;
         this.stopped = false;
      }
   }

   public synchronized boolean stopGame(boolean clearQueues) {
      // Setting stopped first makes enqueue reject new packets before the queues are cleared.
      this.stopped = true;
      if(clearQueues) {
         while(this.inbox.poll() != null) {
         }

         while(this.outbox.poll() != null) {
         }
      }

      if(!this.running) {
         return false;
      } else {
         this.stopRequested = true;
         this.thread.interrupt();

         try {
            // Waits at most 10000 / fps ms, for example 333 ms at 30 fps. It still returns true if
            // the thread has not ended by then.
            this.thread.join(10000 / this.fps);
            return true;
         } catch (InterruptedException e) {
            AppLog.logThrowable(Level.SEVERE, e.getMessage(), e);
            return false;
         }
      }
   }

   @Override
   public final void run() {
      try {
         long lastFrame = System.nanoTime();

         // Thread.interrupted also clears the flag. The interrupt from stopGame usually lands in a
         // sleep and ends the loop through the catch below.
         while(!this.stopRequested && !Thread.interrupted()) {
            try {
               if(this.paused) {
                  // lastFrame is left unchanged here, so the first frame after a pause gets an
                  // elapsed time that includes the whole pause.
                  Thread.sleep(10L);
               } else {
                  long frameStart = System.nanoTime();
                  long now = System.currentTimeMillis();
                  float frameTime = 1.0F / (float)this.fps;
                  ++this.frameCounter;
                  this.updateAi();
                  this.processQueue(now);
                  // frameTime is the fixed step 1/fps. The second argument is the measured time
                  // since the previous frame start, in seconds.
                  this.stepPhysics(frameTime, (float)((frameStart - lastFrame) / 1E9D));
                  this.render();
                  float frameNanos = frameTime * 1.0E9F;
                  long spentNanos = System.nanoTime() - frameStart;
                  // At 25 fps the budget is 40 ms. A 12 ms frame sleeps 28 ms, and a 45 ms frame
                  // gives -5. The cast truncates, so an overrun under 1 ms also gives 0 and is
                  // logged.
                  long sleepMillis = (long)((frameNanos - (float)spentNanos) / 1000000.0F);
                  if(sleepMillis > 0L) {
                     Thread.sleep(sleepMillis);
                  } else {
                     AppLog.log(Level.SEVERE, String.format("%s frame blown: %d", this instanceof Config?"SG":"CG", Long.valueOf(-sleepMillis)));
                  }
                  lastFrame = frameStart;
               }
            } catch (InterruptedException e) {
               break;
            }
         }
      } catch (Exception e) {
         // Any other exception ends the loop and marks the game stopped, so later packets are
         // dropped.
         this.stopped = true;
         StringWriter trace = new StringWriter();
         e.printStackTrace(new PrintWriter(trace));
         ((MainActivity)this.activity).getClass();
         AppLog.logThrowable(Level.SEVERE, e.getMessage(), e);
      }

      // Cleared on every exit path, so a later startGame can start a new thread.
      this.running = false;
   }

   static {
      // All 32 ship names become reserved.
      for(int index = 0; index < 32; ++index) {
         reservedNames.add(shipNames[index]);
      }
   }
}
