/*
 * Runs one side of a framed byte-stream session over two file descriptors that arrive in a Parcel,
 * and hands the results to listeners that callers register. The constructor submits a
 * TransferThread to a single-thread executor; it prepares a Looper and builds a MessageHandler
 * that wraps the descriptors in data streams, and messages enqueued before that handler exists are
 * held and replayed. The handler's init step starts a ReadTask that parses incoming frames and
 * posts each decoded frame back through the same queue, so listener callbacks run on the looper
 * thread. Outgoing commands from sendMessage are framed by sendData. destroy() tears down the
 * looper, streams and executors once.
 */
package com.samsung.android.sdk.cynoza.privileged.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cynoza.BaseSessionManager;
import cynoza.ConnectivityDevice;
import cynoza.ConnectivityMessage;
import cynoza.HealthCapability;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SameParameterValue")
public class ClientSession implements Parcelable {
    /**
     * Rebuilds a session from a Parcel by reading fields in the order writeToParcel writes them;
     * each unparcel starts its own transfer thread.
     */
    public static final Creator<ClientSession> CREATOR = new Creator<ClientSession>() {
        @Override
        public ClientSession createFromParcel(Parcel parcel) {
            return new ClientSession(parcel);
        }

        @Override
        public ClientSession[] newArray(int size) {
            return new ClientSession[size];
        }
    };
    private static final String GROUP_TAG = "[CynoZa]";
    // maximum number of bytes written or read per chunk
    private static final int MAX_BUFFER_SIZE = 65535;
    /**
     * Every control string on the stream starts with this prefix: the start and finish markers,
     * TIME_OUT and SESSION CLOSED; ReadTask matches the whole prefixed string exactly.
     */
    private static final String WEARABLE_STRING_PREFIX = "[SAMSUNG_HEALTH_WEARABLE] ";
    private InputStream readStream;
    private OutputStream writeStream;
    private HealthCapability.DataListener capabilityListener = null;
    private ConnectivityDevice.RequestListener deviceListener = null;
    private BaseSessionManager.ConnectionListener sessionListener = null;
    private ConnectivityMessage.MessageListener messageListener = null;
    private ParcelFileDescriptor readSide;
    private ParcelFileDescriptor writeSide;
    private TransferThread transferThread = null;
    private String clientId;
    private String sessionId;
    /**
     * Stays -1 until the parceling constructor reads a value, and is written back out unchanged by
     * writeToParcel.
     */
    private int serverVersion = -1;
    private int clientVersion;
    /**
     * Set by destroy() and polled by ReadTask between frames; a read already blocked is ended by
     * closing its stream instead.
     */
    private boolean stopped = false;
    /**
     * initReceived and connectNotified together let notifyConnected() fire onConnected once, and
     * only after MSG_INIT has been handled.
     */
    private boolean initReceived = false;
    private boolean connectNotified = false;
    /**
     * Runs the TransferThread's run() as a plain Runnable, so the looper lives on this executor's
     * worker thread, not on a thread named by TransferThread's constructor.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because destroy() can be reached from the looper thread, the ReadTask thread or a
     * caller thread, and the check must see the latest value.
     */
    private volatile boolean destroyed = false;
    private String logPrefix;

    /**
     * Any failure while reading the Parcel is only logged; the transfer thread is still started,
     * and the handler constructor then refuses to build if a descriptor is null.
     */
    protected ClientSession(Parcel parcel) {
        try {
            readSide = parcel.readFileDescriptor();
            writeSide = parcel.readFileDescriptor();
            clientId = parcel.readString();
            clientVersion = parcel.readInt();
            serverVersion = parcel.readInt();
            // The session ID is not parceled, so a session restored from a Parcel gets a fresh ID
            // rather than the sender's.
            sessionId = ToolbarHost.createSessionId();
            logPrefix = "[CID : " + clientId + ", SID : " + sessionId + "] " + ClientSession.class.getSimpleName() + "(" + clientVersion + ") >> ";
            Log.d(GROUP_TAG, logPrefix + "readFromParcel(), [CynoZa] server version : " + serverVersion + ", client version : 139");
        } catch (Exception e) {
            Log.e(GROUP_TAG, logPrefix + "Exception : " + e.toString());
            e.printStackTrace();
        }
        // The field is assigned inside the call so that enqueue below has a target even if the
        // executor has not yet run the thread.
        executor.execute(transferThread = new TransferThread(this));
        Message message = new Message();
        message.what = TransferThread.MSG_INIT;
        // If the handler is not yet created, MSG_INIT waits in pendingMessages and is replayed
        // when the looper thread finishes setup.
        transferThread.enqueue(message);
    }

    /**
     * Reports the end of the session to the listener before tearing down, so the listener still
     * sees the current session ID.
     */
    private void sessionDisconnect() {
        Log.d(GROUP_TAG, logPrefix + "sessionDisconnect() client session, session ID : " + sessionId);
        BaseSessionManager.ConnectionListener listener = sessionListener;
        if (listener != null) {
            listener.onDisConnected(sessionId);
        } else {
            Log.e(GROUP_TAG, logPrefix + "sessionDisconnect(), session listener is null, session ID : " + sessionId);
        }
        destroy();
    }

    @Override
    public int describeContents() {
        // Tells the platform that the Parcel carries file descriptors, which the two pipe ends
        // require.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    public String getClientId() {
        return clientId;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Covers a listener registered after MSG_INIT ran with no listener: initReceived is then true
     * and connectNotified false, so onConnected fires here exactly once.
     */
    public void notifyConnected() {
        if (initReceived && !connectNotified) {
            connectNotified = true;
            sessionListener.onConnected(sessionId);
            Log.d(GROUP_TAG, logPrefix + "mNotiSessionListener is false, mSessionListener.onConnected()");
        }
    }

    /**
     * Idempotent through the destroyed flag, so the repeated calls that follow a failure (for
     * example the ReadTask catch after its stream is closed) return early.
     */
    public void destroy() {
        if (destroyed) {
            Log.d(GROUP_TAG, logPrefix + "onDestroy() client session, session ID : " + sessionId + " >>> destroyed");
            return;
        }
        Log.d(GROUP_TAG, logPrefix + "onDestroy() client session, session ID : " + sessionId);
        destroyed = true;
        stopped = true;

        try {
            if (transferThread != null) {
                try {
                    if (transferThread.looper != null) {
                        transferThread.looper.quit();
                        transferThread.looper = null;
                    }
                } catch (Exception e) {
                    Log.e(GROUP_TAG, transferThread.clientSession.logPrefix + "destroyLooper() exception 1 : " + e.toString());
                }

                // The handler's data streams are closed before its executor is interrupted, so a
                // ReadTask blocked in readUTF gets an exception and leaves its loop.
                MessageHandler messageHandler = transferThread.messageHandler;
                if (messageHandler != null) {
                    try {
                        DataOutputStream outputStream = messageHandler.outputStream;
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        Log.e(GROUP_TAG, transferThread.clientSession.logPrefix + "destroyLooper() exception 2 : " + e.toString());
                    }

                    try {
                        DataInputStream inputStream = (transferThread.messageHandler).inputStream;
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        Log.e(GROUP_TAG, transferThread.clientSession.logPrefix + "destroyLooper() exception 3 : " + e.toString());
                    }

                    try {
                        transferThread.messageHandler.executor.shutdownNow();
                    } catch (Exception e) {
                        Log.e(GROUP_TAG, transferThread.clientSession.logPrefix + "destroyLooper() exception 4 : " + e.toString());
                    }
                    transferThread.messageHandler = null;
                }
            }
            // Stops the executor running the transfer thread; the looper was already told to quit
            // above.
            executor.shutdownNow();
        } catch (Exception e) {
            Log.e(GROUP_TAG, logPrefix + "onDestroy() exception 1, " + e.toString());
        }

        // These raw streams are the ones the data streams wrap; closing them again here covers a
        // handler that was never built.
        try {
            if (readStream != null) {
                readStream.close();
            }
        } catch (Exception e) {
            Log.e(GROUP_TAG, logPrefix + "onDestroy() exception 2, " + e.toString());
        }

        try {
            if (writeStream != null) {
                writeStream.close();
            }
        } catch (Exception e) {
            Log.e(GROUP_TAG, logPrefix + "onDestroy() exception 3, " + e.toString());
        }
    }

    /**
     * Commands MSG_UPDATE_TIMER, MSG_CAPABILITY_REQUEST_EX and MSG_MESSAGE_REQUEST, REQUEST_ONLY,
     * RESPONSE and ERROR expect a byte[] and are framed and sent to the peer; a message enqueued
     * while the handler is null, before setup or after destroy, lands in pendingMessages.
     */
    synchronized public void sendMessage(int command, byte[] data) {
        Message message = new Message();
        message.what = command;
        message.obj = data;
        transferThread.enqueue(message);
    }

    public void setCapabilityListener2(HealthCapability.DataListener capabilityListener) {
        Log.d(GROUP_TAG, logPrefix + "setCapabilityListener()");
        this.capabilityListener = capabilityListener;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        try {
            // Write order must match the parceling constructor: read descriptor, write descriptor,
            // client ID, client version, server version.
            parcel.writeFileDescriptor(readSide.getFileDescriptor());
            parcel.writeFileDescriptor(writeSide.getFileDescriptor());
            parcel.writeString(clientId);
            parcel.writeInt(clientVersion);
            parcel.writeInt(serverVersion);
            Log.d(GROUP_TAG, logPrefix + "writeToParcel");
        } catch (Exception e) {
            Log.e(GROUP_TAG, logPrefix + "Exception : " + e.toString());
            e.printStackTrace();
        }
    }

    public void setDeviceListener2(ConnectivityDevice.RequestListener deviceListener) {
        Log.d(GROUP_TAG, logPrefix + "setDeviceListener()");
        this.deviceListener = deviceListener;
    }

    public void setMessageListener2(ConnectivityMessage.MessageListener messageListener) {
        Log.d(GROUP_TAG, logPrefix + "setMessageListener()");
        this.messageListener = messageListener;
    }

    public void setSessionListener2(BaseSessionManager.ConnectionListener sessionListener) {
        Log.d(GROUP_TAG, logPrefix + "setSessionListener()");
        this.sessionListener = sessionListener;
    }

    /**
     * Owns the framed streams and dispatches by msg.what: some commands frame and send bytes, and
     * others deliver received data to the session's listeners.
     */
    private static final class MessageHandler extends Handler {
        private final WeakReference<ClientSession> sessionRef;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataInputStream inputStream;
        DataOutputStream outputStream;
        private ClientSession clientSession;

        /**
         * Reuses the session's raw streams if they already exist; otherwise it wraps each
         * descriptor in an auto-close stream, which closes the descriptor when the stream is
         * closed.
         */
        MessageHandler(ClientSession session, Looper looper) {
            super(looper);

            try {
                sessionRef = new WeakReference<>(session);
                clientSession = sessionRef.get();

                if (clientSession == null) {
                    throw new IllegalStateException("exception create client session. client session is null.");
                }
                InputStream readStream = null;
                OutputStream writeStream = null;
                if (clientSession.readSide == null) {
                    Log.e(GROUP_TAG, clientSession.logPrefix + "mReadSide is null");
                } else {
                    readStream = clientSession.readStream;
                    if (readStream == null) {
                        readStream = clientSession.readStream = new ParcelFileDescriptor.AutoCloseInputStream(clientSession.readSide);
                    }
                }

                if (readStream != null) {
                    // The write side is only opened once a read stream exists, so a missing read
                    // descriptor leaves both null and fails below.
                    if (clientSession.writeSide == null) {
                        Log.e(GROUP_TAG, clientSession.logPrefix + "mWriteSide is null");
                    } else {
                        writeStream = clientSession.writeStream;
                        if (writeStream == null) {
                            writeStream = clientSession.writeStream = new ParcelFileDescriptor.AutoCloseOutputStream(clientSession.writeSide);
                        }
                    }
                }

                if (readStream != null && writeStream != null) {
                    inputStream = new DataInputStream(readStream);
                    outputStream = new DataOutputStream(writeStream);
                } else {
                    throw new IllegalStateException("input/output stream is null.");
                }

            } catch (Exception e) {
                Log.e(GROUP_TAG, ((clientSession != null) ? clientSession.logPrefix : null) + e.toString());
                // Every setup failure surfaces as IllegalStateException, which TransferThread.run
                // catches to shut down the session executor.
                throw new IllegalStateException("exception create client session.");
            }
        }

        private synchronized void sendData(int command, byte[] data) {
            // Synchronized together with sendFinishData2, which the ReadTask thread also calls, so
            // two frames never interleave on the shared output stream.
            byte[] sendData = Base64.encode(ToolbarHost.toPayload(data), 2);

            final int dataSize = sendData.length;
            // calculate chunks
            int chunkSize = (dataSize / MAX_BUFFER_SIZE) + 1;
            // The chunk count is data size divided by MAX_BUFFER_SIZE plus one: 70000 bytes gives
            // 2 chunks, and exactly 65535 bytes also gives 2, the last being empty.
            Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | SEND DATA] " + "command : " + command + ", data size : " + dataSize + ", chunk size : " + chunkSize);

            try {
                // The frame is the start marker, then command, byte count and chunk count as UTF
                // strings, then the raw bytes, then the finish marker.
                outputStream.writeUTF(WEARABLE_STRING_PREFIX + "SEND DATA START");
                outputStream.writeUTF(String.valueOf(command));
                outputStream.writeUTF(String.valueOf(dataSize));
                outputStream.writeUTF(String.valueOf(chunkSize));
                int position = 0;
                // Full chunks advance position by MAX_BUFFER_SIZE and the last chunk writes
                // whatever is left: for 70000 bytes that is 65535 then 4465, and for 0 bytes a
                // single zero-length write.
                for (int i = 0; i < chunkSize; i++) {
                    if (i == chunkSize - 1) {
                        outputStream.write(sendData, position, sendData.length - position);
                    } else {
                        outputStream.write(sendData, position, MAX_BUFFER_SIZE);
                        position += MAX_BUFFER_SIZE;
                    }
                }
                outputStream.writeUTF(WEARABLE_STRING_PREFIX + "SEND DATA FINISH");
                // Flush is needed so the peer sees the whole frame now rather than when the buffer
                // fills.
                outputStream.flush();
                Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | SEND DATA] " + "complete, command : " + command);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(GROUP_TAG, clientSession.logPrefix + "[HANDLE | ERROR] sendData exception : " + e.toString());
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // A write failure ends the whole session, because a partly written frame leaves
                // the stream unusable for later frames.
                clientSession.destroy();
            }
        }

        private void handleWearableMessage(final String receivedWearableMessage) {
            if (receivedWearableMessage == null) {
                Log.e(GROUP_TAG, clientSession.logPrefix + "receivedWearableMessage is null.");
            } else if (clientSession.messageListener != null) {
                try {
                    // The text is parsed as JSON and serialized again, so the listener gets
                    // canonical UTF-8 JSON bytes; text that is not JSON is only logged and nothing
                    // is delivered.
                    JSONObject jsonObject = new JSONObject(receivedWearableMessage);
                    byte[] data = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
                    clientSession.messageListener.onReceived(data, data.length);
                    Log.d(GROUP_TAG, clientSession.logPrefix + "receivedWearableMessage(), onResult");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(GROUP_TAG, clientSession.logPrefix + "receivedWearableMessage(), JSONException.");
                }
            } else {
                Log.e(GROUP_TAG, clientSession.logPrefix + "message listener is null.");
            }
        }

        private synchronized void sendFinishData2(final String receivedCommand) {
            Log.d(GROUP_TAG, clientSession.logPrefix + "sendFinishData()");
            try {
                outputStream.writeUTF(receivedCommand);
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(GROUP_TAG, clientSession.logPrefix + "sendFinishData(), exception : " + e.toString());
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                clientSession.destroy();
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The session is fetched from the weak reference on each message, and a cleared
            // reference drops the message.
            clientSession = sessionRef.get();
            if (clientSession == null) {
                Log.e(GROUP_TAG, "[HANDLE | ERROR] mClientSession is null");
                return;
            }

            String receivedWearableMessage;
            Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | START], msg.what : " + msg.what);

            switch (msg.what) {
                case TransferThread.MSG_INIT: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | INIT] client session init complete.");

                    // Reading starts on the handler's own executor before the peer is notified, so
                    // a reply to the init frame below cannot be missed.
                    executor.execute(new ReadTask());

                    if (clientSession.sessionListener != null) {
                        // Setting connectNotified here stops notifyConnected() from reporting the
                        // same connection a second time.
                        clientSession.connectNotified = true;
                        clientSession.sessionListener.onConnected(clientSession.sessionId);
                    } else {
                        Log.w(GROUP_TAG, clientSession.logPrefix + "[HANDLE | INIT] mClientSession.mSessionListener is null.");
                    }
                    clientSession.initReceived = true;

                    // The peer receives an init frame under command 102 whose payload is the bytes
                    // of "empty_data".
                    sendData(msg.what, "empty_data".getBytes());

                    break;
                }
                case TransferThread.MSG_CAPABILITY_REQUEST: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | CAPABILITY] " + "request received shealth capability");

                    // Incoming frames carry a String in obj, decoded by ReadTask; it is turned
                    // into bytes with the platform default charset.
                    receivedWearableMessage = (String) msg.obj;
                    if (clientSession.capabilityListener != null) {
                        byte[] capabilityData = receivedWearableMessage.getBytes();
                        clientSession.capabilityListener.onReceived(capabilityData, capabilityData.length);
                    } else {
                        Log.e(GROUP_TAG, clientSession.logPrefix + "[HANDLE | ERROR] capability listener is null");
                    }
                    break;
                }
                case TransferThread.MSG_CAPABILITY_RESPONSE: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | CAPABILITY] " + "response received shealth capability");
                    receivedWearableMessage = (String) msg.obj;
                    if (clientSession.capabilityListener != null) {
                        byte[] capabilityData = receivedWearableMessage.getBytes();
                        // A received capability response is always reported with the SUCCESS
                        // result ordinal.
                        clientSession.capabilityListener.onResponsed(HealthCapability.SendResult.SUCCESS.ordinal(), capabilityData, capabilityData.length);
                    } else {
                        Log.e(GROUP_TAG, clientSession.logPrefix + "[HANDLE | ERROR] capability listener is null");
                    }
                    break;
                }
                case TransferThread.MSG_CAPABILITY_REQUEST_EX: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | CAPABILITY]" + " client " + "request.");
                    // data was requested, send it to the peer
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                }

                case TransferThread.MSG_DEVICE_CONNECT: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | DEVICE] request from samsung health");
                    if (clientSession.deviceListener != null) {
                        clientSession.deviceListener.onRequested();
                    } else {
                        Log.w(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] device listener is null.");
                    }
                    break;
                }

                case TransferThread.MSG_DISCONNECTED: {
                    Log.w(GROUP_TAG, clientSession.logPrefix + "[HANDLE | FINISH] session was closed.");
                    // The close marker is sent before the local teardown, because
                    // sessionDisconnect() destroys the output stream.
                    final String SESSION_CLOSED_MSG = WEARABLE_STRING_PREFIX + "SESSION CLOSED";
                    sendFinishData2(SESSION_CLOSED_MSG);
                    clientSession.sessionDisconnect();
                    break;
                }
                case TransferThread.MSG_UPDATE_TIMER: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | UPDATE_TIMER]");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                }
                case TransferThread.MSG_MESSAGE_REQUEST: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] request client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                }
                case TransferThread.MSG_MESSAGE_REQUEST_ONLY: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] request only client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                }
                case TransferThread.MSG_MESSAGE_RESPONSE: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] response client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                }
                case TransferThread.MSG_MESSAGE_ERROR: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] error client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                }
                // The four _EX message commands carry peer text that goes to the message listener
                // as JSON bytes.
                case TransferThread.MSG_MESSAGE_REQUEST_EX: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] request server");
                    handleWearableMessage((String) msg.obj);
                    break;
                }
                case TransferThread.MSG_MESSAGE_REQUEST_ONLY_EX: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] request only server");
                    handleWearableMessage((String) msg.obj);
                    break;
                }
                case TransferThread.MSG_MESSAGE_RESPONSE_EX: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] response server");
                    handleWearableMessage((String) msg.obj);
                    break;
                }
                case TransferThread.MSG_MESSAGE_ERROR_EX: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | MESSAGE] error server");
                    handleWearableMessage((String) msg.obj);
                    break;
                }
                default: {
                    Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | ERROR] not support message : " + msg.what);
                    break;
                }
            }

            Log.d(GROUP_TAG, clientSession.logPrefix + "[HANDLE | FINISH], msg.what : " + msg.what);
        }

        /**
         * Reads frames in a loop on the handler's executor thread and posts each decoded frame as
         * a Message to the looper.
         */
        private final class ReadTask implements Runnable {
            private MessageHandler handler = MessageHandler.this;

            private ReadTask() {
            }

            @SuppressWarnings("UnnecessaryContinue")
            @Override
            public final void run() {
                try {
                    // The reader thread is named after the session's log prefix.
                    Thread.currentThread().setName(clientSession.logPrefix);
                    while (!clientSession.stopped) {
                        // Blocks until the peer writes a string; any string that matches no marker
                        // is skipped by the continue branch.
                        final String readUTF = handler.inputStream.readUTF();
                        Log.d(GROUP_TAG, clientSession.logPrefix + "receive data : " + readUTF);
                        if ((WEARABLE_STRING_PREFIX + "SEND DATA START").equals(readUTF)) {
                            // get command
                            final int command = Integer.parseInt(handler.inputStream.readUTF());
                            // get data size
                            final int dataSize = Integer.parseInt(handler.inputStream.readUTF());
                            // get chunk size
                            final int chunkSize = Integer.parseInt(handler.inputStream.readUTF());
                            Log.d(GROUP_TAG, clientSession.logPrefix + "receive data command : " + command + ", data size : " + dataSize + ", chunk size : " + chunkSize);

                            // The chunk count is only logged: the payload length is taken from the
                            // data size alone, and a negative size ends the session through the
                            // catch block.
                            if (dataSize < 0) {
                                throw new IOException("invalid data size : " + dataSize);
                            }

                            // read the data in chunks of at most MAX_BUFFER_SIZE bytes
                            ByteArrayOutputStream dataStream = new ByteArrayOutputStream(Math.min(dataSize, MAX_BUFFER_SIZE));
                            // The buffer is capped at MAX_BUFFER_SIZE, so 70000 bytes are read as
                            // 65535 then 4465, and a size of 0 makes an empty buffer and skips the
                            // loop.
                            byte[] buffer = new byte[Math.min(dataSize, MAX_BUFFER_SIZE)];
                            int remaining = dataSize;
                            while (remaining > 0) {
                                int length = Math.min(remaining, buffer.length);
                                handler.inputStream.readFully(buffer, 0, length);
                                dataStream.write(buffer, 0, length);
                                remaining -= length;
                            }
                            byte[] data = dataStream.toByteArray();

                            // Reverses the sender's encoding: Base64 decode with the same flag 2,
                            // then fromPayload.
                            String message = ToolbarHost.fromPayload(Base64.decode(data, 2));
                            Log.d(GROUP_TAG, clientSession.logPrefix + "receive result data size : " + message.length());

                            // The finish marker is read to keep the stream aligned with the next
                            // frame, but its value is only logged.
                            final String finish = handler.inputStream.readUTF();
                            Log.d(GROUP_TAG, clientSession.logPrefix + "receive data finish : " + finish);

                            Message received = new Message();
                            received.what = command;
                            received.obj = message;
                            // Handing the frame to the looper makes the listener callbacks run on
                            // the looper thread, not on this reader thread.
                            clientSession.transferThread.enqueue(received);
                        } else if ((WEARABLE_STRING_PREFIX + "TIME_OUT").equals(readUTF)) {
                            Log.d(GROUP_TAG, clientSession.logPrefix + "TIME_OUT, SESSION_CLOSED");
                            final String TIME_OUT_MSG = WEARABLE_STRING_PREFIX + "TIME_OUT";
                            // Echoes TIME_OUT back to the peer before disconnecting, using the
                            // synchronized send path shared with the looper thread.
                            handler.clientSession.transferThread.messageHandler.sendFinishData2(TIME_OUT_MSG);
                            handler.clientSession.sessionDisconnect();
                            break;
                        } else if ((WEARABLE_STRING_PREFIX + "SESSION CLOSED").equals(readUTF)) {
                            // A close from the peer ends the loop after sessionDisconnect(), and
                            // the finally block closes the input.
                            Log.d(GROUP_TAG, clientSession.logPrefix + "SESSION_CLOSED");
                            handler.clientSession.sessionDisconnect();
                            break;
                        } else {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(GROUP_TAG, clientSession.logPrefix + "ReadTask exception : " + e.toString());
                    // Stream-closed, parse and decode errors all end the session here; when
                    // destroy() has already run, this call returns early.
                    clientSession.destroy();

                } finally {
                    // Closes the input on every exit path, including the TIME_OUT and SESSION
                    // CLOSED breaks.
                    DataInputStream dataInputStream = handler.inputStream;
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                Log.w(GROUP_TAG, clientSession.logPrefix + "run stop");
            }
        }
    }

    /**
     * Runs a Looper for one session and holds messages in a list until the handler is ready.
     */
    private static final class TransferThread extends Thread {
        private static final int MSG_INIT = 102;

        // status
        private final static int MSG_DISCONNECTED = 103;
        private final static int MSG_UPDATE_TIMER = 105;
        // capability
        private final static int MSG_CAPABILITY_REQUEST = 201;
        private final static int MSG_CAPABILITY_RESPONSE = 202;
        private final static int MSG_CAPABILITY_REQUEST_EX = 203;
        // messages sent by the client
        private final static int MSG_MESSAGE_REQUEST = 401;
        private final static int MSG_MESSAGE_REQUEST_ONLY = 402;
        private final static int MSG_MESSAGE_RESPONSE = 403;
        private final static int MSG_MESSAGE_ERROR = 404;
        // messages received from the server
        private final static int MSG_MESSAGE_REQUEST_EX = 451;
        private final static int MSG_MESSAGE_REQUEST_ONLY_EX = 452;
        private final static int MSG_MESSAGE_RESPONSE_EX = 453;
        private final static int MSG_MESSAGE_ERROR_EX = 454;
        /**
         * Static, so a single lock is shared by the transfer threads of every session, not one
         * lock per session.
         */
        private static final Object lock = new Object();
        // device
        private final static int MSG_DEVICE_CONNECT = 301;
        private MessageHandler messageHandler;
        /**
         * Volatile because destroy() reads and clears it from a thread other than the looper's.
         */
        private volatile Looper looper = null;
        private List<Message> pendingMessages = new ArrayList<>();
        private final ClientSession clientSession;

        private TransferThread(ClientSession clientSession) {
            super(GROUP_TAG + clientSession.logPrefix + " Client TransferThread");
            this.clientSession = clientSession;
        }

        /**
         * Under the lock, a message goes either to the pending list or to the handler, so no
         * message can slip between replay and the handler being set.
         */
        private void enqueue(Message message) {
            synchronized (lock) {
                Handler handler = messageHandler;
                if (handler == null) {
                    pendingMessages.add(message);
                } else {
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public final void run() {
            Log.d(GROUP_TAG, clientSession.logPrefix + "[THREAD | RUN]");
            // Looper.prepare binds the looper to whichever executor thread runs this method.
            Looper.prepare();
            looper = Looper.myLooper();

            synchronized (lock) {
                if (messageHandler == null) {
                    try {
                        messageHandler = new MessageHandler(clientSession, looper);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        clientSession.executor.shutdownNow();
                    }
                    // Replayed messages go through enqueue again; the lock is reentrant, and with
                    // the handler now set each one goes to the looper in its original order.
                    if (messageHandler != null && !pendingMessages.isEmpty()) {
                        for (Message message : pendingMessages) {
                            enqueue(message);
                        }
                        pendingMessages.clear();
                    }
                }
            }
            // Blocks until destroy() quits the looper, so this executor thread stays busy for the
            // whole life of the session.
            Looper.loop();
            Log.d(GROUP_TAG, clientSession.logPrefix + "[THREAD | STOP]");
        }
    }
}
