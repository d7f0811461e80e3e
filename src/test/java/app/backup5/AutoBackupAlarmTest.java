package app.backup5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemClock;

import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTriggerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The auto-backup timer: with the phone on Wi-Fi, charging and idle, the trigger service sets an
 * hour's inactivity timer; stopping auto backup takes the timer away again.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupAlarmTest {
    private static void command(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoBackupTriggerService.class).setAction(action);
        Robolectric.buildService(AutoBackupTriggerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void idlePhoneGetsAnHourTimerAndStopCancelsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 2));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        command("com.samsung.android.hostmanager.ACTION_INIT_AUTO_UPDATE");
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm timer = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, timer.type);
        assertEquals(SystemClock.elapsedRealtime() + 3600000L, timer.triggerAtTime);
        assertEquals("com.samsung.android.hostmanager.ACTION_INACTIVITY_CHECK",
                shadowOf(timer.operation).getSavedIntent().getAction());

        command("com.samsung.android.hostmanager.ACTION_STOP_AUTO_UPDATE");
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
