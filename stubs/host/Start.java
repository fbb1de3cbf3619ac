// Stand-in for the Android device (the host), not a test: starts the stand-in servers on this
// machine, points the game at them (rebellious.host), launches MainActivity under Robolectric on a
// phone's screen and hands it to the user, one typed command per line on standard input:
//   tap <id-name>          performClick on the first shown view with that id in the top window
//                          ("-": the first check box, for one without id)
//   type <id-name> <text>  sets the text of an EditText ("-": the first one, for one without id)
//   pick <id-name> <pos>   selects that entry of a spinner (its listener runs)
//   row <id-name> <pos>    clicks that row of a list or grid (performItemClick)
//   seek <id-name> <value> drags a slider's thumb to that value (its listener runs, fromUser)
//   touch <x> <y> [move|up] a finger down on the screen at x,y px (then moved there, or lifted)
//   tilt <x> <y> <z>       an accelerometer reading (m/s^2), as the phone tilted, to its listeners
//   key <keycode>          a gamepad button pressed and released (KEYCODE_BUTTON_A is 96)
//   stick <left|right> <x> <y>  a gamepad stick held there (each -1..1), as a joystick motion event
//   back                   the back key
//   wait <ms>              runs the main looper for that long
//   list                   prints the visible views of the top window: id name, class, text
//   shot <file.png>        saves a screenshot of the windows (native graphics), as PNG
//   restart                closes the game and opens it again (preferences and files kept)
//   peer join/say/leave    the second phone (Peer.java) joins, chats in, leaves the game hosted here
//   quit                   ends (so does the end of the input)
// Between commands the main looper keeps running in step with the clock, and the device answers
// what the game asks of it: activities started for a result, permission requests (see answer()).
// The phone (device()) has its storage where a phone has it, under target/device/, an
// accelerometer and a gamepad.
package host;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import software.torrozo.rebellious.application.MainActivity;

import static org.robolectric.Shadows.shadowOf;

public final class Start {

    /** args[0]: the build directory, where the stand-in web server's certificate is made. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "target");
        // Set before anything of the game loads; no run reaches the code's own addresses.
        System.setProperty("rebellious.host", "127.0.0.1:" + WebStandIn.start(dir));
        System.setProperty("device.dir", new File(dir, "device").getAbsolutePath());
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The gamepad's input device id. */
    static final int GAMEPAD = 7;

    /**
     * The phone's storage and sensors, made anew under root (a directory of the runner's own):
     * the data partition at root/data (Environment.getDataDirectory()) with the app's data
     * directory where a phone has it, data/data/<package> (a link to the one Robolectric made for
     * the app, which holds its databases); external storage mounted at root/sdcard; an
     * accelerometer; a gamepad (buttons, and two sticks on axes X/Y and Z/RZ, -1..1).
     */
    public static void device(File root) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (root.exists())
            try (Stream<Path> old = Files.walk(root.toPath())) { // links not followed
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        File data = new File(root, "data");
        File appData = new File(data, "data/" + app.getPackageName());
        appData.getParentFile().mkdirs();
        Files.createSymbolicLink(appData.toPath(), app.getDataDir().toPath());
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data);
        File sdcard = new File(root, "sdcard");
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        InputDeviceBuilder pad = InputDeviceBuilder.newBuilder().setId(GAMEPAD).setName("Gamepad")
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ})
            pad.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1.0F, 1.0F, 0.1F, 0.0F, 0.0F);
        shadowOf(app.getSystemService(InputManager.class)).addInputDevice(pad.build());
    }

    /**
     * Run through Robolectric's JUnit runner only, so that MainActivity has its Android. Conscrypt
     * stays off: the game's HTTPS then goes through the JDK, which trusts the web stand-in. The
     * screen is a common phone's (411 x 891 dp, xxhdpi).
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public static final class Session {
        /** The game's MainActivity. */
        ActivityController<MainActivity> game;
        /** The activity the commands act on: the game's, or one it started for a result while that runs. */
        Activity activity;
        /** An activity of the app or a stand-in, started for the game's request, while it runs. */
        ActivityController<? extends Activity> started;
        IntentForResult startedFor;
        /** The game is paused while the device answers it (a request's dialog or activity is on top). */
        boolean paused;
        /** The game's requests the device has yet to answer, in the order made. */
        final ArrayDeque<IntentForResult> requests = new ArrayDeque<>();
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
            device(new File(System.getProperty("device.dir", "target/device")));
            open();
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

        /** Opens the game as its launcher icon does: a new MainActivity, created, started and resumed. */
        void open() {
            game = Robolectric.buildActivity(MainActivity.class).setup();
            activity = game.get();
            Peer.register(activity);
            requests.clear();
            idle(0);
        }

        /** When the finger of the last touch came down. */
        long touchDown;
        /** Where the gamepad's sticks are held: left X, Y, right X (AXIS_Z), Y (AXIS_RZ). */
        final float[] sticks = new float[4];

        String command(String line) throws Exception {
            String[] word = line.split("\\s+", 3);
            switch (word[0]) {
                case "tap": {
                    // "-" takes the top window's first check box (a dialog's, which has no id)
                    View view = word[1].equals("-") ? firstField(top(), CompoundButton.class) : find(word[1]);
                    if (view == null)
                        return "no view " + word[1];
                    if (!view.isEnabled())
                        return "disabled " + word[1];
                    return view.performClick() ? "ok" : "ok (no click handler)";
                }
                case "type": {
                    // "-" (how list shows a view without id) takes the top window's first text field
                    View view = word[1].equals("-") ? firstField(top(), EditText.class) : find(word[1]);
                    if (!(view instanceof EditText))
                        return "no text field " + word[1];
                    ((EditText) view).setText(word.length > 2 ? word[2] : "");
                    return "ok";
                }
                case "pick": {
                    // A finger opens the spinner and touches an entry: setSelection, whose listener
                    // runs at the next layout.
                    View view = find(word[1]);
                    if (!(view instanceof Spinner))
                        return view == null ? "no view " + word[1] : "not a spinner " + word[1];
                    if (!view.isEnabled())
                        return "disabled " + word[1];
                    Spinner spinner = (Spinner) view;
                    int position = word.length > 2 ? Integer.parseInt(word[2]) : -1;
                    if (position < 0 || position >= spinner.getCount())
                        return "no entry " + (word.length > 2 ? word[2] : "") + " in " + word[1] + range(spinner.getCount());
                    spinner.setSelection(position);
                    idle(FRAME);
                    return "ok";
                }
                case "row": {
                    View view = find(word[1]);
                    if (!(view instanceof AdapterView) || view instanceof Spinner)
                        return view == null ? "no view " + word[1] : "not a list " + word[1];
                    if (!view.isEnabled())
                        return "disabled " + word[1];
                    AdapterView<?> list = (AdapterView<?>) view;
                    int position = word.length > 2 ? Integer.parseInt(word[2]) : -1;
                    if (position < 0 || position >= list.getCount())
                        return "no row " + (word.length > 2 ? word[2] : "") + " in " + word[1] + range(list.getCount());
                    if (list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position))
                        return "disabled row " + position + " of " + word[1];
                    // A row off the screen is scrolled to first, as a finger would.
                    if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
                        list.setSelection(position);
                        idle(FRAME);
                    }
                    View item = list.getChildAt(position - list.getFirstVisiblePosition());
                    return list.performItemClick(item, position, list.getItemIdAtPosition(position)) ? "ok" : "ok (no item click handler)";
                }
                case "seek": {
                    View view = find(word[1]);
                    if (!(view instanceof SeekBar))
                        return view == null ? "no view " + word[1] : "not a slider " + word[1];
                    if (!view.isEnabled())
                        return "disabled " + word[1];
                    SeekBar bar = (SeekBar) view;
                    int value = word.length > 2 ? Integer.parseInt(word[2]) : Integer.MIN_VALUE;
                    if (value < bar.getMin() || value > bar.getMax())
                        return "no value " + (word.length > 2 ? word[2] : "") + " on " + word[1] + " (" + bar.getMin() + ".." + bar.getMax() + ")";
                    drag(bar, value);
                    return "ok (" + bar.getProgress() + ")";
                }
                case "touch": {
                    // A finger on the screen at x,y (px): down, then move or up to steer or lift.
                    String[] at = line.split("\\s+");
                    int action = at.length < 4 ? MotionEvent.ACTION_DOWN
                            : at[3].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    if (action == MotionEvent.ACTION_DOWN)
                        touchDown = SystemClock.uptimeMillis();
                    top().dispatchTouchEvent(MotionEvent.obtain(touchDown, SystemClock.uptimeMillis(), action,
                            Float.parseFloat(at[1]), Float.parseFloat(at[2]), 0));
                    return "ok";
                }
                case "tilt": {
                    // The phone tilted: one accelerometer reading (m/s^2 on x, y, z) to its listeners.
                    String[] at = line.split("\\s+");
                    if (at.length < 4)
                        return "usage: tilt <x> <y> <z>";
                    SensorManager sensors = activity.getSystemService(SensorManager.class);
                    ShadowSensorManager phone = shadowOf(sensors);
                    phone.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                            .setValues(new float[] {Float.parseFloat(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3])})
                            .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
                    return phone.getListeners().isEmpty() ? "ok (nothing listens to the accelerometer)" : "ok";
                }
                case "key": {
                    // A gamepad button: pressed and released, from the gamepad's source.
                    int code = word.length > 1 ? Integer.parseInt(word[1]) : 0;
                    if (code <= 0 || code > KeyEvent.getMaxKeyCode())
                        return "no key code " + (word.length > 1 ? word[1] : "") + " (1.." + KeyEvent.getMaxKeyCode() + ")";
                    View root = top();
                    long now = SystemClock.uptimeMillis();
                    boolean used = root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0, GAMEPAD, 0, 0, InputDevice.SOURCE_GAMEPAD));
                    root.dispatchKeyEvent(new KeyEvent(now, now + FRAME, KeyEvent.ACTION_UP, code, 0, 0, GAMEPAD, 0, 0, InputDevice.SOURCE_GAMEPAD));
                    return used ? "ok" : "ok (not handled)";
                }
                case "stick": {
                    // A gamepad stick held at x,y: a joystick motion event with both sticks' axes.
                    String[] at = line.split("\\s+");
                    if (at.length < 4 || !(at[1].equals("left") || at[1].equals("right")))
                        return "usage: stick <left|right> <x> <y>";
                    float x = Float.parseFloat(at[2]), y = Float.parseFloat(at[3]);
                    if (Math.abs(x) > 1.0F || Math.abs(y) > 1.0F)
                        return "no value " + at[2] + " " + at[3] + " on the stick (each -1..1)";
                    int side = at[1].equals("left") ? 0 : 2;
                    sticks[side] = x;
                    sticks[side + 1] = y;
                    MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
                    MotionEvent.PointerCoords axes = new MotionEvent.PointerCoords();
                    axes.setAxisValue(MotionEvent.AXIS_X, sticks[0]);
                    axes.setAxisValue(MotionEvent.AXIS_Y, sticks[1]);
                    axes.setAxisValue(MotionEvent.AXIS_Z, sticks[2]);
                    axes.setAxisValue(MotionEvent.AXIS_RZ, sticks[3]);
                    long now = SystemClock.uptimeMillis();
                    MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pointer},
                            new MotionEvent.PointerCoords[] {axes}, 0, 0, 1.0F, 1.0F, GAMEPAD, 0, InputDevice.SOURCE_JOYSTICK, 0);
                    // the event names its device, as the platform's input does (Robolectric keeps it on the event)
                    ((ShadowInputEvent) Shadow.extract(event)).setDevice(InputDevice.getDevice(GAMEPAD));
                    return top().dispatchGenericMotionEvent(event) ? "ok" : "ok (not handled)";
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
                    list(top(), null, 0, out);
                    if (ShadowToast.shownToastCount() > toasts) {
                        toasts = ShadowToast.shownToastCount();
                        out.append("toast \"").append(toastText()).append("\"\n");
                    }
                    return out.append("end").toString();
                }
                case "shot":
                    return shot(new File(word[1]));
                case "restart": {
                    // The user closes the game and opens it again: the process and its files and
                    // preferences stay, the activity is a new one.
                    if (started != null) {
                        started.pause().stop().destroy();
                        started = null;
                    }
                    // what the old one asked and was not answered goes with it (open clears the rest)
                    made();
                    if (paused)
                        game.resume();
                    paused = false;
                    game.pause().stop().destroy();
                    loop(0);
                    open();
                    return "ok (a new MainActivity)";
                }
                case "peer":
                    return Peer.command(activity, word);
                default:
                    return "unknown command " + word[0] + " (tap, type, pick, row, seek, touch, tilt, key, stick, back, wait, list, shot, restart, peer, quit)";
            }
        }

        /** The latest toast's text; for a toast with its own view (the game's reward toasts), that view's texts. */
        static String toastText() {
            View view = ShadowToast.getLatestToast().getView();
            if (ShadowToast.getTextOfLatestToast() != null || view == null)
                return ShadowToast.getTextOfLatestToast();
            StringBuilder out = new StringBuilder();
            texts(view, out);
            return out.toString().trim();
        }

        static void texts(View view, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof TextView)
                out.append(' ').append(((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    texts(((ViewGroup) view).getChildAt(i), out);
        }

        static String range(int count) {
            return count == 0 ? " (empty)" : " (0.." + (count - 1) + ")";
        }

        /** A frame's time: what a finger's touch takes before the screen shows its effect. */
        static final long FRAME = 20;

        /**
         * A finger on the thumb, moved to the value's place on the track and lifted: the slider
         * reports the change as the user's (fromUser), between onStart- and onStopTrackingTouch.
         */
        void drag(SeekBar bar, int value) {
            if (bar.getWidth() == 0)
                idle(FRAME);
            float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            int range = Math.max(1, bar.getMax() - bar.getMin());
            float from = bar.getPaddingLeft() + track * (bar.getProgress() - bar.getMin()) / range;
            float to = bar.getPaddingLeft() + track * (value - bar.getMin()) / range;
            float y = bar.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(down, down + FRAME, MotionEvent.ACTION_MOVE, to, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 2 * FRAME, MotionEvent.ACTION_UP, to, y, 0));
        }

        /**
         * Runs what is due on the main looper, the clock moved on by ms, then does the device's part
         * for what the game asked meanwhile (see answer()).
         */
        void idle(long ms) {
            loop(ms);
            while (true) {
                if (started != null) {
                    if (!started.get().isFinishing())
                        break; // the started activity waits for the user
                    Activity done = started.get();
                    int code = shadowOf(done).getResultCode();
                    Intent data = shadowOf(done).getResultIntent();
                    started.pause().stop().destroy();
                    started = null;
                    activity = game.get();
                    System.out.println("device: " + done.getClass().getSimpleName() + " answered " + resultName(code));
                    shadowOf(activity).receiveResult(startedFor.intent, code, data);
                } else if (!answer())
                    break;
                loop(0);
            }
            if (paused && started == null) {
                paused = false;
                game.resume();
                loop(0);
            }
        }

        /**
         * The device's answer to one request the game made, as a user on a phone gives it; false
         * when there is none. The game is paused meanwhile (the request's dialog or activity is on
         * top) and resumed after, as on a device.
         * - A permission request (Activity.requestPermissions): granted
         *   (ShadowApplication.grantPermissions), then onRequestPermissionsResult.
         * - An activity of the app or a stand-in (one the manifest declares, such as the sign-in
         *   stand-in's SignInHubActivity), started for a result: started; its result goes back when
         *   it finishes, and until then the commands act on it.
         * - ACTION_REQUEST_ENABLE: the Bluetooth adapter is turned on, RESULT_OK.
         * - ACTION_REQUEST_DISCOVERABLE: RESULT_OK.
         * - ACTION_PICK, ACTION_GET_CONTENT and anything else: RESULT_CANCELED (no such app here).
         * An activity started with no result asked for is only noted.
         */
        boolean answer() {
            MainActivity main = game.get();
            requests.addAll(made());
            IntentForResult next = requests.poll();
            if (next == null)
                return false;
            Intent intent = next.intent;
            String what = intent.getComponent() != null ? intent.getComponent().getShortClassName() : String.valueOf(intent.getAction());
            if (next.requestCode < 0) {
                System.out.println("device: opened " + what + " (no result asked)");
                return true;
            }
            pause();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // Activity.requestPermissions: granted, and the platform's own dispatch calls
                // onRequestPermissionsResult.
                String[] permissions = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(main.getApplication()).grantPermissions(permissions);
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                System.out.println("device: permissions granted " + Arrays.toString(permissions));
                shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                return true;
            }
            ResolveInfo app = main.getPackageManager().resolveActivity(intent, 0);
            if (app != null && app.activityInfo != null && app.activityInfo.packageName.equals(main.getPackageName())) {
                try {
                    Class<? extends Activity> type = Class.forName(app.activityInfo.name).asSubclass(Activity.class);
                    System.out.println("device: started " + type.getSimpleName());
                    startedFor = next;
                    started = Robolectric.buildActivity(type, intent).setup();
                    activity = started.get();
                    return true;
                } catch (ClassNotFoundException e) {
                    // declared but not here: answered as an app that is missing
                }
            }
            int code = Activity.RESULT_CANCELED;
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                code = Activity.RESULT_OK;
            } else if (BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE.equals(intent.getAction()))
                code = Activity.RESULT_OK;
            System.out.println("device: " + what + " answered " + resultName(code));
            shadowOf(main).receiveResult(intent, code, null);
            return true;
        }

        /** The activities the game started since the last look, in the order made (Robolectric hands them over last first). */
        ArrayList<IntentForResult> made() {
            ArrayList<IntentForResult> made = new ArrayList<>();
            for (IntentForResult next; (next = shadowOf(game.get()).getNextStartedActivityForResult()) != null; )
                made.add(0, next);
            return made;
        }

        /** The game loses the screen to a request's dialog or activity. */
        void pause() {
            if (!paused && !game.get().isFinishing()) {
                paused = true;
                game.pause();
            }
        }

        static String resultName(int code) {
            return code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : "result " + code;
        }

        /**
         * Runs what is due on the main looper, the clock moved on by ms. What the app throws there
         * would end it on a device; here it is shown (trace on stderr) and the session goes on.
         */
        static void loop(long ms) {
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

        /** The first shown view with that id in the top window (a hidden one with the same id is passed over). */
        View find(String name) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            return id == 0 ? null : shown(top(), id);
        }

        static View shown(View view, int id) {
            if (!view.isShown())
                return null;
            if (view.getId() == id)
                return view;
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = shown(((ViewGroup) view).getChildAt(i), id);
                    if (found != null)
                        return found;
                }
            return null;
        }

        static View firstField(View view, Class<? extends View> kind) {
            if (kind.isInstance(view) && view.isShown())
                return view;
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View field = firstField(((ViewGroup) view).getChildAt(i), kind);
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

        /** One line a view: "row N" for a list's or grid's item (N its position), id name, class, text, state. */
        void list(View view, String row, int depth, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            out.append("  ".repeat(depth));
            if (row != null)
                out.append("row ").append(row).append(' ');
            out.append(name(view)).append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                out.append(" \"").append(((TextView) view).getText()).append('"');
            else if (view.getContentDescription() != null)
                out.append(" [").append(view.getContentDescription()).append(']');
            if (!view.isEnabled())
                out.append(" (disabled)");
            if (view instanceof Checkable && ((Checkable) view).isChecked())
                out.append(" (checked)");
            if (view instanceof SeekBar)
                out.append(" (value ").append(((SeekBar) view).getProgress()).append(" of ")
                        .append(((SeekBar) view).getMin()).append("..").append(((SeekBar) view).getMax()).append(')');
            if (view instanceof Spinner)
                entries((Spinner) view, out);
            out.append('\n');
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    list(((ViewGroup) view).getChildAt(i),
                            view instanceof AdapterView ? String.valueOf(((AdapterView<?>) view).getFirstVisiblePosition() + i) : null,
                            depth + 1, out);
        }

        /** A spinner's entries, as its drop-down shows them when a finger opens it: {0 "a", 1 "b"}. */
        static void entries(Spinner spinner, StringBuilder out) {
            SpinnerAdapter adapter = spinner.getAdapter();
            if (adapter == null)
                return;
            out.append(" {");
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView text = firstText(adapter.getDropDownView(i, null, spinner));
                out.append(i > 0 ? ", " : "").append(i);
                if (text != null)
                    out.append(" \"").append(text.getText()).append('"');
            }
            out.append('}');
        }

        static TextView firstText(View view) {
            if (view instanceof TextView)
                return (TextView) view;
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    TextView text = firstText(((ViewGroup) view).getChildAt(i));
                    if (text != null)
                        return text;
                }
            return null;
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
