package app.hoststatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone's status for the watch: built once, kept in its file, and read back the same. */
@RunWith(RobolectricTestRunner.class)
public class HostStatusRequestTest {
    @Test
    public void hostStatusIsReadBackFromItsFileUnchanged() throws Exception {
        // a paired watch, known by its Bluetooth name
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        shadowOf(bt.getRemoteDevice(SAStandInWatch.ADDRESS)).setName("Galaxy Fit (0001)");
        IStatusManager status = WearableDeviceFactory.getInstance().getDeviceManager(SAStandInWatch.ADDRESS).getStatusManager();

        DeviceInfo built = status.getHostStatus();
        assertTrue(status.isChangedHostStatus());
        DeviceInfo read = status.getHostStatus();
        assertFalse(status.isChangedHostStatus());
        assertEquals(dump(built), dump(read));
    }

    private static String dump(DeviceInfo d) {
        return d.getDeviceID() + "|" + d.getDeviceName() + "|" + d.getDevicePlatform() + "|" + d.getDevicePlatformVersion()
                + "|" + d.getDeviceType() + "|" + d.getModelNumber() + "|" + d.getSwVersion() + "|" + d.getSalesCode()
                + "|" + d.getCountryCode() + "|" + d.getSerialNumber() + "|" + d.getMCC() + "|" + d.getMNC()
                + "|" + d.getSDKVersion() + "|" + d.getResolution() + "|" + d.getConnectivity()
                + "|" + new java.util.TreeMap<>(d.getDeviceFeature()) + "|" + d.getAppInfoList();
    }
}
