/*
 * Exchanges debug messages with a connected wearable over a message channel and reports each
 * outcome to other components by broadcast. buildMsgData turns a JSON request into an outgoing
 * packet, records which reply is awaited and arms a 20-second timeout. unpackMSGData parses
 * incoming packets and dispatches them by message ID to handlers that buffer log-dump fragments or
 * sensor bytes, write files under DebugUtil's log path, and broadcast results. All state is static
 * and shared: the log-dump and sensor-dump state values, the two byte buffers, the expected packet
 * count, and a single Timer whose meaning is held in timerType. A START_LOGDUMP request has to
 * come before its LOGDUMP_INIT reply, because only that request sets logdumpInitiator, which the
 * reply handler reads.
 */
package com.samsung.android.providers.debug;

import app.account3.DebugFlags;
import com.samsung.android.hostmanager.info.BandInfoManager;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import app.resources3.DataSyncManager;

import android.content.Context;
import android.content.Intent;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import com.samsung.android.hostmanager.service.HostManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import messaging.MessageData;
import messaging.MessageData.MessageBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so one set of dump buffers and one timeout exist for the whole process,
 * and concurrent requests of different kinds share them.
 */
public class DebugSAMessageData {
    private static final String TAG = DebugSAMessageData.class.getSimpleName();
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    /**
     * Timer kinds stored in timerType; each selects a case in LogdumpTimer.run when the single
     * timeout fires.
     */
    public static final int LOGDUMP_TIMER = 0;
    public static final int SKU_TIMER = 1;
    public static final int SENSORDUMP_TIMER = 2;
    public static final int HW_VERSION_TIMER = 3;
    /**
     * Overwritten by every scheduleLogdumpTimer call, so when a new request re-arms the timer, the
     * earlier kind is forgotten and only the newest one is reported on expiry.
     */
    public static int timerType;
    /**
     * Same value as the parameter key read as a literal when DEBUG_LOG_TRANSFER text is extracted
     * in unpackMSGData.
     */
    public static final byte DEBUG_LOG = 0x10;
    /**
     * Passed to MessageData.createFromByteArray on every incoming packet, so the same instance is
     * reused across calls.
     */
    private static DebugPacketInfo packetInfo = new DebugPacketInfo();
    /**
     * Set from the LOGDUMP_INIT acknowledgement and reset to 0 when a dump completes or times out;
     * handleLogdumpData compares packet indexes against it.
     */
    private static int totalNumOfPacket = 0;
    /**
     * Holds log-dump fragments across successive LOGDUMP_TRANSFER messages; null between dumps and
     * lazily recreated on the first fragment.
     */
    private static ByteArrayOutputStream out = null;
    /**
     * Collects sensor bytes from every SENSORDUMP_TRANSFER message until a stop acknowledgement
     * makes stopSensorDump parse and discard it.
     */
    private static ByteArrayOutputStream outSensor = null;
    /**
     * The task currently scheduled; a task that fires compares itself with this to decide whether
     * it may still cancel the shared timer.
     */
    private static LogdumpTimer timerExpTask = null;
    private static Timer logdumpTimer = null;
    /**
     * Read when the LOGDUMP_INIT reply arrives; only the value "HIDDEN_MENU" causes the init
     * result to be broadcast.
     */
    public static String logdumpInitiator = null;
    /**
     * Moves IDLE, INIT_REQUEST_SENT, INIT_RESPONSE_RECEIVED, TRANSFER_REQUEST_RECEIVED,
     * TRANSFER_RESPONSE_SENT, then back to IDLE when the final packet is stored or the timer
     * expires.
     */
    private static int logdumpState = DebugSAMessageData.LOGDUMP_IDLE;
    private static int sensordumpState = DebugSAMessageData.SENSORDUMP_IDLE;
    /**
     * Byte offset for the next real-time log write; 0 means the position has not yet been taken
     * from the existing file.
     */
    private static long realtimeFilePointer = 0;
    public static final byte REQ_TYPE = 1;
    //Message Types
    public static final byte ACK = 0;
    public static final byte NACK = 1;
    public static final byte ACKNOWLEDGEMENT = 2;
    public static final byte LOGDUMP_INIT = 0x01;
    public static final byte LOGDUMP_TRANSFER = 0x02;
    public static final byte SKUCODE_INFO = 0x03;
    /**
     * Message IDs and parameter keys share one numeric space, so 0x03 is both the SKUCODE_INFO
     * message ID and the DUMP_TOTAL_NUM_PACKET key; which applies depends on whether a constant
     * goes to setMessageId or to a getParam or addParam call.
     */
    public static final byte DUMP_TOTAL_NUM_PACKET = 0x03;
    public static final byte DUMP_DATA = 0x04;
    public static final byte DUMP_PACKET_INDEX = 0x05;
    public static final byte SKUCODE_ID = 0x06;
    public static final byte DEBUG_LOG_TRANSFER = 0x07;
    /**
     * The sensor-dump message IDs (0x04 to 0x06) coincide with the DUMP_DATA, DUMP_PACKET_INDEX
     * and SKUCODE_ID keys above; unpackMSGData compares them only against getMessageId.
     */
    public static final byte SENSORDUMP_INIT = 0x04;
    public static final byte SENSORDUMP_TRANSFER = 0x05;
    public static final byte SENSORDUMP_STOP = 0x06;
    public static final byte SENSORDUMP_INIT_REQ = 0x07;
    public static final byte SENSORDUMP_INIT_RESP = 0x08;
    public static final byte SENSORDUMP_DATA = 0x09;
    public static final byte SENSORDUMP_STOP_REQ = 0x0A;
    public static final byte SENSORDUMP_STOP_RESP = 0x0B;
    public static final byte GET_SKUCODE_INFO = 0x08;
    public static final byte GET_HW_VERSION_INFO = 0x09;
    public static final byte GET_TSP_VERSION_INFO = 0x0a;
    public static final byte HWVER_ID = 0x0c;
    public static final byte START_SENSORDUMP_VALUE = 0x7;
    public static final byte STOPSENSORDUMP_VALUE = 0x0a;

    public static final byte TSPVER_ID = 0x0d;
    public static final byte START_LOGDUMP_VALUE = 0x01;
    private static final String GEARDUMP_FILE_NAME = "dumpstate_GEAR_";
    private static final String SENSORLOG_FILE_NAME = "dumpstate_SENSORLOG_";
    private static final String REALTIME_DUMP_FILE_NAME = "dumpstate_REALTIME_MODEN_LOG.log";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes; a real-time write that would end past this offset starts
     * again at offset 0.
     */
    private static final long REALTIME_DUMP_FILE_SIZE = 10 * 1024 * 1024; //10 MB
    private static final String REAL_TIME_TAG = "MODEN_DEVICE_LOG";

    private static final int LOGDUMP_IDLE = 0;
    private static final int LOGDUMP_INIT_REQUEST_SENT = 1;
    private static final int LOGDUMP_INIT_RESPONSE_RECEIVED = 2;
    private static final int LOGDUMP_TRANSFER_REQUEST_RECEIVED = 3;
    private static final int LOGDUMP_TRANSFER_RESPONSE_SENT = 4;

    /**
     * Milliseconds (20 seconds) before any scheduled timeout fires, whatever its kind.
     */
    private static final int LOGDUMP_INTERVAL = 20000;
    private static final int SENSORDUMP_START_REQUESTED = 1;
    private static final int SENSORDUMP_STOP_REQUESTED = 2;
    private static final int SENSORDUMP_IDLE = 0;

    /**
     * Builds the packet to be sent to Gear for the given request.
     * @param preference
     *            JSON holding the message key and its values
     * @return packet to be sent to Gear, or null if nothing is to be sent
     */
    public static byte[] buildMsgData(String preference){
        MessageData msgData;
        try {
            // Malformed JSON or a missing MSG_KEY throws JSONException, which is caught below and
            // turned into a null return with no state change.
            JSONObject jObj = new JSONObject(preference);
            String msgkey = jObj.getString("MSG_KEY");
            Log.d(TAG, "buildMsgData: value:" + msgkey);
            if (msgkey.equals("START_LOGDUMP")) {
                // A START_LOGDUMP while a dump is in progress matches no branch and falls through
                // to return null, so nothing is sent and the running dump is left alone.
                if (logdumpState == LOGDUMP_IDLE) {
                    // A missing LOGDUMP_INITIATOR throws here, before the state or timer is
                    // touched.
                    logdumpInitiator = jObj.getString("LOGDUMP_INITIATOR");
                    msgData = new MessageBuilder()
                            .setType(ACK)
                            .setFormat(ACK)
                            .setMessageId(DebugSAMessageData.LOGDUMP_INIT)
                            .addByteParam(DebugSAMessageData.REQ_TYPE, DebugSAMessageData.START_LOGDUMP_VALUE)
                            .build();
                    // State is set and the timer armed before the packet is handed back, so the
                    // 20-second wait begins before the caller sends it; with no LOGDUMP_INIT reply
                    // in time, the timer broadcasts FAILED for LOGDUMP_INIT.
                    logdumpState = LOGDUMP_INIT_REQUEST_SENT;
                    scheduleLogdumpTimer(LOGDUMP_TIMER);
                    return msgData.getPacket();
                }
            }
            else if (msgkey.equals("SKU_CODE_INFO")){
                String skuCode = jObj.getString("MSG_VALUE");

                msgData = new MessageBuilder()
                        .setType(ACK)
                        .setFormat(ACK)
                        .setMessageId(DebugSAMessageData.SKUCODE_INFO)
                        .addStringParam(DebugSAMessageData.SKUCODE_ID, skuCode)
                        .build();
                // Cancelled by unpackMSGData when the SKUCODE_INFO reply arrives; otherwise it
                // expires and broadcasts FAILED for SKUCODE_INFO.
                scheduleLogdumpTimer(SKU_TIMER);
                return msgData.getPacket();
            }
            else if(msgkey.equals("START_SENSOR_DUMP")) {
                msgData = new MessageBuilder()
                        .setFormat(ACK)
                        .setType(ACK)
                        .setMessageId(DebugSAMessageData.SENSORDUMP_INIT)
                        .addByteParam(DebugSAMessageData.SENSORDUMP_INIT_REQ,DebugSAMessageData.START_SENSORDUMP_VALUE)
                        .build();
                // Records which request is pending so that an expiring SENSORDUMP_TIMER reports
                // FAILED against SENSORDUMP_INIT rather than SENSORDUMP_STOP.
                sensordumpState = SENSORDUMP_START_REQUESTED;
                scheduleLogdumpTimer(SENSORDUMP_TIMER);
                return msgData.getPacket();
            }
            else if(msgkey.equals("STOP_SENSOR_DUMP")) {

                msgData = new MessageBuilder()
                        .setFormat(ACK)
                        .setType(ACK)
                        .setMessageId(DebugSAMessageData.SENSORDUMP_STOP)
                        .addByteParam(DebugSAMessageData.SENSORDUMP_STOP_REQ,DebugSAMessageData.STOPSENSORDUMP_VALUE)
                        .build();
                sensordumpState = SENSORDUMP_STOP_REQUESTED;
                scheduleLogdumpTimer(SENSORDUMP_TIMER);
                return msgData.getPacket();
            }
            else if(msgkey.equals("GET_SKU_CODE")) {
                // Unlike the requests above, the three read requests arm no timer, so their only
                // result is the broadcast sent when the reply arrives.
                msgData = new MessageBuilder()
                        .setType(ACK)
                        .setFormat(ACK)
                        .setMessageId(DebugSAMessageData.GET_SKUCODE_INFO)
                        .build();
                return msgData.getPacket();
            }
            else if(msgkey.equals("GET_HW_VERSION")) {
                msgData = new MessageBuilder()
                        .setType(ACK)
                        .setFormat(ACK)
                        .setMessageId(GET_HW_VERSION_INFO).build();
                return msgData.getPacket();
            }
            else if(msgkey.equals("GET_TSP_VERSION")){
                msgData = new MessageBuilder()
                        .setType(ACK)
                        .setFormat(ACK)
                        .setMessageId(GET_TSP_VERSION_INFO).build();
                return msgData.getPacket();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for an unknown key, a START_LOGDUMP while not idle, or a JSON error.
        return null;
    }

    /**
     * Synchronized on the class, like scheduleLogdumpTimer and the guarded block in
     * LogdumpTimer.run, so replacing and cancelling the shared timer cannot interleave; clearing
     * the field tells the scheduler that no timer is active.
     */
    private static synchronized void cancelLogdumpTimer(){
        if(logdumpTimer != null){
            logdumpTimer.cancel();
        }
        logdumpTimer = null;
    }
    /**
     * Copy a log file to the external wearable log directory
     * @param srcPath path of the file to copy
     */
    private static void copyWearableLogFileToExternalStorage(String srcPath) {
        Log.d(TAG, "copyWearableLogFileToExternalStorage() source path : " + srcPath);
        if (srcPath == null) {
            return;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File srcFile;
        File destFile;

        // Created when missing; if creation fails the copy is skipped without any report.
        File destPath = new File(DebugUtil.WEARABLE_LOG_PATH_EXTERNAL);

        if (!destPath.exists()) {
            if (!destPath.mkdirs()) {
                return;
            }
        }
        try {
            srcFile = new File(srcPath);
            inputStream = new FileInputStream(srcFile);
            // The copy keeps the source file name, and opening with append false overwrites any
            // earlier copy of it.
            String destFilePath = destPath + "/" + srcFile.getName();
            Log.d(TAG, "copyWearableLogFileToExternalStorage() dest path : " + destFilePath);
            destFile = new File(destFilePath);
            outputStream = new FileOutputStream(destFile, false);
            FileChannel src = inputStream.getChannel();
            FileChannel dest = outputStream.getChannel();
            // Copies from offset 0 for the whole current size of the source in a single channel
            // transfer.
            src.transferTo(0, src.size(), dest);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Relies on totalNumOfPacket from the LOGDUMP_INIT reply. With 3 packets, indexes 0 and 1 are
     * appended and index 2 appends and writes the file; index 5 is only logged. If no init reply
     * set the count, it is 0, the last index computes as -1, and every non-negative index is
     * logged as invalid.
     */
    private static void handleLogdumpData(MessageData msgData){
        int packetIndex = msgData.getParamInt(DUMP_PACKET_INDEX);
        Log.d(TAG, "LOGDUMP TRANSFER REQUEST: packetIndex:"+packetIndex);

        try {
            //Logdump consists of a single packet
            if (totalNumOfPacket == 1) {
                String filename;
                // A single-packet dump ignores the packet index and starts a fresh buffer.
                out = new ByteArrayOutputStream();
                out.write(msgData.getParamBytes(DUMP_DATA));

                // The buffered bytes are decoded with the platform default charset before being
                // written as text.
                filename = writeLogdumpStringToFile(out.toString(), DebugUtil.getWearableLogPath(), GEARDUMP_FILE_NAME);

                if (filename != null) {
                    if(DebugFlags.isEnabled()) {
                        copyWearableLogFileToExternalStorage(filename);
                    }
                    sendingBroadcastToSM(SUCCESS, filename, LOGDUMP_TRANSFER);
                } else {
                    sendingBroadcastToSM(FAILED, filename, LOGDUMP_TRANSFER);
                }
                // Buffer, count and state are reset so the next START_LOGDUMP is accepted and
                // begins with empty data.
                out.close();
                out = null;
                totalNumOfPacket = 0;
                logdumpState = LOGDUMP_IDLE;
            } else {
                // Created on the first fragment of a multi-packet dump and reused until the last
                // packet or a timeout clears it.
                if (out == null) {
                    Log.d(TAG, "Initialize the Buffer to hold Fragment Data...");
                    out = new ByteArrayOutputStream();
                }

                // check if the packet index is the last packet to be received
                if ((totalNumOfPacket - 1) == packetIndex) {
                    String filename;
                    out.write(msgData.getParamBytes(DUMP_DATA));
                    out.flush();
                    String outStr = out.toString();
                    Log.d(TAG, "outStr: " + outStr);
                    filename = writeLogdumpStringToFile(outStr, DebugUtil.getWearableLogPath(), GEARDUMP_FILE_NAME);
                    if (filename != null) {
                        if(DebugFlags.isEnabled()){
                            copyWearableLogFileToExternalStorage(filename);
                        }
                        sendingBroadcastToSM(SUCCESS, filename, LOGDUMP_TRANSFER);
                    } else {
                        sendingBroadcastToSM(FAILED, filename, LOGDUMP_TRANSFER);
                    }
                    out.close();
                    out = null;
                    totalNumOfPacket = 0;
                    logdumpState = LOGDUMP_IDLE;
                } else if (packetIndex >= 0 && packetIndex < (totalNumOfPacket - 1)) {
                    out.write(msgData.getParamBytes(DUMP_DATA));
                    out.flush();
                } else {
                    Log.d(TAG, "Invalid packet index:" + packetIndex);
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends every sensor packet with no size limit; the bytes stay buffered until stopSensorDump
     * parses them.
     */
    private static void handleSensorDumpData(MessageData msgData){
        if(outSensor == null) {
            outSensor = new ByteArrayOutputStream();
        }

        try {
            outSensor.write(msgData.getParamBytes(SENSORDUMP_DATA));
            outSensor.flush();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one timeout exists: an active timer is cancelled and replaced, and timerType is set to
     * the new kind that run will read when the task fires.
     */
    private static synchronized void scheduleLogdumpTimer(int type)
    {
        if(logdumpTimer != null){
            Log.d(TAG, "scheduleLogdumpTimer called before cancelling");
            cancelLogdumpTimer();
        }
        logdumpTimer = new Timer();
        timerExpTask = new LogdumpTimer();
        // One-shot: the task runs once, 20000 ms after scheduling, on the Timer's own thread.
        logdumpTimer.schedule(timerExpTask, LOGDUMP_INTERVAL);
        timerType = type;
    }

    /**
     * State is set and the timer re-armed before the acknowledgement is sent, so each transfer
     * packet restarts the 20-second wait for the next one.
     */
    private static void sendAckToGear(){
        Log.d(TAG, "sendAckToGear");
        MessageData msgData = new MessageBuilder()
                .setType(REQ_TYPE)
                .setFormat(ACK)
                .setMessageId(DebugSAMessageData.ACKNOWLEDGEMENT)
                .addByteParam(DebugSAMessageData.ACKNOWLEDGEMENT, DebugSAMessageData.ACK)
                .build();
        logdumpState = LOGDUMP_TRANSFER_RESPONSE_SENT;
        scheduleLogdumpTimer(LOGDUMP_TIMER);
        ((WearableConnectionManager) DataSyncManager.getWearableConnectionMgr2()).sendMessageToChannel(12, msgData.getPacket());
    }

    /**
     * Same packet shape as sendAckToGear but carrying NACK, with no change to state or timer.
     */
    private static void sendNAckToGear() {
        MessageData msgData = new MessageBuilder()
                .setType(REQ_TYPE)
                .setFormat(ACK)
                .setMessageId(DebugSAMessageData.ACKNOWLEDGEMENT)
                .addByteParam(DebugSAMessageData.ACKNOWLEDGEMENT, DebugSAMessageData.NACK)
                .build();
        ((WearableConnectionManager) DataSyncManager.getWearableConnectionMgr2()).sendMessageToChannel(12, msgData.getPacket());
    }

    /**
     * Extras are success as the string "1" or "0", data as a file path, value or null, and msgID
     * as an int naming the request that ended.
     */
    private static void sendingBroadcastToSM(int succ, String filename, int msgID){
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.gearlog_sm_response");
        intent.putExtra("success", Integer.toString(succ));
        intent.putExtra("data", filename);
        intent.putExtra("msgID",msgID);
        // A null context is only logged; the broadcast below is still attempted with it.
        if (DataSyncManager.getContext() == null){
            Log.d(TAG, "HMApplication.getAppContext() == null");
        }

        String permission;
        Context context;

        // The required receiver permission depends on DebugFlags: the platform DUMP permission
        // when enabled, the vendor dump permission otherwise.
        if(DebugFlags.isEnabled()) {
            context = DataSyncManager.getContext();
            permission = android.Manifest.permission.DUMP;
        } else {
            context = DataSyncManager.getContext();
            permission = "com.samsung.android.permission.GEAR_DUMP";
        }

        BroadcastSender.send(context, intent, permission);
        Log.d(TAG, "broadcast sent");
    }

    private static void stopSensorDump(MessageData msgData){
        String filename;
        // With no sensor bytes received, nothing is broadcast for the stop request.
        if(outSensor == null) {
            Log.d(TAG, "No data collected outSensor is null");
            return;
        }
        try {

            outSensor.flush();
            byte [] dataStr = outSensor.toByteArray();
            File sensorDumpDir = new File(DebugUtil.getWearableLogPath());
            if(!sensorDumpDir.exists()) {
                sensorDumpDir.mkdirs();
            }
            // The file name carries the current time in milliseconds, so each stop produces a new
            // CSV file.
            filename = DebugUtil.getWearableLogPath() + "/" + SENSORLOG_FILE_NAME + System.currentTimeMillis() + ".csv";
            SensorDataParser sp = new SensorDataParser();
            // SensorDataParser converts the raw buffered bytes into the CSV file; a false result
            // is reported as FAILED with no file name.
            if(sp.parseSensorDumpData(dataStr,filename)) {
                if(DebugFlags.isEnabled()) {
                    copyWearableLogFileToExternalStorage(filename);
                }
                sendingBroadcastToSM(SUCCESS, filename, SENSORDUMP_STOP);
            }else {
                sendingBroadcastToSM(FAILED, null, SENSORDUMP_STOP);
            }
            // Buffer discarded after either outcome so the next sensor dump starts empty; after an
            // IOException it is kept.
            outSensor.close();
            outSensor = null;
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void unpackMSGData(byte[] msg){
        // A packet that cannot be parsed yields null and is ignored without any broadcast.
        MessageData msgData = MessageData.createFromByteArray(msg, packetInfo);

        if(msgData == null){
            Log.d(TAG, "NULL SAMessageData");
            return;
        }

        int msgID = msgData.getMessageId();
        Log.d(TAG, "msgID:" + msgID);
        // Sensor data, real-time log lines and SKU reads do not end any wait the timer guards, so
        // a pending timeout keeps running through them. Every other message ID cancels it, and its
        // handler rearms it when a further reply is expected. A log dump in progress is rearmed
        // here for replies that do not belong to it.
        if (msgID != SENSORDUMP_TRANSFER && msgID != DEBUG_LOG_TRANSFER && msgID != GET_SKUCODE_INFO) {
            cancelLogdumpTimer();
            if (logdumpState != LOGDUMP_IDLE && msgID != LOGDUMP_INIT && msgID != LOGDUMP_TRANSFER) {
                scheduleLogdumpTimer(LOGDUMP_TIMER);
            }
        }

        // Closes any buffer left from an earlier dump before the new dump's count is taken.
        if (msgID == LOGDUMP_INIT) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // On ACK the timer is re-armed to wait for the first LOGDUMP_TRANSFER packet, and the
            // packet count is read from the DUMP_TOTAL_NUM_PACKET key.
            if(msgData.getParamByte(ACKNOWLEDGEMENT)== ACK) {
                logdumpState = LOGDUMP_INIT_RESPONSE_RECEIVED;
                scheduleLogdumpTimer(LOGDUMP_TIMER);
                totalNumOfPacket = msgData.getParamInt(DUMP_TOTAL_NUM_PACKET);
                // logdumpInitiator was set by the START_LOGDUMP request; other initiators learn
                // only the transfer result.
                if (logdumpInitiator.equals("HIDDEN_MENU")) {
                    sendingBroadcastToSM(SUCCESS, null, LOGDUMP_INIT);
                }
                Log.d(TAG, "LOGDUMP_INIT: Ack recieved, totalNumOfPacket: " + totalNumOfPacket);
            }
            else{
                Log.d(TAG, "LOGDUMP_INIT: NACK recieved");
                logdumpState = LOGDUMP_IDLE;
                if (logdumpInitiator.equals("HIDDEN_MENU")) {
                    sendingBroadcastToSM(FAILED, null, LOGDUMP_INIT);
                }
            }
        } else if (msgID == LOGDUMP_TRANSFER) {
            // Each packet is acknowledged before it is stored; if it completes the dump,
            // handleLogdumpData returns the state to IDLE, and the timer re-armed by sendAckToGear
            // then fires in a state the LOGDUMP_TIMER case ignores.
            logdumpState = LOGDUMP_TRANSFER_REQUEST_RECEIVED;
            sendAckToGear();
            handleLogdumpData(msgData);
        }else if(msgID == SKUCODE_INFO) {
            // The SKU write result is read from the ACKNOWLEDGEMENT key; the SKU_TIMER was already
            // cancelled at the top of this method.
            if( msgData.getParamByte(ACKNOWLEDGEMENT) != ACK){
                Log.d(TAG, "SKUCODE_INFO: NACK recieved");
                sendingBroadcastToSM(FAILED, null, SKUCODE_INFO);
            }else{
                sendingBroadcastToSM(SUCCESS, null, SKUCODE_INFO);
                Log.d(TAG, "SKUCODE_INFO: Ack recieved");
            }
        }else if(msgID == SENSORDUMP_INIT) {
            // sensordumpState is left as is, since the timer that reads it was cancelled above.
            if( msgData.getParamByte(SENSORDUMP_INIT_RESP) != ACK){
                Log.d(TAG, "SENSORDUMP_INIT:NACK recieved");
                sendingBroadcastToSM(FAILED, null, SENSORDUMP_INIT);
            }else {
                sendingBroadcastToSM(SUCCESS, null, SENSORDUMP_INIT);
                Log.d(TAG, "SENSORDUMP_INIT: Ack recieved");
            }
        }else if(msgID == SENSORDUMP_TRANSFER){
            Log.d(TAG, "SENSORDUMP_DATA");
            handleSensorDumpData(msgData);
        }else if(msgID == SENSORDUMP_STOP){
            Log.d(TAG, "SENSORDUMP_STOP_RESP");
            // Only an ACK leads to parsing the buffered data; a NACK reports failure and leaves
            // outSensor holding its bytes.
            int ret = (int) msgData.getParamByte(SENSORDUMP_STOP_RESP);
            if(ret == ACK) {
                stopSensorDump(msgData);
            } else {
                sendingBroadcastToSM(FAILED, null, SENSORDUMP_STOP);
            }

        } else if (msgID == DEBUG_LOG_TRANSFER) {
            // Each message carries one chunk of real-time log text, echoed to the log under
            // REAL_TIME_TAG and written into one file that wraps at REALTIME_DUMP_FILE_SIZE.
            byte[] text    = msgData.getParamBytes((byte) 0x10);
            String strText = new String(text);
            Log.d(REAL_TIME_TAG, strText);
            String realTimeLogDir = DebugUtil.getWearableLogPath();
            RandomAccessFile file = null;

            try {
                File filePath = new File(realTimeLogDir);

                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                String realTimeLogFile = realTimeLogDir + "/" + REALTIME_DUMP_FILE_NAME;
                File file1 = new File(realTimeLogFile);
                file = new RandomAccessFile(file1, "rw");

                // Permission bits 0770 are set and, with -1 as the owner argument, only the group
                // is changed; failures surface as ErrnoException, caught below.
                Os.chmod(realTimeLogFile, 0770);
                Os.chown(realTimeLogFile, -1, 1007);

                // An empty file restarts at 0; a zero pointer with a non-empty file resumes at its
                // end. Example: a 4000-byte file, pointer 0 and a 100-char message give pointer
                // 4000.
                if (file.length() == 0) {
                    realtimeFilePointer = 0;
                } else if ((realtimeFilePointer == 0 )&& (realtimeFilePointer + strText.length() < REALTIME_DUMP_FILE_SIZE)) {
                    realtimeFilePointer = file.length();
                }
                Log.d(TAG, "realtimeFilePointer:" + realtimeFilePointer + "file.length()" + file.length());

                //Wrap to the beginning once the data would exceed the file size limit
                if ((realtimeFilePointer + strText.length()) > REALTIME_DUMP_FILE_SIZE) {
                    Log.d(TAG, "Writing to beginning of file");
                    file.seek(0);
                } else {
                    file.seek(realtimeFilePointer);
                }

                file.write(text);
                // The offset after this write becomes the start of the next message, so writes
                // continue after a wrap.
                realtimeFilePointer = file.getFilePointer();

                // With DebugFlags enabled, the whole file is copied to external storage after
                // every message.
                if (DebugFlags.isEnabled()) {
                    copyWearableLogFileToExternalStorage(realTimeLogFile);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ErrnoException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (file != null) {
                        file.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (msgID == GET_SKUCODE_INFO) {
            // an SKU code of all 0xFF bytes is reported as empty
            byte[] facReset = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF,(byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                                 (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                                 (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

            byte [] str = msgData.getParamBytes(SKUCODE_ID);

            if (Arrays.equals(facReset, str)) {
                // The empty string is logged against the connected device's address, and the
                // broadcast carries null data.
                HostManager.logDebug(0, DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress(), "");
                sendingBroadcastToSM(SUCCESS, null, GET_SKUCODE_INFO);
            } else {
                String skuCodeString = new String(str);
                Log.d(TAG, "skuCodeString:" + skuCodeString);
                HostManager.logDebug(0, DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress(), skuCodeString);
                sendingBroadcastToSM(SUCCESS, skuCodeString, GET_SKUCODE_INFO);
            }
        } else if (msgID == GET_HW_VERSION_INFO) {
            // Always reported as SUCCESS with the bytes decoded in the default charset; no timer
            // guards this request.
            byte [] hwVersion = msgData.getParamBytes(HWVER_ID);

            String hwVersionString = new String(hwVersion);
            Log.d(TAG, "GET_HW_VERSION_INFO, hwVersionString:" + hwVersionString);
            sendingBroadcastToSM(SUCCESS, hwVersionString, GET_HW_VERSION_INFO);

        } else if (msgID == GET_TSP_VERSION_INFO) {
        // Handled the same way as the hardware version: decoded, logged and broadcast as SUCCESS.
        byte [] tspVersion = msgData.getParamBytes(TSPVER_ID);

        String tspVersionString = new String(tspVersion);
        Log.d(TAG, "GET_TSP_VERSION_INFO, tspVersionString:" + tspVersionString);
        sendingBroadcastToSM(SUCCESS, tspVersionString, GET_TSP_VERSION_INFO);
    }
    }

    /**
     * Builds a path of the form prefix, optional device binary version plus "_", then a
     * yyyyMMddHHmmss timestamp and ".log". Returns that path after writing and changing
     * permissions, or null if any step throws IOException or ErrnoException.
     */
    public static String writeLogdumpStringToFile(String data, String path, String filename){
        BufferedWriter bw = null;
        try {

            File filePath = new File(path);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            Date date = new Date(System.currentTimeMillis());
            // Second resolution: two dumps in the same second with the same version get the same
            // name, and FileWriter then overwrites the first.
            String currentTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            String gearVersion = BandInfoManager.getInstance().getBinaryVersion(DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress());
            String logFilePath;

            // With no version known, the version and its trailing underscore are both omitted from
            // the name.
            if(gearVersion != null) {
                logFilePath = path + "/" + filename + gearVersion + "_" + currentTimeStamp + ".log";
            }
            else{
                logFilePath = path + "/" + filename + currentTimeStamp + ".log";
            }
            Log.d(TAG, "filepath: " + logFilePath);

            bw = new BufferedWriter(new FileWriter(logFilePath));

            bw.write(data);
            Os.chmod(logFilePath, 0770);
            Os.chown(logFilePath, -1, 1007);
            return logFilePath;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ErrnoException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Runs on the Timer thread about 20 seconds after scheduling and reports a timeout for
     * whichever request timerType names at that moment.
     */
    private static class LogdumpTimer extends TimerTask {
        @Override
        public void run() {
            switch (timerType){
                case LOGDUMP_TIMER:
                    // Each waiting state maps to the stage that failed: no init reply reports
                    // LOGDUMP_INIT, while a stall after init or between transfer packets reports
                    // LOGDUMP_TRANSFER; IDLE does nothing.
                    if (logdumpState == LOGDUMP_INIT_REQUEST_SENT) {
                        Log.d(TAG, "LogdumpTimer: LOGDUMP_INIT_RESPONSE_NOT_RECEIVED");
                        logdumpState = LOGDUMP_IDLE;
                        sendingBroadcastToSM(FAILED, null, LOGDUMP_INIT);
                    } else if(logdumpState == LOGDUMP_INIT_RESPONSE_RECEIVED) {
                        Log.d(TAG, "LogdumpTimer: LOGDUMP_TRANSFER_REQUEST_NOT_RECEIVED");
                        logdumpState = LOGDUMP_IDLE;
                        sendingBroadcastToSM(FAILED, null, LOGDUMP_TRANSFER);
                    } else if (logdumpState == LOGDUMP_TRANSFER_REQUEST_RECEIVED || logdumpState == LOGDUMP_TRANSFER_RESPONSE_SENT){
                        Log.d(TAG, "LogdumpTimer: LOGDUMP_TRANSFER_REQUEST_NOT_RECEIVED or LOGDUMP_TRANSFER_RESPONSE_NOT_SENT");
                        try {
                            out.flush();
                            sendingBroadcastToSM(FAILED, null, LOGDUMP_TRANSFER);
                            out.close();
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                        out = null;
                        totalNumOfPacket = 0;
                        logdumpState = LOGDUMP_IDLE;
                    }
                    break;
                case SKU_TIMER :
                    Log.d(TAG, "SKU_TIMER expired");
                    // Reported whenever this kind is set, since a SKUCODE_INFO reply would already
                    // have cancelled the timer.
                    sendingBroadcastToSM(FAILED, null, SKUCODE_INFO);
                    break;

                case SENSORDUMP_TIMER :
                    Log.d(TAG, "SENSORDUMP_TIMER expired");
                    // The pending sensor request decides which stage is reported; the state is
                    // then reset to IDLE in every case.
                    if(sensordumpState == SENSORDUMP_START_REQUESTED){
                        sendingBroadcastToSM(FAILED, null, SENSORDUMP_INIT);
                    }else if(sensordumpState == SENSORDUMP_STOP_REQUESTED){
                        sendingBroadcastToSM(FAILED, null, SENSORDUMP_STOP);
                    }
                    sensordumpState = SENSORDUMP_IDLE;
                    break;
                case HW_VERSION_TIMER:
                    Log.d(TAG, "HW_VERSION_TIMER expired");

                    sendingBroadcastToSM(FAILED, null, GET_HW_VERSION_INFO);
                    break;
                }
            // Cancels the shared timer only if no newer task has replaced this one, so an expiry
            // cannot stop a timeout scheduled after it.
            synchronized (DebugSAMessageData.class) {
                if (timerExpTask == this) {
                    cancelLogdumpTimer();
                }
            }
        }
    }
}
