/*
 * Binds a fixed set of remote services for an app and checks version compatibility before exposing
 * their binders. onConnected queues CMD_CONNECT for SessionHandler, whose state machine runs on a
 * private thread. It binds the common service (the SA one first when present), exchanges version
 * bundles to find unsupported services, unbinds the common services, then binds each remaining
 * requested service. Connection callbacks on the main thread post events back, and the
 * synchronized ServiceConnectionManager records bind states and arrivals. Results reach
 * ServiceCallback on the main looper, a 20-second timer fails stalled attempts, and onDisconnected
 * blocks on a latch until teardown ends.
 */
package seltevik;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import auth.AuthApi;
import app.ipc.CommonService;
import app.ipc.SaAgentUtil;
import log.SemsLog;
import place.PlaceApi;
import profile.IProfileService;
import social.MobileServiceSocial;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Manage bind/unbind connection and check version information to sems
 */
public class SemsServiceSession implements ConnectionListener {
    private static final String SESSION_TAG = "SelteVikServiceSession";

    /**
     * Package that hosts the SEMS common service and the social service. It is also one of the two
     * packages whose installation is forwarded to packageListener.
     */
    private static final String SEMS_PACKAGE_NAME = "com.samsung.android.mobileservice";
    /**
     * Package of the SA common service. When isSamsungAccountPresent is true, getServicePackage
     * also picks it for the auth, profile and place binds.
     */
    private static final String SA_PACKAGE_NAME = "com.osp.app.signin";
    /**
     * Extra key that carries appId in every requested-service bind intent, for both the first
     * connect and a reconnect.
     */
    private static final String DATA_APP_ID = "app_id";

    /**
     * Keys into ServiceConnectionManager's bind-state map and managed set. The four
     * requested-service names are also the values looked up in requestedServices,
     * unsupportedServices and the version maps.
     */
    private static final String COMMON_SERVICE_NAME = "CommonService";
    private static final String COMMON_SERVICE_FOR_SA_NAME = "CommonServiceForSA";
    private static final String AUTH_SERVICE_NAME = "AuthService";
    private static final String PROFILE_SERVICE_NAME = "ProfileService";
    private static final String PLACE_SERVICE_NAME = "PlaceService";
    private static final String SOCIAL_SERVICE_NAME = "SocialService";

    /**
     * Commands (0 to 5) and events (1000 and up) go through one handler, so every what value must
     * stay distinct. The requested-service connection callbacks post
     * EVT_REQUESTED_SERVICE_CONNECTED by its numeric value 1002.
     */
    private static final int CMD_CONNECT = 0;
    private static final int CMD_CONNECT_COMMONSERVICE_FOR_SA = 1;
    private static final int CMD_CONNECT_COMMONSERVICE = 2;
    private static final int CMD_CONNECT_REQUESTED_SERIVCES = 3;
    private static final int CMD_DISCONNECT = 4;
    private static final int CMD_RECONNECT = 5;
    private static final int EVT_COMMONSERVICE_FOR_SA_CONNECTED = 1000;
    private static final int EVT_COMMONSERVICE_CONNECTED = 1001;
    private static final int EVT_REQUESTED_SERVICE_CONNECTED = 1002;
    private static final int EVT_ALL_REQUESTED_SERVICE_CONNECTED = 1003;
    private static final int EVT_CONNECT_COMPLETE = 1004;
    private static final int EVT_CONNECT_FAIL = 1005;
    /**
     * Posted with a delay by CMD_CONNECT and removed on complete or fail. If it fires first, it
     * becomes an EVT_CONNECT_FAIL carrying the timeout cause.
     */
    private static final int EVT_CONNECT_TIMED_OUT = 1006;

    /**
     * Milliseconds allowed between CMD_CONNECT and EVT_CONNECT_COMPLETE: 20000 ms is 20 seconds.
     */
    private static final long CONNECT_TIMEOUT = 20000L;

    /**
     * Values of SessionHandler.state. CMD_CONNECT moves NOT_CONNECTED to CONNECT_UNDER_GOING, and
     * success moves that to CONNECT_COMPLETE. A CMD_DISCONNECT during a connect gives
     * DISCONNECT_PENDING, and every failure or disconnect path returns to NOT_CONNECTED.
     */
    private static final int STATUS_NOT_CONNECTED = 0;
    private static final int STATUS_CONNECT_UNDER_GOING = 1;
    private static final int STATUS_CONNECT_COMPLETE = 2;
    private static final int STATUS_DISCONNECT_PENDING = 3;

    /**
     * Agent status codes read from VersionInfo for both the SEMS and the SA agent. Only OK and
     * OK_W_DATA_MIGRATION_PENDING let notifyConnected report success, and exchangeVersionInfo maps
     * the other statuses to distinct ErrorCause values.
     */
    private static final int AGENT_STATUS_OK = 0;
    private static final int AGENT_STATUS_OK_W_DATA_MIGRATION_PENDING = 1;
    private static final int AGENT_STATUS_LOWER_SDK_VERSION = 2;
    private static final int AGENT_STATUS_FORCE_UPDATE_REQUIRED_FOR_OLD_AGENT = 3;
    private static final int AGENT_STATUS_NOT_AVAILABLE = 4;
    private static final int AGENT_STATUS_UNDEFINED = 99;
    /**
     * Lower bounds compared with the reported agent versions using <. At 0, only a negative
     * reported version fails the check.
     */
    private static final int SEMS_MIN_REQUIRED_VERSION = 0;
    private static final int SA_AGENT_MIN_REQUIRED_VERSION = 0;

    private static final int AUTHENTICATE_INITIAL_STATE = 0;
    private static final int AUTHENTICATE_VALIDATE_FAIL = 1;
    private static final int AUTHENTICATE_VALIDATE_SUCCESS = 3;

    /**
     * Application context, used for every bind, unbind and receiver registration in this class.
     */
    private Context context;
    /**
     * Receives the connect outcome. notifyConnected and notifyConnectFailed call it on the main
     * looper, but onConnected reports a missing agent directly on the caller's thread.
     */
    private ServiceCallback callback;
    /**
     * When set, it is told through onDone that the SEMS package, or the SA package while the SA
     * agent is present, has just been installed.
     */
    private CompletionListener packageListener;

    /**
     * Copy of the service names passed to the constructor, fixed for the session's life. It is
     * read by the handler thread, the version exchange and isAllRequestedConnected.
     */
    private HashSet<String> requestedServices = new HashSet<>();
    /**
     * Requested services that the version exchange marked unsupported. They are skipped when
     * binding and when deciding that all are connected, and disconnectServices clears the set so
     * each attempt rebuilds it.
     */
    private HashSet<String> unsupportedServices = new HashSet<>();
    /**
     * Shared by the handler thread and the ServiceConnection callbacks that arrive on the main
     * thread, which is why every method on it is synchronized.
     */
    private ServiceConnectionManager connectionManager = new ServiceConnectionManager();
    /**
     * Result of the latest version exchange. exchangeVersionInfo replaces it, notifyConnected and
     * the status getters read it, and onDisconnected clears it.
     */
    private VersionInfo versionInfo = new VersionInfo();
    private String appId;
    /**
     * Common-service binders. They are live only between their connection and
     * onCommonServiceConnected, which unbinds both once the version check is done.
     */
    private CommonService commonService;
    private CommonService commonServiceForSa;
    /**
     * Requested-service binders, set by their connection callbacks and nulled on disconnect or
     * teardown. Callers of the getters must null-check what they receive.
     */
    private AuthApi authApi;
    private PlaceApi placeApi;
    private IProfileService profileApi;
    private MobileServiceSocial socialApi;
    /**
     * A single receiver instance, so the object that is registered is the same one later
     * unregistered.
     */
    private BroadcastReceiver packageReceiver = new PackageAddedReceiver();
    /**
     * When set, it receives onStatus(1, name) when an already managed service connects again, and
     * onStatus(-1, name) when any requested service drops.
     */
    private ResultListener connectionCallback;
    private HandlerThread handlerThread = null;
    private SessionHandler handler = null;
    /**
     * One latch per onDisconnected call that is waiting. Access is guarded by synchronizing on the
     * set itself, and notifyDisconnected counts down and removes every entry.
     */
    private HashSet<CountDownLatch> pendingLatches = new HashSet<>();

    SemsServiceSession(Context context, HashSet<String> services, String appId, ServiceCallback callback) {
        // Keeps the application context, so the session holds no reference to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;

        // All state-machine work runs on this thread. getLooper blocks until the thread's looper
        // exists, so the handler can be built right after start.
        handlerThread = new HandlerThread("ConnectionHandler");
        handlerThread.start();
        handler = new SessionHandler(handlerThread.getLooper());

        // Copies the names, so later changes to the caller's set cannot alter what this session
        // binds.
        for (String service : services) {
            requestedServices.add(service);
        }

        this.appId = appId;
    }

    /**
     * Forwards installs of the agent packages to packageListener. onConnected registers it and
     * onDisconnected unregisters it.
     */
    private class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry a package: URI whose scheme-specific part is the package
            // name, which is what gets compared below.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                SemsLog.info(SESSION_TAG, "onReceive - receive android.intent.action.PACKAGE_ADDED");
                Uri data = intent.getData();
                if (data != null) {
                    String packageName = data.getSchemeSpecificPart();
                    // The SEMS package always counts, but the SA package counts only while
                    // SaAgentUtil reports the SA agent as present.
                    if (SEMS_PACKAGE_NAME.equals(packageName) || (SaAgentUtil.isSamsungAccountPresent(getContext()) && SA_PACKAGE_NAME.equals(packageName))) {
                        SemsLog.info(SESSION_TAG, "onReceive - package is " + packageName);
                        if (packageListener != null) {
                            packageListener.onDone();
                        }
                    }
                }
            }
        }
    }

    /**
     * Connection callbacks run on the main thread. They update the binder field and bind state,
     * then hand progress to the handler thread by message.
     */
    private ServiceConnection authServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            authApi = AuthApi.AuthApiStub.asInterface(binder);
            connectionManager.setBindState2(AUTH_SERVICE_NAME, BindState.BOUND);
            SemsLog.info(SESSION_TAG, "AuthApi service connection established!" + SemsLog.objectId(this));
            // A service not yet in the managed set belongs to the current connect attempt, so the
            // handler is told (1002 is EVT_REQUESTED_SERVICE_CONNECTED). A service already managed
            // has come back after a drop, and only connectionCallback hears about it.
            if (!connectionManager.containsService(AUTH_SERVICE_NAME)) {
                handler.sendMessage(handler.obtainMessage(1002, AUTH_SERVICE_NAME));
            } else {
                if (connectionCallback != null) {
                    SemsLog.info(SESSION_TAG, "AuthService service reconnected!" + SemsLog.objectId(this));
                    connectionCallback.onStatus(1, AUTH_SERVICE_NAME);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            // Setting UNBOUND lets reconnectRequestedServices rebind this service later. The name
            // stays in the managed set, so the next onServiceConnected is reported as a reconnect.
            connectionManager.setBindState2(AUTH_SERVICE_NAME, BindState.UNBOUND);
            authApi = null;
            SemsLog.info(SESSION_TAG, "AuthApi service disconnected!" + SemsLog.objectId(this));

            if (connectionCallback != null) {
                connectionCallback.onStatus(-1, AUTH_SERVICE_NAME);
            }
        }
    };

    /**
     * The profile binder follows the auth pattern: BOUND and binder stored on connect, UNBOUND and
     * null on a drop.
     */
    private ServiceConnection profileServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            profileApi = IProfileService.Stub.asInterface(binder);
            connectionManager.setBindState2(PROFILE_SERVICE_NAME, BindState.BOUND);
            SemsLog.info(SESSION_TAG, "ProfileApi service connection established!" + SemsLog.objectId(this));

            // The first connection in an attempt advances the handler, and a repeated one only
            // goes to connectionCallback.
            if (!connectionManager.containsService(PROFILE_SERVICE_NAME)) {
                handler.sendMessage(handler.obtainMessage(1002, PROFILE_SERVICE_NAME));
            } else {
                if (connectionCallback != null) {
                    SemsLog.info(SESSION_TAG, "ProfileService service reconnected!" + SemsLog.objectId(this));
                    connectionCallback.onStatus(1, PROFILE_SERVICE_NAME);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            connectionManager.setBindState2(PROFILE_SERVICE_NAME, BindState.UNBOUND);
            profileApi = null;
            SemsLog.info(SESSION_TAG, "ProfileApi service disconnected!" + SemsLog.objectId(this));
            if (connectionCallback != null) {
                connectionCallback.onStatus(-1, PROFILE_SERVICE_NAME);
            }
        }
    };

    /**
     * The place binder follows the same connect and drop handling as auth and profile.
     */
    private ServiceConnection placeServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            placeApi = PlaceApi.PlaceApiStub.asInterface(binder);
            connectionManager.setBindState2(PLACE_SERVICE_NAME, BindState.BOUND);
            SemsLog.info(SESSION_TAG, "PlaceApi service connection established!" + SemsLog.objectId(this));

            if (!connectionManager.containsService(PLACE_SERVICE_NAME)) {
                handler.sendMessage(handler.obtainMessage(1002, PLACE_SERVICE_NAME));
            } else {
                if (connectionCallback != null) {
                    SemsLog.info(SESSION_TAG, "PlaceService service reconnected!" + SemsLog.objectId(this));
                    connectionCallback.onStatus(1, PLACE_SERVICE_NAME);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            connectionManager.setBindState2(PLACE_SERVICE_NAME, BindState.UNBOUND);
            placeApi = null;
            SemsLog.info(SESSION_TAG, "PlaceApi service disconnected!" + SemsLog.objectId(this));
            if (connectionCallback != null) {
                connectionCallback.onStatus(-1, PLACE_SERVICE_NAME);
            }
        }
    };

    /**
     * The social binder always comes from the SEMS package, whether or not the SA agent is
     * present.
     */
    private ServiceConnection socialServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            socialApi = MobileServiceSocial.SocialServiceStub.asInterface(binder);
            connectionManager.setBindState2(SOCIAL_SERVICE_NAME, BindState.BOUND);
            SemsLog.info(SESSION_TAG, "SocialApi service connection established!" + SemsLog.objectId(this));

            if (!connectionManager.containsService(SOCIAL_SERVICE_NAME)) {
                handler.sendMessage(handler.obtainMessage(1002, SOCIAL_SERVICE_NAME));
            } else {
                if (connectionCallback != null) {
                    SemsLog.info(SESSION_TAG, "SocialService service reconnected!" + SemsLog.objectId(this));
                    connectionCallback.onStatus(1, SOCIAL_SERVICE_NAME);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            connectionManager.setBindState2(SOCIAL_SERVICE_NAME, BindState.UNBOUND);
            socialApi = null;
            SemsLog.info(SESSION_TAG, "SocialApi service disconnected!" + SemsLog.objectId(this));
            if (connectionCallback != null) {
                connectionCallback.onStatus(-1, SOCIAL_SERVICE_NAME);
            }
        }
    };

    /**
     * Used only for the version check; onCommonServiceConnected unbinds it right after that check.
     */
    private ServiceConnection commonServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            // The bind state is marked BOUND before the event is posted, so
            // onCommonServiceConnected sees a non-UNBOUND state and unbinds it.
            connectionManager.setBindState2(COMMON_SERVICE_NAME, BindState.BOUND);
            commonService = CommonService.CommonServiceStub.asInterface(binder);
            SemsLog.info(SESSION_TAG, "common service connection established!" + SemsLog.objectId(this));

            handler.sendMessage(handler.obtainMessage(EVT_COMMONSERVICE_CONNECTED));
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            // No event is posted on a drop. If the drop comes before the version check,
            // commonService is null and the exchange fails with CAUSE_AGENT_NOT_AVAILABLE.
            connectionManager.setBindState2(COMMON_SERVICE_NAME, BindState.UNBOUND);
            commonService = null;
            SemsLog.info(SESSION_TAG, "CommonService disconnected!" + SemsLog.objectId(this));
        }
    };

    private ServiceConnection commonServiceForSaConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            connectionManager.setBindState2(COMMON_SERVICE_FOR_SA_NAME, BindState.BOUND);
            commonServiceForSa = CommonService.CommonServiceStub.asInterface(binder);
            SemsLog.info(SESSION_TAG, "common service for sa connection established!" + SemsLog.objectId(this));

            // The SA common service connecting only triggers the bind of the SEMS common service.
            // The version check waits until that one connects too.
            handler.sendMessage(handler.obtainMessage(EVT_COMMONSERVICE_FOR_SA_CONNECTED));
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
            connectionManager.setBindState2(COMMON_SERVICE_FOR_SA_NAME, BindState.UNBOUND);
            commonServiceForSa = null;
            SemsLog.info(SESSION_TAG, "CommonServiceForSA disconnected!" + SemsLog.objectId(this));
        }
    };

    private class SessionHandler extends Handler {
        /**
         * Connection state, read and written only on the handler thread, so it needs no locking.
         */
        private int state = STATUS_NOT_CONNECTED;

        private SessionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_CONNECT:
                    SemsLog.info(SESSION_TAG, "MESSAGE CMD_CONNECT");
                    // Repeated connects are absorbed. One in progress is left to finish, a
                    // finished one re-reports its result, and one arriving during a pending
                    // disconnect is dropped.
                    if (state == STATUS_CONNECT_UNDER_GOING) {
                        SemsLog.info(SESSION_TAG, "connection is already under going.");
                        return;
                    }

                    if (state == STATUS_CONNECT_COMPLETE) {
                        SemsLog.info(SESSION_TAG, "connection is already complete.");
                        notifyConnected();
                        return;
                    }

                    if (state == STATUS_DISCONNECT_PENDING) {
                        SemsLog.info(SESSION_TAG, "connect request during pending disconnect.");
                        return;
                    }

                    if (state == STATUS_NOT_CONNECTED) {
                        SemsLog.info(SESSION_TAG, "connection is requested.");
                        state = STATUS_CONNECT_UNDER_GOING;
                        // Arms the 20 s timer before any binding, so a bind that never calls back
                        // still ends in EVT_CONNECT_FAIL.
                        sendMessageDelayed(obtainMessage(EVT_CONNECT_TIMED_OUT), CONNECT_TIMEOUT);
                        // With the SA agent present, the SA common service is bound first and the
                        // SEMS one follows from EVT_COMMONSERVICE_FOR_SA_CONNECTED. Otherwise the
                        // SEMS common service is bound directly.
                        if (SaAgentUtil.isSamsungAccountPresent(getContext())) {
                            sendMessage(obtainMessage(CMD_CONNECT_COMMONSERVICE_FOR_SA));
                        } else {
                            sendMessage(obtainMessage(CMD_CONNECT_COMMONSERVICE));
                        }
                    }
                    break;

                case CMD_CONNECT_COMMONSERVICE_FOR_SA: {
                    SemsLog.info(SESSION_TAG, "MESSAGE CMD_CONNECT_COMMONSERVICE_FOR_SA");
                    connectCommonServiceForSa();
                }
                break;

                case CMD_CONNECT_COMMONSERVICE: {
                    SemsLog.info(SESSION_TAG, "MESSAGE CMD_CONNECT_COMMONSERVICE");
                    connectCommonService();
                }
                break;

                case EVT_COMMONSERVICE_CONNECTED: {
                    SemsLog.info(SESSION_TAG, "MESSAGE EVT_COMMONSERVICE_CONNECTED");
                    // Once a failure or disconnect has reset the state to NOT_CONNECTED, events
                    // from the abandoned attempt are stale and are dropped.
                    if (state == STATUS_NOT_CONNECTED) {
                        SemsLog.info(SESSION_TAG, "common service connected event was sent, Ignore it.");
                        return;
                    }
                    onCommonServiceConnected();
                }
                break;

                // Reached only from onCommonServiceConnected after the version check returned
                // NO_PROBLEM.
                case CMD_CONNECT_REQUESTED_SERIVCES: {
                    SemsLog.info(SESSION_TAG, "MESSAGE CMD_CONNECT_REQUESTED_SERIVCES");
                    connectRequestedServices(requestedServices);
                }
                break;

                case EVT_REQUESTED_SERVICE_CONNECTED: {
                    SemsLog.info(SESSION_TAG, "MESSAGE EVT_REQUESTED_SERVICE_CONNECTED");
                    if (state == STATUS_NOT_CONNECTED) {
                        SemsLog.info(SESSION_TAG, "service connected event was sent, Ignore it.");
                        return;
                    }
                    // msg.obj is the service name posted by the connection callback.
                    onServiceReady((String) msg.obj);
                }
                break;

                case EVT_COMMONSERVICE_FOR_SA_CONNECTED: {
                    SemsLog.info(SESSION_TAG, "MESSAGE EVT_COMMONSERVICE_FOR_SA_CONNECTED");
                    // A stale SA common-service event is dropped; otherwise binding moves on to
                    // the SEMS common service.
                    if (state == STATUS_NOT_CONNECTED) {
                        SemsLog.info(SESSION_TAG, "common service for sa connected event was sent, Ignore it.");
                        return;
                    }
                    sendMessage(obtainMessage(CMD_CONNECT_COMMONSERVICE));
                }
                break;

                case EVT_ALL_REQUESTED_SERVICE_CONNECTED: {
                    SemsLog.info(SESSION_TAG, "MESSAGE EVT_ALL_REQUESTED_SERVICE_CONNECTED");
                    if (state == STATUS_NOT_CONNECTED) {
                        SemsLog.info(SESSION_TAG, "service connected event was sent, Ignore it.");
                        return;
                    }
                    // Completion is funnelled through EVT_CONNECT_COMPLETE, so the
                    // pending-disconnect check lives in one place. This path and the
                    // all-unsupported shortcut both use it.
                    sendMessage(obtainMessage(EVT_CONNECT_COMPLETE));
                }
                break;

                case EVT_CONNECT_COMPLETE: {
                    SemsLog.info(SESSION_TAG, "MESSAGE EVT_CONNECT_COMPLETE");

                    // Cancelling the timer first keeps a queued timeout from failing an attempt
                    // that has just finished.
                    removeMessages(EVT_CONNECT_TIMED_OUT);

                    // A disconnect requested mid-connect is carried out now. Bindings are dropped,
                    // the caller gets CAUSE_CONNECT_CANCELED, and waiting onDisconnected calls are
                    // released.
                    if (state == STATUS_DISCONNECT_PENDING) {
                        SemsLog.info(SESSION_TAG, "disconnect service by user during connect");
                        disconnectServices();
                        if (callback != null) {
                            notifyConnectFailed(ErrorCause.CAUSE_CONNECT_CANCELED.getCode());
                        }
                        state = STATUS_NOT_CONNECTED;
                        notifyDisconnected();
                        return;
                    }

                    if (state == STATUS_NOT_CONNECTED) {
                        SemsLog.info(SESSION_TAG, "service connection completed event was sent, Ignore it.");
                        return;
                    }

                    notifyConnected();
                    state = STATUS_CONNECT_COMPLETE;
                }
                break;

                // Reached from refused binds, a failed version check or the timeout, with arg1
                // carrying the ErrorCause code. It runs in any state, including
                // DISCONNECT_PENDING, and always ends in NOT_CONNECTED with any waiters released.
                case EVT_CONNECT_FAIL: {
                    SemsLog.info(SESSION_TAG, "MESSAGE EVT_CONNECT_FAIL");
                    removeMessages(EVT_CONNECT_TIMED_OUT);
                    if (callback != null) {
                        notifyConnectFailed(msg.arg1);
                    }
                    // Teardown covers whatever this attempt had bound so far, common services
                    // included.
                    disconnectServices();
                    state = STATUS_NOT_CONNECTED;
                    notifyDisconnected();
                }
                break;

                case EVT_CONNECT_TIMED_OUT: {
                    SemsLog.info(SESSION_TAG, "MESSAGE EVT_CONNECT_TIMED_OUT");
                    // Sent to the front of the queue, so the failure is handled before any
                    // connection events already waiting behind it.
                    Message failmsg = obtainMessage(EVT_CONNECT_FAIL, ErrorCause.CAUSE_CONNECT_TIMEOUT.getCode(), 0, null);
                    sendMessageAtFrontOfQueue(failmsg);
                }
                break;
                case CMD_RECONNECT: {
                    SemsLog.info(SESSION_TAG, "MESSAGE CMD_RECONNECT");
                    // Only a completed session rebinds. reconnectRequestedServices touches only
                    // services whose bind state is UNBOUND, such as those whose connection
                    // dropped.
                    if (state == STATUS_CONNECT_COMPLETE) {
                        reconnectRequestedServices(requestedServices);
                    } else {
                        SemsLog.info(SESSION_TAG, "reconnect is not available");
                    }
                }
                break;
                case CMD_DISCONNECT: {
                    SemsLog.info(SESSION_TAG, "MESSAGE CMD_DISCONNECT");
                    // Each branch either releases onDisconnected's latch now or defers it. From
                    // CONNECT_UNDER_GOING or DISCONNECT_PENDING, release waits for
                    // EVT_CONNECT_COMPLETE or EVT_CONNECT_FAIL, and both call notifyDisconnected.
                    if (state == STATUS_NOT_CONNECTED) {
                        SemsLog.info(SESSION_TAG, "service not connected.");
                        notifyDisconnected();
                    } else if (state == STATUS_CONNECT_COMPLETE) {
                        SemsLog.info(SESSION_TAG, "disconnect services.");
                        disconnectServices();
                        state = STATUS_NOT_CONNECTED;
                        notifyDisconnected();
                    } else if (state == STATUS_CONNECT_UNDER_GOING) {
                        SemsLog.info(SESSION_TAG, "disconnect will done once connection completed");
                        state = STATUS_DISCONNECT_PENDING;
                    } else if (state == STATUS_DISCONNECT_PENDING) {
                        SemsLog.info(SESSION_TAG, "already disconnect request is pending");
                    }
                }
                break;
                default:
                    break;
            }
        }

        /**
         * connect common service for sa
         */
        private void connectCommonServiceForSa() {
            SemsLog.info(SESSION_TAG, "connectCommonServiceForSA");
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.mobileservice.common.REQUEST_SERVICE");
            intent.setClassName(SA_PACKAGE_NAME, "com.samsung.android.samsungaccount.mobileservice.commonservice.CommonService");


            SemsLog.info(SESSION_TAG, "bind CommonServiceConnection for SA");
            // Binds only from UNBOUND, so a repeated command never binds the same connection
            // twice. BINDING is set before bindService because the connection callback may run on
            // the main thread before bindService returns here.
            if (connectionManager.getBindState2(COMMON_SERVICE_FOR_SA_NAME) == BindState.UNBOUND) {
                connectionManager.setBindState2(COMMON_SERVICE_FOR_SA_NAME, BindState.BINDING);
                // A false return means the bind was refused, so the attempt fails at once with
                // CAUSE_AGENT_NOT_AVAILABLE rather than waiting for the timeout.
                if (!context.bindService(intent, commonServiceForSaConnection, Context.BIND_AUTO_CREATE)) {
                    connectionManager.setBindState2(COMMON_SERVICE_FOR_SA_NAME, BindState.UNBOUND);
                    SemsLog.info(SESSION_TAG, "CommonServiceForSA bindService fail.");
                    handler.sendMessage(handler.obtainMessage(EVT_CONNECT_FAIL, ErrorCause.CAUSE_AGENT_NOT_AVAILABLE.getCode(), 0, null));
                }
            }
        }

        /**
         * connect common service
         */
        public void connectCommonService() {
            SemsLog.info(SESSION_TAG, "connectCommonService");
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.mobileservice.common.REQUEST_SERVICE");
            intent.setClassName(SEMS_PACKAGE_NAME, "com.samsung.android.mobileservice.commonservice.CommonService");
            SemsLog.info(SESSION_TAG, "bind CommonServiceConnection");
            // Same guard and failure handling as the SA common service, but the bind targets the
            // SEMS package.
            if (connectionManager.getBindState2(COMMON_SERVICE_NAME) == BindState.UNBOUND) {
                connectionManager.setBindState2(COMMON_SERVICE_NAME, BindState.BINDING);
                if (!context.bindService(intent, commonServiceConnection, Context.BIND_AUTO_CREATE)) {
                    connectionManager.setBindState2(COMMON_SERVICE_NAME, BindState.UNBOUND);
                    SemsLog.info(SESSION_TAG, "CommonService bindService fail.");
                    handler.sendMessage(handler.obtainMessage(EVT_CONNECT_FAIL, ErrorCause.CAUSE_AGENT_NOT_AVAILABLE.getCode(), 0, null));
                }
            }
        }

        /**
         * reconnect services
         */
        private void reconnectRequestedServices(HashSet<String> requestedServices) {
            SemsLog.info(SESSION_TAG, "reconnectInternal " + requestedServices.toString() + SemsLog.objectId(this));
            // Uses the same selection rules as connectRequestedServices, but first unbinds each
            // dropped connection. Refused binds are only counted and logged, never turned into
            // EVT_CONNECT_FAIL, so the session stays CONNECT_COMPLETE.
            HashSet<String> requestBindServices = new HashSet<>();
            HashSet<String> failServices = new HashSet<>();
            if (requestedServices.contains(AUTH_SERVICE_NAME)) {
                if (unsupportedServices.contains(AUTH_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + AUTH_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(AUTH_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        intent.setAction("com.samsung.android.mobileservice.auth.REQUEST_SERVICE");
                        intent.setClassName(getServicePackage(), "com.osp.app.signin.service.SemsAidlService");
                        SemsLog.info(SESSION_TAG, "bind AuthServiceConnection");
                        requestBindServices.add(AUTH_SERVICE_NAME);
                        connectionManager.setBindState2(AUTH_SERVICE_NAME, BindState.BINDING);
                        SemsLog.info(SESSION_TAG, "request unBind");
                        // The connection object stays registered after onServiceDisconnected, so
                        // it is unbound to release that old binding before a fresh bindService.
                        context.unbindService(authServiceConnection);
                        if (!context.bindService(intent, authServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "AuthService bindService fail.");
                            connectionManager.setBindState2(AUTH_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(AUTH_SERVICE_NAME);
                        }
                    }
                }

            }

            if (requestedServices.contains(PROFILE_SERVICE_NAME)) {
                if (unsupportedServices.contains(PROFILE_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + PROFILE_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(PROFILE_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        intent.setAction("com.samsung.android.mobileservice.profile.REQUEST_SERVICE");
                        intent.setClassName(getServicePackage(), "com.osp.app.signin.service.SemsAidlService");
                        SemsLog.info(SESSION_TAG, "bind ProfileServiceConnection");

                        connectionManager.setBindState2(PROFILE_SERVICE_NAME, BindState.BINDING);
                        SemsLog.info(SESSION_TAG, "request unBind");
                        context.unbindService(profileServiceConnection);
                        requestBindServices.add(PROFILE_SERVICE_NAME);
                        if (!context.bindService(intent, profileServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "ProfileService bindService fail.");
                            connectionManager.setBindState2(PROFILE_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(PROFILE_SERVICE_NAME);
                        }
                    }
                }
            }

            if (requestedServices.contains(PLACE_SERVICE_NAME)) {
                if (unsupportedServices.contains(PLACE_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + PLACE_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(PLACE_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        intent.setAction("com.samsung.android.mobileservice.place.REQUEST_SERVICE");
                        intent.setClassName(getServicePackage(), "com.osp.app.signin.service.SemsAidlService");
                        SemsLog.info(SESSION_TAG, "bind PlaceServiceConnection");

                        connectionManager.setBindState2(PLACE_SERVICE_NAME, BindState.BINDING);
                        SemsLog.info(SESSION_TAG, "request unBind");
                        context.unbindService(placeServiceConnection);
                        requestBindServices.add(PLACE_SERVICE_NAME);
                        if (!context.bindService(intent, placeServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "PlaceService bindService fail.");
                            connectionManager.setBindState2(PLACE_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(PLACE_SERVICE_NAME);
                        }
                    }
                }
            }

            if (requestedServices.contains(SOCIAL_SERVICE_NAME)) {
                if (unsupportedServices.contains(SOCIAL_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + SOCIAL_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(SOCIAL_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        // The social service is addressed by class in the SEMS package with no
                        // action, unlike the other three services.
                        intent.setClassName(SEMS_PACKAGE_NAME, "com.samsung.android.mobileservice.social.MobileServiceSocialService");
                        SemsLog.info(SESSION_TAG, "bind SocialServiceConnection");

                        connectionManager.setBindState2(SOCIAL_SERVICE_NAME, BindState.BINDING);
                        requestBindServices.add(SOCIAL_SERVICE_NAME);
                        SemsLog.info(SESSION_TAG, "request unBind");
                        context.unbindService(socialServiceConnection);
                        if (!context.bindService(intent, socialServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "SocialService bindService fail.");
                            connectionManager.setBindState2(SOCIAL_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(SOCIAL_SERVICE_NAME);
                        }
                    }
                }
            }

            SemsLog.info(SESSION_TAG, String.format("reconnect requestBindServices.size() %d", requestBindServices.size()));
            SemsLog.info(SESSION_TAG, String.format("reconnect failServices.size() %d", failServices.size()));
        }

        /**
         * connect requested services
         */
        private void connectRequestedServices(HashSet<String> requestedServices) {
            SemsLog.info(SESSION_TAG, "connectInternal " + requestedServices.toString() + SemsLog.objectId(this));
            HashSet<String> requestBindServices = new HashSet<>();
            HashSet<String> failServices = new HashSet<>();
            // Compares counts with the outer requested set. For example, requested {AuthService,
            // PlaceService} with both unsupported gives 2 == 2, so nothing is bound and the
            // connect completes at once.
            if (unsupportedServices.size() == SemsServiceSession.this.requestedServices.size()) {
                SemsLog.info(SESSION_TAG, "all services are not supported by Sems.");
                handler.sendMessage(handler.obtainMessage(EVT_CONNECT_COMPLETE));
                return;
            }

            // Each of the four known names follows the same steps. It is skipped if unsupported
            // and bound only from UNBOUND, with BINDING set before bindService. If the bind is
            // refused, the state goes back to UNBOUND and the name is collected.
            if (requestedServices.contains(AUTH_SERVICE_NAME)) {
                if (unsupportedServices.contains(AUTH_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + AUTH_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(AUTH_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        intent.setAction("com.samsung.android.mobileservice.auth.REQUEST_SERVICE");
                        // Auth, profile and place bind the same class in the package chosen by
                        // getServicePackage; only the action string differs between them.
                        intent.setClassName(getServicePackage(), "com.osp.app.signin.service.SemsAidlService");
                        SemsLog.info(SESSION_TAG, "bind AuthServiceConnection");
                        requestBindServices.add(AUTH_SERVICE_NAME);
                        connectionManager.setBindState2(AUTH_SERVICE_NAME, BindState.BINDING);
                        if (!context.bindService(intent, authServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "AuthService bindService fail.");
                            connectionManager.setBindState2(AUTH_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(AUTH_SERVICE_NAME);
                        }
                    }
                }

            }

            if (requestedServices.contains(PROFILE_SERVICE_NAME)) {
                if (unsupportedServices.contains(PROFILE_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + PROFILE_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(PROFILE_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        intent.setAction("com.samsung.android.mobileservice.profile.REQUEST_SERVICE");
                        intent.setClassName(getServicePackage(), "com.osp.app.signin.service.SemsAidlService");
                        SemsLog.info(SESSION_TAG, "bind ProfileServiceConnection");

                        connectionManager.setBindState2(PROFILE_SERVICE_NAME, BindState.BINDING);
                        requestBindServices.add(PROFILE_SERVICE_NAME);
                        if (!context.bindService(intent, profileServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "ProfileService bindService fail.");
                            connectionManager.setBindState2(PROFILE_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(PROFILE_SERVICE_NAME);
                        }
                    }
                }
            }

            if (requestedServices.contains(PLACE_SERVICE_NAME)) {
                if (unsupportedServices.contains(PLACE_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + PLACE_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(PLACE_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        intent.setAction("com.samsung.android.mobileservice.place.REQUEST_SERVICE");
                        intent.setClassName(getServicePackage(), "com.osp.app.signin.service.SemsAidlService");
                        SemsLog.info(SESSION_TAG, "bind PlaceServiceConnection");

                        connectionManager.setBindState2(PLACE_SERVICE_NAME, BindState.BINDING);
                        requestBindServices.add(PLACE_SERVICE_NAME);
                        if (!context.bindService(intent, placeServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "PlaceService bindService fail.");
                            connectionManager.setBindState2(PLACE_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(PLACE_SERVICE_NAME);
                        }
                    }
                }
            }

            if (requestedServices.contains(SOCIAL_SERVICE_NAME)) {
                if (unsupportedServices.contains(SOCIAL_SERVICE_NAME)) {
                    SemsLog.info(SESSION_TAG, "Smes not support:" + SOCIAL_SERVICE_NAME);
                } else {
                    if (connectionManager.getBindState2(SOCIAL_SERVICE_NAME) == BindState.UNBOUND) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_APP_ID, appId);
                        intent.setClassName(SEMS_PACKAGE_NAME, "com.samsung.android.mobileservice.social.MobileServiceSocialService");
                        SemsLog.info(SESSION_TAG, "bind SocialServiceConnection");

                        connectionManager.setBindState2(SOCIAL_SERVICE_NAME, BindState.BINDING);
                        requestBindServices.add(SOCIAL_SERVICE_NAME);
                        if (!context.bindService(intent, socialServiceConnection, Context.BIND_AUTO_CREATE)) {
                            SemsLog.info(SESSION_TAG, "SocialService bindService fail.");
                            connectionManager.setBindState2(SOCIAL_SERVICE_NAME, BindState.UNBOUND);
                            failServices.add(SOCIAL_SERVICE_NAME);
                        }
                    }
                }
            }

            SemsLog.info(SESSION_TAG, String.format("requestBindServices.size() %d", requestBindServices.size()));
            // Any refused bind fails the whole attempt. The names travel in msg.obj, but
            // EVT_CONNECT_FAIL reads only arg1, and disconnectServices in that handler undoes the
            // binds already started.
            if (failServices.size() > 0) {
                SemsLog.info(SESSION_TAG, "failServices => " + failServices.size());
                String[] failedServiceNames = new String[failServices.size()];
                failServices.toArray(failedServiceNames);
                handler.sendMessage(handler.obtainMessage(EVT_CONNECT_FAIL, ErrorCause.CAUSE_AGENT_NOT_AVAILABLE.getCode(), 0, failedServiceNames));
            }
        }

        /**
         * Decided on every call, so it follows the current result of isSamsungAccountPresent.
         */
        private String getServicePackage() {
            return SaAgentUtil.isSamsungAccountPresent(getContext()) ? SA_PACKAGE_NAME : SEMS_PACKAGE_NAME;
        }

        /**
         * Posts to the main looper, so callback runs on the main thread. Success needs the SEMS
         * agent status to be OK or OK with migration pending, and the same for the SA status when
         * that agent is present. Status 1 without the SA agent gives onSuccess; status 3 gives
         * onFailure with CAUSE_CONNECT_CANCELED.
         */
        private void notifyConnected() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        boolean isSemsOK = false;
                        boolean isSaOK = false;
                        if (versionInfo.getAgentStatus() == AGENT_STATUS_OK || versionInfo.getAgentStatus() == AGENT_STATUS_OK_W_DATA_MIGRATION_PENDING)
                            isSemsOK = true;

                        if (SaAgentUtil.isSamsungAccountPresent(context)) {
                            if (versionInfo.getSaAgentStatus() == AGENT_STATUS_OK || versionInfo.getSaAgentStatus() == AGENT_STATUS_OK_W_DATA_MIGRATION_PENDING)
                                isSaOK = true;
                        } else {
                            isSaOK = true;
                        }

                        if (isSemsOK && isSaOK) {
                            // The flag is true only when no requested service was marked
                            // unsupported; for example, one unsupported service gives false.
                            callback.onSuccess(versionInfo.getServiceStatusMap(), unsupportedServices.size() == 0 ? true : false);
                        } else {
                            callback.onFailure(ErrorCause.CAUSE_CONNECT_CANCELED.getCode());
                        }
                    }
                }
            });
        }

        /**
         * Runs callback.onFailure with the given ErrorCause code on the main thread.
         */
        private void notifyConnectFailed(final int error) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        }

        /**
         * Records the service as connected in this attempt and fires completion once every
         * supported requested service has reported. It runs once per first connection, so the last
         * arrival completes the connect.
         */
        private void onServiceReady(String serviceName) {
            connectionManager.addManagedService(serviceName);
            if (connectionManager.isAllRequestedConnected()) {
                handler.sendMessage(handler.obtainMessage(EVT_ALL_REQUESTED_SERVICE_CONNECTED));
            }
        }

        /**
         * Runs the version check while both common binders are still held, because
         * checkDataMigration and mergeVersionInfo call them. Only then are the common services
         * unbound, since they are not needed once the requested services are chosen.
         */
        private void onCommonServiceConnected() {
            ErrorCause err = prepareVersionCheck();

            if (connectionManager.getBindState2(COMMON_SERVICE_NAME) != BindState.UNBOUND) {
                context.unbindService(commonServiceConnection);
                connectionManager.setBindState2(COMMON_SERVICE_NAME, BindState.UNBOUND);
                commonService = null;
            }

            if (connectionManager.getBindState2(COMMON_SERVICE_FOR_SA_NAME) != BindState.UNBOUND) {
                context.unbindService(commonServiceForSaConnection);
                connectionManager.setBindState2(COMMON_SERVICE_FOR_SA_NAME, BindState.UNBOUND);
                commonServiceForSa = null;
            }

            if (err != ErrorCause.NO_PROBLEM) {
                SemsLog.info(SESSION_TAG, "mobile service is NOT ready to serivce." + err.getCode() + SemsLog.objectId(this));
                handler.sendMessage(handler.obtainMessage(EVT_CONNECT_FAIL, err.getCode(), 0, null));
            } else {
                SemsLog.info(SESSION_TAG, "mobile service is ready to serivce." + SemsLog.objectId(this));
                // On NO_PROBLEM, unsupportedServices now lists the services the next step must
                // skip when binding.
                handler.sendMessage(handler.obtainMessage(CMD_CONNECT_REQUESTED_SERIVCES));
            }
        }

        /**
         * disconnect services
         */
        private void disconnectServices() {
            // Tears down everything from an attempt and can be called in any bind state. Each
            // unbind is guarded by the bind state, or for a requested service also by it having
            // connected in this attempt, and the binder fields are nulled whether or not an unbind
            // happened.
            if (connectionManager.getBindState2(COMMON_SERVICE_NAME) != BindState.UNBOUND) {
                context.unbindService(commonServiceConnection);
                connectionManager.setBindState2(COMMON_SERVICE_NAME, BindState.UNBOUND);
            }
            commonService = null;

            if (connectionManager.getBindState2(COMMON_SERVICE_FOR_SA_NAME) != BindState.UNBOUND) {
                context.unbindService(commonServiceForSaConnection);
                connectionManager.setBindState2(COMMON_SERVICE_FOR_SA_NAME, BindState.UNBOUND);
            }
            commonServiceForSa = null;

            if (isRequested(AUTH_SERVICE_NAME) && (connectionManager.getBindState2(AUTH_SERVICE_NAME) != BindState.UNBOUND || connectionManager.containsService(AUTH_SERVICE_NAME))) {
                context.unbindService(authServiceConnection);
                connectionManager.setBindState2(AUTH_SERVICE_NAME, BindState.UNBOUND);
                SemsLog.info(SESSION_TAG, "unbindService " + AUTH_SERVICE_NAME);
            }
            authApi = null;

            if (isRequested(PROFILE_SERVICE_NAME) && (connectionManager.getBindState2(PROFILE_SERVICE_NAME) != BindState.UNBOUND || connectionManager.containsService(PROFILE_SERVICE_NAME))) {
                context.unbindService(profileServiceConnection);
                connectionManager.setBindState2(PROFILE_SERVICE_NAME, BindState.UNBOUND);
                SemsLog.info(SESSION_TAG, "unbindService " + PROFILE_SERVICE_NAME);
            }
            profileApi = null;

            if (isRequested(PLACE_SERVICE_NAME) && (connectionManager.getBindState2(PLACE_SERVICE_NAME) != BindState.UNBOUND || connectionManager.containsService(PLACE_SERVICE_NAME))) {
                context.unbindService(placeServiceConnection);
                connectionManager.setBindState2(PLACE_SERVICE_NAME, BindState.UNBOUND);
                SemsLog.info(SESSION_TAG, "unbindService " + PLACE_SERVICE_NAME);
            }
            placeApi = null;

            if (isRequested(SOCIAL_SERVICE_NAME) && (connectionManager.getBindState2(SOCIAL_SERVICE_NAME) != BindState.UNBOUND || connectionManager.containsService(SOCIAL_SERVICE_NAME))) {
                context.unbindService(socialServiceConnection);
                connectionManager.setBindState2(SOCIAL_SERVICE_NAME, BindState.UNBOUND);
                SemsLog.info(SESSION_TAG, "unbindService " + SOCIAL_SERVICE_NAME);
            }
            socialApi = null;
            // The next version exchange rebuilds this set from scratch.
            unsupportedServices.clear();

            // After this, every bind state reads UNBOUND and nothing counts as managed, so the
            // next attempt starts fresh.
            connectionManager.clearAll();
        }

        /**
         * Releases every waiting onDisconnected call at once. With no waiters it only logs.
         */
        private void notifyDisconnected() {
            SemsLog.info(SESSION_TAG, "doneSignal()");
            synchronized (pendingLatches) {
                Iterator<CountDownLatch> pendingLatch = pendingLatches.iterator();
                while (pendingLatch.hasNext()) {
                    pendingLatch.next().countDown();
                    pendingLatch.remove();
                }
            }
        }
    }

    /**
     * Tracks the bind state of each service and which services have connected in the current
     * attempt. Every method locks the manager because the handler thread and the main-thread
     * connection callbacks both use it.
     */
    private class ServiceConnectionManager {
        private HashMap<String, BindState> bindStates;
        /**
         * Filled by onServiceReady. A name in this set makes a later onServiceConnected count as a
         * reconnect.
         */
        private HashSet<String> managedServices;

        private ServiceConnectionManager() {
            bindStates = new HashMap<>();
            managedServices = new HashSet<>();
        }

        public synchronized void addManagedService(String serviceName) {
            SemsLog.info(SESSION_TAG, "add " + serviceName + " in connectionManager");
            managedServices.add(serviceName);
        }

        public synchronized boolean containsService(String serviceName) {
            if (managedServices.contains(serviceName)) {
                SemsLog.info(SESSION_TAG, "ConnectionManager has " + serviceName);
                return true;
            }
            SemsLog.info(SESSION_TAG, "ConnectionManager does not have " + serviceName);
            return false;

        }

        /**
         * True when every requested known service is either unsupported or managed. Requested
         * {AuthService, ProfileService} with ProfileService unsupported and managed {AuthService}
         * gives true; with managed empty it gives false. Names other than the four are not
         * checked.
         */
        private synchronized boolean isAllRequestedConnected() {
            boolean result = true;

            if (requestedServices.contains(AUTH_SERVICE_NAME)) {
                //if not supported or service connected
                if (!unsupportedServices.contains(AUTH_SERVICE_NAME)) {
                    if (!managedServices.contains(AUTH_SERVICE_NAME)) {
                        result = false;
                        SemsLog.info(SESSION_TAG, AUTH_SERVICE_NAME + " is not connected yet.");
                    }
                }
            }

            if (requestedServices.contains(PROFILE_SERVICE_NAME)) {
                if (!unsupportedServices.contains(PROFILE_SERVICE_NAME)) {
                    if (!managedServices.contains(PROFILE_SERVICE_NAME)) {
                        result = false;
                        SemsLog.info(SESSION_TAG, PROFILE_SERVICE_NAME + " is not connected yet.");
                    }
                }
            }

            if (requestedServices.contains(PLACE_SERVICE_NAME)) {
                if (!unsupportedServices.contains(PLACE_SERVICE_NAME)) {
                    if (!managedServices.contains(PLACE_SERVICE_NAME)) {
                        result = false;
                        SemsLog.info(SESSION_TAG, PLACE_SERVICE_NAME + " is not connected yet.");
                    }
                }
            }

            if (requestedServices.contains(SOCIAL_SERVICE_NAME)) {
                if (!unsupportedServices.contains(SOCIAL_SERVICE_NAME)) {
                    if (!managedServices.contains(SOCIAL_SERVICE_NAME)) {
                        result = false;
                        SemsLog.info(SESSION_TAG, SOCIAL_SERVICE_NAME + " is not connected yet.");
                    }
                }
            }

            if (result) {
                SemsLog.info(SESSION_TAG, "All reqeusted services are connected.");
            }
            return result;
        }

        public synchronized void clearAll() {
            SemsLog.info(SESSION_TAG, "clear in ServiceConnectionManager");
            managedServices.clear();
            bindStates.clear();
        }

        /**
         * A name with no entry, including every name after clearAll, reads as UNBOUND. That is the
         * state every bind path starts from.
         */
        public synchronized BindState getBindState2(String serviceName) {
            if (bindStates.containsKey(serviceName)) {
                BindState result = bindStates.get(serviceName);
                SemsLog.info(SESSION_TAG, "bindState " + serviceName + ": " + result + " in getBindState()");
                return result;
            }
            return BindState.UNBOUND;
        }

        /**
         * Returns the state it stored, unchanged.
         */
        public synchronized BindState setBindState2(String serviceName, BindState state) {
            SemsLog.info(SESSION_TAG, "bindState " + serviceName + ": " + state + " in setBindState()");
            bindStates.put(serviceName, state);
            return state;
        }
    }

    /**
     * Runs checkDataMigration, then exchangeVersionInfo, and returns the first problem found.
     * checkDataMigration returns NO_PROBLEM on every path, so the exchange's result decides.
     */
    private ErrorCause prepareVersionCheck() {
        ErrorCause ret = ErrorCause.NO_PROBLEM;
        ret = checkDataMigration();
        if (ret != ErrorCause.NO_PROBLEM) {
            return ret;
        }
        ret = exchangeVersionInfo();
        return ret;
    }

    private ErrorCause exchangeVersionInfo() {
        ErrorCause ret;
        // The request bundle carries this SDK's version code, appId and the requested service
        // names. The reply becomes the new versionInfo.
        VersionInfo exchangeInfo = new VersionInfo();
        exchangeInfo.setSdkVersion(SelteVikServiceChecker.getSdkVersionCode());
        exchangeInfo.setAppId(appId);

        for (String service : requestedServices) {
            exchangeInfo.addRequestedService(service);
        }

        try {
            // Any failure, including a null commonService, is caught below and ends the attempt
            // with CAUSE_AGENT_NOT_AVAILABLE. The SA merge runs only after the SEMS reply has been
            // parsed.
            versionInfo = new VersionInfo(commonService.exchangeBundle(exchangeInfo.toBundle()));
            if (SaAgentUtil.isSamsungAccountPresent(getContext())) {
                mergeVersionInfo(exchangeInfo.toBundle());
            }
        } catch (RemoteException re) {
            // If the exchange failed before assignment, this clears the previous versionInfo
            // instead of a new one.
            if (versionInfo != null) {
                versionInfo.clear();
            }
            SemsLog.info(SESSION_TAG, "error during version exchange.");
            return ErrorCause.CAUSE_AGENT_NOT_AVAILABLE;
        } catch (Exception e) {
            if (versionInfo != null) {
                versionInfo.clear();
            }
            SemsLog.info(SESSION_TAG, "error during version exchange.");
            return ErrorCause.CAUSE_AGENT_NOT_AVAILABLE;
        }

        SemsLog.info(SESSION_TAG, "sems version:" + versionInfo.getSemsVersion());

        // The checks run in a fixed order and the first match wins: force update, SDK too old,
        // agent version below minimum, agent not available, undefined status. For example, status
        // 2 returns CAUSE_SDK_OLD_VERSION before the version is ever compared.
        if (versionInfo.getAgentStatus() == AGENT_STATUS_FORCE_UPDATE_REQUIRED_FOR_OLD_AGENT) {
            SemsLog.info(SESSION_TAG, "Force update is needed for old agent");
            return ErrorCause.CAUSE_AGENT_FORCE_UPDATE_REQUIRED;
        }

        if (versionInfo.getAgentStatus() == AGENT_STATUS_LOWER_SDK_VERSION) {
            SemsLog.info(SESSION_TAG, "SDK version " + SelteVikServiceChecker.getSdkVersionCode() + " is lower than min SEMS required SDK version");
            return ErrorCause.CAUSE_SDK_OLD_VERSION;
        }

        if (versionInfo.getSemsVersion() < SEMS_MIN_REQUIRED_VERSION) {
            SemsLog.info(SESSION_TAG, "sems version " + versionInfo.getSemsVersion() + " is lower than min required version " + SEMS_MIN_REQUIRED_VERSION);
            return ErrorCause.CAUSE_AGENT_OLD_VERSION;
        }

        if (versionInfo.getAgentStatus() == AGENT_STATUS_NOT_AVAILABLE) {
            SemsLog.info(SESSION_TAG, "Agent is not available");
            return ErrorCause.CAUSE_AGENT_NOT_AVAILABLE;
        }

        if (versionInfo.getAgentStatus() == AGENT_STATUS_UNDEFINED) {
            SemsLog.info(SESSION_TAG, "Agent error status is not defined.");
            return ErrorCause.CAUSE_UNDEFINED;
        }
        // The same sequence is applied to the SA agent's status and version, which
        // mergeVersionInfo copied in.
        if (SaAgentUtil.isSamsungAccountPresent(context)) {
            SemsLog.info(SESSION_TAG, "samsung account agent version:" + versionInfo.getSaVersion());
            int saAgentStatus = versionInfo.getSaAgentStatus();
            SemsLog.info(SESSION_TAG, "exchangeConfiguration : saAgentStatus = " + saAgentStatus);
            if (saAgentStatus == AGENT_STATUS_FORCE_UPDATE_REQUIRED_FOR_OLD_AGENT) {
                SemsLog.info(SESSION_TAG, "Force update is needed for old agent");
                return ErrorCause.CAUSE_AGENT_FORCE_UPDATE_REQUIRED;
            }
            if (saAgentStatus == AGENT_STATUS_LOWER_SDK_VERSION) {
                SemsLog.info(SESSION_TAG, "SDK version " + SelteVikServiceChecker.getSdkVersionCode() + " is lower than min SEMS required SDK version");
                return ErrorCause.CAUSE_SDK_OLD_VERSION;
            }
            if (SaAgentUtil.isSamsungAccountPresent(getContext())) {
                if (versionInfo.getSaVersion() < SA_AGENT_MIN_REQUIRED_VERSION) {
                    SemsLog.info(SESSION_TAG, "samsung account agent version " + versionInfo.getSaVersion() + " is lower than min required version " + SA_AGENT_MIN_REQUIRED_VERSION);
                    return ErrorCause.CAUSE_AGENT_OLD_VERSION;
                }
            }

            if (saAgentStatus == AGENT_STATUS_NOT_AVAILABLE) {
                SemsLog.info(SESSION_TAG, "Agent is not available");
                return ErrorCause.CAUSE_AGENT_NOT_AVAILABLE;
            }

            if (saAgentStatus == AGENT_STATUS_UNDEFINED) {
                SemsLog.info(SESSION_TAG, "Agent error status is not defined.");
                return ErrorCause.CAUSE_UNDEFINED;
            }
        }

        // A service is unsupported when its support flag is 0 or its state is anything but 0.
        // Support 1 with state 0 stays supported; support 1 with state 2 is added to
        // unsupportedServices.
        for (String service : requestedServices) {
            int support = versionInfo.getServiceSupport(service);
            int status = versionInfo.getServiceState(service);
            if (support == 0 || status != 0) {
                unsupportedServices.add(service);
            }

            SemsLog.info(SESSION_TAG, "requested service:" + service + "[" + support + "], status: " + status);
        }

        return ErrorCause.NO_PROBLEM;
    }

    /**
     * Reports NOT_INSTALLED if the SEMS agent is missing, or if SaAgentUtil reports the SA agent
     * present but isSamsungAccountInstalled returns false.
     */
    private ErrorCause checkAgentInstalled() {
        if (!SelteVikServiceChecker.isAgentInstalled(getContext())) {
            return ErrorCause.CAUSE_AGENT_NOT_INSTALLED;
        }

        if (SaAgentUtil.isSamsungAccountPresent(getContext())) {
            if (!SelteVikServiceChecker.isSamsungAccountInstalled(getContext())) {
                return ErrorCause.CAUSE_AGENT_NOT_INSTALLED;
            }
        }
        return ErrorCause.NO_PROBLEM;
    }

    /**
     * Asks each common service isAvailable and logs the answer, with a RemoteException or null
     * binder counting as false. The SA check runs only after a true SEMS answer, and every outcome
     * returns NO_PROBLEM, so migration state never blocks a connect.
     */
    private ErrorCause checkDataMigration() {
        boolean migrationResult = false;
        try {
            SemsLog.info(SESSION_TAG, "check data migration+++");
            migrationResult = commonService.isAvailable();
            SemsLog.info(SESSION_TAG, "check data migration---");
        } catch (RemoteException | NullPointerException e) {
            SemsLog.error(e);
        }

        if (!migrationResult) {
            SemsLog.info(SESSION_TAG, "migration fail. But nothing can do.");
            return ErrorCause.NO_PROBLEM;
        } else {
            if (SaAgentUtil.isSamsungAccountPresent(getContext())) {
                try {
                    SemsLog.info(SESSION_TAG, "check SA data migration+++");
                    migrationResult = commonServiceForSa.isAvailable();
                    SemsLog.info(SESSION_TAG, "check SA data migration---");
                } catch (RemoteException | NullPointerException e) {
                    migrationResult = false;
                    SemsLog.error(e);
                }

                if (!migrationResult) {
                    SemsLog.info(SESSION_TAG, "sa migration fail. But nothing can do.");
                    return ErrorCause.NO_PROBLEM;
                }

            }

        }
        return ErrorCause.NO_PROBLEM;
    }

    /**
     * Sends the same request to the SA common service and overlays its answer on versionInfo. SA
     * version, SA agent status and SDK status are copied, and support, state and status entries
     * replace the SEMS ones key by key. A RemoteException leaves the SEMS reply as it is; other
     * exceptions reach exchangeVersionInfo's catch.
     */
    private void mergeVersionInfo(Bundle exchangeBundle) {
        // merge version info and status of CommonServiceForSA
        SemsLog.info(SESSION_TAG, "mergeVersionExchangeInfoOfCommonServiceForSa");
        VersionInfo exchangeInfoToSa = null;
        try {
            exchangeInfoToSa = new VersionInfo(commonServiceForSa.exchangeBundle(exchangeBundle));
        } catch (RemoteException re) {
            SemsLog.warn(SESSION_TAG, "mergeVersionExchangeInfoOfCommonServiceForSa : RemoteException");
        }

        if (exchangeInfoToSa != null) {
            // A differing SDK version, like a differing app id further down, is only logged; the
            // merge goes ahead.
            if (versionInfo.getSdkVersion() != exchangeInfoToSa.getSdkVersion()) {
                SemsLog.warn(SESSION_TAG, "mergeVersionExchangeInfoOfCommonServiceForSa : sdk version mismatch");
            }
            versionInfo.setSaVersion(exchangeInfoToSa.getSaVersion());

            HashMap<String, Integer> saServiceSupportMap = exchangeInfoToSa.getServiceSupportMap();
            if (!saServiceSupportMap.isEmpty()) {
                Iterator<Map.Entry<String, Integer>> entries = saServiceSupportMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Integer> entry = entries.next();
                    // The social service is bound from the SEMS package, so its support entry
                    // keeps the SEMS value.
                    if (SOCIAL_SERVICE_NAME.equals(entry.getKey())) {
                        continue;
                    }
                    versionInfo.putServiceSupport(entry.getKey(), entry.getValue());
                }
            }

            // State entries are copied for every key, SocialService included, so the SA state wins
            // for each shared name.
            HashMap<String, Integer> saServiceStateMap = exchangeInfoToSa.getServiceStateMap();
            if (!saServiceStateMap.isEmpty()) {
                Iterator<Map.Entry<String, Integer>> entries = saServiceStateMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Integer> entry = entries.next();
                    versionInfo.putServiceState(entry.getKey(), entry.getValue());
                }
            }

            // The SA agent status comes only from this reply. notifyConnected and the SA checks in
            // exchangeVersionInfo both read it.
            versionInfo.setSaAgentStatus(exchangeInfoToSa.getSaAgentStatus());

            HashMap<String, Integer> saServiceStatusMap = exchangeInfoToSa.getServiceStatusMap();
            if (!saServiceStatusMap.isEmpty()) {
                Iterator<Map.Entry<String, Integer>> entries = saServiceStatusMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Integer> entry = entries.next();
                    // As with support, the SEMS status for SocialService is kept.
                    if (SOCIAL_SERVICE_NAME.equals(entry.getKey())) {
                        continue;
                    }
                    versionInfo.putServiceStatus(entry.getKey(), entry.getValue());
                }
            }

            versionInfo.setSdkStatus(exchangeInfoToSa.getSdkStatus());

            if (!versionInfo.getAppId().equals(exchangeInfoToSa.getAppId())) {
                SemsLog.warn(SESSION_TAG, "mergeVersionExchangeInfoOfCommonServiceForSa : app id mismatch");
            }
        }
    }

    public AuthApi getAuthApi() {
        SemsLog.info(SESSION_TAG, "mAuthService = " + authApi);
        return authApi;
    }

    /**
     * Returns 0 without auth service or auth data, 1 when the validation data is missing, 3 when authorized.
     */
    public int getAuthorizedState() {
        // A RemoteException or NullPointerException partway through leaves this at 0. The result
        // is assigned only after the second bundle has been read.
        int isAuthorized = AUTHENTICATE_INITIAL_STATE;
        Bundle bundle;
        try {
            if (getAuthApi() == null) {
                SemsLog.info(SESSION_TAG, "getAuthService() return null!");
                return isAuthorized;
            }

            bundle = getAuthApi().getAuthData();

            if (bundle != null && !bundle.isEmpty()) {
                // With the SA agent present, the second check reads social data and needs the
                // social binder. Otherwise it reads auth details from the same auth binder.
                if (SaAgentUtil.isSamsungAccountPresent(context)) {
                    if (getSocialApi() == null) {
                        SemsLog.info(SESSION_TAG, "getSocialService() return null!");
                        return AUTHENTICATE_VALIDATE_FAIL;
                    }
                    bundle = getSocialApi().getSocialData();

                } else {
                    bundle = getAuthApi().getAuthDetails();
                }
                if (bundle != null && !bundle.isEmpty()) {
                    isAuthorized = AUTHENTICATE_VALIDATE_SUCCESS;
                } else {
                    isAuthorized = AUTHENTICATE_VALIDATE_FAIL;
                }
            }
        } catch (RemoteException | NullPointerException e) {
            SemsLog.error(e);
        }
        SemsLog.info(SESSION_TAG, "getAuthorized:" + isAuthorized);
        return isAuthorized;
    }

    public Context getContext() {
        return context;
    }

    public IProfileService getProfileApi() {
        SemsLog.info(SESSION_TAG, "mProfileService = " + profileApi);
        return profileApi;
    }

    /**
     * Reads the last exchanged versionInfo, so once onDisconnected clears it the value comes from
     * the cleared object.
     */
    public int getServiceStatus(String serviceName) {
        return versionInfo.getServiceStatus(serviceName);
    }

    public MobileServiceSocial getSocialApi() {
        SemsLog.info(SESSION_TAG, "mSocialService = " + socialApi);
        return socialApi;
    }

    public boolean isRequested(String serviceName) {
        return requestedServices.contains(serviceName);
    }

    /**
     * Reflects only the current attempt's managed set, which disconnectServices empties.
     */
    public boolean isAllConnected() {
        return connectionManager.isAllRequestedConnected();
    }

    /**
     * Any positive status counts as available; zero or a negative status does not.
     */
    public boolean isServiceAvailable(String serviceName) {
        return getServiceStatus(serviceName) > 0 ? true : false;
    }

    /**
     * The package data scheme is required because package broadcasts carry a package: URI, and a
     * filter without that scheme would not match them.
     */
    void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * unregisterReceiver throws if the receiver was never registered; onDisconnected catches that.
     */
    void unregisterPackageReceiver() {
        context.unregisterReceiver(packageReceiver);
    }

    /**
     * Installation is checked and reported on the caller's thread. Only when it passes is the
     * receiver registered and CMD_CONNECT queued, so the rest of the connect runs on the handler
     * thread.
     */
    @Override
    public void onConnected() {
        SemsLog.info(SESSION_TAG, "connect ");
        ErrorCause err = checkAgentInstalled();
        if (err != ErrorCause.NO_PROBLEM) {
            if (callback != null) {
                callback.onFailure(err.getCode());
            }
            SemsLog.info(SESSION_TAG, "MobileService agent is not installed.");
            return;
        }
        registerPackageReceiver();
        handler.sendMessage(handler.obtainMessage(CMD_CONNECT));
    }

    /**
     * Stops the handler thread when the session is collected. quitSafely lets messages already due
     * run first and drops the delayed ones.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            handlerThread.quitSafely();
        } catch (Exception e) {
            SemsLog.error(e);
        }
        super.finalize();
    }

    /**
     * Blocks until the handler runs notifyDisconnected, which may wait for an in-progress connect
     * to finish or reach the 20 s timeout. It must not be called on the handler thread, because
     * that thread is the one that releases the latch.
     */
    @Override
    public void onDisconnected() {
        SemsLog.info(SESSION_TAG, "disconnect");
        try {
            unregisterPackageReceiver();
        } catch (Exception e) {
            SemsLog.info(SESSION_TAG, "receiver is not registered.");
        }
        // The latch joins the set before CMD_DISCONNECT is sent, so the handler cannot release
        // waiters before this one is registered.
        CountDownLatch doneSignal = new CountDownLatch(1);
        synchronized (pendingLatches) {
            pendingLatches.add(doneSignal);
        }
        handler.sendMessage(handler.obtainMessage(CMD_DISCONNECT));
        try {
            SemsLog.info(SESSION_TAG, "wait for disconnecting");
            doneSignal.await();
        } catch (InterruptedException e) {
            SemsLog.error(e);
        }
        // Cleared only after the handler has finished, so the status getters stop reporting the
        // old exchange.
        versionInfo.clear();
        SemsLog.info(SESSION_TAG, "disconnect done");
    }

    /**
     * BINDING marks a bindService call whose connection has not arrived yet. disconnectServices
     * unbinds any service not in UNBOUND, BINDING included.
     */
    enum BindState {
        UNBOUND,
        BINDING,
        BOUND
    }
}
