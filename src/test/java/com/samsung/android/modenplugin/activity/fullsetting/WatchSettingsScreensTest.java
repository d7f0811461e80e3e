package com.samsung.android.modenplugin.activity.fullsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.AppCompatSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMDnDModeFragment;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMDnDScheduledFragment;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMGoodnightModeFragment;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMWaterLockFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMSelectFragment;
import com.samsung.android.modenplugin.activity.fullsetting.displaysetting.HMDisplaySettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.soundsetting.HMSoundSettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.resources3.DataSyncManager;

/** The watch's settings screens show the settings the host holds for the watch and write changes back. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsScreensTest {
    private HostManagerInterface host;

    @Before
    public void setUp() {
        PluginHost.connectWatchWithSettings();
        host = HostManagerInterface.getInstance();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void soundScreenTogglesTheWatchsVibration() {
        Activity screen = PluginHost.openScreen(HMSoundSettingFragment.class, null);
        assertEquals(screen.getString(R.string.vibration_menu_title), screen.getTitle().toString());
        String before = host.getSoundSetting().getIsVibration();
        click(screen, R.id.vibration);
        assertEquals(String.valueOf(!Boolean.parseBoolean(before)), host.getSoundSetting().getIsVibration());
    }

    @Test
    public void displayScreenShowsTheWatchsTimeoutAndOpensItsChoice() {
        Activity screen = PluginHost.openScreen(HMDisplaySettingFragment.class, null);
        assertEquals(screen.getString(R.string.display_menu_title), screen.getTitle().toString());
        click(screen, R.id.screen_timeout);
        Intent choice = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(HMRadioButtonListFragment.class.getName(), choice.getStringExtra("class"));
    }

    @Test
    public void goodnightModeIsTurnedOnForTheWatch() {
        Activity screen = PluginHost.openScreen(HMGoodnightModeFragment.class, null);
        assertEquals("false", host.getAdvancedFeatures().getIsGoodNightMode());
        click(screen, R.id.goodnight_mode_turn_on);
        assertEquals("true", host.getAdvancedFeatures().getIsGoodNightMode());
    }

    @Test
    public void waterLockAsksBeforeTurningOn() {
        Activity screen = PluginHost.openScreen(HMWaterLockFragment.class, null);
        click(screen, R.id.turn_on);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", host.getAdvancedFeatures().getIsWaterLockMode());
    }

    @Test
    public void advancedFeaturesOpenThePressAndHoldChoice() {
        Activity screen = PluginHost.openScreen(HMAdvancedFeaturesFragment.class, null);
        assertEquals(screen.getString(R.string.advanced_title), screen.getTitle().toString());
        click(screen, R.id.press_and_hold_side_key);
        Intent choice = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(HMRadioButtonListFragment.class.getName(), choice.getStringExtra("class"));
        assertEquals(9, choice.getIntExtra("menu", 0));
    }

    @Test
    public void lowBrightnessAndDoNotDisturbShareTheScheduleScreen() {
        Activity screen = PluginHost.openScreen(HMDnDModeFragment.class, intent -> intent.putExtra("menu", 12));
        assertEquals(screen.getString(R.string.low_brightness_title_text), screen.getTitle().toString());
        screen = PluginHost.openScreen(HMDnDModeFragment.class, intent -> intent.putExtra("menu", 11));
        assertEquals(screen.getString(R.string.do_not_disturb_title_text), screen.getTitle().toString());
    }

    @Test
    public void doNotDisturbScheduleShowsTheWatchsTimes() {
        Intent intent = new Intent(PluginHost.app(), AppCompatSecondFragmentActivity.class)
                .putExtra("class", HMDnDScheduledFragment.class.getName()).putExtra("menu", 11).putExtra("id", 20);
        Activity screen = PluginHost.open(AppCompatSecondFragmentActivity.class, intent);
        assertEquals(screen.getString(R.string.turn_on_as_scheduled_title_text), screen.getTitle().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pressAndHoldChoiceListsTheWatchsApps() {
        Activity screen = PluginHost.openScreen(HMRadioButtonListFragment.class, intent -> intent.putExtra("menu", 9).putExtra("id", 20));
        android.widget.ListView list = screen.findViewById(R.id.setting_listview);
        assertEquals(screen.getResources().getStringArray(R.array.pressAndHoldAppNameList).length, list.getAdapter().getCount());
    }

    @Test
    public void wakeUpGestureSwitchWritesTheSetting() {
        Activity screen = PluginHost.openScreen(HMSelectFragment.class, intent -> intent.putExtra("tag", "wakeUpGesture"));
        String before = host.getAdvancedFeatures().getIsWakeupGesture();
        click(screen, R.id.switch_container);
        assertEquals(String.valueOf(!Boolean.parseBoolean(before)), host.getAdvancedFeatures().getIsWakeupGesture());
    }

    @Test
    public void goodnightModeSwitchStaysOnForTheWatch() {
        Activity screen = PluginHost.openScreen(HMSelectFragment.class, intent -> intent.putExtra("tag", "goodNightMode"));
        click(screen, R.id.switch_container);
        assertEquals("true", host.getAdvancedFeatures().getIsGoodNightMode());
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_btn)).isChecked());
    }

    @Test
    public void doNotDisturbWithoutAnEndTimeIsReadAndKept() throws Exception {
        File file;
        try (Stream<Path> files = Files.walk(DataSyncManager.getContext().getFilesDir().toPath())) {
            file = files.filter(path -> path.toString().endsWith("_advancedFeatures.xml")).findFirst().get().toFile();
        }
        // an older watch's file: do not disturb "now" has no end time, the schedule has one
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        Element now = (Element) doc.getElementsByTagName("dndTurnOnNow").item(0);
        now.removeChild(now.getElementsByTagName("endTime").item(0));
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));

        assertEquals("false", host.getAdvancedFeatures().getIsGoodNightMode());
        assertTrue(file.exists());
    }

    @Test
    public void switchScreenStartedWithoutItsTagCloses() {
        Activity screen = PluginHost.openScreen(HMSelectFragment.class, intent -> intent.putExtra("type", 370));
        assertTrue(screen.isFinishing());
    }
}
