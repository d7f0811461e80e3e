/*
 * Runs an accessory-SDK provider agent that takes binary request frames from a connected peer,
 * turns each one into a Message for its own Looper thread, and answers with fixed-layout
 * little-endian tag/value frames or JSON strings. The constructor starts peer discovery, creates a
 * partial wake lock, starts the handler thread and registers the SAMessage callbacks. The handler
 * thread builds ProvideHandler and the location, exercise, file-transfer, download and time helper
 * services. Requests reach ProvideHandler as odd request codes; helpers or worker-pool tasks post
 * the matching response codes back to the same handler, which serialises and sends the result.
 * mPeerAgent, mdata_arr, the timeout flags and mProvideHandler are shared without locking between
 * SDK callbacks, the handler thread and pool threads. Losing the peer or the connection stops work
 * and schedules a delayed self-release (code 70), which a new connection or a found peer cancels.
 */
package com.samsung.android.providers.salbsserver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.ExerciseInfoArray;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.GpsPlusRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.HereMapReq;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.HereMapRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.LocRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.LocSettingRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.LocationInfoArray;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.NtpReq;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.NtpRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.PdcRsp;
import com.samsung.android.providers.salbsserver.service.SALbsServerExerciseInfoService;
import com.samsung.android.providers.salbsserver.service.SALbsServerFileTransferService;
import com.samsung.android.providers.salbsserver.service.SALbsServerGpsPlusDownloadService;
import com.samsung.android.providers.salbsserver.service.SALbsServerHereMapDownloadService;
import com.samsung.android.providers.salbsserver.service.SALbsServerLocationInfoService;
import com.samsung.android.providers.salbsserver.service.SALbsServerNtpTimeService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework builds this agent with a context and hands accepted service connections over as
 * LbsServerProviderConnection sockets, the socket class passed to the super constructor.
 */
public class SALbsServerProviderImpl extends SAAgentV2 {
    private static final String TAG = "SALbsServerProviderImpl";
    private static final String LOG_NAME = "SALbsProvider";
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";

    private static final String updateDate = "181224" ;

    /**
     * onBind returns this binder, and its getService gives in-process callers this same agent
     * instance.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Non-null once the handler thread has been started. initLbsServerHandlerThread checks it so
     * repeated calls start only one thread, and onDestroy clears it so a later init can start a
     * fresh one.
     */
    private Thread msgThread = null;
    private SALbsServerExerciseInfoService mExerciseInfoService;

    /**
     * Set on the handler thread. Quitting it in onDestroy makes Looper.loop return, which ends
     * that thread.
     */
    private Looper mLooper = null;
    private Context mContext;
    /**
     * Assigned on the handler thread, not by the caller of initLbsServerHandlerThread. Right after
     * a retry it can therefore still be null, and callers that test it again straight away then
     * skip dispatching that request.
     */
    private ProvideHandler mProvideHandler = null;
    private SALbsServerGpsPlusDownloadService mGpsPlusDownloadService;
    private SALbsServerHereMapDownloadService mHereMapDownloadService;
    private SALbsServerNtpTimeService mNtpTimeService;
    private SALbsServerFileTransferService mFileTransferService;
    private SALbsServerLocationInfoService mLocationInfoService;
    /**
     * Set to 1 when a GPS-plus timeout Runnable is posted and back to 0 when a response is
     * handled. The pool task reads it to decide whether to deliver its result or discard the
     * downloaded data.
     */
    private int mGpsPlusTimeoutTask_flag = 0;
    /**
     * Map-download counterpart of the GPS-plus flag. Case 12 acts on a result only while it is 1,
     * so whichever of the result or the timeout arrives second is ignored.
     */
    private int mHereMapTimeoutTask_flag = 0;
    /**
     * NTP counterpart of the other timeout flags. Case 14 acts only while it is 1, and only that
     * branch clears isNtpTaskRunning.
     */
    private int mNtpTimeoutTask_flag = 0;
    /**
     * Round-trip time in milliseconds of the last successful NTP request. A pool thread writes it
     * and case 14 reads it into the success response.
     */
    private int mUncertainty = 0;
    /**
     * Network check result written by the NTP pool task. A failed NTP response reports result 3
     * unless this is 1.
     */
    private int mNetworkAvaliable = 0;
    /**
     * Keeps case 13 from starting a second NTP request while one is outstanding.
     */
    private boolean isNtpTaskRunning = false;
    /**
     * Copied from the PDC request's arg1. While true, PdcRefreshTask reposts itself every 150
     * seconds.
     */
    private boolean isPdcEnabled = false;
    /**
     * Static and reference counted, so each acquire in the download and NTP helpers needs its own
     * release before the lock is actually let go.
     */
    private static PowerManager.WakeLock mWakeLock;
    private static final String WAKELOCK_KEY = "SALbsServerProviderImpl";
    /**
     * Copy of the most recently received frame, shared by both receive paths.
     * onDataAvailableonChannel parses this array, not its String argument, so the socket's
     * onReceive must fill it before the call.
     */
    private byte mdata_arr[];
    private SAMessage mSAMessage = null;
    private SAPeerAgent mPeerAgent;
    /**
     * Static map from the 8-bit connection id to the socket, created lazily on the first
     * successful connection. Socket error and loss callbacks remove their own entry.
     */
    static HashMap<Integer, LbsServerProviderConnection> mConnectionsMap;
    /**
     * Decimal string of the latest connection id. sendMessageToConsumer parses it back into the
     * map key, and it is cleared whenever any connection is removed.
     */
    private static String connectedPeerId;
    /**
     * Channel used when a message goes over the socket instead of through SAMessage.
     */
    public static final int LBSSERVER_CHANNEL_ID = 4;

    // the first received message is delivered with a short delay
    private boolean isFirstMsg = true;
    /**
     * Exercise interval taken from tag 0x18 of the last exercise request. Case 8 uses it to choose
     * which array entry to send as a frame.
     */
    private int mgExerciseInterval = 0;

    /**
     * The order matters. The wake lock must exist (onCreate) before any download or NTP helper
     * acquires it, and mSAMessage stays null until createSAMessage runs last, so sends before then
     * only log. Any exception aborts the remaining steps and is only printed.
     */
    public SALbsServerProviderImpl(Context context) {
        super(TAG, context, LbsServerProviderConnection.class);
        try {
            mContext = context;
            findPeerAgents();
            onCreate();
            initLbsServerHandlerThread();
            // This only does work if the new handler thread has already created the handler and
            // the location service; otherwise the call on connection success does it.
            initLbsServerProvider();
            createSAMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces mSAMessage with a fresh anonymous SAMessage. Handler code 80 calls this again to
     * rebuild it on the handler thread.
     */
    private void createSAMessage() {

        mSAMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int errorCode, int code2) {
                // Send failures are logged only; nothing is retried or reported to the handler.
                Log.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId() + ", other " + errorCode + "," + code2);
                toastMsg("Error while sending message to agent: " + peerAgent.getPeerId() + ", other " + errorCode + "," + code2);
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                Log.d(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());

                toastMsg("Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            // Byte 0 of the frame picks the request. 0x81 maps to code 1, 0x83 to code 7, 0x84 to
            // code 9, 0x85 to code 15 and 0x86 to code 5, while 0x82, 0x90 and 0x91 are dropped.
            // Any other first byte leaves msg.what at 0, and that message still goes to the
            // handler's default branch.
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] data) {

                Log.d(TAG, "SAMessage - onReceive : " + data.length);
                toastMsg("SAMessage - onReceive : " + data.length);

                // Stores a private copy in the shared field, while msg.obj below carries the array
                // the SDK passed in.
                mdata_arr = null;
                mdata_arr = Arrays.copyOf(data, data.length);

                if (mProvideHandler == null) {
                    Log.e(TAG, "mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
                    initLbsServerHandlerThread();
                }

                toastMsg("" + Arrays.toString(mdata_arr));

                if (mProvideHandler != null) {
                    Message msg = new Message();
                    toastMsg("" + byteArrayToHex(mdata_arr));
                    // Rejects an empty frame before byte 0 is read.
                    if (isTooShort(mdata_arr, 1)) {
                        return;
                    }
                    if (mdata_arr[0] == (byte) 0x81) {
                        // location request
                        if (isTooShort(mdata_arr, 6)) {
                            return;
                        }
                        Log.i(TAG, "req. location");
                        toastMsg("req. location");
                        msg.what = 1;
                        msg.obj = data;
                        msg.arg1 = (int) mdata_arr[5]; //method;
                        msg.arg2 = (int) mdata_arr[3]; //type;
                    } else if (mdata_arr[0] == (byte) 0x82) {
                        // GPS Plus request
                        Log.d(TAG, "not Used req. gps plus data");
                        toastMsg("not Used req. gps plus data");
                        return;
                    } else if (mdata_arr[0] == (byte) 0x83) {
                        // Exercise request
                        if (isTooShort(mdata_arr, 6)) {
                            return;
                        }
                        Log.i(TAG, "req. exercise info");
                        toastMsg("req. exercise info");
                        msg.what = 7;
                        msg.obj = data;
                        msg.arg1 = (int) mdata_arr[3]; //command;
                        msg.arg2 = (int) mdata_arr[5]; //arg2;
                    } else if (mdata_arr[0] == (byte) 0x84) {
                        // Location set request
                        if (isTooShort(mdata_arr, 4)) {
                            return;
                        }
                        Log.i(TAG, "req. switch GPS setting");
                        toastMsg("req. switch GPS setting");
                        msg.what = 9;
                        msg.obj = data;
                        msg.arg1 = (int) mdata_arr[3]; //state;
                    } else if (mdata_arr[0] == (byte) 0x85) {
                        if (isTooShort(mdata_arr, 4)) {
                            return;
                        }
                        Log.i(TAG, "req. PDC info");
                        toastMsg("req. PDC info");
                        // The PDC request carries no obj; handleRequestPdc reads only arg1.
                        msg.what = 15;
                        msg.arg1 = (int) mdata_arr[3]; //enableUpdate;
                    } else if (mdata_arr[0] == (byte) 0x86) {
                        // location set info request
                        Log.i(TAG, "req. location setting");
                        toastMsg("req. location setting");
                        // The location-settings query has no payload, so no length check beyond
                        // the first byte is needed.
                        msg.what = 5;
                    } else if (mdata_arr[0] == (byte) 0x90) { // HERE MAP Request
                        Log.d(TAG, "not Used req. download here map");
                        toastMsg("not Used req. download here map");
                        return;
                    } else if (mdata_arr[0] == (byte) 0x91) {
                        Log.d(TAG, "not Used req. NTP time");
                        toastMsg("not Used req. NTP time");
                        return;
                    }
                    // Only the first dispatched message after construction is delayed by 100 ms,
                    // since nothing sets isFirstMsg back to true.
                    if (isFirstMsg) {
                        mProvideHandler.sendMessageDelayed(msg, 100);
                        isFirstMsg = false;
                    } else {
                        mProvideHandler.sendMessage(msg);
                    }
                }
            }
        };
    }

    public class LocalBinder extends Binder {
        public SALbsServerProviderImpl getService() {
            return SALbsServerProviderImpl.this;
        }
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Accepts every incoming connection request without checking the peer.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent agent) {

        acceptServiceConnectionRequest(agent);
        Log.d(TAG, "getMaxAllowedDataSize =" + agent.getMaxAllowedDataSize());
        toastMsg("getMaxAllowedDataSize =" + agent.getMaxAllowedDataSize());
    }

    /**
     * Result 0 registers the socket and cancels a pending self-stop, 1029 means the connection
     * already exists, and anything else is only logged.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent agent, SASocket socket, int result) {
        Log.d(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);

        switch (result) {
            case 0: // connection success

                if (socket != null) {
                    LbsServerProviderConnection lbsServerConnection = (LbsServerProviderConnection) socket;
                    mPeerAgent = socket.getConnectedPeerAgent();
                    if (mConnectionsMap == null) {
                        mConnectionsMap = new HashMap<Integer, LbsServerProviderConnection>();
                    }
                    // The id is the low 8 bits of the current time in milliseconds, so it lies in
                    // 0..255; a time ending in 0x...1F4 gives 0xF4 = 244. Two connections with the
                    // same id share one map key, and the later put replaces the earlier socket.
                    lbsServerConnection.mConnectionId = (int) (System.currentTimeMillis() & 0xff);
                    // Points sendMessageToConsumer at the newest connection.
                    connectedPeerId = Integer.toString(lbsServerConnection.mConnectionId);
                    Log.d(TAG, "onServiceConnection connectionID = " + lbsServerConnection.mConnectionId);
                    toastMsg("onServiceConnection connectionID = " + lbsServerConnection.mConnectionId);
                    Log.d(TAG, "connectedPeerId = " + connectedPeerId);
                    toastMsg("connectedPeerId = " + connectedPeerId);
                    mConnectionsMap.put(lbsServerConnection.mConnectionId, lbsServerConnection);

                    toastMsg("Connection established for LbsServer");

                    if (mProvideHandler == null) {
                        Log.e(TAG, "mProvideHandler is null. Retry to init Handler onServiceConnectionResponse");
                        toastMsg("mProvideHandler is null. Retry to init Handler onServiceConnectionResponse");
                        initLbsServerHandlerThread();
                    }
                    // Run again here because by now the handler thread has usually created the
                    // location service and the handler.
                    initLbsServerProvider();
                    if (mProvideHandler != null) {
                        try{
                            // Code 70 is the delayed self-release queued when the peer or
                            // connection was lost; a new connection cancels it so the agent stays
                            // alive.
                            if(mProvideHandler.hasMessages(70)) {
                                toastMsg("[Connection Response! Removed ServiceStopSelf Timer]");
                                Log.d(TAG,"Cancle SelfStop");
                                toastMsg("Cancle SelfStop");
                                mProvideHandler.removeMessages(70);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e(TAG, "SASocket object is null");
                    toastMsg("SASocket object is null");
                }
                break;
            case 1029: // connection already exists
                Log.e(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
                toastMsg("onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
                break;
            default:
                Log.e(TAG, "onServiceConnectionResponse result error =" + result);
                toastMsg("onServiceConnectionResponse result error =" + result);
        }
    }

    @Override
    public void releaseAgent() {
        Log.i(TAG, "releaseAgent()");
        toastMsg("releaseAgent()");
        onDestroy();
        super.releaseAgent();
    }

    /**
     * Socket receive path. The String is only null-checked, and parsing reads mdata_arr, which
     * LbsServerProviderConnection.onReceive has just set. Unlike the SAMessage path, an unknown
     * first byte returns without dispatch, there is no first-message delay, and 0x84 and 0x85 put
     * the String into msg.obj.
     */
    public void onDataAvailableonChannel(String data) {
        Log.d(TAG, "onDataAvailableonChannel is called");

        if (data == null) {
            Log.e(TAG, "data is null");
            return;
        }

        if (mProvideHandler == null) {
            Log.e(TAG, "mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
            toastMsg("mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
            initLbsServerHandlerThread();
        }

        if (mProvideHandler != null) {
            Message msg = new Message();
            if (isTooShort(mdata_arr, 1)) {
                return;
            }
            toastMsg("" + byteArrayToHex(mdata_arr));
            if (mdata_arr[0] == (byte) 0x81) {
                // location request
                if (isTooShort(mdata_arr, 6)) {
                    return;
                }
                Log.i(TAG, "req. location");
                toastMsg("req. location");
                msg.what = 1;
                msg.obj = mdata_arr;
                msg.arg1 = (int) mdata_arr[5]; //method;
                msg.arg2 = (int) mdata_arr[3]; //type;
            } else if (mdata_arr[0] == (byte) 0x82) {
                // GPS Plus request
                Log.d(TAG, "not Used req. gps plus data");
                toastMsg("not Used req. gps plus data");
                return;
            } else if (mdata_arr[0] == (byte) 0x83) {
                // Exercise request
                if (isTooShort(mdata_arr, 6)) {
                    return;
                }
                Log.i(TAG, "req. exercise info");
                toastMsg("req. exercise info");
                msg.what = 7;
                msg.obj = mdata_arr;
                // Here arg1 is byte 5 and arg2 is byte 3, the reverse of the SAMessage path, so
                // handleRequestExerciseInfo sees byte 5 as the command.
                msg.arg1 = (int) mdata_arr[5];
                msg.arg2 = (int) mdata_arr[3];
            } else if (mdata_arr[0] == (byte) 0x84) {
                // Location set request
                if (isTooShort(mdata_arr, 4)) {
                    return;
                }
                Log.i(TAG, "req. switch GPS setting");
                toastMsg("req. switch GPS setting");
                msg.what = 9;
                msg.obj = data;
                msg.arg1 = (int) mdata_arr[3]; //state;
            } else if (mdata_arr[0] == (byte) 0x85) {
                if (isTooShort(mdata_arr, 4)) {
                    return;
                }
                Log.i(TAG, "req. PDC info");
                toastMsg("req. PDC info");
                msg.what = 15;
                msg.obj = data;
                msg.arg1 = (int) mdata_arr[3]; //enableUpdate;
            } else if (mdata_arr[0] == (byte) 0x86) {
                // location set info request
                Log.i(TAG, "req. location setting");
                toastMsg("req. location setting");
                msg.what = 5;
            } else if (mdata_arr[0] == (byte) 0x90) { // HERE MAP Request
                Log.d(TAG, "not Used req. download here map");
                toastMsg("not Used req. download here map");
                return;
            } else if (mdata_arr[0] == (byte) 0x91) {
                Log.d(TAG, "not Used req. NTP time");
                toastMsg("not Used req. NTP time");
                return;
            } else {
                return;
            }
            mProvideHandler.sendMessage(msg);
        }
    }

    /**
     * Called from the constructor, not by a system service lifecycle. It switches mContext to the
     * application context and creates the shared partial wake lock.
     */
    public void onCreate() {
        mContext = getApplicationContext();
        Log.d(TAG, "On Create of LbsServerProvider : com.samsung.android.providers.salbsserver");
        toastMsg("On Create of LbsServerProvider");
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while download and NTP pool tasks work with
        // the screen off.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
        mWakeLock.setReferenceCounted(true);
    }

    /**
     * removeCurrentService always returns 0, so the teardown always runs. Quitting the looper ends
     * the handler thread, and nulling the thread, handler and services makes the next
     * initLbsServerHandlerThread build them all again.
     */
    public void onDestroy() {
        Log.i(TAG, "Service Stopped.");
        toastMsg("Service Stopped.");

        if (removeCurrentService("onDestroy") == 0) {
            try {
                if (mLooper != null) {
                    mLooper.quit();
                }

                mProvideHandler = null;
                msgThread = null;
                mLocationInfoService = null;
                mFileTransferService = null;
                mGpsPlusDownloadService = null;
                mExerciseInfoService = null;
                mHereMapDownloadService = null;
                mNtpTimeService = null;

                // With reference counting this releases one count only; any acquire without a
                // matching release keeps the lock held.
                if (mWakeLock != null && mWakeLock.isHeld())
                    mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the handler thread through the no-argument Handler constructor, so it binds to
     * that thread's Looper and every handleMessage call runs there in order. The timeout and
     * refresh Runnables are fields so removeCallbacks can find the same instances later.
     */
    public final class ProvideHandler extends Handler {
        public GpsPlusTimeoutTask mGpsPlusTimeoutTask = new GpsPlusTimeoutTask();
        public HereMapTimeoutTask mHereMapTimeoutTask = new HereMapTimeoutTask();
        public NtpTimeoutTask mNtpTimeoutTask = new NtpTimeoutTask();
        public PdcRefreshTask mPdcRefreshTask = new PdcRefreshTask();



        /**
         * Posted by case 3 with a delay. If it fires, it feeds case 4 a result of 1 with the
         * chipset type, and case 4 then cancels itself and sends an error response.
         */
        private class GpsPlusTimeoutTask implements Runnable {
            public int chipsetType;

            public GpsPlusTimeoutTask() {
                // -1 until case 3 stores the requested chipset type; the switch below logs only
                // types 1 and 2 by name.
                chipsetType = -1;
            }

            @Override
            public void run() {
                Log.d(TAG, "called GpsPlusTimeoutTask run()");
                toastMsg("called GpsPlusTimeoutTask run()");

                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = 1; //timeout result
                msg.arg2 = chipsetType;
                // Posting instead of calling keeps the timeout result on the same code path as a
                // real download result.
                mProvideHandler.sendMessage(msg);

                switch (chipsetType) {
                    case 1:
                        toastMsg("timeout GPSPLUS_QCOM");
                        break;
                    case 2:
                        toastMsg("timeout GPSPLUS_BCOM");
                        break;
                    default:
                        Log.d(TAG, "unexpectedChipType");
                        toastMsg("unexpectedChipType");

                }

                Log.d(TAG, "exit GpsPlusTimeoutTask run()");
                toastMsg("exit GpsPlusTimeoutTask run()");
            }
        }

        /**
         * Self-rescheduling refresh. Each run flushes the scale-factor status and reposts itself
         * 150000 ms (150 s) later, and it stops at the first run that sees isPdcEnabled false.
         */
        private class PdcRefreshTask implements Runnable {

            @Override
            public void run() {
                if (isPdcEnabled == true) {
                    // flush pdc info
                    mExerciseInfoService.flushScaleFactorInfoStatus();
                    mProvideHandler.postDelayed(this, 150000L);
                    Log.i(TAG, "Pdc info refresh requested");
                    toastMsg("Pdc info refresh requested");
                }
            }

        }


        /**
         * If it fires, case 12 receives result 1, which stops the running map download, sends an
         * error response and clears the image.
         */
        private class HereMapTimeoutTask implements Runnable {
            @Override
            public void run() {
                Log.d(TAG, "called HereMapTimeoutTask run()");
                toastMsg("called HereMapTimeoutTask run()");

                Message msg = new Message();
                msg.what = 12;
                msg.arg1 = 1; //timeout result
                mProvideHandler.sendMessage(msg);

                Log.d(TAG, "exit HereMapTimeoutTask run()");
                toastMsg("exit HereMapTimeoutTask run()");

            }
        }

        /**
         * If it fires, case 14 receives result 2 and sends a failure response, with 3 in place of
         * 2 when the network was not reported as available.
         */
        private class NtpTimeoutTask implements Runnable {
            @Override
            public void run() {
                Log.d(TAG, "called NtpTimeoutTask run()");

                Message msg = new Message();
                msg.what = 14;
                msg.arg1 = 2; //timeout result
                mProvideHandler.sendMessage(msg);

                Log.d(TAG, "exit NtpTimeoutTask run()");

            }
        }

        @Override
        // Runnable Thread에서의 sendMessage()를 handleMessage()에서 처리
        public void handleMessage(Message msg) {
            Log.i(TAG, "ProvideHandler msg : " + msg.what);
            toastMsg("ProvideHandler msg : " + msg.what);
            switch (msg.what) {
                case 1: // location request
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("[CMD RequestLocation]");
                    handleRequestLocation(msg);
                    break;
                // arg1 is the method and arg2 the result, 0 meaning success. Non-batching answers
                // are a single 80-byte frame: header 0xC1, a count byte of 11 (one per tag 0x05,
                // 0x11 and 0x06..0x0E), three 2-byte tag/byte pairs, one 9-byte timestamp pair and
                // seven 9-byte double pairs. That gives 2 + 6 + 9 + 63 = 80.
                case 2: // location response
                    double uncertainty = -1;
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    int isRspResult = msg.arg2;
                    int method = msg.arg1;
                    ByteBuffer locrsp = ByteBuffer.allocate(80);
                    // Set before any multi-byte put, so the timestamp and doubles go out
                    // little-endian; clear() later does not reset this order.
                    locrsp.order(ByteOrder.LITTLE_ENDIAN);
                    locrsp.position(0);
                    locrsp.put((byte) 0xC1); // header
                    locrsp.put((byte) 11); // data length
                    // Method 3 is batching: its obj is a LocationInfoArray, and each stored fix is
                    // sent as its own frame.
                    if (method != 3) { // not batching
                        if (isRspResult == 0) {
                            Location locationInfo = (Location) msg.obj;
                            LocRsp locrspjson = new LocRsp(1, isRspResult, method,
                                    locationInfo.getTime(), locationInfo.getLatitude(), locationInfo.getLongitude(),
                                    locationInfo.getAltitude(), locationInfo.getSpeed(), locationInfo.getBearing(),
                                    locationInfo.getAccuracy(), -1);

                            locrsp.put((byte) 0x05); // data type
                            locrsp.put((byte) 0x01); // success
                            locrsp.put((byte) 0x11); // data type
                            locrsp.put((byte) isRspResult); // isRspOK
                            locrsp.put((byte) 0x06); // data type
                            locrsp.put((byte) method); // Method
                            locrsp.put((byte) 0x07); // data type
                            locrsp.putLong(locationInfo.getTime()); // TimeStamp
                            locrsp.put((byte) 0x08); // data type
                            locrsp.putDouble(locationInfo.getLatitude()); // Latitude
                            locrsp.put((byte) 0x09); // data type
                            locrsp.putDouble(locationInfo.getLongitude()); // Longitude
                            locrsp.put((byte) 0x0A); // data type
                            locrsp.putDouble(locationInfo.getAltitude()); // Altitude
                            locrsp.put((byte) 0x0B); // data type
                            // Speed, bearing and accuracy are floats in Location but are widened
                            // and written as 8-byte doubles to keep every value slot 9 bytes long.
                            locrsp.putDouble(locationInfo.getSpeed()); // Speed
                            locrsp.put((byte) 0x0C); // data type
                            locrsp.putDouble(locationInfo.getBearing()); // Bearing
                            locrsp.put((byte) 0x0D); // data type
                            locrsp.putDouble(locationInfo.getAccuracy()); // Horizontal Accuracy
                        } else {
                            LocRsp locrspjson = new LocRsp(2, isRspResult, method,
                                    0, 0, 0, 0, 0, 0, 0, -1);

                            locrsp.put((byte) 0x05); // data type
                            locrsp.put((byte) 0x02); // error
                            locrsp.put((byte) 0x11); // data type
                            locrsp.put((byte) isRspResult); // isRspOK
                            locrsp.put((byte) 0x06); // data type
                            locrsp.put((byte) method); // Method
                            locrsp.put((byte) 0x07); // data type
                            locrsp.putLong((long) 0); // TimeStamp
                            locrsp.put((byte) 0x08); // data type
                            locrsp.putDouble(0.0); // latitude
                            locrsp.put((byte) 0x09); // data type
                            locrsp.putDouble(0.0); // longtitude
                            locrsp.put((byte) 0x0A); // data type
                            locrsp.putDouble(0.0); // altitude
                            locrsp.put((byte) 0x0B); // data type
                            locrsp.putDouble(0.0); // speed
                            locrsp.put((byte) 0x0C); // data type
                            locrsp.putDouble(0.0); // bearing
                            locrsp.put((byte) 0x0D); // data type
                            locrsp.putDouble(0.0); // accuracy
                        }
                        // Uncertainty is reserved
                        locrsp.put((byte) 0x0E); // data type
                        // Tag 0x0E always carries -1 on this path.
                        locrsp.putDouble(uncertainty);
                        try {
                            // The position is reset, but sendDataToBandByte sends the whole
                            // backing array anyway, so all 80 bytes go out.
                            locrsp.position(0);
                            if (mPeerAgent != null) {
                                sendDataToBandByte(locrsp);
                            } else {
                                Log.e(TAG, "mPeerAgent not connected");
                                toastMsg("mPeerAgent not connected");
                            }
                            toastMsg("[CMD ResLoc]" + " method: " + method);
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    } else {
                        // Default empty array so the error branch can log a length when obj is
                        // null.
                        LocationInfoArray locArray = new LocationInfoArray();
                        Log.i(TAG, "Send Batching res");
                        toastMsg("Send Batching res");
                        if (isRspResult == 0) {
                            locArray = (LocationInfoArray) msg.obj;
                            LocRsp locrspjson = new LocRsp(1, isRspResult,
                                    method, locArray.jsonLocationInfoArr);
                            Log.d(TAG, "Send no problem : " + locArray.getArrLength());
                            toastMsg("Send no problem : " + locArray.getArrLength());
                            for (int itr = 0; itr < locArray.getArrLength(); itr++) {
                                JSONObject obj = locArray.getObj(itr);
                                // Reuses one buffer per fix. clear() resets the position but keeps
                                // the byte order and old contents, and every fix rewrites all 80
                                // bytes, with tag 0x0E holding v_accuracy instead of uncertainty.
                                locrsp.clear();
                                locrsp.position(0);
                                try {
                                    locrsp.put((byte) 0xC1); // header
                                    locrsp.put((byte) 11); // data length
                                    locrsp.put((byte) 0x05); // data type
                                    locrsp.put((byte) 0x01); // success
                                    locrsp.put((byte) 0x11); // data type
                                    locrsp.put((byte) isRspResult); // isRspOK
                                    locrsp.put((byte) 0x06); // data type
                                    locrsp.put((byte) method); // Method
                                    locrsp.put((byte) 0x07); // data type
                                    // Reads the keys timestamp, latitude, longitude, altitude,
                                    // speed, bearing, h_accuracy and v_accuracy. A missing key
                                    // throws JSONException, which is printed, and the partly
                                    // rewritten frame is still sent.
                                    locrsp.putLong(obj.getLong("timestamp")); // TimeStamp
                                    locrsp.put((byte) 0x08); // data type
                                    locrsp.putDouble(obj.getDouble("latitude")); // latitude
                                    locrsp.put((byte) 0x09); // data type
                                    locrsp.putDouble(obj.getDouble("longitude")); // longtitude
                                    locrsp.put((byte) 0x0A); // data type
                                    locrsp.putDouble(obj.getDouble("altitude")); // altitude
                                    locrsp.put((byte) 0x0B); // data type
                                    locrsp.putDouble(obj.getDouble("speed")); // speed
                                    locrsp.put((byte) 0x0C); // data type
                                    locrsp.putDouble(obj.getDouble("bearing")); // bearing
                                    locrsp.put((byte) 0x0D); // data type
                                    locrsp.putDouble(obj.getDouble("h_accuracy")); // accuracy
                                    locrsp.put((byte) 0x0E); // data type
                                    locrsp.putDouble(obj.getDouble("v_accuracy")); // accuracy

                                    toastMsg("message : " + obj.getLong("timestamp") + obj.getDouble("latitude")
                                            + obj.getDouble("longitude") + obj.getDouble("altitude")
                                            + obj.getDouble("speed") + obj.getDouble("bearing")
                                            + obj.getDouble("h_accuracy") + obj.getDouble("v_accuracy"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                locrsp.position(0);
                                locrsp.order(ByteOrder.LITTLE_ENDIAN);
                                toastMsg(byteArrayToHex(locrsp.array()));
                                try {
                                    if (mPeerAgent != null) {
                                        sendDataToBandByte(locrsp);
                                    } else {
                                        Log.e(TAG, "mPeerAgent not connected");
                                        toastMsg(byteArrayToHex(locrsp.array()));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                toastMsg("[CMD RespLoc]" + " method: " + method + " , arrLen: " + locArray.getArrLength()
                                        + " , sent: " + itr);

                            }
                            Log.d(TAG, "Send Batching res done");
                            toastMsg("Send Batching res done");
                        } else {
                            // Batching failure sends one frame with result byte 2, zeroed values
                            // and -1 under tag 0x0E. obj may be null, in which case the empty
                            // array created above is used for the log line.
                            if (msg.obj != null)
                                locArray = (LocationInfoArray) msg.obj;

                            LocRsp locrspjson = new LocRsp(2, isRspResult,
                                    method, locArray.jsonLocationInfoArr);
                            Log.d(TAG, "Send Batching res problem");
                            toastMsg("Send Batching res problem");
                            locrsp.put((byte) 0x05); // data type
                            locrsp.put((byte) 0x02); // result
                            locrsp.put((byte) 0x11); // data type
                            locrsp.put((byte) isRspResult); // isRspOK
                            locrsp.put((byte) 0x06); // method
                            locrsp.put((byte) method); // Method
                            locrsp.put((byte) 0x07); // data type
                            locrsp.putLong(0); // TimeStamp
                            locrsp.put((byte) 0x08); // data type
                            locrsp.putDouble(0.0); // latitude
                            locrsp.put((byte) 0x09); // data type
                            locrsp.putDouble(0.0); // longtitude
                            locrsp.put((byte) 0x0A); // data type
                            locrsp.putDouble(0.0); // altitude
                            locrsp.put((byte) 0x0B); // data type
                            locrsp.putDouble(0.0); // speed
                            locrsp.put((byte) 0x0C); // data type
                            locrsp.putDouble(0.0); // bearing
                            locrsp.put((byte) 0x0D); // data type
                            locrsp.putDouble(0.0); // accuracy
                            locrsp.put((byte) 0x0E); // data type
                            locrsp.putDouble((double) -1); // accuracy
                            locrsp.position(0);
                            locrsp.order(ByteOrder.LITTLE_ENDIAN);
                            try {
                                if (mPeerAgent != null) {
                                    sendDataToBandByte(locrsp);
                                } else {
                                    Log.e(TAG, "mPeerAgent not connected");
                                    toastMsg("Send Batching res problem");
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                            toastMsg("[CMD ResLoc]" + " method: " + method + " , arrLen: " + locArray.getArrLength());
                        }
                    }

                    break;
                // arg1 is the chipset type and arg2 the timeout in seconds. With arg2 = 30 the
                // timeout task fires after 30000 ms unless case 4 removes it first.
                case 3: // GPS Plus download request
                    Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("[CMD RequestGpsPlus] chipType:" + msg.arg1); //request chipsetType

                    // The download runs on a pool thread, so this returns at once and the timeout
                    // is armed afterwards.
                    handleDownloadGpsPlusData(msg.arg1);

                    mGpsPlusTimeoutTask.chipsetType = msg.arg1;
                    this.postDelayed(mGpsPlusTimeoutTask, msg.arg2 * 1000);
                    mGpsPlusTimeoutTask_flag = 1;

                    break;
                // Unlike cases 12 and 14, the result is acted on whether or not the flag was still
                // set; the flag only decides if the timeout Runnable is removed. Result 0 sends a
                // JSON success and then the data file, a positive result sends a JSON error and
                // clears the data, and any other negative is only logged.
                case 4: // GPS Plus download response
                    Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    if (mGpsPlusTimeoutTask_flag == 1) {
                        mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
                        mGpsPlusTimeoutTask_flag = 0;
                        Log.d(TAG, "handleDownloadGpsPlusData removedCallbacks");
                        toastMsg("handleDownloadGpsPlusData removedCallbacks");
                    } else {
                        Log.d(TAG, "handleDownloadGpsPlusData Callbacks Removed Already");
                        toastMsg("handleDownloadGpsPlusData Callbacks Removed Already");
                    }
                    int gpsPlusResult = msg.arg1;
                    int chipsetType = msg.arg2;
                    if (gpsPlusResult == 0) {
                        // send gpsPlus response and the data file
                        GpsPlusRsp gpsPlusRspjson = new GpsPlusRsp(1,
                                gpsPlusResult, chipsetType);
                        Log.d(TAG, "Sending GpsPlus Data to LbsServer Consumer");
                        toastMsg("Sending GpsPlus Data to LbsServer Consumer");
                        try {
                            sendDataToBand(gpsPlusRspjson.toJSON().toString());
                            toastMsg("[CMD ResponseGpsPlus] chipType : " + chipsetType);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The file transfer starts after the JSON response is sent; the returned
                        // transaction id is only logged.
                        int transId = mFileTransferService.sendFile(SALbsServerProviderImpl.this, mPeerAgent,
                                SALbsServerModel.GPSPLUS_PATH, true);
                        Log.d(TAG, "Start Sending,  transId : " + transId);
                        toastMsg("Start Sending,  transId : " + transId);
                        if (SALbsServerModel.DEBUG) {
                            Log.d(TAG, "Start Sending,  fileName : " + SALbsServerModel.GPSPLUS_PATH);
                            toastMsg("Start Sending,  fileName : " + SALbsServerModel.GPSPLUS_PATH);
                        }
                    } else if (gpsPlusResult > 0) {
                        GpsPlusRsp gpsPlusRspjson = new GpsPlusRsp(2,
                                gpsPlusResult, chipsetType);
                        try {
                            sendDataToBand(gpsPlusRspjson.toJSON().toString());
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "GpsPlusRsp ErrorCode : " + gpsPlusResult);
                        mGpsPlusDownloadService.clearGpsPlusData();
                    }else {
                        Log.d(TAG, "Failed to Send GpsPlusData to LbsServer Consumer");
                    }

                    break;
                // obj is a HereMapReq whose timeout is in seconds, multiplied by 1000 for
                // postDelayed.
                case 11: // HERE map download request
                    HereMapReq hereMapReq = (HereMapReq) msg.obj;
                    handleDownloadHereMapImage(hereMapReq);

                    this.postDelayed(mHereMapTimeoutTask, hereMapReq.getTimeout() * 1000);
                    mHereMapTimeoutTask_flag = 1;

                    break;
                case 12: // HERE map download response
                    Log.d(TAG, "arg1 : " + msg.arg1);
                    toastMsg("arg1 : " + msg.arg1);

                    // The first of the real result and the timeout to arrive clears the flag, and
                    // the later one is dropped in the else branch.
                    if (mHereMapTimeoutTask_flag == 1) {
                        mProvideHandler.removeCallbacks(mProvideHandler.mHereMapTimeoutTask);
                        mHereMapTimeoutTask_flag = 0;
                        Log.d(TAG, "handleDownloadHereMapImage removedCallbacks");

                        int hereMapResult = msg.arg1;

                        if (hereMapResult == 0) {
                            // send map response and the image file
                            HereMapRsp hereMapRsp = new HereMapRsp(1,
                                    hereMapResult);
                            Log.d(TAG, "Sending Here Map Image to LbsServer Consumer");
                            try {
                                sendDataToBand(hereMapRsp.toJSON().toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The image is read from map.jpg in the app's private files directory,
                            // where the download service is expected to have written it.
                            String filePath = mContext.getFilesDir().getAbsolutePath() + "/map.jpg";
                            int transId = mFileTransferService.sendFile(SALbsServerProviderImpl.this, mPeerAgent,
                                    filePath, true);
                            Log.d(TAG, "Start Sending,  transId : " + transId);
                            if (SALbsServerModel.DEBUG) {
                                Log.d(TAG, "Start Sending,  fileName : " + filePath);
                            }
                        } else if (hereMapResult > 0) {
                            HereMapRsp hereMapRsp = new HereMapRsp(2,
                                    hereMapResult);
                            // Result 1 is the timeout result, so only then is the still-running
                            // download stopped before the error goes out.
                            if(hereMapResult == 1) {
                                mHereMapDownloadService.stopDownloadHereMap();
                            }
                            try {
                                sendDataToBand(hereMapRsp.toJSON().toString());
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "Here Map ErrorCode : " + hereMapResult);
                            mHereMapDownloadService.clearHereMapImage();
                        } else {
                            Log.d(TAG, "Failed to Send Here Map Image to LbsServer Consumer");
                        }
                    } else {
                        Log.d(TAG, "handleDownloadHereMapImage Callbacks Removed Already");
                    }
                    break;
                // obj is an NtpReq. Its timeout goes to postDelayed without multiplying, so it is
                // in milliseconds here, and the same value is the request timeout in
                // handleNtpTime.
                case 13: // NTP time request

                    // A second request while one is outstanding is ignored without any response.
                    if (isNtpTaskRunning) {
                        Log.d(TAG, "NtpTask is already Running");
                        return;
                    } else {
                        isNtpTaskRunning = true;
                    }

                    NtpReq ntpReq = (NtpReq) msg.obj;
                    handleNtpTime(ntpReq);
                    if (mNtpTimeService == null) {
                        return;
                    }
                    this.postDelayed(mNtpTimeoutTask, ntpReq.getTimeout());
                    mNtpTimeoutTask_flag = 1;

                    break;
                // For NTP a result of 1 means success, unlike the GPS-plus and map paths where 0
                // does. 2 is the timeout result, and 3 replaces any failure when mNetworkAvaliable
                // is not 1.
                case 14: // NTP time response
                    Log.d(TAG, "arg1 : " + msg.arg1);
                    if (mNtpTimeoutTask_flag == 1) {
                        // msg delivered
                        mProvideHandler.removeCallbacks(mProvideHandler.mNtpTimeoutTask);
                        mNtpTimeoutTask_flag = 0;
                        Log.d(TAG, "handleNtp removedCallbacks");

                        int ntpResult = msg.arg1;
                        if (ntpResult == 1) {
                            // send NtpTime message
                            NtpRsp ntpRspjson = new NtpRsp(1,
                                    ntpResult, msg.arg2, (Long) msg.obj, mUncertainty);
                            Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");
                            try {
                                sendDataToBand(ntpRspjson.toJSON().toString());
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Completed");
                        } else if (ntpResult > 1) {
                            // result 3 is reported when the network is unavailable
                            NtpRsp ntpRspjson = new NtpRsp(2,
                                    mNetworkAvaliable == 1 ? ntpResult : 3, msg.arg2, (long) -1, -1);
                            Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");
                            try {
                                sendDataToBand(ntpRspjson.toJSON().toString());
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Failed");
                        }
                        // Reset only here, so a response that arrives after the flag was cleared
                        // leaves the running state untouched.
                        isNtpTaskRunning = false;
                    } else {
                        Log.d(TAG, "handleNtp Callbacks Removed Already");
                    }
                    break;
                case 5: // location settings request
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("[CMD RequestLocationSettings]");
                    handleLocationSettingInfo();
                    break;
                // Sends a 6-byte frame: header 0xC6, count 2, tag 0x47 with the first provider
                // state and tag 0x48 with the second. With the first provider enabled and the
                // second disabled, the bytes are C6 02 47 02 48 01.
                case 6: // location settings response
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    int locationSettingsResult = msg.arg1;
                    int networkStatus = msg.arg2;
                    LocSettingRsp locSettingRspjson = new LocSettingRsp(locationSettingsResult, networkStatus);
                    ByteBuffer locsettingrsp = ByteBuffer.allocate(6);
                    locsettingrsp.position(0);
                    locsettingrsp.put((byte) 0xC6); // header
                    locsettingrsp.put((byte) 2); // data length
                    locsettingrsp.put((byte) 0x47); // data type
                    locsettingrsp.put((byte) locationSettingsResult); // locationSettingsResult
                    locsettingrsp.put((byte) 0x48); // data type
                    locsettingrsp.put((byte) networkStatus); // networkStatus
                    locsettingrsp.position(0);
                    // All values here are single bytes, so setting the order after writing changes
                    // nothing in the frame.
                    locsettingrsp.order(ByteOrder.LITTLE_ENDIAN);
                    try {
                        if (mPeerAgent != null) {
                            sendDataToBandByte(locsettingrsp);
                        } else {
                            Log.e(TAG, "mPeerAgent not connected");
                            toastMsg("mPeerAgent not connected");
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    break;
                case 7: // exercise request
                    toastMsg("[CMD RequestExerciseInfo]");
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    handleRequestExerciseInfo(msg);

                    break;
                // arg1 is the command and arg2 the result, 0 meaning success with an
                // ExerciseInfoArray in obj. Each frame is 174 bytes: header 0xC3, count 32 (tags
                // 0x23..0x42), then tag/value pairs of 1-byte, 4-byte, 8-byte or double values.
                // These add up to 2 + 4 + 27 + 20 + 27 + 50 + 5 + 5 + 2 + 15 + 2 + 15 = 174.
                case 8: // exercise response
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

                    int exerciseCmd = msg.arg1;
                    int exerciseCmdRst = msg.arg2;
                    ExerciseInfoArray exerciseresult = new ExerciseInfoArray();
                    ByteBuffer exerciseinforep = ByteBuffer.allocate(174);
                    exerciseinforep.order(ByteOrder.LITTLE_ENDIAN);

                    if (exerciseCmdRst == 0) {
                        exerciseresult = (ExerciseInfoArray) msg.obj;
                        Log.d(TAG, "Send exe : " + exerciseresult.getArrLength() );
                        toastMsg("Send exe : " + exerciseresult.getArrLength() );
                        for (int itr = 0; itr < exerciseresult.getArrLength(); itr++) {
                            JSONObject obj = exerciseresult.getObj(itr);
                            toastMsg("Send : " + itr );

                            // Only the entry at index mgExerciseInterval - 1 and the last entry
                            // are sent. With interval 3 and five entries, entries 2 and 4 go out,
                            // and with interval 0 only the last one does.
                            if (itr == (mgExerciseInterval -1) || itr == exerciseresult.getArrLength() - 1) {
                                exerciseinforep.clear();
                                exerciseinforep.position(0);
                                try {
                                    exerciseinforep.put((byte) 0xC3); // header
                                    exerciseinforep.put((byte) 32); // data length
                                    exerciseinforep.put((byte) 0x23); // data type
                                    exerciseinforep.put((byte) exerciseCmd); // command
                                    exerciseinforep.put((byte) 0x24); // data type
                                    exerciseinforep.put((byte) exerciseCmdRst); // result
                                    exerciseinforep.put((byte) 0x25); // data type
                                    exerciseinforep.putLong(obj.getLong("timestamp")); //timeStamp
                                    toastMsg("time stamp : " + obj.getLong("timestamp"));
                                    exerciseinforep.put((byte) 0x26); // command
                                    exerciseinforep.putDouble(obj.getDouble("latitude")); // latitude
                                    toastMsg("latitude : " + obj.getDouble("latitude"));
                                    exerciseinforep.put((byte) 0x27); // command
                                    exerciseinforep.putDouble(obj.getDouble("longitude")); // longitude
                                    toastMsg("Longitude : " + obj.getDouble("longitude"));
                                    exerciseinforep.put((byte) 0x28); // command
                                    // Float fields are stored as strings in the JSON object and
                                    // parsed with Float.valueOf; an unparsable string throws
                                    // NumberFormatException, which this catch does not handle.
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("totalDistance"))); // totalDistance
                                    toastMsg("total distance : " + Float.valueOf(obj.getString("totalDistance")));
                                    exerciseinforep.put((byte) 0x29); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("inclineDistance"))); // inclineDistance
                                    toastMsg("incline distance : " + Float.valueOf(obj.getString("inclineDistance")));
                                    exerciseinforep.put((byte) 0x2A); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("declineDistance"))); // declineDistance
                                    toastMsg("decline distance : " + Float.valueOf(obj.getString("declineDistance")));
                                    exerciseinforep.put((byte) 0x2B); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("flatDistance"))); // flatDistance
                                    toastMsg("flat distance : " + Float.valueOf(obj.getString("flatDistance")));
                                    exerciseinforep.put((byte) 0x2C); // command
                                    exerciseinforep.putLong(obj.getLong("inclineTime")); // inclineTime
                                    toastMsg("incline time : " + obj.getLong("inclineTime"));
                                    exerciseinforep.put((byte) 0x2D); // command
                                    exerciseinforep.putLong(obj.getLong("declineTime")); // declineTime
                                    toastMsg("decline time : " + obj.getLong("declineTime"));
                                    exerciseinforep.put((byte) 0x2E); // command
                                    exerciseinforep.putLong(obj.getLong("flatTime")); // flatTime
                                    toastMsg("flat time : " + obj.getLong("flatTime"));
                                    exerciseinforep.put((byte) 0x2F); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("altitude"))); // altitude
                                    toastMsg("altitude : " + Float.valueOf(obj.getString("altitude")));
                                    exerciseinforep.put((byte) 0x30); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("maxAltitude"))); // maxAltitude
                                    toastMsg("max altitude : " + Float.valueOf(obj.getString("maxAltitude")));
                                    exerciseinforep.put((byte) 0x31); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("minAltitude"))); // minAltitude
                                    toastMsg("min altitude : " + Float.valueOf(obj.getString("minAltitude")));
                                    exerciseinforep.put((byte) 0x32); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("speed"))); // speed
                                    toastMsg("speed : " + Float.valueOf(obj.getString("speed")));
                                    exerciseinforep.put((byte) 0x33); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("maxSpeed"))); // maxSpeed
                                    toastMsg("max speed : " + Float.valueOf(obj.getString("maxSpeed")));
                                    exerciseinforep.put((byte) 0x34); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("averageSpeed"))); // averageSpeed
                                    toastMsg("average speed : " + Float.valueOf(obj.getString("averageSpeed")));
                                    exerciseinforep.put((byte) 0x35); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("pace"))); // pace
                                    toastMsg("pace : " + Float.valueOf(obj.getString("pace")));
                                    exerciseinforep.put((byte) 0x36); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("maxPace"))); // maxPace
                                    toastMsg("max pace : " + Float.valueOf(obj.getString("maxPace")));
                                    exerciseinforep.put((byte) 0x37); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("averagePace"))); // averagePace
                                    toastMsg("average pace : " + Float.valueOf(obj.getString("averagePace")));
                                    exerciseinforep.put((byte) 0x38); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("consumedCalorie"))); // consumedCalorie
                                    toastMsg("consumed calories : " + Float.valueOf(obj.getString("consumedCalorie")));
                                    exerciseinforep.put((byte) 0x39); // command
                                    exerciseinforep.putInt(obj.getInt("stepCount")); // stepCount
                                    toastMsg("step count : " + obj.getInt("stepCount"));
                                    exerciseinforep.put((byte) 0x3A); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("basePressure"))); // basePressure
                                    toastMsg("base pressure : " + Float.valueOf(obj.getString("basePressure")));
                                    exerciseinforep.put((byte) 0x3B); // command
                                    // GPS status values 0 to 4 are passed through as one byte, and
                                    // any other value is written as 0.
                                    switch (obj.getInt("gpsStatus")) {
                                        case 0 :
                                            exerciseinforep.put((byte) 0); // gpsStatus
                                            break;
                                        case 1 :
                                            exerciseinforep.put((byte) 1); // gpsStatus
                                            break;
                                        case 2 :
                                            exerciseinforep.put((byte) 2); // gpsStatus
                                            break;
                                        case 3 :
                                            exerciseinforep.put((byte) 3); // gpsStatus
                                            break;
                                        case 4 :
                                            exerciseinforep.put((byte) 4); // gpsStatus
                                            break;
                                        default:
                                            Log.d(TAG, "Gps status wrong value");
                                            toastMsg("Send exe : " + exerciseresult.getArrLength() );
                                            exerciseinforep.put((byte) 0);
                                            break;
                                    }
                                    toastMsg("gps status : " + obj.getInt("stepCount"));
                                    exerciseinforep.put((byte) 0x3C); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("accuracy"))); // accuracy
                                    toastMsg("accuracy : " + Float.valueOf(obj.getString("accuracy")));
                                    exerciseinforep.put((byte) 0x3D); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("durationTime"))); // durationTime
                                    toastMsg("duration time : " + Float.valueOf(obj.getString("durationTime")));
                                    exerciseinforep.put((byte) 0x3E); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("movingTime"))); // movingTime
                                    toastMsg("moving time : " + Float.valueOf(obj.getString("movingTime")));
                                    exerciseinforep.put((byte) 0x3F); // command
                                    // Only 1 is sent as paused (1); every other value is sent as
                                    // 0.
                                    if (obj.getInt("autoPauseStatus") == 1) { // autoPauseStatus
                                        toastMsg("autopause paused");
                                        exerciseinforep.put((byte) 1);
                                    } else {
                                        toastMsg("autopause resumed");
                                        exerciseinforep.put((byte) 0);
                                    }
                                    toastMsg("autopause status : " + obj.getInt("autoPauseStatus"));
                                    exerciseinforep.put((byte) 0x40); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("stepCadence"))); // stepCadence
                                    toastMsg("step cadence : " + Float.valueOf(obj.getString("stepCadence")));
                                    exerciseinforep.put((byte) 0x41); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("maxStepCadence"))); // maxStepCadence
                                    toastMsg("max cadence : " + Float.valueOf(obj.getString("maxStepCadence")));
                                    exerciseinforep.put((byte) 0x42); // command
                                    exerciseinforep.putFloat(Float.valueOf(obj.getString("averageStepCadence"))); // averageStepCadence
                                    toastMsg("average cadence : " + Float.valueOf(obj.getString("averageStepCadence")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                toastMsg(byteArrayToHex(exerciseinforep.array()));
                                // The position is reset for symmetry, but the full 174-byte array
                                // is what gets sent.
                                exerciseinforep.position(0);
                                try {
                                    if (mPeerAgent != null) {
                                        sendDataToBandByte(exerciseinforep);
                                    } else {
                                        Log.e(TAG, "mPeerAgent not connected");
                                        toastMsg("mPeerAgent not connected");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                toastMsg("[CMD RespExe]" + " arrLen: " + exerciseresult.getArrLength() + " , sent: " + itr);
                            }

                        }
                    } else {
                        // Failure path. This array entry is not used for the frame, which is built
                        // directly with zeros, -1 for base pressure and the original command and
                        // result bytes.
                        exerciseresult.addExerciseInfo(0L, 0.0, 0.0, 0.0F, 0.0F, 0.0F, 0.0F, 0L, 0L, 0L, 0.0F, 0.0F,
                                0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, -1.0F, 0, 0.0F, 0.0F,
                                0.0F, 0, 0.0F, 0.0F, 0.0F);
                        exerciseinforep.clear();
                        exerciseinforep.position(0);
                        exerciseinforep.put((byte) 0xC3); // header
                        exerciseinforep.put((byte) 32); // data length
                        exerciseinforep.put((byte) 0x23); // data type
                        exerciseinforep.put((byte) exerciseCmd); // command
                        exerciseinforep.put((byte) 0x24); // data type
                        exerciseinforep.put((byte) exerciseCmdRst); // result
                        exerciseinforep.put((byte) 0x25); // data type
                        exerciseinforep.putLong((long) 0); //timeStamp
                        exerciseinforep.put((byte) 0x26); // command
                        exerciseinforep.putDouble((double) 0); // latitude
                        exerciseinforep.put((byte) 0x27); // command
                        exerciseinforep.putDouble((double) 0); // longitude
                        exerciseinforep.put((byte) 0x28); // command
                        exerciseinforep.putFloat((float) 0); // totalDistance
                        exerciseinforep.put((byte) 0x29); // command
                        exerciseinforep.putFloat((float) 0); // inclineDistance
                        exerciseinforep.put((byte) 0x2A); // command
                        exerciseinforep.putFloat((float) 0); // declineDistance
                        exerciseinforep.put((byte) 0x2B); // command
                        exerciseinforep.putFloat((float) 0); // flatDistance
                        exerciseinforep.put((byte) 0x2C); // command
                        exerciseinforep.putLong((long) 0); // inclineTime
                        exerciseinforep.put((byte) 0x2D); // command
                        exerciseinforep.putLong((long) 0); // declineTime
                        exerciseinforep.put((byte) 0x2E); // command
                        exerciseinforep.putLong((long) 0); // flatTime
                        exerciseinforep.put((byte) 0x2F); // command
                        exerciseinforep.putFloat((float) 0); // altitude
                        exerciseinforep.put((byte) 0x30); // command
                        exerciseinforep.putFloat((float) 0); // maxAltitude
                        exerciseinforep.put((byte) 0x31); // command
                        exerciseinforep.putFloat((float) 0); // minAltitude
                        exerciseinforep.put((byte) 0x32); // command
                        exerciseinforep.putFloat((float) 0); // speed
                        exerciseinforep.put((byte) 0x33); // command
                        exerciseinforep.putFloat((float) 0); // maxSpeed
                        exerciseinforep.put((byte) 0x34); // command
                        exerciseinforep.putFloat((float) 0); // averageSpeed
                        exerciseinforep.put((byte) 0x35); // command
                        exerciseinforep.putFloat((float) 0); // pace
                        exerciseinforep.put((byte) 0x36); // command
                        exerciseinforep.putFloat((float) 0); // maxPace
                        exerciseinforep.put((byte) 0x37); // command
                        exerciseinforep.putFloat((float) 0); // averagePace
                        exerciseinforep.put((byte) 0x38); // command
                        exerciseinforep.putFloat((float) 0); // consumedCalorie
                        exerciseinforep.put((byte) 0x39); // command
                        exerciseinforep.putInt(0); // StepCount
                        exerciseinforep.put((byte) 0x3A); // command
                        exerciseinforep.putFloat((float) -1); // basePressure
                        exerciseinforep.put((byte) 0x3B); // command
                        exerciseinforep.put((byte) 0); // gpsStatus
                        exerciseinforep.put((byte) 0x3C); // command
                        exerciseinforep.putFloat((float) 0); // accuracy
                        exerciseinforep.put((byte) 0x3D); // command
                        exerciseinforep.putFloat((float) 0); // durationTime
                        exerciseinforep.put((byte) 0x3E); // command
                        exerciseinforep.putFloat((float) 0); // movingTime
                        exerciseinforep.put((byte) 0x3F); // command
                        exerciseinforep.put((byte) 0); // autoPauseStatus
                        exerciseinforep.put((byte) 0x40); // command
                        exerciseinforep.putFloat((float) 0); // stepCadence
                        exerciseinforep.put((byte) 0x41); // command
                        // putInt writes 4 bytes just like putFloat, so the failure frame keeps the
                        // same 174-byte layout.
                        exerciseinforep.putInt(0); // maxStepCadence
                        exerciseinforep.put((byte) 0x42); // command
                        exerciseinforep.putFloat((float) 0); // averageStepCadence

                        exerciseinforep.position(0);
                        try {
                            if (mPeerAgent != null) {
                                sendDataToBandByte(exerciseinforep);
                            } else {
                                Log.e(TAG, "mPeerAgent not connected");
                                toastMsg("mPeerAgent not connected");
                            }
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                    break;
                case 9: // switch location setting request
                    toastMsg("[CMD RequestSwitchLocationSetting]");
                    Log.i(TAG, "arg1 : " + msg.arg1);
                    toastMsg("arg1 : " + msg.arg1);
                    handleSwitchLocationSetting(msg.arg1);
                    break;
                // Sends a 4-byte frame: 0xC4, count 1, tag 0x43, then 1 when the switch result is
                // 1 and 2 for any other result.
                case 10: // switch location setting response
                    Log.i(TAG, "arg1 : " + msg.arg1);
                    toastMsg("arg1 : " + msg.arg1);
                    int switchResult = msg.arg1;
                    ByteBuffer switchrsp = ByteBuffer.allocate(4);
                    switchrsp.position(0);
                    switchrsp.put((byte) 0xC4); // header
                    switchrsp.put((byte) 1); // data length
                    switchrsp.put((byte) 0x43); // data type
                    if (switchResult == 1) {
                        switchrsp.put((byte) 1); // ON
                    } else {
                        switchrsp.put((byte) 2); // OFF
                    }
                    switchrsp.position(0);
                    switchrsp.order(ByteOrder.LITTLE_ENDIAN);
                    try {
                        if (mPeerAgent != null) {
                            sendDataToBandByte(switchrsp);
                        } else {
                            Log.e(TAG, "mPeerAgent not connected");
                            toastMsg("mPeerAgent not connected");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // handleRequestPdc may reject the request and post code 16 itself. The refresh
                // task is always cancelled and then re-armed for 150 s only if PDC is enabled, so
                // repeated requests never stack refresh runs.
                case 15: // PDC request
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    handleRequestPdc(msg);
                    mProvideHandler.removeCallbacks(mPdcRefreshTask);
                    if (isPdcEnabled) {
                        mProvideHandler.postDelayed(mPdcRefreshTask, 150000L);
                    }
                    break;
                // arg1 is the enable/result value, arg2 the reason and obj a float array or null.
                // The 88-byte frame is header 0xC5, count 1, tags 0x05, 0x45 and 0x46 with one
                // byte each, then 20 little-endian floats: 2 + 6 + 80 = 88.
                case 16: // PDC response
                    Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
                    PdcRsp pdcRsp = new PdcRsp();

                    ByteBuffer pdcRspByteBuffer = ByteBuffer.allocate(88);
                    pdcRspByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    pdcRspByteBuffer.position(0);

                    pdcRspByteBuffer.put((byte) 0xC5); // header
                    pdcRspByteBuffer.put((byte) 1); // data length
                    int enable = msg.arg1;
                    int reason = msg.arg2;
                    if (enable == 1) {
                        pdcRsp.setPdcRsp(enable, reason, (float[]) msg.obj);
                    } else {
                        pdcRsp.setPdcRsp(enable, reason, null);
                    }
                    float PdcInfoArr[] = (float[]) msg.obj;

                    pdcRspByteBuffer.put((byte) 0x05); // data type
                    pdcRspByteBuffer.put((byte) msg.arg1); // result
                    pdcRspByteBuffer.put((byte) 0x45); // data type
                    pdcRspByteBuffer.put((byte) msg.arg2); // reason
                    pdcRspByteBuffer.put((byte) 0x46); // data type
                    // With no array the count byte is 0 and the 80 float bytes stay zero, but all
                    // 88 bytes are still sent.
                    if (PdcInfoArr == null) { // when pdc failed
                        pdcRspByteBuffer.put((byte) 0); // pdcArr.length
                    } else {
                        int pdcInfoArrayLength = PdcInfoArr.length;
                        pdcRspByteBuffer.put((byte) 20); // pdcArr.length
                        // Exactly 20 floats are written: a longer array is cut at 20, and a
                        // shorter one is padded with 1.0f, so a 15-entry array gets five 1.0
                        // values.
                        for (int i = 0; i < 20; i++) {
                            if (i < pdcInfoArrayLength) {
                                pdcRspByteBuffer.putFloat(PdcInfoArr[i]); // pdcArr
                                toastMsg("from lib : " +PdcInfoArr[i] );
                            } else {
                                pdcRspByteBuffer.putFloat(1.0f); // pdcArr
                                toastMsg("set 1.0");
                            }
                        }
                    }
                    pdcRspByteBuffer.position(0);
                    try {
                        if (mPeerAgent != null) {
                            sendDataToBandByte(pdcRspByteBuffer);
                        } else {
                            Log.e(TAG, "mPeerAgent not connected");
                            toastMsg("mPeerAgent not connected");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "Sending PDC info completed");
                    toastMsg("Sending PDC info completed");
                    break;
                // Runs releaseAgent on the handler thread, which quits this looper through
                // onDestroy; messages still queued behind it are not processed.
                case 70: // service stop self
                    toastMsg("[CMD INTERNAL RequestServiceStopSelf]");
                    releaseAgent();
                    break;
                case 80: // create message
                    Log.d(TAG, "CreateMessage");
                    toastMsg("CreateMessage");
                    createSAMessage();
                    break;
                default:
                    Log.d(TAG, "unexpectedCommand");
                    toastMsg("unexpectedCommand");
            }
        }
    }

    /**
     * Socket-based send on channel 4. connectedPeerId is set only after the map exists, so a
     * non-null id means the map lookup can run; a missing entry is only logged.
     */
    private void sendMessageToConsumer(String message) throws IOException {

        if (connectedPeerId == null) {
            Log.e(TAG, "Error, can not get connectedPeerId");
            toastMsg("Error, can not get connectedPeerId");
            return;
        }

        LbsServerProviderConnection lbsServerProviderConnection = mConnectionsMap.get(Integer.parseInt(String.valueOf(connectedPeerId)));

        if (lbsServerProviderConnection != null) {
            lbsServerProviderConnection.send(LBSSERVER_CHANNEL_ID, message.getBytes());
        } else {
            Log.e(TAG, "Error, can not get LbsServerProviderConnection handler");
            toastMsg("Error, can not get LbsServerProviderConnection handler");
        }
    }

    /**
     * Sends a JSON string through SAMessage using String.getBytes with the platform default
     * charset. Send failures are caught and logged here, so callers' IOException handlers do not
     * see them.
     */
    private void sendDataToBand(String message) throws IOException {
        String log_tag = null;
        if (mSAMessage != null) {
            if (mPeerAgent != null) {
                Log.d(TAG, "sending data: ");
                toastMsg("sending data: ");
                try {
                    mSAMessage.send(mPeerAgent, message.getBytes());
                    Log.d(TAG, " sent status packet to peer: " + mPeerAgent.getPeerId());
                } catch (IOException ioException) {
                    log_tag = "sendDataToBand() - ";
                }
            } else {
                log_tag = "mPeerAgent == null";
            }
        } else {
            log_tag = "mSAMessage == null";
        }
        if (log_tag != null) {
            Log.e(TAG, log_tag);
            toastMsg(log_tag);
        }
    }

    /**
     * Sends message.array(), the whole backing array, ignoring position and limit, so every frame
     * buffer is allocated at exactly its frame size. When the SDK reports the peer agent as
     * invalid, discovery is restarted and mPeerAgent cleared, and onFindPeerAgentsResponse then
     * sets a new peer.
     */
    private void sendDataToBandByte(ByteBuffer message) throws IOException {
        String log_tag = null;
        if (mSAMessage != null) {
            if (mPeerAgent != null) {
                Log.d(TAG, "sending Byte data: ");
                toastMsg("sending Byte data: ");
                try {
                    toastMsg(byteArrayToHex(message.array()));
                    mSAMessage.send(mPeerAgent, message.array());
                    Log.d(TAG, " sent status packet to peer: " + mPeerAgent.getPeerId());

                } catch (IOException ioException) {
                    Log.e(TAG, "sendDataToBand() - IOE");
                    toastMsg("sendDataToBand() - IOE");
                    ioException.printStackTrace();
                    // the peer agent is no longer valid: search for peers again

                    if (ioException.getMessage() != null && ioException.getMessage().contains("Send Message Failed - Peer Agent is invalid!")) {
                        findPeerAgents();
                        mPeerAgent = null;
                    }
                }
            } else {
                log_tag = "mPeerAgent == null";
            }
        } else {
            log_tag = "mSAMessage == null";
        }
        if (log_tag != null) {
            Log.e(TAG, log_tag);
            toastMsg(log_tag);

        }
    }

    /**
     * Cancels a pending self-release and makes sure the handler thread exists; intent, flags and
     * startId are not used.
     */
    public void onStartCommand(Intent intent, int flags, int startId) {

        Log.i(TAG, "onStartCommand of LbsServerProvider");
        toastMsg("onStartCommand of LbsServerProvider");


        if (mProvideHandler != null) {
            try{
                if(mProvideHandler.hasMessages(70)) {
                    toastMsg("[CMD INTERNAL Removed ServiceStopSelf Timer]");
                    mProvideHandler.removeMessages(70);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        initLbsServerHandlerThread();
    }

    /**
     * Starts the thread at most once per msgThread value. The handler and services appear later on
     * that thread, not when this returns.
     */
    private void initLbsServerHandlerThread() {
        Log.d(TAG, "initLbsServerHandlerThread of LbsServerProvider");
        toastMsg("initLbsServerHandlerThread of LbsServerProvider");

        try {
            if (msgThread == null) {
                Log.d(TAG, "new Thread for LbsServerHandler");
                toastMsg("new Thread for LbsServerHandler");
                msgThread = new Thread(msgRunnable, "THR:SALbsServerProvider");
                msgThread.start();
            }
        } catch (IllegalThreadStateException itse) {
            itse.printStackTrace();
        }
    }

    /**
     * Result 1 adopts the first listed peer only when none is set yet. Result 2 clears the peer
     * and starts the delayed shutdown path.
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] payload, int result) {
        Log.i(TAG, "onPeerAgentsUpdated");
        toastMsg("onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(payload, result);

        if (result == 1) { // peer agent available
            Log.i(TAG, "Peer agent available. id: " + payload[0].getPeerId());

            toastMsg("Peer agent available. id: " + payload[0].getPeerId());
            if (mPeerAgent != null) {
                Log.d(TAG, "There is already a peer connected and available with id: " + mPeerAgent.getPeerId());

                toastMsg("There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
                return;
            }
            mPeerAgent = payload[0];
            onPeerConnected();
        } else if (result == 2) { // peer agent unavailable
            Log.i(TAG, "Peer agent unavailable.");
            toastMsg("Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
    }

    /**
     * Result 0 always takes the first listed peer, replacing any current one, and cancels a
     * pending self-release through onPeerConnected. 1793 and 1794 are only logged, and a null
     * payload is ignored.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] payload, int result) {
        String logMsg = null;
        Log.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);

        toastMsg("onFindPeerAgentResponse: Enter, result : " + result);

        switch (result) {
            case 0: // peer agent found
                if (payload == null) {
                    Log.i(TAG, "PEER_AGENT_FOUND : RemoteAgent is null. return ");
                    toastMsg("PEER_AGENT_FOUND : RemoteAgent is null. return ");
                    break;
                } else if (payload.length > 1) {
                    Log.i(TAG, "More than one peer agents found!!");
                    toastMsg("More than one peer agents found!!");
                    for (SAPeerAgent peer : payload) {
                        Log.i(TAG, "PEER_AGENT_FOUND : peer = " + peer.getPeerId());
                        toastMsg("PEER_AGENT_FOUND : peer = " + peer.getPeerId());
                    }
                }
                mPeerAgent = payload[0];
                logMsg = "Connected PEER_AGENT_FOUND : peer = ";
                Log.i(TAG, logMsg + mPeerAgent.getPeerId());
                toastMsg(logMsg + mPeerAgent.getPeerId());
                onPeerConnected();
                break;
            case 1793: // device not connected
                logMsg = "FINDPEER_DEVICE_NOT_CONNECTED";
                Log.i(TAG, logMsg);
                toastMsg(logMsg);
                break;
            case 1794: // service not found
                logMsg = "FINDPEER_SERVICE_NOT_FOUND";
                Log.i(TAG, logMsg);
                toastMsg(logMsg);
                break;
        }
    }

    /**
     * Stops location tracking and puts any running exercise into pending stop. It then queues the
     * self-release 1000 ms later, which is much sooner than the 60 s used after a lost socket, and
     * searches for peers again so a peer found in time cancels the release.
     */
    private void onPeerUnavailable() {
        Log.i(TAG, "onPeerUnavailable()");
        toastMsg("onPeerUnavailable()");

        removeCurrentService("onPeerUnavailable");

        // request to remove this service lazily.
        if (mProvideHandler != null) {
            Log.d(TAG, "[CMD INTERNAL Request ServiceStopSelf Timer]");
            toastMsg("[CMD INTERNAL Request ServiceStopSelf Timer]");
            try {
                Message msg = new Message();
                mPeerAgent = null;
                msg.what = 70;
                mProvideHandler.sendMessageDelayed(msg, 1000L);
                findPeerAgents();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The only action is removing a queued code-70 self-release.
     */
    private void onPeerConnected() {
        Log.i(TAG, "onPeerConnected");
        toastMsg("onPeerConnected");

        if (mProvideHandler != null) {
            try {
                if (mProvideHandler.hasMessages(70)) {
                    Log.d(TAG, "[Connection Response! Removed ServiceStopSelf Timer]");
                    toastMsg("[Connection Response! Removed ServiceStopSelf Timer]");
                    mProvideHandler.removeMessages(70);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the gps and network providers once both the location service and the handler exist;
     * before that it does nothing.
     */
    private void initLbsServerProvider() {
        try {
            if (mLocationInfoService != null && mProvideHandler != null) {
                mLocationInfoService.checkPreCondition("gps");
                mLocationInfoService.checkPreCondition("network");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame layout: byte 3 is the type and byte 5 the method, bytes 7..10 hold the interval and
     * bytes 12..15 the batching interval, both little-endian 32-bit. Types 1 (start), 3 (interval
     * change) and 4 (batching change) need 16 bytes, type 2 stops the method, and other types are
     * ignored.
     */
    private void handleRequestLocation(Message msg) {

        int method;
        int type;
        String log_tag = null;

        method = msg.arg1;
        type = msg.arg2;

        if (msg.obj == null) {
            Log.e(TAG, "data buffer is null");
            toastMsg("data buffer is null");

            return;
        }

        if (type == 1) { // location start
            int reqInterval;
            int reqBatchingInterval;

            byte[] sendArr = (byte[]) msg.obj;
            if (isTooShort(sendArr, 16)) {
                return;
            }

            // little-endian 32-bit values
            reqInterval =  0;
            reqInterval = (reqInterval << 8) | ((int) sendArr[10] & 0xFF);
            reqInterval = (reqInterval << 8) | ((int) sendArr[9] & 0xFF);
            reqInterval = (reqInterval << 8) | ((int) sendArr[8] & 0xFF);
            reqInterval = (reqInterval << 8) | ((int) sendArr[7] & 0xFF);
            reqBatchingInterval =  0;
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[15] & 0xFF);
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[14] & 0xFF);
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[13] & 0xFF);
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[12] & 0xFF);

            Log.i(TAG, "reqInterval : " + reqInterval + ", reqBatchingInterval : " + reqBatchingInterval);
            toastMsg("reqInterval : " + reqInterval + ", reqBatchingInterval : " + reqBatchingInterval);
            // 0 means started, a positive value is a failure code that is only logged, and a
            // negative value ends the method early.
            int rspResult = mLocationInfoService.updateLocation(method, reqInterval,
                    reqBatchingInterval);

            if (rspResult == 0) {
                log_tag = "[location start] Method : " + method + ", Interval : " + reqInterval
                        + ", BatchingInterval : " + reqBatchingInterval;
            } else if (rspResult > 0) {
                Log.e(TAG, "[Location start Failed] resultCode : " + rspResult);
                log_tag = "[Location start Failed] resultCode : " + rspResult;
            } else {
                log_tag = "Unexpected result for LocationRequestStart";
                Log.e(TAG, log_tag);
                toastMsg(log_tag);
                return;
            }

        } else if (type == 2) { // location stop
            toastMsg("[location stop] method : " + method);
            mLocationInfoService.removeLocation(method);
            return;
        } else if (type == 4) { // batching interval change
            byte[] sendArr = (byte[]) msg.obj;
            if (isTooShort(sendArr, 16)) {
                return;
            }
            int reqBatchingInterval = 0;
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[15] & 0xFF);
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[14] & 0xFF);
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[13] & 0xFF);
            reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[12] & 0xFF);

            // Runs only if location method 1 or 2 is active, then applies the new batching
            // interval to the method named in the request.
            if (!mLocationInfoService.getRunningStatus(1)
                    && !mLocationInfoService.getRunningStatus(2)) {
                log_tag = "LocationTracking is not running now";
                Log.d(TAG, log_tag);
                toastMsg(log_tag);
                return;
            } else {
                mLocationInfoService.changeBatchingInterval(method, reqBatchingInterval);
                Log.i(TAG, "[location Batching Interval changed] Interval: " + reqBatchingInterval);
                log_tag = "[location Batching Interval changed] Interval: " + reqBatchingInterval;
            }
        } else if (type == 3) { // interval change
            if (!mLocationInfoService.getRunningStatus(method)) {
                Log.d(TAG, "Method :" + method + ", is not running now");
                log_tag = "Method :" + method + ", is not running now";
            } else {
                byte[] sendArr = (byte[]) msg.obj;
                if (isTooShort(sendArr, 16)) {
                    return;
                }
                int reqInterval = 0;
                reqInterval = (reqInterval << 8) | ((int) sendArr[10] & 0xFF);
                reqInterval = (reqInterval << 8) | ((int) sendArr[9] & 0xFF);
                reqInterval = (reqInterval << 8) | ((int) sendArr[8] & 0xFF);
                reqInterval = (reqInterval << 8) | ((int) sendArr[7] & 0xFF);
                int reqBatchingInterval = 0;
                reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[15] & 0xFF);
                reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[14] & 0xFF);
                reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[13] & 0xFF);
                reqBatchingInterval = (reqBatchingInterval << 8) | ((int) sendArr[12] & 0xFF);

                // While batching is active the current batching interval is kept and the one in
                // the frame is ignored; the method is then removed and re-registered with the new
                // interval.
                if (mLocationInfoService.getBatchingStatus(method)) {
                    reqBatchingInterval = mLocationInfoService.getBatchingInterval(method);
                }
                mLocationInfoService.removeLocation(method);

                Log.i(TAG, "reqInterval : " + reqInterval);
                toastMsg("reqInterval : " + reqInterval);
                if (mLocationInfoService.updateLocation(method, reqInterval, reqBatchingInterval) == 0) {
                    log_tag = "[location interval changed] method: " + method + " Interval: " + reqInterval;
                } else {
                    Log.e(TAG, "Failed to change interval value");
                    toastMsg("Failed to change interval value");
                    return;
                }
            }

        } else {
            return;
        }
        toastMsg(log_tag);

    }

    /**
     * The wake lock is taken on the handler thread and released on the pool thread right after the
     * download returns. A -1 result is reported as 3. If the timeout has already cleared the flag,
     * the data is discarded instead of posted as code 4.
     */
    private void handleDownloadGpsPlusData(int methodType) {
        mWakeLock.acquire();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("TPE:SAL:handleDownloadGpsPlusData");
                try {

                    int rspResult = mGpsPlusDownloadService.downloadGpsPlusData(mContext, methodType);
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    Message msg = new Message();

                    msg.what = 4;
                    msg.arg1 = rspResult;
                    if(rspResult == -1) {
                        msg.arg1 = 3; // server error
                    }
                    msg.arg2 = methodType;
                    if (mGpsPlusTimeoutTask_flag == 1) {
                        Log.d(TAG, "handleDownloadGpsPlusData hasCallbacks : True");
                        mProvideHandler.sendMessage(msg);
                    } else {
                        Log.d(TAG, "handleDownloadGpsPlusData hasCallbacks : False");
                        mGpsPlusDownloadService.clearGpsPlusData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Thread.currentThread().setName("TPE:SAL");

            }
        });
    }

    /**
     * Same pattern as the GPS-plus download. All image parameters come from the request, -1 is
     * mapped to 3, and a result found after the timeout cleared the flag leads to clearing the
     * image.
     */
    private void handleDownloadHereMapImage(HereMapReq hereMapReq) {
        mWakeLock.acquire();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("TPE:SAL:handleDownloadHereMapImage");
                try {

                    int rspResult = mHereMapDownloadService
                            .downloadHereMapImage(mContext, hereMapReq.getAppId(), hereMapReq.getAppCode(),
                                    hereMapReq.getMapWidth(), hereMapReq.getMapHeight(), hereMapReq.getCenterLatitude(),
                                    hereMapReq.getCenterLongitude(), hereMapReq.getZoomLevel());
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    Message msg = new Message();

                    msg.what = 12;
                    msg.arg1 = rspResult;
                    if(rspResult == -1) {
                        msg.arg1 = 3; // server error
                    }

                    if (mHereMapTimeoutTask_flag == 1) {
                        Log.d(TAG, "handleDownloadHereMapImage hasCallbacks : True");
                        mProvideHandler.sendMessage(msg);
                    } else {
                        Log.d(TAG, "handleDownloadHereMapImage hasCallbacks : False");
                        mHereMapDownloadService.clearHereMapImage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Thread.currentThread().setName("TPE:SAL");

            }
        });
    }

    /**
     * Only method 1 does work. The elapsed wall-clock time around the request becomes
     * mUncertainty; a start at 1000 and an end at 1250 give 250 ms. On failure nothing is posted,
     * and the armed timeout task later supplies result 2.
     */
    private void handleNtpTime(NtpReq ntpReq) {
        mWakeLock.acquire();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("TPE:SAL:handleNtpTime");

                mNetworkAvaliable = mNtpTimeService.isNetworkAvailable();
                Log.d(TAG, "mIsNetworkAvaliable :" + mNetworkAvaliable);

                int ntpMethod = ntpReq.getMethod();
                if (ntpMethod == 1) { // single request
                    long ntpStartTime = System.currentTimeMillis();
                    final String server = "2.android.pool.ntp.org";
                    if (mNtpTimeService.requestTime(server, ntpReq.getTimeout())) {
                        if (mNtpTimeService == null) {
                            Log.e(TAG, "mNtpTimeService is null exit");
                            if (mWakeLock != null && mWakeLock.isHeld()) {
                                mWakeLock.release();
                            }
                            return;
                        }
                        long rspNtpTime = mNtpTimeService.getNtpTime();
                        long ntpEndTime = System.currentTimeMillis();
                        mUncertainty = (int) (ntpEndTime - ntpStartTime);
                        Message msg = new Message();

                        msg.what = 14;
                        msg.arg1 = 1;
                        msg.arg2 = ntpReq.getMethod();
                        msg.obj = rspNtpTime;
                        mProvideHandler.sendMessage(msg);

                        Log.d(TAG, "handleNtpTime hasCallbacks : True");
                    } else {
                        Log.d(TAG, "handleNtpTime hasCallbacks : False");
                    }

                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }

                }

                Thread.currentThread().setName("TPE:SAL");

            }
        });

    }

    /**
     * Queries providers 1 and 2 and reports 2 for enabled and 1 for disabled, in arg1 and arg2 of
     * code 6.
     */
    private void handleLocationSettingInfo() {
        Message rspMsg = new Message();
        rspMsg.what = 6;

        if (mLocationInfoService.getProviderStatus(1)) {
            // enabled
            rspMsg.arg1 = 2;
        } else {
            // disabled
            rspMsg.arg1 = 1;
        }

        if (mLocationInfoService.getProviderStatus(2)) {
            // enabled
            rspMsg.arg2 = 2;
        } else {
            // disabled
            rspMsg.arg2 = 1;
        }

        mProvideHandler.sendMessage(rspMsg);
    }

    /**
     * Parses tag/value fields starting at byte 6, using 1-byte and 4-byte little-endian values,
     * then dispatches on the command. Exercise status values: 1, 3 and 5 running, 2 stopped, 4
     * paused, 6 pending stop. A command that does not fit the current status is answered with code
     * 8, command byte 2 and result 1.
     */
    private void handleRequestExerciseInfo(Message msg) {
        byte[] dataBuf;
        int exerciseCmd;
        int exerciseType;
        float userHeight =  0;
        float userWeight =  0;
        byte userGender = 0;
        byte userAge = 0;
        int counter = 0;
        byte serviceType = 0;
        float basePressure = 0;
        float coachingDistance = 0;
        float coachingCalorie = 0;
        float mReqSpeed = 0;
        int coachingTime = 0;
        int interval = 0;
        byte mAutoPause =  0;
        float speedThreshold = 0.0f;
        int pauseWindow = 0;
        int resumeWindow = 0;
        byte data[] = {0, 0, 0, 0};


        if (msg.obj == null) {
            Log.e(TAG, "data buffer is null");
            toastMsg("data buffer is null");
            return;
        } else {
            dataBuf = (byte[]) msg.obj;
        }

        exerciseCmd = msg.arg1;
        exerciseType = msg.arg2;
        byte[] reqArr = dataBuf;
        Log.d(TAG, "parse req : " + reqArr.length );
        toastMsg("parse req : " + reqArr.length );
        counter = 6;

        // tag-value pairs; multi-byte values are little-endian
        while(counter < reqArr.length) {
            // Stops before a field that would read past the end. With a 4-byte value at counter 6,
            // an 11-byte frame passes (6 + 4 = 10 < 11, reading bytes 7..10), while a 10-byte
            // frame breaks. Unknown tags have length 0, so they pass this check and are skipped
            // one byte at a time.
            if (counter + exerciseValueLength(reqArr[counter]) >= reqArr.length) {
                Log.e(TAG, "truncated field : " + reqArr[counter]);
                break;
            }
            switch(reqArr[counter]) {
                case (byte)0x14 :
                    data[0] = reqArr[counter +1];
                    data[1] = reqArr[counter +2];
                    data[2] = reqArr[counter +3];
                    data[3] = reqArr[counter +4];
                    // Four bytes copied into the scratch array are read back as a little-endian
                    // IEEE float.
                    userHeight = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();


                    counter += 5;
                    toastMsg("height : " + userHeight + "," + counter);
                    break;

                case (byte)0x15 :
                    data[0] = reqArr[counter +1];
                    data[1] = reqArr[counter +2];
                    data[2] = reqArr[counter +3];
                    data[3] = reqArr[counter +4];
                    userWeight = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    counter += 5;
                    toastMsg("weight : " + userWeight  + "," + counter);
                    break;

                case (byte)0x16 :
                    serviceType = reqArr[counter +1];
                    counter += 2;
                    toastMsg("pservice type : " + serviceType + "," + counter);
                    break;

                case (byte)0x17 :
                    data[0] = reqArr[counter +1];
                    data[1] = reqArr[counter +2];
                    data[2] = reqArr[counter +3];
                    data[3] = reqArr[counter +4];
                    basePressure = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    counter += 5;
                    toastMsg("base pressure : " + basePressure + "," + counter);
                    break;

                case (byte)0x18 :
                    interval =  0;
                    interval = (interval << 8) | ((int) reqArr[counter +4] & 0xFF);
                    interval = (interval << 8) | ((int) reqArr[counter +3] & 0xFF);
                    interval = (interval << 8) | ((int) reqArr[counter +2] & 0xFF);
                    interval = (interval << 8) | ((int) reqArr[counter +1] & 0xFF);
                    // Saved in the field even when the command is later rejected, so it also
                    // changes which entries case 8 sends.
                    mgExerciseInterval = interval;

                    counter += 5;
                    toastMsg("interval : " + interval + "," + counter);
                    break;

                case (byte)0x19 :
                    data[0] = reqArr[counter +1];
                    data[1] = reqArr[counter +2];
                    data[2] = reqArr[counter +3];
                    data[3] = reqArr[counter +4];
                    coachingDistance = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    counter += 5;
                    toastMsg("coaching distance : " + coachingDistance + "," + counter);
                    break;

                case (byte)0x1A :
                    data[0] = reqArr[counter +1];
                    data[1] = reqArr[counter +2];
                    data[2] = reqArr[counter +3];
                    data[3] = reqArr[counter +4];
                    coachingCalorie = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    counter += 5;
                    toastMsg("coaching calorie : " + coachingCalorie + "," + counter);
                    break;

                case (byte)0x1B :
                    data[0] = reqArr[counter +1];
                    data[1] = reqArr[counter +2];
                    data[2] = reqArr[counter +3];
                    data[3] = reqArr[counter +4];
                    mReqSpeed = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    counter += 5;
                    toastMsg("coaching speed : " + mReqSpeed + "," + counter);
                    break;

                case (byte)0x1C :
                    coachingTime =  0;
                    coachingTime = (coachingTime << 8) | ((int) reqArr[counter +4] & 0xFF);
                    coachingTime = (coachingTime << 8) | ((int) reqArr[counter +3] & 0xFF);
                    coachingTime = (coachingTime << 8) | ((int) reqArr[counter +2] & 0xFF);
                    coachingTime = (coachingTime << 8) | ((int) reqArr[counter +1] & 0xFF);
                    counter += 5;
                    toastMsg("coaching duration time : " + coachingTime + "," + counter);
                    break;

                case (byte)0x1D :
                    mAutoPause = reqArr[counter +1];
                    counter += 2;
                    toastMsg("mAutoPause : " + mAutoPause + "," + counter);
                    break;

                case (byte)0x1E :
                    data[0] = reqArr[counter +1];
                    data[1] = reqArr[counter +2];
                    data[2] = reqArr[counter +3];
                    data[3] = reqArr[counter +4];
                    speedThreshold = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    counter += 5;
                    toastMsg("speed threshold : " + speedThreshold + "," + counter);
                    break;

                case (byte)0x1F :
                    pauseWindow =  0;
                    pauseWindow = (pauseWindow << 8) | ((int) reqArr[counter +4] & 0xFF);
                    pauseWindow = (pauseWindow << 8) | ((int) reqArr[counter +3] & 0xFF);
                    pauseWindow = (pauseWindow << 8) | ((int) reqArr[counter +2] & 0xFF);
                    pauseWindow = (pauseWindow << 8) | ((int) reqArr[counter +1] & 0xFF);
                    counter += 5;
                    toastMsg("pause window : " + pauseWindow + "," + counter);
                    break;

                case (byte)0x20 :
                    resumeWindow =  0;
                    resumeWindow = (resumeWindow << 8) | ((int) reqArr[counter +4] & 0xFF);
                    resumeWindow = (resumeWindow << 8) | ((int) reqArr[counter +3] & 0xFF);
                    resumeWindow = (resumeWindow << 8) | ((int) reqArr[counter +2] & 0xFF);
                    resumeWindow = (resumeWindow << 8) | ((int) reqArr[counter +1] & 0xFF);
                    counter += 5;
                    toastMsg("resume window : " + resumeWindow + "," + counter);
                    break;

                case (byte)0x21 :
                    userGender = reqArr[counter +1];
                    counter += 2;
                    toastMsg("user gender : " + userGender + "," + counter);
                    break;

                case (byte)0x22 :
                    userAge = reqArr[counter +1];
                    counter += 2;
                    toastMsg("user age : " + userAge + "," + counter);
                    break;



                default :
                    Log.e(TAG, "no matching command : " + reqArr[counter] );
                    counter += 1;
            }
        }

        // exercise status: 1, 3, 5 running; 2 stopped; 4 paused; 6 pending stop
        if (exerciseCmd == 1) { // start
            // Start and restart are accepted only from stopped (2) or pending stop (6). From 6,
            // every queued code-7 message is first removed from the handler queue.
            if (mExerciseInfoService.getExerciseStatus() == 2 ||
                    mExerciseInfoService.getExerciseStatus() == 6) {
                if(mExerciseInfoService.getExerciseStatus() == 6) {
                    mProvideHandler.removeMessages(7);
                    toastMsg("ExerciseTimeoutMessage : removed");
                }
                int rspResult = mExerciseInfoService.startExerciseInfo(exerciseType, userHeight, userWeight,
                        serviceType, basePressure,
                        interval, coachingDistance, coachingCalorie, mReqSpeed, coachingTime,
                        mAutoPause, userGender, userAge);

                // A positive result is only logged and no response is sent here; a negative result
                // returns as well.
                if (rspResult == 0) {
                    String log_tag = "[Exercise start] ExerciseType : " + exerciseType;
                    toastMsg(log_tag);
                    return;

                } else if (rspResult > 0) {
                    Log.e(TAG, "[Exercise start Failed] resultCode : " + rspResult);
                    String log_tag = "[Exercise start Failed] resultCode : " + rspResult;
                    toastMsg(log_tag);
                } else {
                    String log_tag = "Unexpected result for ExerciseRequestStart";
                    Log.d(TAG, log_tag);
                    toastMsg(log_tag);
                    return;
                }

            } else {
                String log_tag = "[Exercise start Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType + ", ExerciseStatus : " + mExerciseInfoService.getExerciseStatus();
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }

        } else if (exerciseCmd == 2) { // stop
            // Stop is accepted in any status. Pending stop (32) and flush GPS status (10) likewise
            // have no status check.
            if(mExerciseInfoService.getExerciseStatus() == 6) {
                mProvideHandler.removeMessages(7);
                toastMsg("ExerciseTimeoutMessage : removed");
            }
            String log_tag = "[Exercise stop] ExerciseType : " + exerciseType;
            toastMsg(log_tag);
            mExerciseInfoService.stopExerciseInfo();
            return;

        } else if (exerciseCmd == 32) { // pending stop
            String log_tag = "[Exercise pendingStop] ExerciseType : " + exerciseType ;
            toastMsg(log_tag);

            mExerciseInfoService.pendingstopExerciseInfo();
            return;
        } else if (exerciseCmd == 3) { // restart
            if (mExerciseInfoService.getExerciseStatus() == 2 ||
                    mExerciseInfoService.getExerciseStatus() == 6) {
                if(mExerciseInfoService.getExerciseStatus() == 6) {
                    mProvideHandler.removeMessages(7);
                    toastMsg("ExerciseTimeoutMessage : removed");
                }

                int rspResult = mExerciseInfoService.restartExerciseInfo(exerciseType, userHeight, userWeight,
                        serviceType,  basePressure,
                        interval, coachingDistance, coachingCalorie, mReqSpeed, coachingTime,
                        mAutoPause, userGender, userAge);

                if (rspResult == 0) {
                    String log_tag = "[Exercise restart] ExerciseType : " + exerciseType;
                    toastMsg(log_tag);
                    return;

                } else if (rspResult > 0) {
                    Log.e(TAG, "[Exercise restart Failed] resultCode : " + rspResult);
                    String log_tag = "[Exercise restart Failed] resultCode : " + rspResult;
                    toastMsg(log_tag);
                } else {
                    String log_tag = "Unexpected result for ExerciseRequestRestart";
                    Log.d(TAG, log_tag);
                    toastMsg(log_tag);
                    return;
                }

            } else {
                String log_tag = "[Exercise restart Failed Invalid Command for abnormal state] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }

        } else if (exerciseCmd == 4) { // pause
            // Pause, interval change, coaching change and auto-pause changes require a running
            // status of 1, 3 or 5; resume requires paused (4).
            if (mExerciseInfoService.getExerciseStatus() == 1 ||
                    mExerciseInfoService.getExerciseStatus() ==  3
                    || mExerciseInfoService.getExerciseStatus() ==  5) {
                String log_tag = "[Exercise pause] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                mExerciseInfoService.pauseExerciseInfo();
                return;

            } else {
                String log_tag = "[Exercise pause Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }
        } else if (exerciseCmd == 5) { // resume
            if (mExerciseInfoService.getExerciseStatus() == 4) {
                String log_tag = "[Exercise resume] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                mExerciseInfoService.resumeExerciseInfo();
                return;

            } else {
                String log_tag = "[Exercise resume Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }
        } else if (exerciseCmd == 6) { // change interval
            if (mExerciseInfoService.getExerciseStatus() == 1 ||
                    mExerciseInfoService.getExerciseStatus() ==  3
                    || mExerciseInfoService.getExerciseStatus() ==  5) {
                String log_tag = "[Exercise change interval] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                mExerciseInfoService.changeintervalExerciseInfo(interval);
                return;

            } else {
                String log_tag = "[Exercise change interval Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }

        } else if (exerciseCmd == 7) { // change coaching setting
            if (mExerciseInfoService.getExerciseStatus() == 1 ||
                    mExerciseInfoService.getExerciseStatus() ==  3
                    || mExerciseInfoService.getExerciseStatus() ==  5) {
                String log_tag = "[Exercise change Coaching Setting] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                mExerciseInfoService.changeCoachingSet(coachingDistance,
                        coachingCalorie, mReqSpeed, coachingTime);
                return;

            } else {
                String log_tag = "[Exercise change Coaching Setting Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }

        } else if (exerciseCmd == 8) { // change auto pause enabled
            if (mExerciseInfoService.getExerciseStatus() == 1 ||
                    mExerciseInfoService.getExerciseStatus() ==  3
                    || mExerciseInfoService.getExerciseStatus() ==  5) {
                String log_tag = "[Exercise change AutoPause Enabled] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                mExerciseInfoService.setAutoPauseEnabled(mAutoPause);
                return;

            } else {
                String log_tag = "[Exercise set AutoPause Enabled Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }

        } else if (exerciseCmd == 9) { // change auto pause parameter
            if (mExerciseInfoService.getExerciseStatus() == 1 ||
                    mExerciseInfoService.getExerciseStatus() ==  3
                    || mExerciseInfoService.getExerciseStatus() ==  5) {
                String log_tag = "[Exercise change AutoPause Parameter] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                mExerciseInfoService.setAutoPauseParameter(speedThreshold,
                        pauseWindow, resumeWindow);
                return;

            } else {
                String log_tag = "[Exercise set AutoPause Parameter Failed - Invalid Command for abnormal state] ExerciseType : " + exerciseType;
                toastMsg(log_tag);
                Message rspMsg = new Message();
                rspMsg.what = 8;
                rspMsg.arg1 = 2;
                rspMsg.arg2 = 1;
                mProvideHandler.sendMessage(rspMsg);
                return;
            }

        } else if (exerciseCmd == 10) { // flush GPS status

            String log_tag = "[Exercise flush Gps status]";
            toastMsg(log_tag);
            mExerciseInfoService.flushGpsStatus();
            return;
        }


    }

    /**
     * PDC is allowed only while the exercise status is 1, 3 or 5; otherwise code 16 is posted with
     * result 2, reason 2 and no array. A rejection leaves isPdcEnabled as it was.
     */
    private void handleRequestPdc(Message msg) {
        if (mExerciseInfoService.getExerciseStatus() != 1 &&
                mExerciseInfoService.getExerciseStatus() != 3 &&
                mExerciseInfoService.getExerciseStatus() != 5) {

            String log_tag = "[PDC Command Failed - PDC disabled]";
            toastMsg(log_tag);
            Message rspMsg = new Message();
            rspMsg.what = 16;
            rspMsg.arg1 = 2;
            rspMsg.arg2 = 2;
            mProvideHandler.sendMessage(rspMsg);
            return;
        }

        isPdcEnabled = msg.arg1 == 1;
        mExerciseInfoService.setScaleFactorUpdateEnabled(isPdcEnabled);
    }

    /**
     * The service's return value becomes arg1 of code 10, where 1 is sent as ON and anything else
     * as OFF.
     */
    private void handleSwitchLocationSetting(int state) {
        Message rspMsg = new Message();
        rspMsg.what = 10;
        rspMsg.arg1 = mLocationInfoService.switchLocationSetting(state);
        mProvideHandler.sendMessage(rspMsg);
    }

    /**
     * Only logs when the DEBUG flag is set: it writes to logcat and appends a line to the log
     * file. Otherwise it does nothing, so the many calls cost only the string building.
     */
    public void toastMsg(String msg) {
        if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "consoleDEBUG : " + msg);
            logWrite(TAG, msg);


        }
    }


    /**
     * Stops location methods 1 and 2 and cancels only the GPS-plus timeout. Exercise handling
     * depends on the reason: onDestroy destroys the service, while other reasons queue code 7 with
     * command 32 unless the status is already 6 or 2. It always returns 0.
     */
    protected int removeCurrentService(String reason) {
        toastMsg("removeCurrentService : " + reason);

        // stop location Service
        if (mLocationInfoService != null) {
            toastMsg("Stopped mLocationInfoService");
            mLocationInfoService.removeLocation(1);
            mLocationInfoService.removeLocation(2);
        }

        if (mExerciseInfoService != null) {
            if (reason.equals("onDestroy")) {
                mExerciseInfoService.exerciseInfoDestroy();
            } else {
                String log_tag = null;
                if (mExerciseInfoService.getExerciseStatus() == 6) {
                    log_tag = "ExerciseService has pendingStop State already";
                    toastMsg(log_tag);
                }else if(mExerciseInfoService.getExerciseStatus() != 2) {
                    Message msg = new Message();
                    msg.what = 7;
                    msg.arg1 = 32; // pending stop
                    mProvideHandler.sendMessage(msg);
                } else {
                    log_tag = "ExerciseService has Stop State already";
                    toastMsg(log_tag);
                }

            }
        }

        if (mProvideHandler != null) {
            toastMsg("Stopped mProvideHandler Task");
            mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
            mGpsPlusTimeoutTask_flag = 0;
        }

        return 0;
    }

    /**
     * Treats a null array like an empty one, logs its length and returns true so callers can bail
     * out before indexing.
     */
    private boolean isTooShort(byte[] arr, int minLength) {
        if (arr == null || arr.length < minLength) {
            Log.e(TAG, "message too short : " + (arr == null ? 0 : arr.length));
            toastMsg("message too short : " + (arr == null ? 0 : arr.length));
            return true;
        }
        return false;
    }

    /**
     * Matches how far the parser advances: tags 0x16, 0x1D, 0x21 and 0x22 carry one value byte
     * (step 2), other tags from 0x14 to 0x20 carry four (step 5), and unknown tags count as 0.
     * 0x21 and 0x22 lie outside the range, so they are listed explicitly.
     */
    private static int exerciseValueLength(byte tag) {
        if (tag == 0x16 || tag == 0x1D || tag == 0x21 || tag == 0x22) {
            return 1;
        }
        if (tag >= 0x14 && tag <= 0x20) {
            return 4;
        }
        return 0;
    }

    /**
     * Masking with 0xff stops sign extension, so {0x81, 0x05} becomes "81 05 " and not "ffffff81
     * 05 ".
     */
    String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder();
        for (byte b : a)
            sb.append(String.format("%02x ", b & 0xff));
        return sb.toString();
    }

    /**
     * Opens, appends to and closes the log file on every call, stamping each line with local time.
     * A failed directory creation is only logged, and a failed open returns.
     */
    private static void logWrite(String tag, String msg) {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow;

        sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");
        String strNow = sdfNow.format(date);

        sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
        sdfNow.setTimeZone(TimeZone.getTimeZone("GMT"));

        String path = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
        File file_path = new File(path);

        if (!file_path.exists()) {
            if(!file_path.mkdirs())
                Log.e(TAG, "failed to delete saved_image_file");
        }

        String fullpath = path +LOG_NAME + "_" +"LogTemp.txt";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fullpath, true);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"FileOutputStream fail");
            return;
        }
        String temp = strNow + "  " +tag + "  " + msg;
        try {
            fos.write(temp.getBytes("UTF-8"));
            fos.write(System.getProperty("line.separator").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG,"write fail");
            e.printStackTrace();
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }



        File file_LogTemp = new File(fullpath);

        // Size in whole KiB. Rotation starts above 1024 KiB: 1,049,600 bytes / 1024 = 1025 renames
        // the file with a timestamp, and the next call starts a new LogTemp file.
        long file_size = file_LogTemp.length() / 1024;

        // rotate the log file once it exceeds 1 MB
        if(file_size > 1024) {
            sdfNow = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dataPatch = null;
            dataPatch = sdfNow.format(date);
            if( !file_LogTemp.renameTo(new File(path +LOG_NAME + "_" +dataPatch +".txt"))){
                Log.e(TAG,"rename fail");
            }
        }
    }

    /**
     * One accepted service connection. Received bytes are copied into mdata_arr and parsed by
     * onDataAvailableonChannel, and an error or loss removes this socket's map entry and clears
     * connectedPeerId.
     */
    public class LbsServerProviderConnection extends SASocket {
        /**
         * Shadows the outer TAG so this socket's log lines use their own tag.
         */
        private String TAG = "LbsServerProviderConnection";
        /**
         * Assigned by onServiceConnectionResponse and used as the key in mConnectionsMap.
         */
        private int mConnectionId;

        public LbsServerProviderConnection() {
            super(LbsServerProviderConnection.class.getName());
        }
        @Override
        public void onError(int channelId, String errorString, int error) {
            Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
            toastMsg("Connection is not alive ERROR: " + errorString + "  " + error);
            // Stops location tracking and puts exercise into pending stop, but unlike connection
            // loss it schedules no self-release.
            removeCurrentService("onError");
            if (mConnectionsMap != null) {
                mConnectionsMap.remove(Integer.valueOf(mConnectionId));
                connectedPeerId = null;
            }
        }
        @Override
        public void onReceive(int channelId, byte[] data) {
            Log.d(TAG, "onReceive");
            toastMsg("onReceive");
            // Must be set before the call below, because that method reads mdata_arr and not its
            // String argument.
            mdata_arr = Arrays.copyOf(data, data.length);
            String message = new String(data);
            onDataAvailableonChannel(message);
        }

        @Override
        protected void onServiceConnectionLost(int errorCode) {
            Log.e(TAG, "onServiceConnectionLost  for peer = " + mConnectionId + ", error code =" + errorCode);
            toastMsg("onServiceConnectionLost  for peer = " + mConnectionId + ", error code =" + errorCode);
            // The self-release is queued 60000 ms later so a reconnect within that minute can
            // cancel it.
            removeCurrentService("onServiceConnectionLost");

            // request to remove this service lazily.
            if (mProvideHandler != null) {
                toastMsg("[CMD INTERNAL Request ServiceStopSelf Timer]");

                try {
                    Message msg = new Message();
                    msg.what = 70;
                    mProvideHandler.sendMessageDelayed(msg, 60000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mConnectionsMap != null) {
                mConnectionsMap.remove(Integer.valueOf(mConnectionId));
                connectedPeerId = null;
            }
        }
    }

    /**
     * Body of the handler thread. Looper.prepare must come before the handler is built so the
     * handler binds to this thread. The location and exercise services receive the handler so they
     * can post response codes, so the handler is created first. Each service is created only if
     * missing, and Looper.loop blocks until onDestroy quits the looper.
     */
    private final Runnable msgRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Start msgRunnable of LbsServerProvider");
            toastMsg("Start msgRunnable of LbsServerProvider");
            Looper.prepare();

            mLooper = Looper.myLooper();

            if (mProvideHandler == null) {
                mProvideHandler = new ProvideHandler();
            }

            // LocationInfoService Initialize
            if (mLocationInfoService == null) {
                mLocationInfoService = new SALbsServerLocationInfoService(mContext,
                        mProvideHandler);
            }

            // FileTransferService Initialize
            if (mFileTransferService == null) {
                mFileTransferService = new SALbsServerFileTransferService(mContext);
            }

            // GpsPlusDownloadService Initialize
            if (mGpsPlusDownloadService == null) {
                mGpsPlusDownloadService = new SALbsServerGpsPlusDownloadService();
            }

            // ExerciseService Initialize
            if (mExerciseInfoService == null) {
                mExerciseInfoService = new SALbsServerExerciseInfoService(mContext, mProvideHandler);
            }

            // HereMapService Initialize
            if (mHereMapDownloadService == null) {
                mHereMapDownloadService = new SALbsServerHereMapDownloadService(mContext);
            }

            // NtpTimeService Initialize
            if (mNtpTimeService == null) {
                mNtpTimeService = new SALbsServerNtpTimeService(mContext);
            }

            Looper.loop();
        }
    };


}
