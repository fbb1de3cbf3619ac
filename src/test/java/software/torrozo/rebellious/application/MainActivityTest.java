/*
 * Builds MainActivity under Robolectric, opens screen 30, and checks its version text, its contact
 * text and that the email button is visible.
 */
package software.torrozo.rebellious.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import software.torrozo.rebellious.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndShowsTheAboutScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Running the looper here lets the startup's posted work finish before another screen is
        // shown.
        ShadowLooper.idleMainLooper();
        activity.showScreen(30);
        // The screen's views are filled by posted work as well, so the looper runs again before
        // they are read.
        ShadowLooper.idleMainLooper();
        TextView version = activity.findViewById(R.id.version_text);
        assertNotNull(version);
        assertEquals("2.0.0.1", version.getText().toString());
        assertEquals("support@studio.example", ((TextView) activity.findViewById(R.id.email_text)).getText().toString());
        View email = activity.findViewById(R.id.email_button);
        assertEquals(View.VISIBLE, email.getVisibility());
    }
}
