package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** "Mute connected phone": the switch shows the host's setting, and a tap stores the new one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailFragmentTest {
    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    @Test
    public void switchShowsAndStoresTheSilentAlertSetting() {
        Application app = RuntimeEnvironment.getApplication();
        PluginHost.bind();
        NSHostManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        String device = HostManagerUtils.getCurrentDeviceID(app);

        Intent intent = Navigator.getSecondLvlIntent(app, NotificationDetailFragment.class,
                i -> i.putExtra("type", "silent_phone_alerts"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CompoundButton toggle = screen.findViewById(R.id.switch_btn);
        TextView state = screen.findViewById(R.id.switch_text);
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.off_text), state.getText().toString());

        screen.findViewById(R.id.switch_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(toggle.isChecked());
        assertEquals(app.getString(R.string.on_text), state.getText().toString());
        assertTrue(NSHostManager.getInstance().getNotificationSettings(device).getSilentPhoneAlert());
    }

    @Test
    public void listenerToldOfTheConnectionReachesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        PluginHost.bind();
        NSHostManager host = NSHostManager.getInstance();
        host.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        String device = HostManagerUtils.getCurrentDeviceID(app);
        // the service goes away; a screen waits for it again, as the notification list does
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection.getClass().getEnclosingClass() == NSHostManager.class) {
                connection.onServiceDisconnected(null);
            }
        }
        List<Object> answers = new ArrayList<>();
        host.registerServiceConnectionListener(new NSHostManager.NSHostManagerServiceConnectionListener() {
            @Override
            public void onServiceConnected() {
                answers.add(host.getNotificationSettings(device));
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
        host.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        host.unregisterServiceConnectionListener();

        assertFalse(answers.isEmpty());
        assertNotNull(answers.get(0));
    }
}
