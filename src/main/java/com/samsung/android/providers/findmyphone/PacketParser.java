/*
 * Runs a looper thread that takes raw packets from the accessory link and dispatches them by
 * message id. receivePacket posts each byte array to the handler created in run, and parseData
 * decodes the header byte. Phone-alert requests are forwarded as JSON strings to
 * SAFindMyPhoneServiceImpl. Band-alert messages may show a call toast, signal
 * WearableMessageHandler and, for a stop, send a broadcast. startThread must have run before
 * packets are accepted, because the handler exists only once run has prepared the looper.
 * stopThread quits that looper and turns off posting.
 */
package com.samsung.android.providers.findmyphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import broadcast.BroadcastSender;
import app.resources3.DataSyncManager;
import app.resources3.StringResources;

import com.samsung.android.hostmanager.service.WearableMessageHandler;

import java.io.UnsupportedEncodingException;

public class PacketParser extends Thread {

    public static final int DATA_AVAILABLE = 0;

    public static final byte FIND_MY_PHONE_START_ALERT_REQ = 0x00;
    public static final byte FIND_MY_PHONE_START_ALERT_RES = 0x00;

    public static final byte FIND_MY_PHONE_STOP_ALERT_REQ = 0x01;
    public static final byte FIND_MY_PHONE_STOP_ALERT_RES = 0x01;
    
    public static final byte FIND_MY_PHONE_FOUND_DEVICE_REQ = 0x02;
    public static final byte FIND_MY_PHONE_FOUND_DEVICE_RES = 0x02;

    public static final byte FIND_MY_BAND_START_ALERT_REQ = 0x03;
    public static final byte FIND_MY_BAND_START_ALERT_RES = 0x03;

    public static final byte FIND_MY_BAND_STOP_ALERT_REQ = 0x04;
    
    private static final String TAG = "[FindMyDevice]" + PacketParser.class.getSimpleName();

    /**
     * Written on the parser thread in run and read by receivePacket on the caller's thread. It
     * stays null until the looper is prepared and again after stopThread.
     */
    private Handler mHandler = null;

    public static final int lastSentSeqNo = 0;

    /**
     * Exposed through getBuffer so FindMyDeviceSAPService.resetConfigInfo can append to it on
     * release.
     */
    private final BufferStream mBuffer = new BufferStream();

    private SAFindMyPhoneServiceImpl mSAFindMyPhoneServiceImpl = null;

    /**
     * The context from the latest receivePacket call, read later on the parser thread when
     * requests are forwarded.
     */
    private Context mContext;

    public PacketParser() {
    }

    public void receivePacket(byte[] data, Context context) {
        FMDLog.d(TAG, "received data of len: " + data.length);
        mContext = context;
        // Copying to a local means a concurrent stopThread cannot null the handler between the
        // check and the send. With no handler, the packet is silently dropped.
        Handler handler = mHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage(DATA_AVAILABLE);
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            Looper.prepare();
            // The no-argument Handler binds to the looper just prepared on this thread, so every
            // handleMessage call, and therefore all parsing, runs here.
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    FMDLog.d(TAG, "message: " + msg.what);
                    try {
                        switch (msg.what) {
                            case DATA_AVAILABLE:
                                parseData((byte[]) msg.obj);
                                break;
                            default:
                                FMDLog.e(TAG,
                                        "invalid message in handler");
                        }
                    } catch (Exception e) {
                        FMDLog.e(TAG, "Error in FMDProcessHandler. "
                                + e);
                    }
                }
            };
            // Blocks until stopThread quits the looper, after which run returns and the thread
            // ends.
            Looper.loop();
        } catch (Exception e) {
            FMDLog.e(TAG, "Thread Exception, Looper thread will stop. "
                    + e);
        }
    }

    /**
     * An empty array makes data[0] throw. handleMessage catches that and logs it, and the looper
     * keeps running.
     */
    private void parseData(byte[] data) {
        FMDLog.d(TAG, "parsing data of len: " + data.length);
        printReceiveByteArray(data);

        PacketComponent component = new PacketComponent();

        parseHeader(data[0], component);
        FMDLog.d(TAG, component.toString());

        // The switch sees only the low six bits. A header of 0x43 (type bit set) and one of 0x03
        // both reach the 0x03 case.
        switch (component.getMessageId()) {

            case FIND_MY_PHONE_START_ALERT_REQ:
                FMDLog.d(TAG, "FIND_MY_PHONE_START_ALERT_REQ");
                processFindMyPhoneStartRequestFromBand(data);
                break;
                
            case FIND_MY_PHONE_STOP_ALERT_REQ:
                FMDLog.d(TAG, "FIND_MY_PHONE_STOP_ALERT_REQ");
                processFindMyPhoneStopRequestFromBand(data);
                break;

            case FIND_MY_PHONE_FOUND_DEVICE_RES:
                FMDLog.d(TAG, "FIND_MY_PHONE_FOUND_DEVICE_RES");
                processFindMyPhoneFoundDeviceResponseFromBand(data);
                break;

            case FIND_MY_BAND_START_ALERT_RES:
                FMDLog.d(TAG, "FIND_MY_BAND_START_ALERT_RES");

                // Defaults apply to packets of up to four bytes: RESULT 1 and no toast. For
                // [3,0,0,0,1], errorAlert becomes 0 and callStatus becomes 1, so the toast shows
                // and RESULT is 0.
                byte fmbErrorAlert = 1;
                byte fmbCallStatus = 0;

                if (data.length > 4) {
                    fmbErrorAlert = data[2];
                    fmbCallStatus = data[4];
                }

                if (fmbCallStatus == 1) {
                    Toast.makeText(DataSyncManager.getContext(),
                            StringResources.fmg_unavailable_during_call, Toast.LENGTH_LONG)
                            .show();
                }

                Message msg = WearableMessageHandler.getInstance().obtainMessage(4016);
                Bundle b = new Bundle();
                b.putInt("RESULT", fmbErrorAlert);
                msg.setData(b);
                WearableMessageHandler.getInstance().sendMessage(msg);

                break;

            case FIND_MY_BAND_STOP_ALERT_REQ:
                FMDLog.d(TAG, "FIND_MY_BAND_STOP_ALERT_REQ");
                // Defaulting to 1 means a packet of one or two bytes always shows the toast.
                // Longer packets use the byte at index 2.
                byte isEndCall = 1;

                if (data.length > 2) {
                    isEndCall = data[2];
                }

                if (isEndCall == 1) {
                    Toast.makeText(DataSyncManager.getContext(),
                            StringResources.fmg_unavailable_during_call, Toast.LENGTH_LONG)
                            .show();
                }

                Message msg2 = WearableMessageHandler.getInstance().obtainMessage(4003);
                WearableMessageHandler.getInstance().sendMessage(msg2);

                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);

                break;

            default:
                break;
        }
    }

    /**
     * Reads a big-endian 4-byte int starting at the given index.
     */
    private int parseInt(byte[] data, int index) {
        int value = 0;
        // Combines four bytes, most significant first. Masking with 0xFF keeps negative bytes from
        // sign-extending, so 0x00 0x00 0x01 0x2C gives 300 and 0x80 adds 128, not -128.
        for (int offset = 0; offset < 4; offset++) {
            int shift = (4 - 1 - offset) * 8;
            value += (data[offset + index] & 0x000000FF) << shift;
        }
        return value;
    }

    private String parseString(byte[] data, int startIndex, int len) {

        // Returns null when decoding fails, including an out-of-range start or length, which the
        // RuntimeException branch catches.
        String text = null;
        try {
            text = new String(data, startIndex, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FMDLog.e(TAG, "parseString() - error: " + e.getMessage());
        } catch (RuntimeException e) {
            FMDLog.e(TAG, "parseString() - error: " + e.getMessage());
        }
        return text;
    }

    private boolean parseBool(byte[] data, int index) {
        // Only exactly 1 counts as true. A byte of 2 or -1 yields false.
        int value = data[index];
        return value == 1;
    }

    /**
     * Reads count ints laid out back to back. With index 1 and count 2, it reads bytes 1–4 and
     * then 5–8.
     */
    private int[] parseIntList(byte[] data, int index, int count) {
        int intSize = 4;
        int[] intList = new int[count];
        for (int i = 0; i < count; i++) {
            intList[i] = parseInt(data, index);
            index = index + intSize;
        }
        return intList;
    }

    /**
     * Bit 7 gives the frame type, bit 6 the message type, and the low six bits the id. A header of
     * 0x83 gives frame 1, type 0 and id 3.
     */
    private void parseHeader(byte messageHeader, PacketComponent component) {

        // Frame type
        component.setFrameType((messageHeader & 0x80) == 0 ? 0 : 1);

        // message type
        component.setMessageType((messageHeader & 0x40) != 0 ? 1 : 0);

        // message Id
        component.setMessageId((byte) (messageHeader & 0x3F));
    }

    private static void printReceiveByteArray(byte[] byteArray) {
        FMDLog.d(TAG,
                "printing byte array packet -----------------------------------------------------------------");
        FMDLog.d(TAG, "packetLen: " + byteArray.length);

        StringBuffer stringBuffer = new StringBuffer("");

        for (int i = 0; i < byteArray.length; i++) {
            stringBuffer.append(byteArray[i] + " ");
            if ((i + 1) % 10 == 0) {
                stringBuffer.append("\n");
            }
        }
        FMDLog.d(TAG, "\n" + stringBuffer.toString());
        FMDLog.d(TAG,
                "********************************************************************************************");
    }

    public BufferStream getBuffer() {
        return mBuffer;
    }

    /**
     * A Thread can be started only once. A parser whose thread has already finished is not alive,
     * and start() on it throws IllegalThreadStateException.
     */
    public void startThread() {
        if (isAlive() == false) {
            start();
        }
    }

    public void stopThread() {
        if (isAlive() == true) {
            if (mHandler != null) {
                // Quitting the looper drops any packets still queued and ends run. Nulling the
                // handler makes receivePacket discard later packets.
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                FMDLog.e(TAG, "mHandler == null");
            }
        } else {
            FMDLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    /**
     * The payload bytes are not read. Every start request becomes the same JSON string, with time
     * fixed at "180", handed to SAFindMyPhoneServiceImpl.
     */
    private void processFindMyPhoneStartRequestFromBand(byte[] data) {

        FMDLog.d(TAG, "processFindMyPhoneStartRequestFromBand");
        mSAFindMyPhoneServiceImpl = SAFindMyPhoneServiceImpl.getInstance(mContext);
        String queryStr = "{\"msgId\":\"fmp-startalert-req\",\"time\":\"180\"}";
        mSAFindMyPhoneServiceImpl.onDataAvailableonChannel(queryStr);
    }

    /**
     * Like the start request, the payload is ignored and a fixed JSON message is forwarded.
     */
    private void processFindMyPhoneStopRequestFromBand(byte[] data) {

        FMDLog.d(TAG, "processFindMyPhoneStopRequestFromBand");
        mSAFindMyPhoneServiceImpl = SAFindMyPhoneServiceImpl.getInstance(mContext);

        String queryStr = "{\"msgId\":\"fmp-stopalert-req\"}";
        mSAFindMyPhoneServiceImpl.onDataAvailableonChannel(queryStr);
    }

    /**
     * Forwards a fixed found-device response; the instance is looked up with the context saved by
     * the latest receivePacket.
     */
    private void processFindMyPhoneFoundDeviceResponseFromBand(byte[] data) {

        FMDLog.d(TAG, "processFindMyPhoneFoundDeviceResponseFromBand");
        mSAFindMyPhoneServiceImpl = SAFindMyPhoneServiceImpl.getInstance(mContext);

        String queryStr = "{\"msgId\":\"fmp-founddevice-rsp\"}";
        mSAFindMyPhoneServiceImpl.onDataAvailableonChannel(queryStr);
    }

    private String getConnectedDevId() {
        return null;
    }

}
