/*
 * Bridges a wearable device and the phone's health app over a byte protocol whose first byte holds
 * a frame-type bit, a message-type bit and a six-bit message ID. Frames from the wearable enter
 * through sendMessageToSHealth and outgoing frames through sendMessageToWearable; both hand a
 * Message to the shared DataTransferHandler, whose listener is dataCollector. In dataCollector,
 * sendData routes source 0 into parseIncomingMessageFromModen and source 1 to the wearable
 * channel. Parsing dispatches on message ID to capability exchange, to sync data and wearable
 * messages forwarded through CynoZaManager, and to install or upgrade handling in the static
 * SHealthAppMonitor. One lazily created instance holds the sequence number taken from the peer's
 * capability request, which later replies and notifications carry, and the address of the
 * connected device.
 */
package com.samsung.android.providers.sahealthdataprovider;

import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.google.gson.Gson;
import app.resources3.DataSyncManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.CapabilitySyncConnector;
import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.ManagerToShealthCapability;
import com.samsung.android.providers.sahealthdataprovider.cynoza.CynoZaManager;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ConsolidatedSyncDataParser;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ModenByteToJsonDataParser;
import com.samsung.android.providers.sahealthdataprovider.largedata.DataTransferHandler;
import com.samsung.android.providers.sahealthdataprovider.largedata.LargeDataMessage;
import com.samsung.android.providers.sahealthdataprovider.logs.DebugPacket;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata.ConsolidatedSyncData;
import com.samsung.android.providers.sahealthdataprovider.shealth.SHealthAppMonitor;
import com.samsung.android.providers.sahealthdataprovider.util.ConnectedDeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.util.SharedPreferencesHelper;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance per process, made by getInstance; the constructor wires the transfer handler to
 * dataCollector and creates the shared app monitor when it does not exist yet.
 */
public class HealthDataManager {

    private static final String TAG = "HealthDataManager";

    /**
     * Set once under the class lock in getInstance and never cleared in this class, so destroy
     * leaves the same object in place.
     */
    private static HealthDataManager mInstance = null;
    /**
     * Static, so the constructor creates it only while it is still null; most message branches
     * below check it for null before use.
     */
    private static SHealthAppMonitor mSHealthAppMonitor = null;
    /**
     * Context from the first getInstance call; it is passed to the app monitor and to the
     * installed-app check in createAndSendGmCapaRes.
     */
    private Context mContext = null;
    private DataTransferHandler mDataTransferHandler = null;
    /**
     * Last sequence number read from a peer capability request in createAndSendGmCapaRes, or set
     * through setCurrentSequenceNumber; it starts at 0.
     */
    private AtomicInteger mCurrentSequenceNumber = null;
    /**
     * Address from the last successful setConnectedDevice call; it is used to mark that device
     * disconnected when a null address arrives.
     */
    private String mAddress = null;

    /**
     * Listener installed on mDataTransferHandler in the constructor; it holds the reassembly state
     * for one chunked message at a time and the pending ack state for the latest large transfer.
     */
    private DataTransferHandler.HealthDataCollector dataCollector = new DataTransferHandler.HealthDataCollector() {
        // Chunks of the message being reassembled, kept in arrival order; length below is their
        // running total in bytes.
        private Queue<byte[]> multiChunkQ = new LinkedList<>();
        private int length;
        // Set through setLargeData; while it is true, sendResponseToWearable emits one ack or nack
        // frame and then clears it.
        private boolean isLargeData = false;
        public int lastChunkNumber = 0;

        @Override
        public void sendData(int fromWhere, byte[] data) {
            // Source 0 is data bound for the health side: it is parsed and then acknowledged with
            // 1 (ack). Source 1 is a finished frame for the wearable. Any other value is ignored.
            switch (fromWhere) {
                case 0:
                    WLOG.d(TAG, "************************ send data to Shealth ************************");
                    FunctionUtil.printByteArrayToHexString(TAG + "[Send Data] : ", data);

                    parseIncomingMessageFromModen(data);
                    // The ack follows parsing whatever the parse outcome, because parse errors are
                    // caught and only logged; it goes out only if a large transfer has set
                    // isLargeData.
                    sendResponseToWearable((byte) 1);
                    break;
                case 1:
                    WLOG.d(TAG, "************************ send data to Wearable *********************");
                    FunctionUtil.printByteArrayToHexString(TAG + "[Send Data] : ", data);
                    transferDataToWearable(data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public byte[] aggregateToChunk(byte[] data, boolean isEnd) {
            WLOG.d(TAG, "aggregateToChunk()");
            byte[] aggregatedData = null;
            if (multiChunkQ == null) {
                WLOG.e(TAG, "multiChunkQ == null");
                return null;
            }

            // Every call adds its chunk, and nothing is returned until isEnd. Example: chunks of
            // 300 and 120 bytes give null on the first call and a 420-byte array, copied in
            // arrival order, on the second.
            length += data.length;
            multiChunkQ.add(data);

            if (isEnd) {
                WLOG.i(TAG, "isEnd");
                aggregatedData = new byte[length];
                int listSize = multiChunkQ.size();
                int counter = 0;
                // listSize is taken before the loop because poll shrinks the queue; the loop
                // drains it completely so the next message starts empty.
                for (int i = 0; i < listSize; ++i) {
                    byte[] tmp = multiChunkQ.poll();
                    int sizeOfChunk = tmp.length;
                    System.arraycopy(tmp, 0, aggregatedData, counter, sizeOfChunk);
                    counter += sizeOfChunk;
                }
                // Reset so the total for the next message starts from zero.
                length = 0;
            }
            return aggregatedData;
        }

        @Override
        public byte[] makeLargeData(byte[] data, int chunkNo, byte RoC, byte MoD) {
            // MoD becomes the message ID, RoC the flag and chunkNo the chunk number; getBytes
            // yields the frame that is sent to the wearable.
            LargeDataMessage message = new LargeDataMessage.Builder()
                    .setMessageID(MoD)
                    .setFlag(RoC)
                    .setChunkNumber(chunkNo)
                    .setBody(data)
                    .build();
            return message.getBytes();
        }

        @Override
        public byte[] convertToSingleChunk(byte[] data, int offset) {
            // Copies exactly SEND_MAX_APDU bytes starting at offset, so data must hold at least
            // offset plus SEND_MAX_APDU bytes or arraycopy throws IndexOutOfBoundsException.
            byte[] buffer = new byte[DataTransferHandler.SEND_MAX_APDU];
            System.arraycopy(data, offset, buffer, 0, DataTransferHandler.SEND_MAX_APDU);
            return buffer;
        }

        @Override
        public void sendResponseToWearable(byte RoC) {
            if (isLargeData) {
                WLOG.d(TAG, "[dataCollector] Make message format for ACK_NACK : value (ack:1, nack:0) > " + RoC);
                // The response frame has no body, reuses the chunk number recorded by
                // setLastChunkNumber, and carries RoC as its flag with message ID 62.
                byte[] makeData = makeLargeData(null, lastChunkNumber, RoC, (byte) 62);
                FunctionUtil.printByteArrayToHexString(TAG + "[sendResponseToWearable] : ", makeData);
                transferDataToWearable(makeData);
                // Cleared so that only one response goes out per large transfer until setLargeData
                // marks the next one.
                isLargeData = false;
            }
        }

        @Override
        public void setLargeData(boolean trueOrFalse) {
            isLargeData = trueOrFalse;
        }

        @Override
        public void setLastChunkNumber(int chunkNumber) {
            lastChunkNumber = chunkNumber;
        }

        private void transferDataToWearable(byte[] data) {
            if (data == null) {
                WLOG.e(TAG, "transferDataToWearable data is null");
                return;
            }

            // Splits the first byte for the log into bit 7, bit 6 and the low six bits, in the
            // same order as frameType, messageType and messageId in parseIncomingMessageFromModen.
            // Example: 0xC2 logs 1, 1, 2.
            DebugPacket.header("[Health to Device]",(data[0] & 0x80) >> 7, (data[0] & 0x40) >> 6, data[0] & 0x3F);

            // The connection manager is fetched on every send; when it is null the frame is
            // dropped after logging and nothing reports the loss to the handler.
            IWConnectionManager deviceStore = DataSyncManager.getWearableConnectionMgr2();
            if (deviceStore != null) {
                ((WearableConnectionManager) deviceStore).sendMessageToChannel(10, data);
            }
            else {
                WLOG.e(TAG, "mWearableConnectionManager is null");
            }
        }

        @Override
        public void onSent() {
            // Reports the send outcome with code 2 and a Boolean result; handleMessage is called
            // directly, so it runs on the calling thread instead of going through a message queue.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = true;
            mDataTransferHandler.handleMessage(msg);
            WLOG.d(TAG, "[dataCollector] Message successfully sent to agent");
        }

        @Override
        public void onError(int errorCode) {
            // Same code 2 as onSent but with false; the error code itself is only logged.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = false;
            mDataTransferHandler.handleMessage(msg);
            WLOG.e(TAG, "[dataCollector] Error while sending message to agent : errorCode ->  " + errorCode);
        }

        @Override
        public void onReset() {
            // Drops any partial reassembly and any pending ack, so chunks from an aborted transfer
            // cannot prefix the next message.
            isLargeData = false;
            multiChunkQ.clear();
            length=0;
        }
    };

    private HealthDataManager(Context context, SAAgentInterface agent) {
        WLOG.d(TAG, "HealthDataManager()");
        mContext = context;
        // Sequence numbering starts at 0 until a capability request from the peer supplies a
        // number.
        mCurrentSequenceNumber = new AtomicInteger(0);
        mDataTransferHandler = new DataTransferHandler(1);
        // Called only for its side effect; the returned instance is not kept.
        CynoZaManager.getInstance();

        // dataCollector is a field initializer, so it is already built when the constructor body
        // runs.
        mDataTransferHandler.setListener(dataCollector);

        // The monitor is static, so it is built on the first construction only, with this
        // instance's context.
        if (mSHealthAppMonitor == null)
            setSHealthAppMonitor();
    }
    
    private byte[] LargeDataSendTest(boolean testLargeData, byte[] message) {
        // The log reads message[0] before the flag is checked, so message must hold at least one
        // byte.
        WLOG.d(TAG, "testLargeDataSendTest >> " + testLargeData + ", " + (message[0] & 0x3F));
        // With the flag false, as sendMessageToWearable passes it, the message is returned
        // unchanged. With the flag true and message ID 2 in the low six bits, a fixed payload
        // parsed from the hex literal replaces it.
        if (testLargeData) {
            DebugPacket.header("[Health to Device]",
                    (message[0] & 0x80) >> 7, (message[0] & 0x40) >> 6, message[0] & 0x3F);

            if ((message[0] & 0x3F) == 2){
                byte[] payload = FunctionUtil.hexStringToByteArray("820AE05300051901000200000304330400000000050000000006222A213707010B1D0506CCC433A116010103010501061703B4070701080109010B861FC1411C05A7663A36A300002C431D05030B1F37A485EB95420900069AB31A371710270000038062EE011700708009213771933A4143722C9337447300000000743193230040000200000012001401CF000000054FB31E37010000000002000000006835340100084FB31E3763E82C0000000000000000000000000000000000000000000000CA3A00009DE104005C2321000FE2B600EAB591016D1EE101677E9E010FD50B0129EB830051E5410069A81C006C360500F2B50000EA300000EA300000000000000000000011460000000000000000000000000000000000008C1F00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005642503370100000000020000000068E8480100086425033763012C000000000000000000000000000000000000000000000000000000000000000000000000000000C0D40100105C0C0090B20800503403007011010000000000204E00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000055449FE36010000000002000000006864450100085449FE3663012C000000000000000000000000000000000000000000000000000000000000000000000000837C0000990D04002629060046590B002283050089750100812900000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000059841" +
                        "FE36010000000002000000006864450100089841FE3663012C000000000000000000000000000000000000000000000000000000000000000000000070D07300501EC503E0FABA05E0548E0AA08F200550715B01D09A2600000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005082CFE3601000000000200000000686445010008082CFE3663012C000000000000000000000000000000000000000000000000000000000000000000000080867100800BB20300FD9D0500ED580A009F06058093540180D72500000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000057B58DF360100000000020000000068DB390100087B58DF3663E82C000000000000000000000000000000000000000000000000000000644902008F53270072E0BE0024DB70015EBF8901BAEA3D01D5A7B900FFF55D0017E01E00A88D0B005BB10300294F010005FB0000176D0000D9200000311100003111000031110000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF000000055DC5A9360100000000020000000068D42A0100085DC5A93663E82C0000000000000000000000000000000000000000000000000000000000000000000000605B030030AA0C0020A107000071020050C300003075000010" +
                        "270000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005E88AA8360100000000020000000068AE2B010008E88AA83663E82C00000000000000000000000000000000000000000000000000000025BC000020E71900D8BB6C00DA08A9005F319E00FD6D5D00BC522C00243C0F007E8E040085900000FE480000F94B00000000000000000000FE250000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001CF00000005C8229C360100000000020000000068943E010008C8229C3663E82C00000000000000000000000000000000000000000000000000000030D80000B6461800269957001D968C00A643CF00818EBF00DC47590063222300CC7B0900C2BF0100CB630000175F0000CE4100000000000000000000BC1F0000BC1F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000CF0000000500337B360100000000020000000068072D01000800337B3663E82C000000000000000000000000000000000000000000000000000000D1760200CE81310022D3A300DC17FC00D6B8FF0092D29800E3E5490074EC1A0007110500BA7901001FB20000875900003E1200004A1D0000AB190000472A00007B2F0000F92100000000000000000000AB19000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001669050000006A050000006B06000000");
                return payload;
            }
        }
        return message;
    }

    private void checkGmCapaNotificationRes(byte[] data){
        // data[1] is the parameter count, so a frame of one byte or less has no parameters to
        // read.
        if (data.length <= 1) {
            WLOG.e(TAG, "****** checkGmCapaNotificationRes(): There is no noOfParams field. Returning");
            return;
        }
        try{
            int noOfParams = data[1] & 0xff;
            int index = 2;
            // Walks tag-value pairs. Each tag is one byte: 0xE0 is followed by two bytes read as
            // hex text and parsed base 16, and 0xD1 by one byte where 1 logs OK. Results are only
            // logged, and nothing is stored.
            while(noOfParams != 0){
                -- noOfParams;
                int name = data[index++] & 0xff;
                switch(name){
                case 0xe0:{
                    int version = Integer.parseInt(FunctionUtil.readTwoByte(data, index), 16);
                    index += 2;
                    WLOG.d(TAG, "****** checkGmCapaNotificationRes(): " + version);
                    break;
                }
                case 0xd1:
                {
                    int result = data[index] & 0xff;
                    index += 1;
                    WLOG.d(TAG, "****** checkGmCapaNotificationRes(): " + ((result == 1) ? "OK" : "NOT OK") );
                    break;
                }
                }
            }
        }catch (Exception e){
            // Reading past the end of a short frame throws ArrayIndexOutOfBoundsException, which
            // ends up here and is only logged.
            WLOG.e(TAG, "****** Exception occurs in checkGmCapaNotificationRes()");
        }
    }

    public static HealthDataManager getInstance(Context context) {
        // Lazy creation under the class lock; the context from the first caller is kept, and
        // contexts passed in later calls are ignored.
        synchronized (HealthDataManager.class) {
            if (HealthDataManager.mInstance == null) {
                WLOG.d(TAG, "created HealthDataManager");
                HealthDataManager.mInstance = new HealthDataManager(context, null);
            }
        }
        return HealthDataManager.mInstance;
    }

    private void parseIncomingMessageFromModen(byte[] data) {
        // Null or empty input is logged and ignored, and no reply goes back to the device.
        if (data == null || data.length == 0) {
            WLOG.e(TAG, "parseIncomingMessageFromModen - data is null or empty");
            return;
        }

        // The header comes from the first byte alone; a null header ends processing.
        ModenByteToJsonDataParser.ModenMessageHeader modenMessageHeader = ModenByteToJsonDataParser
                .getTheModenMessageHeader(data[0]);

        if (modenMessageHeader == null) {
            WLOG.e(TAG, "modenMessageHeader is null");
            return;
        }

        try {
            DebugPacket.header("[Device to Health]",
                    modenMessageHeader.frameType, modenMessageHeader.messageType, modenMessageHeader.messageId);

            Gson jsonSerializer = null;

            WLOG.d(TAG, "[parseIncomingMessageFromModen] Data Length = " + data.length
                    + ", Message Id = " + modenMessageHeader.messageId);

            // ID 0x20 as a request and ID 0x21 as a response both carry device capabilities; a
            // capability without a deviceId is dropped.
            if ((modenMessageHeader.messageType == 0x00 && modenMessageHeader.messageId == 0x20)
                    || (modenMessageHeader.messageType == 0x01 && modenMessageHeader.messageId == 0x21)) {
                ModenCapability modenCapabilty = ModenByteToJsonDataParser.parseCapabilityByte(data, modenMessageHeader);

                if (modenCapabilty != null && !TextUtils.isEmpty(modenCapabilty.deviceId)) {

                    // Updates the shared connected-device info, whose Bluetooth address later
                    // becomes the source node of forwarded messages.
                    FunctionUtil.setConnectedDeviceInfo(
                            true,
                            modenCapabilty.modelName,
                            modenCapabilty.modelNumber,
                            modenCapabilty.deviceId,
                            modenCapabilty.bluetoothName,
                            modenCapabilty.deviceType);

                    WLOG.d(TAG, FunctionUtil.getConnectedDeviceInfo().toString());

                    jsonSerializer = new Gson();
                    String jsonObj = jsonSerializer.toJson(modenCapabilty);
                    WLOG.d(TAG, "The modenCapabilty Json: " + jsonObj);

                    // The capability object and its JSON form are passed together to
                    // CapabilitySyncConnector.
                    CapabilitySyncConnector connector = new CapabilitySyncConnector();
                    connector.parseIncomingMessage(modenCapabilty, jsonObj);
                } else {
                    WLOG.e(TAG, "The modenCapabilty null or empty");
                }
            } else if (modenMessageHeader.messageType == 0x00 && modenMessageHeader.messageId == 0x22) {
                WLOG.d(TAG, "GM_REQUEST_CAPABILITY");
                // The reply built there also stores the peer's sequence number for later outgoing
                // messages.
                createAndSendGmCapaRes(data);
            } else if (modenMessageHeader.messageType == 0x01 && modenMessageHeader.messageId == 0x23) {
                FunctionUtil.printByteArrayToHexString(TAG + "****** GM_CAPABILITY_NOTI RESPONSE : ", data);
                checkGmCapaNotificationRes(data);
            } else if (modenMessageHeader.messageId == 0x02 || modenMessageHeader.messageId == 0x03){
                jsonSerializer = new Gson();
                String bodyJson = null;
                String jsonObj = null;
                ConsolidatedSyncData dataFromConsolidatedSync = null;
                WearableMessageHeader wearableMsg = null;
                if (modenMessageHeader.messageId == 0x02)
                {
                    dataFromConsolidatedSync = ConsolidatedSyncDataParser.INSTANCE.parseAndUpdateSyncDataForHealth(data, 
                        modenMessageHeader.messageType == 0 ? "REQUEST" : "RESPONSE", 
                        "SYNC_DATA");
                }
                else
                {
                    dataFromConsolidatedSync = ConsolidatedSyncDataParser.INSTANCE.parseAndUpdateSyncDataForHealth(data,
                        modenMessageHeader.messageType == 0 ? "REQUEST" : "RESPONSE",
                        "REQUEST_DATA");
                }

                // A null parse result is the only case in this branch that sends an error frame
                // back to the device.
                if (dataFromConsolidatedSync == null)
                {
                    WLOG.e(TAG, "sync  data is null");
                    sendInvalidDataToDevice();
                    return;
                }

                // A sequence number of zero or below drops the message silently, with no error
                // frame.
                if (dataFromConsolidatedSync.getSequenceNumber() <= 0) {
                    WLOG.e(TAG, "sequence number can not be 0 or less. Returning");
                    return;
                }

                // The whole object is logged as JSON, while only the body is serialized into the
                // forwarded message.
                jsonObj = jsonSerializer.toJson(dataFromConsolidatedSync);
                bodyJson = jsonSerializer.toJson(dataFromConsolidatedSync.getBody());
                WLOG.dw(TAG, "Sync Json data: " + jsonObj);
                wearableMsg = new WearableMessageHeader();
                wearableMsg.setMessage(dataFromConsolidatedSync.getMessage());
                wearableMsg.setSequence_num(dataFromConsolidatedSync.getSequenceNumber());
                wearableMsg.setSender(dataFromConsolidatedSync.getSender());
                wearableMsg.setReceiver(dataFromConsolidatedSync.getReceiver());
                wearableMsg.setVersion(dataFromConsolidatedSync.getVersion());
                wearableMsg.setDevice(dataFromConsolidatedSync.getDevice());
                wearableMsg.setType(dataFromConsolidatedSync.getType());
                // The source is the connected device's Bluetooth address, and the destination is
                // the health app package.
                wearableMsg.setSource_node(FunctionUtil.getConnectedDeviceInfo().getBtAddress());
                wearableMsg.setDestination_node("com.sec.android.app.shealth");
                wearableMsg.setBody(bodyJson);
                
                CynoZaManager.getInstance().sendWearableMessage(wearableMsg);

            } else if (modenMessageHeader.messageId == 0x04) {
                FunctionUtil.printByteArrayToHexString(TAG + "****** WEARABLE_MSG : ", data);
                // ID 0x04 already carries a wearable message, so the parser builds the header
                // straight from the frame.
                WearableMessageHeader wearableMsg = ModenByteToJsonDataParser.parseWearableMsgByte(modenMessageHeader, data);

                if (wearableMsg == null) {
                    WLOG.e(TAG, "WEARABLE_MSG is null");
                    return;
                }

                if (wearableMsg.getSequence_num() <= 0) {
                    WLOG.e(TAG, "sequence number can not be 0 or less. Returning");
                    return;
                }

                // Without a connected device or its address the message has no sender, so it is
                // dropped.
                if (FunctionUtil.getConnectedDeviceInfo() == null || FunctionUtil.getConnectedDeviceInfo() != null && FunctionUtil.getConnectedDeviceInfo().getBtAddress() == null) {
                    WLOG.e(TAG, "sender for WEARABLE_MSG is null");
                    return;
                }

                wearableMsg.setSource_node(FunctionUtil.getConnectedDeviceInfo().getBtAddress());
                wearableMsg.setDestination_node("com.sec.android.app.shealth");
                WLOG.dw(TAG, "wearable msg body : " + wearableMsg.getBody());

                // Only above API 28: a receiver equal to the launch string opens the health
                // settings on the phone, and the message is not forwarded. On older releases it is
                // forwarded like any other message.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if ("com.samsung.android.app.shealth.wearable.launch".equalsIgnoreCase(wearableMsg.getReceiver())) {
                        mSHealthAppMonitor.show_on_mobile_health_settings();
                        return;
                    }
                }
                
                CynoZaManager.getInstance().sendWearableMessage(wearableMsg);

            } else if(modenMessageHeader.messageId == 0x31){
                FunctionUtil.printByteArrayToHexString(TAG + "****** SHEALTH_INSTALL_NOTI : ", data);
                if (mSHealthAppMonitor != null) {
                    mSHealthAppMonitor.handleShealthInstallNoti(data);
                }
            } else if(modenMessageHeader.messageId == 0x32){
                FunctionUtil.printByteArrayToHexString(TAG + "****** SHEALTH_UPGRADE_NOTI : ", data);
                if (mSHealthAppMonitor != null) {
                    mSHealthAppMonitor.handleShealthUpgradeNoti(data);
                }
            } else if(modenMessageHeader.messageId == 0x33){
                FunctionUtil.printByteArrayToHexString(TAG + "****** SHEALTH_GO_TO_APP_STORE : ", data);
                if (mSHealthAppMonitor != null) {
                    mSHealthAppMonitor.go_to_app_store_shealth();
                }
            } else {
                // Unknown IDs are only logged.
                WLOG.e(TAG, "!!!! Wrong - messageId : " + modenMessageHeader.messageId
                        + "   messageType : " + modenMessageHeader.messageType);
            }
        } catch (Exception e) {
            // Any parse failure ends here, so this method sends no reply; sendData may still send
            // its ack afterwards.
            WLOG.e(TAG, e.getMessage());
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error and not an Exception, so it needs its own catch; it is
            // logged and swallowed.
            WLOG.d(TAG, e.getMessage());
        }
    }

    private void sendInvalidDataToDevice() {
        WLOG.e(TAG, "****** sendInvalidDataToDevice -  " + mCurrentSequenceNumber);
        // Fixed frame carrying the stored sequence number plus one in two bytes; the stored value
        // itself is not advanced. Example: with mCurrentSequenceNumber at 7 the frame carries 8.
        List<Byte> byteListToSend = new ArrayList<Byte>();
        byteListToSend.add((byte) 0x42);
        byteListToSend.add((byte) 0x02);
        byteListToSend.add((byte) 0xE0);
        FunctionUtil.addTwoBytes(byteListToSend, mCurrentSequenceNumber.intValue() + 1);
        byteListToSend.add((byte) 0x04);
        byteListToSend.add((byte) 0x02);
        byteListToSend.add((byte) 0x01);
        byteListToSend.add((byte) 0x09);

        byte[] byteArray = FunctionUtil.getByteArrayFromList(byteListToSend);
        if (byteArray != null && byteArray.length > 0) {
            sendMessageToWearable(byteArray);
        }
    }

    /*
     * Creates the S Health app monitor and registers its package event receiver.
     */
    private void setSHealthAppMonitor() {
        // Logs the previous static value before it is replaced.
        WLOG.d(TAG, "setSHealthAppMonitor " + mSHealthAppMonitor);
        mSHealthAppMonitor = new SHealthAppMonitor(mContext, new SHealthAppMonitor.OnAppPackageStatusListener() {
            @Override
            public void onSHealthUpdated(boolean onUpdated) {
                WLOG.d(TAG, "onSHealthUpdated() - onUpdated " + onUpdated);
                // On install or update, capabilities are requested first. The notification to the
                // wearable is sent in both cases, and the flag decides its contents.
                if (onUpdated) {
                    ManagerToShealthCapability.requestCapability();
                }
                createAndSendGmCapaNotificationReq(onUpdated);
            }

            @Override
            public void onThinManagerUpdated(boolean onUpdated) {
                WLOG.d(TAG, "onThinManagerUpdated() - onUpdated " + onUpdated);
                // The CynoZa observer is set when onUpdated is true and unset when it is false.
                if (onUpdated) {
                    CynoZaManager.getInstance().setCpObserver();
                } else {
                    CynoZaManager.getInstance().unsetCpObserver();
                }
            }

        });
        // Registration happens immediately; onHealthSAgentCreated registers again later and
        // onHealthSAgentReleased unregisters.
        mSHealthAppMonitor.registerSHealthPackageEventReceiver();

    }

    public void createAndSendGmCapaNotificationReq(boolean shealthInstalled) {
        List<Byte> response = new ArrayList<Byte>();
        // Layout: first byte, parameter count, then tag 0xE0 with the current sequence number in
        // two bytes, tag 0xD0 with 2 or 1, and, when the app is installed, tag 0xD2 with the app
        // version in four bytes.
        response.add((byte) 0xA3);
        response.add((byte) 0xE0);
        FunctionUtil.addTwoBytes(response, getCurrentSequenceNumber());
        response.add((byte) 0xD0);

        if(shealthInstalled) {
            response.add((byte)0x02);
            // Inserting at index 1 puts the parameter count right after the first byte: 3 tags
            // when installed, giving 0xA3 0x03 0xE0 s s 0xD0 0x02 0xD2 v v v v.
            response.add(1, (byte)0x03);
            response.add((byte) 0xD2);
            FunctionUtil.addFourBytesForInteger(response, FunctionUtil.getSHealthVersionCode());
        } else {
            response.add((byte)0x01);
            // Not installed: 2 tags, giving 0xA3 0x02 0xE0 s s 0xD0 0x01.
            response.add(1, (byte)0x02);
        }

        byte[] byteArray = FunctionUtil.getByteArrayFromList(response);
        if (byteArray != null && byteArray.length > 0) {

            sendMessageToWearable(byteArray);
        }
    }

    public void createAndSendGmCapaRes(byte[] data) {
        if (data.length <= 1) {
            WLOG.e(TAG, "****** createAndSendGmCapaRes(): There is no noOfParams field. Returning");
            return;
        }
        // Parameter count of the request; when it is 0 the reply carries no 0xE0 field.
        int noOfParams = data[1] & 0xff;

        String hex = null;
        int currentSequenceNumber = 0;
        int paramCount = 0;
        List<Byte> response = new ArrayList<Byte>();
        response.add((byte) 0xE2);
        if (noOfParams > 0) {
            // The sequence number is read and stored only when the first tag is 0xE0, as two bytes
            // at index 3 read as hex text and parsed base 16. Otherwise 0 is echoed and the stored
            // number is unchanged. A frame with a count but nothing after index 1 throws here.
            if (0xE0 == (data[2] & 0xff)) {
                hex = FunctionUtil.readTwoByte(data, 3);
                currentSequenceNumber = Integer.parseInt(hex, 16);
                mCurrentSequenceNumber.set(currentSequenceNumber);
            }
            // The reply echoes a sequence number under tag 0xE0 whenever the request declared any
            // parameter.
            response.add((byte) 0xE0);
            FunctionUtil.addTwoBytes(response, currentSequenceNumber);
            paramCount = 1;
        }

        boolean shealthInstalled = FunctionUtil.isSHealthInstalled(mContext);
        WLOG.d(TAG, "****** createAndSendGmCapaRes : installed : " + shealthInstalled);
        response.add((byte) 0xD0);
        // 0xD0 carries 2 when the health app is installed, followed by its version under 0xD2;
        // otherwise it carries 1.
        if(shealthInstalled) {
            response.add((byte)0x02);
            response.add((byte) 0xD2);
            FunctionUtil.addFourBytesForInteger(response,  FunctionUtil.getSHealthVersionCode());
            paramCount += 2;
        } else {
            response.add((byte)0x01);
            paramCount++;
        }
        // The count goes in at index 1, after the leading 0xE2. Example: a request with E0 0x0005
        // and the app installed gives 0xE2 0x03 0xE0 [5 in two bytes] 0xD0 0x02 0xD2 [version in
        // four bytes]. No request parameters and no app give 0xE2 0x01 0xD0 0x01.
        response.add(1, (byte) (paramCount & 0xFF));

        byte[] byteArray = FunctionUtil.getByteArrayFromList(response);

        if (byteArray != null && byteArray.length > 0) {
            sendMessageToWearable(byteArray);
        }
    }

    public void createAndSendHealthCapaReq(){
        WLOG.d(TAG, "****** createAndSendHealthCapaReq -  device capa request" );
        List<Byte> byteList = new ArrayList<Byte>();
        // Single-byte frame that setConnectedDevice sends to a newly seen device.
        byteList.add((byte) 0x34);
        byte[] byteArray = FunctionUtil.getByteArrayFromList(byteList);
        if (byteArray != null && byteArray.length > 0) {
            sendMessageToWearable(byteArray);
        }
    }

    public synchronized void destroy() {
        WLOG.d(TAG, "destroy()");
        // Same teardown as a released agent; mInstance keeps pointing at this object.
        onHealthSAgentReleased();
    }

    public int getCurrentSequenceNumber() {
        return mCurrentSequenceNumber.get();
    }

    public DataTransferHandler.HealthDataCollector getDataCollector() {
        return dataCollector;
    }

    public void handleHealthInstallRequest() {
        if (mSHealthAppMonitor != null) {
            // With CynoZa support only the pending notification is cancelled; otherwise the user
            // is sent to the app store.
            if (FunctionUtil.isSupportCynoZa())
                mSHealthAppMonitor.cancelNotification();
            else
                mSHealthAppMonitor.go_to_app_store_shealth();
        }
    }

    public synchronized void onHealthSAgentCreated() {
        WLOG.d(TAG, "onHealthSAgentCreated() - " + mSHealthAppMonitor);
        // Registers the package receiver on the static monitor again, for example after an earlier
        // release.
        if (null != mSHealthAppMonitor) {
            mSHealthAppMonitor.registerSHealthPackageEventReceiver();
        }
    }

    public synchronized void onHealthSAgentReleased() {
        WLOG.d(TAG, "onSapAgentReleased() - " + mSHealthAppMonitor);
        if (null != mSHealthAppMonitor) {
            mSHealthAppMonitor.unregisterSHealthPackageEventReceiver();
        }

        WLOG.d(TAG, "  onHealthSAgentReleased() : mDataTransferHandler.release()");
        // Releases the transfer handler after the receiver has been unregistered.
        mDataTransferHandler.release();
    }

    public void sendMessageToSHealth(byte[] data) {
        if (mDataTransferHandler != null) {
            // Both send methods lock the same handler, so frames passed through them reach it one
            // at a time. Java monitors are reentrant, so a reply sent on the same thread while
            // this lock is held does not block.
            synchronized (mDataTransferHandler) {
                WLOG.d(TAG, "************************ receive data from wearable *********************");
                FunctionUtil.printByteArrayToHexString(TAG + "[Receive Data] : ", data);
                Message msg = Message.obtain();
                // Code 0 marks data received from the wearable, code 1 (in sendMessageToWearable)
                // data to send to it, and code 2 a send result from dataCollector.
                msg.what = 0;
                msg.obj = data;
                mDataTransferHandler.handleMessage(msg);
            }
        } else
            WLOG.d(TAG, "mDataTransferHandler != null");
    }

    public void sendMessageToWearable(byte[] data) {
        if (mDataTransferHandler != null) {
            synchronized (mDataTransferHandler) {
                WLOG.d(TAG, "sendMessageToWearable()");
                Message msg = Message.obtain();
                msg.what = 1;
                // With false, LargeDataSendTest returns data unchanged.
                msg.obj = LargeDataSendTest(false, data);
                mDataTransferHandler.handleMessage(msg);
            }
        } else {
            WLOG.d(TAG, "mDataTransferHandler != null");
        }
    }

    public void setConnectedDevice(String address) {
        WLOG.dw(TAG, "setConnectedDevice -  old : " + mAddress + "   new : " + address);
        // Called for its side effect only; the result is dropped.
        FunctionUtil.getPLUGINVersionName();

        if(address != null) {
            // The instance is fetched before the static device-info read, and the result is not
            // kept.
            SharedPreferencesHelper.getInstance();
            ConnectedDeviceInfo cdi = SharedPreferencesHelper.getDeviceInfo();

            // A saved record for the same address, compared ignoring case, is reused, and no
            // capability exchange is started.
            if (cdi != null && address.equalsIgnoreCase(cdi.getBtAddress())) {
                WLOG.d(TAG, "Saved device info : " + cdi.toString());
                FunctionUtil.setConnectedDeviceInfo(true, cdi);
            }
            else {
                try {
                    // getDefaultAdapter returns null when Bluetooth is absent, and getRemoteDevice
                    // throws IllegalArgumentException for a malformed address; these cases and a
                    // null device name all end in the catch below.
                    BluetoothDevice mBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                    WLOG.d(TAG, "BluetoothDevice : " + mBluetoothDevice);

                    // to check Fit or Fit e
                    if (mBluetoothDevice.getName().contains("Galaxy Fit\u24d4") || mBluetoothDevice.getName().contains("Galaxy Fit e")) {
                        // Matching names are stored with fixed model name, model number and type
                        // values; the longer-name test comes first because that name also contains
                        // the shorter one.
                        FunctionUtil.setConnectedDeviceInfo(true, "Galaxy Fit\u24d4", "SM-R375", address, mBluetoothDevice.getName(), 10048);
                    }
                    else if (mBluetoothDevice.getName().contains("Galaxy Fit")) {
                        FunctionUtil.setConnectedDeviceInfo(true, "Galaxy Fit", "SM-R370", address, mBluetoothDevice.getName(), 10047);
                    } else {
                        // Any other name is recorded with the address alone.
                        FunctionUtil.setConnectedDeviceInfo(true, address);
                    }

                } catch (Exception e) {
                    // On failure the device is marked not connected, and mAddress keeps its old
                    // value.
                    WLOG.e(TAG, e.getMessage());
                    WLOG.d(TAG, "set connected device error!!!");
                    FunctionUtil.setConnectedDeviceInfo(false, address);
                    return;
                }
                WLOG.d(TAG, "New Device !!");
                // Only a device without a matching saved record reaches this point. It triggers a
                // capability request to the health side, and a capability request to the device if
                // its capability update is not yet recorded and the device supports that request.
                ManagerToShealthCapability.requestCapability();
                if (!SharedPreferencesHelper.getInstance().getHealthCapaUpdate(address) && FunctionUtil.isSupportModenRequestCapaFromApp(address)) {
                    createAndSendHealthCapaReq();
                }
            }

            // Set for both saved and new devices, but not when the lookup fails.
            mAddress = address;
        }
        else {
            // A null address marks the previously stored device as disconnected, and mAddress
            // itself is kept.
            FunctionUtil.setConnectedDeviceInfo(false, mAddress);
        }
        WLOG.d(TAG, FunctionUtil.getConnectedDeviceInfo().toString());
    }

    public void setCurrentSequenceNumber(int num) {
        // Overrides the number used by later notification requests and by the error frame in
        // sendInvalidDataToDevice.
        mCurrentSequenceNumber.set(num);
    }
}
