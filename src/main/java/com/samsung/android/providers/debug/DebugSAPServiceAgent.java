/*
 * Samsung Accessory agent that finds a peer, keeps the chosen peer and moves raw message bytes
 * between it and one registered callback. The constructor initializes the SDK, builds the message
 * object and logs version details. Both onFindPeerAgentsResponse and onPeerAgentsUpdated select a
 * peer through DebugFlags.selectPeerAgent and then fire the callback's connect events. Received
 * bytes are passed to the callback, and send writes bytes to the selected peer. mPeerAgent and
 * saMessageCallBack are the state these paths share. Set the callback before calling findPeers,
 * because events that arrive while it is null are only logged.
 */
package com.samsung.android.providers.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.account3.DebugFlags;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;

public class DebugSAPServiceAgent extends SAAgentV2 implements SAAgentInterface {
    private final static String TAG = DebugSAPServiceAgent.class.getSimpleName();
    /**
     * Built once in the constructor; send does nothing while it is null.
     */
    private SAMessage mSAMessage;
    /**
     * Selected peer: null until a search or update picks one, and cleared when the peer becomes
     * unavailable, which turns send into a no-op.
     */
    private SAPeerAgent mPeerAgent = null;
    private Context mContext;
    /**
     * Optional receiver of peer and message events; every use checks for null and logs instead of
     * calling.
     */
    private SAMessageCallBack saMessageCallBack;


    /**
     * A failed SDK initialize is logged but does not abort construction, so the message object is
     * still created and versions are still logged.
     */
    public DebugSAPServiceAgent(Context context) {
        super(TAG, context);
        SA mAccessory = new SA();
        mContext = context;
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
          processUnsupportedException(e);
        } catch (Exception e) {
            Log.e(TAG, "Error in DebugSAPServiceAgent ", e);
        }
        createSAMessage();
        init();
    }

    private void createSAMessage(){
        // Anonymous SAMessage bound to this agent; its overrides report send results by log only
        // and forward incoming bytes.
        mSAMessage = new SAMessage(DebugSAPServiceAgent.this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int error, int id) {
                Log.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                Log.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                                Log.d(TAG, "SAMessage - onReceive : " + message.length);
                if(saMessageCallBack != null) {
                    // The same first argument, 12, is used for every callback event this agent
                    // raises.
                    saMessageCallBack.onReceive(12, message);
                } else {
                    Log.d(TAG,"CallBack is not set");
                }
            }
        };
    }

    private String getVersion(){
        try {
            // Flags 0 asks for basic package data; the result looks like "1.2[34]" for versionName
            // 1.2 and versionCode 34, and any exception falls through to "unknown".
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName + "[" + packageInfo.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.toString());
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return "unknown";
    }

    private void init() {
        Log.d(TAG,"[INFO] APK version : " + getVersion());
        Log.d(TAG,"[INFO] SDK version : " + Build.VERSION.SDK_INT);
    }

    private void  onPeerConnected() {
        Log.d(TAG,"onPeerConnected()");

        if(saMessageCallBack != null) {
            // Connected is reported before ready, and both fire together as soon as a peer is
            // selected.
            saMessageCallBack.onPeerConnected(12);
            saMessageCallBack.onPeerReady(12);
        } else {
            Log.d(TAG,"saMessageCallBack == null");
        }

    }

    private void onPeerUnavailable() {//called from onPeerAgentsUpdated ONLY
        Log.d(TAG,"onPeerUnavailable()");
        // Dropping the peer here stops send until a new peer is selected.
        mPeerAgent = null;
        if(saMessageCallBack != null) {
            saMessageCallBack.onPeerDisconnected(12);
        } else {
            Log.d(TAG,"saMessageCallBack == null");
        }

    }

    private static void printByteArray(byte[] packet) {
        Log.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        Log.d(TAG, "packetLen: " + packet.length);
        StringBuffer stringBuffer = new StringBuffer("");

        for(int i = 0; i < packet.length; ++i) {
            stringBuffer.append(packet[i] + " ");
            if( (i+1) % 10 == 0 ) stringBuffer.append("\n");
        }
        Log.d(TAG, "\n" + stringBuffer.toString());
        Log.d(TAG, "********************************************************************************************");
    }
    /**
     * Each known SDK error type gets its own log line; any other type leaves only the printed
     * stack trace.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    private void resetConfigInfo(){
        Log.d(TAG,"resetConfigInfo");
    }

    /**
     * The search is asynchronous; its outcome arrives in onFindPeerAgentsResponse.
     */
    public void findPeers(){
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG,"onFindPeerAgentResponse: Enter, result : " + result);
        // On success, a list with no selectable peer starts another search, so searching repeats
        // until selectPeerAgent returns a peer. The two failure codes that follow are only logged,
        // and any other result is ignored.
        if(result == 0){
            mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if(mPeerAgent != null){
                Log.d(TAG,"onFindPeerAgentsResponse: PEER_AGENT_FOUND ");
                onPeerConnected();
            }
            else{
                Log.d(TAG,"onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }
        } else if (result == 1793) {
            Log.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
            Log.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG,"onPeerAgentsUpdated()");
        // Base handling runs first, then the agent's own peer bookkeeping.
        super.onPeerAgentsUpdated(peerAgents, result);
        // Result 1 selects a peer exactly as a successful search does; result 2 drops the current
        // peer and reports a disconnect.
        if (result == 1) {
            Log.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if(mPeerAgent != null){
                Log.d(TAG,"onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            }
            else{
                Log.d(TAG,"onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == 2) {
            Log.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        Log.d(TAG,"onPeerAgentsUpdated");
    }

    @Override
    public void releaseAgent(){
        // The SDK release happens first, then local cleanup between the two log lines.
        super.releaseAgent();
        Log.d(TAG,"on service Destroy IN");
        resetConfigInfo();
        Log.d(TAG,"on service Destroy OUT");
    }

    @Override
    public void send(byte[] responseToSend) {
        if(mSAMessage != null){
            // Nothing is sent unless a message object exists, a peer is selected and
            // mPeerAgent.isFeatureEnabled(0) holds. After an IOException the length is still logged.
            if( mPeerAgent != null && mPeerAgent.isFeatureEnabled(0)){
                try{
                    // The outcome is reported later through onSent or onError of the object built
                    // in createSAMessage.
                    mSAMessage.send(mPeerAgent,responseToSend);
                } catch (IOException e){
                    Log.e(TAG,"IO Exception in send ",e);
                }
                Log.d(TAG,"sending packet : " + responseToSend.length);
            }
        }
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack eventCallBack){
        // Replaces any earlier callback; passing null makes later events log only.
        this.saMessageCallBack = eventCallBack;
    }
}
