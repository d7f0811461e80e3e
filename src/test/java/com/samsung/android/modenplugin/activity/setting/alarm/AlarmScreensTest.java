package com.samsung.android.modenplugin.activity.setting.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.data.DBProvider;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.AppCompatSecondFragmentActivity;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/** The watch's alarms: the watch's alarms are listed, the empty list offers to add one, and a saved alarm goes to the watch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    @Before
    public void setUp() {
        // the alarm store of an earlier test is not this test's
        TestWatch.forget(BandAlarmManager.class, "mInstance");
        TestWatch.forget(DBProvider.class, "mInstanceTable");
        PluginHost.connectWatchWithSettings();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static Activity openFrom(Intent started, Class<?> fragment) {
        assertEquals(AppCompatSecondFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(fragment.getName(), started.getStringExtra("class"));
        return PluginHost.open(AppCompatSecondFragmentActivity.class, started);
    }

    @Test
    public void alarmAddedFromTheEmptyListIsSentToTheWatch() {
        Intent list = new Intent(PluginHost.app(), AppCompatSecondFragmentActivity.class).putExtra("class", AlarmListFragment.class.getName());
        Activity screen = openFrom(list, AlarmListFragment.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_alarms_screen).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.add_menu);
        shadowOf(Looper.getMainLooper()).idle();
        Activity add = openFrom(shadowOf(PluginHost.app()).getNextStartedActivity(), AlarmAddFragment.class);

        SAAgentV2 alarms = SAStandInWatch.getAgent("com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService");
        SAStandInWatch.takeMessages(alarms);
        add.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestWatch.await(() -> !SAStandInWatch.takeMessages(alarms).isEmpty()));
    }

    @Test
    public void anAlarmDismissedWhileTheListIsEmptyKeepsTheEmptyList() {
        Activity screen = PluginHost.open(AppCompatSecondFragmentActivity.class,
                new Intent(PluginHost.app(), AppCompatSecondFragmentActivity.class).putExtra("class", AlarmListFragment.class.getName()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_alarms_screen).getVisibility());

        screen.sendBroadcast(new Intent("android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_alarms_screen).getVisibility());
    }

    @Test
    public void watchAlarmsAreListedAndShownForDeletion() {
        // the sync request that follows the connection; the watch has alarms 1 (6:30, Mon-Fri, on) and 2 (9:15, once, off)
        SAAgentV2 alarms = TestWatch.agent("com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService");
        TestWatch.parserReady(alarms);
        TestWatch.advance(1000);
        assertTrue(TestWatch.await(() -> !SAStandInWatch.takeMessages(alarms).isEmpty()));
        SAStandInWatch.sendMessage(alarms, new byte[] {0x46, 1, 2,
                0, 1, 1, 6, 2, 30, 3, 0x3E, 4, 1,
                0, 2, 1, 9, 2, 15, 3, 0, 4, 0});
        assertTrue(TestWatch.await(() -> BandAlarmManager.getInstance().getAllBandAlarms() != null
                && BandAlarmManager.getInstance().getAllBandAlarms().size() == 2));

        Activity screen = PluginHost.open(AppCompatSecondFragmentActivity.class,
                new Intent(PluginHost.app(), AppCompatSecondFragmentActivity.class).putExtra("class", AlarmListFragment.class.getName()));
        RecyclerView list = screen.findViewById(R.id.alarm_item_list);
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getChildCount());
        assertEquals("6:30", ((TextView) list.getChildAt(0).findViewById(R.id.alarm_item_time)).getText().toString());
        assertEquals("9:15", ((TextView) list.getChildAt(1).findViewById(R.id.alarm_item_time)).getText().toString());
        // the one-time alarm's row shows the date that the store holds (the host keeps the day of month under alarmYear, the year under alarmDay)
        BandAlarm once = BandAlarmManager.getInstance().getBandAlarmByAlarmId(2);
        String date = new SimpleDateFormat(screen.getString(R.string.alarm_list_date_format))
                .format(new GregorianCalendar(once.getAlarmDay(), once.getAlarmMonth() - 1, once.getAlarmYear()).getTime());
        assertEquals(date, ((TextView) list.getChildAt(1).findViewById(R.id.alarm_item_single_day_layout)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.delete_menu);
        PluginHost.idle();
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cb).getVisibility());
    }

    @Test
    public void aSwitchAckArrivingAfterTheListWasLeftIsNotHandled() {
        // the sync request that follows the connection; the watch has alarm 1 (6:30, Mon-Fri, on)
        SAAgentV2 alarms = TestWatch.agent("com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService");
        TestWatch.parserReady(alarms);
        TestWatch.advance(1000);
        assertTrue(TestWatch.await(() -> !SAStandInWatch.takeMessages(alarms).isEmpty()));
        SAStandInWatch.sendMessage(alarms, new byte[] {0x46, 1, 1, 0, 1, 1, 6, 2, 30, 3, 0x3E, 4, 1});
        assertTrue(TestWatch.await(() -> BandAlarmManager.getInstance().getAllBandAlarms() != null
                && BandAlarmManager.getInstance().getAllBandAlarms().size() == 1));

        ActivityController<AppCompatSecondFragmentActivity> screen = Robolectric.buildActivity(AppCompatSecondFragmentActivity.class,
                new Intent(PluginHost.app(), AppCompatSecondFragmentActivity.class).putExtra("class", AlarmListFragment.class.getName())).setup();
        PluginHost.idle();
        RecyclerView list = screen.get().findViewById(R.id.alarm_item_list);
        list.layout(0, 0, 480, 1600);
        // the user turns the alarm off and leaves before the host acknowledges it
        list.getChildAt(0).findViewById(R.id.alarm_onoff_switch).performClick();
        PluginHost.idle();
        screen.pause().stop().destroy();

        // the late ack must not reach the released list (it would find no pending alarm)
        PluginHost.app().sendBroadcast(new Intent("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION").putExtra("success", true));
        PluginHost.idle();
    }
}
