package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.providers.Watch;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A plug-in asks the host for the watch's battery level; the answer goes back to that plug-in
 * when the watch next reports its battery.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManager2Test {
    private static final String RESPONSE = "com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE";

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private static void request(Application app, String action, String pkg) {
        app.sendBroadcast(new Intent("com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST")
                .setPackage(app.getPackageName())
                .putExtra("request_action", action)
                .putExtra("request_package_name", pkg)
                .putExtra("device_address", SAStandInWatch.ADDRESS));
        Watch.idle();
    }

    /** The answers sent so far, read from a copy: the parser thread may send while the test reads. */
    private static List<Intent> responses(Application app) {
        List<Intent> out = new ArrayList<>();
        for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (RESPONSE.equals(sent.getAction())) {
                out.add(sent);
            }
        }
        return out;
    }

    @Test
    public void batteryLevelIsAnsweredOnceToTheAskingPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        FullSettingSAPService settings = Watch.request(FullSettingSAPService.class);
        TestWatch.parserReady(settings);
        settings.findPeers();
        Watch.idle();

        request(app, "action_battery_level", "com.example.plugin");
        request(app, "action_unknown", "com.example.other");
        Watch.send(settings, new byte[] {2, 5, 57, 6, 0});   // 57 %, not charging
        assertTrue(Watch.await(() -> !responses(app).isEmpty()));

        Intent answer = responses(app).get(0);
        assertEquals("com.example.plugin", answer.getPackage());
        assertEquals("action_battery_level", answer.getStringExtra("request_action"));
        assertEquals("success", answer.getStringExtra("result"));
        assertEquals("57", answer.getStringExtra("data"));
        assertEquals(SAStandInWatch.ADDRESS, answer.getStringExtra("device_address"));

        // answered requests are gone, and the request of an unknown kind is never answered
        Watch.send(settings, new byte[] {2, 5, 56, 6, 0});
        // the parser takes the packets in turn: once the next one is out, the report is done
        Watch.send(settings, new byte[] {34, 33, 1});
        assertTrue(Watch.await(() -> TestWatch.lastBroadcast("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS") != null));
        assertEquals(1, responses(app).size());
    }

    @Test
    public void requestWithoutActionDoesNotStopLaterRequests() {
        Application app = RuntimeEnvironment.getApplication();
        FullSettingSAPService settings = Watch.request(FullSettingSAPService.class);
        TestWatch.parserReady(settings);
        settings.findPeers();
        Watch.idle();

        request(app, null, "com.example.other");
        request(app, "action_battery_level", "com.example.plugin");
        Watch.send(settings, new byte[] {2, 5, 57, 6, 0});
        assertTrue(Watch.await(() -> !responses(app).isEmpty()));
        assertEquals("com.example.plugin", responses(app).get(0).getPackage());
    }
}
