/*
 * Accessory-SDK agent that finds a peer on the band and, once one is chosen, asks it for logs.
 * Peer search results and peer updates both pass through DebugFlags.selectPeerAgent into the
 * peerAgent field. A chosen peer triggers a log request sixty seconds later, and a failed or
 * impossible send starts a new search. peerAgent is cleared when the peer becomes unavailable or
 * onError reports code 0x800.
 */
package band.logging;

import android.os.Handler;

import app.account3.DebugFlags;
import app.logging2.BandLogger;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import messaging.MessageData;
import packetlog.PacketDump;

import java.io.IOException;

public class BandLoggingSapService extends SAAgentV2 {

    private static final String TAG = "BandSALoggingSAPService";
    private SAPeerAgent peerAgent;
    private SAMessage messenger;

    protected BandLoggingSapService() {
        super(null,null);
    }
    private void onPeerConnected() {
        BandLogger.logEnter(TAG, "onPeerConnected");
        // new Handler() binds to the calling thread's Looper, so the delayed request runs on that
        // thread; 60000 ms is one minute.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                sendLogRequestToBand2();
            }
        }, 60000);

    }

    private void onPeerUnavailable() {
        BandLogger.logInfo(TAG, "onPeerUnavailable()");
    }

    /**
     * Builds a request with type, format and message id all 0 and dumps the packet before sending.
     * A successful send returns at once. An IOException or a missing peer falls through to
     * findPeerAgents, while a null messenger only logs and starts no search.
     */
    public void sendLogRequestToBand2() {
        BandLogger.logEnter(TAG, "sendLogRequestToBand");

        MessageData.MessageBuilder auxBuilder = new MessageData.MessageBuilder();
        auxBuilder.setType((byte) 0);
        auxBuilder.setFormat((byte) 0);
        auxBuilder.setMessageId((byte) 0);
        MessageData requestData = auxBuilder.build2();
        byte[] packet = requestData.getPacket();
        PacketDump.dump("BandSALoggingSAPService", packet);

        if (messenger != null) {
            if (peerAgent != null) {
                try {
                    messenger.send(peerAgent, packet);
                    return;
                } catch (IOException e) {
                    BandLogger.logError(TAG, "sendLogRequestToBand() - error while sending log request: ", e);
                }
            } else {
                BandLogger.logErrorWithLocation(TAG, "sendLogRequestToBand() - mPeerAgent == null");
            }
            findPeerAgents();
        } else {
            BandLogger.logErrorWithLocation(TAG, "sendLogRequestToBand() - mSAMessage == null");
        }
    }

    /**
     * Starts a search only when no peer is held, so repeated calls while a peer is held do nothing
     * beyond the log line.
     */
    public void findPeers() {
        BandLogger.logInfo(TAG, "findPeers() - is mPeerAgent null: " + (peerAgent == null));
        if (peerAgent == null) {
            findPeerAgents();
        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        BandLogger.logErrorWithLocation(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode);
        super.onError(peerAgent, errorMessage, errorCode);
        // Only code 0x800 drops the peer; other errors keep it for the next send.
        if (errorCode == 0x800) {
            this.peerAgent = null;
        }
    }


    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        String TAG_LOCAL = "onFindPeerAgentResponse: Enter, result : ";
        BandLogger.logInfo(TAG, TAG_LOCAL + result);
        switch (result) {

            case 0:
                // A null choice from a successful result triggers another search at once.
                this.peerAgent = DebugFlags.selectPeerAgent(peerAgents);
                if (peerAgent != null) {
                    BandLogger.logInfo(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    BandLogger.logInfo(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                return;

            case 1793:
                TAG_LOCAL = "FINDPEER_DEVICE_NOT_CONNECTED";
                break;

            case 1794:
                TAG_LOCAL = "FINDPEER_SERVICE_NOT_FOUND";
                break;

            // Results other than 0, 1793 and 1794 return without any further log.
            default:
                return;
        }
        BandLogger.logInfo(TAG, TAG_LOCAL);
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        BandLogger.logEnter(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == 1) {
            // The id log reads peerAgents[0] before selection, so this path expects a non-empty
            // array.
            BandLogger.logInfo(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            peerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (peerAgent != null) {
                BandLogger.logInfo(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                BandLogger.logInfo(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }

        } else if (result == 2) {
            BandLogger.logInfo(TAG, "Peer agent unavailable.");
            peerAgent = null;
            onPeerUnavailable();
        }
        BandLogger.logExit(TAG, "onPeerAgentsUpdated");
    }

    @Override
    public void releaseAgent() {
        // The base release runs before the entry log is written.
        super.releaseAgent();
        BandLogger.logEnter(TAG, "releaseAgent");
    }
}
