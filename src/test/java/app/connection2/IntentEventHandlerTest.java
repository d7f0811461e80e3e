package app.connection2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.samsung.accessory.api.SAGenericAdapter;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * The connection manager's Bluetooth and host events: when the host has updated the plug-in,
 * the watch it names is connected again.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the connection manager starts with this application, not with an earlier test's
@Config(instrumentedPackages = "app.connection2")
public class IntentEventHandlerTest {
    private static final String HANDSHAKE = "com.samsung.android.providers.oobe.OOBESapServiceAgent";

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** Lets the clock and the connection threads run until the condition holds (30 s at most). */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    @Test
    public void pluginUpdateFinishedInTheHostReconnectsTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        // the watch is paired, and the accessory framework is installed
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice watch = bt.getRemoteDevice(SAStandInWatch.ADDRESS);
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bt).setBondedDevices(new HashSet<>(Collections.singleton(watch)));
        PackageInfo framework = new PackageInfo();
        framework.packageName = "com.samsung.accessory";
        framework.applicationInfo = new ApplicationInfo();
        framework.applicationInfo.packageName = framework.packageName;
        shadowOf(app.getPackageManager()).installPackage(framework);
        assertTrue(waitFor(() -> SAGenericAdapter.getInstance(app).isAccessoryCallbackSet()));
        assertNull(SAStandInWatch.getAgent(HANDSHAKE));

        app.sendBroadcast(new Intent("com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM")
                .putExtra("device_id", SAStandInWatch.ADDRESS));

        // connected: the first-connection handshake with the watch starts
        assertTrue(waitFor(() -> SAStandInWatch.getAgent(HANDSHAKE) != null));
    }
}
