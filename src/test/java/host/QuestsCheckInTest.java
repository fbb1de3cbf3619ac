package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dialog.Dialogs;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** The daily quest and the check-in reward, from the web stand-in's replies through the game's handlers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QuestsCheckInTest {
    /** rebellious.host before signedIn pointed it at the web stand-in. */
    static String host;

    @After
    public void restoreHost() {
        System.setProperty("rebellious.host", host);
    }

    @Test
    public void questShowsItsKindModeAndAmountAndCheckInShowsTheReward() throws Exception {
        MainActivity activity = signedIn();
        activity.showScreen(33);
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(R.id.quest_title_text);
        await(() -> title.getText().toString().startsWith("Collect plasma"));
        // DQ 10 in the replies: collect 20 plasma in Free for All.
        assertEquals("Collect plasma: 20\nFree for All", title.getText().toString());

        activity.showScreen(45);
        ShadowLooper.idleMainLooper();
        await(() -> ShadowToast.shownToastCount() > 0);
        // The reward toast (ToastNotifier) adds the amount under its title.
        ViewGroup content = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
        assertEquals("(100)", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
    }

    /** MainActivity with the web stand-in answering and a signed-in ticket, as GoogleLogin leaves it. */
    static MainActivity signedIn() throws Exception {
        host = System.getProperty("rebellious.host");
        System.setProperty("rebellious.host", "127.0.0.1:" + WebStandIn.start(new File("target")));
        // The one dialog at a time is static, and an earlier test's activity may still hold it.
        Dialogs.current = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.settings.accountName = "Tester";
        activity.settings.loginTicket = "1,test";
        return activity;
    }

    /** Runs the main looper until the condition holds (the stand-in answers on another thread). */
    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
