package com.samsung.android.providers.weather.saweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.service.SAWeather_Agent;
import com.samsung.android.providers.weather.saweather.service.SAWeather_BackService;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsActivity;
import com.samsung.android.sdk.accessory.SAStandInWatch;
import com.samsung.android.weather.WeatherTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The weather receivers: the watch is sent the settings when the weather app's data goes; notifications; disconnects. */
@RunWith(RobolectricTestRunner.class)
public class SAWeather_BroadcastReceiverTest {
    private static final String SEND_INFO = "com.samsung.android.providers.weather.saweather.SEND_INFO_TO_CLOCK";

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** The back service that the receiver last started, or null. */
    private static Intent backServiceStart() {
        Intent start;
        do {
            start = shadowOf(Watch.app()).getNextStartedService();
        } while (start != null && (start.getComponent() == null
                || !SAWeather_BackService.class.getName().equals(start.getComponent().getClassName())));
        return start;
    }

    private static long sendInfoCount() {
        return shadowOf(Watch.app()).getBroadcastIntents().stream().filter(i -> SEND_INFO.equals(i.getAction())).count();
    }

    /**
     * The system clears a package's data. Robolectric registers manifest receivers without their
     * data schemes, so the receiver that the package manager resolves from the manifest is handed the
     * broadcast directly.
     */
    private static void dataCleared(String packageName) throws Exception {
        Intent cleared = new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:" + packageName));
        ResolveInfo receiver = Watch.app().getPackageManager().queryBroadcastReceivers(cleared, 0).stream()
                .filter(r -> r.activityInfo.name.equals(SAWeather_ClearDataReceiver.class.getName())).findFirst().get();
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(Watch.app(), cleared);
        Watch.idle();
    }

    @Test
    public void clearedWeatherAppDataSendsTheWatchTheCurrentSettings() throws Exception {
        Watch.freshProcess();
        WeatherTestSupport.start("TWC");
        dataCleared("com.example.other");
        assertEquals(0, sendInfoCount());

        dataCleared("com.sec.android.daemonapp");
        assertEquals(1, sendInfoCount());
        Intent start = backServiceStart();
        assertNotNull(start);
        Robolectric.buildService(SAWeather_BackService.class, start).create().startCommand(0, 1);
        Watch.idle();
        byte[] info = Watch.sentUntil(Watch.agent(SAWeather_Agent.class), m -> true).get(0);
        assertEquals((byte) 0xC1, info[0]);                     // weather info
        assertArrayEquals(new byte[] {9, 3, 'T', 'W', 'C'}, Arrays.copyOfRange(info, 6, 11));
        assertArrayEquals(new byte[] {0x19, 1}, Arrays.copyOfRange(info, info.length - 2, info.length)); // no city
    }

    @Test
    public void weatherNotificationItemsAreKeptUntilTheNextSendToTheWatch() {
        Watch.freshProcess();
        Context context = WeatherTestSupport.start("TWC");
        String check = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
        context.sendBroadcast(new Intent("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM")
                .putExtra("NOTIFICATION_PACKAGE_NAME", "com.example.news"));
        Watch.idle();
        assertEquals(0, WeatherSharedPreferences.getNotification(context));

        context.sendBroadcast(new Intent(check).putExtra("NOTIFICATION_PACKAGE_NAME", "com.sec.android.daemonapp"));
        Watch.idle();
        assertEquals(2, WeatherSharedPreferences.getNotification(context));   // removed
        assertNotNull(backServiceStart());

        BroadcastIntentUtil.sendBroadCastToProvider(context, "test");
        Watch.idle();
        assertEquals(0, WeatherSharedPreferences.getNotification(context));
    }

    @Test
    public void watchDisconnectClosesTheWeatherSettings() {
        Watch.freshProcess();
        WeatherTestSupport.start("TWC");
        WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class).setup().get();
        Watch.app().sendBroadcast(new Intent("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED"));
        Watch.idle();
        assertTrue(settings.isFinishing());
    }
}
