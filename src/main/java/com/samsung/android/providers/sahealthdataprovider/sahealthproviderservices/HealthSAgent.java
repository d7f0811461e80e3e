/*
 * Links the health provider to a paired peer over accessory messaging. The constructor initializes
 * the accessory library, registers for connection-status broadcasts, notifies HealthDataManager,
 * builds a DataSendHandler queue and a message channel, then starts a peer search. Byte arrays
 * from send() go into the queue, whose listener passes the head item to sendToPeer. The channel's
 * onSent and onError callbacks report back to the queue, which then removes or resends that item,
 * while incoming messages go to the registered callback tagged with HEALTH_AGENT_ID. mPeerAgent is
 * set by peer responses and incoming messages and cleared on disconnect, errors or release.
 */
package com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;

import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import app.resources3.DataSyncManager;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;

public class HealthSAgent extends SAAgentV2 implements SAAgentInterface {
    /**
     * Identifier passed with every received message to the callback.
     */
    public static final int HEALTH_AGENT_ID = 10;
    private static final String TAG = HealthSAgent.class.getSimpleName();
    private final Context mContext;
    private DataSendHandler mDataSendHandler;
    private SAMessage mSAMessage;
    private SAPeerAgent mPeerAgent;
    private SAMessageCallBack mSAMessageCallBack;
    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                WLOG.i(TAG, "mConnectionStatusBroadcastReceiver : " + intent.getAction());
                if ("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(intent.getAction())) {
                    // A missing extra reads as 0 and is handled as a disconnect.
                    int status = intent.getIntExtra("sap_status_key", 0);
                    WLOG.d(TAG, " mConnectionStatusBroadcastReceiver state : " + status);

                    switch (status) {
                        case 1: // connected
                            findPeers();
                            break;

                        case 0: // disconnected
                            if (mDataSendHandler != null) {
                                // A disconnect drops all queued and pending items rather than
                                // keeping them for the next peer.
                                mDataSendHandler.clear();
                            }
                            mPeerAgent = null;
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    };

    public HealthSAgent(Context context) {
        super(TAG, context);
        WLOG.d(TAG, "HealthSAgent constructor");
        mContext = context;
        // Initialization errors are only printed; construction goes on regardless.
        SA mAccessory = new SA();
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        WearableConnectionManager.registerForSAPStatus(DataSyncManager.getContext(), mConnectionStatusBroadcastReceiver);

        // The queue is built before the channel and the peer search, so a peer-found response
        // arriving afterwards can report to it.
        HealthDataManager.getInstance(mContext).onHealthSAgentCreated();
        initDataSendHandler();
        createSAMessage();
        findPeerAgents();
    }

    // Message channel to the peer agent
    private void createSAMessage() {
        mSAMessage = new SAMessage(HealthSAgent.this) {
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                // Empty messages are ignored and leave the peer unchanged; the sender of a
                // non-empty one becomes the peer for later sends.
                if (message != null && message.length != 0) {
                    if (mSAMessageCallBack != null) {
                        mSAMessageCallBack.onReceive(HEALTH_AGENT_ID, message);
                    } else {
                        WLOG.e(TAG, "mSAMessageCallBack null ");
                    }
                    mPeerAgent = peerAgent;
                } else {
                    WLOG.e(TAG, "bytes length is null or empty");
                }
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int messageID, int errorCode) {
                WLOG.dw(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
                // For this code the peer is dropped and searched for again with no send result, so
                // the head item stays in SENDING until the peer-found response reports a failure
                // and it is resent.
                if (errorCode == 2048) {
                    mPeerAgent = null;
                    findPeerAgents();
                } else {
                    // Any other error reports a failure, which resends the head item, and passes
                    // the error code to the data collector.
                    if (mDataSendHandler != null) {
                        mDataSendHandler.informSendResult(false);
                    }
                    if (HealthDataManager.getInstance(mContext) != null
                            && HealthDataManager.getInstance(mContext).getDataCollector() != null) {
                        HealthDataManager.getInstance(mContext).getDataCollector().onError(errorCode);
                    }
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                // A success removes the head item from the queue and moves on to the next one.
                if (mDataSendHandler != null) {
                    mDataSendHandler.informSendResult(true);
                }
                if (HealthDataManager.getInstance(mContext) != null
                        && HealthDataManager.getInstance(mContext).getDataCollector() != null) {
                    HealthDataManager.getInstance(mContext).getDataCollector().onSent();
                }
            }
        };
    }

    private void initDataSendHandler() {
        WLOG.d(TAG, "initDataSendHandler");
        // The old queue's pending messages and items are dropped before it is replaced.
        if (mDataSendHandler != null) {
            mDataSendHandler.clear();
            mDataSendHandler = null;
        }
        mDataSendHandler = new DataSendHandler();
        // The listener bridges the queue to the channel; the cast in onRequestSendData relies on
        // send() enqueuing only byte arrays.
        mDataSendHandler.setListener(new DataSendHandler.DataSendHandlerListener() {
            @Override
            public void onAdded() {
                WLOG.i(TAG, "onAdded : " + mDataSendHandler.getState());
            }

            @Override
            public void onRemoved() {
                WLOG.i(TAG, "onRemoved : " + mDataSendHandler.getState());
            }

            @Override
            public void onRequestSendData(Object e) {
                WLOG.i(TAG, "onRequestSendData : " + mDataSendHandler.getState());
                sendToPeer((byte[]) e);
            }
        });
    }

    private void sendToPeer(final byte[] data) {
        WLOG.d(TAG, "sendToPeer()");
        if (mSAMessage == null) {
            WLOG.e(TAG, "mSAMessage is null");
            createSAMessage();
        }

        // Kept in a local so the thread uses this channel even if mSAMessage is set to null before
        // it runs.
        final SAMessage saMessage = mSAMessage;
        // The send runs on its own thread, off the queue handler's thread; its outcome comes back
        // later through onSent or onError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WLOG.dw(TAG, "sendToPeer() - run()");
                try {
                    // mPeerAgent is read when the thread runs, not when sendToPeer was called.
                    saMessage.send(mPeerAgent, data);
                } catch (IOException ioe) {
                    // An invalid peer reports no send result, so the head item stays unsent in
                    // SENDING until a peer-found response restarts it. Other I/O errors report a
                    // failure, which resends the head item.
                    if ("Peer Agent is invalid".equalsIgnoreCase(ioe.getLocalizedMessage())) {
                        // Find peers, if the current peer is not available.
                        findPeerAgents();
                    } else if (mDataSendHandler != null) {
                        mDataSendHandler.informSendResult(false);
                    }
                    WLOG.dw(TAG, ioe.getMessage());
                } catch (Exception e) {
                    // Logs the payload as hex.
                    FunctionUtil.printByteArrayToHexString(TAG, data);
                    e.printStackTrace();
                    WLOG.dw(TAG, e.getMessage());
                    // The peer-found response reports a failure, which resends the head item.
                    findPeerAgents();
                }
            }
        }).start();
    }

    public void findPeers() {
        WLOG.d(TAG, "findPeers()");
        // Recreates the channel if it was cleared, for example after a peer-unavailable update,
        // before searching.
        if (mSAMessage == null) {
            createSAMessage();
        }

        findPeerAgents();
    }

    public SAPeerAgent getPearAgent() {
        return mPeerAgent;
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        super.onFindPeerAgentsResponse(peerAgents, result);

        WLOG.d(TAG, "onFindPeerAgentsResponse : " + result);
        switch (result) {
            case 0: // peer agent found
                // Takes the first agent found and reports a failure to the queue, which posts
                // SEND. A head item waiting in SENDING, such as one left after an invalid-peer
                // exception, is then sent again; with an empty buffer the SEND does nothing.
                if (peerAgents == null) {
                    WLOG.e(TAG, "PEER_AGENT_FOUND : RemoteAgent is null. return ");
                    return;
                }

                mPeerAgent = peerAgents[0];
                WLOG.d(TAG, "Connected PEER_AGENT_FOUND : peer = "
                        + mPeerAgent.getPeerId());
                if (mDataSendHandler != null) {
                    WLOG.d(TAG,
                            "Connected PEER_AGENT_FOUND : mDataSendHandler.getState() = "
                                    + mDataSendHandler.getState());
                    mDataSendHandler.informSendResult(false);
                }
                break;
            // These result codes clear the peer without starting a new search.
            case 1793:
            case 1794:
                mPeerAgent = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        super.onPeerAgentsUpdated(peerAgents, result);

        WLOG.d(TAG, "onPeerAgentsUpdated : " + result);
        switch (result) {
            case 1: // peer agent available
                // An available agent is adopted only when no peer is set; an existing peer is
                // kept.
                if (mPeerAgent == null) {
                    mPeerAgent = peerAgents[0];
                } else {
                    WLOG.e(TAG,
                            "There is already a peer connected and available with id: "
                                    + mPeerAgent.getPeerId());
                }
                break;
            case 2: // peer agent unavailable
                // Clearing the channel as well means the next send, sendToPeer or findPeers builds
                // a new one.
                mPeerAgent = null;
                mSAMessage = null;
                break;
        }
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        WLOG.d(TAG, "Release Agent ");

        // The queue is cleared and dropped, so a later send() builds a fresh one.
        if (mDataSendHandler != null) {
            mDataSendHandler.clear();
            mDataSendHandler = null;
        }
        mSAMessage = null;
        mPeerAgent = null;

        HealthDataManager.getInstance(mContext).onHealthSAgentReleased();
    }

    @Override
    public void send(byte[] message) {
        // Null or empty payloads are logged and dropped. Otherwise the channel and queue are
        // created if needed, and a peer search starts if no peer is set. The item is queued
        // whether or not a peer has been found yet.
        if (message != null && message.length != 0) {
            if (mSAMessage == null) {
                WLOG.e(TAG, "mSAMessage is null");
                createSAMessage();
            }

            if (mPeerAgent == null) {
                WLOG.e(TAG, "mPeerAgent is null");
                findPeerAgents();
            }

            if (mDataSendHandler == null) {
                initDataSendHandler();
            }

            mDataSendHandler.add(message);
        } else {
            WLOG.e(TAG, "data send is null or empty");
        }
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack callback) {
        // Replaces any earlier callback; until one is set, received messages are only logged.
        mSAMessageCallBack = callback;
    }
}
