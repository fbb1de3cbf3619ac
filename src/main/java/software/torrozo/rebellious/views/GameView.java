/*
 * Hosts the game's OpenGL ES 2.0 surface and keeps shared game state that other code reads and
 * writes, through public fields and through static accessors that take the view as an argument.
 * The constructor requests an ES 2 context and starts the BitmapLoader worker thread unless it is
 * already alive. It then fills two random color tables and creates four team slots plus a neutral
 * team, with a Shadow for each slot. Only after that does it install a GameRenderer bound to this
 * view. Lifecycle callbacks pause and resume the loader alongside the GL thread, and
 * saveScreenshot writes a bitmap to app storage as a PNG file.
 */
package software.torrozo.rebellious.views;

import touchcontrols.JoystickController;

import app.render.BitmapLoader;
import app.render.Body;
import app.render.Dot;
import app.render.EffectTracker;
import app.render.Flasher;
import app.render.GameRenderer;
import app.render.Player;
import app.render.Pulse;
import app.render.Shadow;
import app.render.Spinner2;
import app.render.Team;
import app.render.Transform;
import app.render.ValueTracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import game.model.GameMode;
import game.model.Size;

import game.quests.BackgroundType;

import logging.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Level;

public class GameView extends GLSurfaceView {
    /**
     * Float colors in red, green, blue, alpha order, with each channel between 0 and 1.
     */
    public static final float[] colorCyan = new float[]{0, 1, 1, 1};
    public static final float[] colorGreen = new float[]{0, 1, .2f, 1};
    public static final float[] colorGray = new float[]{.5f, .5f, .5f, 1};
    public static final float[] colorWhite = new float[]{1, 1, 1, 1};
    public static final float[] colorTransparentWhite = new float[]{1, 1, 1, .5f};
    /**
     * A single Player created at class load and shared by every view.
     */
    public static final Player defaultPlayer = new Player();
    public static final float[] colorLightGreen = new float[]{0.125f, .95f, .125f, 1};
    public static final float[] colorDarkRed = new float[]{.75f, 0, 0, 1};
    /**
     * Unlike the float arrays above, this is a packed ARGB int with alpha 255.
     */
    public static final int colorBlue = Color.rgb(0, 0, 255);
    /**
     * Static fields are shared by all GameView instances in the process, not kept per view.
     */
    public static Bitmap backgroundBitmap = null;
    public static int lastTextureId = -1;
    public static int lastShaderId = -1;
    /**
     * Read by argbToFloats; because it is static, changing it affects every view at once.
     */
    public static boolean colorBlindMode = false;

    public int bufferIndexA;
    public int bottomMargin;
    public int bufferIndexB;
    public int playerRadius;
    public int spawnCounterA;
    public int mapWidth;
    public int spawnCounterB;
    public int mapHeight;
    public int spawnCounterC;
    public int hoverIndex;
    public int cellOffset;
    public int frameBuffers[];
    public int selectedIndex;
    public FloatBuffer[] vertexBuffersA;
    public int scoreA;
    public FloatBuffer[] vertexBuffersB;
    public int scoreB;
    public FloatBuffer positionBuffer;
    public int selectedSlot;
    public FloatBuffer colorBuffer;
    public float gridScale;
    public FloatBuffer[] textureBuffersA;
    public float gridOffset;
    public FloatBuffer[] textureBuffersB;
    public float gridAlpha;
    public FloatBuffer[] normalBuffers;
    public float gridLineWidth;
    public FloatBuffer uvBuffer;
    public int touchStartX;
    public FloatBuffer normalBuffer;
    public int touchStartY;
    public FloatBuffer indexBuffer;
    public FloatBuffer edgeBuffer;
    public FloatBuffer wallBuffer;
    public FloatBuffer floorBuffer;
    public FloatBuffer ceilingBuffer;
    public int frameCounterA;
    public int frameCounterB;
    public DisplayMetrics displayMetrics;
    public JoystickController gameController;
    public float scaleFactor;
    public Size mapSize;
    public float cameraX;
    public float cameraY;
    public float cameraScale;
    public float zoomTarget;
    public float zoomCurrent;
    public float zoomSpeed;
    public float zoomOffset;
    public boolean textureEnabled;
    public int screenWidth;
    public int screenHeight;
    public int rightMargin;
    public int screenDensity;
    public int topMargin;
    public int hudX;
    public int bottomPadding;
    public int cellWidth;
    public int playerPadding;
    public int hudY;
    public int mapLeft;
    public int gridSize;
    public int mapRight;
    public int gridCount;
    public int mapTop;
    public int cellHeight;
    public int mapBottom;
    public int cellCount;
    public int leftMargin;
    /**
     * Screenshot state stays null or false until something sets it, for example through
     * setScreenshot.
     */
    public Bitmap screenshotBitmap = null;
    public boolean screenshotRequestedFlag = false;
    public float[] lightPosition = null;
    public float[] shadowColor = null;
    public float[] ambientColor = null;
    public float[][] normalMatrices = null;
    public float[] tempVector = null;
    public float[] tempMatrix = null;
    public long startTimeMillis = 0L;
    /**
     * Nine separate trackers, created once; as final fields they can never be reassigned.
     */
    public final ValueTracker bucketA = new ValueTracker();
    public final ValueTracker bucketB = new ValueTracker();
    public final ValueTracker bucketC = new ValueTracker();
    public final ValueTracker bucketD = new ValueTracker();
    public final ValueTracker bucketE = new ValueTracker();
    public final ValueTracker bucketF = new ValueTracker();
    public final ValueTracker bucketG = new ValueTracker();
    public final ValueTracker bucketH = new ValueTracker();
    public final ValueTracker bucketI = new ValueTracker();
    /**
     * These arrays start empty rather than null, so loops over them run zero times until they are
     * replaced; with no minions, findClosestPlayer returns null.
     */
    public Player[] minions = new Player[0];
    public Body[] powerUps = new Body[0];
    /**
     * Fixed at four slots, both filled by the constructor so that teamRenderers[i] wraps
     * teamInfos[i].
     */
    public final Shadow[] teamRenderers = new Shadow[4];
    public final Team[] teamInfos = new Team[4];
    public Pulse[] pulses = new Pulse[0];
    public Transform[] transforms = new Transform[0];
    public EffectTracker[] towers = new EffectTracker[0];
    public EffectTracker[] mines = new EffectTracker[0];
    public Dot[] pickups = new Dot[0];
    public Spinner2[] spinners = new Spinner2[0];
    /**
     * Raw HashMap, so the compiler checks neither key nor value types.
     */
    public HashMap cache = new HashMap<>();
    public final ArrayList pendingA = new ArrayList<>();
    public final ArrayList pendingB = new ArrayList<>();
    public final ArrayList pendingC = new ArrayList<>();
    public final ArrayList pendingD = new ArrayList<>();
    /**
     * The FFA default matches the mode the constructor gives every team.
     */
    public GameMode gameType = GameMode.FFA;
    public game.model.Visibility roomVisibility = game.model.Visibility.PUBLIC;
    public boolean selectedFlag = false;
    public boolean isStarted = false;
    public int frameSkip = 0;
    public float[][] colorMatrix = null;
    public long lastFrameTime = 0L;
    public int lastEvent = 0;
    public long lastUpdate = 0L;
    public boolean vsyncEnabled = true;
    public int mode = 0;
    public BackgroundType background = BackgroundType.DEFAULT;
    public boolean isPaused = false;
    /**
     * 32767 is Short.MAX_VALUE, the largest value a short can hold.
     */
    public short lastSequence = 32767;
    /**
     * Seven arrays of 32 entries, allocated once; only their contents can change, never the arrays
     * themselves.
     */
    public final float[] effectX = new float[32];
    public final float[] effectY = new float[32];
    public final float[] effectRadius = new float[32];
    public final int[] effectColor = new int[32];
    public final int[] effectTeam = new int[32];
    public final int[] effectType = new int[32];
    public final int[] effectAge = new int[32];
    public float zoomLevel = 1.0F;
    /**
     * Every counter starts at -1, a value distinct from any count of zero or more.
     */
    public int lastCountA = -1;
    public int lastCountB = -1;
    public int lastCountC = -1;
    public int lastCountD = -1;
    public int lastCountE = -1;
    public int lastCountF = -1;
    public int lastCountG = -1;
    public int lastCountH = -1;
    public int lastCountI = -1;
    public int lastCountJ = -1;
    public int lastCountK = -1;
    public int lastCountL = -1;
    public int lastCountM = -1;
    public int lastCountN = -1;
    public int lastCountO = -1;
    public int lastCountP = -1;
    public int lastCountQ = -1;
    public int lastCountR = -1;
    public int lastCountS = -1;
    public int lastCountT = -1;
    public int lastCountU = -1;
    public int lastCountV = -1;
    public int lastCountW = -1;
    public int lastCountX = -1;
    public int lastCountY = -1;
    public int lastCountZ = -1;
    public int lastCountAa = -1;
    public int lastCountAb = -1;
    public int lastCountAc = -1;
    public int lastCountAd = -1;
    public int lastCountAe = -1;
    public int lastCountAf = -1;
    public int lastCountAg = -1;
    public int lastCountAh = -1;
    public int lastCountAi = -1;
    public int lastCountAj = -1;
    public int lastCountAk = -1;
    public int lastCountAl = -1;
    public int lastCountAm = -1;
    public int lastCountAn = -1;
    public int lastCountAo = -1;
    public int lastCountAp = -1;
    public int lastCountAq = -1;
    public int lastCountAr = -1;
    public int lastCountAs = -1;
    public int lastCountAt = -1;
    public int lastCountAu = -1;
    public int lastCountAv = -1;
    public int lastCountAw = -1;
    public int lastCountAx = -1;
    public int lastCountAy = -1;
    public int lastCountAz = -1;
    public int lastCountBa = -1;
    public int lastCountBb = -1;
    public int lastCountBc = -1;
    public int lastCountBd = -1;
    public int lastCountBe = -1;
    public int lastCountBf = -1;
    public final float[] clearColor = new float[4];
    public boolean needsRedraw = false;
    public long lastRedrawMillis = 0L;
    /**
     * Five entries each, one more than the four team slots.
     */
    public final String[] teamNames = new String[5];
    public final int[] teamScores = new int[5];
    public boolean gameOver = false;
    public Size graphicsQuality = Size.NORMAL;
    public long frameCount = 0L;
    /**
     * Both 64-entry color tables are filled once in the constructor from random.
     */
    public final int[] teamColorsA = new int[64];
    /**
     * Seeded from the clock, so the color tables differ from run to run.
     */
    public final Random random = new Random(System.currentTimeMillis());
    public final int[] teamColorsB = new int[64];
    public long seed = 0L;
    public final int[] scoresA = new int[5];
    public final int[] scoresB = new int[5];
    public int scoreIndex = 0;
    /**
     * Replaced in the constructor by a new BitmapLoader; it is null only before that.
     */
    public BitmapLoader renderThread = null;
    public int lastSelectedId = -1;
    public boolean showNames = true;
    public boolean showHealth = true;
    public boolean showMinimap = true;
    /**
     * Team with id -1, kept outside the four teamInfos slots.
     */
    public Team neutralTeam;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, because GLSurfaceView fixes the requested OpenGL ES
        // version when the renderer is set.
        this.setEGLContextClientVersion(2);
        // A new loader is made for each view and stored in the field before the lock is taken on
        // it.
        BitmapLoader renderThread = this.renderThread = new BitmapLoader(context);
        // Start the loader thread unless it is already running
        synchronized (renderThread) {
            // Any one of three conditions triggers a start: the flag says not running, no thread
            // exists, or the last thread has died.
            if (!renderThread.running || renderThread.loaderThread == null || !renderThread.loaderThread.isAlive()) {
                // Every label and icon slot is set to 1 (idle), so the new thread starts with no
                // stale bitmap.
                for(int i = 0; i < renderThread.labelStates.length; ++i) {
                    renderThread.labelStates[i] = 1;
                }

                for(int i = 0; i < renderThread.slotStates.length; ++i) {
                    renderThread.slotStates[i] = 1;
                }

                // These flags are written before start(), and Thread.start guarantees the new
                // thread sees writes made before it.
                renderThread.stopRequested = false;
                renderThread.running = true;
                (renderThread.loaderThread = new Thread(renderThread)).start();
            }
        }

        int index;
        for(index = 0; index < this.teamColorsA.length; ++index) {
            // nextInt(136) yields 0 to 135, so each channel lands in 100 to 235; for example, a
            // draw of 35 gives 135. Color.rgb fixes alpha at 255.
            this.teamColorsA[index] = Color.rgb(this.random.nextInt(136) + 100, this.random.nextInt(136) + 100, this.random.nextInt(136) + 100);
        }

        for(index = 0; index < this.teamColorsB.length; ++index) {
            // Red is always 0, blue falls between 200 and 255, and green covers the whole 0 to 255
            // range.
            int blue = this.random.nextInt(56) + 200;
            this.teamColorsB[index] = Color.rgb(0, this.random.nextInt(256), blue);
        }

        // The neutral team uses id -1 and has no Shadow, unlike slots 0 to 3.
        this.neutralTeam = new Team(-1, 600.0F, GameMode.FFA);
        this.teamInfos[0] = new Team(0, 600.0F, GameMode.FFA);
        this.teamInfos[1] = new Team(1, 600.0F, GameMode.FFA);
        this.teamInfos[2] = new Team(2, 600.0F, GameMode.FFA);
        this.teamInfos[3] = new Team(3, 600.0F, GameMode.FFA);
        this.teamRenderers[0] = new Shadow(this.teamInfos[0]);
        this.teamRenderers[1] = new Shadow(this.teamInfos[1]);
        this.teamRenderers[2] = new Shadow(this.teamInfos[2]);
        this.teamRenderers[3] = new Shadow(this.teamInfos[3]);
        // Set last, because setRenderer starts the GL thread, which may call the renderer at once;
        // every field it might read is already initialized by then.
        this.setRenderer(new GameRenderer(this));
    }

    // Unpacks the color's bytes, lowest first, into colorArray; in color-blind mode two greens become darker ones
    public static void argbToFloats(float[] colorArray, int color) {
        // The static flag is checked first; only these two exact values are replaced, and every
        // other color passes through unchanged.
        if (colorBlindMode) {
            if (color == -16719360) {
                color = -16739840;
            }

            if (color == -16711936) {
                color = -16732416;
            }
        }

        // Output follows bit position: index 0 takes bits 0 to 7, 1 takes bits 8 to 15, 2 takes
        // bits 16 to 23 and 3 takes bits 24 to 31. For example, 0x80FF4000 gives about {0, 0.25,
        // 1, 0.5}. colorArray needs at least four slots.
        int green = color >> 8 & 255;
        int red = color >> 16 & 255;
        // The mask drops the sign bits that >> copies in for negative ints, so an alpha byte of
        // 0x80 reads as 128, not -128.
        int alpha = color >> 24 & 255;
        colorArray[0] = (float)(color & 255) / 255.0F;
        colorArray[1] = (float)green / 255.0F;
        colorArray[2] = (float)red / 255.0F;
        colorArray[3] = (float)alpha / 255.0F;
    }

    /**
     * These static accessors take the view explicitly and read or write one field without null
     * checks, so a null view throws.
     */
    public static int getCellWidth(GameView view) {
        return view.cellWidth;
    }

    public static int getCellHeight(GameView view) {
        return view.cellHeight;
    }

    public static int getCellCount(GameView view) {
        return view.cellCount;
    }

    public static int getBufferIndexA(GameView view) {
        return view.bufferIndexA;
    }

    public static boolean isShowNames(GameView view) {
        return view.showNames;
    }

    public static boolean isShowHealth(GameView view) {
        return view.showHealth;
    }

    public static boolean isShowMinimap(GameView view) {
        return view.showMinimap;
    }

    public static Size getGraphicsQuality(GameView view) {
        return view.graphicsQuality;
    }

    public static Random getRandom(GameView view) {
        return view.random;
    }

    public static float getCameraScale(GameView view) {
        return view.cameraScale;
    }

    public static long getSeed(GameView view) {
        return view.seed;
    }

    public static void setSeed(GameView view, long seed) {
        view.seed = seed;
    }

    public static BitmapLoader getRenderThread(GameView view) {
        return view.renderThread;
    }

    public static void incrementFrameCount(GameView view) {
        view.frameCount += 1;
    }

    /**
     * Returns the live array, not a copy, so a caller's writes change the view's scores directly.
     */
    public static int[] getScoresA(GameView view) {
        return view.scoresA;
    }

    // Returns the tracker of the nearest player whose edge is less than 5 units from the dot's edge
    public static Flasher findClosestPlayer(GameView view, Dot dot) {
        Flasher closest = null;
        // Starts at Float.MAX_VALUE, so the first player under the threshold always replaces it.
        float closestDistance = 3.4028235E38F;

        for(Player player : view.minions) {
            Flasher tracker = player.tracker;
            float dx = tracker.x - dot.x;
            float dy = tracker.y - dot.y;

            // Center distance minus both z values, so the result is negative when they overlap.
            // For example, a tracker at (0,0) with z 10 and a dot at (18,0) with z 4 gives 18 - 10
            // - 4 = 4, which counts; with the dot at (20,0) the result is 6, which does not.
            float dist = (float)(Math.sqrt(dx * dx + dy * dy) - tracker.z - dot.z);
            // The strict < means that of two equally close players, the one found first is kept.
            if (dist < 5.0F && dist < closestDistance) {
                closest = tracker;
                closestDistance = dist;
            }
        }

        return closest;
    }

    public static boolean isGameOver(GameView view) {
        return view.gameOver;
    }

    public static void setGameOver(GameView view, boolean gameOver) {
        view.gameOver = gameOver;
    }

    /**
     * Returns the live array, so writes to it change the view's clear color.
     */
    public static float[] getClearColor(GameView view) {
        return view.clearColor;
    }

    public static boolean isRedrawNeeded(GameView view) {
        return view.needsRedraw;
    }

    public static void requestRedraw(GameView view) {
        view.needsRedraw = true;
    }

    public static File saveScreenshot(GameView view, Bitmap bitmap, Context context) {
        // Everything goes under the app's private files directory, in a Screenshots subfolder.
        String dirPath = context.getFilesDir() + "/Screenshots";
        File dir = new File(dirPath);

        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the directory is still missing, the stream
            // open throws and the catch below handles it.
            dir.mkdirs();
        }

        // A fixed name, so each save overwrites the previous screenshot.
        File file = new File(dir, "rebellious_screenshot.png");

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // For PNG, Android ignores the quality argument of 90, since the format is lossless.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // compress returns false when encoding fails, so the file may be incomplete; it is
            // deleted and the caller gets null instead of a File.
            if (!written) {
                file.delete();
                return null;
            }

        } catch (Exception e) {
            // After a failure any partial file is removed and null is returned.
            AppLog.log(Level.SEVERE, e.getMessage(), e);
            file.delete();
            return null;
        }


        return file;
    }

    public static int getScreenWidth(GameView view) {
        return view.screenWidth;
    }

    public static int getScreenHeight(GameView view) {
        return view.screenHeight;
    }

    public static int getScreenDensity(GameView view) {
        return view.screenDensity;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The loader is flagged only after the GL thread has paused.
        this.renderThread.paused = true;
    }

    @Override
    public final void onResume() {
        // The flag is cleared before the GL thread resumes, so rendering never restarts while the
        // loader is still marked paused.
        this.renderThread.paused = false;
        super.onResume();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Metrics are read again on every size change, so they follow rotations and resizes.
        displayMetrics = getResources().getDisplayMetrics();
        // The controller is null until setGameController is called, so size changes before then
        // are not forwarded.
        if (gameController != null)
            gameController.setSize(w, h);
    }

    public void setGameController(JoystickController joystickController) {
        this.gameController = joystickController;
    }

    public void setScreenshot(boolean enabled) {
        this.screenshotRequestedFlag = enabled;
    }
}
