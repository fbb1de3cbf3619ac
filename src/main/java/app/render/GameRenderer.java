package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import game.model.Circle;
import game.model.GameClient;
import game.model.GameSession;
import game.projectile.Projectile;
import game.projectile.WeaponType;
import objects.GameObject;
import objects.ObjectState;
import software.torrozo.rebellious.application.MainActivity;
import software.torrozo.rebellious.views.GameView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the game's GLSurfaceView (GameView). Each frame it copies the current GameSession
 * (under its stateLock) into GameView's interpolating mirrors and draws them with GLES 2 in flat
 * colours: the arena floor and border, pellets, polygon objects, projectiles and players (with
 * their aim), centred on the local player, or on the session's camera while that player is dead.
 * GL failures are reported on the UI thread through view.post: RuntimeLogTask step 0 for an error
 * while the surface is set up, step 1 for the first error while drawing.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    /** World units shown across the shorter side of the screen while alive. */
    public static final float VIEW_SPAN = 160.0F;
    /** Vertex ranges in shapes: a 24-segment circle, then triangle to hexagon. */
    public static final int CIRCLE = 0, CIRCLE_COUNT = 26;

    public final GLSurfaceView view;
    /**
     * Set once a drawing error has been shown, so a failing frame does not post a dialog per frame.
     */
    public boolean errorShown;
    public int program = -1;
    public int aPos, uT, uS, uColor;
    public FloatBuffer shapes;
    public final int[] polygonStart = new int[7];
    public final HashMap<Short, Unit> units = new HashMap<>();
    public final float[] color = new float[4];
    public int width = 1, height = 1;
    public float cameraX, cameraY;

    public GameRenderer(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program = link("attribute vec2 aPos; uniform vec4 uT; uniform vec2 uS;"
                + " void main() { float c = cos(uT.w); float s = sin(uT.w);"
                + " vec2 p = vec2(aPos.x * c - aPos.y * s, aPos.x * s + aPos.y * c) * uT.z + uT.xy;"
                + " gl_Position = vec4(p * uS, 0.0, 1.0); }",
                "precision mediump float; uniform vec4 uColor; void main() { gl_FragColor = uColor; }");
        aPos = GLES20.glGetAttribLocation(program, "aPos");
        uT = GLES20.glGetUniformLocation(program, "uT");
        uS = GLES20.glGetUniformLocation(program, "uS");
        uColor = GLES20.glGetUniformLocation(program, "uColor");
        // Unit shapes as triangle fans around the origin: circle, then 3- to 6-sided polygons.
        float[] v = new float[2 * (CIRCLE_COUNT + 3 + 4 + 5 + 6)];
        int n = 0;
        v[n++] = 0f;
        v[n++] = 0f;
        for (int i = 0; i <= 24; i++) {
            v[n++] = (float) Math.cos(i * Math.PI / 12.0);
            v[n++] = (float) Math.sin(i * Math.PI / 12.0);
        }
        for (int sides = 3; sides <= 6; sides++) {
            polygonStart[sides] = n / 2;
            for (int i = 0; i < sides; i++) {
                v[n++] = (float) Math.cos(i * 2.0 * Math.PI / sides);
                v[n++] = (float) Math.sin(i * 2.0 * Math.PI / sides);
            }
        }
        shapes = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        shapes.put(v).position(0);
        report(0);
    }

    public static int link(String vertex, String fragment) {
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, compile(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(p, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(p);
        return p;
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        report(0);
    }

    public void report(int step) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR && (step == 0 || !errorShown)) {
            errorShown |= step == 1;
            view.post(new RuntimeLogTask(this, error, step));
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Context context = view.getContext();
        if (program == -1 || !(context instanceof MainActivity) || !(view instanceof GameView))
            return;
        GameClient client = ((MainActivity) context).gameClient;
        GameSession game = client.getCurrentGame();
        GameView gv = (GameView) view;
        long now = System.currentTimeMillis();
        game.model.Player me;
        synchronized (game.stateLock) {
            me = game.localPlayer;
            sync(gv, game, now);
        }
        Circle focus = me.isMoving ? me.body : game.getCamera();
        cameraX = focus.x;
        cameraY = focus.y;
        // Zoom out while dead (cameraZoom eases to 1): twice the span at full zoom.
        float span = VIEW_SPAN * (1.0F + me.cameraZoom);
        float unit = 2.0F / span;
        float sx = width >= height ? unit * height / width : unit;
        float sy = width >= height ? unit : unit * width / height;

        GLES20.glUseProgram(program);
        GLES20.glUniform2f(uS, sx, sy);
        GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 0, shapes);
        GLES20.glEnableVertexAttribArray(aPos);

        float half = game.worldSize / 2.0F;
        draw(4, half, half, half * 1.41421356F, (float) (Math.PI / 4), 0xFF101828);
        for (Dot d : gv.pickups) {
            d.interpolate(now);
            if (d.x >= 0)
                draw(4, d.x, d.y, d.z, 0F, ParticleColors.of(d.shape));
        }
        for (Spinner2 s : gv.spinners) {
            s.interpolate(now);
            if (s.sprite != ObjectState.KILLED && s.sprite != ObjectState.INVALID && s.x >= 0)
                draw(s.sprite.ordinal() + 3, s.x, s.y, s.z * Math.max(0.2F, s.scale), s.angle, OBJECT_COLORS[s.sprite.ordinal()]);
        }
        Iterator<Unit> it = units.values().iterator();
        while (it.hasNext()) {
            Unit u = it.next();
            if (now >= u.endTime) {
                it.remove();
                continue;
            }
            u.interpolate(now);
            draw(0, u.x, u.y, Math.max(1.0F, u.z), 0F, 0xFFFFE070);
        }
        for (Player p : gv.minions) {
            p.updateFrame(now, 0.016F);
            if (!p.alive)
                continue;
            draw(0, p.x, p.y, p.z, 0F, p.scoreA | 0xFF000000);
            draw(4, p.x + (float) Math.cos(p.displayHeading) * p.z, p.y + (float) Math.sin(p.displayHeading) * p.z, p.z * 0.45F, p.displayHeading, p.scoreB | 0xFF000000);
        }
        GLES20.glDisableVertexAttribArray(aPos);
        GameView.incrementFrameCount(gv);
        report(1);
    }

    /** Triangle, square, pentagon and hexagon colours, by ObjectState ordinal. */
    public static final int[] OBJECT_COLORS = {0xFFE05050, 0xFFE0C040, 0xFF6080F0, 0xFF60D080};

    /**
     * Copies what changed in the session into GameView's mirrors; projectiles come from the
     * session's observers (new flights, and KILLED ids that end one).
     */
    public void sync(GameView gv, GameSession game, long now) {
        if (gv.minions.length != game.bodies.length) {
            gv.minions = new Player[game.bodies.length];
            for (int i = 0; i < gv.minions.length; i++)
                gv.minions[i] = new Player();
        }
        if (gv.pickups.length != game.pellets.length) {
            gv.pickups = new Dot[game.pellets.length];
            for (int i = 0; i < gv.pickups.length; i++)
                gv.pickups[i] = new Dot(i);
        }
        if (gv.spinners.length != game.obstacles.length) {
            gv.spinners = new Spinner2[game.obstacles.length];
            for (int i = 0; i < gv.spinners.length; i++)
                gv.spinners[i] = new Spinner2(gv.random);
        }
        for (int i = 0; i < game.bodies.length; i++) {
            game.model.Player p = game.bodies[i];
            if (p.dirty || p.body.dirty) {
                gv.minions[i].applyPlayerState(p, p == game.localPlayer, game.mode, now, gv.teamInfos);
                p.dirty = p.body.dirty = false;
            }
        }
        for (int i = 0; i < game.pellets.length; i++)
            if (game.pellets[i].dirty) {
                gv.pickups[i].applyParticle(game.pellets[i], now);
                game.pellets[i].dirty = false;
            }
        for (int i = 0; i < game.obstacles.length; i++) {
            GameObject o = game.obstacles[i];
            if (o.dirty) {
                gv.spinners[i].applyObject(o, now);
                o.dirty = false;
            }
        }
        for (Object o : game.observers) {
            Projectile p = (Projectile) o;
            if (p.weaponType == WeaponType.KILLED) {
                units.remove(p.networkId);
            } else if (p.weaponType != WeaponType.DAMAGED) {
                Unit u = new Unit();
                u.applyState(p, now);
                units.put(p.networkId, u);
            }
        }
        game.observers.clear();
    }

    /** One shape (0 circle, 3..6 polygon) at a world position, scaled by size and turned by angle. */
    public void draw(int shape, float x, float y, float size, float angle, int argb) {
        GameView.argbToFloats(color, argb);
        // argbToFloats stores blue first; swap back to RGBA for the shader.
        GLES20.glUniform4f(uColor, color[2], color[1], color[0], color[3]);
        GLES20.glUniform4f(uT, x - cameraX, y - cameraY, size, angle);
        if (shape == 0)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, CIRCLE, CIRCLE_COUNT);
        else
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, polygonStart[shape], shape);
    }

    /** Pellet colours by ParticleKind. */
    public static final class ParticleColors {
        public static final int[] COLORS = {0xFFFF8C1A, 0xFFE0F0FF, 0xFFFF4060, 0xFF60C040, 0xFFFFFFFF, 0xFFFFD700,
                0xFFD03030, 0xFFB080FF, 0xFFFFF0C0, 0xFF40A0FF, 0xFFA060E0, 0xFFFF70C0, 0xFFFFE040, 0xFFD0D0E0, 0xFF80FFE0};

        public static int of(game.model.ParticleKind kind) {
            return kind == null ? 0xFFFFFFFF : COLORS[kind.ordinal() % COLORS.length];
        }
    }
}
