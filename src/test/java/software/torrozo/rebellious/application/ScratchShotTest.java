package software.torrozo.rebellious.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotTest {
    static void shot(MainActivity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/scratch/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static String idName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
    static boolean shown(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p.getVisibility() != View.VISIBLE) return false;
        return true;
    }
    static void collect(View v, List<View> out) {
        if (v.getId() != View.NO_ID && v.isClickable() && shown(v)) out.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
    static String dump(MainActivity a) {
        List<View> l = new ArrayList<>();
        collect(a.getWindow().getDecorView(), l);
        StringBuilder sb = new StringBuilder();
        for (View v : l) {
            String t = v instanceof TextView tv ? "'" + tv.getText() + "'" : v instanceof ImageView ? "img" : v.getClass().getSimpleName();
            if (v instanceof Button && ((Button) v).getText().length() == 0) t = "BLANK!";
            sb.append(idName(v)).append('=').append(t).append(' ');
        }
        return sb.toString();
    }
    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }
    static boolean go(MainActivity a, int s) {
        try { a.showScreen(s); ShadowLooper.idleMainLooper(); return true; }
        catch (Throwable t) { System.out.println("SCREEN " + s + " FAIL " + t); t.printStackTrace(System.out); return false; }
    }
    @Test
    public void shots() throws Exception {
        ShadowLog.stream = System.out;
        String only = System.getProperty("scr");
        int from = 1, to = 47;
        if (only != null) { from = to = Integer.parseInt(only); }
        String mode = System.getProperty("mode", "screens");
        for (int s = from; s <= to; s++) {
            System.out.println("==== SCREEN " + s);
            MainActivity a = start();
            if (!go(a, s)) continue;
            System.out.println("SCREEN " + s + " now=" + a.currentScreen);
            shot(a, "s" + s);
            String d = dump(a);
            System.out.println("VIEWS " + s + ": " + d);
            try { a.onBackPressed(); ShadowLooper.idleMainLooper(); System.out.println("BACK " + s + " -> " + a.currentScreen); }
            catch (Throwable t) { System.out.println("BACK " + s + " FAIL " + t); t.printStackTrace(System.out); }
            if (!mode.equals("clicks")) continue;
            List<View> l = new ArrayList<>();
            go(a, s); collect(a.getWindow().getDecorView(), l);
            List<Integer> ids = new ArrayList<>();
            for (View v : l) ids.add(v.getId());
            for (int id : ids) {
                MainActivity b = start();
                if (!go(b, s)) break;
                View v = b.findViewById(id);
                if (v == null || !shown(v)) continue;
                String n = idName(v);
                try { v.performClick(); ShadowLooper.idleMainLooper(); System.out.println("CLICK " + s + " " + n + " -> " + b.currentScreen); }
                catch (Throwable t) { System.out.println("CLICK " + s + " " + n + " FAIL " + t); t.printStackTrace(System.out); }
            }
        }
    }
}
