package com.samsung.android.modenplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.circle.CircleContainer;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;


/** Smaller menus of the watch settings: security updates, the error-log terms, the manual, the hidden dump menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuScreensTest {
    @Before
    public void setUp() {
        PluginHost.connectWatchWithSettings();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    @Test
    public void securityUpdateChoicesAreStoredInThePluginSettings() {
        Activity screen = PluginHost.openScreen(HMSecurityUpdate.class, null);
        screen.findViewById(R.id.watch_info_software_layout_auto_update).performClick();
        assertEquals(0, Settings.System.getInt(screen, HMSecurityUpdate.AEGIS_PROVIDER_AUTO_UPDATE, 1));
        screen.findViewById(R.id.watch_info_software_layout_wifi).performClick();
        assertEquals(0, Settings.System.getInt(screen, HMSecurityUpdate.AEGIS_PROVIDER_NETWORK_SETTINGS_STATE, 1));
        screen.findViewById(R.id.watch_info_software_layout_auto_update).performClick();
        assertEquals(1, Settings.System.getInt(screen, HMSecurityUpdate.AEGIS_PROVIDER_AUTO_UPDATE, 0));
    }

    @Test
    public void errorLogTermsAreShown() {
        Activity screen = PluginHost.openScreen(HMReportDiagnosticFragment.class, null);
        String terms = ((TextView) screen.findViewById(R.id.description)).getText().toString();
        assertTrue(terms, terms.startsWith(screen.getString(R.string.tnc_errorlog_010) + "\n\n"));
    }

    @Test
    public void userManualOpensTheWatchModelsManual() {
        Activity screen = PluginHost.openScreen(TipsAndUserManualFragment.class, null);
        screen.findViewById(R.id.user_manual).performClick();
        Intent manual = shadowOf(PluginHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manual.getAction());
        assertTrue(manual.getDataString(), manual.getDataString().endsWith(TestWatch.MODEL + "/nos"));
    }

    @Test
    public void hiddenMenuAsksTheWatchForItsLogDump() {
        Activity screen = PluginHost.openScreen(CollectDump.class, null);
        SAAgentV2 debug = SAStandInWatch.getAgent("com.samsung.android.providers.debug.DebugSAPServiceAgent");
        SAStandInWatch.takeMessages(debug);
        screen.findViewById(R.id.gearDUmpBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestWatch.await(() -> {
            for (byte[] m : SAStandInWatch.takeMessages(debug)) {
                if (m.length > 0 && m[0] == DebugSAMessageData.LOGDUMP_INIT) return true;
            }
            return false;
        }));
    }

    @Test
    public void sensorDumpResultIsShown() {
        Activity screen = PluginHost.openScreen(CollectDump.class, null);
        screen.sendBroadcast(new Intent("com.samsung.android.gearlog_sm_response")
                .putExtra("msgID", 6).putExtra("success", "1").putExtra("data", "/log/sensor"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sensor Logs successfully collected at /log/sensor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dumpRepliesAreTakenOnlyFromThisApp() {
        Activity screen = PluginHost.openScreen(CollectDump.class, null);
        int found = 0;
        for (ShadowApplication.Wrapper w : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getEnclosingClass() == CollectDump.class
                    && w.intentFilter.hasAction("com.samsung.android.gearlog_sm_response")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void scoreCircleStateFollowsTheScoreShown() {
        CircleContainer circle = new CircleContainer(PluginHost.app());
        circle.setCircle(400, 150);
        circle.setScore(80, 1, false);
        assertEquals(1, circle.getCurrentCircleColorState());
    }
}
