package backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.pm.activity.AppRatingPopUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The app-rating popup's "not really", then "send feedback": the feedback request goes to the
 * declared PMGalaxyAppsReceiver, which opens the support app's feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSessionTest {

    @Test
    public void notLikingTheAppOpensTheFeedbackForm() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppRatingPopUpActivity.class).setup();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);

        popup.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        popup.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent form = shadowOf(app).getNextStartedActivity();
        assertNotNull("no feedback form", form);
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("voc://view/contactUs?actionType=sendFeedback", form.getDataString());
        assertEquals("error", form.getStringExtra("feedbackType"));
    }

    @Test
    public void feedbackRequestWithoutExtrasOpensTheFormWithTheDefaultType() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.samsung.android.gearmanager.startsamsungmembers"));
        ShadowLooper.idleMainLooper();

        Intent form = shadowOf(app).getNextStartedActivity();
        assertNotNull("no feedback form", form);
        assertEquals("error", form.getStringExtra("feedbackType"));
    }
}
