package app.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.CheckBox;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardPrivacyPolicyActivity;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import restore.BackupFileUtils;

/**
 * The setup wizard in China: after the agreement a second consent page asks for backup and
 * diagnostics; "agree all" follows the three boxes, and the choices are kept for the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SetupWizardChinaSecondaryFragmentTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:01";

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    @Test
    public void consentPageKeepsAgreeAllInStepAndStoresTheChoices() {
        Application app = PluginHost.app();
        HostManagerInterface host = PluginHost.bind();
        shadowOf(app).grantPermissions(RuntimePermissionHelper.PERMISSIONS.toArray(new String[0]));
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("com.samsung.accessory", true);

        Activity wizard = Robolectric.buildActivity(SetupWizardPrivacyPolicyActivity.class,
                new Intent().putExtra("device_address", WATCH).putExtra("device_name", "Watch")).setup().get();
        wizard.findViewById(R.id.next_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the watch accepts the agreement
        app.sendBroadcast(new Intent("com.samsung.android.wearable.action.EULA_ACCEPTED"));
        shadowOf(Looper.getMainLooper()).idle();

        CheckBox all = wizard.findViewById(R.id.agree_all_checkbox);
        assertNotNull("the China consent page is shown", all);
        CheckBox backup = wizard.findViewById(R.id.bnr_checkbox);
        CheckBox diagnostics = wizard.findViewById(R.id.diagnostic_data_collection_checkbox);
        CheckBox crossBorder = wizard.findViewById(R.id.diagnostic_data_cross_border_checkbox);

        all.performClick();
        assertTrue(backup.isChecked() && diagnostics.isChecked() && crossBorder.isChecked());
        crossBorder.performClick();
        assertFalse(all.isChecked());
        crossBorder.performClick();
        assertTrue(all.isChecked());
        crossBorder.performClick();

        wizard.findViewById(R.id.agree_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // backup may be restored for this watch; diagnostics need both boxes
        assertTrue(BackupFileUtils.isChinaUserAgreed(WATCH));
        assertEquals("false", host.getPreference(WATCH, "ErrorLog"));
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void choicesAreKeptForTheCurrentWatchWhenTheWizardGetsNoAddress() {
        Application app = PluginHost.app();
        HostManagerInterface host = PluginHost.bind();
        HostManagerUtils.setCurrentDeviceID(WATCH);
        shadowOf(app).grantPermissions(RuntimePermissionHelper.PERMISSIONS.toArray(new String[0]));
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("com.samsung.accessory", true);

        Activity wizard = Robolectric.buildActivity(SetupWizardPrivacyPolicyActivity.class,
                new Intent().putExtra("device_name", "Watch")).setup().get();
        wizard.findViewById(R.id.next_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("com.samsung.android.wearable.action.EULA_ACCEPTED"));
        shadowOf(Looper.getMainLooper()).idle();

        wizard.findViewById(R.id.agree_all_checkbox).performClick();
        wizard.findViewById(R.id.agree_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackupFileUtils.isChinaUserAgreed(WATCH));
        assertEquals("true", host.getPreference(WATCH, "ErrorLog"));
    }
}
