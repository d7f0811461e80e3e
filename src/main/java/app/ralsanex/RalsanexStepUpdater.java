/*
 * Drives a type-1 firmware update as a state machine over BluetoothGattUpdate intents. processStep
 * reads the step, error, memDevValue and characteristic extras, updates the inherited step field
 * and runs that step's action. That action's GATT write or read then leads RalsanexGattCallback to
 * broadcast the next step. The steps go roughly 0 (screen items), 1 (wake lock, high priority,
 * notifications), 2 (memory device), 3 (GPIO map), 4 (patch length) and 5 (blocks and the end
 * signal), with 6 sending the file size first on Moden devices.
 */
package app.ralsanex;

import logging.FotaLogger;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothGattSingleton;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.service.HostManager;

import java.util.Date;


/**
 * Type 1 selects the step-5 block path in RalsanexGattCallback.
 */
public class RalsanexStepUpdater extends BluetoothManager {
    private static final String LOG_TAG = "d";

    public RalsanexStepUpdater(Context context, HostManager hostManager) {
        super(context);
        this.context = context;
        // With type 1, the callback answers PATCH_LEN writes and status-2 notifications with step
        // 5 instead of 7 or 8.
        type = 1;
        this.fragment = hostManager;
    }

    /**
     * Packs a memory-type code into the top byte and imageBank into the low bits. For example,
     * memoryType 3 with imageBank 1 gives (19 << 24) | 1 = 0x13000001, and memoryType 4 puts 0x12
     * in the top byte. Any other memoryType leaves -1, and -1 << 24 is 0xFF000000 before imageBank
     * is ORed in.
     */
    @Override
    protected int getSpotaMemDev() {
        int stepLowByte = -1;

        switch (memoryType) {
            case 3:
                stepLowByte = 19;
                break;
            case 4:
                stepLowByte = 18;
                break;
        }

        return (stepLowByte << 24) | imageBank;
    }

    /**
     * Acts only at step 2: value 1 advances to step 3, anything else calls onError(0, -1). Intents
     * from RalsanexGattCallback always carry -1 here.
     */
    private void processMemDevValue2(int memDevValue) {
        String value = String.format("%#10x", memDevValue);
        FotaLogger.debug(LOG_TAG, "processMemDevValue() step: " + step + ", value: " + value);
        if (step == 2) {
            if (memDevValue == 1) {
                FotaLogger.debug(LOG_TAG, "Set SPOTA_MEM_DEV: 0x1");
                goToStep(3);
            } else {
                onError(0, -1);
            }
        }
    }
    /***
     * Handles BluetoothGattUpdate intents and runs the action of the current update step.
     */
    @Override
    public void processStep(Intent data) {

        int newStep = data.getIntExtra("step", -1);
        int error = data.getIntExtra("error", -1);
        int errorStatus = data.getIntExtra("reason", -1);
        int memDevValue = data.getIntExtra("memDevValue", -1);

        // An error extra takes priority, so failure intents run no step action.
        if (error != -1) {
            FotaLogger.debug(LOG_TAG, "error: " + error + " : " + errorStatus );
            onError(error,errorStatus);
            return;
        } else if (memDevValue >= 0) {
            processMemDevValue2(memDevValue);
        }

        // Intents without a step are RDBI read results. The value is stored under its index and
        // the next characteristic is read, while step keeps its current value for the switch.
        if (newStep >= 0)
            step = newStep;
        else {
            int characteristic = data.getIntExtra("characteristic", -1);
            String value = data.getStringExtra("value");
            FotaLogger.debug(LOG_TAG, "index : value " + characteristic + " : " + value);
            fragment.setItemValue(characteristic, value);
            readNextCharacteristic();
        }

        FotaLogger.debug(LOG_TAG, "step " + step);

        switch (step) {
            case 0:
                fragment.initMainScreenItems();
                // Resetting to -1 means the read-result intents that follow match no case in the
                // switch.
                step = -1;
                break;
            case 1:
                if (pm == null) {
                    Log.d(LOG_TAG, "Getting new power manager");
                    pm = (PowerManager) context.getSystemService("power");
                }
                if (wakeLock == null) {
                    Log.d(LOG_TAG, "Getting new wake lock");
                    // The partial wake lock keeps the CPU running during the transfer; it is
                    // created once and acquired only if not already held.
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ":BAND-RalsanexLock");
                }
                if (wakeLock != null && (!wakeLock.isHeld())) {
                    FotaLogger.debug(LOG_TAG, "Going to acquire Wake Lock-- FOTA");
                    wakeLock.acquire();
                } else {
                    Log.d(LOG_TAG, "WakeLock already held");
                }
                FotaLogger.debug(LOG_TAG, "Connection parameters update request (high)");
                try {
                    BluetoothGattSingleton.getGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                } catch (Exception e) {
                    FotaLogger.error(LOG_TAG, e.toString());
                }
                enableNotifications();
                break;
            case 2:
                String fwSizeMsg = "Upload size: "
                        + file
                        .getFileSize()
                        + " bytes";
                FotaLogger.debug(LOG_TAG, String.format(
                        "Acquire WakeLock Firmware CRC: %#04x", file
                                .getCrc() & 0xFF)
                        + " fwSizeMsg: " + fwSizeMsg);
                uploadStart = (new Date()).getTime();
                setSpotaMemDev();
                break;
            case 3:
                gpioMapPrereq++;
                // Step 3 can arrive more than once, from the MEM_DEV write acknowledgement and
                // from status 0x01 or 0x10 notifications; the GPIO map is written only on the
                // second and third arrivals.
                if (gpioMapPrereq == 2 || gpioMapPrereq == 3) {
                    setSpotaGpioMap();
                }
                break;
            case 6:
                FotaLogger.debug(LOG_TAG, "case 6:");
                sendFileSizeToModenDevice();
                break;
            case 4:
                setPatchLength();
                break;
            case 5:
                FotaLogger.debug(LOG_TAG, "case 5: lastblock: " + lastBlock);
                // On the last block, setPatchLength is called first; then blocks are sent. Once
                // the last block is sent, the next step-5 intent sends the end signal and a later
                // one calls onSuccess.
                if (lastBlock)  {
                    if (!preparedForLastBlock) {
                        setPatchLength();
                        return;
                    } else {
                        if (lastBlockSent) {
                            if (!endSignalSent) {
                                sendEndSignal();
                            } else if (error == -1) {
                                onSuccess();
                            }
                            return;
                        }
                    }
                }
                sendBlock();
                break;
        }
    }
}
