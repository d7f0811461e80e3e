/*
 * Runs as an accessory-SDK agent that tracks a single peer and sends byte payloads to it as
 * messages. The constructor initializes the SDK, creates the message object and starts a peer
 * search; the SDK then reports back through onFindPeerAgentsResponse and onPeerAgentsUpdated,
 * which set or clear mPeerAgent. sendRunestoneData reads both mSAMessage and mPeerAgent, so
 * payloads sent before a peer is chosen are dropped with only a log line. Incoming messages are
 * only logged. A separate static helper scans a content-provider snapshot for a FOREIGN_COUNTRY
 * context and shares no state with the agent.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.account3.DebugFlags;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class RunestoneSAPService extends SAAgentV2 {
    private static final String TAG = "RunestoneSAPService";
    private Context mContext;
    /**
     * Null until a search or update selects a peer, and reset to null when the peer becomes
     * unavailable; sends are refused while it is null.
     */
    private SAPeerAgent mPeerAgent = null;
    /**
     * Set once in the constructor by createSAMessage and bound to this agent.
     */
    private SAMessage mSAMessage;

    public RunestoneSAPService(Context context) {
        super(TAG, context);
        SA mAccessory = new SA();
        this.mContext = context;
        // A failed initialize does not abort construction: SsdkUnsupportedException gets a typed
        // log through processUnsupportedException, any other exception is logged, and the
        // constructor still creates the message and searches for peers.
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e) {
            String tag = TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("RunestoneSAPService: ");
            stringBuilder.append(e.getMessage());
            Log.d(tag, stringBuilder.toString());
        }
        // Creating the message object before starting the search means mSAMessage is already set
        // when the search callbacks arrive.
        createSAMessage();
        findPeerAgents();
    }

    /**
     * Only delegates and logs; mPeerAgent and mSAMessage keep their values after release.
     */
    public void releaseAgent() {
        super.releaseAgent();
        RSLog.d(TAG, "releaseAgent: ");
    }

    /**
     * Static and independent of agent state: queries snapshotUri with no projection, selection or
     * sort order and returns true if any row's tpo_context is FOREIGN_COUNTRY, not only the first
     * row. A null cursor, an empty cursor or no match gives false; e.g. rows HOME then
     * FOREIGN_COUNTRY log both and return true on the second.
     */
    public static boolean isForeignSnapShotLatest(Context context) {
        RSLog.d(TAG, "queryRuneStoneProvider: ");
        Cursor cursor = context.getContentResolver().query(TpoContextContract.TpoContextEvent.snapshotUri, null, null, null, null);
        boolean ret = false;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String tpoContext = cursor.getString(cursor.getColumnIndex("tpo_context"));
                        // The time value is only logged and has no effect on the result.
                        long triggerTime = (long) cursor.getInt(cursor.getColumnIndex("time"));
                        String tag = TAG;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("queryRuneStoneProvider: ");
                        stringBuilder.append(tpoContext);
                        stringBuilder.append(" ");
                        stringBuilder.append(triggerTime);
                        RSLog.d(tag, stringBuilder.toString());
                        // Calling equals on the constant means a null tpo_context compares false
                        // instead of throwing.
                        if ("FOREIGN_COUNTRY".equals(tpoContext)) {
                            ret = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * Searches whether or not a peer is already held, so a current peer may be replaced once the
     * response arrives.
     */
    public void findPeers() {
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("findPeers() - is mPeerAgent null: ");
        stringBuilder.append(this.mPeerAgent == null);
        RSLog.d(tag, stringBuilder.toString());
        findPeerAgents();
    }

    /**
     * On PEER_AGENT_FOUND the peer comes from DebugFlags.selectPeerAgent; a null pick starts
     * another search, so repeated null picks keep searching. Every other result code leaves
     * mPeerAgent unchanged.
     */
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onFindPeerAgentResponse: Enter, result : ");
        stringBuilder.append(result);
        RSLog.d(tag, stringBuilder.toString());
        if (result == SAAgentV2.PEER_AGENT_FOUND) {
            this.mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (this.mPeerAgent != null) {
                RSLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                onPeerConnected();
            } else {
                RSLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }
        } else if (result != SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED) {
            if (result == SAAgentV2.FINDPEER_SERVICE_NOT_FOUND) {
                RSLog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
            }
        } else {
            RSLog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        }
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        RSLog.d(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        String tag;
        StringBuilder stringBuilder;
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            tag = TAG;
            stringBuilder = new StringBuilder();
            stringBuilder.append("Peer agent available. id: ");
            // Reads peerAgents[0] for the log before selection, so the array must hold at least
            // one element, and the logged id need not be the peer finally chosen.
            stringBuilder.append(peerAgents[0].getPeerId());
            RSLog.d(tag, stringBuilder.toString());
            this.mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (this.mPeerAgent != null) {
                RSLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                RSLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            RSLog.d(TAG, "Peer agent unavailable.");
            this.mPeerAgent = null;
            onPeerUnavailable();
        }
        RSLog.d(TAG, "onPeerAgentsUpdated");
    }

    /**
     * Anonymous SAMessage subclass whose callbacks only log: onReceive logs the payload length
     * without reading the payload, and onSent and onError log the peer id but not the message id
     * or error code.
     */
    private void createSAMessage() {
        this.mSAMessage = new SAMessage(this) {
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                String tag = RunestoneSAPService.TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("SAMessage - onReceive : ");
                stringBuilder.append(message.length);
                RSLog.d(tag, stringBuilder.toString());
            }

            protected void onSent(SAPeerAgent peerAgent, int id) {
                String tag = RunestoneSAPService.TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Message successfully sent to agent: ");
                stringBuilder.append(peerAgent.getPeerId());
                RSLog.e(tag, stringBuilder.toString());
            }

            protected void onError(SAPeerAgent peerAgent, int id, int error) {
                String tag = RunestoneSAPService.TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error while sending message to agent: ");
                stringBuilder.append(peerAgent.getPeerId());
                RSLog.e(tag, stringBuilder.toString());
            }
        };
    }

    /**
     * Only logs, so a successful selection triggers no further work.
     */
    private void onPeerConnected() {
        RSLog.d(TAG, "onPeerConnected: ");
    }

    private void onPeerUnavailable() {
        RSLog.d(TAG, "onPeerUnavailable()");
        this.mPeerAgent = null;
    }

    /**
     * A send needs a non-null mSAMessage, a non-null mPeerAgent and isFeatureEnabled(0) true on
     * that peer; payloadBytes must be non-null because its length is logged. An IOException from
     * send is logged and swallowed, so the caller gets no failure signal.
     */
    public void sendRunestoneData(byte[] payloadBytes) {
        SAMessage message = this.mSAMessage;
        if (message != null) {
            SAPeerAgent peerAgent = this.mPeerAgent;
            if (peerAgent != null && peerAgent.isFeatureEnabled(0)) {
                String tag = TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("sending packet : ");
                stringBuilder.append(payloadBytes.length);
                RSLog.d(tag, stringBuilder.toString());
                try {
                    this.mSAMessage.send(this.mPeerAgent, payloadBytes);
                } catch (IOException e) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("I/O Error occured while send : ");
                    stringBuilder2.append(e.getMessage());
                    RSLog.d(TAG, stringBuilder2.toString());
                }
                return;
            }
        }
        // Reached only when a precondition failed; checks them in the same order to pick the log:
        // null message, then null peer, then feature check. The last else, where all hold, returns
        // without logging.
        String tag;
        if (this.mSAMessage == null) {
            tag = TAG;
        } else {
            SAPeerAgent peerAgent = this.mPeerAgent;
            if (peerAgent == null) {
                tag = TAG;
                RSLog.e(tag, "sendRunestoneData: mPeerAgent is null!");
                return;
            } else if (!peerAgent.isFeatureEnabled(0)) {
                tag = TAG;
                RSLog.e(tag, "sendRunestoneData: device accessory feature not supported on the peer agent's end!!");
                return;
            } else {
                return;
            }
        }
        RSLog.e(tag, "sendRunestoneData: mSAMessage is null!");
    }

    /**
     * Vendor and device not supported share one error message; library not installed, update
     * required and update recommended each get their own, and any other type gets only the debug
     * line.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("processUnsupportedException : ");
        stringBuilder.append(e.getMessage());
        RSLog.d(tag, stringBuilder.toString());
        int type = e.getType();
        if (type == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || SsdkUnsupportedException.DEVICE_NOT_SUPPORTED == type) {
            RSLog.e(TAG, "This device does not support SAccessory.");
        } else if (SsdkUnsupportedException.LIBRARY_NOT_INSTALLED == type) {
            RSLog.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED == type) {
            RSLog.e(TAG, "You need to update SAccessory package to use this application");
        } else if (SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED == type) {
            RSLog.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }
}
