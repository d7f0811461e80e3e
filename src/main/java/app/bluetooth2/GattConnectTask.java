/*
 * Opens a GATT connection to one Bluetooth device on a background thread and stores the resulting
 * BluetoothGatt in GattHelper. Connection events go to the RalsanexGattCallback fetched in the
 * constructor, which callers reach through getCallback.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.fota.FotaLogger;
import app.ralsanex.GattHelper;
import app.ralsanex.RalsanexGattCallback;

public class GattConnectTask extends AsyncTask<Void, BluetoothGatt, Boolean> {
    public static final String TAG = GattConnectTask.class.getSimpleName();
    private final BluetoothDevice device;
    public Context context;

    private final RalsanexGattCallback callback;

    public GattConnectTask(Context context, BluetoothDevice device) {
        FotaLogger.debug(TAG, "init");
        this.context = context;
        this.device = device;
        // The callback is obtained once per task and passed to connectGatt, so events for this
        // connection arrive on this instance.
        callback = RalsanexGattCallback.getInstance(this);
    }

    public void cancelTask() {
        super.cancel(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        BluetoothDevice device = this.device;
        if (device == null) {
            return false;
        }
        // Only a missing device yields false. After an exception the gatt stays null, that null is
        // still passed to GattHelper, and the task still returns true.
        BluetoothGatt gatt = null;
        try {
            // From API 23 the four-argument overload forces the LE transport, and older releases
            // fall back to the three-argument form. In both cases autoConnect is false, which asks
            // for a direct connection attempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, false, callback);
            }
        } catch (Exception e) {
            FotaLogger.error(TAG, e.toString());
        }
        GattHelper.setGatt(gatt);
        return true;
    }

    public RalsanexGattCallback getCallback() {
        return this.callback;
    }

    @Override
    protected void onCancelled(Boolean result) {
        super.onCancelled(result);
        cancelTask();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(BluetoothGatt... requestValues) {
        super.onProgressUpdate(requestValues);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelTask();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
