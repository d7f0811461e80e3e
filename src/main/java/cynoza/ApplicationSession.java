/*
 * Keeps one process-wide registry of client sessions opened for packages on the wearable-manager
 * side, pairing each session ID with both a ClientSession and the caller's ConnectionListener.
 * openSession validates its arguments and the caller flag held by HealthConnection. It then either
 * reuses the session already stored for the package or asks the bound IService to create one and
 * stores it in both maps. Connect and disconnect events come from the remote callback stub, from
 * each session's own listener and from a whole-service disconnect, and all of them reach the same
 * two handlers, tagged only for logging. The disconnect handler notifies the caller's listener and
 * then drops the session from both maps.
 */
package cynoza;

import android.os.RemoteException;
import android.util.Log;

import app.healthconnect.CallbackSessionListener;
import app.healthconnect.IService;
import com.samsung.android.sdk.cynoza.privileged.core.ClientSession;

import java.util.Iterator;
import java.util.Map;

/**
 * Singleton registry of the sessions opened from packages on the wearable-manager side. The public
 * entry points are static and synchronized on the class, and every map entry is keyed by the
 * session's ID.
 */
public class ApplicationSession extends BaseSessionManager {

    /**
     * Created eagerly when the class loads; the callback stub and SelfSessionListener reach the
     * registry through this static field at event time.
     */
    static ApplicationSession instance = new ApplicationSession();

    /**
     * Passed to IService.createSession; the service calls it with a package name rather than a
     * session ID, so each event first maps the package back to its stored session.
     */
    private CallbackSessionListener sessionCallback;
    private BaseSessionManager.ConnectionListener selfListener = null;

    private ApplicationSession() {
        super("CynoZaApplicationSession");

        // The static instance field is only assigned after this constructor returns, so the stub
        // keeps its own reference for the lookups it makes.
        final ApplicationSession self = this;
        sessionCallback = new CallbackSessionListener.Stub() {
            @Override
            public final void onConnected(String packageName) {
                // A null result is only logged, so events for a package with no stored session are
                // dropped.
                String sessionId = self.getSessionIdByClientId(packageName);
                if (sessionId != null) {
                    ApplicationSession.instance.onSessionConnected(sessionId, "[callback]");
                } else {
                    Log.e("[CynoZa]", "CynoZaApplicationSession >> mCallbackSessionListener onConnected(), but sessionId is null, package name : " + packageName);
                }
            }

            @Override
            public final void onDisConnected(String packageName) {
                String sessionId = self.getSessionIdByClientId(packageName);
                if (sessionId != null) {
                    // destroy() runs before the listener is told, because onSessionDisConnected then
                    // drops the session from the maps.
                    ClientSession session = self.getSession(sessionId);
                    if (session != null) {
                        session.destroy();
                    }
                    ApplicationSession.instance.onSessionDisConnected(sessionId, "[callback]");
                } else {
                    Log.e("[CynoZa]", "CynoZaApplicationSession >> mCallbackSessionListener onDisConnected(), but sessionId is null, package name : " + packageName);
                }
            }
        };
        // Handed to each new session through setSessionListener2(), so events raised by the session itself reach the
        // same connect and disconnect paths, tagged "[self]".
        selfListener = new SelfSessionListener();
    }

    /**
     * Package-level access used by HealthCapability to send requests and by HealthConnection to
     * tear sessions down on a service disconnect.
     */
    protected static ApplicationSession getInstance() {
        return instance;
    }

    /**
     * Checks run in this order: a null package name, then any null listener, both as
     * IllegalArgumentException, then the caller flag as RemoteException; only after that does the
     * class-locked body talk to the service. Returns false when no service is bound or the service
     * returns no session.
     */
    public static synchronized boolean openSession(String packageName,
                                                   ConnectionListener sessionListener,
                                                   HealthCapability.DataListener capabilityListener,
                                                   ConnectivityDevice.RequestListener deviceListener,
                                                   ConnectivityMessage.MessageListener messageListener) throws RemoteException {
        Log.d("[CynoZa]", "CynoZaApplicationSession >> openSession(session, capability, device)");

        if (packageName == null) {
            throw new IllegalArgumentException("packageName is null.");
        } else if (capabilityListener == null || sessionListener == null || deviceListener == null || messageListener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        // The flag starts true and changes only in HealthConnection.requestCallerCheck after a
        // session has been created, so the first open in a process passes this check.
        if (HealthConnection.isCallerValid() == false) {
            throw new RemoteException("invalid caller");
        }

        return openSessionInternal(packageName, sessionListener, capabilityListener, deviceListener, messageListener);
    }

    private static boolean openSessionInternal(String packageName,
                                               ConnectionListener sessionListener,
                                               HealthCapability.DataListener capabilityListener,
                                               ConnectivityDevice.RequestListener deviceListener,
                                               ConnectivityMessage.MessageListener messageListener) throws RemoteException {
        ClientSession session = null;
        ClientSession reqSession = null;
        String uuid = null;

        // getInterface logs but still returns the stored reference when the status is not 101; it
        // is null only if no bind has stored a service yet.
        IService iService = HealthConnection.getInstance().getInterface();
        uuid = HealthConnection.getInstance().uuid;
        if (iService == null) {
            Log.e("[CynoZa]", "CynoZaApplicationSession >> interface is null");
            return false;
        }


        // When the package already has a session whose listener is still registered, the peer is
        // sent a type-105 message and that existing listener is told it connected; the listeners
        // passed to this call are not used in that case.
        reqSession = instance.findClientSession(packageName);
        if (reqSession != null) {
            Log.w("[CynoZa]", "CynoZaApplicationSession >> Client session already exist, package name : " + packageName);

            ConnectionListener existListener = getInstance().getSessionListener(reqSession.getSessionId());
            if (existListener != null) {
                instance.sendData(reqSession.getSessionId(), 105, "Timer update".getBytes());
                // Session reconnected
                existListener.onConnected(reqSession.getSessionId());
                return true;
            } else {
                // A session without a listener is torn down first; closeSession re-enters the
                // class lock already held by openSession, which Java monitors allow, and a fresh
                // session is then created below.
                closeSession(packageName);
                Log.w("[CynoZa]", "CynoZaApplicationSession >> session listener was not found.");
            }
        }

        try {
            session = iService.createSession(139, uuid, packageName, DeviceType.WEARABLE_MANAGER.name(), instance.sessionCallback);
        } catch (RemoteException e) {
            throw new RemoteException(e.toString());
        }

        if (session != null) {
            // Listener and session maps share the session-ID key; onSessionDisConnected removes both by
            // that key, so they must stay aligned.
            instance.putSessionListener(session.getSessionId(), sessionListener);
            // All four listeners are attached before putSession, so the session is wired by the
            // time it becomes visible in the session map.
            session.setSessionListener2(instance.selfListener);
            session.setCapabilityListener2(capabilityListener);
            session.setDeviceListener2(deviceListener);
            session.setMessageListener2(messageListener);
            instance.putSession(session.getSessionId(), session);

            // Runs after both maps are filled, so any connect event raised through selfListener
            // finds the caller's listener by session ID.
            session.notifyConnected();
            // Hands the server version to HealthConnection, which re-reads the caller flag only
            // for versions 130 and up; the result affects later openSession calls, not this one.
            HealthConnection.getInstance().requestCallerCheck(session.getServerVersion());
        } else {
            Log.e("[CynoZa]", "CynoZaApplicationSession >> Response success from samsung health. but Session is null.");
            return false;
        }

        return true;
    }

    /**
     * Unknown packages return after a warning. Otherwise the peer is sent a type-103 notice before
     * the service call, and both map entries are removed afterwards; a RemoteException from
     * bindNode skips the removal lines, so both entries stay.
     */
    public static synchronized void closeSession(String packageName) throws RemoteException {
        Log.d("[CynoZa]", "CynoZaApplicationSession >> closeSession(), package name : " + packageName);

        ClientSession clientSession = instance.findClientSession(packageName);
        if (clientSession == null) {
            Log.w("[CynoZa]", "CynoZaApplicationSession >> closeSession(), ClientSession is null, package name : " + packageName);
            return;
        }

        String sessionId = clientSession.getSessionId();
        instance.sendData(sessionId, 103, "[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED".getBytes());

        try {
            IService iService = HealthConnection.getInstance().getInterface();
            if (iService != null) {
                iService.bindNode(packageName, DeviceType.WEARABLE_MANAGER.name());
            } else {
                Log.w("[CynoZa]", "CynoZaApplicationSession >> closeSession(), iService is null, package name : " + packageName);
            }
        } catch (RemoteException e) {
            throw new RemoteException(e.toString());
        }

        instance.removeSession(sessionId);
        instance.removeSessionListener(sessionId);

    }

    @Override
    protected boolean hasSession(String sessionId) {
        return super.hasSession(sessionId);
    }

    /**
     * HealthCapability.request calls this with type 203 for requests whose sender is
     * wearable_manager.
     */
    @Override
    protected boolean sendData(String sessionId, int type, byte[] data) {
        return super.sendData(sessionId, type, data);
    };

    /**
     * Shared by the remote callback and SelfSessionListener; a session with no stored listener is
     * logged and otherwise ignored.
     */
    protected void onSessionConnected(String sessionId, String trigger) {
        Log.d("[CynoZa]", "CynoZaApplicationSession >> " + trigger + " session onConnected(), session ID : " + sessionId);
        ConnectionListener listener = getSessionListener(sessionId);
        if (listener != null) {
            listener.onConnected(sessionId);
        } else {
            Log.d("[CynoZa]", "CynoZaApplicationSession >> session listener is null.");
        }
    }

    /**
     * The listener hears onDisConnected before its entries are removed; when no listener is
     * stored, the ClientSession entry stays in the session map.
     */
    protected void onSessionDisConnected(String sessionId, String trigger) {
        Log.d("[CynoZa]", "CynoZaApplicationSession >> " + trigger + " session onDisConnected(), session ID : " + sessionId);
        ConnectionListener listener = getSessionListener(sessionId);
        if (listener != null) {
            listener.onDisConnected(sessionId);
            removeSessionListener(sessionId);
            removeSession(sessionId);
        } else {
            Log.d("[CynoZa]", "CynoZaApplicationSession >> session listener is null.");
        }
    }

    /**
     * Each session gets the same treatment as a remote disconnect: destroy() and then listener
     * notification with removal.
     */
    protected void onServiceDisconnected() {
        ClientSession session = null;
        // Called from the HealthConnection handler on the main looper, right after DeviceSession
        // handles the same service disconnect.
        Iterator it = sessions.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            Log.d("[CynoZa]", "CynoZaApplicationSession >>  serviceDisconnected value=" + pairs.getValue());

            session = getSession((String) pairs.getKey());
            if (session != null) {
                session.destroy();
            }

            // A session with no stored listener is destroyed here but stays in the map, because
            // onSessionDisConnected removes entries only when a listener exists.
            onSessionDisConnected((String) pairs.getKey(), "[service disconnect]");
        }
    }

    /**
     * Holds no state and reaches the registry through the static instance, so the single object
     * created in the constructor can serve every session.
     */
    private static final class SelfSessionListener implements BaseSessionManager.ConnectionListener {

        @Override
        public final void onConnected(String sessionId) {
            instance.onSessionConnected(sessionId, "[self]");
        }

        @Override
        public final void onDisConnected(String sessionId) {
            ApplicationSession.instance.onSessionDisConnected(sessionId, "[self]");
        }
    }
}
