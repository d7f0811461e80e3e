package app.velvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Background push data: the push service's settings request leads to this screen, whose master
 * switch turns background data on for the watch's apps.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDataFragmentTest {
    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    @Test
    public void settingsRequestOpensTheScreenAndTheSwitchTurnsBackgroundDataOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginHost.bind();

        app.sendBroadcast(new Intent("com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS")
                .setPackage(app.getPackageName()).putExtra("deviceid", "02:00:00:5A:00:01"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent root = shadowOf(app).getNextStartedActivity();
        String screenClass = root.getStringExtra("showFragmentInSetting");
        assertEquals(BackgroundDataFragment.class.getName(), screenClass);

        // the root screen opens it as a second-level screen
        Intent intent = Navigator.getSecondLvlIntent(app, Class.forName(screenClass), null);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // no watch apps yet
        assertEquals(View.VISIBLE, screen.findViewById(R.id.background_data_noitem).getVisibility());
        CompoundButton master = screen.findViewById(R.id.switch_btn);
        assertFalse(master.isChecked());

        screen.findViewById(R.id.switch_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(master.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("backgroundPushData", false));
    }
}
