package com.samsung.android.modenplugin.pm.apprating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.pm.activity.AppRatingPopUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** The rating popup: usage counts per watch, their decay, and the popup's answers. */
@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {
    private final Application app = PluginHost.app();
    private String watch = "AA:BB:CC:DD:EE:FF";
    private HostManagerInterface host;

    @Before
    public void setUp() {
        host = PluginHost.bind();
        com.samsung.android.modenplugin.util.HostManagerUtils.setCurrentDeviceID(watch);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, AppRatingPopUpActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private String count() {
        return host.getPreferenceWithFilename(watch, "app_rating_count_pref", "app_rating_count");
    }

    private boolean popupOpened() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && AppRatingPopUpActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void popupOpensOnAnImpactActionOnceTwentyUsesAreCounted() {
        watch = PluginHost.connectWatch();
        AppRatingSettings.addCount(app, 19, true);
        assertFalse(popupOpened());
        AppRatingSettings.addCount(app, 1, false);
        assertFalse(popupOpened());
        assertEquals("20", count());
        AppRatingSettings.addCount(app, 2, true);
        assertTrue(popupOpened());

        // the host's broadcast asks for the popup the same way
        app.sendBroadcast(new Intent("com.samsung.android.gearOplugin.APP_RATING_POP_UP").putExtra("impact_action_value", true));
        assertTrue(popupOpened());
        AppRatingSettings.setAppCrashFlag(app, true);
        app.sendBroadcast(new Intent("com.samsung.android.gearOplugin.APP_RATING_POP_UP").putExtra("impact_action_value", true));
        assertFalse("not after a crash", popupOpened());
    }

    @Test
    public void countsDecayAfterIdleDaysAndNeverBelowZero() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        host.setPreferenceWithFilename(watch, "app_rating_count_pref", "app_rating_count", "57");
        String[][] cases = {{"5", "57"}, {"15", "19"}, {"25", "17"}, {"45", "14"}};
        for (String[] c : cases) {
            Date then = new Date(System.currentTimeMillis() - Long.parseLong(c[0]) * 24 * 3600 * 1000L);
            host.setPreferenceWithFilename(watch, "app_rating_count_pref", "app_rating_last_counting_date", day.format(then));
            AppRatingSettings.deleteAppRatingCountIfOver30Days(app);
            assertEquals(c[0] + " idle days", c[1], count());
        }
        AppRatingSettings.subCount(app, 30);
        assertEquals("0", count());
    }

    @Test
    public void thirdRemindLaterMeansNoThanks() {
        for (int i = 0; i < 3; i++) {
            assertFalse(AppRatingSettings.getNoThanksFlag(app));
            AppRatingSettings.setRemindMeCount(app);
        }
        assertTrue(AppRatingSettings.getNoThanksFlag(app));
    }

    @Test
    public void likingTheAppLeadsToTheStoreAndStopsAsking() {
        host.setPreferenceWithFilename(watch, "app_rating_count_pref", "app_rating_count", "25");
        AppRatingPopUpActivity popup = Robolectric.buildActivity(AppRatingPopUpActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
        assertEquals("0", count());
        assertFalse(AppRatingSettings.getAppRatingFlag(app));
        assertFalse(AppRatingSettings.canShow(app));
        assertTrue(popup.isFinishing() || !ShadowDialog.getLatestDialog().isShowing());
    }
}
