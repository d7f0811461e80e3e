package com.samsung.android.providers.weather.saweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsActivity;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The weather agent: what the back service queues reaches the watch; the watch opens the weather settings. */
@RunWith(RobolectricTestRunner.class)
public class SAWeather_AgentTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void weatherErrorReachesTheWatchAndTheWatchOpensTheWeatherSettings() throws Exception {
        Watch.freshProcess();
        // the weather library reports an error for the watch: the receiver starts the back service
        Watch.app().sendBroadcast(new Intent(
                "com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK"));
        Watch.idle();
        Intent start;
        do {
            start = shadowOf(Watch.app()).getNextStartedService();
        } while (start != null && (start.getComponent() == null
                || !SAWeather_BackService.class.getName().equals(start.getComponent().getClassName())));
        assertNotNull(start);
        Robolectric.buildService(SAWeather_BackService.class, start).create().startCommand(0, 1);
        Watch.idle();
        SAWeather_Agent agent = Watch.agent(SAWeather_Agent.class);
        List<byte[]> out = Watch.sentUntil(agent, m -> true);
        assertEquals(1, out.size());
        assertEquals(3, out.get(0).length);
        assertEquals(0x43, out.get(0)[0]);               // error reply

        Watch.send(agent, new byte[] {0});              // settings
        Intent settings = shadowOf(Watch.app()).getNextStartedActivity();
        assertNotNull(settings);
        ResolveInfo screen = Watch.app().getPackageManager().resolveActivity(settings, 0);
        assertEquals(WeatherSettingsActivity.class.getName(), screen.activityInfo.name);
        WeatherSettingsActivity shown = Robolectric.buildActivity(WeatherSettingsActivity.class, settings).setup().get();
        assertFalse(shown.isFinishing());
    }
}
