/*
 * Keeps one ClientSession per wearable device on top of BaseSessionManager's session and listener
 * stores. openSession either reuses a stored session that still has a caller listener or creates
 * one through IService.createSession, wires the caller's listeners into it and stores both.
 * Connection changes arrive from the service callback keyed by device id and from the session's
 * own SelfSessionListener. Both end in onSessionConnected or onSessionDisconnected, which forward
 * to the caller's listener and drop state on disconnect. openSession and closeSession are static
 * synchronized, so they share the class lock and closeSession can be re-entered from openSession.
 */
package cynoza;

import android.os.RemoteException;
import android.util.Log;

import app.healthconnect.CallbackSessionListener;
import app.healthconnect.IService;
import com.samsung.android.sdk.cynoza.privileged.core.ClientSession;

import java.util.Iterator;
import java.util.Map;

public class DeviceSession extends BaseSessionManager {
    static DeviceSession mInstance = new DeviceSession();
    /**
     * Handed to createSession; the service reports by device id, so each event is first mapped to
     * a session id and ignored with an error log when none is stored.
     */
    private CallbackSessionListener mCallbackSessionListener = new CallbackSessionListener.Stub() {
        @Override
        public final void onConnected(final String deviceId) {
            String sessionId = DeviceSession.this.getSessionIdByClientId(deviceId);
            if(sessionId != null) {
                DeviceSession.mInstance.onSessionConnected(sessionId, "[callback]");
            } else {
                Log.e("[CynoZa]", "CynoZaDeviceSession >> mCallbackSessionListener onConnected(), but sessionId is null, device ID : " + deviceId);
            }

        }

        @Override
        public final void onDisConnected(final String deviceId) {
            // The ClientSession is destroyed before the disconnect is forwarded, and is destroyed
            // even when no caller listener is stored to receive it.
            String sessionId = DeviceSession.this.getSessionIdByClientId(deviceId);
            if(sessionId != null) {
                ClientSession clientSession = DeviceSession.this.getSession(sessionId);
                if(clientSession != null) {
                    clientSession.destroy();
                }

                DeviceSession.mInstance.onSessionDisconnected(sessionId, "[callback]");
            } else {
                Log.e("[CynoZa]", "CynoZaDeviceSession >> mCallbackSessionListener onDisConnected(), but sessionId is null, device ID : " + deviceId);
            }
        }
    };


    /**
     * Set on every new ClientSession so events raised by the session itself reach the same
     * handlers, tagged "[self]".
     */
    private BaseSessionManager.ConnectionListener mSessionListener = new SelfSessionListener();

    private DeviceSession() {
        super("CynoZaDeviceSession");
    }

    /**
     * With no stored session only a warning is logged. Otherwise it sends message 103 on the
     * session, calls bindNode for the device, then drops the session and its listener. A
     * RemoteException from bindNode is rethrown before local removal, leaving the session stored;
     * a missing service is only logged and removal still happens.
     */
    public static synchronized void closeSession(String deviceId) throws RemoteException {
        Log.d("[CynoZa]", "CynoZaDeviceSession >> closeSession(), device ID : " + deviceId);
        ClientSession session = mInstance.findClientSession(deviceId);
        if(session == null) {
            Log.w("[CynoZa]", "CynoZaDeviceSession >> closeSession(), ClientSession is null, device ID : " + deviceId);
        } else {
            String sessionId = session.getSessionId();
            mInstance.sendData(sessionId, 103, "[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED".getBytes());

            IService iService;
            try {
                iService = HealthConnection.getInstance().getInterface();
                if(iService != null) {
                    iService.bindNode(deviceId, DeviceType.WEARABLE_DEVICE.name());
                } else {
                    Log.w("[CynoZa]", "CynoZaDeviceSession >> closeSession(), iService is null, device ID : " + deviceId);
                }
            } catch (RemoteException e) {
                throw new RemoteException(e.toString());
            }

            mInstance.removeSession(sessionId);
            mInstance.removeSessionListener(sessionId);
        }
    }

    protected static DeviceSession getInstance() {
        return mInstance;
    }

    /**
     * Checks run in order: null deviceId, any null listener (both IllegalArgumentException),
     * invalid caller (RemoteException), then a missing service, which returns false.
     */
    public static synchronized boolean openSession(String deviceId, BaseSessionManager.ConnectionListener connectionListener,
                                                   HealthCapability.DataListener dataListener, ConnectivityMessage.MessageListener messageListener) throws RemoteException {
        if(deviceId == null) {
            throw new IllegalArgumentException("deviceId is null.");
        } else if(dataListener != null && connectionListener != null && messageListener != null) {
            if(!HealthConnection.isCallerValid()) {
                throw new RemoteException("invalid caller");
            } else {
                IService iService = HealthConnection.getInstance().getInterface();
                String uuid = HealthConnection.getInstance().uuid;
                if(iService == null) {
                    Log.e("[CynoZa]", "CynoZaDeviceSession >> interface is null");
                    return false;
                } else {
                    boolean isConnected = false;
                    ClientSession session = mInstance.findClientSession(deviceId);
                    // When a stored session still has a listener, message 105 is sent and that
                    // stored listener, not the one passed in, is told it is connected; the new
                    // listeners are not installed and true is returned. A session without a
                    // listener is closed and replaced.
                    if(session != null) {
                        Log.w("[CynoZa]", "CynoZaDeviceSession >> Client session already exist, device ID : " + deviceId);
                        ConnectionListener sessionListener = getInstance().getSessionListener(session.getSessionId());
                        if(sessionListener != null) {
                            isConnected = true;
                            mInstance.sendData(session.getSessionId(), 105, "Timer update".getBytes());
                            sessionListener.onConnected(session.getSessionId());
                            return isConnected;
                        }

                        closeSession(deviceId);
                        Log.w("[CynoZa]", "CynoZaDeviceSession >> session listener was not found.");
                    }

                    ClientSession clientSession = null;

                    try {
                        clientSession = iService.createSession(139, uuid, deviceId, DeviceType.WEARABLE_DEVICE.name(), mInstance.mCallbackSessionListener);
                    } catch (RemoteException e) {
                        throw new RemoteException(e.toString());
                    }

                    if(clientSession == null) {
                        Log.e("[CynoZa]", "CynoZaDeviceSession >> Response success from samsung health. but Session is null.");
                        return false;
                    } else {
                        // Both maps are filled before notifyConnected, so a connected callback
                        // that reaches onSessionConnected can find the caller's listener.
                        mInstance.putSessionListener(clientSession.getSessionId(), connectionListener);
                        clientSession.setSessionListener2(mInstance.mSessionListener);
                        clientSession.setCapabilityListener2(dataListener);
                        clientSession.setMessageListener2(messageListener);
                        mInstance.putSession(clientSession.getSessionId(), clientSession);
                        clientSession.notifyConnected();
                        // Passes the new session's server version to HealthConnection's caller
                        // check.
                        HealthConnection.getInstance().requestCallerCheck(clientSession.getServerVersion());
                        return true;
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("listener is null.");
        }
    }

    @Override
    protected boolean hasSession(String deviceId) {
        return super.hasSession(deviceId);
    }

    @Override
    protected boolean sendData(String sessionId, int messageId, byte[] data) {
        return super.sendData(sessionId, messageId, data);
    }

    protected void onSessionConnected(String sessionId, String callBy) {
        Log.d("[CynoZa]", "CynoZaDeviceSession >> " + callBy + " session onConnected(), session ID : " + sessionId);
        ConnectionListener sessionListener = this.getSessionListener(sessionId);
        if(sessionListener != null) {
            sessionListener.onConnected(sessionId);
        } else {
            Log.d("[CynoZa]", "CynoZaDeviceSession >> session listener is null.");
        }

    }

    /**
     * Forwards only when a caller listener is stored, then removes listener and session; with no
     * listener the session stays stored and only a log line is written.
     */
    protected void onSessionDisconnected(String sessionId, String callBy) {
        Log.d("[CynoZa]", "CynoZaDeviceSession >> " + callBy + " session onDisConnected(), session ID : " + sessionId);
        ConnectionListener sessionListener = this.getSessionListener(sessionId);
        if(sessionListener != null) {
            sessionListener.onDisConnected(sessionId);
            this.removeSessionListener(sessionId);
            this.removeSession(sessionId);
        } else {
            Log.d("[CynoZa]", "CynoZaDeviceSession >> session listener is null.");
        }

    }

    /**
     * Destroys every stored ClientSession and runs each through onSessionDisconnected tagged
     * "[service disconnect]"; sessions without a caller listener are destroyed but left in the
     * map.
     */
    protected void onServiceDisconnected() {
        Iterator iter = this.sessions.entrySet().iterator();

        while(iter.hasNext()) {
            Map.Entry pair = (Map.Entry) iter.next();
            Log.d("[CynoZa]", "CynoZaDeviceSession >>  serviceDisconnected value = " + pair.getValue());
            ClientSession clientSession = getSession((String)pair.getKey());
            if(clientSession != null) {
                clientSession.destroy();
            }

            this.onSessionDisconnected((String)pair.getKey(), "[service disconnect]");
        }
    }
}
