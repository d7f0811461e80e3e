/*
 * Drives a firmware upload to a Bluetooth LE peripheral by writing characteristics of one GATT
 * service through the connection held by BluetoothGattSingleton. A subclass's processStep uses
 * these methods in order: it enables status notifications, writes the memory-device word, GPIO map
 * and total size, then alternates setPatchLength with repeated sendBlock calls, and ends with the
 * end, reboot or exit words. setPatchLength and sendBlock share the block and chunk counters and
 * the last-block flags, and refreshValues resets them so a second file can follow. On completion
 * the results are saved to preferences, the downloaded files are deleted and the link is closed.
 * onError maps a status code to a UI reaction and disconnects, once per run.
 */
package com.samsung.android.hostmanager.ralsanex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.ralsanex.data.Statics;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants;
import app.elvotor.FirmwareFile;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants.Notification_Id;

/**
 * Base class for a RALSANEX firmware upload over GATT. Subclasses supply the memory-device word and
 * the step machine, and this class holds the transfer counters and the GATT writes. Every GATT
 * call goes through BluetoothGattSingleton, so a connection must already be open.
 */
public abstract class BluetoothManager {

    private static final String TAG = BluetoothManager.class
            .getSimpleName();

    /**
     * Its address is read by fotaCompletedSignal, so it must be set before completion.
     */
    protected BluetoothDevice device;
    /**
     * Receives progress, reset and notification calls and supplies failureCount. It must be
     * non-null before sendBlock finishes a block, and before sendEndSignal, onCompleteFota,
     * onError or refreshValues' delayed task run.
     */
    protected HostManager fragment;
    protected FirmwareFile file;
    /**
     * Chunks of the current block, one characteristic write each. setPatchLength loads it and
     * sendBlock reloads it when a block ends.
     */
    private byte[][] block;


    protected String fileName;
    /**
     * Passed to FirmwareFile.readData in setFile, so it must be set before setFile is called.
     */
    public int type;
    /**
     * Start time in milliseconds; onCompleteFota subtracts it from the end time to log the elapsed
     * seconds.
     */
    protected long uploadStart;
    protected Context activity;
    /**
     * Status code to text, filled by initErrorMap and read only for the log lines in onError.
     */
    protected HashMap errors;
    public int step;
    protected Context context;


    /**
     * Chooses the GPIO layout in setSpotaGpioMap: 3 selects SPI, 4 selects I2C, and any other
     * value writes nothing.
     */
    protected int memoryType;
    protected int imageBank;

    // Default GPIO settings (SPI)
    protected int MISO_GPIO = 5;
    /**
     * With these defaults getMemParamsSPI packs 5, 6, 3 and 0 into 0x05060300.
     */
    protected int MOSI_GPIO = 6;
    protected int CS_GPIO = 3;
    protected int SCK_GPIO = 0;

    // GPIO settings (I2C)
    protected int SCL_GPIO;
    /**
     * These stay 0 unless their setters are called, and getMemParamsI2C packs them as they are.
     */
    protected int SDA_GPIO;
    protected int I2CDeviceAddress;

    /**
     * sendBlock sets this once the next block is the final one; setPatchLength then sends the
     * remainder length instead of the full block size.
     */
    protected boolean lastBlock = false;
    /**
     * Once true, sendBlock writes nothing more.
     */
    protected boolean lastBlockSent = false;
    protected boolean preparedForLastBlock = false;
    protected boolean endSignalSent = false;
    protected boolean rebootsignalSent = false;
    /**
     * Makes onError act only once until one of the refresh methods clears it.
     */
    protected boolean hasError = false;
    /**
     * When true, disconnect refreshes the GATT cache before closing. onCompleteFota sets it when
     * failureCount is above 1.
     */
    protected boolean refreshPending;


    /**
     * Index of the block being sent; it starts at 0.
     */
    protected int blockCounter = 0;
    /**
     * Index of the last chunk written in the current block, -1 before the first write. sendBlock
     * increments it before indexing.
     */
    public int chunkCounter = -1;
    // 0 means prerequisites are not satisfied for the set operation
    protected int gpioMapPrereq = 0;

    /**
     * These three words, and the subclass's memory-device word, are written as uint32 to the same
     * memory-device characteristic; only the top byte differs: 0xFF for exit, 0xFE for end, 0xFD
     * for reboot.
     */
    public static final int EXIT_SIGNAL = 0xFF000000;
    public static final int REBOOT_SIGNAL = 0xFD000000;
    public static final int END_SIGNAL = 0xFE000000;
    /**
     * Raw queue of characteristics; readNextCharacteristic reads them one at a time from the head.
     */
    public Queue characteristicsQueue;

    /** Set when the user stops the update; write failures are then no longer reported. */
    public boolean updateStopped = false;

    /**
     * Released and cleared together by ralsanexReleaseWakelock when disconnect runs.
     */
    protected PowerManager pm;
    protected PowerManager.WakeLock wakeLock;
    /**
     * sendEndSignal clears this when failureCount is 1 or less, and refreshValuesForFailedCase
     * restores it.
     */
    public boolean sendGattBroadcast = true;
    //check if fota is actually succeeded after writing to the file
    public boolean successAfterFullTransfer = true;

    /**
     * Resets the transfer flags and counters for the next file, but keeps gpioMapPrereq,
     * sendGattBroadcast and successAfterFullTransfer, which only refreshValuesForFailedCase
     * resets. Being synchronized, it cannot run at the same time as setPatchLength or sendBlock on
     * the same instance.
     */
    public synchronized void refreshValues() {
        OTALOG.d(TAG, "refresh Values and start sending second file");
        lastBlock = false;
        lastBlockSent = false;
        preparedForLastBlock = false;
        endSignalSent = false;
        rebootsignalSent = false;
        hasError = false;
        refreshPending = false;

        blockCounter = 0;
        chunkCounter = -1;
        // The handler is bound to the main looper, so updateBandOnClickListener runs on the main
        // thread three seconds later, whatever thread called this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                fragment.updateBandOnClickListener();
            }
        }, 3000);
    }

    /**
     * Reset method
     */

    public synchronized void refreshValuesForFailedCase() {
        // Same reset as refreshValues, without the delayed UI call. It also returns gpioMapPrereq
        // to 0 and both broadcast and success flags to true, so a retry starts from a clean state.
        OTALOG.d(TAG, "refreshValuesForFailedCase");
        lastBlock = false;
        lastBlockSent = false;
        preparedForLastBlock = false;
        endSignalSent = false;
        rebootsignalSent = false;
        hasError = false;
        refreshPending = false;
        blockCounter = 0;
        chunkCounter = -1;
        gpioMapPrereq = 0;
        sendGattBroadcast = true;
        successAfterFullTransfer = true;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public boolean getError() {
        return hasError;
    }

    public FirmwareFile getFile() {
        return file;
    }

    /**
     * sets the file path and reset the types
     *
     * @param file
     * @throws IOException
     */
    public void setFile(FirmwareFile file) throws IOException {
        this.file = file;
        // The file is assigned before readData runs, so if readData throws IOException the field
        // still holds the new file.
        this.file.readData(type);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setMemoryType(int memoryType) {
        this.memoryType = memoryType;
    }

    public void setImageBank(int bank) {
        this.imageBank = bank;
    }

    public void setMISO_GPIO(int pin) {
        this.MISO_GPIO = pin;
    }

    public void setMOSI_GPIO(int pin) {
        this.MOSI_GPIO = pin;
    }

    public void setCS_GPIO(int pin) {
        this.CS_GPIO = pin;
    }

    public void setSCK_GPIO(int pin) {
        this.SCK_GPIO = pin;
    }

    public void setSCL_GPIO(int pin) {
        this.SCL_GPIO = pin;
    }

    public void setSDA_GPIO(int pin) {
        this.SDA_GPIO = pin;
    }

    public void setI2CDeviceAddress(int addr) {
        this.I2CDeviceAddress = addr;
    }

    public BluetoothManager(Context context) {
        // Initialize the errors
        this.context = context;
        // Built here so that onError and readNextCharacteristic work before any other setup;
        // device, fragment and file stay null until set.
        initErrorMap();
        characteristicsQueue = new ArrayDeque();
    }

    /**
     * Enables the notifications from the ralsanex service
     */
    public void enableNotifications() {

        OTALOG.d(TAG, "- enableNotifications");
        OTALOG.d(TAG, "- Enable notifications for SPOTA_SERV_STATUS characteristic");

        // Enable notifications for SPOTA_SERV_STATUS characteristic
        List<BluetoothGattService> gattServices = BluetoothGattSingleton.getGatt().getServices();
        // Walks every service rather than looking up the RALSANEX service directly, and acts on each
        // characteristic whose UUID is the status one.
        for (BluetoothGattService gattService : gattServices) {
            OTALOG.d(TAG, "  Found service: " + gattService.getUuid().toString());

            List<BluetoothGattCharacteristic> chars = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : chars) {
                OTALOG.d(TAG, "  Found characteristic: " + characteristic.getUuid().toString());
                if (characteristic.getUuid().equals(Statics.SPOTA_SERV_STATUS_UUID)) {
                    OTALOG.d(TAG, "*** Found RALSANEX service");
                    // This only turns on local delivery of notifications; the descriptor write
                    // below asks the remote side to send them.
                    BluetoothGattSingleton.getGatt().setCharacteristicNotification(characteristic, true);

                    UUID uuid = Statics.SPOTA_DESCRIPTOR_UUID;
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // writeDescriptor only queues the request; its outcome arrives later through
                    // the GATT callback.
                    BluetoothGattSingleton.getGatt().writeDescriptor(descriptor);
                }
            }
        }
    }

    /**
     * Sets the memory device type (i2c or spi)
     */
    public void setSpotaMemDev() {

        BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                .getService(Statics.SPOTA_SERVICE_UUID)
                .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);

        // The value comes from the subclass and tells the device which memory to write to.
        int value = getSpotaMemDev();

        // FORMAT_UINT32 at offset 0 stores the value as four little-endian bytes.
        newBtChar.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
        OTALOG.d(TAG, "setSpotaMemDev: " + String.format("%#10x", value));
        OTALOG.d(TAG, "Set SPOTA_MEM_DEV: " + String.format("%#10x", value));
    }

    /**
     * Sends the total size of the files to be transferred to the device
     */
    public void sendFileSizeToModenDevice() {
        BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                .getService(Statics.SPOTA_SERVICE_UUID)
                .getCharacteristic(Statics.SPOTA_FILE_TOTAL_SIZE);
        int value;
        //if 1 file to update - send the file size of the file being sent
        //if 2 files to update - send the sum of the 2 files size.
        int value2 = HostManager.instance.getCachedFotaMode();
        int numberOfFilesToBeUpdated;
        if (value2 >= 1 && value2 <= 2) {
            numberOfFilesToBeUpdated = value2;
        } else {
            numberOfFilesToBeUpdated = Util.numberOfFilesNeedsToBeUpdated();
        }
        // With one file, a name containing "rsrc" sends the resource size and any other name sends
        // the firmware size. With more than one, both sizes are summed, e.g. 300000 + 500000 gives
        // 800000.
        if (numberOfFilesToBeUpdated == 1) {
            if (fileName.contains("rsrc")) {
                value = Util.getRalsanexFileSizeRSRC(DataSyncManager.getContext());
            } else {
                value = Util.getRalsanexFileSizeFW(DataSyncManager.getContext());
            }
        } else {
            value = Util.getRalsanexFileSizeRSRC(DataSyncManager.getContext()) + Util.getRalsanexFileSizeFW(DataSyncManager.getContext());
        }
        newBtChar.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        boolean res = BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
        OTALOG.d(TAG, "sendFileSizeToModenDevice FirmwareFile size setting: " + value + " res: " + res);
    }

    /**
     * Returns the spi mem parameters
     * @return mem parameters
     */
    private int getMemParamsSPI() {
        OTALOG.d(TAG, "getMemParamsSPI MISO_GPIO: " + MISO_GPIO + " CS_GPIO: " + CS_GPIO + " SCK_GPIO: " + SCK_GPIO);
        // MISO goes in the top byte, then MOSI, CS and SCK; e.g. pins 5, 6, 3, 0 give 0x05060300.
        return MISO_GPIO << 24 | MOSI_GPIO << 16 | CS_GPIO << 8 | SCK_GPIO;
    }

    /**
     * Returns the i2c mem parameters
     * @return mem parameters
     */
    private int getMemParamsI2C() {
        // Device address in the third byte, then SCL, then SDA; e.g. address 0x50, SCL 2, SDA 3
        // give 0x00500203.
        return I2CDeviceAddress << 16 | SCL_GPIO << 8 | SDA_GPIO;
    }

    /**
     * Set the spota gpio map
     */
    public void setSpotaGpioMap() {
        OTALOG.d(TAG, "setSpotaGpioMap");
        int memParams;
        int status = 0;
        // status records whether a layout was chosen; when it stays 0 no write is made and only an
        // error is logged.
        switch (memoryType) {
            case 3:
                memParams = getMemParamsSPI();
                status = 1;
                break;
            case 4:
                memParams = getMemParamsI2C();
                status = 1;
                break;
            default:
                memParams = 0;
        }
        if (status != 0) {
            OTALOG.d(TAG, "setSpotaGpioMap: " + String.format("%#10x", memParams));
            OTALOG.d(TAG, "Set SPOTA_GPIO_MAP: " + String.format("%#10x", memParams));
            BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                    .getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_GPIO_MAP_UUID);
            newBtChar.setValue(memParams, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
        } else {
            OTALOG.e(TAG, "Memory type not set.");
            OTALOG.d(TAG, "Set SPOTA_GPIO_MAP: " + "Memory type not set.");
        }
    }

    /**
     * Word written by setSpotaMemDev to select the memory device.
     */
    protected abstract int getSpotaMemDev();

    /**
     * Subclass step machine; goToStep calls it with an intent carrying the "step" extra.
     */
    public abstract void processStep(Intent intent);

    /**
     * Sets the patch length for the next block and loads that block
     */
    public synchronized void setPatchLength() {
        // Full blocks use the block size. The last block uses the remainder, e.g. a 10000-byte
        // file with 240-byte blocks gives 10000 % 240 = 160, and a 9600-byte file gives 0, which
        // is turned back into 240.
        int length = file.getBlockSize();

        if (lastBlock) {
            length = Integer.valueOf(file.getFileSize() % file.getBlockSize());
            if (length == 0) {
                length = file.getBlockSize();
            }
            preparedForLastBlock = true;
        }
        OTALOG.d(TAG, "setPatchLength: " + length + " - " + String.format("%#4x", length));
        OTALOG.d(TAG, "Set SPOTA_PATCH_LENGTH: " + length);
        BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                .getService(Statics.SPOTA_SERVICE_UUID)
                .getCharacteristic(Statics.SPOTA_PATCH_LEN_UUID);
        // Written as two bytes, so the length must fit in 0 to 65535.
        newBtChar.setValue(length, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
        // Loaded after the length write, so the next sendBlock calls take their chunks from the
        // block that this length describes.
        block = file.getChunks(blockCounter);
    }

    /**
     * Sends the fw update block
     */
    public synchronized void sendBlock() {

        // Each call writes a single chunk, so the caller must call it once per chunk until
        // lastBlockSent is true. chunkCounter is incremented first, so starting from -1 the first
        // write uses chunk 0.
        try {
            if (!lastBlockSent) {
                chunkCounter++;
                Log.d(TAG, "going to send the chunk: " + chunkCounter);
                BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                        .getService(Statics.SPOTA_SERVICE_UUID)
                        .getCharacteristic(Statics.SPOTA_PATCH_DATA_UUID);
                newBtChar.setValue(block[chunkCounter]);
                // No-response writes get no acknowledgement from the device, so the caller decides
                // the pace of chunk writes.
                newBtChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);


                // After a block's final chunk the counter returns to -1 and the next block is
                // loaded. With 3 blocks: finishing block 0 gives blockCounter 1 and progress 66.7;
                // finishing block 1 gives blockCounter 2, progress 100 and lastBlock true.
                // Finishing block 2 only sets lastBlockSent.
                if (chunkCounter == block.length - 1) {
                    chunkCounter = -1;
                    if (!lastBlock) {
                        blockCounter++;
                        block = file.getChunks(blockCounter);
                        sendProgressUpdate(((float) (blockCounter + 1) / (float) file.getBlockCount()) * 100);
                    } else {
                        lastBlockSent = true;
                    }
                    if (blockCounter + 1 == file.getBlockCount()) {
                        lastBlock = true;
                    }
                }
            }
        } catch (Exception ex) {
            OTALOG.d(TAG, "sendBlock exception while sending the file, chunkcounter is greater than the block size");
            Log.e(TAG, ex.getMessage());
        }
    }


    /**
     * Sends the end signal to the device
     */
    public void sendEndSignal() {
        OTALOG.d(TAG, "sendEndSignal");
        OTALOG.d(TAG, "send RALSANEX END command count: " + fragment.failureCount);

        // Both branches write END_SIGNAL. Above 1 it also clears successAfterFullTransfer and sets
        // endSignalSent; otherwise it clears sendGattBroadcast and leaves endSignalSent unchanged.
        if (fragment.failureCount > 1) {
            successAfterFullTransfer = false;
            BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                    .getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
            newBtChar.setValue(END_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
            endSignalSent = true;
        } else {
            sendGattBroadcast = false;
            BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                    .getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
            newBtChar.setValue(END_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
        }
    }

    public void readNextCharacteristic() {
        // Each call starts at most one read. Android GATT takes one outstanding operation at a
        // time, so the rest of the queue waits for later calls.
        if (characteristicsQueue.size() >= 1) {
            BluetoothGattCharacteristic newBtChar = (BluetoothGattCharacteristic) characteristicsQueue.poll();
            BluetoothGattSingleton.getGatt().readCharacteristic(newBtChar);
            OTALOG.d(TAG, "readNextCharacteristic");
        }
    }


    /**
     * Sends a progress update to the UI
     *
     * @param percentage
     */
    private void sendProgressUpdate(float percentage) {
        // Percentage in 0 to 100 as computed by sendBlock.
        fragment.updateFotaProgress(percentage);
    }

    /**
     * Disconnects the device and closes the file
     */
    public void disconnect() {
        // Order matters: the wake lock is released, the link is disconnected, the cache is
        // refreshed while the gatt object is still open, and then it is closed. Errors are logged,
        // and any failure to close the file is ignored.
        ralsanexReleaseWakelock();
        try {
            BluetoothGattSingleton.getGatt().disconnect();
            if (refreshPending) {
                refresh(BluetoothGattSingleton.getGatt());
            }

            BluetoothGattSingleton.getGatt().close();
            OTALOG.d(TAG, "Disconnect from device");
        } catch (Exception ex) {
            Log.e(TAG, "exception: " + ex.getMessage());
            OTALOG.d(TAG, "Error disconnecting from device");
        }

        try {
            if (file != null) {
                file.close();
            }
        } catch (Exception ex) {

        }
    }

    protected void onSuccess() {
        OTALOG.d(TAG, "onSuccess()");
    }

    /**
     * Called when fota transfers the last block of the file
     * reset the variables and UI
     *
     */
    public void onCompleteFota() {

        OTALOG.d(TAG, "onCompleteFota()");
        // Above 1 it sets refreshPending, so the disconnect inside fotaCompletedSignal refreshes
        // the cache, and it logs elapsed time, e.g. a 95500 ms gap logs 95.5 seconds.
        if (fragment.failureCount > 1) {
            refreshPending = true;
            double elapsedTime;
            long uploadEnd;
            uploadEnd = new Date().getTime();
            elapsedTime = ((double) uploadEnd - (double) uploadStart) / 1000;
            OTALOG.d(TAG, "Upload completed");
            OTALOG.d(TAG, "Elapsed time: " + elapsedTime + " seconds");
            OTALOG.d(TAG, "Upload completed in " + elapsedTime + " seconds");
        }

        // requestConnectionPriority exists from API 21 on, so older platforms skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            OTALOG.d(TAG, "Connection parameters update request (balanced)");
            BluetoothGattSingleton.getGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        }
        OTALOG.d(TAG, "filename which sent: " + fileName);

        // These preference writes mark the update as done and no longer running, and store the
        // server version as the device's latest.
        Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, DataSyncManager.getContext());
        Util.setHomeSwUpdateDNSValue(false, DataSyncManager.getContext());
        String curDeviceSWVersionInfoInServer = Util.getCurDeviceSWVersionInfoInServer(DataSyncManager.getContext());
        OTALOG.d(TAG, "curDeviceSWVersionInfoInServer : " + curDeviceSWVersionInfoInServer + " , saved : " + Util.getLatestDeviceSWVersionInfo(DataSyncManager.getContext()));
        // update server latest version on updated device
        Util.setLatestDeviceSWVersionInfo(curDeviceSWVersionInfoInServer, DataSyncManager.getContext());
        Util.setFOTAProcessIsIntentionallyClosed(false, DataSyncManager.getContext());
        Util.setFOTAProcessIsRunning(false, DataSyncManager.getContext());

        Util.setFotaBooleanPreference("preference_fota_process.fota_schedule_set", false);
        // The success date is stored as epoch milliseconds in decimal text.
        String ts = Long.toString(System.currentTimeMillis());
        Util.setFotaStringPreference("preference_fota_process.fota_last_success_update_date", ts);

        Util.setFotaStringPreference("preference_fota_process.fota_last_success_update_version", curDeviceSWVersionInfoInServer);

        long FOTASize = Util.getLatestSWVersionDownloadSize(DataSyncManager.getContext());
        Util.setFotaStringPreference("preference_fota_process.fota_last_success_update_size", Long.toString(FOTASize));
        HashMap<String, String> downloadDescription = Util.getLatestSWVersionDownloadDescriptionMap(DataSyncManager.getContext());
        // update description after success update
        Util.setLastUpdateSuccessDescription(downloadDescription, DataSyncManager.getContext());

        fragment.updateForceFotaPrefLite(curDeviceSWVersionInfoInServer, true);
        // Files are deleted and the reboot word is written while the link is still open;
        // fotaCompletedSignal then disconnects and closes it.
        deleteRalsanexFiles();
        sendRebootSignal();
        fragment.resetAllSettings();
        fotaCompletedSignal();
        fragment.showSelectedNotification(Notification_Id.UPDATE_DONE);
        HostManager.instance.sendFotaCompletedBroadcast(FOTAConstants.getConnectedDeviceId(), true);
    }

    /**
     * Release wakelock on fota success or failure
     */
    private void ralsanexReleaseWakelock() {
        // Acts only when the lock is held, and nulls both fields, so a second call does nothing.
        Log.d(TAG, "ralsanexReleaseWakelock wakeLock: " + wakeLock);

        if (wakeLock != null && wakeLock.isHeld()) {
            OTALOG.d(TAG, "Going to release wakelock- FOTA");
            wakeLock.release();
            wakeLock = null;
            pm = null;
        }

    }

    /**
     * Delete the ralsanex files
     */
    private void deleteRalsanexFiles() {
        OTALOG.d(TAG, "Going to clear the RALSANEX files after successful completion of RALSANEX");
        // For each file in the firmware folder the connected model number is looked up, and its
        // second dash-separated part must appear in the file name. With model "AB-C123",
        // "fw_C123.bin" is deleted and "fw_C123.zip" is kept. A null model number deletes nothing.
        java.io.File files_directory = new java.io.File(DeviceStubUtil.getFOTABinaryPath());
        if (files_directory.exists()) {
            java.io.File files[] = files_directory.listFiles();
            if (files != null && files.length >= 1) {

                for (java.io.File file : files) {
                    // delete only non-zip files matching the connected gear's model
                    BandInfoManager bandInfoManager = BandInfoManager.getInstance();
                    String modelNumber = bandInfoManager.getModelNumber(FOTAConstants.getConnectedDeviceId());
                    if (modelNumber != null) {
                        String[] device = modelNumber.split("-");
                        String modelForFile = device[1];//model number for particular gear
                        if (modelForFile == null || file.getName().contains(modelForFile)) {
                            if (!file.getName().contains(".zip")) {
                                boolean result = file.delete();
                                OTALOG.d(TAG, "deleteRalsanexFiles result is: " + result);
                            }
                        }
                    }
                }

            } else {
                OTALOG.d(TAG, "files are not present in the path");
            }
        }
    }

    /**
     * Disconnects from the device and signals the activity to finish
     */
    public void fotaCompletedSignal() {
        // device must be set here; its address is only logged.
        String address = device.getAddress();
        OTALOG.d(TAG, "fotaCompletedSignal() address: " + address + " context: " + context);
        disconnect();
        IUHostManager.getInstance().sendFinishActivitySignal();
    }

    /**
     * Sends the reboot signal to the fota device
     */
    public void sendRebootSignal() {
        // Writes the reboot word to the memory-device characteristic. rebootsignalSent is set only
        // when the write call returns without throwing, and any exception is logged.
        OTALOG.d(TAG, "sendRebootSignal");
        OTALOG.d(TAG, "send RALSANEX REBOOT command");
        try {
            BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                    .getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
            newBtChar.setValue(REBOOT_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
            rebootsignalSent = true;
        } catch (Exception ex) {
            OTALOG.d(TAG, "sendRebootSignal Exception" + ex.toString());
        }
    }

    /**
     * Send from app Failed Signal
     * do the same sequence as a fail !!!
     */
    public void sendFailedFromAppSignal(final boolean isConnectionFlowStopNeeded) {
        // Writes the exit word, and then the delayed task follows it with the reboot word on the
        // same characteristic. Any exception from the exit write is logged and the delayed task is
        // still scheduled.
        OTALOG.d(TAG, "sendFailedFromAppSignal");
        try {
            BluetoothGattCharacteristic newBtChar = BluetoothGattSingleton.getGatt()
                    .getService(Statics.SPOTA_SERVICE_UUID)
                    .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
            newBtChar.setValue(EXIT_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(newBtChar);
        } catch (Exception ex) {
            OTALOG.d(TAG, "sendFailedFromAppSignal Exception" + ex.toString());
        } finally {
            OTALOG.d(TAG, "sendFailedFromAppSignal finally disconnect");
        }

        // Three seconds later, the reboot write runs, the connection is closed and, when asked, the
        // connection flow is stopped as a failed FOTA.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                sendRebootSignal();
                disconnect();

                if (isConnectionFlowStopNeeded) {
                    try {
                        // Stops the flow as a failure; an InvalidBTAddressException is only
                        // printed.
                        fragment.connectionFlowStop(false, "Fota Fail");
                    } catch (InvalidBTAddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 3000);
    }

    /**
     * Resets the fota state on error and disconnects
     *
     * @param error
     * @param data
     */
    public void onError(int error, int data) {
        // Acts only on the first error. 0xFFFE resets all settings. 0xFFFF resets for a failed
        // update, or with data -1 applies setting change 18. Any other code applies setting change
        // 17. A code missing from errors is logged as null.
        if (hasError == false) {
            OTALOG.d(TAG, "Error: " + error + " " + errors.get(error) + " " + data);

            String reason = (String) errors.get(error);
            OTALOG.d(TAG, "Error: " + reason);

            if (error == 0xFFFE) {
                fragment.resetAllSettings();
            } else if (error == 0xFFFF) {
                if (data != -1) {
                    fragment.resetForFotaFail();
                } else {
                    fragment.applySettingChange(18);
                }
            } else {
                fragment.applySettingChange(17);
            }

            disconnect();
            // Set after disconnect, so errors raised during the disconnect itself are still
            // handled.
            hasError = true;
        }
    }

    /**
     * Initialise the error handler
     */
    private void initErrorMap() {
        // Codes 3 to 22 are device status values; 0xFFFF and 0xFFFE are the two codes onError
        // treats specially.
        errors = new HashMap();
        errors.put(3, "Forced exit of SPOTA service. See Table 1");
        errors.put(4, "Patch Data CRC mismatch.");
        errors.put(5, "Received patch Length not equal to PATCH_LEN characteristic value.");

        errors.put(6, "External Memory Error. Writing to external device failed.");
        errors.put(7, "Internal Memory Error. Not enough internal memory space for patch.");

        errors.put(8, "Invalid memory device.");
        errors.put(9, "Application error.");
        errors.put(17, "Invalid image bank");
        errors.put(18, "Invalid image header");
        errors.put(19, "Invalid image size");
        errors.put(20, "Invalid product header");
        errors.put(21, "Same Image Error");
        errors.put(22, "Failed to read from external memory device");
        errors.put(0xFFFF, "Communication error.");
        errors.put(0xFFFE, "The remote device does not support RALSANEX.");
    }



    protected void goToStep(int step) {
        Intent intent = new Intent();
        intent.putExtra("step", step);
        // processStep runs at once on the calling thread; nothing is queued.
        processStep(intent);
    }

    /**
     * Calls BluetoothGatt's hidden no-argument refresh through reflection to clear the cached
     * services. It returns that call's result, or false on any exception.
     */
    public static boolean refresh(BluetoothGatt gatt) {
        boolean result;
        try {
            OTALOG.d(TAG, "refresh device cache");

            Method method = gatt.getClass().getMethod("refresh", new Class[0]);
            if (method != null) {
                result = ((Boolean) method.invoke(gatt, new Object[0])).booleanValue();
                if (!result) {
                    OTALOG.d(TAG, "refresh failed");
                }
                return result;
            }
        } catch (Exception localException) {
            OTALOG.e(TAG, "An exception occurred while refreshing device cache");
        }
        return false;
    }

}
