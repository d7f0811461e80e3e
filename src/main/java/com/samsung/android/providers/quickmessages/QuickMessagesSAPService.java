/*
 * Runs an accessory-SDK agent that finds a peer on the connected watch and pushes the phone's
 * quick reply texts to it, while passing received bytes to a packet parser. The constructor
 * initializes the SDK, builds the SAMessage channel, starts the parser thread and registers for
 * connection-status broadcasts, each of which starts a new peer search. A successful search or a
 * peer-available update stores mPeerAgent and sends the list, and an unavailable update clears it.
 * send() splits each packet through OutgoingDataHandler and writes the pieces only while a channel
 * and a feature-enabled peer exist. releaseAgent() unregisters the receiver, queues a reset byte
 * to the parser and stops its thread.
 */
package com.samsung.android.providers.quickmessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.bigdata.OutgoingDataHandler;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import app.messages.ReplyMessageList;
import app.resources3.DataSyncManager;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickMessagesSAPService extends SAAgentV2 implements SAAgentInterface {
    /**
     * Also passed to the SAAgentV2 constructor as the agent's name.
     */
    private static final String TAG = QuickMessagesSAPService.class.getSimpleName();
    private Context mContext;
    /**
     * Accessory address of the peer picked in onFindPeerAgentsResponse; it is only logged and is
     * not cleared when the peer goes away.
     */
    private String mDeviceId;
    /**
     * Current target of send(); while null, packets are dropped. Set by search responses and
     * availability updates, cleared when the peer becomes unavailable.
     */
    private SAPeerAgent mPeerAgent = null;
    /**
     * Channel bound to this agent; findPeers() rebuilds it if it is null.
     */
    private SAMessage mSAMessage;
    /**
     * Consumes received packets on its own thread; created once in init() and set to null in
     * releaseAgent(), after which received bytes only produce an error log.
     */
    private QuickMessagePacketParser mReceiveParser = null;
    private OutgoingDataHandler mOutgoingDataHandler = null;

    /**
     * Acts only on the SAP connection-status action, by starting a new peer search; registered
     * against DataSyncManager's context, so releaseAgent() must unregister with that same context.
     */
    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(intent.getAction())) {
                    Log.d(TAG, "Broadcast is received for the SAP_STATUS_INTENT");
                    findPeers();
                }
            }
        }
    };

    public QuickMessagesSAPService(Context context) {
        super(TAG, context);
        mOutgoingDataHandler = new OutgoingDataHandler();
        SA mAccessory = new SA();
        mContext= context;
        // SDK initialization failures are logged and not rethrown, so the agent is still built and
        // the channel and parser are set up anyway.
        try {
            mAccessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Channel and parser are created before registering for status broadcasts, so a broadcast
        // that arrives at once finds both ready.
        createSAMessage(mContext);
        init();
        
        WearableConnectionManager.registerForSAPStatus(DataSyncManager.getContext(), mConnectionStatusBroadcastReceiver);
    }

    private void createSAMessage(final Context context) {
        // Routes every received payload to mReceiveParser together with the context captured here;
        // errors and send confirmations are only logged.
        mSAMessage = new SAMessage(this) {

            @Override
            protected void onError(SAPeerAgent pa, int arg1, int arg2) {
                Log.e(TAG, "Error while sending message to agent: " + pa.getPeerId());

            }

            @Override
            protected void onReceive(SAPeerAgent pa, byte[] byteArr) {
                Log.d(TAG, "SAMessage - onReceive : " + byteArr.length);
                printByteArray(TAG, byteArr);
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(byteArr, context);
                } else {
                    Log.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }

            @Override
            protected void onSent(SAPeerAgent pa, int arg1) {
                Log.e(TAG, "Message successfully sent to agent: " + pa.getPeerId());
            }
        };
    }

    /**
     * With versionName 2.1 and versionCode 21 this returns "2.1[21]"; any failed lookup returns
     * "unknown".
     */
    private String getVersion()
    {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName + "[" + packageInfo.versionCode + "]";
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.toString());
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return "unknown";
    }

    private void init() {
        Log.d(TAG, "init");
        Log.d(TAG, "[INFO] APK version : " + getVersion());
        Log.d(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
        
        // Guard keeps a single parser thread if init runs more than once.
        if (mReceiveParser == null) {
            mReceiveParser = new QuickMessagePacketParser();
            mReceiveParser.startThread();
        }
        Log.d(TAG, "init()");
    }
    
    @Override
    public void releaseAgent() {
        super.releaseAgent();
        Log.d(TAG, "on service Destroy IN");
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so a second release only logs a warning.
            DataSyncManager.getContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, e.toString());
        }
        // Must run before the parser is nulled below; afterwards resetConfigInfo would find no
        // parser and queue nothing.
        resetConfigInfo();
        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        Log.d(TAG, "on service Destroy OUT");
    }
    
    /**
     * Each connection event resends the whole list, so repeated searches send it again.
     */
    private void onPeerConnected(){
        Log.d(TAG, "onPeerConnected()");
        // send the quick message list to the watch
        sendMessageListToWMS();
    }

    private void onPeerUnavailable() {
        Log.d(TAG, "onPeerUnavailable()");
        // reset mPeerAgent to null
        mPeerAgent = null;
    }

  @Override
   public void setSAMessageCallBack(SAMessageCallBack mCallBack) {
   }
    
    /**
     * Logs signed byte values separated by spaces, breaking the line after every tenth byte; 25
     * bytes give lines of 10, 10 and 5.
     */
    public static void printByteArray(String tag, byte[] data) {
        Log.d(tag, "printing byte array packet -----------------------------------------------------------------");
        Log.d(tag, "packetLen: " + data.length);
        StringBuffer b = new StringBuffer("");
        for (int i = 0; i < data.length; ) {
            b.append(data[i] + " ");
            i++;
            if (i % 10 == 0) b.append("\n");
        }
        Log.d(tag, "\n" + b.toString());
        Log.d(tag, "********************************************************************************************");
    }
    
    /**
     * Only logs a message for the recognized failure types; any other type logs just the stack
     * trace.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if ((errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED) ||
            (errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED)) {
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }
    
    private void resetConfigInfo() {
        Log.d(TAG, "resetConfigInfo");
        if (mReceiveParser != null) {
            if (mReceiveParser.getBuffer() != null) {
                // One-byte packet with value 3, pushed into the parser's buffer the same way
                // received data is.
                byte[] resetByte = new byte[1];
                resetByte[0] = 3;
                Log.d(TAG, "buffer is empty");
                mReceiveParser.getBuffer().addbyteStream(resetByte);
            }
        }
    }

    /**
     * Also called by the status broadcast; the result arrives later through
     * onFindPeerAgentsResponse.
     */
    public void findPeers() {
        Log.d(TAG, "findPeers()");
        if (mSAMessage == null) {
            Log.d(TAG, "Will create New SA Message");
            createSAMessage(mContext);
        }  else {
            Log.d(TAG, "mSAMessage is already available");
        }
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        String message = null;
        // 0: peer agent found, 1793: device not connected, 1794: service not found
        if (result == 0) {
            // mPeerAgent takes the pick even when it is null, so sending stops until a later
            // search finds a peer.
            SAPeerAgent peerAgentAvailable = DebugFlags.pickPeerAgent(peerAgents);
            mPeerAgent = peerAgentAvailable;
            if (peerAgentAvailable != null) {
                message = "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND";
                Log.d(TAG, message);
                mDeviceId = mPeerAgent.getAccessory().getAddress();
                Log.d(TAG, "receivePacket deviceID = " + mDeviceId);
                onPeerConnected();
            } else {
                Log.d(TAG, "onFindPeerAgentsResponse() - got null from list");
                // A null pick immediately starts another search, and repeated null picks keep
                // searching.
                findPeerAgents();
            }
        } else if (result == 1793) {
            message = "FINDPEER_DEVICE_NOT_CONNECTED";
            Log.d(TAG, message);
        } else if (result == 1794) {
            message = "FINDPEER_SERVICE_NOT_FOUND";
            Log.d(TAG, message);
        }
    }
    
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        SAPeerAgent peerAgent;
        // 1: peer agent available, 2: peer agent unavailable
        if (result == 1) {
            Log.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            peerAgent = DebugFlags.pickPeerAgent(peerAgents);
            mPeerAgent = peerAgent;
            if (peerAgent != null) {
                String message = "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE";
                Log.d(TAG, message);
                onPeerConnected();
            } else {
                Log.d(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == 2) {
            Log.d(TAG, "Peer agent unavailable.");
            // Cleared here and again in onPeerUnavailable.
            mPeerAgent = null;
            onPeerUnavailable();
        }
        Log.d(TAG, "onPeerAgentsUpdated");
    }

    @Override
    public void send(byte[] packet){
        Log.d(TAG, "send()");
        
        // Sending needs a channel, a peer, and peer.isFeatureEnabled(0) to be true. Otherwise the packet is
        // dropped and only an error is logged.
        if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(0)){
           try {
                // getSendablePackets may return several chunks, each sent in order to the same
                // peer; an IOException leaves the loop, so the remaining chunks are not sent.
                List<byte[]> arrayList = mOutgoingDataHandler.getSendablePackets(packet);
                for(byte[] messageToSend: arrayList){
                    Log.d(TAG, "sending packet : " + messageToSend.length);
                    printByteArray(TAG, messageToSend);
                    mSAMessage.send(mPeerAgent, messageToSend);
                }
            } catch (IOException e) {
                Log.d(TAG, "I/O Error occured while send");
                e.printStackTrace();
            }
        } else {
            String msg;
            if(mSAMessage == null){
                msg = " msamessage is null!";
            }else if(mPeerAgent == null){
                msg = " msapeeragent is null!";
            }else if(!mPeerAgent.isFeatureEnabled(0)){
                msg = " device accessory feature not supported on the peer agent's end!!";
            }else{
                return;
            }
            
            Log.e(TAG, msg);
        }
    }
    
    public void sendMessageListToWMS(){
    	Log.d(TAG, "sendMessageListToWMS()");
        // Queries the template provider directly rather than through a ContentResolver, sorted by
        // time descending so the newest templates come first.
        Cursor cursor  = new SATextTemplateProvider(DataSyncManager.getContext()).query(null, SATextTemplateProvider.COLUMNS, null, null, "time DESC");
        if(cursor != null){
            try{
                ReplyMessageList replyMessageList = new ReplyMessageList(cursor);
                JSONArray messageListJsonArr = replyMessageList.toJsonArray();
                Log.d("QUICK_MESSAGE", "  :: JSON Size = " + messageListJsonArr.length());
                List<String> quickMessageList = new ArrayList<String>(messageListJsonArr.length());
                for(int i = 0; i < messageListJsonArr.length(); i++){
                	JSONObject messageItem = messageListJsonArr.getJSONObject(i);
                	// Only each item's body string is kept, in newest-first order; an item without
                	// a body makes getString throw JSONException, which is caught below, so
                	// nothing is sent.
                	quickMessageList.add(messageItem.getString("body"));
                	Log.d("QUICK_MESSAGE", " ITEM = "+i+" = "+ quickMessageList.get(i));
                }
                Log.d("QUICK_MESSAGE", "  :: quickMessageList Size = " + quickMessageList.size());
                byte[] packet;
                // send() drops the packet if no peer is connected; the finally block closes the
                // cursor on success and on failure.
                packet = SAMessageDataPacketConstructor.constructQuickMessagePacketSetInfo(new ArrayList<>(quickMessageList));
                send(packet);
            }catch(Exception e){
                Log.e(TAG, "Failed to send quick message list", e);
            }finally{
                cursor.close();
            }
        }else{
        	SafeLog.logDebug(TAG, "Cursor is null, returning.");
        }
    }
}
