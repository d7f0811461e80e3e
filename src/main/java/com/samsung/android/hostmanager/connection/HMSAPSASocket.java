/*
 * Lets payloads of any size travel over SAP packets capped at MAX_SAP_BUFFER_SIZE bytes. send and
 * secureSend put a two-byte FragmentHeader in front of each packet, split larger payloads into
 * indexed fragments, and post every packet to a Handler on mLooper, which then calls the
 * base-class send methods. onReceive reads the same header. It hands unfragmented payloads
 * straight to the SAPDataReader as a String and collects fragments in a buffer for each channel
 * until the last one arrives. The socket also passes SAFileTransfer events to the registered
 * FileTransfer listeners, starts file sends, and reports connection loss through a broadcast and
 * the SAPSocketListener.
 */
package com.samsung.android.hostmanager.connection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import app.resources3.DataSyncManager;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.service.HMSAPProviderService;
import com.samsung.android.hostmanager.service.SAPBinder;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides framing and file transfer, it holds connection data that callers set: connect type,
 * device address, names and flags. Several of these are public fields with no accessors.
 */
public class HMSAPSASocket extends SASocket {
    private static final String TAG = "HMSAPSASocket";
    private Looper mLooper;
    /**
     * Stays -1 until setConnectType is called; nothing in this class interprets the value.
     */
    private int mConnectType = -1;
    public boolean isInitialedGear = false;
    private String mDeviceBTAddress = null;

    // Fragmentation Changes
    // Maximum payload size per SAP packet. The 2 bytes in front of the payload
    // are used for the fragment header.
    private final int MAX_SAP_BUFFER_SIZE = 65527;
    // Highest fragment index that the fragment header can carry.
    private static final int MAX_FRAGMENT_COUNT = (1 << 14) - 1;
    /**
     * Only stored and returned by setRealState and getRealState; nothing in this class interprets
     * it.
     */
    private int mRealState = 0;

    // Class to hold Fragment Header...
    public static class FragmentHeader {
        /**
         * The defaults describe an unfragmented packet. parseFragmentHeader leaves them unchanged
         * when bit 0 of the first byte is clear.
         */
        public boolean isFragment = false; // true or false to indicate if this
                                           // packet is belong to a fragment...
        public boolean isLast = true; // true or false to indicate if this
                                      // fragment packet is last packet from
                                      // Framework...
        public int index = 0; // Fragment Index...
        public static final int SIZE = 2; // It should be always 2 bytes for
                                          // given Fragment Header...

        public FragmentHeader() {

        }

        public FragmentHeader(boolean isFragment, boolean isLast, int index) {
            this.isFragment = isFragment;
            this.isLast = isLast;
            this.index = index;
        }

        // Generate Final Fragmenter Header to wrap up the Data...
        public byte[] generateFragmentHeader() {

            byte[] fragHeader = new byte[2];
            // Two zero bytes are the non-fragment header. The single-chunk send paths write those
            // two zeros themselves and never call this method, because the index check below
            // returns null for index 0.
            if (!isFragment) {
                fragHeader[0] = 0;
                fragHeader[1] = 0;
            }

            int bFrame = 0;
            // Fragment indexes start at 1; the senders number fragments 1, 2, 3 and so on.
            if (index <= 0) {
                Log.i(TAG, "Invalid Fragment Index (Fragment Index should be > 0)..." + index);
                return null;
            }

            // The index must fit in 14 bits, so at most 16383, the same limit as
            // MAX_FRAGMENT_COUNT, because two of the 16 header bits carry the flags.
            if (index > Math.pow(2, 14) - 1) {
                Log.i(TAG, "Max fragment reached. It can support Max: " + Math.pow(2, 15)
                        + " fragments or (32768 * 64 * 1024) bytes");
                return null;
            }

            // bFrame starts at 0, so the shift changes nothing and this step only loads the index.
            bFrame = (bFrame << 16) | (index & 0xffff);

            // After the shifts, bit 0 is the fragment flag, bit 1 the last flag and bits 2 to 15
            // the index. Example: index 3, last goes 3, 6, 7, 14, 15, giving bytes 0x0F, 0x00.
            // Index 1, not last goes 1, 2, 4, 5, giving bytes 0x05, 0x00.
            bFrame = bFrame << 1;
            // If it is a last fragment. one more left shift so it will LSB will
            // have 1...
            if (isLast) {
                bFrame = bFrame | 1;
            }
            bFrame = bFrame << 1;

            // Set the LSB to indicate it is a fragment
            bFrame = bFrame | 1;

            // Low byte first; parseFragmentHeader rebuilds the value in the same order.
            fragHeader[0] = (byte) (bFrame & 0xff);
            fragHeader[1] = (byte) ((bFrame >> 8) & 0xff);

            return fragHeader;

        }

        /**
         * Decodes the layout written by generateFragmentHeader into this object's fields and needs
         * at least two bytes. When bit 0 is clear it returns at once and the fields keep their
         * earlier values.
         */
        public void parseFragmentHeader(byte[] fragHearder) {

            if ((fragHearder[0] & 1) == 0) {
                return;
            }

            // Example: bytes 0x0F, 0x00 give 15, and 15 >> 2 is index 3. Bit 1 is set, so isLast
            // becomes true.
            int bFrame = (fragHearder[1] & 0xff) << 8 | fragHearder[0] & 0xff;
            bFrame = bFrame >> 2;

            int LSBValue = fragHearder[0] & 2;
            LSBValue = LSBValue >> 1;
            isLast = (LSBValue == 1);

            // Always true at this point, because the early return has already handled a clear bit
            // 0.
            isFragment = ((fragHearder[0] & 1) == 1);

            index = bFrame;

        }

        @Override
        public String toString() {
            return "FragmentFlag [isFragment=" + isFragment + ", isLast=" + isLast + ", index=" + index + "]";
        }

    }

    public int getConnectType() {
        Log.d(TAG, "getConnectType()::mConnectType = " + mConnectType);
        return mConnectType;
    }

    public void setConnectType(int connectType) {
        Log.d(TAG, "setConnectType()::mConnectType = " + connectType);
        this.mConnectType = connectType;
    }

    /**
     * This stored address goes to both the data reader and the connection-lost listener.
     */
    public String getDeviceBTAddress() {
        return mDeviceBTAddress;
    }

    public void setDeviceBTAddress(String deviceBTAddress) {
        Log.d(TAG, "setDeviceBTAddress()::mDeviceBTAddress = " + deviceBTAddress);
        this.mDeviceBTAddress = deviceBTAddress;
    }

    public boolean isSendingUserInfo() {
        Log.d(TAG, "isSendingUserInfo()::isSendingUserInfo = " + isSendingUserInfo);
        return isSendingUserInfo;
    }

    public void setSendingUserInfo(boolean isSendingUserInfo) {
        Log.d(TAG, "isSendingUserInfo()::isSendingUserInfo = " + isSendingUserInfo);
        this.isSendingUserInfo = isSendingUserInfo;
    }

    /**
     * Only stored here; nothing else in this class reads it.
     */
    public int getRealState() {
        Log.d(TAG, "getRealState()::RealState = " + mRealState);
        return mRealState;
    }

    public void setRealState(int state) {
        Log.d(TAG, "setRealState()::RealState = " + mRealState);
        this.mRealState = state;
    }

    public boolean isConnected = false; // true if a connection is established
    public boolean isConnecting = false; // true if connect() is not returned

    /**
     * Read and written only through its accessors; no other code in this class uses it.
     */
    private boolean isSendingUserInfo = false;

    /**
     * Names kept for callers; only mDeviceName appears in toString.
     */
    public String mDeviceSimpleName;
    public String mDeviceName;
    public String mDeviceAliasName;

    // Receives the data arriving on this socket.
    private SAPDataReader mDataReader;

    // Handler used to execute operations on the background thread
    private Handler mHandlerByteThread = null;

    /**
     * Message codes that tell the handler whether to pass a framed packet to the base send or to
     * the base secureSend.
     */
    private int SEND_DATA = 100;
    private int SECURE_SEND_DATA = 200;
    /**
     * Bundle keys under which each posted packet carries its channel id and its framed bytes.
     */
    private String KEY_CHANNEL = "channel";
    private String KEY_DATA = "data";

    /**
     * The reassembly buffer of the channel onReceive is working on, taken from mFragmentBuffers.
     * It is set to null once a message is delivered or discarded.
     */
    ByteArrayOutputStream out = null;

    // Reassembly buffers by channel id, so that messages fragmented on two channels don't mix.
    private final SparseArray<ByteArrayOutputStream> mFragmentBuffers = new SparseArray<>();

    /**
     * Counts raw packet bytes, headers included, for the message being reassembled, and is logged
     * when the last fragment arrives. Example: a 150000-byte payload arrives as packets of 65529,
     * 65529 and 18948 bytes, so the count ends at 150006.
     */
    int mDataReceiveCount = 0;

    /**
     * 
     * *****************************Callback Interface
     * Implementations*************************************
     */

    public interface SAPDataReader {
        /**
         * Receives each complete message with headers removed and decoded as a String, along with
         * its channel and the stored device address.
         */
        public void onDataAvailable(final int channelId, final String data, String deviceBTAddress);
    }

    public interface SAPSocketListener {
        /**
         * Called from onServiceConnectionLost with the error code and the stored device address.
         */
        public void onConnectionLost(final int errorcode, String deviceBTAddress);
    }

    /**
     * *****************************File Transfer Callback
     * Methods*************************************
     */
    private List<FileTransfer> mFileTransfer = null;
    /**
     * Set by setServiceConnectionInd and cleared by close; when it is null, connection loss is
     * only broadcast.
     */
    private SAPSocketListener mServiceConnection;

    /**
     * Counts secureSend retries. secureSend resets it to 0 and secureSendAgain raises it once per
     * attempt, which is how the recursion stops after ten.
     */
    private int number_of_send = 0;

    /**
     * Retries the whole payload after a 300 ms pause, using the same framing as secureSend and
     * posting packets as SECURE_SEND_DATA. On failure it calls itself until number_of_send reaches
     * 10, so up to ten retries follow the first attempt. Each retry starts again at byte 0, so
     * fragments posted before a failure are posted again.
     */
    private void secureSendAgain(int channelId, byte[] data) {

        number_of_send++;
        int dataSize = data.length;

        try {
            // The sleep blocks the calling thread, and that thread still holds the secureSend
            // lock, so other sends on this socket wait as well.
            Thread.sleep(300);
            if (dataSize <= MAX_SAP_BUFFER_SIZE) {
                // Success for single Chunk transfer
                Log.i(TAG, "secureSend in Single chunk...");
                byte[] sendData = new byte[data.length + 2];
                sendData[0] = 0;
                sendData[1] = 0;
                System.arraycopy(data, 0, sendData, 2, data.length);

                Message msg = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, sendData);
                msg.setData(bundle);
                msg.sendToTarget();
                return;
            }

            Log.i(TAG, "secureSend in Multiple chunks...");
            int fragIndex = 1;
            byte[] sendData = new byte[MAX_SAP_BUFFER_SIZE + 2]; // Maximum
                                                                 // buffer + Sap
                                                                 // Header...
            FragmentHeader fragFlag = null;
            int bytesSent = 0;

            do {
                // Generate You fragHearder Bytes...
                fragFlag = new FragmentHeader(true, false, fragIndex++);
                int remaining = dataSize - bytesSent;
                Log.i(TAG, "remaining: " + remaining);
                if (remaining <= MAX_SAP_BUFFER_SIZE) {
                    Log.i(TAG, "Last Fragment...");
                    fragFlag.isLast = true;
                } else {
                    remaining = MAX_SAP_BUFFER_SIZE;
                }

                // Generate Fragment Header and Attach to data buffer...
                byte[] header = fragFlag.generateFragmentHeader();
                if (header == null) {
                    Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                    // An invalid header ends this loop without an error, matching the early return
                    // in secureSend.
                    break;
                } else {
                    sendData[0] = header[0];
                    sendData[1] = header[1];
                }

                // Copy Byte to outbuffer at offset 2 because fragment header
                // will be at offset 0
                System.arraycopy(data, bytesSent, sendData, 2, remaining);
                bytesSent += remaining;

                // Now Send Data which along with Fragment Header. Because,
                // original application is not
                // aware of fragmentation...Fragmentation is required to be
                // handled by some middleware
                // and it should be transparant to the application...
                Log.i(TAG, "secureSend Fragment: " + fragFlag.index + " isLast: " + fragFlag.isLast + " Chunk Size: "
                        + remaining);
                Message msg = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, Arrays.copyOf(sendData, remaining + 2));
                msg.setData(bundle);
                msg.sendToTarget();
                Log.i(TAG, "secureSend Fragment - Complete");

            } while (!fragFlag.isLast);

        } catch (Exception e) {
            com.samsung.android.hostmanager.log.Log.i(TAG,
                    "CM::Multi-Chunk data transfer Failed(" + number_of_send + ")..." + e.getMessage());
            e.printStackTrace();

            if (number_of_send < 10) {
                secureSendAgain(channelId, data);
            } else {
                // Goes past 10 only when the last retry also failed.
                number_of_send++;
            }
        }

        return;
    }

    /**
     * Names the base socket after this class; the looper still has to be given through setLooper
     * before the first send.
     */
    public HMSAPSASocket() {
        super(HMSAPSASocket.class.getSimpleName());
        Log.d(TAG, "initialize mByteSendThread");
    }

    /**
     * Keeps the looper whose thread will run the handler that performs the actual base-class
     * sends.
     */
    public HMSAPSASocket(Looper looper) {
        this();
        Log.d(TAG, "initialize mByteSendThread with looper" + " looper : " + looper);
        mLooper = looper;
    }

    /**
     * Affects only a handler not yet built; an existing mHandlerByteThread keeps its looper until
     * close clears it.
     */
    public void setLooper(Looper looper) {
        mLooper = looper;
    }

    /**
     * Frames the data and posts packets to the handler thread, so it returns before any bytes are
     * written. Failures of the base secureSend on that thread are only logged there and never
     * reach this caller. Because it is synchronized, two calls cannot mix their fragments on the
     * queue. Null or empty data sends nothing.
     */
    @Override
    public synchronized void secureSend(final int channelId, final byte[] data) throws IOException {

        if (data == null || data.length == 0)
            return;

        // Starts a fresh retry count for this payload.
        number_of_send = 0;
        int dataSize = data.length;
        Log.d(TAG, "SAP::secureSend :: channelId = " + channelId);
        Log.i(TAG, "SAP:: Data size: " + dataSize + " MAX Buffer Size: " + MAX_SAP_BUFFER_SIZE);

        try {
            // The payload fits in one packet, and the two zero bytes tell onReceive it is not
            // fragmented. Example: 100 bytes become a 102-byte packet.
            if (dataSize <= MAX_SAP_BUFFER_SIZE) {
                // Success for single Chunk transfer
                Log.i(TAG, "secureSend in Single chunk...");
                byte[] sendData = new byte[data.length + 2];
                sendData[0] = 0;
                sendData[1] = 0;
                System.arraycopy(data, 0, sendData, 2, data.length);

                Message msg = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, sendData);
                msg.setData(bundle);
                msg.sendToTarget();

                return;
            }

            Log.i(TAG, "secureSend in Multiple chunks...");
            int fragIndex = 1;
            // This scratch buffer is reused for every fragment. Arrays.copyOf below gives each
            // message its own array, so later fragments don't overwrite earlier ones still waiting
            // in the queue.
            byte[] sendData = new byte[MAX_SAP_BUFFER_SIZE + 2]; // Maximum
                                                                 // buffer + Sap
                                                                 // Header...
            FragmentHeader fragFlag = null;
            int bytesSent = 0;

            do {
                // Generate You fragHearder Bytes...
                fragFlag = new FragmentHeader(true, false, fragIndex++);
                int remaining = dataSize - bytesSent;
                Log.i(TAG, "remaining: " + remaining);
                if (remaining <= MAX_SAP_BUFFER_SIZE) {
                    Log.i(TAG, "Last Fragment...");
                    fragFlag.isLast = true;
                } else {
                    // Caps this fragment at one full packet payload.
                    remaining = MAX_SAP_BUFFER_SIZE;
                }

                // Generate Fragment Header and Attach to data buffer...
                byte[] header = fragFlag.generateFragmentHeader();
                if (header == null) {
                    Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                    // Reached when a payload needs more than 16383 fragments; the fragments before
                    // this point have already been posted.
                    return;
                } else {
                    sendData[0] = header[0];
                    sendData[1] = header[1];
                }

                // Copy Byte to outbuffer at offset 2 because fragment header
                // will be at offset 0
                System.arraycopy(data, bytesSent, sendData, 2, remaining);
                bytesSent += remaining;

                // Now Send Data which along with Fragment Header. Because,
                // original application is not
                // aware of fragmentation...Fragmentation is required to be
                // handled by some middleware
                // and it should be transparant to the application...
                Log.i(TAG, "secureSend Fragment: " + fragFlag.index + " isLast: " + fragFlag.isLast + " Chunk Size: "
                        + remaining);
                Message msg = Message.obtain(getHandlerByteThread(mLooper), SECURE_SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, Arrays.copyOf(sendData, remaining + 2));
                msg.setData(bundle);
                msg.sendToTarget();
                Log.i(TAG, "secureSend Fragment - Complete");

            } while (!fragFlag.isLast);

        } catch (Exception e) {
            com.samsung.android.hostmanager.log.Log.i(TAG,
                    "CM::Multi-Chunk data transfer Failed(" + number_of_send + ")..." + e.getMessage());
            e.printStackTrace();

            // secureSendAgain performs every retry. number_of_send is above 10 only when all ten
            // retries failed, and only then does the caller get an IOException.
            secureSendAgain(channelId, data);
            if (number_of_send > 10) {
                throw new IOException("Multi-Chunk data transfer Failed", e);
            }
        }
        Log.i(TAG, "Multi-Chunk data transfer Success...");
        return;
    }

    /**
     * Same framing as secureSend, but posted as SEND_DATA. It is synchronized, so the fragments of
     * one message stay together on the handler queue.
     */
    @Override
    public synchronized void send(final int channelId, final byte[] data) {

        // Unlike secureSend, this has no pause, no retry count and no exception for the caller.
        if (data == null || data.length == 0)
            return;

        int dataSize = data.length;
        Log.d(TAG, "SAP::send :: channelId = " + channelId);
        Log.i(TAG, "SAP:: Data size: " + dataSize + " MAX Buffer Size: " + MAX_SAP_BUFFER_SIZE);

        try {
            if (dataSize <= MAX_SAP_BUFFER_SIZE) {
                // Success for single Chunk transfer
                Log.i(TAG, "Send in Single chunk...");
                byte[] sendData = new byte[data.length + 2];
                sendData[0] = 0;
                sendData[1] = 0;
                System.arraycopy(data, 0, sendData, 2, data.length);

                Message msg = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, sendData);
                msg.setData(bundle);
                msg.sendToTarget();

                return;
            }

            Log.i(TAG, "Send in Multiple chunks...");

            int fragIndex = 1;
            byte[] sendData = new byte[MAX_SAP_BUFFER_SIZE + 2]; // Maximum
                                                                 // buffer + Sap
                                                                 // Header...
            FragmentHeader fragFlag = null;
            int bytesSent = 0;

            do {
                // Generate You fragHearder Bytes...
                fragFlag = new FragmentHeader(true, false, fragIndex++);
                int remaining = dataSize - bytesSent;
                Log.i(TAG, "remaining: " + remaining);
                if (remaining <= MAX_SAP_BUFFER_SIZE) {
                    Log.i(TAG, "Last Fragment...");
                    fragFlag.isLast = true;
                } else {
                    remaining = MAX_SAP_BUFFER_SIZE;
                }

                // Generate Fragment Header and Attach to data buffer...
                byte[] header = fragFlag.generateFragmentHeader();
                if (header == null) {
                    Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                    return;
                } else {
                    sendData[0] = header[0];
                    sendData[1] = header[1];
                }

                // Copy Byte to outbuffer at offset 2 because fragment header
                // will be at offset 0
                System.arraycopy(data, bytesSent, sendData, 2, remaining);
                bytesSent += remaining;

                // Now Send Data which along with Fragment Header. Because,
                // original application is not
                // aware of fragmentation...Fragmentation is required to be
                // handled by some middleware
                // and it should be transparant to the application...
                Log.i(TAG, "Send Fragment: " + fragFlag.index + " isLast: " + fragFlag.isLast + " Chunk Size: "
                        + remaining);

                Message msg = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_CHANNEL, channelId);
                bundle.putByteArray(KEY_DATA, Arrays.copyOf(sendData, remaining + 2));
                msg.setData(bundle);
                msg.sendToTarget();
                Log.i(TAG, "Send Fragment - Complete");

            } while (!fragFlag.isLast);

            Log.i(TAG, "Multi-Chunk data transfer Success...");
            return;

        } catch (Exception e) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "CM::Multi-Chunk data transfer Failed..." + e.getMessage());
            e.printStackTrace();

            // On failure the same framing runs once more from the start with no pause; a second
            // failure is only logged.
            try {
                if (dataSize <= MAX_SAP_BUFFER_SIZE) {
                    // Success for single Chunk transfer
                    Log.i(TAG, "Send in Single chunk...");
                    byte[] SendData = new byte[data.length + 2];
                    SendData[0] = 0;
                    SendData[1] = 0;
                    System.arraycopy(data, 0, SendData, 2, data.length);

                    Message msg = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_CHANNEL, channelId);
                    bundle.putByteArray(KEY_DATA, SendData);
                    msg.setData(bundle);
                    msg.sendToTarget();

                    return;
                }

                Log.i(TAG, "Send in Multiple chunks...");
                int fragIndex = 1;
                byte[] sendData = new byte[MAX_SAP_BUFFER_SIZE + 2]; // Maximum
                                                                     // buffer +
                                                                     // Sap
                                                                     // Header...
                FragmentHeader fragFlag = null;
                int bytesSent = 0;

                do {
                    // Generate You fragHearder Bytes...
                    fragFlag = new FragmentHeader(true, false, fragIndex++);
                    int remaining = dataSize - bytesSent;
                    Log.i(TAG, "remaining: " + remaining);
                    if (remaining <= MAX_SAP_BUFFER_SIZE) {
                        Log.i(TAG, "Last Fragment...");
                        fragFlag.isLast = true;
                    } else {
                        remaining = MAX_SAP_BUFFER_SIZE;
                    }

                    // Generate Fragment Header and Attach to data buffer...
                    byte[] header = fragFlag.generateFragmentHeader();
                    if (header == null) {
                        Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                        break;
                    } else {
                        sendData[0] = header[0];
                        sendData[1] = header[1];
                    }

                    // Copy Byte to outbuffer at offset 2 because fragment
                    // header will be at offset 0
                    System.arraycopy(data, bytesSent, sendData, 2, remaining);
                    bytesSent += remaining;

                    // Now Send Data which along with Fragment Header. Because,
                    // original application is not
                    // aware of fragmentation...Fragmentation is required to be
                    // handled by some middleware
                    // and it should be transparant to the application...
                    Log.i(TAG, "Send Fragment: " + fragFlag.index + " isLast: " + fragFlag.isLast + " Chunk Size: "
                            + remaining);
                    Message msg = Message.obtain(getHandlerByteThread(mLooper), SEND_DATA);
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_CHANNEL, channelId);
                    bundle.putByteArray(KEY_DATA, Arrays.copyOf(sendData, remaining + 2));
                    msg.setData(bundle);
                    msg.sendToTarget();
                    Log.i(TAG, "Send Fragment - Complete");

                } while (!fragFlag.isLast);

            } catch (Exception ex) {
                com.samsung.android.hostmanager.log.Log.i(TAG,
                        "CM::Multi-Chunk data transfer Failed(2nd)..." + ex.getMessage());
                ex.printStackTrace();
            }

        }

    }

    @Override
    public void onError(final int channelId, final String errorString, final int error) {
        // Only logs; the connection flags and the fragment buffers stay as they are.
        Log.i(TAG, "onError  Arg: channID = " + channelId + ", error = " + errorString
                + ", errorcode = " + error);
    }

    /**
     * Each channel has its own reassembly buffer, and fragments are appended in arrival order.
     * The index is parsed but never checked, so a lost or reordered fragment corrupts the result
     * without any error.
     */
    @Override
    public void onReceive(final int channelId, final byte[] data) {

        Log.i(TAG, "SAP::onReceive  Arg: channID = " + channelId);

        // Anything shorter than two bytes cannot hold a header and is dropped.
        if (data == null || data.length < FragmentHeader.SIZE) {
            Log.i(TAG, "Received data is shorter than the fragment header, ignored...");
            return;
        }

        byte[] header = {data[0], data[1]};
        FragmentHeader fragFlag = new FragmentHeader();
        // When bit 0 of the first byte is clear, the new FragmentHeader keeps its defaults, so
        // isFragment stays false.
        fragFlag.parseFragmentHeader(header);
        if(!fragFlag.isFragment) {
            Log.i(TAG, "Single Chunk. It is not fragmented...");
            
            if (mDataReader != null) {
                try {
                    // Uses its own buffer, so fragments still being reassembled in out are kept.
                    ByteArrayOutputStream single = new ByteArrayOutputStream();
                    single.write(data, 2, data.length-2);
                    // ByteArrayOutputStream.toString decodes with the platform default charset,
                    // and the reassembled path below does the same.
                    mDataReader.onDataAvailable(channelId, single.toString(), getDeviceBTAddress());
                    single.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }  finally {
                    // out is a ByteArrayOutputStream, whose close has no effect, so a partly
                    // reassembled message on another channel keeps its bytes.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.i(TAG, "No Data Listener defined...");
            }
            
            return;
        }
        
        // The first fragment of a message, or any fragment after a completed or discarded message,
        // starts a fresh buffer for its channel and a fresh count.
        out = mFragmentBuffers.get(channelId);
        if(out == null) {
            System.out.println("Initialize the Buffer to hold Fragment Data...");
            out = new ByteArrayOutputStream();
            mFragmentBuffers.put(channelId, out);
            mDataReceiveCount = 0;
        }

        // Rejects a message that would grow beyond MAX_FRAGMENT_COUNT full payloads, 16383 x 65527
        // = 1,073,528,841 bytes, computed in long. The whole buffered message is dropped, and the
        // next fragment on this channel starts a new one.
        if ((long) out.size() + (data.length - FragmentHeader.SIZE)
                > (long) MAX_FRAGMENT_COUNT * MAX_SAP_BUFFER_SIZE) {
            Log.i(TAG, "Fragmented data exceeds maximum size, discarding buffered fragments...");
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFragmentBuffers.remove(channelId);
            out = null;
            mDataReceiveCount = 0;
            return;
        }
        
        mDataReceiveCount += data.length;
        
        try {
            Log.i(TAG, "Fragmented Data...Index: " + fragFlag.index + " isLast: " + fragFlag.isLast  + " Size: " +  (data.length - 2));
            // Only the last fragment triggers delivery; earlier fragments are appended to the
            // channel buffer and wait.
            if(fragFlag.isLast) {
                Log.i(TAG, "This is Last Fragment");
                out.write(data, 2, data.length-2);
                out.flush();

                if (mDataReader != null) {
                    String rxData = out.toString();
                    mDataReader.onDataAvailable(channelId, rxData, getDeviceBTAddress());
                   
                } else {
                    Log.i(TAG, "No Data Listener defined...");
                }
                
                out.close();
                // Removing the buffer makes the next fragment on this channel start a new message.
                mFragmentBuffers.remove(channelId);
                out = null; //Close the Buffer...

                Log.i(TAG, "This is Last Fragment");
                Log.i(TAG, "Total Data size: " + mDataReceiveCount);

            } else {
                // Size of the Data Copied... WITHOUT HEADER...
                out.write(data, 2, data.length-2);
                out.flush(); 
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }  finally {
            // out is non-null here only when the buffer stays registered. Closing a
            // ByteArrayOutputStream keeps its bytes, so the next fragment can still append to it.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Replaces any earlier reader. close sets it back to null, and after that received messages
     * are only logged.
     */
    public void setDataReader(SAPDataReader dataReader) {
        Log.v(TAG, "ConnectionEventListener");
        mDataReader = dataReader;
    }

    public void setServiceConnectionInd(SAPSocketListener service) {
        mServiceConnection = service;
        Log.v(TAG, "ServiceConnectionLost registered");
    }

    /**
     * 
     * *****************************End Callback Interface
     * Implementations*************************************
     */
    private SAFileTransfer mSAFileTransfer = null;

    public void setWifiPeerAgent(SAPeerAgent wifiPeerAgent) {
        mWifiPeerAgent = wifiPeerAgent;
    }

    /**
     * Adds the listener to the list that mCallback notifies. Each call also replaces
     * mSAFileTransfer with a new instance bound to the given service.
     */
    public void setFileTransfer(HMSAPProviderService pc, FileTransfer fileTransfer) {
        Log.d(TAG, "setFileTransfer() ###");
        if (this.mFileTransfer == null)
            this.mFileTransfer = new ArrayList<FileTransfer>();
        this.mFileTransfer.add(fileTransfer);

        this.mSAFileTransfer = new SAFileTransfer(pc, mCallback);
    }

    /**
     * Sends to the peer agent of the current connection and returns the result of
     * SAFileTransfer.send, or -1 when no peer agent is connected. A new SAFileTransfer is made
     * from the given agent only if none exists yet.
     */
    public int sendFile(SAAgentV2 SAAgent, String file) {

        Log.d(TAG, "sendFile()");

        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: sendfile :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
        }

        SAPeerAgent mPeerAgent = this.getConnectedPeerAgent();

        Log.d(TAG, "SAP:: sendfile :: SAAgent = " + SAAgent);
        Log.d(TAG, "SAP:: sendfile :: mPeerAgent = " + mPeerAgent);
        Log.d(TAG, "SAP:: sendfile :: mSelectedFileName = " + file);

        if (mSAFileTransfer == null || mPeerAgent == null) {
            return -1;
        }

        Log.d(TAG, "SAP:: mSAFileTransfer.send");
        return mSAFileTransfer.send(mPeerAgent, file);
    }

    /**
     * Works like sendFile but targets the peer agent stored by setWifiPeerAgent, and returns -1
     * when none was set.
     */
    public int sendFileViaWifi(HMSAPProviderService pc, String file) {

        SAPeerAgent mPeerAgent = mWifiPeerAgent;

        Log.d(TAG, "sendFileViaWifi()");

        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: sendFileViaWifi :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(pc, mCallback);
        }

        Log.d(TAG, "SAP:: sendFileViaWifi :: SAAgent = " + pc);
        Log.d(TAG, "SAP:: sendFileViaWifi :: mPeerAgent = " + mPeerAgent);
        Log.d(TAG, "SAP:: sendFileViaWifi :: mSelectedFileName = " + file);

        if (mSAFileTransfer == null || mPeerAgent == null)
            return -1;

        Log.d(TAG, "SAP:: mSAFileTransfer.send");

        return mSAFileTransfer.send(mPeerAgent, file);

    }

    /**
     * The base close runs first. Then all listeners, the file-transfer objects and the handler are
     * dropped, so the next send builds a new handler from mLooper.
     */
    @Override
    public void close() {

        Log.d(TAG, "close");

        super.close();

        isConnected = false;
        isConnecting = false;
        mDataReader = null;
        mServiceConnection = null;
        if(mFileTransfer != null) {
            mFileTransfer.clear();
            mFileTransfer = null;
        }
        mSAFileTransfer = null;

        mHandlerByteThread = null;
    }

    @Override
    protected void onServiceConnectionLost(int errorcode) {

        // The accessory id is used only in the log line below.
        String uniqueID = getConnectedPeerAgent().getAccessory().getAccessoryId();
        Log.i(TAG, "SAP::onServiceConnectionLost errorcode = " + errorcode + ", uniqueID = " + uniqueID);

        Intent i = new Intent("com.samsung.android.gearOPlugin.WebViewUIControl.getGMState");
        // The state travels as a String extra, not as an int.
        i.putExtra("GMState", "" + -1002);

        BroadcastSender.sendBroadcast(DataSyncManager.getContext(),i);
        // The listener is notified only if one is registered. Dropping mSAFileTransfer afterwards
        // makes the next file call build a new one.
        if (mServiceConnection != null)
            mServiceConnection.onConnectionLost(errorcode, getDeviceBTAddress());
        if (mSAFileTransfer != null)
            mSAFileTransfer = null;

    }

    /**
     * Accepts transfer tid into destinationPath, creating the SAFileTransfer from the provider
     * service if none exists.
     */
    public void receiveFile(HMSAPProviderService pc, String destinationPath, int tid) {

        Log.d(TAG, "receiveFile");
        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: receiveFile :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(pc, mCallback);
        }
        mSAFileTransfer.receive(tid, destinationPath);
    }

    /**
     * Set only through setWifiPeerAgent and read only by sendFileViaWifi.
     */
    private SAPeerAgent mWifiPeerAgent = null;

    /**
     * Listener fed by mCallback. Every registered instance gets every event, whichever transfer it
     * concerns.
     */
    public interface FileTransfer {
        public void onFileRequested(int txId, String fileName);

        public void onFileTransferFailed(int txId, String errReason);

        public void onTransferComplete(String label, int txId, String fileName, int errorcode);

        public void onProgressChanged(int transactioId, int progress);
    }

    /**
     * Passes SAFileTransfer events to all listeners registered through setFileTransfer. Events
     * that arrive while the list is null, such as after close, are only logged or dropped.
     */
    private SAFileTransfer.EventListener mCallback = new SAFileTransfer.EventListener() {

        @Override
        public void onTransferRequested(int txId, String fileName) {
            Log.d(TAG, "onTransferRequested() " + fileName);
            if (mFileTransfer != null) {
                for (FileTransfer it : mFileTransfer) {
                    it.onFileRequested(txId, fileName);
                }
            }
        }

        @Override
        public void onCancelAllCompleted(int errorCode) {
            Log.d(TAG, "onCancelAllCompleted() " + errorCode);
        }

        @Override
        public void onProgressChanged(int transactionId, int progress) {
            Log.d(TAG, "SAP::progress received : " + progress + " for transaction : " + transactionId);

            if (mFileTransfer != null) {
                for (FileTransfer it : mFileTransfer) {
                    it.onProgressChanged(transactionId, progress);
                }
            }

        }

        @Override
        public void onTransferCompleted(int transactionId, String fileName, int error) {
            Log.d(TAG, "SAP::onTransferComplete tr id : " + transactionId + " file name : " + fileName + " error : "
                    + error);

            String errStr = null;
            // Maps the numeric error to a name that is used only in the failure callback and the
            // log; any unlisted code becomes ERROR_UNKNOWN.
            switch (error) {
            case 0:
                errStr = "ERROR_NONE";
                break;
            case 1:
                errStr = "ERROR_CHANNEL_IO";
                break;
            case 5:
                errStr = "ERROR_CONNECTION_LOST";
                break;
            case 2:
                errStr = "ERROR_FILE_IO";
                break;
            case 9:
                errStr = "ERROR_PEER_AGENT_REJECTED";
                break;
            case 4:
                errStr = "ERROR_PEER_AGENT_NO_RESPONSE";
                break;
            case 8:
                errStr = "ERROR_PEER_AGENT_BUSY";
                break;
            case 11:
                errStr = "ERROR_SPACE_NOT_AVAILABLE";
                break;
            case 3:
                errStr = "ERROR_COMMAND_DROPPED";
                break;
            case -1:
                errStr = "ERROR_REQUEST_NOT_QUEUED";
                break;
            default:
                errStr = "ERROR_UNKNOWN";
                break;
            }

            if (mFileTransfer != null) {
                Log.d(TAG, "SAP::error = " + errStr);
                for (FileTransfer it : mFileTransfer) {
                    // Success and failure go to different callbacks. The label is the fixed string
                    // "receive" whatever the direction of the transfer.
                    if (error == 0) {
                        it.onTransferComplete("receive", transactionId, fileName, error);
                    } else {
                        it.onFileTransferFailed(transactionId, errStr);
                    }
                }
            } else {
                Log.d(TAG, "mFileTransfer is null");
            }

        }

    };
    
    
    /**
     * Builds the handler once on the given looper. After that it returns the cached handler and
     * ignores the argument until close sets it to null. All packets therefore run on that looper's
     * thread, in the order they were posted.
     */
    private Handler getHandlerByteThread(Looper looper) {
        Log.d(TAG, "SAP:: getHandlerByteThread. looper : " + looper);
        if ( mHandlerByteThread == null) {
            Log.d(TAG, "SAP:: getHandlerByteThread. mHandlerByteThread is null.");
            mHandlerByteThread = new Handler(looper){

                @Override
                public void handleMessage(Message msg) {
                    
                    if (msg.what == SEND_DATA) {
                        Log.d(TAG, "handleMessage: msg=" + SEND_DATA);

                        int channel = msg.getData().getInt(KEY_CHANNEL);
                        byte[] data = msg.getData().getByteArray(KEY_DATA);
                    
                        try {
                            // super calls the SASocket send itself, not the overriding send above.
                            // Calling the override would frame the packet again and post it back
                            // to this handler without end.
                            HMSAPSASocket.super.send(channel, data);
                        } catch (Exception ex) {
                            String exStr = ex.getMessage();
                            Log.e(TAG, "Exception " + exStr);
                            if(exStr != null && exStr.contains("Socket already closed")) {
                                // Re-establish the connection when the socket is already closed.
                                new SAPBinder().establish();
                            }
                            ex.printStackTrace();
                        }
                    } else if (msg.what == SECURE_SEND_DATA) {
                        Log.d(TAG, "handleMessage: msg=" + SECURE_SEND_DATA);

                        int channel = msg.getData().getInt(KEY_CHANNEL);
                        byte[] data = msg.getData().getByteArray(KEY_DATA);

                        try {
                            // For the same reason, the base secureSend is called so that the
                            // framed packet is written as it is.
                            HMSAPSASocket.super.secureSend(channel, data);
                        } catch (Exception ex) {
                            String exStr = ex.getMessage();
                            Log.e(TAG, "Exception " + exStr);
                            if(exStr != null && exStr.contains("Socket already closed")) {
                                // Re-establish the connection when the socket is already closed.
                                new SAPBinder().establish();
                            }
                            ex.printStackTrace();
                        }
                    }
                }
            };
        }

        return mHandlerByteThread;
    }

    @Override
    public String toString() {
          // getConnectType is used here, so each call also writes a debug log line.
          return "[-- HMSAPSASocket --] isConnected : " + isConnected
              + " isConnecting : " + isConnecting
              + " address : " + getDeviceBTAddress()
              + " DeviceName : " + mDeviceName
              + " connectType : " + getConnectType();
    }

}
