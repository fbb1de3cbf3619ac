package app.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the game's GLSurfaceView (GameView). It runs on the GL thread and reports GL
 * failures on the UI thread through view.post: RuntimeLogTask step 0 for an error while the
 * surface is set up, step 1 for the first error while drawing.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    public final GLSurfaceView view;
    /**
     * Set once a drawing error has been shown, so a failing frame does not post a dialog per frame.
     */
    public boolean errorShown;

    public GameRenderer(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR)
            view.post(new RuntimeLogTask(this, error, 0));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR && !errorShown) {
            errorShown = true;
            view.post(new RuntimeLogTask(this, error, 1));
        }
    }
}
