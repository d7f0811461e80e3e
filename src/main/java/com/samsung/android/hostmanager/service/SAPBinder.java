/*
 * Bridges a login-state event to the accessory provider service. handleLoginStateForSCS stores the
 * peer agent, socket, connection result and device id in fields, then requests the
 * HMSAPProviderService agent asynchronously, and mLoginCallback hands those stored values to
 * onServiceConnectionResponseForLogin once the agent is available. Because the callback reads the
 * fields only when it fires, a second call that arrives first overwrites the values the earlier
 * request will deliver.
 */
package com.samsung.android.hostmanager.service;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

public class SAPBinder {
    private static final String TAG = SAPBinder.class.getSimpleName();
    private SAPeerAgent mPeerAgent;
    private SASocket mUSocket;
    private int mIConnResult;
    private String mDeviceID;

    public SAPBinder() {

    }

    public void establish() {
        Log.d(TAG, "establish");
    }

    public void handleLoginStateForSCS(SAPeerAgent peerAgent, SASocket uSocket, int connResult, String deviceID) {
        mPeerAgent = peerAgent;
        mUSocket = uSocket;
        mIConnResult = connResult;
        mDeviceID = deviceID;

        SAAgentV2.requestAgent(DataSyncManager.getContext(), HMSAPProviderService.class.getName(), mLoginCallback);
    }

    /**
     * When the provider agent becomes available, this callback asks it to search for peers. Errors
     * are only logged.
     */
    SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            try {
                HMSAPProviderService tempProviderService = (HMSAPProviderService) agent;
                Log.d(TAG, "onAgentAvailable, mHMProviderService[" + tempProviderService + "]");
                tempProviderService.findPeers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError");
        }
    };

    SAAgentV2.RequestAgentCallback mLoginCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            try {
                // The cast assumes the agent returned for the HMSAPProviderService class name is
                // that type; a mismatch is caught and printed.
                HMSAPProviderService tempProviderService = (HMSAPProviderService) agent;
                Log.d(TAG, "onAgentAvailable, mHMProviderService[" + tempProviderService + "]");
                tempProviderService.onServiceConnectionResponseForLogin(mPeerAgent, mUSocket,
                        mIConnResult, mDeviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError");
        }
    };
}
