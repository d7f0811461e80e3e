/*
 * Sends and receives byte payloads over Samsung Accessory SDK channels, splitting payloads above
 * 65527 bytes into numbered fragments and rebuilding them on receipt. send and secureSend frame
 * each chunk and post it as a Message to one lazily created Handler. That Handler makes the SDK
 * call on the constructor's looper or the main looper, so sending is asynchronous and in posting
 * order. onReceive reads the header, hands whole payloads as strings to the ConnectionListener and
 * keeps partial sequences in per-channel buffers until the last fragment arrives. Connection loss
 * is broadcast and reported to the ConnectionLostListener, and close drops the listeners and the
 * handler.
 */
package app.connection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.account3.SafeLog;
import app.broadcast.BroadcastSender;
import app.dump.HmLog;
import app.notification5.AgentConnector;
import app.resources3.DataSyncManager;

import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SapSocket extends SASocket {
    /*
     * Payloads larger than MAX_BUFFER_SIZE bytes are split into fragments.
     * Every chunk handed to the Accessory SDK is preceded by a two-byte
     * FragmentFlag header describing whether it is a fragment, whether it is
     * the last one and its index. The receiver uses this header to rebuild
     * the original data.
     */

    private static final int MAX_BUFFER_SIZE = 65527;

    /**
     * Slice limit used by the split loops and by onReceive's size check; it equals
     * MAX_BUFFER_SIZE, so a sender and a receiver of this class agree on it.
     */
    private final int maxChunkSize = MAX_BUFFER_SIZE;

    /**
     * Log tag for every log call here, including those inside FragmentFlag.
     */
    private static final String TAG = "b";

    /**
     * Receives every delivered payload; while it is null (before it is set and after close)
     * received data is logged and dropped.
     */
    private ConnectionListener connectionListener;
    /**
     * Told about service connection loss; close clears it.
     */
    private ConnectionLostListener connectionLostListener;

    /**
     * close resets isConnected and isConnecting, and toString reports both.
     */
    public boolean isConnected = false;
    public boolean isConnecting = false;
    public boolean isClosing = false;

    private boolean initialized = false;

    /**
     * Stays -1 until setConnectType2 is called; it is only stored and reported.
     */
    private int connectType = -1;
    /**
     * Passed with every received payload and with each connection-loss notice; it is null until
     * setDeviceAddress is called.
     */
    private String deviceAddress = null;

    public String deviceName;
    public String deviceId;
    public String deviceModel;

    private int pendingState = 0;

    /**
     * Looper for the send Handler; it is null after the no-argument constructor, and getHandler
     * then falls back to the main looper.
     */
    private Looper looper;

    /**
     * Scratch copy of the current channel's reassembly buffer during one onReceive call;
     * fragmentBuffers below is the lasting store.
     */
    ByteArrayOutputStream fragmentBuffer = null;
    /**
     * Running byte count of the current sequence, with header bytes included; one field serves
     * every channel, and it is only logged.
     */
    int receivedBytes = 0;

    /**
     * Scratch copy of the next index the current channel accepts; 1 means that a new sequence must
     * begin.
     */
    private int expectedFragmentIndex = 1;

    // The buffer and expected index of each channel's sequence, so that sequences on two
    // channels don't mix.
    private final SparseArray<ByteArrayOutputStream> fragmentBuffers = new SparseArray<>();
    /**
     * A channel with no entry reads as index 1.
     */
    private final SparseIntArray expectedFragmentIndexes = new SparseIntArray();

    /*
     * File Transfer
     */

    private List<TransferListener> transferListeners = null;

    /**
     * Counts the delayed secureSend retries for the current payload; each secureSend call resets
     * it, and sendChunked stops at 10.
     */
    private int retryCount = 0;
    /**
     * close and onServiceConnectionLost set it to null.
     */
    private SAFileTransfer ft = null;

    /*
     * Byte Transfer
     */

    private Handler mHandlerByteThread = null;

    /**
     * Message what codes that tell the handler which SDK call to make: plain send or secureSend.
     */
    private int SEND_BYTE = 100;
    private int SECURE_SEND_BYTE = 200;

    /**
     * Bundle keys under which each posted Message carries its channel id and its framed chunk.
     */
    private String KEY_CHANNELID = "channel";
    private String KEY_BYTEARRAY = "data";

    /**
     * Names the socket after this class's simple name; looper stays null, so the SDK sends run on
     * the main looper.
     */
    public SapSocket() {
        super(SapSocket.class.getSimpleName());

    	SafeLog.logDebug(TAG, "initialize mByteSendThread");
    }

    /**
     * The SDK send calls then run on this looper's thread instead of on the caller's thread.
     */
    public SapSocket(Looper lopper) {
    	this();

        SafeLog.logDebug(TAG, "initialize mByteSendThread with looper looper : " + lopper);

        looper = lopper;
    }

    public void setDeviceAddress(String deviceAddresss) {
    	SafeLog.logDebug(TAG, "setDeviceBTAddress()::mDeviceBTAddress = "+deviceAddresss);
        deviceAddress = deviceAddresss;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setConnectType2(int connectType) {
    	SafeLog.logDebug(TAG, "setConnectType()::mConnectType = " + connectType);
        this.connectType = connectType;
    }

    public int getConnectType2() {
    	SafeLog.logDebug(TAG, "getConnectType()::mConnectType = " + connectType);
        return this.connectType;
    }

    /**
     * A new listener takes effect from the next received payload; passing null makes onReceive log
     * and drop data.
     */
    public void setConnectionListener(ConnectionListener listener) {
        SafeLog.logVerbose(TAG, "ConnectionEventListener");
        this.connectionListener = listener;
    }

    public void setConnectionLostListener(ConnectionLostListener listener) {
        this.connectionLostListener = listener;
        SafeLog.logVerbose(TAG, "ServiceConnectionLost registered");
    }

    /**
     * Closes the SDK socket first, then clears local state so that no listener is called from this
     * object afterwards. Messages already queued keep their reference to the old handler and still
     * run; only later sends get a new handler.
     */
    @Override
    public void close() {
        SafeLog.logDebug(TAG, "close");

        super.close();
        isConnected = false;
        isConnecting = false;

        connectionListener = null;
        connectionLostListener = null;

        if (transferListeners != null) {
            transferListeners.clear();
            transferListeners = null;
        }

        ft = null;

        if (mHandlerByteThread != null) {
            mHandlerByteThread = null;
        }
    }

    /**
     * Returns the single send Handler and creates it on first use. The looper argument matters
     * only at creation; later calls reuse the existing handler whatever looper they pass.
     */
    private Handler getHandler(Looper looperP) {
        SafeLog.logDebug(TAG, "SAP:: getHandlerByteThread. looper : " + looperP);

        if (mHandlerByteThread == null) {
            SafeLog.logDebug(TAG, "SAP:: getHandlerByteThread. mHandlerByteThread is null.");

            // With no looper given, SDK sends run on the main (UI) thread.
            mHandlerByteThread = new Handler(looperP != null ? looperP : Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Each message carries one framed chunk in its Bundle; the what code alone
                    // picks send or secureSend, and any other code is ignored.
                    if (msg.what == SEND_BYTE) {
                        SafeLog.logDebug(TAG, "handleMessage: msg=" + SEND_BYTE);

                        int i = msg.getData().getInt(KEY_CHANNELID);
                        byte[] array = msg.getData().getByteArray(KEY_BYTEARRAY);
                        try {
                            // SapSocket.super.send calls SASocket's send directly; calling
                            // this.send would add a second header and fragment the already framed
                            // chunk again.
                            SapSocket.super.send(i, array);
                        } catch (Exception e2) {
                            String socketMsg = e2.getMessage();
                            SafeLog.logError(TAG, "Exception " + socketMsg);
                            // A closed-socket error makes a new AgentConnector establish a
                            // connection, but the failed chunk is not posted again; other
                            // exceptions are only logged.
                            if (socketMsg != null && socketMsg.contains("Socket already closed")) {
                                (new AgentConnector()).establish();
                            }
                            e2.printStackTrace();
                        }
                    } else if (msg.what == SECURE_SEND_BYTE) {
                        SafeLog.logDebug(TAG, "handleMessage: msg=" + SECURE_SEND_BYTE);

                        int i = msg.getData().getInt(KEY_CHANNELID);
                        byte[] array = msg.getData().getByteArray(KEY_BYTEARRAY);

                        try {
                            // The same framing bypass as above, through the SDK's secureSend.
                            SapSocket.super.secureSend(i, array);
                        } catch (Exception e) {
                            String socketMsg = e.getMessage();
                            SafeLog.logError(TAG, "Exception " + socketMsg);
                            if (socketMsg != null && socketMsg.contains("Socket already closed")) {
                                (new AgentConnector()).establish();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        return mHandlerByteThread;
    }

    /**
     * Frames data and posts the chunks to the handler, so it returns before anything goes out;
     * null or empty data is ignored. synchronized keeps two callers' fragment sequences from
     * interleaving in the queue. The catch covers failures while framing or posting, and errors
     * from the SDK call itself are handled in the handler.
     */
    @Override
    public synchronized void send(int channelID, byte[] data) {
        if(data == null || data.length == 0){
            return;
        }

        int dataSize = data.length;
        int remaining = dataSize;
        int offset = 0;

        SafeLog.logDebug(TAG, "SAP::send :: channelId = " + channelID);
        SafeLog.logInfo(TAG, "SAP:: Data size: " + dataSize + " MAX Buffer Size: " + MAX_BUFFER_SIZE);

        try {
            // Example: 150000 bytes go as three fragments with indexes 1, 2 and 3, carrying 65527,
            // 65527 and 18946 payload bytes, and the third is marked last.
            if (dataSize > MAX_BUFFER_SIZE) {
                SafeLog.logInfo(TAG, "Send in Multiple chunks...");

                // Reused for every fragment; each message gets its own trimmed copy through
                // Arrays.copyOf, so overwriting this buffer for the next fragment cannot alter
                // chunks already posted.
                byte[] finalBuffer = new byte[MAX_BUFFER_SIZE + 2];

                FragmentFlag fragmentFlag = null;

                int currentFragIndex = 1;
                while(true) {
                    // Each fragment starts as not last; only the one whose remaining bytes fit in
                    // a chunk gets the last flag, and that flag ends the loop.
                    fragmentFlag = new FragmentFlag(true, false, currentFragIndex++);

                    remaining = dataSize - offset;
                    int actualSize = (remaining > maxChunkSize ? maxChunkSize : remaining);

                    SafeLog.logInfo(TAG, "remaining: " + remaining);

                    if (remaining <= maxChunkSize) {
                        // For Last Fragment
                        SafeLog.logInfo(TAG, "Last Fragment...");
                        fragmentFlag.isLast = true;

                    }

                    // Null means the index passed 16383, the most that the 14 index bits can
                    // carry, i.e. payloads above 16383 × 65527 = 1,073,528,841 bytes. The method
                    // then returns with the earlier fragments already posted and no last fragment
                    // sent.
                    byte[] header = fragmentFlag.getHeaderBytes();
                    if (header == null) {
                        SafeLog.logInfo(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                        return;
                    }
                    finalBuffer[0] = header[0];
                    finalBuffer[1] = header[1];

                    // The payload goes after the two header bytes; actualSize is at most 65527,
                    // which fits the 65529-byte buffer.
                    System.arraycopy(data, offset, finalBuffer, 2, actualSize);
                    offset += actualSize;

                    SafeLog.logInfo(TAG, "Send Fragment: " + fragmentFlag.index + " isLast: " + fragmentFlag.isLast + " Chunk Size: " + actualSize);

                    // Message.obtain binds the message to the handler, so sendToTarget queues it
                    // on that handler's looper in posting order.
                    Message msg = Message.obtain(getHandler(looper), SEND_BYTE);

                    Bundle bun = new Bundle();

                    bun.putInt(KEY_CHANNELID, channelID);
                    // Trimming the copy to actualSize + 2 keeps the last fragment free of stale
                    // bytes from the previous one.
                    bun.putByteArray(KEY_BYTEARRAY, Arrays.copyOf(finalBuffer, actualSize + 2)); // data

                    msg.setData(bun);
                    msg.sendToTarget();

                    SafeLog.logInfo(TAG, "Send Fragment - Complete");

                    if (fragmentFlag.isLast) {
                        break;
                    }
                }
                SafeLog.logInfo(TAG, "Multi-Chunk data transfer Success...");
            } else {

                SafeLog.logInfo(TAG, "Send in Single chunk...");

                // payload plus two header bytes
                byte[] finalBuffer = new byte[data.length + 2];

                // Two zero bytes leave the fragment bit clear, and onReceive reads that as a whole
                // payload in one chunk.
                finalBuffer[0] = 0;
                finalBuffer[1] = 0;
                System.arraycopy(data, 0, finalBuffer, offset + 2, data.length);

                Message msg = Message.obtain(getHandler(looper), SEND_BYTE);

                Bundle bun = new Bundle();
                bun.putInt(KEY_CHANNELID, channelID);
                bun.putByteArray(KEY_BYTEARRAY, finalBuffer); // data

                msg.setData(bun);
                msg.sendToTarget();
            }
        } catch (Exception e) {

            HmLog.logInfo(TAG, "CM::Multi-Chunk data transfer Failed..." + e.getMessage());

            e.printStackTrace();

            // The retry rebuilds the whole sequence from offset 0, starting again at index 1.
            // Fragments posted before the failure stay queued, and the receiver starts a new
            // buffer when it sees index 1 again.
            try{
                // retry once from the beginning
                offset = 0;
                if(dataSize > MAX_BUFFER_SIZE){
                    SafeLog.logInfo(TAG, "Send in Multiple chunks...");

                    byte[] finalBuffer = new byte[MAX_BUFFER_SIZE + 2];

                    FragmentFlag fragmentFlag = null;

                    int currentFragIndex = 1;
                    while(true){
                        fragmentFlag = new FragmentFlag(true, false,
                                currentFragIndex++);

                        remaining = dataSize - offset;
                        int actualSize = (remaining > maxChunkSize ? maxChunkSize: remaining);

                        SafeLog.logInfo(TAG, "remaining: "+remaining);

                        if(remaining <= maxChunkSize){
                            //For Last Fragment
                            SafeLog.logInfo(TAG, "Last Fragment...");
                            fragmentFlag.isLast = true;

                        }

                        byte[] header = fragmentFlag.getHeaderBytes();
                        if(header == null){
                            SafeLog.logInfo(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                            return;
                        }
                        finalBuffer[0] = header[0];
                        finalBuffer[1] = header[1];

                        System.arraycopy(data, offset, finalBuffer, 2, actualSize);

                        SafeLog.logInfo(TAG, "Send Fragment: "+fragmentFlag.index +" isLast: "+fragmentFlag.isLast+" Chunk Size: "+actualSize);

                        Message msg = Message.obtain(getHandler(looper), SEND_BYTE);

                        Bundle bun = new Bundle();
                        bun.putInt(KEY_CHANNELID, channelID);
                        bun.putByteArray(KEY_BYTEARRAY, Arrays.copyOf(finalBuffer, actualSize + 2));	//data

                        msg.setData(bun);
                        msg.sendToTarget();
                        offset += actualSize;

                        SafeLog.logInfo(TAG, "Send Fragment - Complete");

                        if(fragmentFlag.isLast){
                            break;
                        }
                    }
                }else{

                    SafeLog.logInfo(TAG, "Send in Single chunk...");

                    // payload plus two header bytes
                    byte[] finalBuffer = new byte[data.length + 2];

                    finalBuffer[0] = 0;
                    finalBuffer[1] = 0;
                    System.arraycopy(data, 0, finalBuffer, offset + 2, data.length);

                    Message msg = Message.obtain(getHandler(looper), SEND_BYTE);


                    Bundle bun = new Bundle();
                    bun.putInt(KEY_CHANNELID, channelID);
                    bun.putByteArray(KEY_BYTEARRAY, finalBuffer);	//data

                    msg.setData(bun);
                    msg.sendToTarget();
                }
            } catch (Exception e1) {

                HmLog.logInfo(TAG, "CM::Multi-Chunk data transfer Failed(2nd)..." + e1.getMessage());

                e1.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void secureSend(int channelID, byte[] data) {
        if(data == null || data.length == 0){
            return;
        }

        // Each new payload gets a fresh budget of ten retries.
        retryCount = 0;

        int dataSize = data.length;
        int remaining = dataSize;
        int offset = 0;

        SafeLog.logDebug(TAG, "SAP::secureSend :: channelId = " + channelID);
        SafeLog.logInfo(TAG, "SAP:: Data size: " + dataSize + " MAX Buffer Size: " + MAX_BUFFER_SIZE);

        try {
            if (dataSize > MAX_BUFFER_SIZE) {
                SafeLog.logInfo(TAG, "secureSend in Multiple chunks...");

                byte[] finalBuffer = new byte[MAX_BUFFER_SIZE + 2];

                FragmentFlag fragmentFlag = null;

                int currentFragIndex = 1;
                while (true) {
                    fragmentFlag = new FragmentFlag(true, false,
                            currentFragIndex++);

                    remaining = dataSize - offset;
                    int actualSize = (remaining > maxChunkSize ? maxChunkSize
                            : remaining);

                    SafeLog.logInfo(TAG, "remaining: " + remaining);

                    if (remaining <= maxChunkSize) {
                        // For Last Fragment
                        SafeLog.logInfo(TAG, "Last Fragment...");
                        fragmentFlag.isLast = true;

                    }

                    byte[] header = fragmentFlag.getHeaderBytes();
                    if (header == null) {
                        SafeLog.logInfo(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                        return;
                    }
                    finalBuffer[0] = header[0];
                    finalBuffer[1] = header[1];

                    System.arraycopy(data, offset, finalBuffer, 2, actualSize);
                    offset += actualSize;

                    SafeLog.logInfo(TAG, "secureSend Fragment: " + fragmentFlag.index + " isLast: " + fragmentFlag.isLast + " Chunk Size: " + actualSize);

                    Message msg = Message.obtain(getHandler(looper), SECURE_SEND_BYTE);

                    Bundle bun = new Bundle();

                    bun.putInt(KEY_CHANNELID, channelID);
                    bun.putByteArray(KEY_BYTEARRAY, Arrays.copyOf(finalBuffer, actualSize + 2)); // data

                    msg.setData(bun);
                    msg.sendToTarget();

                    SafeLog.logInfo(TAG, "secureSend Fragment - Complete");

                    if (fragmentFlag.isLast){
                        break;

                    }

                }

            } else {
                SafeLog.logInfo(TAG, "secureSend in Single chunk...");

                // payload plus two header bytes
                byte[] finalBuffer = new byte[data.length + 2];

                finalBuffer[0] = 0;
                finalBuffer[1] = 0;
                System.arraycopy(data, 0, finalBuffer, offset + 2, data.length);

                Message msg = Message.obtain(getHandler(looper), SECURE_SEND_BYTE);

                Bundle bun = new Bundle();
                bun.putInt(KEY_CHANNELID, channelID);
                bun.putByteArray(KEY_BYTEARRAY, finalBuffer); // data

                msg.setData(bun);
                msg.sendToTarget();
                return;
            }
        } catch (Exception e) {
            HmLog.logInfo(TAG, "CM::Multi-Chunk data transfer Failed("+retryCount+")..." + e.getMessage());
            e.printStackTrace();
            // sendChunked runs while this method still holds the object's lock, so each 300 ms
            // wait also delays other send and secureSend calls on this socket.
            sendChunked(channelID, data);
        }

        SafeLog.logInfo(TAG, "Multi-Chunk data transfer Success...");
    }

    // Resends data over secureSend after a short delay, retrying up to 10 times.
    private void sendChunked(int channelID, byte[] data) {
        // The first retry sets the count to 1, and a failure at 10 stops the recursion, so a
        // payload gets at most 10 retries after the first attempt, with about 3 seconds of waiting
        // in all.
        retryCount++;

        int dataSize = data.length;
        int remaining = dataSize;
        int offset = 0;

        try {
            // The wait runs on the caller's thread, not on the handler's.
            Thread.sleep(300);

            if (dataSize > MAX_BUFFER_SIZE) {
                SafeLog.logInfo(TAG, "secureSend in Multiple chunks...");

                byte[] finalBuffer = new byte[MAX_BUFFER_SIZE + 2];

                FragmentFlag fragmentFlag = null;

                int currentFragIndex = 1;
                while (true) {
                    fragmentFlag = new FragmentFlag(true, false,
                            currentFragIndex++);

                    remaining = dataSize - offset;
                    int actualSize = (remaining > maxChunkSize ? maxChunkSize
                            : remaining);

                    SafeLog.logInfo(TAG, "remaining: " + remaining);

                    if (remaining <= maxChunkSize) {
                        // For Last Fragment
                        SafeLog.logInfo(TAG, "Last Fragment...");
                        fragmentFlag.isLast = true;

                    }

                    byte[] header = fragmentFlag.getHeaderBytes();
                    if (header == null) {
                        SafeLog.logInfo(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                        return;
                    }
                    finalBuffer[0] = header[0];
                    finalBuffer[1] = header[1];

                    System.arraycopy(data, offset, finalBuffer, 2, actualSize);
                    offset += actualSize;

                    SafeLog.logInfo(TAG, "secureSend Fragment: " + fragmentFlag.index + " isLast: " + fragmentFlag.isLast + " Chunk Size: " + actualSize);

                    Message msg = Message.obtain(getHandler(looper), SECURE_SEND_BYTE);

                    Bundle bun = new Bundle();

                    bun.putInt(KEY_CHANNELID, channelID);
                    bun.putByteArray(KEY_BYTEARRAY, Arrays.copyOf(finalBuffer, actualSize + 2)); // data

                    msg.setData(bun);
                    msg.sendToTarget();

                    SafeLog.logInfo(TAG, "secureSend Fragment - Complete");

                    if (fragmentFlag.isLast)
                        break;

                }

            } else {
                SafeLog.logInfo(TAG, "secureSend in Single chunk...");

                // payload plus two header bytes
                byte[] finalBuffer = new byte[data.length + 2];

                finalBuffer[0] = 0;
                finalBuffer[1] = 0;
                System.arraycopy(data, 0, finalBuffer, offset + 2, data.length);

                Message msg = Message.obtain(getHandler(looper), SECURE_SEND_BYTE);

                Bundle bun = new Bundle();
                bun.putInt(KEY_CHANNELID, channelID);
                bun.putByteArray(KEY_BYTEARRAY, finalBuffer); // data

                msg.setData(bun);
                msg.sendToTarget();
            }
        } catch (Exception e) {
            HmLog.logInfo(TAG, "CM::Multi-Chunk data transfer Failed("+retryCount+")..." + e.getMessage());
            e.printStackTrace();

            if (retryCount < 10) {
                sendChunked(channelID, data);
            }

            return;
        }
    }

    @Override
    public void onReceive(int channelId, byte[] data) {
        SafeLog.logInfo(TAG, "SAP::onReceive  Arg: channID = "+ channelId);

        if (data == null || data.length < 2) {
            SafeLog.logInfo(TAG, "SAP::onReceive chunk without header, ignored");
            return;
        }

        byte[] header = new byte[2];

        header[0] = data[0];
        header[1] = data[1];

        // A new FragmentFlag reads as not fragmented until parseHeader sees the fragment bit, so a
        // header of two zero bytes leaves isFragment false.
        FragmentFlag flag = new FragmentFlag();
        flag.parseHeader(header);

        if (!flag.isFragment) {
            SafeLog.logInfo(TAG, "Single Chunk. It is not fragmented...");

            if (connectionListener != null) {
                try {

                    // Uses its own buffer, so fragments still being assembled in fragmentBuffer
                    // are kept.
                    ByteArrayOutputStream single = new ByteArrayOutputStream();
                    single.write(data, 2, data.length - 2);

                    // ByteArrayOutputStream.toString decodes with the platform default charset, so
                    // the listener gets text in that encoding.
                    connectionListener.onDataReceived(channelId, single.toString(), getDeviceAddress());

                    single.close();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Closing a ByteArrayOutputStream has no effect, so this leaves any partial
                    // sequence intact.
                    if (fragmentBuffer != null) {
                        try {
                            fragmentBuffer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                SafeLog.logInfo(TAG, "No Data Listener defined...");
            }

            return;
        }

        // Loads this channel's state into the scratch fields; a channel with no entry accepts only
        // a first fragment.
        fragmentBuffer = fragmentBuffers.get(channelId);
        expectedFragmentIndex = expectedFragmentIndexes.get(channelId, 1);

        // Index 1 is always accepted and restarts the sequence; any other index must equal the
        // expected one. Example: after fragments 1 and 2 the expected index is 3, so an arriving 5
        // drops the buffered bytes and clears the channel, and only a new index 1 is accepted
        // after that. Oversized chunks are dropped the same way.
        if (data.length - 2 > maxChunkSize
                || (flag.index != 1 && flag.index != expectedFragmentIndex)) {
            SafeLog.logInfo(TAG, "Unexpected Fragment Index: " + flag.index + " Size: " + (data.length - 2) + ", dropping buffered data");
            fragmentBuffer = null;
            receivedBytes = 0;
            expectedFragmentIndex = 1;
            fragmentBuffers.remove(channelId);
            expectedFragmentIndexes.delete(channelId);
            return;
        }

        // Index 1 discards whatever this channel had buffered, so a resent sequence replaces a
        // partial one.
        if (fragmentBuffer == null || flag.index == 1) {
            System.out.println("Initialize the Buffer to hold Fragment Data...");
            fragmentBuffer = new ByteArrayOutputStream();
            fragmentBuffers.put(channelId, fragmentBuffer);
            receivedBytes = 0;
        }

        expectedFragmentIndex = flag.index + 1;
        expectedFragmentIndexes.put(channelId, expectedFragmentIndex);

        receivedBytes += data.length;

        try {
            SafeLog.logInfo(TAG, "Fragmented Data...Index: "+flag.index +" isLast: "+flag.isLast+" Size: "+(data.length-2));

            // Only the last fragment triggers delivery; the whole payload then goes to the
            // listener as one String.
            if (flag.isLast) {
                SafeLog.logInfo(TAG, "This is Last Fragment");

                fragmentBuffer.write(data, 2, data.length - 2);
                fragmentBuffer.flush();

                if (connectionListener != null) {

                    connectionListener.onDataReceived(channelId, fragmentBuffer.toString(), getDeviceAddress());

                } else {
                    SafeLog.logInfo(TAG, "No Data Listener defined...");
                }

                // Clearing this channel's entries means its next sequence must start at index 1.
                fragmentBuffer.close();
                fragmentBuffer = null;
                expectedFragmentIndex = 1;
                fragmentBuffers.remove(channelId);
                expectedFragmentIndexes.delete(channelId);
                SafeLog.logInfo(TAG, "This is Last Fragment");
                SafeLog.logInfo(TAG, "Total Data size: " + receivedBytes);

            } else {
                fragmentBuffer.write(data, 2, data.length - 2);
                fragmentBuffer.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // After the last fragment fragmentBuffer is null here; otherwise close has no effect
            // on a ByteArrayOutputStream, and the buffer stays usable for the next fragment.
            if (fragmentBuffer != null) {
                try {
                    fragmentBuffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(int channelId, String error, int errorCode) {
        SafeLog.logInfo(TAG, "onError  Arg: channID = " + channelId + ", error = "
                + error + ", errorcode = " + errorCode);
    }

    @Override
    protected void onServiceConnectionLost(int errorCode) {
        SafeLog.logInfo(TAG, "SAP::onServiceConnectionLost errorcode = "+ errorCode + ", uniqueID = "+ getConnectedPeerAgent().getAccessory().getAccessoryId());

        Intent receiveIntent = new Intent("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState");
        receiveIntent.putExtra("GMState", "-1002");
        BroadcastSender.send(DataSyncManager.getContext(), receiveIntent);

        if(connectionLostListener != null){
            connectionLostListener.onConnectionLost(errorCode, getDeviceAddress());
        }

        if(ft != null)
            ft = null;
    }

    /**
     * Two-byte chunk header: bit 0 is the fragment flag, bit 1 the last flag,
     * the remaining bits hold the fragment index.
     */
    public static class FragmentFlag {

        /**
         * These defaults stay in place when parseHeader meets a header without the fragment bit.
         */
        public boolean isFragment = false;
        public boolean isLast = true;
        public int index = 0;

        public FragmentFlag() {

        }

        /**
         * The senders call this with isFragment true and an index counting up from 1.
         */
        public FragmentFlag(boolean isFragment, boolean isLast, int index) {
            this.isFragment = isFragment;
            this.isLast = isLast;
            this.index = index;
        }

        /**
         * Encodes the fields into two bytes, low byte first: bit 0 is the fragment bit (always
         * set), bit 1 is last, and bits 2 to 15 hold the index. Example: index 3 and last gives (1
         * << 1) | 1 | (3 << 2) = 15, i.e. bytes 0x0F and 0x00. Returns null for an index below 1
         * or above 16383.
         */
        public byte[] getHeaderBytes() {

            byte[] header = new byte[2];

            if(!isFragment){
                header[0] = 0;
                header[1] = 0;
            }

            if (index <= 0){
                SafeLog.logInfo(TAG, "Invalid Fragment Index (Fragment Index should be > 0)..." + index);
                return null;
            }

            // 2^14 - 1 = 16383 is the largest index that fits in the 14 bits left after the two
            // flag bits.
            if (index > (Math.pow(2, 14)-1)){
                SafeLog.logInfo(TAG, "Max fragment reached. It can support Max: "+ Math.pow(2, 15)+" fragments or (32768 * 64 * 1024) bytes");
                return null;
            }

            int headerInt = (isLast ? 1 : 0);

            headerInt = headerInt << 1;
            // the fragment bit is always set in an encoded header
            headerInt = headerInt | 1;

            headerInt = headerInt | (index & 0xFFFF) << 2;

            // The low byte comes first, and parseHeader reads the bytes in the same order.
            header[0] = (byte) (headerInt & 0xFF);
            header[1] = (byte) ((headerInt >> 8) & 0xFF);

            return header;
        }

        /**
         * Reverses getHeaderBytes: rebuilds the 16-bit value low byte first, shifts out the two
         * flag bits to get the index, and reads the flags from the first byte. Example: bytes 0x0F
         * and 0x00 give 15, then index 15 >> 2 = 3 with the last bit set. Without the fragment bit
         * it returns at once and leaves the fields unchanged.
         */
        public void parseHeader(byte[] headerBuffer) {
            int result = 0x0000;

            // Frag bit is at index 0
            int fragBit = 1 & headerBuffer[0];

            if (fragBit == 0) {
                // Not a fragmented packet.
                return;
            } else {
                // Masking with 0xff stops Java's signed bytes from sign-extending when a byte is
                // 0x80 or higher.
                result = headerBuffer[1] & 0xff;
                result = result << 8;
                result = result | (headerBuffer[0] & 0xff);
            }

            // Drop the two flag bits to get the index.
            result = result >> 2;

            // The isLast flag is bit 1 of the first byte.
            int islastFlag = headerBuffer[0] & 2;

            islastFlag = islastFlag >> 1;

            this.isLast = (islastFlag == 1 ? true: false);

            int fragFlag = headerBuffer[0] & 1;

            this.isFragment = (fragFlag == 1 ? true: false);

            this.index = result;

        }

        @Override
        public String toString() {
            return "FragmentFlag [isFragment=" + isFragment + ", isLast="
                    + isLast + ", index=" + index + "]";
        }

    }

    /**
     * Receives each complete payload, decoded to a String, with the channel it arrived on and the
     * address set by setDeviceAddress.
     */
    public interface ConnectionListener {
        void onDataReceived(int channelID, String data, String deviceAddress);
    }

    /**
     * Forwards SAFileTransfer events to every registered TransferListener; while no list is set,
     * events are only logged.
     */
    private SAFileTransfer.EventListener transferCallback = new SAFileTransfer.EventListener() {

        @Override
        public void onCancelAllCompleted(int errorCode) {
            SafeLog.logDebug(TAG, "onCancelAllCompleted() " + errorCode);

        }

        @Override
        public void onProgressChanged(int transactionId, int progress) {
            SafeLog.logDebug(TAG, "SAP::progress received : " + progress + " for transaction : " + transactionId);

            if (transferListeners != null) {
                for (TransferListener listener : transferListeners) {
                    listener.onProgressChanged(transactionId, progress);
                }
            }
        }

        @Override
        public void onTransferCompleted(int transactionId, String path, int error) {

            SafeLog.logDebug(TAG, "SAP::onTransferComplete tr id : " + transactionId + " file name : " + path + " error : " + error);

            String errorString = "";
            // Turns the numeric error into a name for onTransferFailed; a code not listed becomes
            // ERROR_UNKNOWN.
            switch (error) {
                case 1:
                    errorString = "ERROR_CHANNEL_IO";
                    break;

                case 3:
                    errorString = "ERROR_COMMAND_DROPPED";
                    break;

                case 2:
                    errorString = "ERROR_FILE_IO";
                    break;

                case 0:
                    errorString = "ERROR_NONE";
                    break;

                case 8:
                    errorString = "ERROR_PEER_AGENT_BUSY";
                    break;

                case 4:
                    errorString = "ERROR_PEER_AGENT_NO_RESPONSE";
                    break;

                case 9:
                    errorString = "ERROR_PEER_AGENT_REJECTED";
                    break;

                case 5:
                    errorString = "ERROR_CONNECTION_LOST";
                    break;

                case -1:
                    errorString = "ERROR_REQUEST_NOT_QUEUED";
                    break;

                case 11:
                    errorString = "ERROR_SPACE_NOT_AVAILABLE";
                    break;

                default:
                    errorString = "ERROR_UNKNOWN";
                    break;

            }

            if (transferListeners != null) {
                SafeLog.logDebug(TAG, "SAP::error = " + errorString);

                for (TransferListener listner : transferListeners) {
                    // Error 0 counts as success and is reported with request type "receive"; every
                    // other code, unknown ones included, goes to onTransferFailed with its name.
                    if (error == 0) {
                        listner.onTransferCompleted2("receive", transactionId, path, error);
                    } else {
                        listner.onTransferFailed(transactionId, errorString);
                    }
                }
            } else {

                SafeLog.logDebug(TAG, "mFileTransfer is null");
            }
        }

        @Override
        public void onTransferRequested(int transactionId, String fileName) {

            SafeLog.logDebug(TAG, "onTransferRequested() " + fileName);

            if (transferListeners != null) {
                for (TransferListener listner : transferListeners) {
                    listner.onTransferRequested2(transactionId, fileName);
                }
            }
        }
    };

    private SAPeerAgent peerAgent = null;

    /**
     * Sums up the connection flags, address, name and connect type for logs; building it also logs
     * through getConnectType2.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[-- HMSAPSASocket --] ");
        sb.append("isConnected : ").append(isConnected);
        sb.append(" isConnecting : ").append(isConnecting);
        sb.append(" address : ").append(getDeviceAddress());
        sb.append(" DeviceName : ").append(deviceName);
        sb.append(" connectType : ").append(getConnectType2());

        return sb.toString();
    }

    // Notified when the service connection is lost
    public interface ConnectionLostListener {

        void onConnectionLost(int errorCode, String deviceAddress);
    }

    /**
     * File transfer callbacks relayed from transferCallback: incoming requests, completion,
     * failure with an error name, and progress.
     */
    public interface TransferListener {

        void onTransferRequested2(int transactionId, String fileName);

        void onTransferCompleted2(String requestType, int transcationId, String fileName, int error);

        void onTransferFailed(int transactionId, String error);

        void onProgressChanged(int transactionId, int progress);
    }
}
