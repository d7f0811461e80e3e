/*
 * Gets access tokens and auth codes for the host from the SA account service, stores the results,
 * and registers the connected wearable with the account's profile server. The public entry points
 * requestTokenFromHM, requestTokenFromUI and sendUserDataToSAServer all lead to requestInfo, which
 * either opens the login activity or queues a Message on a HandlerThread that it starts lazily.
 * RequestInfoHandler sends one request at a time: it binds the service when needed, then waits for
 * SaTokenCallback or pauseTimer. After that, releaseRequestHandler either hands over the next
 * queued request or, when the queue is empty, stops the thread and unbinds. Tokens are kept in
 * device-protected preferences, mainly "scs_pref_HM", which requestTokenFromUI,
 * registerDeviceToSAServer and TokenValidationThread read back. Fields such as service,
 * registrationCode, isSABound and isTokenValid are shared by the main thread, the handler thread,
 * service callbacks and worker threads.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

import app.account3.DebugFlags;
import app.account3.SamsungAccount;

import connection.ConnectionException;

import app.resources3.DataSyncManager;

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
import java.util.Scanner;

import logging.LOG;

import scs.token.ScsTokenNotifier;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import app.account.ResultCallback;
import sa.SaService;

import app.account.RequestCodes.PrefGroup;
import app.account.RequestCodes.RequestType;

import app.hoststatus.StatusUtils;

import app.storage.StorageContextUtils;

import app.backup4.TokenManager;

import wearable.device.ManagerAccess;
import wearable.device.StatusManager;
import wearable.device.WearableDeviceFactory;

/**
 * Process-wide singleton obtained through getInstance. The constructor does nothing, so the
 * handler thread, the service binding and the callbacks are all created lazily when the first
 * request arrives.
 */
public class SamsungAccountController {

    private static final String TAG = "c";
    private static final String PREF_FILE_NAME = "HOSTMANAGER_GLOBAL_PREFERENCE";

    private  static final String HM_SA_REQUEST_INFO_THREAD = "SA_REQUEST_INFO_THREAD";

    private static volatile SamsungAccountController instance = null;

    /**
     * Started in requestInfo and quit in stopHandlerThread once the request queue drains; the next
     * requestInfo starts a new one.
     */
    private volatile HandlerThread syncHandlerThread;
    /**
     * Non-null only while requests are being processed. createRequestMessage needs it, and
     * releaseRequestHandler sets it to null when nothing is left to send.
     */
    private volatile RequestInfoHandler reqInfoHandler;

    /**
     * Gets onComplete from sign-in broadcasts and onResult(deviceId, true) from USER_DATA requests
     * in handleRequestInfo.
     */
    private SignInCallback signInCallback;

    /**
     * setRegistrationCode registers this callback instead of saCallback when the group is
     * USER_DATA.
     */
    private ResultCallback userDataCallback = null;

    /**
     * The service proxy and saCallback exist only between onServiceConnected and an unbind or
     * disconnect. handleMessage checks both, plus isSABound, before it talks to the service.
     */
    private SaService service = null;
    private SaTokenCallback saCallback;

    /**
     * Holds the code returned by the most recent registerCallback. One value is shared by all
     * requests, and it is handed to unregisterCallback on success, on failure and when pauseTimer
     * expires.
     */
    private String registrationCode = null;

    /**
     * Set to true by an HM token success and overwritten by TokenValidationThread. While it is
     * false, putExpiredAccessToken attaches the stored token to access-token requests.
     */
    private boolean isTokenValid = false;
    /**
     * Set only once the connection is reported, not when bindService is called. bindSAService
     * skips binding while it is true, and unbindSAService does nothing while it is false.
     */
    private boolean isSABound = false;

    boolean isRequestPending = false;

    private SamsungAccountController() {
    }

    /**
     * The \A delimiter matches only at the start of the input, so next() returns the whole stream
     * as one token. An empty stream has no token and yields "". Callers close the stream in their
     * finally blocks.
     */
    private static String readStream(InputStream is) {
        Scanner s = new Scanner(is, "UTF-8");
        s = s.useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Synchronized on the class, so two threads calling it for the first time cannot create two
     * controllers.
     */
    public static synchronized SamsungAccountController getInstance() {
        if (instance == null) {
            instance = new SamsungAccountController();
        }
        return instance;
    }

    /**
     * Handles account broadcasts that arrive under either action prefix. Sign-in and re-sign-in
     * are forwarded to signInCallback. Sign-out wipes scs_pref_HM only when no account of the
     * signin type remains on the device.
     */
    private final BroadcastReceiver scsEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.d(TAG, "SA::SCS::mSCSEventReceiver.onReceive() action = " + intent.getAction());

            String action = intent.getAction();
            // A switch on a null String throws NullPointerException, so an intent without an
            // action has to stop here.
            if (action == null) {
                return;
            }

            switch (action) {
                case "android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED":
                case "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED":
                case "android.intent.action.SAMSUNGACCOUNT_RESIGNIN_COMPLETED":
                case "com.samsung.account.SAMSUNGACCOUNT_RESIGNIN_COMPLETED":
                    if (signInCallback != null) {
                        signInCallback.onComplete();
                    }
                    break;
                case "android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED":
                case "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED":
                    AccountManager accountManager = AccountManager.get(context);
                    if (accountManager != null) {
                        // While at least one account of this type is still registered, the stored
                        // tokens are kept: the method returns before it reaches clearSCSPref.
                        final Account[] accounts = accountManager.getAccountsByType("com.osp.app.signin");

                        if (accounts != null && accounts.length > 0) {
                            return;
                        }
                    }
                    // no Samsung account is left on the device
                    clearSCSPref();
                    break;
                default:
                    break;
            }

            if (action.equals("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED")) {
            } else if (action.equals("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED")) {
            }
        }
    };

    /**
     * Runs on the request handler thread, called only after handleMessage has found the service
     * bound. It returns true when the request was passed to the service or needed no service. It
     * returns false for a failed call or an unknown suffix, and handleMessage uses that false to
     * retry.
     */
    private boolean handleRequestInfo(RequestCodes.RequestType requestMode, PrefGroup serviceId, String deviceId) {
        boolean ret = true;

        // NOTHING never reaches the service. For USER_DATA it reports straight to signInCallback;
        // for any other group it only logs. Both paths return true, so handleMessage releases the
        // handler at once.
        if (requestMode == RequestType.NOTHING) {
            if (serviceId == PrefGroup.USER_DATA) {
                signInCallback.onResult(deviceId, true);
                return ret;
            }
            LOG.d(TAG, "handleRequestInfo() wrong requestMode");
            return ret;
        }

        // The suffix chooses the service call further down: 0 asks for an access token, 1 for an
        // auth code, and any other value makes the method return false.
        int requestType = RequestCodes.getRequestSuffix(requestMode);
        Bundle extra = new Bundle();
        LOG.d(TAG, "handleRequestInfo() requestType : " + requestType);
        // Only the access-token path builds extras and registers a callback here. The auth-code
        // path sends whatever registrationCode the last registration stored, together with an
        // empty bundle.
        if (requestType == 0) {
            LOG.i(TAG, "SCS::handleRequestInfo() Requesting Access Token, serviceId(" + serviceId + " / " + serviceId.toString() + ")");

            // put more data
            final String[] additionalExtras = new String[]{
                    "user_id",
                    "login_id",
                    "login_id_type",
                    "mcc",
                    "cc",
                    "api_server_url",
                    "birthday",
                    "auth_server_url",
                    "device_physical_address_text",
                    "refresh_token"
            };

            extra.putStringArray("additional", additionalExtras);
            // The stored token is added as expired_access_token only while isTokenValid is false.
            putExpiredAccessToken(serviceId, extra);

            setRegistrationCode(serviceId);
        }

        if (serviceId == PrefGroup.USER_DATA) {
            // 사용자 정보 요청해야 하면
            signInCallback.onResult(deviceId, true);
        } else {
            // combineCode packs the mode and the group into a single request code. SaTokenCallback
            // splits it again with requestFromCode and prefGroupFromCode, so both sides depend on
            // the same RequestCodes scheme.
            int composedCode = RequestCodes.combineCode(requestMode, serviceId);

            try {
                switch (requestType) {
                    case 1: // 1:Authcode
                        ret = service.requestAuthCode(composedCode, registrationCode, extra);
                        break;
                    case 0: // 0:AccessToken
                        ret = service.requestAccessToken(composedCode, registrationCode, extra);
                        break;
                    default:
                        ret = false;
                        break;
                }
            } catch (RemoteException | NullPointerException e) {
                e.printStackTrace();
                ret = false;
            }

            LOG.d(TAG, "SCS::user::handleRequestInfo() result : " + ret);
        }

        return ret;
    }

    /**
     * Receives results for requests registered with saCallback. Both handlers that do real work
     * end in releaseRequestHandler, which cancels the pending pauseTimer through popRequest and
     * sends the next queued request.
     */
    private class SaTokenCallback extends ResultCallback.SaCallbackStub {

        // Receives the access token result
        @Override
        public void onReceiveAccessToken(int requestCode, boolean success, Bundle extra) {
            LOG.e(TAG, "SCS::GS::Receive Token!!!!!!!! START !!!!!!!!  =================================================");

            // The request code carries both the preference group and the mode, as combineCode
            // packed them when the request was sent.
            PrefGroup serviceId = RequestCodes.prefGroupFromCode(requestCode);
            RequestType requestMode = RequestCodes.requestFromCode(requestCode);
            LOG.e(TAG, "SCS::GS::onReceiveAccessToken() ServiceId : " + serviceId.toString() + " requestMode : " + requestMode.toString() + ", isSuccess = " + success);

            if (success) {
                // On success the data is saved first. A local broadcast, seen only inside this
                // process, then announces the token, and the callback registration is dropped.
                handleSuccess(requestMode, serviceId, extra);

                Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_HM_TOKEN_RECEIVED");
                LocalBroadcastManager.getInstance(DataSyncManager.getContext()).sendBroadcast(intent);
                unregisterCallback(registrationCode);
            } else {
                // Whether the registration is kept on failure depends on the error code;
                // handleFailure decides.
                handleFailure(requestMode, extra);
            }

            // release request handler
            releaseRequestHandler();

        }

        @Override
        public void onReceiveExtraResult(int requestCode, boolean success, Bundle extra) {
        }

        @Override
        public void onReceivePastToken(int t, boolean b, Bundle bundle) {

        }

        @Override
        public void onReceiveConsentUri(int requestCode, boolean success, Bundle extra) {

        }

        /**
         * It is a callback function to receive authcode data
         */
        @Override
        public void onReceiveAuthCode(int requestCode, boolean success, Bundle extra) {
            LOG.e(TAG, "RL::SCS::onReceiveAuthCode() Receive AuthCode!!!!!!!!!!!!!!!! isSuccess = " + success);

            // Only the mode is decoded here; auth codes are handled the same way for every
            // preference group.
            RequestType requestMode = RequestCodes.requestFromCode(requestCode);
            LOG.e(TAG, "SCS::GS::onReceiveAuthCode()  requestMode : " + requestMode.toString() + ", isSuccess = " + success);

            if (success) {
                String authCode = extra.getString("authcode");

                if (DebugFlags.isDebugMode()) {
                    LOG.e(TAG, "RL::SCS::onReceiveAuthCode()::authcode = " + authCode);
                }
                String authServerUrl = extra.getString("auth_server_url");
                String apiServerUrl = extra.getString("api_server_url");

                LOG.d(TAG, "SCS::onReceiveAuthCode() api/auth url result from the server, auth_server_url : " + authServerUrl + " api_server_url : " + apiServerUrl);

                if (!TextUtils.isEmpty(authCode)) {
                    // 0: api server url, 1: auth server url
                    final String urlFromPrefix = SamsungAccount.getServerUrlFromToken(0, authCode);
                    final String authServerPrefix = SamsungAccount.getServerUrlFromToken(1, authCode);

                    if (!TextUtils.equals(apiServerUrl, urlFromPrefix)) {
                        LOG.d(TAG, "onReceiveAuthCode() different url compared with url from token prefix rule, it is unexpected case ... set the value with prefix rules");
                        apiServerUrl = urlFromPrefix;
                    }

                    if (!TextUtils.equals(authServerUrl, authServerPrefix)) {
                        LOG.d(TAG, "onReceiveAuthCode() different url compared with url from token prefix rule, it is unexpected case ... set the value with prefix rules");
                        authServerUrl = authServerPrefix;
                    }
                }

                LOG.d(TAG, "SCS::onReceiveAuthCode() api/auth url result from the server, auth_server_url : " + authServerUrl + " api_server_url : " + apiServerUrl);

                // DebugFlags is notified of the auth code before the registration is dropped.
                DebugFlags.onAuthCodeReceived(DataSyncManager.getContext());

                WearableDeviceFactory wearable = WearableDeviceFactory.getInstance();
                String deviceId = wearable.getConnectedDeviceIdByType2("Gear");
                LOG.d(TAG, "onReceiveAuthCode() is deviceID empty? : " + TextUtils.isEmpty(deviceId));

                // After every successful auth code, the callback registration is removed.
                unregisterCallback(registrationCode);
            } else {
                String errorCode = extra.getString("error_code");

                LOG.e(TAG, "SCS::onReceiveAuthCode() can't get the authcode, reason : " + errorCode);
                // On failure, the registration is kept only for error code SAC_0501. Any other
                // code, including a missing one, unregisters, because "SAC_0501".equals(null) is
                // false.
                if (!"SAC_0501".equals(errorCode)) {
                    unregisterCallback(registrationCode);
                }
            }

            // release request handler
            releaseRequestHandler();
        }

        @Override
        public void onReceiveOtherResult(int t, boolean b, Bundle bundle) {

        }
    }

    /**
     * For backup token requests the failure goes to TokenManager's handler as message what 4, with
     * arg1 -1 and the extras as obj. handleSuccess sends the same message with arg1 1, so arg1
     * alone tells the two outcomes apart. If TokenManager has no handler, the result is dropped.
     */
    private void handleFailure(RequestType requestMode, Bundle extra) {

        if (requestMode == RequestType.GET_HM_TOKEN_FOR_BNR) {
            Handler handler = TokenManager.getInstance().getHandler();
            LOG.d(TAG, "TaskSAAuth handler : " + handler + ", send response message");
            if (handler != null) {
                Message msg = handler.obtainMessage(4, -1, 0, extra);
                handler.sendMessage(msg);
            }

        } else {
            // Every other mode keeps the callback registration only for SAC_0501, the same rule
            // that onReceiveAuthCode applies.
            String errorCode = extra.getString("error_code");
            String errorMsg = extra.getString("error_message");
            LOG.d(TAG, "SCS::handleFailure() : requestMode (" + requestMode + ") error : " + errorCode + ", errorMsg : " + errorMsg);

            LOG.d(TAG, "SCS::handleFailure() errorCode = " + errorCode + " normally change SCS Setting value to false ");
            if (!"SAC_0501".equals(errorCode)) {
                unregisterCallback(registrationCode);
            } else {
                LOG.e(TAG, "SCS::handleFailure() no need to change SCS setting value in the SAC_0501 error case");
            }
        }
    }

    /**
     * Saves the result under the given group and then reports it. Backup requests go to
     * TokenManager; all other modes go to ScsTokenNotifier, and an HM token also sets
     * isTokenValid. Device registration with the profile server is then started on its own thread,
     * whatever the mode.
     */
    private void handleSuccess(RequestType requestMode, PrefGroup serviceId, Bundle extra) {
        LOG.d(TAG, "SCS::handleSuccess() serviceId : " + serviceId.toString());

        // createFromResult turns the result extras into account data, and saveToPreferences writes
        // them under serviceId's preferences before any listener is told.
        SamsungAccountData samsungAccountData = SamsungAccountData.createFromResult(extra);
        samsungAccountData.saveToPreferences(serviceId);
        LOG.d(TAG, "SCS::handleSuccess() result data : " + samsungAccountData.toString());

        if (requestMode == RequestType.GET_HM_TOKEN_FOR_BNR) {
            Handler handler = TokenManager.getInstance().getHandler();
            LOG.d(TAG, "TaskSAAuth handler : " + handler + ", send response message");
            if (handler != null) {
                Message msg = handler.obtainMessage(4, 1, 0, extra);
                handler.sendMessage(msg);
            }

        } else {
            // The notifier receives only the access-token string, looked up in the extras under
            // the ACCESS_TOKEN key name.
            ScsTokenNotifier tokenNotifier = new ScsTokenNotifier();
            tokenNotifier.notifyReceivedToken(DataSyncManager.getContext(),
                    extra.getString(SamsungAccountData.AccountDataKey.ACCESS_TOKEN.toString()));

            // Only the HM group sets isTokenValid. From then on, putExpiredAccessToken stops
            // attaching the stored token to later requests.
            switch (serviceId) {
                case HM:
                    isTokenValid = true;
                    break;
                default:
                    break;
            }
        }

        final Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
        final SharedPreferences sharedPreferences = storageContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        boolean isRegisteredToServer = sharedPreferences.getBoolean("isRegisteredToServer", false);
        // Device registration to the profile server happens once per stored preferences. The flag
        // is set only after the POST's reply was read, so a failed registration is tried again on
        // the next token. It is only reset when clearSCSPref wipes the file.
        if (!isRegisteredToServer) {
            // A separate thread is used because registerDeviceToSAServer blocks on network I/O.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    registerDeviceToSAServer();
                }
            }, "THR:SamsungAccountController").start();
        }
    }

    /**
     * bindService reports to this connection on the main thread. On connect it stores the proxy
     * and creates a fresh SaTokenCallback, then pops the request that handleMessage parked before
     * binding. That pop also clears the pause and the 10 second pauseTimer.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LOG.d(TAG, "mServiceConnection.onServiceConnected() SA service is bound");

            isSABound = true;
            SamsungAccountController.this.service = SaService.SaServiceStub.asInterface(service);
            saCallback = new SaTokenCallback();
            // A connection that arrives with no request handler finds the queue already torn down,
            // so the thread is stopped and the service unbound again at once.
            if (reqInfoHandler != null) {
                reqInfoHandler.popRequest();
            } else {
                LOG.d(TAG,"mServiceConnection.onServiceConnected() mReqInfoHandler should not be null, ** unexpected situation so close handler thread");
                stopHandlerThread();
                unbindSAService();
            }
        }
        // Clearing the proxy makes the next handleMessage bind again. A request that was already
        // sent stays waiting until its pauseTimer fires.
        @Override
        public void onServiceDisconnected(ComponentName className) {

            LOG.d(TAG, "SCS::Service Disconnected");
            isSABound = false;
            service = null;
            saCallback = null;
        }
    };

    /**
     * Runs requests one at a time. isPaused is true from the moment a request is sent or a bind
     * starts until popRequest runs, and every message arriving in between is parked in
     * requestQueue instead of being handled.
     */
    private class RequestInfoHandler extends Handler {
        /**
         * Holds copies of waiting messages. New arrivals go to the tail, while retries and the
         * request waiting for a bind go to the head so they are sent next.
         */
        private volatile Deque<Message> requestQueue = new LinkedList<>();
        private volatile boolean isPaused = false;

        public RequestInfoHandler(Looper looper) {
            super(looper);
        }

        /**
         * Called after a bind completes, after a result arrives, or from a timer. It clears the
         * pause and any pending pauseTimer, then puts the head message in front of everything else
         * in the looper queue. It returns false when nothing is waiting, so the caller can tear
         * everything down.
         */
        public synchronized boolean popRequest() {
            LOG.d(TAG, "RequestInfoHandler.popRequest() pop one request from queue, count : " + requestQueue.size());
            isPaused = false;
            removeCallbacks(pauseTimer);
            if (!requestQueue.isEmpty()) {
                sendMessageAtFrontOfQueue(requestQueue.poll());
                return true;
            }
            return false;
        }

        public synchronized void enqueueRequest(Message msg) {
            // A copy is needed because the looper recycles the original Message after
            // handleMessage returns. Message.obtain(msg) also copies its data bundle.
            requestQueue.addFirst(Message.obtain(msg));
        }


        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LOG.d(TAG, "SCS::RequestInfoHandler.handleMessage() msg is null, can't do anything");
                return;
            }

            LOG.d(TAG, "SCS::RequestInfoHandler.handleMessage() handle requestInfo requests... isPaused : " + isPaused + " queue : " + requestQueue.size());

            RequestType reqType = null;
            PrefGroup serviceId = null;
            String deviceId = null;
            int retry = 0;
            try {
                Bundle data = msg.getData();
                // A bundle holding the wrong type under these keys drops the message and leaves
                // both the queue and the pause state untouched. A missing key simply yields null.
                reqType = (RequestType) data.getSerializable("requestMode");
                serviceId = (PrefGroup) data.getSerializable("serviceId");
                deviceId = data.getString("deviceId");
                retry = data.getInt("retry");
            } catch (ClassCastException e) {
                e.printStackTrace();
                LOG.d(TAG, "SCS::RequestInfoHandler.handleMessage() unexcpected error occured, reqMode or serviceId is something wrong");
                return;
            }

            // While paused, a message whose mode and group match one already queued is dropped.
            // deviceId and the retry count are not compared, so two requests that differ only in
            // device collapse into one.
            if (isPaused) {
                synchronized (this) {
                for (Message m : requestQueue) {
                    Bundle data = m.getData();
                    RequestType r = (RequestType) data.getSerializable("requestMode");
                    PrefGroup p = (PrefGroup) data.getSerializable("serviceId");

                    if (reqType != null && reqType.equals(r) &&
                            serviceId != null && serviceId.equals(p)) {
                        LOG.d(TAG, "SCS::RequestInfoHandler.handleMessage() mode : Message(" + reqType + " id : " + serviceId + ") is already added to the queue");
                        return;
                    }
                }
                requestQueue.offer(Message.obtain(msg));
                }
            } else {
                // Pausing first makes any request that arrives during the bind or the service call
                // wait in the queue.
                isPaused = true;
                // If the service is not ready, the request is parked at the head and a bind is
                // started; onServiceConnected pops it again. The 10 second pauseTimer moves on if
                // the bind never completes. NOTHING requests also wait for the bind, even though
                // they never call the service.
                if (service == null || saCallback == null || !isSABound) {
                    LOG.d(TAG, "SCS::RequestInfoHandler.handleMessage() SA service is unbound, re-bind service");
                    postDelayed(pauseTimer, 10 * 1000);
                    enqueueRequest(msg);
                    LOG.d(TAG, "SCS::RequestInfoHandler.handleMessage() queue size check : " + requestQueue.size() + " should be one.");
                    bindSAService();
                } else {
                    boolean ret = handleRequestInfo(reqType, serviceId, deviceId);
                    long delay;

                    // createRequestMessage starts retry at 2, so a failing request runs at most
                    // three times. The first failure re-queues it with 1, the second with 0, and
                    // the third falls through to the 30 second pauseTimer below. Each retry is
                    // popped again by releaseRequestHandler one second later.
                    if (!ret && retry > 0) {
                        --retry;
                        LOG.d(TAG, "SCS::RequestInfoHandler.handleMessage() ret is false, check retry : " + retry);
                        // The bundle is updated in place before enqueueRequest copies the message,
                        // so the copy carries the reduced count.
                        Bundle data = msg.getData();
                        data.putInt("retry", retry);
                        msg.setData(data);
                        enqueueRequest(msg);
                        delay = 1 * 1000;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                releaseRequestHandler();
                            }
                        }, delay);
                    } else if (reqType == RequestType.NOTHING) {
                        releaseRequestHandler();
                    } else {
                        // The request is now outstanding. SaTokenCallback normally releases the
                        // handler; if no result comes within 30 seconds, pauseTimer does.
                        delay = 30 * 1000;
                        postDelayed(pauseTimer, delay);
                    }
                }
            }
        }
    }

    /**
     * Runs on the request handler thread when a bind takes more than 10 seconds or a service
     * result more than 30. It drops the current callback registration and hands over to the next
     * request. popRequest removes it whenever a request is released in time.
     */
    private Runnable pauseTimer = new Runnable() {
        @Override
        public void run() {
            LOG.d(TAG, "SCS::mPauseTimer.run() can't receive token or authcode request ...");
            unregisterCallback(registrationCode);
            releaseRequestHandler();
        }
    };

    /**
     * Synchronized on the controller, like the setup block in requestInfo, so a new request cannot
     * attach to a handler that is being torn down here.
     */
    private synchronized void releaseRequestHandler() {
        if (reqInfoHandler != null) {
            // send next request if available
            boolean hasMoreReq = reqInfoHandler.popRequest();

            // if there is no any remaining request, then quit
            if (!hasMoreReq) {
                // When the queue is empty, the handler's pending messages and timers are removed,
                // the thread is quit and the service unbound. The next requestInfo builds all of
                // it again.
                reqInfoHandler.removeCallbacksAndMessages(null);
                reqInfoHandler = null;
                stopHandlerThread();
                unbindSAService();
            }
        }
    }

    /**
     * Passes a null package, so requestInfo substitutes its default package, and a login, if one
     * is needed, opens with the single-top flags.
     */
    public void requestTokenFromHM(String deviceId, RequestCodes.RequestType requestMode, PrefGroup serviceId) {
        LOG.w(TAG, "requestTokenFromHM() requestMode : " + requestMode);

        requestInfo(requestMode, serviceId, deviceId, null);
    }

    /**
     * Registers the callback that matches the group, using the group's client id and secret and
     * this app's package, and keeps the returned code in registrationCode. If registrationCode is
     * still null after the first attempt, one more attempt is made.
     */
    private void setRegistrationCode(PrefGroup serviceId) {
        String clientId = serviceId.getClientId();
        String clientSecret = serviceId.getClientSecret();

        String packageName = DataSyncManager.getContext().getPackageName();
        LOG.i(TAG, "RL::SCS::setRegistrationCode() packageName: " + packageName);
        ResultCallback callback = serviceId == PrefGroup.USER_DATA ? userDataCallback : saCallback;

        try {
            registrationCode = service.registerCallback(clientId, clientSecret, packageName, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (registrationCode == null) {
            LOG.i(TAG, "RL::SCS::setRegistrationCode() get mRegistrationCode again...");
            try {
                registrationCode = service.registerCallback(clientId, clientSecret, packageName, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        LOG.i(TAG, "RL::SCS::setRegistrationCode() Registration Code = " + registrationCode);
    }

    /**
     * Requests go through the handler only when the DebugFlags checks report the expected device
     * type and a signed-in account; otherwise the login activity opens instead. The null-callback
     * checks only log, because handleMessage rebinds when the callback is missing.
     */
    private void requestInfo( RequestType requestMode, PrefGroup serviceId, String deviceId, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LOG.d(TAG, "requestInfo() packageName is empty, set GearManager packageName");
            packageName = "com.samsung.android.modenplugin";
        }

        LOG.d(TAG, "requestInfo() starts ... requestMode : " + requestMode + " packageName : " + packageName);


        if (DebugFlags.isSamsungDevice() && DebugFlags.isSamsungAccountSignedIn(DataSyncManager.getContext())) {
            if (serviceId == PrefGroup.USER_DATA) {
                if (userDataCallback == null) {
                    LOG.e(TAG, "requestInfo() mSACallBackUserData is NULL !!! re-bind SA service!");
                }
            } else {
                if (saCallback == null) {
                    LOG.e(TAG, "SCS::requestInfo() mSACallback is NULL !!! re-bind SA service! mIsSABound = " + isSABound);
                }
            }

            // The lock keeps creating the thread, creating the handler and sending the message
            // atomic against releaseRequestHandler, which may be quitting the same thread.
            synchronized (this) {
                if (syncHandlerThread == null) {
                    LOG.d(TAG, "requestInfo () init syncHandlerThread");
                    syncHandlerThread = new HandlerThread(HM_SA_REQUEST_INFO_THREAD, 5);
                    syncHandlerThread.start();
                }

                if (reqInfoHandler == null) {
                    LOG.d(TAG, "requestInfo () init mReqInfoHandler");
                    reqInfoHandler = new RequestInfoHandler(syncHandlerThread.getLooper());
                }

                LOG.d(TAG, "SCS::requestInfo () send message to ReqInfoHandler, serviceId : " + serviceId);
                // createRequestMessage targets reqInfoHandler, so it has to run after the handler
                // is created above.
                Message msg = createRequestMessage(requestMode, serviceId, deviceId);
                msg.sendToTarget();
            }
        } else {
            startSALoginActivity(deviceId, requestMode, packageName);
        }
    }

    /**
     * Decides from the stored values. With no access token, a new request is made, but only on the
     * DebugFlags device path. A stored token with a stored api_server_url is checked by
     * TokenValidationThread, and a token without a URL does nothing. serviceId is used only for a
     * new request; validation always uses HM.
     */
    public void requestTokenFromUI(RequestType requestMode, PrefGroup serviceId) {
        final Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
        final SharedPreferences sharedPreferences = storageContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String savedTokenValue = sharedPreferences.getString(
                "access_token",
                "");
        String savedUrlValue = sharedPreferences.getString(
                "api_server_url",
                "");

        if (DebugFlags.isDebugMode()) {
            LOG.d(TAG, "SCS::requestTokenFromUI::savedTokenValue = " + savedTokenValue + ", api_server_url = " + savedUrlValue);
        } else {
            LOG.d(TAG, "SCS::requestTokenFromUI::savedTokenValue = ####, api_server_url = " + savedUrlValue);
        }

        if (TextUtils.isEmpty(savedTokenValue)) {
            if (DebugFlags.isSamsungDevice()) {
                requestInfo(requestMode, serviceId, null, null );
            }
        } else {
            if (!TextUtils.isEmpty(savedUrlValue)) {
                TokenValidationThread t = new TokenValidationThread(savedTokenValue, savedUrlValue, requestMode);
                t.start();
            }
        }
    }

    /**
     * Binds to the account app's request service by explicit component, and BIND_AUTO_CREATE
     * starts that service if needed. The result arrives in serviceConnection.
     */
    private void bindSAService() {

        LOG.d(TAG, "SCS::GS::bindSAService() mIsSABound = " + isSABound);

        if (!isSABound) {
            Intent bindIntent = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE");
            bindIntent.setClassName("com.osp.app.signin", "com.msc.sa.service.RequestService");
            DataSyncManager.getContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            LOG.w(TAG, "SCS::GS::Already bound to service!");
        }
    }

    /**
     * Unbinds only after a connection was reported, so a bind still waiting for onServiceConnected
     * is left as it is. Clearing the proxy and the callback makes handleMessage bind again next
     * time.
     */
    private void unbindSAService() {
        if (isSABound) {
            isSABound = false;
            if (serviceConnection != null) {
                LOG.d(TAG, "Unbind Service...mServiceConnection");
                DataSyncManager.getContext().unbindService(serviceConnection);
                isSABound = false;
                service = null;
                saCallback = null;
            }
        }
    }

    /**
     * Blocking; handleSuccess runs it on a worker thread. It reads the user id, api server URL and
     * access token from scs_pref_HM and collects the connected wearable's details. It then POSTs
     * the XML from buildUserDeviceCreateXml to the user's devices path on the api server. It
     * returns without sending when the status manager cannot be obtained or the device info is
     * null.
     */
    public void registerDeviceToSAServer() {
        LOG.d(TAG, "SCS:: registerDeviceToSAServer()");

        final Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
        final SharedPreferences sharedPreferences = storageContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString(
                "user_id",
                "");
        String apiServerUrl = sharedPreferences.getString(
                "api_server_url",
                "");
        String accessToken = sharedPreferences.getString(
                "access_token",
                "");

        // The same app id is sent in the x-osp-appId header and in the originalAppID element.
        String originalAppId = "YOUR_APP_ID";
        String serial = "";
        String hostPhysicalAddress = "N/A";
        String subDevicePhysicalAddr = "";
        String wearableCSC = "";
        String wearableMCC = "";
        String wearableMNC = "";
        String wearableGearSWVersion = "";
        String wearableModelNumber = "";

        WearableDeviceFactory wearable = WearableDeviceFactory.getInstance();
        // The connected device id is used to look up its status manager and is also sent as
        // deviceNetworkAddressText in the XML.
        String getConnectedDeviceIdByType = wearable.getConnectedDeviceIdByType2("Gear");

        StatusManager statusManger = null;
        try {
            statusManger = ManagerAccess.getStatusManager(getConnectedDeviceIdByType);
        } catch (ConnectionException e) {
            LOG.d(TAG, "SCS:: fail to get statusManager of " + getConnectedDeviceIdByType);
            e.printStackTrace();
            return;
        }
        if (statusManger != null) {
            DeviceInfo wearableDeviceInfo = statusManger.getWearableDeviceInfo();
            if (wearableDeviceInfo == null) {
                LOG.d(TAG, "SCS:: wearableDeviceInfo is null");
                return;
            }
            wearableCSC = wearableDeviceInfo.getCsc();
            // The serial number fills both deviceUniqueID and devicePhysicalAddressText, each with
            // the SNID: prefix; a serial ABC becomes SNID:ABC.
            serial = "SNID:" + wearableDeviceInfo.getSerialNumber();
            subDevicePhysicalAddr = "SNID:" + wearableDeviceInfo.getSerialNumber();
            wearableMCC = wearableDeviceInfo.getMcc();
            wearableMNC = wearableDeviceInfo.getMnc();
            wearableGearSWVersion = wearableDeviceInfo.getSwVersion();
            wearableModelNumber = wearableDeviceInfo.getModelNumber();

            LOG.d(TAG, "SCS:: api_server_url = " + apiServerUrl);
            LOG.d(TAG, "SCS:: wearable_CSC = " + wearableCSC);
            LOG.d(TAG, "SCS:: wearable_MCC = " + wearableMCC);
            LOG.d(TAG, "SCS:: wearable_MNC = " + wearableMNC);
            LOG.d(TAG, "SCS:: wearable_gear_sw_version = " + wearableGearSWVersion);
            LOG.d(TAG, "SCS:: wearable_model_number = " + wearableModelNumber);
            LOG.d(TAG, "SCS:: host_physical_address = " + hostPhysicalAddress);

            HttpURLConnection huc = null;
            InputStream is = null;
            OutputStream os = null;
            String path = null;
            String query = null;

            try {
                path = "https://" + apiServerUrl + "/v2/profile/user/" + userid + "/devices";
                    LOG.d(TAG, "SCS:: path = " + path);

                    huc = (HttpURLConnection) (new URL(path)
                            .openConnection());
                    if(huc!=null) {
                        huc.setRequestMethod("POST");
                        huc.setDoOutput(true);

                        huc.setRequestProperty("x-osp-userId", userid);
                        huc.setRequestProperty("x-osp-appId", originalAppId);
                        // The stored access token authenticates the call as a Bearer token, and
                        // the build model and app version name go in further headers.
                        huc.setRequestProperty("Authorization", "Bearer " + accessToken);
                        huc.setRequestProperty("x-osp-clientmodel",Build.MODEL);

                        String versionName = "";
                        // If the package lookup fails, the version header is sent as an empty
                        // string.
                        try {
                            PackageManager pm =DataSyncManager.getContext().getPackageManager();
                            PackageInfo packageInfo = pm.getPackageInfo(
                                    DataSyncManager.getContext().getApplicationInfo().packageName, 0);
                            versionName = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        huc.setRequestProperty("x-osp-clientversion",versionName);
                        huc.setRequestProperty("Content-Type",
                                "text/xml");
                        query = buildUserDeviceCreateXml(originalAppId, wearableModelNumber, serial,
                                subDevicePhysicalAddr, getConnectedDeviceIdByType, wearableMCC, wearableMNC, wearableCSC, wearableGearSWVersion,
                                hostPhysicalAddress /*mainDevicePhysicalAddress*/);
                        LOG.d(TAG, "SCS:: query = "+ query);
                        os = huc.getOutputStream();

                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, "UTF-8"));
                        // A null body from buildUserDeviceCreateXml makes write throw, and the
                        // catch below absorbs that too, leaving the flag unset.
                        writer.write(query);
                        writer.flush();
                        writer.close();

                        is = huc.getInputStream();
                        // Reaching this line means getInputStream returned, which it does not do
                        // for HTTP error statuses. So the flag below is only set after a
                        // successful reply.
                        String refreshInfo = readStream(is);
                        LOG.d(TAG, "SCS:: refreshInfo = "+ refreshInfo);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("isRegisteredToServer", true);
                        editor.apply();
                    } else {
                        LOG.d(TAG, "huc(HttpURLConnection) should not be null");
                    }
                } catch (Exception e) {
                    // Failures are only printed; the caller gets no signal.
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
            LOG.d(TAG, "SCS:: statusManager is null");
        }
    }

    /**
     * Builds one userDeviceCreate element whose children appear in a fixed order, with
     * deviceTypeCode fixed to WEARABLE and serviceRequired to N. An otherCompanyDevice block
     * describing the host is added when the DebugFlags device check fails. Returns null when the
     * serializer throws IOException, IllegalArgumentException or IllegalStateException.
     */
    public String buildUserDeviceCreateXml(String originalAppId, String deviceModelId, String deviceUniqueId,
                                           String devicePhysicalAddressText, String deviceNetworkAddressText, String mobileCountryCode,
                                           String mobileNetworkCode, String customerCode, String softwareVersion, String mainDevicePhysicalAddressText) {
        XmlSerializer serializer = null;
        StringWriter writer = null;
        try {
            serializer = Xml.newSerializer();
            writer = new StringWriter();
            serializer.setOutput(writer);
            // The second argument writes standalone="yes" into the XML declaration.
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "userDeviceCreate");

            serializer.startTag("", "originalAppID");
            serializer.text(originalAppId);
            serializer.endTag("", "originalAppID");

            serializer.startTag("", "deviceTypeCode");
            serializer.text("WEARABLE");
            serializer.endTag("", "deviceTypeCode");

            serializer.startTag("", "deviceModelID");
            serializer.text(deviceModelId);
            serializer.endTag("", "deviceModelID");

            serializer.startTag("", "deviceUniqueID");
            serializer.text(deviceUniqueId);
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

            // other company device information
            if (!DebugFlags.isSamsungDevice()) {
                addOtherDeviceInformation(serializer);
            }

            serializer.endTag("", "userDeviceCreate");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Wipes every key in scs_pref_HM, including tokens, isRegisteredToServer and
     * is_showing_sa_login. apply writes the change to disk asynchronously.
     */
    public void clearSCSPref() {
        LOG.d(TAG, "clearSCSPref() starts..");

        final Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
        SharedPreferences.Editor preferenceEditor = storageContext.getSharedPreferences("scs_pref_HM",
                Context.MODE_PRIVATE).edit();
        preferenceEditor.clear();
        preferenceEditor.apply();
    }

    /**
     * Keys copied from a refresh response into the app config. refreshAccessToken stops one short
     * of the end, so userId is never copied.
     */
    public String[] tokenKeys = new String[]{
        "access_token",
        "token_type",
        "access_token_expires_in",
        "refresh_token",
        "refresh_token_expires_in",
        "userId"
    };

    /**
     * quitSafely lets messages that are already due finish and drops delayed ones, such as a
     * pending pauseTimer. The field is set to null so that requestInfo starts a new thread next
     * time.
     */
    public void stopHandlerThread() {
        if (syncHandlerThread != null && syncHandlerThread.isAlive()) {
            syncHandlerThread.quitSafely();
            syncHandlerThread = null;
        }
    }


    /**
     * Daemon worker that checks the stored HM token and, if it is invalid, asks for a new one. On
     * the DebugFlags device path it goes through requestInfo; otherwise it refreshes directly with
     * the stored refresh token, if there is one.
     */
    class TokenValidationThread extends Thread {

        private String token = null;
        private String url = null;
        private RequestType requestMode;

        public TokenValidationThread(String _token, String _url, RequestType requestMode) {
            super("THR:SA:CheckValidationThread");

            if (DebugFlags.isDebugMode()) {
                LOG.d(TAG, "SCS::CheckValidationThread::token = " + _token + ", url = " + _url);
            } else {
                LOG.d(TAG, "SCS::CheckValidationThread::token = ####, url = " + _url);
            }

            token = _token;
            url = _url;
            this.requestMode = requestMode;

            setDaemon(true);
        }

        @Override
        public void run() {
            LOG.i(TAG, "SCS::CheckValidationThread Start...");

            try {
                // Overwrites the shared flag that putExpiredAccessToken reads, so a false result
                // makes the next access-token request carry the stored token as expired.
                isTokenValid = SamsungAccount.isTokenValid(
                        DataSyncManager.getContext(),
                        token,
                        url,
                        PrefGroup.HM
                );

                LOG.d(TAG, "SCS::CheckValidationThread::isValid = " + isTokenValid);

                if (!isTokenValid) {
                    LOG.d(TAG, "SCS:: At least One of the tokens is INVALID : need to request new tokens for both");

                    final Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
                    final SharedPreferences sharedPreferences = storageContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
                    String refreshTokenValue = sharedPreferences.getString(
                            SamsungAccountData.AccountDataKey.REFRESH_TOKEN.toString(),
                            "");

                    if (DebugFlags.isDebugMode()) {
                        LOG.d(TAG, "SCS::refresh token for HM - " + refreshTokenValue);
                    }
                    if (DebugFlags.isSamsungDevice()) {
                        requestInfo(requestMode, PrefGroup.HM, null, null);
                    } else {
                        // Without a refresh token there is nothing to exchange, and the thread
                        // simply ends.
                        if (!refreshTokenValue.isEmpty()) {
                            refreshAccessToken(PrefGroup.HM, refreshTokenValue);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged by its message only; if the check itself threw,
                // isTokenValid keeps its previous value.
                LOG.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Exchanges a refresh token for new tokens with a direct form POST, using the group's client
     * id and secret. The JSON reply is written into the connected device's app config under the
     * group's preference name. Blocking; only TokenValidationThread calls it.
     */
    private void refreshAccessToken(PrefGroup preferences, String refreshToken) {
        final String clientId = preferences.getClientId();
        final String clientSecret = preferences.getClientSecret();
        final String mPrefName = preferences.getPrefName();

        if (refreshToken == null) {
            LOG.d(TAG, "RL::SCS::accessTokenUpdate() refreshToken is null, can't proceed");
            return;
        }

        LOG.d(TAG, "RL::SCS::requesting refresh... ");

        HttpURLConnection huc = null;
        InputStream is = null;
        OutputStream os = null;
        String path = "https://auth.account.example/auth/oauth2/token";
        String query;

        try {
            huc = (HttpURLConnection) (new URL(path)
                    .openConnection());
            if (huc == null) {
                LOG.d(TAG, "huc(HttpURLConnection) should not be null");
                return;
            }
            huc.setRequestMethod("POST");
            huc.setDoOutput(true);

            // Uri.Builder percent-encodes each value, and getEncodedQuery produces a body of the
            // form grant_type=refresh_token&refresh_token=...&client_id=...&client_secret=....
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("grant_type", "refresh_token")
                    .appendQueryParameter("refresh_token", refreshToken)
                    .appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("client_secret", clientSecret);

            query = builder.build().getEncodedQuery();

            os = huc.getOutputStream();

            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();

            is = huc.getInputStream();
            final String refreshInfo = readStream(is);
            if (DebugFlags.isDebugMode()) {
                LOG.d(TAG, "RL::SCS::[Refresh RESPONSE] " + refreshInfo);
            }

            JSONObject obj = null;

            try {
                obj = new JSONObject(refreshInfo);
                if (DebugFlags.isDebugMode()) {
                    LOG.d(TAG, "RL::SCS::[Refresh] JSON parsed : HM - " + obj.getString("access_token"));
                }
                WearableDeviceFactory wearable = WearableDeviceFactory.getInstance();
                String mDeviceId = wearable.getConnectedDeviceIdByType2("Gear");
                if (DebugFlags.isDebugMode()) {
                    LOG.d(TAG, "RL::SCS::[refresh] mDeviceId : " + mDeviceId + ", refreshtoken : " + obj.getString("access_token"));
                }

                LOG.d(TAG, "SCS::[Refresh] writing refresh info in " + mPrefName);
                final Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
                storageContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
                // Each key is read with getString, which throws JSONException when the key is
                // absent; that ends the loop with the earlier keys already written. With six keys
                // and the bound length - 1, indices 0 to 4 are written.
                for (int i = 0; i < tokenKeys.length - 1; i++) {
                    com.samsung.android.hostmanager.service.HostManagerServiceImpl.getInstance().setAppConfig(mDeviceId, mPrefName, tokenKeys[i],
                            obj.getString(tokenKeys[i]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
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
    }

    /**
     * Reads the file named by serviceId.getPrefName(). The token is added only when isTokenValid
     * is false and a non-empty token is stored there.
     */
    private void putExpiredAccessToken(PrefGroup serviceId, Bundle extra) {
        if (!isTokenValid) {
            String expiredAccessToken = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext())
                    .getSharedPreferences(serviceId.getPrefName(), Context.MODE_PRIVATE)
                    .getString("access_token", "");
            if (!TextUtils.isEmpty(expiredAccessToken)) {
                if (DebugFlags.isDebugMode()) {
                    LOG.d(TAG, "SCS::requestInfo() put expired token...token = " + expiredAccessToken);
                } else {
                    LOG.d(TAG, "SCS::requestInfo() put expired token...token = ####");
                }
                extra.putString("expired_access_token", expiredAccessToken);
            }
        }
    }

    public void discardRequest( RequestType requestMode, String deviceId, String packageName){
    }

    /**
     * Does nothing while the service is unbound or no code was registered; a RemoteException is
     * only printed.
     */
    public void unregisterCallback(String scsCode){
        if (service != null && scsCode != null) {
            try {
                LOG.d(TAG, "SCS::GS::release()::unregisterCallback.");
                service.unregisterCallback(scsCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendTokenTestResultLog(String resultString) {
        // Broadcasts only while sa_token_test_mode is on. That flag lives in
        // HOSTMANAGER_GLOBAL_PREFERENCE in the ordinary context, not in the device-protected
        // storage used for tokens.
        if (isSaTokenTestMode()) {
            Intent intent = new Intent("com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG");
            intent.putExtra("result_log", resultString);
            DataSyncManager.getContext().sendBroadcast(intent);
        }
    }

    public boolean isSaTokenTestMode() {
        return DataSyncManager.getContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean("sa_token_test_mode", false);
    }

    public void setSaTokenTestMode(boolean b) {
        DataSyncManager.getContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("sa_token_test_mode", b).apply();
    }

    public void sendUserDataToSAServer(String deviceId) {
        LOG.e(TAG, "user::sendUserDataToSAServer() deviceId = " + deviceId);
        final Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
        final SharedPreferences sharedPreferences = storageContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        // The default "empty" marks a missing access_token; a key stored as an empty string does
        // not match, and then nothing is sent.
        if ("empty".equals(sharedPreferences.getString("access_token", "empty"))) {
            // Without the scs feature, a NOTHING request for USER_DATA goes through the handler,
            // which binds the service and then calls signInCallback.onResult. If the account check
            // in requestInfo fails, startSALoginActivity ignores NOTHING, so nothing happens.
            if (!StatusUtils.isSupportFeatureWearable2(deviceId, "scs")) {
                // 사용자 정보 요청
                requestInfo(RequestType.NOTHING, PrefGroup.USER_DATA, deviceId, null);
            }
        }
    }

    /**
     * Adds an otherCompanyDevice block with the host's Wi-Fi MAC, build model, device name and
     * build id, and the MCC and MNC split from the network operator. Serial and customer code are
     * fixed to N/A. An IOException stops writing and is only printed, and the serializer is
     * returned either way.
     */
    private XmlSerializer addOtherDeviceInformation(XmlSerializer serializer) {
        LOG.d(TAG, "SCS::addOtherDeviceInformation()");

        WifiManager wifiManager = (WifiManager) DataSyncManager.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String deviceNetworkAddressText = wifiInfo != null ? wifiInfo.getMacAddress() : "";
        String deviceSerialNumberText = "N/A";
        String deviceModelID = android.os.Build.MODEL;
        String deviceName = android.os.Build.DEVICE;
        String softwareVersion = android.os.Build.ID;
        String mobileCountryCode = null;
        String mobileNetworkCode = null;
        String customerCode = "N/A";

        TelephonyManager telephonyManager = (TelephonyManager) DataSyncManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();

        // The operator string is the MCC followed by the MNC, so 12345 gives MCC 123 and MNC 45.
        // With no operator, the MCC is empty and the MNC is 00.
        if (networkOperator != null && networkOperator.length() > 0) {
            LOG.d(TAG, "SCS:: networkOperator = " + networkOperator);
            mobileCountryCode = networkOperator.substring(0, 3);
            mobileNetworkCode = networkOperator.substring(3);
        } else {
            mobileCountryCode = "";
            mobileNetworkCode = "00";
        }

        LOG.d(TAG, "SCS::addOtherDeviceInformation()::deviceNetworkAddressText = " + deviceNetworkAddressText);
        LOG.d(TAG, "SCS::addOtherDeviceInformation()::deviceSerialNumberText = " + deviceSerialNumberText);
        LOG.d(TAG, "SCS::addOtherDeviceInformation()::deviceModelID = " + deviceModelID);
        LOG.d(TAG, "SCS::addOtherDeviceInformation()::deviceName = " + deviceName);
        LOG.d(TAG, "SCS::addOtherDeviceInformation()::softwareVersion = " + softwareVersion);
        LOG.d(TAG, "SCS::addOtherDeviceInformation()::mobileCountryCode = " + mobileCountryCode);
        LOG.d(TAG, "SCS::addOtherDeviceInformation()::mobileNetworkCode = " + mobileNetworkCode);

        try {
            serializer.startTag("", "otherCompanyDevice");

            serializer.startTag("", "deviceNetworkAddressText");
            serializer.text(deviceNetworkAddressText);
            serializer.endTag("", "deviceNetworkAddressText");

            serializer.startTag("", "deviceSerialNumberText");
            serializer.text(deviceSerialNumberText);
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
            serializer.text(customerCode);
            serializer.endTag("", "customerCode");

            serializer.endTag("", "otherCompanyDevice");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serializer;
    }

    /**
     * Opens the login activity in the plugin package unless the request is NOTHING or
     * is_showing_sa_login is already set in scs_pref_HM. The intent carries the device id and the
     * code base for the mode.
     */
    private void startSALoginActivity(String deviceId, RequestType requestMode, String packageName) {
        LOG.d(TAG, "startSALoginActivity() requestMode is " + RequestType.NOTHING.toString());
        if (requestMode == RequestCodes.RequestType.NOTHING) {
            return;
        }

        Context storageContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
        SharedPreferences sp = storageContext.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        boolean isShowSaLogin = sp.getBoolean("is_showing_sa_login", false);
        LOG.d(TAG, "startSALoginActivity() isShowSaLogin : " + isShowSaLogin);

        if (!isShowSaLogin) {
            Intent saIntent = new Intent();
            int requestCode = RequestCodes.getCodeBase(requestMode);
            int flags;
            // The default package that requestInfo substitutes gets SINGLE_TOP together with
            // NEW_TASK, so an instance already on top is reused. Any other package gets NEW_TASK
            // with CLEAR_TASK, which clears the task before the activity starts.
            if (TextUtils.equals("com.samsung.android.modenplugin", packageName)) {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
            } else {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK;
            }
            saIntent.setFlags(flags);
            saIntent.putExtra("deviceId", deviceId);
            saIntent.putExtra("requestCode", requestCode);
            saIntent.setComponent(new ComponentName("com.samsung.android.modenplugin", "com.samsung.android.modenplugin.activity.HMSALoginActivity"));
            try {
                LOG.d(TAG, "startSALoginActivity() launch HMSALoginActivity..");
                DataSyncManager.getContext().startActivity(saIntent);
                // DebugFlags is told only after startActivity returns without throwing.
                DebugFlags.onSaLoginActivityStarted(DataSyncManager.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depends on reqInfoHandler being set; while it is null, obtainMessage throws. Every request
     * starts with two retries. The what value 0 is not read by handleMessage, which takes
     * everything from the bundle.
     */
    public Message createRequestMessage( RequestType requestMode, PrefGroup serviceId, String deviceId) {
        Message msg = reqInfoHandler.obtainMessage(0);
        Bundle data = new Bundle();
        data.putSerializable("requestMode", requestMode);
        data.putSerializable("serviceId", serviceId);
        data.putString("deviceId", deviceId);
        data.putInt("retry", 2);
        msg.setData(data);
        return msg;
    }
}
