/*
 * Decodes packets from the band on its own looper thread. receivePacket, callable from any thread,
 * queues the bytes as a DATA_AVAILABLE message, and the handler created in run passes them to
 * parseData on this thread. parseData sends responses to the BandAlarmSAPService given by
 * setBandAlarmSAPService and handles the dismiss-alarm request itself. startThread must run before
 * packets can be queued, and stopThread quits the looper.
 */
package com.samsung.android.hostmanager.bandalarm.packet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.define.BandAlarmPacketConstants;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BALog;

public class PacketParser extends Thread {

    private static final String TAG = "PacketParser";
    public static final int DATA_AVAILABLE = 0;

    private Handler mHandler = null;
    private BandAlarmSAPService mBandAlarmSAPService = null;

    public void receivePacket(byte[] data) {
        BALog.i(TAG, "received data of len: " + data.length);
        // Copying the field keeps the null check and the send on the same handler even if
        // stopThread clears it in between. Packets that arrive before run has made the handler, or
        // after a stop, are dropped.
        Handler handler = mHandler;
        if (handler != null) {
            Message mg = handler.obtainMessage(DATA_AVAILABLE);
            mg.obj = data;
            handler.sendMessage(mg);
        }
    }

    private void parseData(byte[] data) {
        BALog.i(TAG, "parsing data of len: " + data.length);
        BandAlarmPacketConstants.printByteArray(TAG, data);
        // The first byte is a header: bit 0x80 clear means fixed length, bit 0x40 clear means a
        // request from the band, and the low six bits are the message id, so 0x42 is a response
        // with id 2. An empty array throws here, and the handler's catch logs it.
        byte msgType = data[0];
        boolean isFixedLen = ((msgType & (byte) 0x80) == 0) ? true : false;
        boolean isRequest = ((msgType & (byte) 0x40) == 0) ? true : false;
        byte messageId = (byte) (msgType & (byte) 0x3f);

        BALog.i(TAG, "received message: -->");
        BALog.i(TAG, "isFixed: " + isFixedLen);
        BALog.i(TAG, "isRequest: " + isRequest);
        BALog.i(TAG, "messageId: " + BandAlarmPacketConstants.getMessage(messageId));

        if (!isRequest) {
            if (mBandAlarmSAPService != null) {
                mBandAlarmSAPService.onResponseFromBand(data);
            } else {
                BALog.e(TAG, "mBandAlarmSAPService == null");
            }
        } else {
            switch (messageId) {
                case BandAlarmPacketConstants.DISMISS_ALARM:
                    // The dismissed alarm's id is read from the third byte.
                    byte alarmId = data[2];
                    BALog.i(TAG, "alarmId: " + alarmId);
                    BandAlarmManager.getInstance().onDismissReceived(alarmId);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override()
    public void run() {
        try {
            Looper.prepare();

            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    BALog.i(TAG, "message: " + msg.what);
                    // Catching per message keeps one bad packet from ending Looper.loop and with
                    // it the thread.
                    try {
                        switch (msg.what) {
                            case DATA_AVAILABLE:
                                parseData((byte[]) msg.obj);
                                break;
                            default:
                                BALog.e(TAG, "invalid message in handler");
                                break;
                        }
                    } catch (Exception e) {
                        BALog.e(TAG, "Error in BandAlarm:PacketParser-Handler. ", e);
                    }
                }
            };
            Looper.loop();  /* this blocks */
        } catch (Exception e) {
            BALog.e(TAG, "Thread Exception, Looper thread will stop. ", e);
        }
    }

    public void setBandAlarmSAPService(BandAlarmSAPService bandAlarmSAPService) {
        mBandAlarmSAPService = bandAlarmSAPService;
    }

    public void startThread() {
        if (!isAlive()) {
            this.start();
        }
    }

    public void stopThread() {
        if (isAlive()) {
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                BALog.e(TAG, "mHandler == null");
            }
        } else {
            BALog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }
}
