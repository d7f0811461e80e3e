/*
 * Keeps two concurrent maps keyed by session ID, one to ClientSession objects and one to
 * ConnectionListener callbacks, for subclasses to fill and query. Subclasses add entries with
 * putSession and putSessionListener, look them up by session ID or scan the sessions for a
 * matching client ID, and remove each map's entry separately. The two maps are not kept in step.
 * sendData looks up the session and hands the command and bytes to its sendMessage. A null ID is
 * never thrown on: each method logs it and returns early with null, false or nothing.
 */
package cynoza;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.cynoza.privileged.core.ClientSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseSessionManager {
    public interface ConnectionListener {
        public void onConnected(String sessionId);
        public void onDisConnected(String sessionId);
    }

    public enum DeviceType {
        WEARABLE_DEVICE,
        WEARABLE_MANAGER;
    }

    /**
     * A ConcurrentHashMap throws on a null key even for get, so every lookup below checks the ID
     * for null before touching the map.
     */
    protected Map<String, ClientSession> sessions = new ConcurrentHashMap<String, ClientSession>();
    protected Map<String, ConnectionListener> sessionListeners = new ConcurrentHashMap<String, ConnectionListener>();

    private String logHeader;

    protected BaseSessionManager(String logHeader) {
        // The separator is appended once here, so every log line reads as the given header
        // followed by " >> ".
        this.logHeader = logHeader + " >> ";
        Log.d("[CynoZa]", this.logHeader + "onCreate()" + "\nLibrary version : 139");
    }

    /**
     * A linear scan that compares each stored session's client ID and returns the first match.
     * With duplicate client IDs, which session wins depends on map iteration order.
     */
    protected ClientSession findClientSession(String peerAgentId) {
        Log.d("[CynoZa]", logHeader + "getClientSession(), client ID : " + peerAgentId);
        if (peerAgentId == null) {
            Log.e("[CynoZa]", logHeader + "getClientSession(), clientId is null.");
            return null;
        }

        for(Map.Entry<String,ClientSession> session : sessions.entrySet()) {
            if (peerAgentId.equals(session.getValue().getClientId())) {
                return session.getValue();
            }
        }

        Log.e("[CynoZa]", logHeader + "getClientSession(), clientId can't find.");
        return null;
    }

    protected ClientSession getSession(String sessionId) {
        if (sessionId == null) {
            Log.e("[CynoZa]", logHeader + "getSession(), sessionId is null");
            return null;
        }

        return sessions.get(sessionId);
    }

    /**
     * The same scan as findClientSession, but it returns the matched session's own session ID
     * rather than the map key it was stored under.
     */
    protected String getSessionIdByClientId(String peerAgentId) {
        Log.d("[CynoZa]", logHeader + "getSessionId(), client ID : " + peerAgentId + ", size : " + sessions.size());

        if (peerAgentId == null) {
            Log.e("[CynoZa]", logHeader + "getSessionId(), clientId is null.");
            return null;
        }

        for(Map.Entry<String,ClientSession> session : sessions.entrySet()) {
            if (peerAgentId.equals(session.getValue().getClientId())) {
                return session.getValue().getSessionId();
            }
        }

        Log.e("[CynoZa]", logHeader + "getSessionId(), sessionId can't find.");
        return null;
    }

    protected ConnectionListener getSessionListener(String sessionId) {
        if (sessionId == null) {
            Log.e("[CynoZa]", logHeader + "getSession(), sessionId is null");
            return null;
        }

        return sessionListeners.get(sessionId);
    }

    protected boolean hasSession(String sessionId) {
        if (sessionId == null) {
            Log.e("[CynoZa]", logHeader + "sessionId is null");
            return false;
        }
        return sessions.get(sessionId) != null ;
    }

    /**
     * Empty IDs are rejected as well as null, so an empty string never becomes a key. A second put
     * for the same ID replaces the earlier session.
     */
    protected void putSession(String sessionId, ClientSession session) {
        if (TextUtils.isEmpty(sessionId) || session == null) {
            Log.e("[CynoZa]", logHeader + "putSession(), parameters is null");
            return;
        }
        sessions.put(sessionId, session);
    }

    protected void putSessionListener(String sessionId, ConnectionListener listener) {
        if (TextUtils.isEmpty(sessionId) || listener == null) {
            Log.e("[CynoZa]", logHeader + "putSessionListener(), parameters is null");
            return;
        }
        sessionListeners.put(sessionId, listener);
    }

    /**
     * Only the session entry is removed; the listener stored under the same ID stays until
     * removeSessionListener is called for it.
     */
    protected void removeSession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            Log.e("[CynoZa]", logHeader + "removeSession(), sessionId is null");
            return;
        }
        sessions.remove(sessionId);
    }

    protected void removeSessionListener(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            Log.e("[CynoZa]", logHeader + "removeSessionListener(), sessionId is null");
            return;
        }
        sessionListeners.remove(sessionId);
    }

    /**
     * Synchronized on this manager, so sends through one manager run one at a time. True means the
     * session was found and its sendMessage returned without throwing.
     */
    protected synchronized boolean sendData(String sessionId, int command, byte[] message) {
        if (sessionId == null) {
            Log.e("[CynoZa]", logHeader + "sessionId is null");
            return false;
        }

        ClientSession session = sessions.get(sessionId);
        if (session == null) {
            Log.e("[CynoZa]", logHeader + "clientSession is null");
            return false;
        }

        session.sendMessage(command, message);

        Log.d("[CynoZa]", logHeader + "sendData(), sessionId : " + sessionId + ", command : " + command);
        return true;
    }
}
