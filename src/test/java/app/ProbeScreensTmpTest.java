package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeScreensTmpTest {
    @Test
    public void probe() {
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = {"app.notification.ChannelSettingsFragment", "app.notification.NotificationDetailFragment",
                "app.velvedex.BackgroundDataFragment", "app.velvedex.LegalInformationFragment", "app.velvedex.DiagnosticDetailsFragment",
                "app.legal.PermissionGuideFragment", "app.alreto.connection.LegalInfoFragment", "app.quickmessage.TemplateEditFragment",
                "app.watchface.WatchfaceFragment"};
        for (String n : names) {
            try {
                Intent intent = new Intent(app, HMSecondFragmentActivity.class).putExtra("class", n);
                Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("PROBE OK " + n);
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("app.") || e.getClassName().startsWith("com.samsung")) { sb.append(" @").append(e); if (sb.length() > 600) break; }
                System.out.println("PROBE FAIL " + n + " " + t + sb);
            }
        }
        System.clearProperty("robolectric.bindRealServices");
    }
}
