package app.ralsanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.ralsanex.async.DeviceConnectTask;
import com.samsung.android.hostmanager.ralsanex.data.Statics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Band update: a failed read of the band's version ends the update with a failure. */
@RunWith(RobolectricTestRunner.class)
public class RalsanexGattCallbackTest {
    @Test
    public void failedVersionReadIsReportedAsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> updates = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("BluetoothGattUpdate"));

        RalsanexGattCallback.getInstance(new DeviceConnectTask(app, null)).onCharacteristicRead(null,
                new BluetoothGattCharacteristic(Statics.RDBI_PATCH_VERSION, 0, 0), BluetoothGatt.GATT_FAILURE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, updates.size());
        assertEquals(0xFFFF, updates.get(0).getIntExtra("error", -1));
    }
}
