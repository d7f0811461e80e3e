/*
 * Takes raw packets from another thread and hands them to a dedicated looper thread, which decodes
 * them and acts on them. receivePacket wraps each byte array in a DATA_AVAILABLE message. The
 * handler created in run passes it to parseData, which splits the first byte into frame type,
 * message type and a six-bit message id, then dispatches on the id to ForwardManager or
 * ForwardScheduler. Multi-byte integers are little-endian, and strings carry a one-byte unsigned
 * length followed by UTF-8 bytes. startThread must run before packets are accepted, and
 * setNotiSapService must be called before a capability packet arrives.
 */
package com.samsung.android.providers.notification.packet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotiPacketConstants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.process.ForwardManager;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.notification.util.NSLog;

import java.util.ArrayList;
import java.util.Iterator;

public class PacketParser extends Thread {
    private static final String TAG = "PacketParser";
    
    private NotiSAPService mNotiSapService;
    
    /**
     * Emptied and refilled by each sync-after-connect packet on the parser thread, and exposed
     * statically so other code can read the result.
     */
    public static final ArrayList<Integer> unreadNotiSeqNoList = new ArrayList<Integer>();
    /**
     * Reset to false at the start of every sync-after-connect packet and set only by a type 1 sync
     * parameter.
     */
    public static boolean clearAllDone = false;
  
    /**
     * Volatile because run writes it on the parser thread while receivePacket and stopThread read
     * it from other threads; it is null before the looper exists and after stopThread.
     */
    private volatile Handler  mHandler  = null;
            
    public static final int DATA_AVAILABLE = 0;
    
    
    public void receivePacket(byte[] data) {
        NSLog.i(TAG, "received data of len: "+data.length);
        
        try {
            // Copied to a local so a concurrent stopThread nulling the field cannot cause a null
            // dereference between the check and the send; packets arriving while no handler exists
            // are dropped with a log.
            Handler handler = mHandler;
            if (handler != null) {
                Message msg = handler.obtainMessage(DATA_AVAILABLE);                
                msg.obj = data;             
                handler.sendMessage(msg);
            } else {
                NSLog.e(TAG, "receivePacket() - mHandler==null");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "receivePacket() - error");
            e.printStackTrace();
        }        
    }
    
    @Override
    @SuppressLint("HandlerLeak")
    public void run() {
        try {

            // Must come before the Handler is built, because the no-argument Handler constructor
            // binds to the current thread's looper and throws if there is none.
            Looper.prepare(); // Create a looper for this thread.

            // Handler to handle the received packet asynchronously. This
            // shouldn't happen in the main thread.
            mHandler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    NSLog.i(TAG, "message: "+msg.what);
                    try {
                        switch (msg.what) {
                        case DATA_AVAILABLE:
                            byte[] data = (byte[]) msg.obj;
                            // Any exception from parsing a malformed packet, such as an
                            // out-of-range index, is caught below so one bad packet does not end
                            // the loop.
                            PacketParser.this.parseData(data);
                            break;
                        default:
                            NSLog.e(TAG,
                                    "invalid message in handler");
                            break;
                        }
                    } catch (Exception e) {
                        NSLog.e(TAG,
                                "Error in PacketParser-Handler. " + e.toString());
                        e.printStackTrace();
                    }
                }
            };

            // Blocks here, handling messages until stopThread quits the looper.
            Looper.loop(); // Start the looper.
        } catch (Exception e) {
            NSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            e.printStackTrace();
        }
    }
    
    public void startThread() {
        // A Thread can be started only once, so after stopThread has ended the loop, this object
        // cannot parse again.
        if (isAlive() == false) {
            start(); // start the thread.
        }           
    }
    
    public void stopThread() {
        if (isAlive() == true) {
            if (mHandler != null) {
                // Quitting ends loop() without processing the messages still queued; nulling the
                // field makes later receivePacket calls drop their data.
                mHandler.getLooper().quit();
                mHandler = null;                    
            } else {                
                NSLog.e(TAG, "mHandler == null");
            }
        } else {
            NSLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }  
    
    
    public void setNotiSapService(NotiSAPService service) {
        mNotiSapService = service;
    }
    
    private void parseData(byte[] data) {
        NSLog.i(TAG, "parsing data of len: "+data.length);
        NotiPacketConstants.printByteArray(TAG, data);
        
        ModenNotiComponent modenComponent = new ModenNotiComponent();
        // Example: a first byte of 0xC4 gives frame type 1, message type 1 and message id 4.
        parseHeader(data[0], modenComponent);    
        NSLog.i(TAG, modenComponent.toString());
        
        NotificationUnit notificationUnit;

        // Ids with no case are ignored; a new ForwardManager is created for each packet that needs
        // one.
        switch (modenComponent.getMessageId()) {
        case 3:
            
            // This form has no count byte: exactly one parameter is read, starting directly at
            // byte 1.
            notificationUnit = parsePacketToNotiUtit(data, 1, 1);
            NSLog.i(TAG, "appIconURL: "+notificationUnit.getAppIconURL());
            
            ForwardManager forwardManager = new ForwardManager();
            forwardManager.sendAppIcon(notificationUnit);
            break;
            
        case 4:
            // Byte 1 is skipped; the four little-endian bytes 2 to 5 form the sequence id, and -1
            // fills the app id argument.
            int sequenceId = parseInt(data, 2);
            NSLog.i(TAG, "sequenceId: "+sequenceId);
            
            ForwardManager forwardManager3 = new ForwardManager();
            forwardManager3.showOnDevice(-1, sequenceId);
            break;

        case 7:
            // The count-byte form returns null unless the frame type is 1, hence the null check.
            notificationUnit = parsePacketToNotiUtit(data, modenComponent);
            if (notificationUnit != null) {
                NSLog.i(TAG, "appId: "+notificationUnit.getAppId());

                ForwardManager forwardManager4 = new ForwardManager();
                forwardManager4.showOnDevice(notificationUnit.getAppId(), -1);
            } else {
                NSLog.e(TAG, "parseData(NOTI_LAUNCH_APP_BY_APPID) - notificationUnit == null");
            }
            
            break;
            
        case 10:
            // Same count-byte parse as above; only the quick response text is forwarded.
            notificationUnit = parsePacketToNotiUtit(data, modenComponent);
            if (notificationUnit != null) {
                NSLog.i(TAG, "quickResponse: "+notificationUnit.getQuickResponse());

                ForwardManager forwardManager5 = new ForwardManager();
                forwardManager5.sendQuickResponse(notificationUnit);
            } else {
                NSLog.e(TAG, "parseData(NOTI_LAUNCH_APP_BY_APPID) - notificationUnit == null");
            }
            break;

        case 13:
            parseCapabilityPacket(data);
            break;
            
        case 14:
            parseSyncAfterConnectPacket(data);
            break;
            
        case 9:
            ForwardManager forwardManager6 = new ForwardManager();
            forwardManager6.processClearAllFromBand();            
            break;
            
        case 17:
            ForwardManager forwardManager7 = new ForwardManager();            
            forwardManager7.launchNotificationSettings();
            break;
            
        case 19:
        	// Two parameters are read from byte 1 with no count byte; each carries its own id, so
        	// their order in the packet does not matter.
        	notificationUnit = parsePacketToNotiUtit(data, 1, 2);	        
	        
	        NSLog.i(TAG, "appIconURL: "+notificationUnit.getAppIconURL());
            NSLog.i(TAG, "success: "+notificationUnit.getResult());
            
            ForwardScheduler.getInstance().pushSchedulerModen(11, notificationUnit);
        	break;            
            
        case 62:
            // Upper five bits carry the sender version, lower two bits the result
            int id = (data[1]&0xF8)>>3;
            int isSuccess = data[1]&0x03;
            // Example: data[1] = 0x29 gives version (0x28 >> 3) = 5 and result 1; bit 2 is dropped
            // by both masks.
            NSLog.i(TAG, "DataReceived BigDataSender version = " + id + " isSuccess " + isSuccess + " data[1] " + data[1]);
            
            ForwardScheduler.getInstance().onAckReceived(id, isSuccess);
            break;
                        
        default:
            break;
        }

    }
    
    private void parseHeader(byte firstByte, ModenNotiComponent modenComponent) {
        
        // Bit 7 is the frame type and bit 6 the message type, each reduced to 0 or 1.
        int frameType = (firstByte & 0x80) == 0 ? 0 : 1;
        modenComponent.setFrameType(frameType);

        int messageType = (firstByte & 0x40) == 0 ? 0 : 1;
        modenComponent.setMessageType(messageType);

        // The low six bits give ids from 0 to 63.
        int messageId = (firstByte & 0x3F);
        modenComponent.setMessageId((byte)messageId);
    }
    
    private boolean parseBool(byte[] data, int offset) {
        // Only the exact value 1 is true; any other value, including 2 or -1, is false.
        return (data[offset] == 1) ? true : false;
    }
    
    private int parseInt(byte[] data, int offset) {
        // Little-endian: bytes 01 02 00 00 give 1 + (2 << 8) = 513. A top byte of 0x80 or more
        // makes the result negative. The shifted bytes never overlap, so += acts like a bitwise
        // or.
        int val = 0;
        for (int i = 0; i < 4; i++) {
            val += (data[offset + i] & 0xFF) << (8 * i);
        }
        return val;
    }
    
    /**
     * Reads no consecutive four-byte integers; offset is a local copy, so the caller must advance
     * its own offset by 4 * no.
     */
    private int[] parseIntList(byte[] data, int offset, int no) {
        int[] intList = new int[no];
        for (int i = 0; i < no; i++) {
            intList[i] = parseInt(data, offset);
            offset += 4;
        }
        return intList;
    }
    
    private String parseString(byte[] data, int offset, int len) {
        String text = null;
        try {
            // An out-of-range offset or length throws here and is caught, so callers receive null
            // instead of an exception.
            text = new String(data, offset, len, "UTF-8");
        } catch (Exception e) {
            NSLog.e(TAG, "parseString() - error: " +e.toString());
            e.printStackTrace();            
        }
        return text;
    }
    
    /**
     * Fills the caller's array, which must hold at least no entries, and returns the bytes
     * consumed. Example: 02 'h' 'i' 01 'x' with no = 2 yields "hi" and "x" and returns 5.
     */
    private int parseStringList(byte[] data, int offset, int no, String[] strList) {
        int len;
        int lenParsed = offset;
        for (int i = 0; i < no; i++) {
            len = data[lenParsed++] & 0xFF;
            strList[i] = parseString(data, lenParsed, len);
            lenParsed += len;
        }
        return lenParsed - offset;
    }
    
    private void parseSyncAfterConnectPacket(byte[] data) {
        NSLog.i(TAG, "parseSyncAfterConnectPacket() - data len: "+data.length);

        // Cleared before parsing, so each sync packet replaces earlier state even when it carries
        // no parameters.
        unreadNotiSeqNoList.clear();
        clearAllDone = false;
        
        int offset = 2;
        
        //No of params
        int noOfSyncParams = data[1];
        // Turns the signed byte into an unsigned count, so 0xFF read as -1 becomes 255.
        if (noOfSyncParams < 0) {
            noOfSyncParams += 256;
        }
        
        try {
            NSLog.i(TAG, "parseSyncAfterConnectPacket() - no of params: "+noOfSyncParams);

            byte typeByte;

            // Stops after the declared number of type-value entries or at the end of the data,
            // whichever comes first.
            while ((noOfSyncParams > 0) && offset < data.length) {
                typeByte = data[offset++];
                noOfSyncParams--;
                
                // An unknown type consumes only its type byte, so the byte that follows is read as
                // the next type.
                switch (typeByte) {
                case 1:
                    clearAllDone = parseBool(data, offset);
                    offset += 1;
                    break;
                case 2:
                    int noOfList = data[offset++];
                    if (noOfList < 0) {
                        noOfList += 256;
                    }
                    if (noOfList > 0) {
                        // Example: type 2, count 2, then eight bytes adds two sequence numbers and
                        // moves the offset by 1 + 8.
                        int[] tempNotiIdList = parseIntList(data, offset, noOfList);
                        for (int notiId : tempNotiIdList) {
                            unreadNotiSeqNoList.add(notiId);
                        }
                    }
                    offset += (4 * noOfList);
                    break;
                default:
                    NSLog.e(TAG, "parseSyncAfterConnectPacket() - SyncAfterConnectParameters_UNKNOWN");
                    break;
                }                
            }
            NSLog.i(TAG, "clearAllDone: "+clearAllDone);
            NSLog.i(TAG, "unreadNotiSeqNoList size: "+unreadNotiSeqNoList.size());
            StringBuffer sb = new StringBuffer("");
            Iterator<Integer> iterator = unreadNotiSeqNoList.iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next()+"   ");
            }
            NSLog.i(TAG, "unreadNotiSeqNoList: "+sb.toString());   
           
            // Reached only if parsing finished without an exception; after an exception the flag
            // is left unchanged, though the list may already be partly filled.
            ForwardScheduler.getInstance().connectDataSyncDone = true;            
            
        } catch (Exception e) {
            NSLog.e(TAG, "parseSyncAfterConnectPacket() - error: " +e.toString());
            e.printStackTrace();
        }        
    }
    
    private void parseCapabilityPacket(byte[] data) {
        
        NSLog.i(TAG, "parseCapabilityPacket() - data len: "+data.length);
        
        NotiCapabilities notiCapabilities = new NotiCapabilities();
        
        int offset = 2;
        
        // Byte 1 holds the parameter count; each parameter then takes exactly two bytes, an id and
        // a value.
        byte deviceCapLen = data[1];
        int paramsParsed = 0;
        byte param, value;
        
        while ((offset < data.length) && (paramsParsed < deviceCapLen)) {
            param = data[offset++];
            value = data[offset++];
            paramsParsed++;

            NSLog.i(TAG, "param("+paramsParsed+") - "+NotiPacketConstants.CapabilityParameters.toString(param)+": "+value);
            
            // Type 0 stores a boolean that is true only for value 1, and type 1 stores the raw
            // byte; other types are skipped, but their two bytes are still consumed.
            switch (NotiPacketConstants.CapabilityParameters.getCapabilityType(param)) {
            case 0:
                notiCapabilities.setCapabilityBool(param, value == 1);
                break;
                
            case 1:
                notiCapabilities.setCapabilityByte(param, value);
                break;

            default:
                break;
            }            
        }
        
        // Stored even if the data ended before the declared count was reached.
        NotificationData.getInstance().setNotiCapabilities(notiCapabilities);
        ForwardScheduler.getInstance().capabilityHandshakeDone = true;
        // Dereferences the service set by setNotiSapService; if it was never set, the handler's
        // catch logs the resulting exception.
        mNotiSapService.onCapabilitiesReceived();
        
    }
        
    /**
     * Returns the number of value bytes consumed after the parameter id byte. An unknown id
     * consumes none, so the byte that follows is read as the next parameter id.
     */
    private int parseParamValue(byte param, byte[] data, int offset, NotificationUnit notificationUnit) {
        int offsetToParse = offset;
        int len;
        
        switch (param) {

        case 1:
            // Despite the local's name, this value is stored as the sequence number.
            int appId = parseInt(data, offsetToParse);
            NSLog.i(TAG, "seqNo: "+appId);
            notificationUnit.setSequenceNumber(appId);
            offsetToParse += 4;
            break;
        case 6:

            len = data[offsetToParse++];
            if (len < 0) {
                len += 256;
            }
            String strAppId = parseString(data, offsetToParse, len);
            NSLog.i(TAG, "appId: "+strAppId);
            // The app id travels as decimal text: 03 '1' '2' '3' gives 123 and advances 4 bytes. A
            // non-numeric or null string makes parseInt throw, and the handler's catch logs it.
            notificationUnit.setAppId(Integer.parseInt(strAppId));
            offsetToParse += len;
            break;
        case 9:
            
            len = data[offsetToParse++];
            if (len < 0) {
                len += 256;
            }
            // Cases 9 and 10 share the same length-prefixed layout and differ only in the setter
            // used.
            String imageURL = parseString(data, offsetToParse, len);
            NSLog.i(TAG, "imageURL: "+imageURL);
            notificationUnit.setAppIconURL(imageURL);
            offsetToParse += len;
            break;
        case 10:
            
            len = data[offsetToParse++];
            if (len < 0) {
                len += 256;
            }
            String quickResponse = parseString(data, offsetToParse, len);
            NSLog.privateInfo(TAG, "quickReply: "+quickResponse, "quickReply: private content");
            notificationUnit.setQuickResponse(quickResponse);
            offsetToParse += len;            
            break;
            
        case 11:
            // A single signed byte, with no length prefix.
            byte result = data[offsetToParse++];
            NSLog.i(TAG, "result: "+result);
            notificationUnit.setResult(result);
            break;
            
        default:                
            break;
        }
        
        return offsetToParse - offset;
    }
    
    private int parseParam(byte[] data, int offset, NotificationUnit notificationUnit) {
        int offsetToParse = offset;
        byte param;

        // Reads the one-byte parameter id; the returned size counts this byte plus the value, so
        // an id of 1 followed by four bytes returns 5.
        param = data[offsetToParse++];

        NSLog.i(TAG, "parseParam() - param to parse: "+param+" - "+NotiPacketConstants.CommonParams.toString(param));
        
        offsetToParse += parseParamValue(param, data, offsetToParse, notificationUnit);
        
        return offsetToParse - offset;
    }
    
    // Parses noOfParam parameters starting at offset
    private NotificationUnit parsePacketToNotiUtit(byte[] data, int offset, int noOfParam) {
        NotificationUnit notificationUnit = new NotificationUnit();

        int payloadOffset = offset;
        
        // No of params
        int paramsParsed = 0;

        // The caller supplies the count, and each parameter advances payloadOffset by its full
        // encoded size, so parameters are packed back to back.
        while (paramsParsed < noOfParam) {
            payloadOffset += parseParam(data, payloadOffset, notificationUnit);
            paramsParsed++;
        }

        return notificationUnit;
    }
    
    // Only single frame packets are parsed; the parameter count is in data[1]
    private NotificationUnit parsePacketToNotiUtit(byte[] data,
            ModenNotiComponent modenComponent) {
        
        NotificationUnit notificationUnit = null;
        // Frame type 0 returns null without reading any parameters.
        if (modenComponent.getFrameType() == 1) {
            notificationUnit = new NotificationUnit();
            int payloadOffset = 2;

            // No of params
            int noOfParams = data[1] < 0 ? data[1] + 256 : data[1];
            int paramsParsed = 0;

            while (paramsParsed < noOfParams) {
                payloadOffset += parseParam(data, payloadOffset, notificationUnit);
                paramsParsed++;
            }
        }

        return notificationUnit;
    }
    
}
