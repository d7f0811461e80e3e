/*
 * Turns Android BLE GATT callbacks for a firmware update into local broadcasts.
 * "BluetoothGattUpdate" intents carry a step, an error code, or a read characteristic index and
 * value, and "ConnectionState" intents carry the new connection state. A successful connection
 * leads to service discovery, a cache refresh and rediscovery, a check of the SPOTA
 * characteristics and an MTU request, whose callback broadcasts step 0. Later writes, reads and
 * notifications map to further steps or errors for the receiver to act on. Many branches read and
 * change shared fields on HostManager.instance and its bluetoothManager, such as step, type, the
 * broadcast flags, chunkCounter and bandType. Timeouts and reconnect retries run as runnables
 * posted to one main-looper Handler, and connection events cancel or re-post them.
 */
package app.ralsanex;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.FotaLogger;
import com.samsung.android.hostmanager.ralsanex.async.DeviceConnectTask;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.service.HostManager;

import com.samsung.android.hostmanager.ralsanex.data.Statics;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothGattSingleton;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothManager;
import app.account3.SafeLog;

public class RalsanexGattCallback extends BluetoothGattCallback {
    private static final String LOG_TAG = RalsanexGattCallback.class.getSimpleName();
    /**
     * Holds the one instance made by getInstance; nothing in this class sets it back to null, so
     * its counters and flags carry over from one connection to the next.
     */
    private static RalsanexGattCallback instance;
    private Handler handler;
    /**
     * Posted for 15 s by waitForResponse; if it fires, the generic 0xFFFF failure is broadcast.
     */
    private ErrorNotifier responseTimeout;
    /**
     * discoveryRetries and refreshed drive the refresh-then-rediscover loop in
     * onServicesDiscovered, and neither is reset in this class.
     */
    private int discoveryRetries;
    private boolean refreshed;
    /**
     * Counts reconnects after status 133 disconnects; capped at 3 and cleared on connect or when a
     * final disconnect is broadcast.
     */
    private int connectCount = 0;
    /**
     * Counts reconnects after a drop while bandType is 2 (connected); capped at 3.
     */
    private int disconnectRetries = 0;
    private ConnectTimeoutRunnable gattConnectionRunnable;
    private ConnectRetryRunnable gattConnectionRetryRunnable;
    /**
     * Counts connect() calls made by ConnectTimeoutRunnable; the < 3 test allows three.
     */
    public int gattNoCallbackCounter = 0;
    /**
     * Counts connect() calls made by ConnectRetryRunnable; the <= 3 test lets it reach 4 before
     * failing. Cleared on a successful connect.
     */
    private int connectRetries = 0;
    /**
     * Source of the Context used for every local broadcast.
     */
    private DeviceConnectTask gattHolder;

    private class ErrorNotifier implements Runnable {
        @Override
        public void run() {
            broadcastFailure();
        }
    }

    /**
     * handler is assigned only here, on the main looper, so every timeout and retry runnable runs
     * on the main thread and the null checks elsewhere in this class never see null after
     * construction.
     */
    private RalsanexGattCallback(DeviceConnectTask gattTask) {
        gattHolder = gattTask;
        handler = new Handler(Looper.getMainLooper());
        responseTimeout = new ErrorNotifier();
        gattConnectionRunnable = new ConnectTimeoutRunnable();
        gattConnectionRetryRunnable = new ConnectRetryRunnable();
        connectCount = 0;
        disconnectRetries = 0;
    }

    /**
     * Synchronized lazy creation. The gattTask argument is used only on the first call, so that
     * task's context serves every later broadcast even when a different task is passed.
     */
    public static synchronized RalsanexGattCallback getInstance(DeviceConnectTask gattTask) {
        FotaLogger.info(LOG_TAG, "getInstance " + instance);
        if (instance == null) {
            instance = new RalsanexGattCallback(gattTask);
        }

        return instance;
    }

    /**
     * Generic failure with error 0xFFFF (65535), distinct from the 65534 sent when the SPOTA
     * service check fails. RalsanexStepUpdater treats any error other than -1 by calling onError.
     */
    private void broadcastFailure() {
        Intent intent = new Intent();
        intent.setAction("BluetoothGattUpdate");
        intent.putExtra("error", 0xFFFF);

        LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(intent);
    }

    /**
     * Arms ConnectTimeoutRunnable for 15 s. Removing it first makes repeated calls restart the
     * timer instead of stacking, and STATE_CONNECTED cancels it.
     */
    public void waitForGattConnection() {
        FotaLogger.debug(LOG_TAG, "waitForGattConnectionToconnect");
        if (handler != null) {
            handler.removeCallbacks(gattConnectionRunnable);
            handler.postDelayed(gattConnectionRunnable, 15000L);
        }
    }

    /**
     * Broadcasts step 0 whatever mtu and status report, so the update goes on even if the 512-byte
     * request was refused.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        FotaLogger.info(LOG_TAG, "onMtuChanged - mtu : " + mtu + " status : " + status);
        FotaLogger.debug(LOG_TAG, "sending intent BLUETOOTH_GATT_UPDATE");
        Intent intent = new Intent();
        intent.setAction("BluetoothGattUpdate");
        intent.putExtra("step", 0);
        LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(intent);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                  int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        FotaLogger.debug(LOG_TAG, "onDescriptorWrite");
        if (status != BluetoothGatt.GATT_SUCCESS) {
            broadcastFailure();
        } else {
            // Only the SERV_STATUS descriptor (the notification enable) moves the flow on: to step
            // 2, or for Moden devices to step 6 so the file total size is written first; that
            // write's callback then sends step 2.
            if (descriptor.getCharacteristic().getUuid().equals(Statics.SPOTA_SERV_STATUS_UUID)) {
                int new_step = 2;
                if (Util.isModenDevice()) {
                    FotaLogger.debug(LOG_TAG, "if the device is Moden then send the file size before starting the RALSANEX");
                    new_step = 6;
                }
                Intent intent = new Intent();
                intent.setAction("BluetoothGattUpdate");
                intent.putExtra("step", new_step);
                LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        // -1 means nothing is broadcast; only a positive step is sent at the end.
        int new_step = -1;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic.getUuid().equals(Statics.SPOTA_MEM_DEV_UUID)) {
                // A MEM_DEV write yields step 3 only when the shared step is 2 or 3. It is
                // broadcast only once both sendGattBroadcast and successAfterFullTransfer are
                // true, and those flags are set in turn by status-2 notifications in
                // onCharacteristicChanged.
                int step = HostManager.instance.bluetoothManager.step;
                if (step == 2 || step == 3) {
                    new_step = 3;
                }
                FotaLogger.debug(LOG_TAG, "SPOTA_MEM_DEV_UUID sendGattBroadcast: " + HostManager.instance.bluetoothManager.sendGattBroadcast + " step in: " + new_step +
                        " HostManager.instance.bluetoothManager.successAfterFullTransfer: " + HostManager.instance.bluetoothManager.successAfterFullTransfer);
                if (!HostManager.instance.bluetoothManager.sendGattBroadcast) {
                    return;
                } else {
                    if (!HostManager.instance.bluetoothManager.successAfterFullTransfer) {
                        return;
                    }
                }

            } else if (characteristic.getUuid().equals(Statics.SPOTA_GPIO_MAP_UUID))
                new_step = 4;
            else if (characteristic.getUuid().equals(Statics.SPOTA_PATCH_LEN_UUID)) {
                HostManager.instance.bandType = 3;
                // updaterType 1 (RalsanexStepUpdater) continues with block sending at step 5. Other
                // updaters get step 7.
                if (HostManager.instance.bluetoothManager.type == 1)
                    new_step = 5;
                else
                    new_step = 7;
            } else if (characteristic.getUuid().equals(Statics.SPOTA_PATCH_DATA_UUID)) {
                // Each acknowledged data write sends the next block until chunkCounter is -1; no
                // step is broadcast for block writes.
                if (HostManager.instance.bluetoothManager.chunkCounter != -1) {
                    HostManager.instance.bluetoothManager.sendBlock();
                } else
                    new_step = -1;
            } else if (characteristic.getUuid().equals(Statics.SPOTA_FILE_TOTAL_SIZE)) {
                FotaLogger.debug(LOG_TAG, "onCharacteristicWrite SPOTA_FILE_TOTAL_SIZE written");
                // After the Moden file size write, step 2 rejoins the common path.
                new_step = 2;
            }
            if (new_step > 0) {
                Intent intent = new Intent();
                intent.setAction("BluetoothGattUpdate");
                intent.putExtra("step", new_step);
                LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(intent);
            }
        } else {
            FotaLogger.error(LOG_TAG, "write failed: " + status);
            // Once updateStopped is set, write failures are only logged and not broadcast.
            if (!HostManager.instance.bluetoothManager.updateStopped)
                broadcastFailure();
        }
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        // RDBI reads report only a "characteristic" index 0-3 and no step, so onGattUpdate stores
        // the value and reads the next one. MEM_INFO reports step 5 with a number. A failed RDBI
        // read is reported as a generic failure.
        int step = -1;
        // characteristicIndex >= 0 marks an RDBI read, which is reported by index and string value
        // instead of by step.
        int characteristicIndex = -1;
        boolean handled = false;

        if (characteristic.getUuid().equals(Statics.RDBI_PATCH_VERSION)) {
            handled = true;
            step = 0;
            characteristicIndex = 0;
        } else if (characteristic.getUuid().equals(Statics.RDBI_BUILD_ID)) {
            handled = true;
            step = 0;
            characteristicIndex = 1;
        } else if (characteristic.getUuid().equals(Statics.RDBI_APP_BLD_TIME)) {
            handled = true;
            step = 0;
            characteristicIndex = 2;
        } else if (characteristic.getUuid().equals(Statics.RDBI_GD_BLD_TIME)) {
            handled = true;
            step = 0;
            characteristicIndex = 3;
        } else if (characteristic.getUuid().equals(Statics.SPOTA_MEM_INFO_UUID)) {
            handled = true;
            step = 5;
        }

        if (characteristicIndex >= 0 && status != BluetoothGatt.GATT_SUCCESS) {
            FotaLogger.error(LOG_TAG, "read failed: " + status);
            broadcastFailure();
        } else if (handled) {
            FotaLogger.debug(LOG_TAG, "onCharacteristicRead: " + characteristicIndex);
            Intent intent = new Intent();
            intent.setAction("BluetoothGattUpdate");
            if (characteristicIndex >= 0) {
                intent.putExtra("characteristic", characteristicIndex);
                // The raw bytes are decoded with the platform default charset.
                intent.putExtra("value", new String(characteristic.getValue()));
            } else {
                intent.putExtra("step", step);
                // MEM_INFO is read as an unsigned 32-bit little-endian value at offset 0.
                intent.putExtra("value",
                        characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0));
            }
            LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(intent);
        }

        super.onCharacteristicRead(gatt, characteristic, status);
    }

    /**
     * Every notification calls this, so the failure fires only after 15 s with no notification;
     * the status-2 success phase and a connect cancel it.
     */
    void waitForResponse() {
        FotaLogger.debug(LOG_TAG, "waitForResponseTillsecs");
        if (handler != null) {
            handler.removeCallbacks(responseTimeout);
            handler.postDelayed(responseTimeout, 15000L);
        }
    }


    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        waitForResponse();
        // The first byte is the SPOTA status code. For example, 0x01 or 0x10 gives step 3, 0x02 is
        // handled in phases, and any other value, say 0x05, is broadcast as error 5 with step -1.
        int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int new_step = -1;

        FotaLogger.debug(LOG_TAG, String.format("SPOTA_SERV_STATUS notification: %#04x", value) +
                " characteristic: " + characteristic);

        FotaLogger.debug(LOG_TAG, "HostManager.instance.bluetoothManager.sendGattBroadcast: " + HostManager.instance.bluetoothManager.sendGattBroadcast);
        FotaLogger.debug(LOG_TAG, "HostManager.instance.bluetoothManager.successAfterFullTransfer: " + HostManager.instance.bluetoothManager.successAfterFullTransfer);

        int error = -1;
        switch (value) {
            case 16:
            case 1:
                new_step = 3;
                break;
            // Status 2 has three phases. The first starts the file transfer with no broadcast. The
            // second marks success, schedules onCompleteFota after 3 s and cancels the response
            // timeout. Later ones broadcast the step.
            case 2:
                // Step 5 for type 1 (RalsanexStepUpdater), 8 otherwise; it is broadcast only in
                // the third phase.
                if (HostManager.instance.bluetoothManager.type == 1) {
                    new_step = 5;
                } else {
                    new_step = 8;
                }
                if (!HostManager.instance.bluetoothManager.sendGattBroadcast) {
                    HostManager.instance.bluetoothManager.sendGattBroadcast = true;
                    HostManager.instance.bluetoothManager.refreshValues();
                    return;
                } else if (!HostManager.instance.bluetoothManager.successAfterFullTransfer) {
                    HostManager.instance.bluetoothManager.successAfterFullTransfer = true;
                    // This uses a separate Handler, so removeCallbacksAndMessages(null) on the
                    // field handler at disconnect does not cancel onCompleteFota.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HostManager.instance.bluetoothManager.onCompleteFota();
                        }
                    }, 3000L);

                    if (handler != null) {
                        // Stops the response timeout so no 0xFFFF failure follows the success.
                        handler.removeCallbacks(responseTimeout);
                    }
                    return;
                } else {
                    if (characteristic.getUuid().equals(Statics.SPOTA_FILE_TOTAL_SIZE))
                        FotaLogger.debug(LOG_TAG, "onCharacteristicChanged SPOTA_FILE_TOTAL_SIZE");
                }
                break;
            default:
                // any other status value is reported as the error
                error = value;
                break;
        }

        FotaLogger.debug(LOG_TAG, "step: " + new_step + " error: " + error + " memDevValue: " + -1);
        // memDevValue is always -1 here, so these intents never reach
        // RalsanexStepUpdater.processMemDevValue2, which runs only for values >= 0.
        if (new_step >= 0 || error >= 0) {
            Intent intent = new Intent();
            intent.setAction("BluetoothGattUpdate");
            intent.putExtra("step", new_step);
            intent.putExtra("error", error);
            intent.putExtra("memDevValue", -1);
            LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(intent);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        FotaLogger.info(LOG_TAG, "le onConnectionStateChange newState = [" + newState + "] status = " + status);
        Intent stateIntent;
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                // bandType 2 marks a live connection; the disconnect branch checks it to decide
                // whether to reconnect.
                HostManager.instance.bandType = 2;
                /***
                 * we have sucessfully connected to the device and hence we do not
                 * need to perform the retries
                 */
                if (handler != null) {
                    handler.removeCallbacks(responseTimeout);
                }
                if (handler != null) {
                    handler.removeCallbacks(gattConnectionRunnable);
                } else {
                    FotaLogger.debug(LOG_TAG, "Handler is null in removeCallbacks gattConnectionRunnable");
                }
                if (handler != null) {
                    handler.removeCallbacks(gattConnectionRetryRunnable);
                } else {
                    FotaLogger.debug(LOG_TAG, "Handler is null in removeCallbacks gattConnectionRetryRunnable");
                }

                FotaLogger.info(LOG_TAG, "le device connected: ConnectedAttempts = " + connectCount);
                connectCount = 0;
                connectRetries = 0;
                try {
                    // Begins the chain onServicesDiscovered, then requestMtu, then onMtuChanged
                    // broadcasting step 0.
                    gatt.discoverServices();
                } catch (Exception e) {
                    FotaLogger.error(LOG_TAG, e.toString());
                }
                stateIntent = new Intent();
                stateIntent.setAction("ConnectionState");
                stateIntent.putExtra("state", newState);
                LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(stateIntent);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                // Status 133 is retried up to 3 times. connectCount goes 0, 1, 2, 3, and the
                // fourth such disconnect falls to the else branch. Each retry posts
                // ConnectRetryRunnable at once, which then re-posts itself every 4 s.
                if (status == 133 && connectCount < 3) {
                    FotaLogger.info(LOG_TAG, "le device trying to reconnect status 133 connectCount = " + connectCount);
                    connectCount++;
                    if (handler == null) {
                        return;
                    }
                    handler.removeCallbacks(gattConnectionRetryRunnable);
                    handler.post(gattConnectionRetryRunnable);
                } else {
                    FotaLogger.info(LOG_TAG, "le device disconnected state update gatt connection state: " + HostManager.instance.bandType);
                    // A drop after a connection (bandType 2) is retried up to 3 times in all,
                    // since disconnectRetries is not cleared in this class.
                    if (HostManager.instance.bandType == 2 && disconnectRetries < 3) {
                        FotaLogger.info(LOG_TAG, "le device trying to reconnect because of unknown disconnect");
                        disconnectRetries += 1;
                        if (handler == null) {
                            return;
                        }
                        handler.removeCallbacks(gattConnectionRetryRunnable);
                        handler.post(gattConnectionRetryRunnable);
                        return;
                    }
                    FotaLogger.info(LOG_TAG, "Broadcasting disconnected state");
                    connectCount = 0;

                    if (handler != null) {
                        // Clears every pending timeout and retry on this handler before the
                        // disconnect is reported.
                        handler.removeCallbacksAndMessages(null);
                    }
                    stateIntent = new Intent();
                    stateIntent.setAction("ConnectionState");
                    stateIntent.putExtra("state", newState);
                    LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(stateIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs 15 s after waitForGattConnection unless a connect cancelled it. While bandType is 1 it
     * calls connect() again, up to 3 times, but does not re-arm itself, so a further timeout needs
     * another waitForGattConnection call. A disabled adapter or an exhausted count broadcasts
     * failure.
     */
    private class ConnectTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            FotaLogger.debug(LOG_TAG, "waitForGattConnectionResponse no callback for GATT connect came Timed Out!!" +
                    " gattNoCallbackCounter: " + gattNoCallbackCounter +
                    " gattConnectionState: " + HostManager.instance.bandType);
            if (HostManager.instance.isBluetoothDisabled()) {
                broadcastFailure();
            } else if (HostManager.instance.bandType == 1
                    && gattNoCallbackCounter < 3 && BluetoothGattSingleton.getGatt() != null) {
                gattNoCallbackCounter++;
                try {
                    BluetoothGattSingleton.getGatt().connect();
                } catch (Exception e) {
                    FotaLogger.error(LOG_TAG, e.toString());
                }
            } else {
                broadcastFailure();
            }
        }
    }

    /**
     * Reconnect loop that calls connect() and re-posts itself every 4 s until STATE_CONNECTED
     * removes it. With connectRetries starting at 0, runs one to four call connect and the fifth
     * broadcasts failure; a null gatt fails at once.
     */
    private class ConnectRetryRunnable implements Runnable {

        @Override
        public void run() {
            FotaLogger.debug(LOG_TAG, "WaitForGattConnectionRetry no callback for GATT connect Re-Try");
            if (BluetoothGattSingleton.getGatt() != null &&
                    connectRetries <= 3) {
                connectRetries += 1;
                try {
                    BluetoothGattSingleton.getGatt().connect();
                } catch (Exception e) {
                    FotaLogger.error(LOG_TAG, e.toString());
                }
                if (handler != null) {
                    handler.removeCallbacks(gattConnectionRetryRunnable);
                    handler.postDelayed(gattConnectionRetryRunnable, 4000L);
                }
            } else {
                broadcastFailure();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        FotaLogger.info(LOG_TAG, "onServicesDiscovered");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // rediscover until the GATT cache refresh succeeded, at most 10 times
            if (!refreshed && ++discoveryRetries <= 10) {
                // Trace: the first success sets discoveryRetries to 1 and tries a refresh. If that
                // returns true, the next callback skips this block and checks the service. If
                // refresh keeps failing, the eleventh callback has discoveryRetries 11 and goes on
                // to the check anyway.
                refreshed = BluetoothManager.refresh(gatt);
                if (refreshed) {
                    FotaLogger.debug(LOG_TAG, "restart discovery after refresh");
                }
                try {
                    gatt.discoverServices();
                } catch (Exception e) {
                    FotaLogger.error(LOG_TAG, e.toString());
                }
                return;
            } else {
                final BluetoothGattService selectedService = gatt
                        .getService(Statics.SPOTA_SERVICE_UUID);
                // All six SPOTA characteristics and the SERV_STATUS descriptor must exist;
                // FILE_TOTAL_SIZE is required only for Moden devices, which write it in step 6.
                if (selectedService != null
                        && selectedService
                        .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID) != null
                        && selectedService
                        .getCharacteristic(Statics.SPOTA_GPIO_MAP_UUID) != null
                        && selectedService
                        .getCharacteristic(Statics.SPOTA_MEM_INFO_UUID) != null
                        && selectedService
                        .getCharacteristic(Statics.SPOTA_PATCH_LEN_UUID) != null
                        && selectedService
                        .getCharacteristic(Statics.SPOTA_PATCH_DATA_UUID) != null
                        && selectedService
                        .getCharacteristic(Statics.SPOTA_SERV_STATUS_UUID) != null
                        && (!Util.isModenDevice() || selectedService.getCharacteristic(Statics.SPOTA_FILE_TOTAL_SIZE) != null)
                        && selectedService
                        .getCharacteristic(Statics.SPOTA_SERV_STATUS_UUID)
                        .getDescriptor(Statics.SPOTA_DESCRIPTOR_UUID) != null) {
                    try {

                        // Sleeps 1 s on the callback thread, then requests a 512-byte MTU;
                        // onMtuChanged then broadcasts step 0.
                        Thread.sleep(1000L);
                        FotaLogger.info(LOG_TAG, "requestMtu 512");
                        gatt.requestMtu(512);
                    } catch (Exception e) {
                        SafeLog.logError(LOG_TAG, "Exception: " + e.getMessage());
                    }
                    return;
                }
                FotaLogger.info(LOG_TAG, "onServicesDiscovered ERROR CASE");
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("BluetoothGattUpdate");
                // 65534 marks a missing SPOTA service, characteristic or descriptor, apart from
                // the generic 65535.
                broadcastIntent.putExtra("error", 65534);
                LocalBroadcastManager.getInstance(gattHolder.context).sendBroadcast(broadcastIntent);
            }
        } else {
            FotaLogger.info(LOG_TAG, "onServicesDiscovered NOT SUCCESS");
            broadcastFailure();
        }
    }
}
