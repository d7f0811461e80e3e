package app.notification5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.packages.PackageUtil;

/**
 * The application registers the stop receiver at its start; the package's own stop broadcast
 * (sent when the plug-in is disabled) ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStopReceiverTest {
    @Test
    public void stopBroadcastOfThePackageEndsTheProcess() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        PackageUtil.killProcesses(context);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
