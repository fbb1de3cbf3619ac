package host;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** The boost shop lists its prices; a coin purchase and a quest skip are refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShopRefusalTest {

    @After
    public void restoreHost() {
        // This value comes from QuestsCheckInTest's static field, which signedIn filled at the
        // start of this test.
        System.setProperty("rebellious.host", QuestsCheckInTest.host);
    }

    @Test
    public void boostShowsItsPriceAndItsPurchaseIsRefused() throws Exception {
        MainActivity activity = QuestsCheckInTest.signedIn();
        activity.showScreen(31);
        ShadowLooper.idleMainLooper();
        Button boost = activity.findViewById(R.id.boost_2x_1hr);
        QuestsCheckInTest.await(boost::isEnabled);
        assertEquals("200", ((TextView) activity.findViewById(R.id.price_boost_2x_1hr)).getText().toString());

        boost.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRefusal("CoinPurchase");
    }

    @Test
    public void questSkipIsRefusedAndTheCoinsStay() throws Exception {
        MainActivity activity = QuestsCheckInTest.signedIn();
        activity.showScreen(33);
        ShadowLooper.idleMainLooper();
        Button skip = activity.findViewById(R.id.claim_button);
        QuestsCheckInTest.await(skip::isEnabled);

        skip.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRefusal("RandomizeDQ");
        assertEquals(500, activity.lastUpdateMillis.get());
    }

    /** Waits for the stand-in's refusal of that request among the shown dialogs. */
    static void awaitRefusal(String request) throws Exception {
        // The refusal follows the purchase's progress dialog (and may come before or after the alerts' dialog).
        String refusal = new JSONObject(WebStandIn.answer(request, new HashMap<>())).getString("Error");
        // Dialogs without a message view return null here, so they are skipped. contentEquals
        // compares characters, so styled message text still matches the plain refusal string.
        QuestsCheckInTest.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && refusal.contentEquals(message.getText());
        }));
    }
}
