/*
 * Answers two kinds of question through separate parts: the static helpers ask the phone's context
 * content provider whether a snapshot is available and whether any snapshot row reports a foreign
 * country, while an instance acts as an accessory agent that finds a peer and sends raw byte
 * packets to it. The discovery callbacks store the chosen peer in peerAgent, the unavailability
 * callback clears it, and sendData reads it. findPeers therefore has to have produced a selected
 * peer before a send does anything but log. Outcomes of sends arrive later through the saMessage
 * callbacks, which only log them.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.Context;
import android.database.Cursor;

import app.log3.Logger;
import app.account3.DebugFlags;

import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;

import java.io.IOException;

public class RunestoneAgent extends SAAgentV2 {
    private static final String TAG = "b";

    /**
     * Peer picked by DebugFlags.selectPeerAgent from discovery results; null until a peer is
     * found, and null again after the peer becomes unavailable.
     */
    private SAPeerAgent peerAgent;
    private SAMessage saMessage;

    protected RunestoneAgent() {
        super(null, null);
        // Message channel used by sendData; its callbacks only write message sizes and peer ids to
        // the log and never touch peerAgent.
        this.saMessage = new SAMessage(this) {
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                Logger.logInfo(TAG, "SAMessage - onReceive : " + message.length);
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                Logger.logInfo(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int error) {
                Logger.logError(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
    }

    /**
     * Whether the phone has the context provider that the snapshots come from.
     */
    public static boolean isSupported(Context context) {
        // True exactly when the package manager resolves a provider for the snapshot URI's
        // authority; the flags argument 0 asks for no extra component information.
        return context.getPackageManager().resolveContentProvider(
                TpoContextContract.TpoContextEvent.snapshotUri.getAuthority(), 0) != null;
    }

    /**
     * Scans the snapshot rows in cursor order and stops at the first whose tpo_context column
     * equals FOREIGN_COUNTRY. A null cursor, zero rows or no match all give false. For example,
     * rows HOME then FOREIGN_COUNTRY return true after two rows without reading any later ones.
     */
    public static boolean isForeignCountry(Context context) {
        Cursor cursor;
        boolean countryFlag = false;
        Logger.logInfo(TAG, "queryRuneStoneProvider: ");
        cursor = context.getContentResolver().query(TpoContextContract.TpoContextEvent.snapshotUri, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int columnIndex;
                        String tpoContext;
                        long time;
                        do {
                            columnIndex = cursor.getColumnIndex("tpo_context");
                            tpoContext = cursor.getString(columnIndex);
                            columnIndex = cursor.getColumnIndex("time");
                            time = cursor.getInt(columnIndex);
                            Logger.logInfo(TAG, "queryRuneStoneProvider: " + tpoContext + " " + time);
                            // The constant-first equals keeps a null tpo_context from throwing;
                            // such a row simply does not match.
                            if ("FOREIGN_COUNTRY".equals(tpoContext)) {
                                countryFlag = true;
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
            // Closing here on the normal path and in the catch below releases the cursor whether
            // the scan returns or throws.
            if (cursor != null) {
                cursor.close();
            }
            return countryFlag;
        } catch (Throwable t) {
            cursor.close();
            throw t;
        }
    }

    private void onPeerConnected() {
        Logger.logInfo(TAG, "onPeerConnected: ");
    }

    private void onPeerUnavailable() {
        Logger.logInfo(TAG, "onPeerUnavailable()");
        this.peerAgent = null;
    }

    public void sendData(byte[] msg) {
        // Sends only when the message channel exists, a peer is selected and that peer reports
        // feature 0 enabled; otherwise control falls to the logging below.
        if (!(this.saMessage == null || this.peerAgent == null || !this.peerAgent.isFeatureEnabled(0))) {
            Logger.logInfo(TAG, "sending packet : " + msg.length);
            try {
                this.saMessage.send(this.peerAgent, msg);
                return;
            } catch (IOException e) {
                Logger.logInfo(TAG, "I/O Error occured while send : " + e.getMessage());
                return;
            }
        }
        // Logs only the first failed condition, checked in the same order as the guard above.
        String logError;
        if (this.saMessage == null) {
            logError = TAG;
            Logger.logError(logError, "sendRunestoneData: mSAMessage is null!");
        } else if (this.peerAgent == null) {
            logError = TAG;
            Logger.logError(logError, "sendRunestoneData: mPeerAgent is null!");
        } else if (!this.peerAgent.isFeatureEnabled(0)) {
            logError = TAG;
            Logger.logError(logError, "sendRunestoneData: device accessory feature not supported on the peer agent's end!!");
        }
    }

    /**
     * Starts asynchronous discovery; the result arrives in onFindPeerAgentsResponse, which sets
     * peerAgent.
     */
    public void findPeers() {
        Logger.logInfo(TAG, "findPeers() - is mPeerAgent null: " + (this.peerAgent == null));
        findPeerAgents();
    }

    /**
     * On PEER_AGENT_FOUND, selects a peer; if the selection returns null, discovery starts again,
     * and this repeats for as long as selection keeps returning null. The two failure codes are
     * logged by name, and any other result returns without logging.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        String tag = TAG;
        Logger.logInfo(tag, "onFindPeerAgentResponse: Enter, result : " + result);
        String resultName;
        switch (result) {
            case SAAgentV2.PEER_AGENT_FOUND:
                this.peerAgent = DebugFlags.selectPeerAgent(peerAgents);
                if (this.peerAgent != null) {
                    Logger.logInfo(tag, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                    return;
                }
                Logger.logInfo(tag, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
                return;
            case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                resultName = "FINDPEER_SERVICE_NOT_FOUND";
                break;
            case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                resultName = "FINDPEER_DEVICE_NOT_CONNECTED";
                break;
            default:
                return;
        }
        Logger.logInfo(tag, resultName);
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        String tag = TAG;
        Logger.logInfo(tag, "onPeerAgentsUpdated()");
        // The superclass handler runs first, then peerAgent is updated from the result code.
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            Logger.logInfo(tag, "Peer agent available. id: " + peerAgents[0].getPeerId());
            this.peerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (this.peerAgent != null) {
                Logger.logInfo(tag, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                Logger.logInfo(tag, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            Logger.logInfo(tag, "Peer agent unavailable.");
            // Clearing the peer makes later sendData calls stop at the null-peer check until
            // discovery or an availability update selects a peer again.
            this.peerAgent = null;
            onPeerUnavailable();
        }
        Logger.logInfo(tag, "onPeerAgentsUpdated");
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        Logger.logInfo(TAG, "releaseAgent: ");
    }
}
