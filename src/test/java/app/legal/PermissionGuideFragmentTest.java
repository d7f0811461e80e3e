package app.legal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.velvedex.AboutFragment;

/** The About screen's "Permissions" button lists why each permission is used. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideFragmentTest {
    @Test
    public void aboutScreenOpensThePermissionList() {
        Application app = RuntimeEnvironment.getApplication();
        HMSecondFragmentActivity about = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, AboutFragment.class, null)).setup().get();
        about.findViewById(R.id.btn_permissions).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(PermissionGuideFragment.class.getName(), opened.getStringExtra("class"));

        HMSecondFragmentActivity guide = Robolectric.buildActivity(HMSecondFragmentActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = guide.findViewById(R.id.list_permissions);
        // six base permissions, companion devices (Android 10+), nearby devices (Android 12+)
        assertEquals(8, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.mainText);
        assertEquals(app.getString(R.string.oobe_permission_location_title), first.getText().toString());
    }
}
