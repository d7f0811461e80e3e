package com.samsung.android.modenplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The "about the watch" screens: its information, legal texts, help and the reset. */
@RunWith(RobolectricTestRunner.class)
public class AboutWatchScreensTest {
    private String watch;

    @Before
    public void setUp() {
        watch = PluginHost.connectWatchWithSettings();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Clicks a row and opens the screen it starts, as HMSecondFragmentActivity shows it. */
    private static Activity follow(Activity screen, int row, Class<?> expected) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(PluginHost.app()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getStringExtra("class"));
        return PluginHost.open(HMSecondFragmentActivity.class, next);
    }

    @Test
    public void aboutShowsTheWatchAndItsDeviceInformation() {
        Activity about = PluginHost.openScreen(HMVelveDexActivity.class, null);
        assertTrue(shown(about).toString(), shown(about).contains("Galaxy Watch (1A2B)"));
        Activity info = follow(about, R.id.deviceInformationLinear, HMSettingDeviceInformation.class);
        List<String> lines = shown(info);
        assertTrue(lines.toString(), lines.contains(TestWatch.MODEL) && lines.contains(watch) && lines.contains("R9WN1234567"));
    }

    @Test
    public void legalInformationShowsTheOpenSourceNotice() {
        Activity legal = follow(PluginHost.openScreen(HMVelveDexActivity.class, null), R.id.settingLegalInformationLinear,
                HMSettingLegalInformation.class);
        legal.findViewById(R.id.settingOpenSourceLicensesLinear).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(legal.getString(R.string.setting_opensoucelicencesdec),
                ((TextView) notice.findViewById(R.id.privacypolicy_popup_text)).getText().toString());
    }

    @Test
    public void helpShowsTheTutorialPages() {
        Activity help = follow(PluginHost.openScreen(HMVelveDexActivity.class, null), R.id.help, HMSettingHelpFragment.class);
        assertEquals(help.getString(R.string.menu_help), help.getTitle().toString());
        assertFalse(help.isFinishing());
    }

    @Test
    public void resetAsksForConfirmationThenTellsTheWatch() {
        Activity reset = PluginHost.openScreen(HMSettingResetBand.class, null);
        SAAgentV2 settings = SAStandInWatch.getAgent("com.samsung.android.providers.fullsettings.FullSettingSAPService");
        SAStandInWatch.takeMessages(settings);
        reset.findViewById(R.id.reset_band_button).performClick();
        assertEquals(reset.getString(R.string.reset_confirmation_txt),
                ((TextView) reset.findViewById(R.id.reset_band_description)).getText().toString());
        assertTrue(SAStandInWatch.takeMessages(settings).isEmpty());
        reset.findViewById(R.id.reset_band_button).performClick();
        assertTrue(TestWatch.await(() -> {
            for (byte[] m : SAStandInWatch.takeMessages(settings)) if (m.length > 0 && m[0] == 33) return true;
            return false;
        }));
    }
}
