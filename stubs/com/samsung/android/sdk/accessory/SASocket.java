/*
 * Stand-in for the accessory protocol SDK's service connection (socket) between an agent and a peer.
 * Bytes sent on a channel go, in memory, to the stand-in watch (SAStandInWatch.takeChannelData);
 * bytes that the watch sends arrive through onReceive.
 */
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {

    private final String mName;
    private volatile SAAgentV2 mAgent;
    private volatile SAPeerAgent mPeerAgent;
    private volatile boolean mConnected;

    protected SASocket(String name) {
        mName = name;
    }

    void bind(SAAgentV2 agent, SAPeerAgent peerAgent) {
        mAgent = agent;
        mPeerAgent = peerAgent;
        mConnected = true;
    }

    SAAgentV2 getAgent() {
        return mAgent;
    }

    public SAPeerAgent getConnectedPeerAgent() {
        return mPeerAgent;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void send(int channelId, byte[] data) throws IOException {
        write(channelId, data);
    }

    /** The in-memory link has no transport to encrypt; the bytes go as with send(). */
    public void secureSend(int channelId, byte[] data) throws IOException {
        write(channelId, data);
    }

    private void write(int channelId, byte[] data) throws IOException {
        if (data == null) {
            throw new IllegalArgumentException("Invalid data");
        }
        if (!mConnected) {
            throw new IOException("Socket already closed");
        }
        if (data.length > mPeerAgent.getMaxAllowedDataSize()) {
            throw new IOException("Data larger than " + mPeerAgent.getMaxAllowedDataSize() + " bytes");
        }
        SAProfiles.Profile profile = mAgent.getProfile();
        if (profile == null || !profile.channelIds.contains(channelId)) {
            throw new IOException("Invalid channel id " + channelId + " for " + mName);
        }
        SAStandInWatch.receiveFromSocket(this, channelId, data);
    }

    public void close() {
        if (!mConnected) {
            return;
        }
        mConnected = false;
        SAStandInWatch.socketClosed(this);
    }

    /** Called when the connection is lost from the peer's side; the socket is closed first. */
    void lose(int reason) {
        if (!mConnected) {
            return;
        }
        mConnected = false;
        SAStandInWatch.socketClosed(this);
        onServiceConnectionLost(reason);
    }

    protected abstract void onReceive(int channelId, byte[] data);

    protected abstract void onError(int channelId, String errorMessage, int errorCode);

    protected abstract void onServiceConnectionLost(int reason);
}
