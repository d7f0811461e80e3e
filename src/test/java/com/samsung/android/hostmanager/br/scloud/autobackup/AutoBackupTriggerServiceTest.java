package com.samsung.android.hostmanager.br.scloud.autobackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.samsung.android.hostmanager.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.storage.StorageContextUtils;

/**
 * The automatic cloud backup trigger: it waits until Wi-Fi, power and a screen turned off all
 * hold, then arms the one-hour inactivity check that runs the backup.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupTriggerServiceTest {
    private static final String INACTIVITY_CHECK = "com.samsung.android.hostmanager.ACTION_INACTIVITY_CHECK";

    private static ShadowAlarmManager.ScheduledAlarm inactivityCheck() {
        AlarmManager alarms = (AlarmManager) TestWatch.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (INACTIVITY_CHECK.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** A phone event reaches the service's receiver, which keeps it in the settings (on its own thread). */
    private static void event(Intent intent, String setting) {
        TestWatch.app().sendBroadcast(intent);
        final SharedPreferences settings = StorageContextUtils.getDeviceProtectedContext(TestWatch.app())
                .getSharedPreferences("auto_backup_settings", 0);
        assertTrue(TestWatch.await(() -> settings.getBoolean(setting, false)));
    }

    @Test
    public void inactivityCheckIsArmedOnceWifiPowerAndScreenOffAllHold() {
        // unplugged, screen on, no Wi-Fi
        TestWatch.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        Robolectric.buildService(AutoBackupTriggerService.class,
                new Intent("com.samsung.android.hostmanager.ACTION_INIT_AUTO_UPDATE")).create().startCommand(0, 1);
        assertNull(inactivityCheck());

        event(new Intent(Intent.ACTION_POWER_CONNECTED), "power");
        event(new Intent(Intent.ACTION_SCREEN_OFF), "screen");
        assertNull(inactivityCheck());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        event(new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", wifi), "wifi");

        assertTrue(TestWatch.await(() -> inactivityCheck() != null));
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, inactivityCheck().getType());
    }
}
