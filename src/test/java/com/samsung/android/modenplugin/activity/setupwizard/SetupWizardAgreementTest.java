package com.samsung.android.modenplugin.activity.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The agreement step: the choices go to the watch, and its acceptance moves the wizard on. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardAgreementTest {
    private final Application app = PluginHost.app();

    @Before
    public void setUp() {
        PluginHost.bind();
        shadowOf(app).grantPermissions(RuntimePermissionHelper.PERMISSIONS.toArray(new String[0]));
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private Activity open() {
        return Robolectric.buildActivity(SetupWizardPrivacyPolicyActivity.class,
                new Intent().putExtra("device_address", "AA:BB").putExtra("device_name", "Watch")).setup().get();
    }

    private static void next(Activity step) {
        step.findViewById(R.id.next_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreementIsSavedAndTheWatchsAcceptanceOpensTheAccountStep() {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("com.samsung.accessory", true);
        Activity step = open();
        next(step);
        assertTrue(app.getSharedPreferences("temp_eula_value", 0).getAll().size() > 0);

        app.sendBroadcast(new Intent("com.samsung.android.wearable.action.EULA_ACCEPTED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.System.getInt(app, "wmanager_eula_agree", 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetupWizardSamsungAccount.class.getName(), started.getComponent().getClassName());
        assertEquals("AA:BB", started.getStringExtra("deviceId"));
        assertTrue(step.isFinishing());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void underAgeAccountInKoreaMustVerifyBeforeAgreeing() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.osp.app.signin"));
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -10);
        app.getSharedPreferences("verify_age_pref", 0).edit()
                .putString("birth_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(birth.getTime())).commit();

        next(open());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("nothing is agreed before the age is verified", 0, app.getSharedPreferences("temp_eula_value", 0).getAll().size());
    }
}
