/*
 * Stand-in for the accessory protocol SDK's agent base class. An agent serves one service profile of
 * res/xml/accessoryservices.xml; requestAgent() creates the named agent class and hands it to the
 * callback. Peers, service connections and messages are those of the in-memory stand-in watch
 * (SAStandInWatch); every callback runs on the main thread, after the call that caused it.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class SAAgentV2 {

    private static final String TAG = "[SA_SDK]SAAgentV2";

    public static final int PEER_AGENT_FOUND = 0;
    public static final int PEER_AGENT_AVAILABLE = 1;
    public static final int PEER_AGENT_UNAVAILABLE = 2;

    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1793;
    public static final int FINDPEER_SERVICE_NOT_FOUND = 1794;

    static final int CONNECTION_SUCCESS = 0;
    static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 1028;
    static final int CONNECTION_ALREADY_EXIST = 1029;
    static final int CONNECTION_FAILURE_PEER_AGENT_REJECTED = 1031;

    static final int ERROR_AGENT_NOT_REGISTERED = 1;
    static final int ERROR_AGENT_NOT_CREATED = 2;

    /** Callback of requestAgent(). */
    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    private final String mName;
    private final Context mContext;
    private final Class<? extends SASocket> mSocketClass;
    final List<SASocket> mSockets = new ArrayList<>();
    final List<SAMessage> mMessages = new ArrayList<>();
    final List<SAPeerAgent> mPendingRequests = new ArrayList<>();
    private volatile boolean mReleased;

    protected SAAgentV2(String name, Context context) {
        this(name, context, null);
    }

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        mName = name;
        mContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        mSocketClass = socketClass;
        if (mContext != null) {
            SAStandInWatch.attach(mContext);
        }
        SAStandInWatch.register(this);
    }

    /**
     * Creates the agent class named by agentClassName (once per class: a second request gets the
     * same agent until it is released) and hands it to the callback. The class must be declared in
     * the app's service profiles and have a constructor taking a Context.
     */
    public static void requestAgent(Context context, String agentClassName, RequestAgentCallback callback) {
        if (context == null || agentClassName == null || callback == null) {
            throw new IllegalArgumentException("Invalid argument");
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SAStandInWatch.post(() -> {
            SAAgentV2 agent = obtainAgent(appContext, agentClassName, callback);
            if (agent != null) {
                callback.onAgentAvailable(agent);
            }
        });
    }

    /**
     * The live agent of the class, else a new one made with its Context constructor; null, after
     * telling errors why, when the class is not in the service profiles or cannot be made.
     */
    static SAAgentV2 obtainAgent(Context appContext, String agentClassName, RequestAgentCallback errors) {
        SAAgentV2 agent = SAStandInWatch.getAgent(agentClassName);
        if (agent != null) {
            return agent;
        }
        if (SAProfiles.forAgentClass(appContext, agentClassName) == null) {
            errors.onError(ERROR_AGENT_NOT_REGISTERED, agentClassName + " is not declared in the service profiles");
            return null;
        }
        try {
            Class<?> cls = Class.forName(agentClassName, true, appContext.getClassLoader());
            Constructor<?> ctor = cls.getConstructor(Context.class);
            return (SAAgentV2) ctor.newInstance(appContext);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e(TAG, "Cannot create " + agentClassName, cause);
            errors.onError(ERROR_AGENT_NOT_CREATED, "Cannot create " + agentClassName + ": " + cause);
            return null;
        }
    }

    protected Context getApplicationContext() {
        return mContext;
    }

    SAProfiles.Profile getProfile() {
        return mContext == null ? null : SAProfiles.forAgentClass(mContext, getClass().getName());
    }

    Class<? extends SASocket> getSocketClass() {
        return mSocketClass;
    }

    boolean isReleased() {
        return mReleased;
    }

    /** Answers through onFindPeerAgentsResponse: the stand-in watch's peer for this agent's profile. */
    protected void findPeerAgents() {
        SAStandInWatch.post(() -> {
            if (mReleased) {
                return;
            }
            SAPeerAgent peer = SAStandInWatch.peerFor(this);
            if (getProfile() == null) {
                onFindPeerAgentsResponse(null, FINDPEER_SERVICE_NOT_FOUND);
            } else if (peer == null) {
                onFindPeerAgentsResponse(null, FINDPEER_DEVICE_NOT_CONNECTED);
            } else {
                onFindPeerAgentsResponse(new SAPeerAgent[] {peer}, PEER_AGENT_FOUND);
            }
        });
    }

    /** Opens a service connection (a socket of this agent's socket class) to the peer. */
    protected void requestServiceConnection(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            throw new IllegalArgumentException("Invalid peer agent");
        }
        SAStandInWatch.post(() -> SAStandInWatch.connectSocket(this, peerAgent, false));
    }

    /** Accepts a service connection that the peer asked for (onServiceConnectionRequested). */
    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            throw new IllegalArgumentException("Invalid peer agent");
        }
        SAStandInWatch.post(() -> SAStandInWatch.connectSocket(this, peerAgent, true));
    }

    /** Closes this agent's sockets and forgets the agent; a later requestAgent creates a new one. */
    public void releaseAgent() {
        mReleased = true;
        List<SASocket> sockets;
        synchronized (mSockets) {
            sockets = new ArrayList<>(mSockets);
        }
        for (SASocket socket : sockets) {
            socket.close();
        }
        SAStandInWatch.unregister(this);
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    /** By default every connection that the peer asks for is accepted. */
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        acceptServiceConnectionRequest(peerAgent);
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        Log.e(TAG, mName + " error " + errorCode + ": " + errorMessage);
    }
}
