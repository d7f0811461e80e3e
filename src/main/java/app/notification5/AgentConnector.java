/*
 * Supplies two SAAgentV2 request callbacks, and each casts the agent that the accessory framework
 * returns to SapConnectionManager. findPeersListener then starts a peer search. connectListener
 * hands the agent the peer agent, socket, channel id and device name held in this object's fields,
 * read at the moment the callback runs, so they must be set beforehand for the login response to
 * carry them. establish only logs.
 */
package app.notification5;

import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import app.account3.SafeLog;

public class AgentConnector {

    private final static String logTag = "h";
    private SASocket providerService;
    private int channelId;
    private SAPeerAgent peerAgent;
    private String deviceName;


    public AgentConnector() {

    }


    public void establish() {
        SafeLog.logDebug(logTag, "establish");
    }


    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback findPeersListener = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {

            try {
                // A failed cast, like any exception from findPeers, is caught and only printed, so
                // the peer search quietly does not start.
                SapConnectionManager mHMProviderService = (SapConnectionManager) agent;
                SafeLog.logDebug(logTag, "onAgentAvailable, mHMProviderService[" + mHMProviderService + "]");
                mHMProviderService.findPeers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The error code and message are not logged, and nothing is retried.
        @Override
        public void onError(int errorCode, String message) {
            SafeLog.logDebug(logTag, "onError");
        }
    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback connectListener = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {

            try {
                SapConnectionManager mHMProviderService = (SapConnectionManager) agent;
                SafeLog.logDebug(logTag, "onAgentAvailable, mHMProviderService[" + mHMProviderService + "]");
                mHMProviderService.onServiceConnectionResponseForLogin(peerAgent, providerService, channelId, deviceName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            SafeLog.logDebug(logTag, "onError");
        }
    };
}
