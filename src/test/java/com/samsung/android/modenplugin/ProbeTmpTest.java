package com.samsung.android.modenplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
    @org.junit.After public void off() { PluginHost.unbind(); }
    
    static final String P = "com.samsung.android.modenplugin.";
    static final String[] ACTS = {
        "activity.AppCompatSecondFragmentActivity", "activity.CommonSendingIntentActivity", "activity.HMSALoginActivity",
        "activity.TUHMUinstallActivity", "activity.connection.SAWebViewActivity", "activity.setting.HMBackgroundDataSPPInstallDialog",
        "activity.setting.HMNumberSettingActivity", "activity.setupwizard.SetupWizardAlertDialogActivity",
        "activity.setupwizard.SetupWizardAutoBackupSettingActivity", "activity.setupwizard.SetupWizardBatteryOptimizingActivity",
        "activity.setupwizard.SetupWizardCompleteActivity", "activity.setupwizard.SetupWizardPrivacyPolicyActivity",
        "activity.setupwizard.SetupWizardRestoreWatchSettingsActivity", "activity.setupwizard.SetupWizardSamsungAccount",
        "activity.setupwizard.SetupWizardTutorialActivity", "activity.setupwizard.ageverify.SelfVerifyWebViewActivity",
        "commonui.UnknownSourceInstallDialog", "pm.activity.AppRatingPopUpActivity", "pm.activity.CompanionAppsInstallNotiActivity",
        "pm.activity.DisabledSamsungAppsActivity", "pm.activity.ForceWifiDirectInstallDialog", "pm.activity.InstallMarketAppNoticeActivity",
        "pm.activity.MasterAppDialogActivity", "pm.activity.PMErrorNotiActivity", "pm.webstore.activity.MobileWebStoreDetailedPageActivity",
        "pm.webstore.activity.WebStoreAdditionalWebViewActivity", "pm.webstore.activity.WebStoreSamsungAccountLoginActivity",
        "pm.webstore.activity.WebStoreWebViewActivity",
    };
    static final String[] FRAGS = {
        "activity.MuseHelpFragmentActivity", "activity.backuprestore.HMBackuInfoActivity", "activity.backuprestore.HMBackupCloudActivity",
        "activity.backuprestore.HMBackupRestoreActivity", "activity.backuprestore.HMBackupRestoreCloudActivity",
        "activity.backuprestore.HMBackupRestoreCloudFragment", "activity.backuprestore.HMManageCloudStorageActivity",
        "activity.backuprestore.HMRestoreCloudActivity", "activity.connection.AutoSwitchSettingActivity",
        "activity.findwearable.HMFindMyWearableActivity", "activity.fullsetting.advancedfeatures.HMAdvancedFeaturesFragment",
        "activity.fullsetting.advancedfeatures.HMDnDModeFragment", "activity.fullsetting.advancedfeatures.HMDnDScheduledFragment",
        "activity.fullsetting.advancedfeatures.HMGoodnightModeFragment", "activity.fullsetting.advancedfeatures.HMQuickSettingsFragment",
        "activity.fullsetting.advancedfeatures.HMWaterLockFragment", "activity.fullsetting.common.HMRadioButtonListFragment",
        "activity.fullsetting.common.HMSelectFragment", "activity.fullsetting.displaysetting.HMDisplaySettingFragment",
        "activity.fullsetting.displaysetting.HMFontListFragment", "activity.fullsetting.soundsetting.HMSoundSettingFragment",
        "activity.notification.NotificationManageFragment", "activity.setting.CollectDump", "activity.setting.HMAccountAndCloudActivity",
        "activity.setting.HMGearStorage", "activity.setting.HMOpenSourceLicenseFragment", "activity.setting.HMReportDiagnosticFragment",
        "activity.setting.HMSecurityUpdate", "activity.setting.HMSettingDeviceInformation", "activity.setting.HMSettingHelpFragment",
        "activity.setting.HMSettingLegalInformation", "activity.setting.HMSettingResetBand", "activity.setting.HMVelveDexActivity",
        "activity.setting.SATokenTestFragment", "activity.setting.TipsAndUserManualFragment", "activity.setting.alarm.AlarmAddFragment",
        "activity.setting.alarm.AlarmListFragment", "activity.setupwizard.SetupWizardPrivacyPolicyDetailFragment",
        "activity.widgets.HMWidgetsLayout", "ralsanex.activities.HMSUOTAInstallFragment", "ralsanex.activities.HMSUOTALastUpdateFragment",
        "ralsanex.activities.HMSUOTAProgressFragment", "ralsanex.activities.HMSUOTASettingsFragment",
        "ralsanex.activities.HMSUOTASoftwareUptodateFragment", "activity.HMInfoTab", "activity.HMConnectionStatusTab",
    };

    static String trace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        String[] l = sw.toString().split("\n");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < Math.min(l.length, 14); i++) b.append(l[i]).append('\n');
        Throwable c = t; while (c.getCause() != null) c = c.getCause();
        if (c != t) { sw = new StringWriter(); c.printStackTrace(new PrintWriter(sw)); l = sw.toString().split("\n"); b.append("ROOT:\n"); for (int i = 0; i < Math.min(l.length, 10); i++) b.append(l[i]).append('\n'); }
        return b.toString();
    }

    static void dump(android.view.View v, StringBuilder out, String ind) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) { CharSequence t = ((android.widget.TextView) v).getText(); if (t != null && t.length() > 0) out.append(ind).append(v.getClass().getSimpleName()).append(" '").append(t.toString().replace('\n',' ')).append("'\n"); }
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out, ind); }
    }
    @SuppressWarnings("unchecked")
    @Test
    public void probe() throws Exception {
        StringBuilder out = new StringBuilder();
        String watch = PluginHost.connectWatchWithSettings();
        String only = System.getenv("PROBE_ONLY");
        for (String f : FRAGS) {
            if (only != null && !f.contains(only)) continue;
            try {
                String host = P + (f.contains("Alarm") || f.contains("DnDScheduled") ? "activity.AppCompatSecondFragmentActivity" : "activity.HMSecondFragmentActivity");
                Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(host));
                i.putExtra("class", P + f).putExtra("deviceid", watch);
                Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(host), i).setup().get();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                out.append("OK   F ").append(f).append(" title=").append(a.getTitle()).append(" finishing=").append(a.isFinishing()).append('\n');
                dump(a.getWindow().getDecorView(), out, "      ");
            } catch (Throwable t) {
                out.append("FAIL F ").append(f).append('\n').append(trace(t));
            }
        }
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/tests-modenplugin/probe.txt"), out.toString().getBytes());
    }
}
