/*
 * Connects the app to a remote peer agent through the accessory SDK and relays byte messages both
 * ways over one SAMessage channel. The constructor initializes the SDK, builds that channel and
 * logs version info. findPeers starts a search whose result arrives in onFindPeerAgentsResponse or
 * onPeerAgentsUpdated; these store the chosen peer in mPeerAgent and notify the registered
 * SAMessageCallBack. send does nothing until a peer has been picked, and incoming bytes and peer
 * events reach the listener only if setSAMessageCallBack was called first; otherwise they are only
 * logged.
 */
package com.samsung.android.providers.watchfaces;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.account3.DebugFlags;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class WatchFaceSAPServiceAgent extends SAAgentV2 implements SAAgentInterface {

    private static final String TAG = WatchFaceSAPServiceAgent.class.getSimpleName();

    /**
     * Peer picked by the last find or update callback; null before that and after the peer becomes
     * unavailable, and while null, send does nothing.
     */
    private SAPeerAgent mPeerAgent = null;
    private Context mContext;

    /**
     * Listener for peer events and received bytes; may be null, in which case those events are
     * only logged.
     */
    private SAMessageCallBack saMessageCallBack;

    private SAMessage mSAMessage;

    /**
     * SDK init failures are caught and logged instead of thrown, so the agent is still built and
     * createSAMessage still runs when the accessory framework is missing.
     */
    public WatchFaceSAPServiceAgent(Context context) {
        super(TAG, context);
        SA mAccessory = new SA();
        mContext = context;

        try {
            mAccessory.initialize(context);

        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //create SAMessage
        createSAMessage();
        init();
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();

        Log.d(TAG, "on service Destroy IN");

        resetConfigInfo();
        Log.d(TAG, "on service Destroy OUT");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        // Results other than the three listed cases are ignored, and only PEER_AGENT_FOUND changes
        // mPeerAgent.
        switch( result ) {
            case SAAgentV2.PEER_AGENT_FOUND:
                // selectPeerAgent can return null; a null pick starts a new search instead of
                // leaving the agent with no peer.
                mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
                if(mPeerAgent != null){
                    Log.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                }else{
                    Log.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;
            case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                Log.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                Log.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;

        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        // An available update picks a peer the same way a find response does; an unavailable one
        // clears the peer before telling the listener.
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            Log.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if(mPeerAgent != null){
                Log.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            }else{
                Log.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }

        }else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            Log.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        Log.d(TAG, "onPeerAgentsUpdated");
    }

    private void createSAMessage() {
        // The anonymous subclass is bound to this agent; onReceive passes the raw bytes unchanged
        // to the listener, using the same id that onPeerConnected and onPeerUnavailable report.
        mSAMessage = new SAMessage(this) {

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                Log.d(TAG, "SAMessage - onReceive : " + message.length);
                if (saMessageCallBack != null)
                    saMessageCallBack.onReceive(6, message);
                else {
                    Log.d(TAG, "CallBack is not set");
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                Log.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errCode) {
                Log.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
    }

    private void init() {
        Log.d(TAG, "[INFO] APK version : " + getVersion());
        Log.d(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
    }

    private void onPeerConnected() {
        Log.d(TAG, "onPeerConnected()");
        if (saMessageCallBack != null) {
            // Connected and ready are reported back to back with the same id, so the listener can
            // treat the peer as usable as soon as it is selected.
            saMessageCallBack.onPeerConnected(6);
            saMessageCallBack.onPeerReady(6);
        } else {
            Log.d(TAG, "saMessageCallBack == null");
        }
    }

    private void onPeerUnavailable() {
        Log.d(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
        if (saMessageCallBack != null) {
            saMessageCallBack.onPeerDisconnected(6);
        } else {
            Log.d(TAG, "saMessageCallBack == null");
        }
    }


    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();

        // Only maps the SDK error type to a log message; any other type gets just the stack trace,
        // and construction continues either way.
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG,
                    "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG,
                    "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    private void resetConfigInfo() {
        Log.d(TAG, "resetConfigInfo");
    }


    private String getVersion() {
        String appVersion = "unknown";
        try {
            PackageInfo verName = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            // For example, versionName "2.1" with versionCode 5 gives "2.1[5]"; if the lookup
            // fails, "unknown" is kept.
            appVersion = verName.versionName + "[" + verName.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.toString());
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }

        return appVersion;
    }


    private static void printByteArray(byte[] packet) {
        Log.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        Log.d(TAG, "packetLen: " + packet.length);
        StringBuffer sb = new StringBuffer("");
        // Puts a newline after every tenth value, so 25 bytes print as rows of 10, 10 and 5.
        for (int i = 0; i < packet.length; i++) {
            sb.append(packet[i] + " ");
            if ((i + 1) % 10 == 0) {
                sb.append("\n");
            }
        }
        Log.d(TAG, "\n" + sb.toString());
        Log.d(TAG, "********************************************************************************************");
    }

    /* send functions */

    public void findPeers() {
        findPeerAgents();
    }

    @Override
    public void send(byte[] packet) {
        // Skips quietly when there is no channel or peer, or when the peer reports feature 0
        // disabled; an IOException is logged and not rethrown, so callers get no failure signal.
        if (mSAMessage != null && mPeerAgent != null ) {
            if (mPeerAgent.isFeatureEnabled(0)){
                try {
                    mSAMessage.send(mPeerAgent, packet);
                } catch (IOException e) {
                    Log.d(TAG, "I/O Error occured while send");
                    e.printStackTrace();
                }
                Log.d(TAG, "sending packet : " + packet.length );
            }
        }
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack saMessageCallBack) {
        // Replaces any earlier listener; set it before findPeers so the connect events are
        // delivered rather than only logged.
        this.saMessageCallBack = saMessageCallBack;
    }

}
