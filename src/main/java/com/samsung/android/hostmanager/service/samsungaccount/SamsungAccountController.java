/*
 * Obtains account access tokens and auth codes for this app from an external account service bound
 * over AIDL, and stores the results in encrypted shared preferences. Public entry points such as
 * requestTokenFromHM, requestTokenFromUI and sendUserData funnel into requestInfo. requestInfo
 * either launches a login activity or posts a message to RequestInfoHandler, which runs on its own
 * HandlerThread and keeps at most one request outstanding. The handler binds the service when
 * needed and resumes through popRequest, called from onServiceConnected, from each SACallback
 * result, from the retry runnable or from the mPauseTimer timeout; once the queue drains,
 * popAndReleaseRequest quits the thread and unbinds. A receiver registered by init reports sign-in
 * to the listener and wipes stored data on full sign-out, and a successful token triggers a
 * one-time XML device registration POST.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import app.backup4.TokenManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.scshandler.SCSTokenNotifier;
import com.samsung.android.hostmanager.service.IUHostManager;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class SamsungAccountController {
    private static final String TAG = "SamsungAccountController";
    /**
     * Created once by the synchronized getInstance; volatile so every thread sees the fully built
     * instance.
     */
    private static volatile SamsungAccountController instance;

    /**
     * Legacy action names, which init registers only below API 26; the three *_FROM_OOS names
     * below are registered instead on API 26 and later.
     */
    private static final String ACTION_SA_SIGNIN_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
    private static final String ACTION_SA_RESIGNIN_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_RESIGNIN_COMPLETED";
    private static final String ACTION_SA_SIGNOUT_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
    private static final String ACTION_SA_SIGNIN_COMPLETED_FROM_OOS =
            "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
    private static final String ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS =
            "com.samsung.account.SAMSUNGACCOUNT_RESIGNIN_COMPLETED";
    private static final String ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS =
            "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
    /**
     * Used both as the package of the bound service and as the account type queried from
     * AccountManager on sign-out.
     */
    private static final String SAMSUNG_ACCOUNT_PACKAGE = "com.osp.app.signin";
    private static final String SAMSUNG_ACCOUNT_REQUEST = "com.msc.action.samsungaccount.REQUEST_SERVICE";
    private static final String SAMSUNG_ACCOUNT_CLASS_NAME = "com.msc.sa.service.RequestService";

    /**
     * Boolean key in scs_pref_HM, set true only after a device registration POST returns a
     * readable response; handleTokenSuccess skips registration while it is true, and clearSCSPref
     * removes it, so a full sign-out leads to registering again.
     */
    private static final String KEY_VALUE_DEVICE_REGISTER_TO_SERVER = "isRegisteredToServer";

    /**
     * The what code given to every request message; handleMessage does not inspect it and reads
     * everything from the Bundle.
     */
    private static final int REQUEST_INFO_MSG = 0;

    /**
     * Service proxy, non-null only between onServiceConnected and either onServiceDisconnected or
     * unbindService.
     */
    private ISAService mISaService = null;
    private ISACallback mSACallBackUserData = null;
    /**
     * Code returned by registerCallback; sent with each service request and later passed to
     * release to unregister the callback. It is not cleared after release.
     */
    private String mRegistrationCode = null;
    private SACallback mSACallback;
    /**
     * True once an HM token succeeds or CheckValidationThread finds the stored token valid; while
     * true, checkExpiredToken adds no expired token to new requests.
     */
    private boolean isValid = false;
    /**
     * Created lazily by requestInfo on syncHandlerThread's looper and set back to null when the
     * queue drains or destroy runs.
     */
    private volatile RequestInfoHandler mReqInfoHandler;
    private volatile HandlerThread syncHandlerThread;
    private boolean mIsSABound = false; // SamsungAccount Service is bound
    private ISamsungAccountListener mListener;
    boolean FixedToken = false;

    /**
     * Receives the sign-in and sign-out broadcasts registered in init; runs on the main thread of
     * the context that registered it.
     */
    private final BroadcastReceiver mSCSEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "SA::SCS::mSCSEventReceiver.onReceive() action = " + intent.getAction());
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Maps the legacy and the newer action names onto codes 0 to 5 so both variants share
            // one branch below; "Change_Token_Mode" and "scs_setting_value_false", also registered
            // in init, stay at -1 and match no case.
            int receivedAction = -1;
            switch (action) {
                case ACTION_SA_SIGNIN_COMPLETED:
                    receivedAction = 0;
                    break;
                case ACTION_SA_RESIGNIN_COMPLETED:
                    receivedAction = 2;
                    break;
                case ACTION_SA_SIGNOUT_COMPLETED:
                    receivedAction = 4;
                    break;
                case ACTION_SA_SIGNIN_COMPLETED_FROM_OOS:
                    receivedAction = 1;
                    break;
                case ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS:
                    receivedAction = 3;
                    break;
                case ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS:
                    receivedAction = 5;
                    break;
            }

            // Codes 0 to 3 are sign-in or re-sign-in in either naming, reported to the listener if
            // init supplied one.
            switch (receivedAction) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if (mListener != null) {
                        mListener.onSAReady();
                    }
                    break;
                // Codes 4 and 5 are sign-out; the stored data is wiped only when no account of
                // this type remains on the device.
                case 4:
                case 5:
                    // get account list from account manager to check the account deletion is full sign out
                    AccountManager accountManager = AccountManager.get(context);
                    if (accountManager != null) {
                        final Account[] accountList = accountManager.getAccountsByType(SAMSUNG_ACCOUNT_PACKAGE);
                        // An account still present means only some accounts were removed, so the
                        // stored tokens and URLs are kept.
                        if (accountList != null && accountList.length > 0) {
                            return;
                        }
                    }
                    // Full sign-out clears the whole scs_pref_HM file, including the registration
                    // flag.
                    clearSCSPref();
                    break;
            }

            if (action.equals(ACTION_SA_SIGNOUT_COMPLETED) || action.equals(ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS)) {
            }
        }
    };

    /**
     * Delivers the bind result asked for by bindSAService; the request that triggered the bind
     * waits at the head of the handler's pending queue.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "mServiceConnection.onServiceConnected() SA service is bound");
            // A fresh SACallback is built on every connection; setRegistrationCode registers
            // whichever instance is current.
            mIsSABound = true;
            mISaService = ISAService.Stub.asInterface(service);
            mSACallback = new SACallback();
            if (mReqInfoHandler != null) {
                // Resends the request that handleMessage pushed to the front before binding;
                // popRequest also clears the pause flag and cancels the 10 second timeout.
                mReqInfoHandler.popRequest();
            } else {
                Log.d(TAG, "mServiceConnection.onServiceConnected() mReqInfoHandler should not be null, "
                        + "** unexpected situation so close handler thread");
                // A null handler means destroy ran or the queue already drained, so nothing is
                // waiting and the new connection is dropped at once.
                closeHandlerThread();
                unbindService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "SCS::Service Disconnected");
            mIsSABound = false;
            mISaService = null;
            mSACallback = null;
        }
    };

    /**
     * Keys read from the refresh-token JSON response; accessTokenUpdate writes every entry except
     * the last, so userId has to stay at the end of the array.
     */
    public String[] tokenJSONField = {
            "access_token",
            "token_type",
            "access_token_expires_in",
            "refresh_token",
            "refresh_token_expires_in",
            "userId"
    };

    /**
     * Serializes service requests on syncHandlerThread: is_paused is true while one request awaits
     * its result, and further requests wait in pending until popRequest releases the next.
     */
    private class RequestInfoHandler extends Handler {
        /**
         * Holds copies of waiting messages, and is read and changed only under the handler's
         * monitor or from synchronized methods.
         */
        private volatile Deque<Message> pending = new LinkedList<>();
        private volatile boolean is_paused = false;

        public RequestInfoHandler(Looper looper) {
            super(looper);
        }

        /**
         * Resumes processing by sending the head of pending to the front of the looper queue,
         * ahead of messages already posted; returns false when nothing is waiting, which
         * popAndReleaseRequest treats as the signal to shut everything down.
         */
        public synchronized boolean popRequest() {
            Log.d(TAG, "RequestInfoHandler.popRequest() pop one request from queue, count : " + pending.size());
            is_paused = false;
            removeCallbacks(mPauseTimer);
            if (!pending.isEmpty()) {
                sendMessageAtFrontOfQueue(pending.poll());
                return true;
            } else {
                return false;
            }
        }

        /**
         * Stores a copy because the Looper recycles the original Message once handleMessage
         * returns; placing it first makes a retried or rebind-waiting request the next one sent.
         */
        public synchronized void pushRequestToFirst(Message msg) {
            pending.addFirst(Message.obtain(msg));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                Log.d(TAG, "SCS::RequestInfoHandler.handleMessage() msg is null, can't do anything");
                return;
            }
            Log.d(TAG, "SCS::RequestInfoHandler.handleMessage() handle requestInfo requests... isPaused : " + is_paused + " queue : " + pending.size());

            Bundle data;
            SARequestAppInfo.REQUEST_MODE reqMode;
            SARequestAppInfo.SERVICE_ID srvId;
            String deviceId;
            int retry;
            try {
                // A missing "retry" key reads as 0, so such a message gets no retries; deviceId
                // may be null for requests started from the UI or the validation thread.
                data = msg.getData();
                reqMode = (SARequestAppInfo.REQUEST_MODE)data.getSerializable("requestMode");
                srvId = (SARequestAppInfo.SERVICE_ID)data.getSerializable("serviceId");
                deviceId = data.getString("deviceId");
                retry = data.getInt("retry");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Log.d(TAG, "SCS::RequestInfoHandler.handleMessage() unexcpected error occured, reqMode or serviceId is something wrong");
                return;
            }

            // While a request is in flight, new ones are queued, deduplicated by the pair of mode
            // and service id only; deviceId and retry count are ignored, so a second request for
            // the same pair is dropped even for another device.
            if (is_paused) {
                synchronized (this) {
                for (Message message : pending) {
                    data = message.getData();
                    SARequestAppInfo.REQUEST_MODE pendingRequestmode =
                            (SARequestAppInfo.REQUEST_MODE) data.getSerializable("requestMode");
                    SARequestAppInfo.SERVICE_ID pendingId =
                            (SARequestAppInfo.SERVICE_ID) data.getSerializable("serviceId");
                    if (reqMode != null && reqMode.equals(pendingRequestmode)
                            && srvId != null && srvId.equals(pendingId)) {
                        Log.d(TAG, "SCS::RequestInfoHandler.handleMessage() mode : Message("
                                + reqMode + " id : " + srvId + ") is already added to the queue");
                        return;
                    }
                }
                pending.offer(Message.obtain(msg));
                }
            } else {
                // Pausing before dispatch makes any message that arrives meanwhile take the
                // queuing branch above.
                is_paused = true;
                // Without a connected service the request is parked at the front and a bind is
                // started; the 10 second timer frees the handler if onServiceConnected never
                // arrives.
                if (mISaService == null || mSACallback == null || !mIsSABound) {
                    Log.d(TAG, "SCS::RequestInfoHandler.handleMessage() SA service is unbound, re-bind service");
                    postDelayed(mPauseTimer, 10000);

                    pushRequestToFirst(msg);
                    Log.d(TAG, "SCS::RequestInfoHandler.handleMessage() queue size check : " + pending.size() + " should be one.");
                    bindSAService();
                } else {
                    // handleRequestInfo returns whether the service accepted the request, not
                    // whether a result has come back.
                    boolean ret = handleRequestInfo(reqMode, srvId, deviceId);
                    // messageForRequestInfo starts retry at 2, so a request rejected each time is
                    // tried three times: 2 becomes 1, then 1 becomes 0, and the third failure
                    // falls to the branches below.
                    if (!ret && retry > 0) {
                        retry--;
                        Log.d(TAG, "SCS::RequestInfoHandler.handleMessage() ret is false, check retry : " + retry);
                        data = msg.getData();
                        data.putInt("retry", retry);
                        msg.setData(data);
                        pushRequestToFirst(msg);
                        // The copy waits one second at the head of pending; the handler stays
                        // paused meanwhile, so new messages queue behind it.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popAndReleaseRequest();
                            }
                        }, 1000);
                    } else if (reqMode == SARequestAppInfo.REQUEST_MODE.NOTHING) {
                        popAndReleaseRequest();
                    } else {
                        // Otherwise the SACallback result advances the queue, and if none arrives
                        // within 30 seconds mPauseTimer gives up on this request.
                        postDelayed(mPauseTimer, 30000);
                    }
                }
            }
        }
    }

    /**
     * Timeout shared by the bind wait and the result wait; unregisters the current callback and
     * moves to the next request or shuts down when none remain.
     */
    private Runnable mPauseTimer = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "SCS::mPauseTimer.run() can't receive token or authcode request ...");
            release(mRegistrationCode);
            popAndReleaseRequest();
        }
    };

    /**
     * Receives results from the service on a binder thread; each token or auth-code result ends
     * with popAndReleaseRequest, which is synchronized, to advance the queue.
     */
    private class SACallback extends ISACallback.Stub {
        @Override
        public void onReceiveAccessToken(int reqType, boolean result, Bundle data) throws RemoteException {
            Log.e(TAG, "SCS::GS::Receive Token!!!!!!!! START !!!!!!!!  =================================================");
            // The request code carries both the service id and the mode, so one value is decoded
            // into both.
            SARequestAppInfo.SERVICE_ID serviceID = SARequestAppInfo.serviceIdFromCode(reqType);
            SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(reqType);

            Log.e(TAG, "SCS::GS::onReceiveAccessToken() ServiceId : " + serviceID.toString() + " requestMode : " + requestMode.toString() + ", isSuccess = " + result);
            // After success the callback is unregistered at once; on failure handleTokenFailure
            // decides whether to unregister.
            if (result) {
                handleTokenSuccess(requestMode, serviceID, data);
                release(mRegistrationCode);
            } else {
                handleTokenFailure(requestMode, data);
            }

            popAndReleaseRequest();
        }

        @Override
        public void onReceiveSCloudAccessToken(int reqId, boolean result, Bundle data) throws RemoteException {
        }

        @Override
        public void onReceiveAuthCode(int reqId, boolean result, Bundle data) throws RemoteException {
            Log.e(TAG, "RL::SCS::onReceiveAuthCode() Receive AuthCode!!!!!!!!!!!!!!!! isSuccess = " + result);
            SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(reqId);
            Log.e(TAG, "SCS::GS::onReceiveAuthCode()  requestMode : " + requestMode.toString() + ", isSuccess = " + result);

            if (result) {
                String authCode = data.getString("authcode");
                if (DebugFlags.isDebuggable())
                    Log.e(TAG, "RL::SCS::onReceiveAuthCode()::authcode = " + authCode);

                String authServerUrl = data.getString("auth_server_url");
                String apiServerUrl = data.getString("api_server_url");
                Log.d(TAG, "SCS::onReceiveAuthCode() api/auth url result from the server" +
                        ", auth_server_url : " + authServerUrl + " api_server_url : " + apiServerUrl);
                // With a non-empty code, the URLs derived from the code's prefix by
                // SamsungAccountUtils replace the server-sent values whenever they differ; with an
                // empty code the server values are left as sent.
                if (!TextUtils.isEmpty(authCode)) {
                    // 0 : api server url, 1 : auth server url
                    String urlFromPrefix_api = SamsungAccountUtils.getServerUrlFromToken(0, authCode);
                    String urlFromPrefix_auth = SamsungAccountUtils.getServerUrlFromToken(1, authCode);

                    if (!TextUtils.equals(apiServerUrl, urlFromPrefix_api)) {
                        Log.d(TAG, "onReceiveAuthCode() different url compared with url from token prefix rule, it is unexpected case ... " +
                                "set the value with prefix rules");
                        apiServerUrl = urlFromPrefix_api;
                    }

                    if (!TextUtils.equals(authServerUrl, urlFromPrefix_auth)) {
                        Log.d(TAG, "onReceiveAuthCode() different url compared with url from token prefix rule, it is unexpected case ... " +
                                "set the value with prefix rules");
                        authServerUrl = urlFromPrefix_auth;
                    }
                }
                Log.d(TAG, "SCS::onReceiveAuthCode() api/auth url result from the server" +
                        ", auth_server_url : " + authServerUrl + " api_server_url : " + apiServerUrl);

                DebugFlags.getSALoginID(DataSyncManager.getContext());
                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                Log.d(TAG, "onReceiveAuthCode() is deviceID empty? : " + TextUtils.isEmpty(deviceId));

                // A received code always unregisters the callback before the queue moves on.
                release(mRegistrationCode);
            } else {
                String errorCode = data.getString("error_code");
                Log.e(TAG, "SCS::onReceiveAuthCode() can't get the authcode, reason : " + errorCode);

                // For error code "SAC_0501" the callback stays registered; every other failure
                // unregisters it.
                if (!"SAC_0501".equals(errorCode)) {
                    release(mRegistrationCode);
                }
            }
            popAndReleaseRequest();
        }

        @Override
        public void onReceivePasswordConfirmation(int reqId, boolean result, Bundle data) throws RemoteException {
        }

        @Override
        public void onReceiveChecklistValidation(int reqId, boolean result, Bundle data) throws RemoteException {
        }

        @Override
        public void onReceiveDisclaimerAgreement(int reqId, boolean result, Bundle data) throws RemoteException {
        }
    }

    private SamsungAccountController() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized SamsungAccountController getInstance() {
        if (instance == null) {
            instance = new SamsungAccountController();
        }
        return instance;
    }

    /**
     * Persists the test flag in HOSTMANAGER_GLOBAL_PREFERENCE; apply writes asynchronously, but
     * later reads in this process already see the new value.
     */
    public void setTestModeFlag(boolean flag) {
        SharedPreferences.Editor editor = DataSyncManager.getContext().getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sa_token_test_mode", flag);
        editor.apply();
    }

    public boolean isTestMode() {
        return DataSyncManager.getContext().getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("sa_token_test_mode", false);
    }

    /**
     * Broadcasts the given text only while the test flag is set; otherwise the call does nothing.
     */
    public void sendTestModeLog(String value) {
        if(isTestMode()) {
            Intent result = new Intent("com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG");
            result.putExtra("result_log", value);
            DataSyncManager.getContext().sendBroadcast(result);
        }
    }

    /**
     * Must be called before sign-in broadcasts can reach the listener; unregistering first keeps
     * repeated init calls from leaving two registrations of the same receiver.
     */
    public void init(ISamsungAccountListener listener) {
        mListener = listener;
        Log.d(TAG, "init(), mListener = " + mListener);
        IntentFilter intentFilter = new IntentFilter();
        // The action set depends on the platform level: the *_FROM_OOS names on API 26 and later,
        // the legacy names below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFilter.addAction(ACTION_SA_SIGNIN_COMPLETED_FROM_OOS);
            intentFilter.addAction(ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS);
            intentFilter.addAction(ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS);
        } else {
            intentFilter.addAction(ACTION_SA_SIGNIN_COMPLETED);
            intentFilter.addAction(ACTION_SA_RESIGNIN_COMPLETED);
            intentFilter.addAction(ACTION_SA_SIGNOUT_COMPLETED);
        }
        intentFilter.addAction("Change_Token_Mode");
        intentFilter.addAction("scs_setting_value_false");
        unregisterSCSEventReceiver();
        DataSyncManager.getContext().registerReceiver(mSCSEventReceiver, intentFilter);
    }

    /**
     * Nulls the handler before quitting its thread so a late onServiceConnected finds no handler
     * and unbinds instead of resending a request.
     */
    public void destroy() {
        mReqInfoHandler = null;
        closeHandlerThread();
        unbindService();
        unregisterSCSEventReceiver();
    }

    /**
     * Safe to call whether or not init registered the receiver; the "not registered"
     * IllegalArgumentException is expected and ignored.
     */
    private void unregisterSCSEventReceiver() {
        try {
            DataSyncManager.getContext().unregisterReceiver(mSCSEventReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.d(TAG, "SCS::unregisterSASignOutReceiver() mSASignOutReceiver unregistered.");
        }
    }

    /**
     * Passes a null package, so requestInfo substitutes its default package name.
     */
    public void requestTokenFromHM(String deviceId, SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID srvId) {
        Log.w(TAG, "requestTokenFromHM() requestMode : " + requestMode);
        requestInfo(requestMode, srvId, deviceId, null);
    }

    /**
     * Reads the stored HM token and API URL: with no token a fresh request is queued, but only
     * when DebugFlags.isSamsungDevice() is true; with both token and URL, a background thread
     * checks the token; with a token but an empty URL nothing happens.
     */
    public void requestTokenFromUI(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID srvId) {
        final Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
        final SharedPreferences savedPrefs = secureContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String savedTokenValue = savedPrefs.getString("access_token", "");
        String api_server_url = savedPrefs.getString("api_server_url", "");
        if (DebugFlags.isDebuggable()) {
            Log.d(TAG, "SCS::requestTokenFromUI::savedTokenValue = " + savedTokenValue + ", api_server_url = " + api_server_url);
        } else {
            Log.d(TAG, "SCS::requestTokenFromUI::savedTokenValue = ####, api_server_url = " + api_server_url);
        }

        if (TextUtils.isEmpty(savedTokenValue)) {
            if (DebugFlags.isSamsungDevice()) {
                requestInfo(requestMode, srvId, null, null);
            }
        } else {
            if (!TextUtils.isEmpty(api_server_url)) {
                new CheckValidationThread(savedTokenValue, api_server_url, requestMode).start();
            }
        }
    }

    /**
     * The "\A" delimiter matches only at the start of input, so the single token is the whole
     * stream; an empty stream yields "".
     */
    private static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Blocking network call, used only from CheckValidationThread; posts a form-encoded
     * refresh-token grant and stores the returned token fields in srvId's preference file for the
     * connected wearable of type "Gear".
     */
    private void accessTokenUpdate(SARequestAppInfo.SERVICE_ID srvId, String refreshToken) {
        if (refreshToken == null) {
            Log.d(TAG, "RL::SCS::accessTokenUpdate() refreshToken is null, can't proceed");
            return;
        }

        String client_id = srvId.getClientId();
        String client_secret = srvId.getClientSecret();
        String prefName = srvId.getPrefName();

        Log.d(TAG,"RL::SCS::requesting refresh... ");
        java.net.URL url = null;
        java.net.HttpURLConnection huc = null;
        java.io.InputStream is = null;
        java.io.OutputStream os = null;
        BufferedWriter writer;
        String response = null;

        try {
            url = new java.net.URL("https://auth.samsungosp.com/auth/oauth2/token");
            huc = (java.net.HttpURLConnection) url.openConnection();
            if (huc == null) {
                Log.d(TAG, "huc(HttpURLConnection) should not be null");
                return;
            }
            huc.setRequestMethod("POST");
            huc.setDoOutput(true);

            // Uri.Builder is used only to percent-encode the form pairs; getEncodedQuery returns
            // them joined as
            // grant_type=refresh_token&refresh_token=...&client_id=...&client_secret=....
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("grant_type", "refresh_token")
                    .appendQueryParameter("refresh_token", refreshToken)
                    .appendQueryParameter("client_id", client_id)
                    .appendQueryParameter("client_secret", client_secret);
            String query = builder.build().getEncodedQuery();
            os = huc.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            // Closing the writer also closes os; the finally block closes it again, and a second
            // close on an already closed stream is harmless.
            writer.close();

            is = huc.getInputStream();
            response = convertStreamToString(is);
            if (DebugFlags.isDebuggable()) {
                Log.d(TAG, "RL::SCS::[Refresh RESPONSE] " + response);
            }
            try {
                JSONObject responseJSON = new JSONObject(response);
                if (DebugFlags.isDebuggable()) {
                    Log.d(TAG, "RL::SCS::[Refresh] JSON parsed : " + "HM - "
                            + responseJSON.getString("access_token"));
                }

                String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                if (DebugFlags.isDebuggable()) {
                    Log.d(TAG, "RL::SCS::[refresh] " + "mDeviceId : " + mDeviceId + ", "
                            + "refreshtoken : " + responseJSON.getString("access_token"));
                }

                Log.d(TAG, "SCS::[Refresh] writing refresh info in " + prefName);
                Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
                secureContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                // every field except the user id is stored
                for (int i = 0; i < tokenJSONField.length -1; i++) {
                    IUHostManager.getInstance().setPreferenceWithFilename(mDeviceId, prefName, tokenJSONField[i], responseJSON.getString(tokenJSONField[i]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnects first, then closes both streams; close failures are ignored because the
            // response has already been handled.
            if (huc != null) {
                huc.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds with an explicit package and class; the outcome arrives later in onServiceConnected,
     * and if it never does, the 10 second pause timer posted by handleMessage moves the queue on.
     */
    private void bindSAService() {
        Log.d(TAG, "SCS::GS::bindSAService() mIsSABound = " + mIsSABound);
        if (!mIsSABound) {
            Intent intent = new Intent(SAMSUNG_ACCOUNT_REQUEST);
            intent.setClassName(SAMSUNG_ACCOUNT_PACKAGE, SAMSUNG_ACCOUNT_CLASS_NAME);
            DataSyncManager.getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            Log.w(TAG, "SCS::GS::Already bound to service!");
        }
    }

    /**
     * Clears the proxy and callback here because onServiceDisconnected is not called when the
     * client itself unbinds.
     */
    private void unbindService() {
        if (mIsSABound) {
            mIsSABound = false;
            if (mServiceConnection != null) {
                Log.d(TAG, "Unbind Service...mServiceConnection");
                DataSyncManager.getContext().unbindService(mServiceConnection);
                mIsSABound = false;
                mISaService = null;
                mSACallback = null;
            }
        }
    }

    /**
     * Called from both the binder thread and the handler thread. If requests remain, the next one
     * is sent; if none remain, pending messages and runnables are discarded, the handler is
     * dropped, the thread is quit and the service unbound. With no handler it does nothing.
     */
    private synchronized void popAndReleaseRequest() {
        if (mReqInfoHandler != null && !mReqInfoHandler.popRequest()) {
            mReqInfoHandler.removeCallbacksAndMessages(null);
            mReqInfoHandler = null;

            closeHandlerThread();
            unbindService();
        }
    }

    /**
     * Unregisters the service callback for the given code; does nothing when the service is not
     * connected or the code is null, and RemoteException is only logged.
     */
    public void release(String regCode) {
        if (mISaService != null && regCode != null) {
            try {
                Log.d(TAG, "SCS::GS::release()::unregisterCallback.");
                mISaService.unregisterCallback(regCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when no access_token key exists in scs_pref_HM, read with the "empty" default; a
     * wearable reporting the "scs" feature needs nothing more, while others get a
     * NOTHING/USER_DATA request that handleRequestInfo turns into a listener callback.
     */
    public void sendUserData(final String deviceId) {
        Log.e(TAG, "user::sendUserDataToSAServer() deviceId = " + deviceId);

        Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
        SharedPreferences regPref = secureContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String token = regPref.getString("access_token", "empty");
        if ("empty".equals(token)) {
            if (StatusUtils.isSupportFeatureWearable2(deviceId, "scs"))  {
                return;
            } else {
                SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.REQUEST_MODE.NOTHING;
                SARequestAppInfo.SERVICE_ID srvId = SARequestAppInfo.SERVICE_ID.USER_DATA;
                requestInfo(requestMode, srvId, deviceId, null);
            }
        }
    }

    /**
     * Blocking network call, started on its own thread by handleTokenSuccess; posts the wearable's
     * details as XML to the user's device list and sets the registration flag only when the
     * response can be read.
     */
    public void registerDeviceToSAServer() {
        Log.d(TAG, "SCS:: registerDeviceToSAServer()");
        Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
        SharedPreferences apiInfo = secureContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String user_id = apiInfo.getString("user_id", "");
        String api_server_url = apiInfo.getString("api_server_url", "");
        String accessToken = apiInfo.getString("access_token", "");
        String wearable_device_id = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        IStatusManager statusManager;
        try {
            statusManager = ManagerUtils.getStatusManager(wearable_device_id);
        } catch (DeviceNotSupportedException e) {
            Log.d(TAG, "SCS:: fail to get statusManager of " + wearable_device_id);
            e.printStackTrace();
            return;
        }

        if (statusManager != null) {
            DeviceInfo wearableDeviceInfo = statusManager.getWearableStatus();
            // No wearable status means nothing to describe, so the flag stays false and the next
            // successful token tries again.
            if (wearableDeviceInfo == null) {
                Log.d(TAG, "SCS:: wearableDeviceInfo is null");
                return;
            }

            String wearable_CSC = wearableDeviceInfo.getSalesCode();
            // The unique ID and the physical address are both built as "SNID:" followed by the
            // wearable's serial number.
            String wearable_unique_id = "SNID:" + wearableDeviceInfo.getSerialNumber();
            String host_physical_address = "SNID:" + wearableDeviceInfo.getSerialNumber();
            String wearable_MCC = wearableDeviceInfo.getMCC();
            String wearable_MNC = wearableDeviceInfo.getMNC();
            String wearable_gear_sw_version = wearableDeviceInfo.getSwVersion();
            String wearable_model_number = wearableDeviceInfo.getModelNumber();

            Log.d(TAG, "SCS:: api_server_url = " + api_server_url);
            Log.d(TAG, "SCS:: wearable_CSC = " + wearable_CSC);
            Log.d(TAG, "SCS:: wearable_MCC = " + wearable_MCC);
            Log.d(TAG, "SCS:: wearable_MNC = " + wearable_MNC);
            Log.d(TAG, "SCS:: wearable_gear_sw_version = " + wearable_gear_sw_version);
            Log.d(TAG, "SCS:: wearable_model_number = " + wearable_model_number);
            Log.d(TAG, "SCS:: host_physical_address = " + "N/A");

            HttpURLConnection huc = null;
            OutputStream os = null;
            InputStream is = null;

            try {
                // The host comes from the stored api_server_url and the path from the stored
                // user_id.
                String path = "https://" + api_server_url + "/v2/profile/user/" + user_id + "/devices";
                Log.d(TAG, "SCS:: path = " + path);

                URL url = new URL(path);
                huc = (HttpURLConnection) url.openConnection();
                if (huc == null) {
                    Log.d(TAG, "huc(HttpURLConnection) should not be null");
                    return;
                }

                huc.setRequestMethod("POST");
                huc.setDoOutput(true);
                huc.setRequestProperty("x-osp-userId", user_id);
                huc.setRequestProperty("x-osp-appId", "YOUR_APP_ID");
                huc.setRequestProperty("Authorization", "Bearer " + accessToken);
                huc.setRequestProperty("x-osp-clientmodel", android.os.Build.MODEL);

                // Falls back to an empty client version when this app's package info cannot be
                // read.
                String versionName = "";
                try {
                    PackageInfo pInfo = DataSyncManager.getContext().getPackageManager().getPackageInfo(DataSyncManager.getContext().getApplicationInfo().packageName, 0);
                    versionName = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                huc.setRequestProperty("x-osp-clientversion", versionName);
                huc.setRequestProperty("Content-Type", "text/xml");

                // The wearable's device id fills the network-address element and the main-device
                // address is "N/A".
                String query = getXML(
                        "YOUR_APP_ID",
                        wearable_model_number,
                        wearable_unique_id,
                        host_physical_address,
                        wearable_device_id,
                        wearable_MCC,
                        wearable_MNC,
                        wearable_CSC,
                        wearable_gear_sw_version,
                        "N/A");
                Log.d(TAG, "SCS:: query = " + query);

                os = huc.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();

                is = huc.getInputStream();
                // Reaching this line means the server gave a readable response, so the device
                // counts as registered.
                String refreshInfo = convertStreamToString(is);
                Log.d(TAG, "SCS:: refreshInfo = " + refreshInfo);
                SharedPreferences.Editor editor = apiInfo.edit();
                editor.putBoolean(KEY_VALUE_DEVICE_REGISTER_TO_SERVER, true);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (huc != null) {
                    huc.disconnect();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.d(TAG, "SCS:: statusManager is null");
        }
    }

    /**
     * Serializes a userDeviceCreate document whose child elements follow a fixed order, with a
     * fixed WEARABLE device type and "N" for serviceRequired; returns the text, or null if the
     * serializer throws.
     */
    public String getXML(String originalAppID, String deviceModelID, String deviceUniqueID,
                         String devicePhysicalAddressText, String deviceNetworkAddressText,
                         String mobileCountryCode, String mobileNetworkCode, String customerCode,
                         String softwareVersion, String mainDevicePhysicalAddressText) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "userDeviceCreate");
            serializer.startTag("", "originalAppID");
            serializer.text(originalAppID);
            serializer.endTag("", "originalAppID");

            serializer.startTag("", "deviceTypeCode");
            serializer.text("WEARABLE");
            serializer.endTag("", "deviceTypeCode");

            serializer.startTag("", "deviceModelID");
            serializer.text(deviceModelID);
            serializer.endTag("", "deviceModelID");

            serializer.startTag("", "deviceUniqueID");
            serializer.text(deviceUniqueID);
            serializer.endTag("", "deviceUniqueID");

            serializer.startTag("", "devicePhysicalAddressText");
            serializer.text(devicePhysicalAddressText);
            serializer.endTag("", "devicePhysicalAddressText");

            serializer.startTag("", "deviceNetworkAddressText");
            serializer.text(deviceNetworkAddressText);
            serializer.endTag("", "deviceNetworkAddressText");

            serializer.startTag("", "mobileCountryCode");
            serializer.text(mobileCountryCode);
            serializer.endTag("", "mobileCountryCode");

            serializer.startTag("", "mobileNetworkCode");
            serializer.text(mobileNetworkCode);
            serializer.endTag("", "mobileNetworkCode");

            serializer.startTag("", "customerCode");
            serializer.text(customerCode);
            serializer.endTag("", "customerCode");

            serializer.startTag("", "softwareVersion");
            serializer.text(softwareVersion);
            serializer.endTag("", "softwareVersion");

            serializer.startTag("", "mainDevicePhysicalAddressText");
            serializer.text(mainDevicePhysicalAddressText);
            serializer.endTag("", "mainDevicePhysicalAddressText");

            serializer.startTag("", "serviceRequired");
            serializer.text("N");
            serializer.endTag("", "serviceRequired");

            // When isSamsungDevice() is false, an otherCompanyDevice element describing the phone
            // itself is added inside the root before it is closed.
            if (!DebugFlags.isSamsungDevice()) {
                serializer = addOtherDeviceInformation(serializer);
            }

            serializer.endTag("", "userDeviceCreate");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Describes the phone: Wi-Fi MAC address, build model, device and ID, and the operator's
     * country and network codes; the serial number and customer code are written as "N/A".
     */
    private XmlSerializer addOtherDeviceInformation(XmlSerializer serializer) {
        Log.d(TAG, "SCS::addOtherDeviceInformation()");

        WifiManager wifiMgr = (WifiManager) DataSyncManager.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        String deviceNetAddress = "";
        if (info != null) {
            // The address stays empty when no connection info is available.
            deviceNetAddress = info.getMacAddress();
        }
        String deviceModelID = Build.MODEL;
        String deviceName = Build.DEVICE;
        String softwareVersion = Build.ID;

        TelephonyManager tm = (TelephonyManager) DataSyncManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();
        String mobileCountryCode;
        String mobileNetworkCode;
        // The operator string is the country code followed by the network code, so "310260"
        // becomes MCC "310" and MNC "260"; with no operator the codes are "" and "00".
        if (networkOperator != null && networkOperator.length() > 0) {
            Log.d(TAG, "SCS:: networkOperator = " + networkOperator);
            mobileCountryCode = networkOperator.substring(0, 3);
            mobileNetworkCode = networkOperator.substring(3);
        } else {
            mobileCountryCode = "";
            mobileNetworkCode = "00";
        }
        Log.d(TAG, "SCS::addOtherDeviceInformation()::deviceNetworkAddressText = " + deviceNetAddress);
        Log.d(TAG, "SCS::addOtherDeviceInformation()::deviceSerialNumberText = " + "N/A");
        Log.d(TAG, "SCS::addOtherDeviceInformation()::deviceModelID = " + deviceModelID);
        Log.d(TAG, "SCS::addOtherDeviceInformation()::deviceName = " + deviceName);
        Log.d(TAG, "SCS::addOtherDeviceInformation()::softwareVersion = " + softwareVersion);
        Log.d(TAG, "SCS::addOtherDeviceInformation()::mobileCountryCode = " + mobileCountryCode);
        Log.d(TAG, "SCS::addOtherDeviceInformation()::mobileNetworkCode = " + mobileNetworkCode);
        try {
            serializer.startTag("", "otherCompanyDevice");
            serializer.startTag("", "deviceNetworkAddressText");
            serializer.text(deviceNetAddress);
            serializer.endTag("", "deviceNetworkAddressText");

            serializer.startTag("", "deviceSerialNumberText");
            serializer.text("N/A");
            serializer.endTag("", "deviceSerialNumberText");

            serializer.startTag("", "deviceModelID");
            serializer.text(deviceModelID);
            serializer.endTag("", "deviceModelID");

            serializer.startTag("", "deviceName");
            serializer.text(deviceName);
            serializer.endTag("", "deviceName");

            serializer.startTag("", "softwareVersion");
            serializer.text(softwareVersion);
            serializer.endTag("", "softwareVersion");

            serializer.startTag("", "mobileCountryCode");
            serializer.text(mobileCountryCode);
            serializer.endTag("", "mobileCountryCode");

            serializer.startTag("", "mobileNetworkCode");
            serializer.text(mobileNetworkCode);
            serializer.endTag("", "mobileNetworkCode");

            serializer.startTag("", "customerCode");
            serializer.text("N/A");
            serializer.endTag("", "customerCode");

            serializer.endTag("", "otherCompanyDevice");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serializer;
    }

    /**
     * Synchronized so lazy creation of the thread and handler cannot race between callers; service
     * requests are queued only when isSamsungDevice() and isSignedIn() are both true, and every
     * other case goes to the login activity.
     */
    private synchronized void requestInfo(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID srvId, String deviceId, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Log.d(TAG, "requestInfo() packageName is empty, set GearManager packageName");
            // A missing package name falls back to the default package, which also selects the
            // SINGLE_TOP launch flags in startSALoginActivity.
            packageName = "com.samsung.android.modenplugin";
        }
        Log.d(TAG, "requestInfo() starts ... requestMode : " + requestMode + " packageName : " + packageName);

        if (DebugFlags.isSamsungDevice()) {
            if (DebugFlags.isSignedIn(DataSyncManager.getContext())) {
                if (srvId == SARequestAppInfo.SERVICE_ID.USER_DATA) {
                    if (mSACallBackUserData == null) {
                        Log.e(TAG, "requestInfo() mSACallBackUserData is NULL !!! re-bind SA service!");
                    }
                } else {
                    if (mSACallback == null) {
                        Log.e(TAG, "SCS::requestInfo() mSACallback is NULL !!! re-bind SA service! mIsSABound = " + mIsSABound);
                    }
                }

                // The thread must exist before the handler, because the handler is built on its
                // looper.
                if (syncHandlerThread == null) {
                    Log.d(TAG, "requestInfo () init syncHandlerThread");
                    syncHandlerThread = new HandlerThread("SA_REQUEST_INFO_THREAD", 5);
                    syncHandlerThread.start();
                }

                if (mReqInfoHandler == null) {
                    Log.d(TAG, "requestInfo () init mReqInfoHandler");
                    mReqInfoHandler = new RequestInfoHandler(syncHandlerThread.getLooper());
                }

                Log.d(TAG, "SCS::requestInfo () send message to ReqInfoHandler, serviceId : " + srvId);
                // The message is obtained from mReqInfoHandler, so sendToTarget delivers it to
                // that handler.
                Message reqMsg = messageForRequestInfo(requestMode, srvId, deviceId);
                reqMsg.sendToTarget();
            } else {
                startSALoginActivity(deviceId, requestMode, packageName);
            }
        } else {
            startSALoginActivity(deviceId, requestMode, packageName);
        }
    }

    /**
     * Runs on the handler thread with the service bound; returns true when the request was handed
     * to the service or needs no service call, and false to trigger the retry path in
     * handleMessage.
     */
    private boolean handleRequestInfo(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID srvId, String deviceId) {
        boolean ret = false;
        // NOTHING requests never reach the service: USER_DATA signals the listener for that device
        // and anything else is simply accepted.
        if (requestMode == SARequestAppInfo.REQUEST_MODE.NOTHING) {
            if (srvId == SARequestAppInfo.SERVICE_ID.USER_DATA) {
                mListener.onSetSendingUserDataSocket(deviceId, true);
                return true;
            }
            ret = true;
            Log.d(TAG, "handleRequestInfo() wrong requestMode");
            return ret;
        }

        // Per the comments below, type 0 asks for an access token and type 1 for an auth code; any
        // other type makes no call and returns false.
        final int requestType = SARequestAppInfo.getTypeFromReqMode(requestMode);
        final Bundle additionalParams = new Bundle();

        Log.d(TAG, "handleRequestInfo() requestType : " + requestType);
        // Only token requests name the extra fields wanted in the result, attach the stored
        // expired token and register a new callback; auth-code requests reuse whatever code
        // mRegistrationCode already holds.
        if (requestType == 0) {
            Log.i(TAG, "SCS::handleRequestInfo() Requesting Access Token, serviceId(" + srvId + " / " + srvId.toString() + ")");
            final String[] additional = new String[] {
                    "user_id",
                    "login_id",
                    "login_id_type",
                    "mcc",
                    "cc",
                    "api_server_url",
                    "auth_server_url",
                    "device_physical_address_text",
                    "refresh_token"
            };
            additionalParams.putStringArray("additional", additional);
            checkExpiredToken(srvId, additionalParams);
            setRegistrationCode(srvId);
        }

        // USER_DATA requests in any other mode also only signal the listener, after the token
        // preparation above.
        if (srvId == SARequestAppInfo.SERVICE_ID.USER_DATA) {
            mListener.onSetSendingUserDataSocket(deviceId, true);
            ret = true;
        } else {
            int reqToken = SARequestAppInfo.requestInfoToCode(requestMode, srvId);
            try {
                if (requestType == 0) {  // 0 : request common token ( "auth api server" )
                    ret = mISaService.requestAccessToken(reqToken, mRegistrationCode, additionalParams);
                } else if (requestType == 1) { // 1 : request authcode
                    ret = mISaService.requestAuthCode(reqToken, mRegistrationCode, additionalParams);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                ret = false;
            }catch (NullPointerException e) {
                e.printStackTrace();
                ret = false;
            }
            Log.d(TAG, "SCS::user::handleRequestInfo() result : " + ret);
        }
        return ret;
    }

    /**
     * While no token is known to be valid, the access token stored in srvId's preference file is
     * passed to the service under "expired_access_token"; an empty stored value adds nothing.
     */
    private void checkExpiredToken(SARequestAppInfo.SERVICE_ID srvId, Bundle additionalParams) {
        if (!isValid) {
            final String secretFile = srvId.getPrefName();
            final Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
            final SharedPreferences myPref = secureContext.getSharedPreferences(secretFile, Context.MODE_PRIVATE);
            String token = myPref.getString("access_token", "");

            if (!TextUtils.isEmpty(token)) {
                if (DebugFlags.isDebuggable()) {
                    Log.d(TAG, "SCS::requestInfo() put expired token...token = " + token);
                } else {
                    Log.d(TAG, "SCS::requestInfo() put expired token...token = ####");
                }
                additionalParams.putString("expired_access_token", token);
            }
        }
    }

    /**
     * Registers the current callback with srvId's client id and secret and this app's package
     * name, storing the returned code; a null result is retried once, and RemoteException leaves
     * the previous value.
     */
    private void setRegistrationCode(SARequestAppInfo.SERVICE_ID srvId) {

        String client_id = srvId.getClientId();
        String client_secret = srvId.getClientSecret();
        String pkgName = DataSyncManager.getContext().getPackageName();
        Log.i(TAG, "RL::SCS::setRegistrationCode() packageName: " + pkgName);
        ISACallback CBtype = null;

        // USER_DATA requests register mSACallBackUserData; every other service registers
        // mSACallback.
        if (srvId == SARequestAppInfo.SERVICE_ID.USER_DATA) {
            CBtype = mSACallBackUserData;
        } else {
            CBtype = mSACallback;
        }

        try {
            mRegistrationCode = mISaService.registerCallback(client_id, client_secret, pkgName, CBtype);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        /* Get mRegistrationCode again */
        if (mRegistrationCode == null) {
            Log.i(TAG, "RL::SCS::setRegistrationCode() get mRegistrationCode again...");
            try {
                mRegistrationCode = mISaService.registerCallback(client_id, client_secret, pkgName, CBtype);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "RL::SCS::setRegistrationCode() Registration Code = " + mRegistrationCode);
    }

    /**
     * Writes the returned bundle to srvId's preferences, then reports it: backup-and-restore
     * requests go to TokenManager's handler with arg1 1, and all others go to SCSTokenNotifier,
     * with HM results also marking the token valid.
     */
    private void handleTokenSuccess(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID srvId, Bundle result) {
        Log.d(TAG, "SCS::handleSuccess() serviceId : " + srvId.toString());
        SamsungAccountData accountData = SamsungAccountData.createSADataFromBundle(result);
        accountData.writeDataToPreference(srvId);
        Log.d(TAG, "SCS::handleSuccess() result data : " + accountData.toString());

        if (requestMode == SARequestAppInfo.REQUEST_MODE.GET_HM_TOKEN_FOR_BNR) {
            Handler handler = TokenManager.getInstance().getHandler();
            Log.d(TAG, "TaskSAAuth handler : " + handler + ", send response message");
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(4, 1, 0, result));
        } else {
            new SCSTokenNotifier().onReceivedToken(DataSyncManager.getContext(), result.getString(SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString()));
            switch (srvId) {
                case HM:
                    isValid = true;
                    break;
            }
        }

        final Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
        final SharedPreferences regPref = secureContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        boolean isRegisteredToServer = regPref.getBoolean(KEY_VALUE_DEVICE_REGISTER_TO_SERVER, false);
        // Each success seen while the flag is false starts a new registration thread, so two quick
        // successes can post the device twice.
        if (!isRegisteredToServer) {
            Thread registerToSAServer = new Thread(new Runnable() {
                @Override
                public void run() {
                    registerDeviceToSAServer();
                }
            }, "THR:SamsungAccountController");
            registerToSAServer.start();
        }
    }

    /**
     * Backup-and-restore failures go to TokenManager's handler with arg1 -1 and the error bundle;
     * other failures are logged and unregister the callback except for error code "SAC_0501".
     */
    private void handleTokenFailure(SARequestAppInfo.REQUEST_MODE mode, Bundle result) {
        if (mode == SARequestAppInfo.REQUEST_MODE.GET_HM_TOKEN_FOR_BNR) {
            Handler handler = TokenManager.getInstance().getHandler();
            Log.d(TAG, "TaskSAAuth handler : " + handler + ", send response message");
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(4, -1, 0, result));
        } else {
            String error = result.getString("error_code");
            String errorMsg = result.getString("error_message");

            Log.d(TAG, "SCS::handleFailure() : requestMode (" + mode + ") error : " + error +
                    ", errorMsg : " + errorMsg);

            Log.d(TAG, "SCS::handleFailure() errorCode = " + error + " normally change SCS Setting value to false ");
            if (!"SAC_0501".equals(error)) {
                release(mRegistrationCode);
            } else {
                Log.e(TAG, "SCS::handleFailure() no need to change SCS setting value in the SAC_0501 error case");
            }
        }
    }

    /**
     * NOTHING requests never open the login screen, and a true is_showing_sa_login flag in
     * scs_pref_HM also suppresses it.
     */
    private void startSALoginActivity(String deviceId, SARequestAppInfo.REQUEST_MODE requestMode, String packageName) {
        Log.d(TAG, "startSALoginActivity() requestMode is " + SARequestAppInfo.REQUEST_MODE.NOTHING.toString());
        if (requestMode == SARequestAppInfo.REQUEST_MODE.NOTHING)
            return;

        final Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
        final SharedPreferences apiInfo = secureContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        /* to prevent calling twice */
        boolean isShowSaLogin = apiInfo.getBoolean("is_showing_sa_login", false);
        Log.d(TAG, "startSALoginActivity() isShowSaLogin : " + isShowSaLogin);
        if (!isShowSaLogin) {
            Intent intent = new Intent();
            final int requestCode = SARequestAppInfo.requestModeToCode(requestMode);
            // The default package reuses an existing activity instance with SINGLE_TOP, while
            // other callers clear the task and start fresh.
            if (TextUtils.equals("com.samsung.android.modenplugin", packageName)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("requestCode", requestCode);
            intent.setComponent(new ComponentName("com.samsung.android.modenplugin", "com.samsung.android.modenplugin.activity.HMSALoginActivity"));
            // A failed launch, for example a missing activity, is only logged, and the screen is
            // then not woken.
            try {
                Log.d(TAG, "startSALoginActivity() launch HMSALoginActivity..");
                DataSyncManager.getContext().startActivity(intent);
                DebugFlags.wakeUpScreenWithDismissKeyguard(DataSyncManager.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties all of scs_pref_HM, including tokens, server URLs and the registration flag; apply
     * writes the change asynchronously.
     */
    public void clearSCSPref() {
        Log.d(TAG, "clearSCSPref() starts..");
        final Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
        final SharedPreferences apiInfo = secureContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = apiInfo.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Requires mReqInfoHandler to be non-null; packs the mode, service id and device id with a
     * starting retry count of 2.
     */
    public Message messageForRequestInfo(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID srvId, String deviceId) {
        // create message
        Message requestMsg = mReqInfoHandler.obtainMessage(REQUEST_INFO_MSG);

        // create data as a param
        Bundle data = new Bundle();
        data.putSerializable("requestMode", requestMode);
        data.putSerializable("serviceId", srvId);
        data.putString("deviceId", deviceId);
        data.putInt("retry", 2);
        requestMsg.setData(data);

        return requestMsg;
    }

    /**
     * quitSafely on API 18 and later lets messages that are already due run before the looper
     * stops, while quit discards them all; nulling the field lets requestInfo start a fresh
     * thread.
     */
    public void closeHandlerThread() {
        if (syncHandlerThread != null && syncHandlerThread.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                syncHandlerThread.quitSafely();
            } else {
                syncHandlerThread.quit();
            }
            syncHandlerThread = null;
        }
    }

    public void requestAuthCode(SARequestAppInfo.REQUEST_MODE requestMode, String deviceId, String packageName) {
    }

    /**
     * Daemon thread that checks a stored HM token against the API server; if the token is invalid,
     * it either queues a new token request or, when isSamsungDevice() is false, refreshes it
     * directly with the stored refresh token.
     */
    class CheckValidationThread extends Thread {

        private String savedToken = null;
        private String api_server_url = null;
        private SARequestAppInfo.REQUEST_MODE requestMode = null;

        public CheckValidationThread(String savedToken, String api_server_url, SARequestAppInfo.REQUEST_MODE requestMode) {
            super("THR:SA:CheckValidationThread");
            if (DebugFlags.isDebuggable()) {
                Log.d(TAG, "SCS::CheckValidationThread::token = " + savedToken + ", url = " + api_server_url);
            } else {
                Log.d(TAG, "SCS::CheckValidationThread::token = ####, url = " + api_server_url);
            }
            this.savedToken = savedToken;
            this.api_server_url = api_server_url;
            this.requestMode = requestMode;
            setDaemon(true);
        }

        @Override
        public void run() {
            Log.i(TAG, "SCS::CheckValidationThread Start...");
            try {
                Context appContext = DataSyncManager.getContext();
                // Sets the shared isValid flag from this thread, which changes whether later token
                // requests carry the expired token.
                isValid = SamsungAccountUtils.getUserIdAndTokenValidation(appContext, savedToken, api_server_url, SARequestAppInfo.SERVICE_ID.HM);
                Log.d(TAG, "SCS::CheckValidationThread::isValid = " + isValid);
                if (!isValid) {
                    Log.d(TAG, "SCS:: At least One of the tokens is INVALID : need to request new tokens for both");
                    final Context secureContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
                    final SharedPreferences myPref = secureContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
                    String refreshToken;
                    refreshToken = myPref.getString(SamsungAccountData.PrefKeyList.REFRESH_TOKEN.toString(), "");
                    if (DebugFlags.isDebuggable())
                        Log.d(TAG, "SCS::refresh token for HM - " + refreshToken);
                    if (DebugFlags.isSamsungDevice()) {
                        requestInfo(requestMode, SARequestAppInfo.SERVICE_ID.HM, null, null);
                    } else {
                        // With no stored refresh token there is nothing to send, so the invalid
                        // token stays as it is.
                        if (!refreshToken.isEmpty()) {
                            accessTokenUpdate(SARequestAppInfo.SERVICE_ID.HM, refreshToken);
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }

    }
}
