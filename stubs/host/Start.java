// Stand-in for the Android device (the host), not a test: starts the stand-in servers on this
// machine, points the game at them (rebellious.host), launches MainActivity under Robolectric and
// hands it to the user, one typed command per line on standard input:
//   tap <id-name>          performClick on the view with that id in the current (top) window
//   type <id-name> <text>  sets the text of an EditText ("-": the first one, for one without id)
//   back                   the back key
//   wait <ms>              runs the main looper for that long
//   list                   prints the visible views of the top window: id name, class, text
//   shot <file.png>        saves a screenshot of the windows (native graphics), as PNG
//   quit                   ends (so does the end of the input)
// Between commands the main looper keeps running in step with the clock.
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import software.torrozo.rebellious.application.MainActivity;

import static org.robolectric.Shadows.shadowOf;

public final class Start {

    /** args[0]: the build directory, where the stand-in web server's certificate is made. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "target");
        // Set before anything of the game loads; no run reaches the code's own addresses.
        System.setProperty("rebellious.host", "127.0.0.1:" + WebStandIn.start(dir));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Run through Robolectric's JUnit runner only, so that MainActivity has its Android. Conscrypt
     * stays off: the game's HTTPS then goes through the JDK, which trusts the web stand-in.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public static final class Session {
        Activity activity;
        int toasts;

        @Test
        public void run() throws Exception {
            GameStandIn.start(); // in Robolectric's sandbox: its games (Config) need the shadowed Android
            LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String line; (line = in.readLine()) != null; )
                        lines.add(line);
                } catch (Exception ignored) {
                    // the end of the input ends the session
                }
                lines.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(0);
            System.out.println("ready");
            while (true) {
                String line = lines.poll(10, TimeUnit.MILLISECONDS);
                if (line == null) {
                    idle(10);
                    continue;
                }
                line = line.trim();
                if (line.isEmpty())
                    continue;
                if (line.equals("quit"))
                    break;
                try {
                    System.out.println(command(line));
                } catch (Exception e) {
                    System.out.println("error: " + e);
                    e.printStackTrace();
                }
                idle(0);
                System.out.flush();
            }
        }

        String command(String line) throws Exception {
            String[] word = line.split("\\s+", 3);
            switch (word[0]) {
                case "tap": {
                    View view = find(word[1]);
                    return view == null ? "no view " + word[1] : view.performClick() ? "ok" : "ok (no click handler)";
                }
                case "type": {
                    // "-" (how list shows a view without id) takes the top window's first text field
                    View view = word[1].equals("-") ? firstField(top()) : find(word[1]);
                    if (!(view instanceof EditText))
                        return "no text field " + word[1];
                    ((EditText) view).setText(word.length > 2 ? word[2] : "");
                    return "ok";
                }
                case "back": {
                    View root = top();
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    return activity.isFinishing() ? "ok (the activity finished)" : "ok";
                }
                case "wait": {
                    long end = System.currentTimeMillis() + Long.parseLong(word[1]);
                    while (System.currentTimeMillis() < end) {
                        idle(10);
                        Thread.sleep(10);
                    }
                    return "ok";
                }
                case "list": {
                    StringBuilder out = new StringBuilder();
                    list(top(), 0, out);
                    if (ShadowToast.shownToastCount() > toasts) {
                        toasts = ShadowToast.shownToastCount();
                        out.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
                    }
                    return out.append("end").toString();
                }
                case "shot":
                    return shot(new File(word[1]));
                default:
                    return "unknown command " + word[0] + " (tap, type, back, wait, list, shot, quit)";
            }
        }

        /**
         * Runs what is due on the main looper, the clock moved on by ms. What the app throws there
         * would end it on a device; here it is shown (trace on stderr) and the session goes on.
         */
        static void idle(long ms) {
            try {
                if (ms == 0)
                    ShadowLooper.idleMainLooper();
                else
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            } catch (RuntimeException e) {
                System.out.println("app error: " + e);
                e.printStackTrace();
            }
        }

        /** The windows' root views, bottom first: the activity's, then dialogs and pop-ups. */
        static ArrayList<View> windows() {
            ArrayList<View> roots = new ArrayList<>();
            for (View view : WindowManagerGlobal.getInstance().getWindowViews())
                if (view.isShown())
                    roots.add(view);
            return roots;
        }

        View top() {
            ArrayList<View> roots = windows();
            return roots.isEmpty() ? activity.getWindow().getDecorView() : roots.get(roots.size() - 1);
        }

        View find(String name) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : top().findViewById(id);
            return view != null && view.isShown() ? view : null;
        }

        static View firstField(View view) {
            if (view instanceof EditText && view.isShown())
                return view;
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View field = firstField(((ViewGroup) view).getChildAt(i));
                    if (field != null)
                        return field;
                }
            return null;
        }

        String name(View view) {
            if (view.getId() == View.NO_ID)
                return "-";
            try {
                String pkg = activity.getResources().getResourcePackageName(view.getId());
                String entry = activity.getResources().getResourceEntryName(view.getId());
                return pkg.equals(activity.getPackageName()) ? entry : pkg + ":" + entry;
            } catch (Exception e) {
                return "#" + Integer.toHexString(view.getId());
            }
        }

        void list(View view, int depth, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            out.append("  ".repeat(depth)).append(name(view)).append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                out.append(" \"").append(((TextView) view).getText()).append('"');
            else if (view.getContentDescription() != null)
                out.append(" [").append(view.getContentDescription()).append(']');
            out.append('\n');
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    list(((ViewGroup) view).getChildAt(i), depth + 1, out);
        }

        String shot(File file) throws Exception {
            View main = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            for (View root : windows()) {
                // Dialogs and pop-ups sit where their window's gravity puts them, over a dim.
                Rect frame = new Rect(screen);
                if (root != main && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                    if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                        canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                    Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), screen, params.x, params.y, frame);
                }
                canvas.save();
                canvas.translate(frame.left, frame.top);
                root.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return "saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
        }
    }
}
