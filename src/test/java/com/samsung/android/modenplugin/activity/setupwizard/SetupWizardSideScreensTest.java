package com.samsung.android.modenplugin.activity.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.TextView;

import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.setupwizard.ageverify.SelfVerifyWebViewActivity;
import com.samsung.android.modenplugin.activity.setupwizard.ageverify.VerifyAgeManager;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.WearableMessageHandler;

import app.resources3.DataSyncManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/** The wizard's side screens: restore choice, tutorial, legal texts and the age verification. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardSideScreensTest {
    private final Application app = PluginHost.app();

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    @Test
    public void restoreStepNeedsAChoiceAndSkippingGoesOn() {
        PluginHost.bind();
        Activity step = Robolectric.buildActivity(SetupWizardRestoreWatchSettingsActivity.class,
                new Intent().putExtra("deviceId", "AA:BB").putExtra("deviceid", "AA:BB")).setup().get();
        assertFalse(step.findViewById(R.id.next_button_layout).isEnabled());
        step.findViewById(R.id.skip_restore).performClick();
        assertTrue(step.findViewById(R.id.next_button_layout).isEnabled());
        step.findViewById(R.id.next_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetupWizardBatteryOptimizingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("AA:BB", started.getStringExtra("deviceId"));
    }

    @Test
    public void failedRestoreCanBeTriedAgainAndItsFailureNoticeClosed() {
        PluginHost.bind();
        Activity step = Robolectric.buildActivity(SetupWizardRestoreWatchSettingsActivity.class,
                new Intent().putExtra("deviceId", "AA:BB").putExtra("deviceid", "AA:BB")).setup().get();
        step.sendBroadcast(new Intent(SetupWizardRestoreWatchSettingsActivity.ACTION_SYSTEM_RESTORE_FAILED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();   // try again
        // the second try fails as well
        Message progress = WearableMessageHandler.getInstance().obtainMessage(6004);
        Bundle data = new Bundle();
        data.putString("desc", "Error");
        data.putInt("progress", -1);
        progress.setData(data);
        progress.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertFalse(step.isFinishing());
        assertTrue(step.findViewById(R.id.layout_restore_button).isEnabled());
    }

    @Test
    public void showOnWatchAlertLeavesTheWatchStandaloneAfterOk() {
        String watch = PluginHost.connectWatch();
        Activity alert = Robolectric.buildActivity(SetupWizardAlertDialogActivity.class,
                new Intent().putExtra("deviceId", watch).putExtra("dialog_mode", 9001)).setup().get();
        alert.findViewById(R.id.btn_ok).performClick();
        assertTrue(alert.isFinishing());
        assertTrue(DataSyncManager.getWearableConnectionMgr2().isConnected(watch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestWatch.await(() -> !DataSyncManager.getWearableConnectionMgr2().isConnected(watch)));
    }

    @Test
    public void tutorialPagesEndWithDone() {
        Activity tutorial = Robolectric.buildActivity(SetupWizardTutorialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int page = 0; page < 3; page++) {
            assertFalse(tutorial.isFinishing());
            tutorial.findViewById(R.id.next_button_items_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void itemTitleOpensItsLegalText() {
        PluginHost.bind();
        Activity agreement = Robolectric.buildActivity(SetupWizardPrivacyPolicyActivity.class,
                new Intent().putExtra("device_address", "AA:BB")).setup().get();
        agreement.findViewById(R.id.error_log_checkbox_layout).findViewById(R.id.item_title_text).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SetupWizardPrivacyPolicyDetailFragment.class.getName(), detail.getStringExtra("class"));
        Activity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, detail).setup().get();
        String body = ((TextView) screen.findViewById(R.id.legal_body)).getText().toString();
        assertTrue(body, body.startsWith(app.getString(R.string.tnc_errorlog_010)));
    }

    private static String birthday(int yearsAgo, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -yearsAgo);
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    private int verifiedResult(String birthDate) {
        SelfVerifyWebViewActivity page = Robolectric.buildActivity(SelfVerifyWebViewActivity.class).setup().get();
        WebView view = page.findViewById(R.id.webv);
        shadowOf(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "{\"birthDate\":\"" + birthDate + "\"}", "", 0, ConsoleMessage.MessageLevel.LOG));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        return shadowOf(page).getResultCode();
    }

    @Test
    public void ordinaryConsoleLinesLeaveTheVerificationPageOpen() {
        SelfVerifyWebViewActivity page = Robolectric.buildActivity(SelfVerifyWebViewActivity.class).setup().get();
        WebView view = page.findViewById(R.id.webv);
        shadowOf(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "page ready", "", 0, ConsoleMessage.MessageLevel.LOG));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void ageVerificationPassesFromTheNineteenthBirthday() {
        assertEquals(Activity.RESULT_OK, verifiedResult(birthday(30, 0)));
        assertEquals(-100, verifiedResult(birthday(10, 0)));
        assertEquals(birthday(10, 0), app.getSharedPreferences("verify_age_pref", 0).getString("birth_date", null));
    }

    @Test
    public void ageCountsWholeYearsUpToTheBirthdayInLeapYearsToo() {
        // four consecutive ages cover a leap birth year
        for (int years = 19; years <= 22; years++) {
            final int expected = years;
            app.getSharedPreferences("verify_age_pref", 0).edit().putString("birth_date", birthday(years, 0)).commit();
            VerifyAgeManager.Companion.verifyAge(Robolectric.buildActivity(Activity.class).get(), "AA:BB", age -> {
                assertEquals("born " + birthday(expected, 0), expected, age.intValue());
                return kotlin.Unit.INSTANCE;
            });
            app.getSharedPreferences("verify_age_pref", 0).edit().putString("birth_date", birthday(years, 1)).commit();
            VerifyAgeManager.Companion.verifyAge(Robolectric.buildActivity(Activity.class).get(), "AA:BB", age -> {
                assertEquals("born " + birthday(expected, 1), expected - 1, age.intValue());
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
