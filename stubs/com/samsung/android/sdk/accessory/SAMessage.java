/*
 * Stand-in for the accessory protocol SDK's message service: connectionless messages between an
 * agent and a peer. Sent bytes go, in memory, to the stand-in watch (SAStandInWatch.takeMessages);
 * bytes that the watch sends arrive through onReceive.
 */
package com.samsung.android.sdk.accessory;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SAMessage {

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final SAAgentV2 mAgent;

    protected SAMessage(SAAgentV2 agent) {
        if (agent == null) {
            throw new IllegalArgumentException("Invalid agent");
        }
        mAgent = agent;
        synchronized (agent.mMessages) {
            agent.mMessages.add(this);
        }
    }

    SAAgentV2 getAgent() {
        return mAgent;
    }

    /** Priorities of send(peer, data, priority), as the service channels number them. */
    static final int PRIORITY_LOW = 0;
    static final int PRIORITY_MEDIUM = 1;
    static final int PRIORITY_HIGH = 2;

    /**
     * Queues data for the peer and returns the message id (above 0); delivery is reported later
     * through onSent, or onError when the peer is gone.
     */
    public int send(SAPeerAgent peerAgent, byte[] data) throws IOException {
        return send(peerAgent, data, PRIORITY_LOW);
    }

    /** As send(peer, data); a message of high priority goes ahead of the messages still queued. */
    public int send(SAPeerAgent peerAgent, byte[] data, int priority) throws IOException {
        if (peerAgent == null || data == null) {
            throw new IllegalArgumentException("Invalid peer agent or data");
        }
        if (priority < PRIORITY_LOW || priority > PRIORITY_HIGH) {
            throw new IllegalArgumentException("Invalid priority " + priority);
        }
        if (mAgent.isReleased()) {
            throw new IOException("Agent released");
        }
        if (data.length > peerAgent.getMaxAllowedMessageSize()) {
            throw new IOException("Message larger than " + peerAgent.getMaxAllowedMessageSize() + " bytes");
        }
        final int id = sNextId.getAndIncrement();
        Runnable delivery = () -> {
            if (SAStandInWatch.receiveMessage(this, peerAgent, data)) {
                onSent(peerAgent, id);
            } else {
                onError(peerAgent, id, SAStandInWatch.ERROR_PEER_AGENT_UNREACHABLE);
            }
        };
        if (priority == PRIORITY_HIGH) {
            SAStandInWatch.postAtFront(delivery);
        } else {
            SAStandInWatch.post(delivery);
        }
        return id;
    }

    protected abstract void onSent(SAPeerAgent peerAgent, int id);

    protected abstract void onError(SAPeerAgent peerAgent, int id, int errorCode);

    protected abstract void onReceive(SAPeerAgent peerAgent, byte[] data);
}
