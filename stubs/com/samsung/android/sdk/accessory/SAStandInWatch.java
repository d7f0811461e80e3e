/*
 * Part of the accessory protocol SDK stand-in: the watch at the other end of the accessory link,
 * kept in memory. It is one accessory with one peer agent per service profile of
 * res/xml/accessoryservices.xml; it starts connected.
 *
 * Its public API lets an example or a test play the watch: push bytes into an agent (sendMessage,
 * sendOnChannel, offerFile, requestServiceConnection, which also starts an agent that is not
 * running), read what the agent sent (takeMessages, takeChannelData, getReceivedFile), and connect
 * or disconnect the watch. All agent callbacks run
 * on the main thread after the call that caused them (under Robolectric: idle the main looper).
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SAStandInWatch {

    private static final String TAG = "[SA_SDK]SAStandInWatch";

    public static final String ADDRESS = "02:00:00:5A:00:01";
    public static final String NAME = "Stand-in Watch";
    /** The accessory's transport: Bluetooth. */
    public static final int TRANSPORT_TYPE = 2;
    /** Largest payload of one message or socket write that the watch takes. */
    public static final int MAX_DATA_SIZE = 65536;

    static final int CONNECTION_LOST_PEER_DISCONNECTED = 513;
    static final int ERROR_PEER_AGENT_UNREACHABLE = 1;
    static final int ERROR_SOCKET_NOT_CREATED = 2;

    /** The file-transfer part of this stand-in registers one per SAFileTransfer. */
    public interface FileEndpoint {
        void onFileOffered(int transactionId, String fileName);
    }

    private static final Object LOCK = new Object();
    private static final SAAccessory ACCESSORY =
            new SAAccessory("1", ADDRESS, NAME, "SM-STANDIN", "STANDIN", TRANSPORT_TYPE);
    private static final Map<String, SAAgentV2> sAgents = new LinkedHashMap<>();
    private static final Map<String, SAPeerAgent> sPeers = new HashMap<>();
    private static final Map<SAAgentV2, List<byte[]>> sMessages = new HashMap<>();
    private static final Map<SAAgentV2, Map<Integer, List<byte[]>>> sChannelData = new HashMap<>();
    private static final Map<SAAgentV2, FileEndpoint> sFileEndpoints = new HashMap<>();
    private static final Map<Integer, byte[]> sOfferedFiles = new HashMap<>();
    private static final Map<String, byte[]> sReceivedFiles = new HashMap<>();
    private static final AtomicInteger sNextTransactionId = new AtomicInteger(1);
    private static volatile boolean sConnected = true;
    private static Handler sHandler;

    private SAStandInWatch() {
    }

    // ---- the public API of the watch ----

    public static boolean isConnected() {
        return sConnected;
    }

    /** The watch connects: each agent hears through onPeerAgentsUpdated that its peer is available. */
    public static void connect() {
        if (sConnected) {
            return;
        }
        sConnected = true;
        for (SAAgentV2 agent : agents()) {
            SAPeerAgent peer = peerFor(agent);
            if (peer != null) {
                post(() -> agent.onPeerAgentsUpdated(new SAPeerAgent[] {peer}, SAAgentV2.PEER_AGENT_AVAILABLE));
            }
        }
    }

    /**
     * The watch goes away: every service connection is lost (onServiceConnectionLost) and each agent
     * hears through onPeerAgentsUpdated that its peer is unavailable.
     */
    public static void disconnect() {
        if (!sConnected) {
            return;
        }
        List<SAPeerAgent> peers = new ArrayList<>();
        List<SAAgentV2> agents = agents();
        for (SAAgentV2 agent : agents) {
            peers.add(peerFor(agent));
        }
        sConnected = false;
        for (int i = 0; i < agents.size(); i++) {
            SAAgentV2 agent = agents.get(i);
            SAPeerAgent peer = peers.get(i);
            post(() -> {
                for (SASocket socket : sockets(agent)) {
                    socket.lose(CONNECTION_LOST_PEER_DISCONNECTED);
                }
                if (peer != null) {
                    agent.onPeerAgentsUpdated(new SAPeerAgent[] {peer}, SAAgentV2.PEER_AGENT_UNAVAILABLE);
                }
            });
        }
    }

    /** The live agent of the given class (created by requestAgent or its constructor), or null. */
    public static SAAgentV2 getAgent(String agentClassName) {
        synchronized (LOCK) {
            return sAgents.get(agentClassName);
        }
    }

    /** The watch sends a message: each SAMessage of the agent gets it through onReceive. */
    public static void sendMessage(SAAgentV2 agent, byte[] data) {
        SAPeerAgent peer = requirePeer(agent);
        final byte[] copy = data.clone();
        post(() -> {
            List<SAMessage> messages;
            synchronized (agent.mMessages) {
                messages = new ArrayList<>(agent.mMessages);
            }
            for (SAMessage message : messages) {
                message.onReceive(peer, copy);
            }
        });
    }

    /** Returns, and forgets, the messages that the agent sent to the watch, oldest first. */
    public static List<byte[]> takeMessages(SAAgentV2 agent) {
        synchronized (LOCK) {
            List<byte[]> list = sMessages.remove(agent);
            return list == null ? new ArrayList<>() : list;
        }
    }

    /** The watch asks the agent for a service connection (onServiceConnectionRequested). */
    public static void requestServiceConnection(SAAgentV2 agent) {
        SAPeerAgent peer = requirePeer(agent);
        synchronized (agent.mPendingRequests) {
            if (!agent.mPendingRequests.contains(peer)) {
                agent.mPendingRequests.add(peer);
            }
        }
        post(() -> agent.onServiceConnectionRequested(peer));
    }

    /**
     * The watch asks for a service connection to the agent class, as the accessory framework does
     * for a service that is not running: the agent is made first when it does not live yet (like
     * requestAgent). Errors in making it are logged.
     */
    public static void requestServiceConnection(Context context, String agentClassName) {
        if (!sConnected) {
            throw new IllegalStateException("The watch is not connected");
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        post(() -> {
            SAAgentV2 agent = SAAgentV2.obtainAgent(appContext, agentClassName, new SAAgentV2.RequestAgentCallback() {
                @Override
                public void onAgentAvailable(SAAgentV2 agent) {
                }

                @Override
                public void onError(int errorCode, String message) {
                    Log.e(TAG, "No service connection to " + agentClassName + ": " + message);
                }
            });
            if (agent != null) {
                requestServiceConnection(agent);
            }
        });
    }

    /** The watch writes on a channel of the agent's open service connection (SASocket.onReceive). */
    public static void sendOnChannel(SAAgentV2 agent, int channelId, byte[] data) {
        List<SASocket> sockets = sockets(agent);
        if (sockets.isEmpty()) {
            throw new IllegalStateException("No service connection open with " + agent.getClass().getName());
        }
        SAProfiles.Profile profile = agent.getProfile();
        if (profile == null || !profile.channelIds.contains(channelId)) {
            throw new IllegalArgumentException("Channel " + channelId + " is not in the agent's service profile");
        }
        final SASocket socket = sockets.get(sockets.size() - 1);
        final byte[] copy = data.clone();
        post(() -> {
            if (socket.isConnected()) {
                socket.onReceive(channelId, copy);
            }
        });
    }

    /** Returns, and forgets, what the agent's service connections wrote on the channel, oldest first. */
    public static List<byte[]> takeChannelData(SAAgentV2 agent, int channelId) {
        synchronized (LOCK) {
            Map<Integer, List<byte[]>> channels = sChannelData.get(agent);
            List<byte[]> list = channels == null ? null : channels.remove(channelId);
            return list == null ? new ArrayList<>() : list;
        }
    }

    /**
     * The watch offers a file to the agent's file transfer (EventListener.onTransferRequested);
     * returns the transaction id that SAFileTransfer.receive takes.
     */
    public static int offerFile(SAAgentV2 agent, String fileName, byte[] content) {
        requirePeer(agent);
        final FileEndpoint endpoint;
        final int transactionId = sNextTransactionId.getAndIncrement();
        synchronized (LOCK) {
            endpoint = sFileEndpoints.get(agent);
            if (endpoint == null) {
                throw new IllegalStateException("No file transfer set up for " + agent.getClass().getName());
            }
            sOfferedFiles.put(transactionId, content.clone());
        }
        post(() -> endpoint.onFileOffered(transactionId, fileName));
        return transactionId;
    }

    /** The content of the last file of that name (its last path segment) that the phone sent, or null. */
    public static byte[] getReceivedFile(String fileName) {
        synchronized (LOCK) {
            byte[] content = sReceivedFiles.get(fileName);
            return content == null ? null : content.clone();
        }
    }

    /** Releases every agent and forgets all data; the watch is connected again. */
    public static void reset() {
        for (SAAgentV2 agent : agents()) {
            agent.releaseAgent();
        }
        synchronized (LOCK) {
            sAgents.clear();
            sPeers.clear();
            sMessages.clear();
            sChannelData.clear();
            sFileEndpoints.clear();
            sOfferedFiles.clear();
            sReceivedFiles.clear();
        }
        sConnected = true;
    }

    // ---- for the file-transfer part of this stand-in ----

    /** Runs r on the main thread, where the SDK's callbacks run. */
    public static void post(Runnable r) {
        handler().post(r);
    }

    static void postAtFront(Runnable r) {
        handler().postAtFrontOfQueue(r);
    }

    private static Handler handler() {
        synchronized (LOCK) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            return sHandler;
        }
    }

    public static boolean isPeerReachable(SAPeerAgent peerAgent) {
        synchronized (LOCK) {
            return sConnected && peerAgent != null && sPeers.containsValue(peerAgent);
        }
    }

    public static void setFileEndpoint(SAAgentV2 agent, FileEndpoint endpoint) {
        synchronized (LOCK) {
            sFileEndpoints.put(agent, endpoint);
        }
    }

    public static byte[] takeOfferedFile(int transactionId) {
        synchronized (LOCK) {
            return sOfferedFiles.remove(transactionId);
        }
    }

    public static int nextTransactionId() {
        return sNextTransactionId.getAndIncrement();
    }

    public static void storeReceivedFile(String path, byte[] content) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        synchronized (LOCK) {
            sReceivedFiles.put(name, content);
        }
    }

    // ---- for the rest of the SDK stand-in ----

    /** Reads the app's service profiles, once. */
    static void attach(Context context) {
        SAProfiles.all(context);
    }

    static void register(SAAgentV2 agent) {
        synchronized (LOCK) {
            sAgents.put(agent.getClass().getName(), agent);
        }
    }

    static void unregister(SAAgentV2 agent) {
        synchronized (LOCK) {
            if (sAgents.get(agent.getClass().getName()) == agent) {
                sAgents.remove(agent.getClass().getName());
            }
            sFileEndpoints.remove(agent);
        }
    }

    static SAPeerAgent peerFor(SAAgentV2 agent) {
        if (!sConnected) {
            return null;
        }
        SAProfiles.Profile profile = agent.getProfile();
        if (profile == null) {
            return null;
        }
        synchronized (LOCK) {
            SAPeerAgent peer = sPeers.get(profile.id);
            if (peer == null) {
                peer = new SAPeerAgent("peer-" + profile.name, NAME, profile.version, ACCESSORY,
                        MAX_DATA_SIZE);
                sPeers.put(profile.id, peer);
            }
            return peer;
        }
    }

    /** Opens a service connection between the agent and its peer, on the agent's or the watch's request. */
    static void connectSocket(SAAgentV2 agent, SAPeerAgent peer, boolean answersRequest) {
        if (agent.isReleased()) {
            return;
        }
        if (answersRequest) {
            boolean requested;
            synchronized (agent.mPendingRequests) {
                requested = agent.mPendingRequests.remove(peer);
            }
            if (!requested) {
                agent.onError(peer, "The peer did not ask for a service connection", ERROR_PEER_AGENT_UNREACHABLE);
                return;
            }
        }
        if (peer != peerFor(agent)) {
            agent.onServiceConnectionResponse(peer, null, SAAgentV2.CONNECTION_FAILURE_DEVICE_UNREACHABLE);
            return;
        }
        for (SASocket open : sockets(agent)) {
            if (open.getConnectedPeerAgent() == peer) {
                agent.onServiceConnectionResponse(peer, open, SAAgentV2.CONNECTION_ALREADY_EXIST);
                return;
            }
        }
        SASocket socket;
        try {
            socket = newSocket(agent);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "Cannot create the socket of " + agent.getClass().getName(), e);
            agent.onError(peer, "Cannot create the service connection: " + e, ERROR_SOCKET_NOT_CREATED);
            return;
        }
        socket.bind(agent, peer);
        synchronized (agent.mSockets) {
            agent.mSockets.add(socket);
        }
        agent.onServiceConnectionResponse(peer, socket, SAAgentV2.CONNECTION_SUCCESS);
    }

    // A socket class may be an inner class of the agent: its constructor then takes the agent.
    private static SASocket newSocket(SAAgentV2 agent) throws ReflectiveOperationException {
        Class<? extends SASocket> cls = agent.getSocketClass();
        if (cls == null) {
            throw new IllegalStateException("The agent names no socket class");
        }
        Class<?> outer = cls.getEnclosingClass();
        if (outer != null && !java.lang.reflect.Modifier.isStatic(cls.getModifiers()) && outer.isInstance(agent)) {
            Constructor<? extends SASocket> ctor = cls.getDeclaredConstructor(outer);
            ctor.setAccessible(true);
            return ctor.newInstance(agent);
        }
        Constructor<? extends SASocket> ctor = cls.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }

    static void receiveFromSocket(SASocket socket, int channelId, byte[] data) {
        synchronized (LOCK) {
            sChannelData.computeIfAbsent(socket.getAgent(), a -> new HashMap<>())
                    .computeIfAbsent(channelId, c -> new ArrayList<>())
                    .add(Arrays.copyOf(data, data.length));
        }
    }

    static void socketClosed(SASocket socket) {
        SAAgentV2 agent = socket.getAgent();
        if (agent != null) {
            synchronized (agent.mSockets) {
                agent.mSockets.remove(socket);
            }
        }
    }

    /** The watch takes a message; false when the peer is not reachable. */
    static boolean receiveMessage(SAMessage message, SAPeerAgent peer, byte[] data) {
        if (!sConnected || peer != peerFor(message.getAgent())) {
            return false;
        }
        synchronized (LOCK) {
            sMessages.computeIfAbsent(message.getAgent(), a -> new ArrayList<>()).add(Arrays.copyOf(data, data.length));
        }
        return true;
    }

    private static SAPeerAgent requirePeer(SAAgentV2 agent) {
        SAPeerAgent peer = peerFor(agent);
        if (peer == null) {
            throw new IllegalStateException(sConnected ? agent.getClass().getName() + " has no service profile"
                    : "The watch is not connected");
        }
        return peer;
    }

    private static List<SAAgentV2> agents() {
        synchronized (LOCK) {
            return new ArrayList<>(sAgents.values());
        }
    }

    private static List<SASocket> sockets(SAAgentV2 agent) {
        synchronized (agent.mSockets) {
            return new ArrayList<>(agent.mSockets);
        }
    }
}
