/*
 * Runs a background Looper thread that decodes log packets from the band and turns them into
 * analytics events. receivePacket posts the raw bytes as a DATA_AVAILABLE message. The handler
 * then calls parseData on this thread, which walks each log item, sends it as an event repeated by
 * its count, and finally acknowledges through the manager with a success flag. receivePacket
 * depends on mHandler, which only exists once run() has prepared the looper on the new thread, so
 * startThread must come first.
 */
package com.samsung.android.hostmanager.bandSALogging.packet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.bandSALogging.BandSALoggingManager;
import com.samsung.android.hostmanager.bandSALogging.util.BSALog;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PacketParser extends Thread {
    private static final String TAG = "PacketParser";
    public static final int DATA_AVAILABLE = 0;
    /**
     * Created on the parser thread inside run(); it is null before that and again after
     * stopThread.
     */
    private Handler mHandler = null;


    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            // prepare must come before new Handler() so the handler binds to this thread's looper
            // rather than failing for lack of one.
            Looper.prepare();
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    BSALog.d(TAG, "message: " + msg.what);
                    try {
                        switch (msg.what) {
                            case DATA_AVAILABLE:
                                parseData((byte[]) msg.obj);
                                break;
                            default:
                                BSALog.e(TAG, "invalid message in handler");
                                break;
                        }
                    } catch (Exception e) {
                        BSALog.e(TAG, "Error in PacketParser-Handler.", e);
                    }
                }
            };
            // Blocks here handling messages until stopThread quits the looper, after which run
            // returns and the thread ends.
            Looper.loop();
        } catch (Exception e) {
            BSALog.e(TAG, "Thread Exception, Looper thread will stop.", e);
        }

    }

    public void receivePacket(byte[] packetBuf) {
        BSALog.d(TAG, "received data of len: " + packetBuf.length);
        Message message = mHandler.obtainMessage(DATA_AVAILABLE);
        message.obj = packetBuf;
        mHandler.sendMessage(message);
    }

    public void startThread() {
        if (!isAlive()) {
            start();
        }
    }

    public void stopThread() {
        if (isAlive()) {
            if (mHandler != null) {
                // Quitting makes Looper.loop return, which lets the thread finish.
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                BSALog.e(TAG, "mHandler == null");
            }
        } else {
            BSALog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    private void parseData(byte[] packetBuf) {
        BSALog.d(TAG, "parsing data of len: " + packetBuf.length);
        PacketConstants.printByteArray(TAG, packetBuf);
        boolean success = false;
        // Any other message type counts as success and is still acknowledged.
        if (packetBuf[0] == PacketConstants.SEND_BIGDATA_SA_LOG_INFO) {
            try {
                // A one-byte packet carries no items and succeeds; a two-byte packet fails when
                // index 2 is read, and the exception is caught so it is acknowledged as false.
                // Byte 1 is never read, and items start at index 3.
                if (packetBuf.length > 1) {
                    int bufIndex = 3;

                    // Read the actual logCount
                    int logCount = packetBuf[2];
                    BSALog.d(TAG, "LOG_COUNT: " + logCount);

                    for (int i = 0; i < logCount; i++) {
                        // If the buffer ends before logCount items have been read, parsing stops
                        // early and still reports success.
                        if (bufIndex >= packetBuf.length) break;
                        bufIndex = parseLogItem(packetBuf, bufIndex);
                    }
                }
                success = true;
            } catch (Exception e) {
                BSALog.e(TAG, "error while parsing data");
            }
        } else {
            success = true;
        }
        // Sent for every packet, including failed parses, so the band gets a reply either way.
        BandSALoggingManager.getInstance().sendAckToBand(success);
    }

    // Parses the 4 bytes beginning from buffer[pos] and returns an int
    private int parseInt(byte[] buffer, int pos) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Little-endian: bytes 01 02 00 00 give 1 + (2 << 8) = 513. The & 0xFF stops sign
            // extension for bytes above 127.
            result += (buffer[i + pos] & 0xFF) << (8 * i);
        }
        return result;
    }

    private String parseString(byte[] buffer, int pos, int len) throws UnsupportedEncodingException {
        String result = null;
        // A zero length returns null, which insertSALogs treats as having no details.
        if (len > 0) {
            result = new String(buffer, pos, len ,"UTF-8");
        }
        return result;
    }

    /**
     * Item layout is an ID byte, 4-byte event id, ID byte, length byte, details, ID byte, then a
     * 4-byte count, 12 + len bytes in all. Example: an item at index 3 with 5 detail bytes ends at
     * 19, so 20 is returned. The ID bytes are skipped without being checked.
     */
    private int parseLogItem(byte[] buffer, int bufIndex) throws Exception {
        // 1. Parse EVENT_ID
        bufIndex++;
        int eventId = parseInt(buffer, bufIndex);
        bufIndex += 4;

        // 2. Parse EVENT_DETAILS
        bufIndex++; // for the EVENT_DETAILS ID byte

        int len = buffer[bufIndex++]; // get the EVENT_DETAILS length
        if (len < 0) {
            // Example: a length byte 0xC8 reads as -56 and becomes 200, giving the 0..255 range.
            len = (256 + len); // (len < 0) when (buffer[i] > 127)
        }

        String eventDetails = parseString(buffer, bufIndex, len);
        bufIndex += len;

        // 3. Parse EVENT_COUNT
        bufIndex++;
        int eventCount = parseInt(buffer, bufIndex);
        bufIndex += 4;

        BSALog.d(TAG, "Parsed log item: ------------------------------");
        BSALog.d(TAG, "EVENT_ID: " + eventId);
        BSALog.d(TAG, "EVENT_DETAILS: " + eventDetails);
        BSALog.d(TAG, "EVENT_COUNT: " + eventCount);
        BSALog.d(TAG, "-----------------------------------------------");

        // A failed insert throws, so parseData stops at this item and acknowledges false; events
        // sent for earlier items stay sent.
        boolean insertSuccess = insertSALogs(eventId, eventDetails, eventCount);
        BSALog.d(TAG, "insertSuccess: " + insertSuccess);
        if (!insertSuccess) {
            throw new Exception("insertSALogs() failed for EVENT_ID: " + eventId);
        }

        return bufIndex;
    }

    private boolean insertSALogs(int eventId, String details, int count) {
        boolean insertSuccess = false;
        try {
            // The event name is the decimal text of the numeric event id.
            LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder()
                    .setEventName(String.valueOf(eventId));

            // send details only if available
            if (details != null && !details.isEmpty()) {
                Map<String, String> dimension = new HashMap<String, String>();
                dimension.put("det", details);
                eventBuilder = eventBuilder.setDimension(dimension);
            }

            // The same built event is sent count times; a count of zero or less sends nothing but
            // still returns true.
            for (int i = 0; i < count; i++) {
                SamsungAnalytics.getInstance().sendLog(eventBuilder.build());
            }
            insertSuccess = true;
        } catch (Exception e) {
            BSALog.e(TAG, "insertSALogs() error", e);
        }
        return insertSuccess;
    }
}
