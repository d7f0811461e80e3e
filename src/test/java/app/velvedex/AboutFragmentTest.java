package app.velvedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The About screen, opened from the menu, shows the plug-in's version. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @Test
    public void showsThePluginVersionAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.7.1";

        Intent intent = Navigator.getSecondLvlIntent(app, AboutFragment.class, null);
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        TextView version = screen.get().findViewById(R.id.gearpluginversion);
        assertEquals("2.7.1", version.getText().toString());

        screen.pause().stop().destroy();
    }
}
