/*
 * Acts as the SAAgentV2 that links the phone's reminder app with a wearable peer over SAP
 * messaging. Outgoing data takes this path: onStartCommand takes job extras and recovers the JSON
 * payload. send(String,int) then checks HostManager's notification and wearing settings and turns
 * the JSON into a binary packet chosen by message type. Finally send(byte[]) writes the packet
 * through mSAMessage to mPeerAgent. Incoming packets are parsed by the SAMessage built in
 * createSAMessage: message ids 2 and 4 become JSON intents for the reminder app via sendIntent,
 * and the raw bytes go to any registered SAMessageCallBack. Discovery and the peer callbacks keep
 * mPeerAgent current, and a send with no peer starts a new search instead of sending.
 */
package com.samsung.android.providers.reminder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.reminder.define.ReminderPacketInfo;
import com.samsung.android.providers.reminder.utils.GZipCompression;
import com.samsung.android.providers.reminder.utils.HostManager;
import com.samsung.android.providers.reminder.utils.JsonUtils;
import com.samsung.android.providers.reminder.utils.RMLog;
import com.samsung.android.providers.reminder.utils.ReminderPacketConstructor;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import broadcast.BroadcastSender;
import app.account3.DebugFlags;
import messaging.MessageData;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides the SAP interface to send reminder events (data) to the
 * connected peer agent using the Provider application.
 */
public class ReminderProviderImpl extends SAAgentV2 implements SAAgentInterface {
    private static final String TAG = "ReminderProviderImpl";

    private Context mContext;
    /**
     * Peer that packets go to. It stays null until discovery selects one and is cleared on error
     * 2048 or when peers are reported unavailable.
     */
    private SAPeerAgent mPeerAgent = null;
    private HostManager mHostManager;
    /**
     * Rebuilt on every findPeers call; send(byte[]) does nothing while it is null.
     */
    private SAMessage mSAMessage;
    /**
     * Gets every incoming packet, parsed or not, tagged 14; stays null until setSAMessageCallBack
     * is called.
     */
    private SAMessageCallBack saMessageCallBack;

    /**
     * Any setup failure is printed and swallowed, so the agent can exist with mHostManager null;
     * send(String,int) then skips its notification and wearing checks.
     */
    public ReminderProviderImpl(Context context) {
        super(TAG, context);
        try {
            mContext = context;
            RMLog.init(context);
            RMLog.i(TAG, "onCreate of Provider Service");
            mHostManager = new HostManager(mContext);
            mHostManager.bindServices();

            // Enabled before discovery so that sendIntent may gzip large payloads; releaseAgent
            // turns it off again.
            GZipCompression.setDataCompressionAvailable(mContext, true);
            findPeers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the message channel whose callbacks handle incoming packets, failures and send
     * confirmations. It must exist before send(byte[]) can deliver anything.
     */
    private void createSAMessage() {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent saPeerAgent, int errType, int errorCode) {
                RMLog.e(TAG, "Error while sending message to agent: " + saPeerAgent.getPeerId());
            }

            @Override
            protected void onReceive(SAPeerAgent saPeerAgent, byte[] message) {
                RMLog.i(TAG, "SAMessage - onReceive: " + message.length);
                RMLog.dev(TAG, "Received Packet: " + Arrays.toString(message));

                try {
                    ReminderPacketInfo firstHeader = new ReminderPacketInfo();
                    // createFromByteArray fills firstHeader while parsing. A malformed packet is
                    // only logged, and its bytes still reach the callback below.
                    MessageData md = MessageData.createFromByteArray(message, firstHeader);
                    // Only ids 2 and 4 act locally. Id 2 relays a dismiss to the reminder app. Id
                    // 4 sends a detail intent and then sends the peer a delete packet for the same
                    // id.
                    switch (md.getMessageId()) {
                        case 2:
                            int notificationId = md.getParamInt((byte) 1);
                            sendGearNotiActionInd(notificationId);
                            break;
                        case 4:
                            int detailIntentId = md.getParamInt((byte) 1);
                            sendShowDetailInd(detailIntentId);
                            sendNotiDeletePacket(detailIntentId);
                            break;
                    }
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | BufferUnderflowException e) {
                    RMLog.e(TAG, "onReceive: createFromByteArray: " + e.getMessage());
                }

                if (saMessageCallBack != null) {
                    RMLog.i(TAG, "saMessageCallBack.onReceive");
                    saMessageCallBack.onReceive(14, message);
                } else {
                    RMLog.e(TAG, "CallBack is not set");
                }
            }

            @Override
            protected void onSent(SAPeerAgent saPeerAgent, int id) {
                RMLog.i(TAG, "Message successfully sent to agent: " + saPeerAgent.getPeerId());
                // Each confirmed delivery is announced to the reminder app as SEND_SUCCESS.
                sendSuccessMessage();
            }
        };
    }

    /**
     * Returns the reminder app's versionCode widened to long, or 0 when the app is missing or
     * versionCode cannot be read, so callers see 0 as the oldest version.
     */
    private long getReminderVersion() {
        long syncSupportedStatus = 0;

        PackageManager packageManager = mContext.getPackageManager();
        try {
            syncSupportedStatus = packageManager.getPackageInfo("com.samsung.android.app.reminder", 0).versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            RMLog.e(TAG, "getSyncSupportedStatus - NameNotFoundException :" + e.getMessage());
        } catch (NoSuchMethodError e) {
            RMLog.e(TAG, "getSyncSupportedStatus - NoSuchMethodError :" + e.getMessage());
        }

        return syncSupportedStatus;
    }

    /**
     * True only for msgId reminder-list-req or reminder-gear-update-ind, matched
     * case-insensitively; an absent or empty msgId gives false.
     */
    private static boolean needCurrentTime(String jsonString) {
        String status = JsonUtils.getString(jsonString, "msgId");
        return !TextUtils.isEmpty(status)
                && (status.equalsIgnoreCase("reminder-list-req")
                || status.equalsIgnoreCase("reminder-gear-update-ind"));
    }

    private void sendGearNotiActionInd(int notificationId) {
        RMLog.i(TAG, "sendIntent: reminder-gear-notiaction-ind / " + notificationId);

        long version = getReminderVersion();
        // Versions at or below 140504001, including 0 for a missing app, drop the dismiss:
        // 140504001 is ignored and 140504002 is relayed.
        if (version <= 140504001L) {
            RMLog.w(TAG, "Dismiss from band ignored / Reminder version: " + version);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", "reminder-gear-notiaction-ind");
            jsonObject.put("action", "dismiss");
            jsonObject.put("item_status", "1");
            jsonObject.put("notification_id", notificationId);
            sendIntent(jsonObject.toString());
        } catch (JSONException e) {
            RMLog.e(TAG, "sendGearNotiActionInd " + e.getMessage());
        }
    }

    /**
     * Delivers JSON to the reminder app's GearReceiver under received_data, marked from_band, and
     * broadcasts it through BroadcastSender.
     */
    private void sendIntent(String jsonToSend) {
        Intent sendIntent = new Intent();
        sendIntent.setClassName("com.samsung.android.app.reminder", "com.samsung.android.app.reminder.gear.receiver.GearReceiver");
        sendIntent.setAction("com.samsung.android.app.reminder.GEAR_DATA_RECEIVED");
        sendIntent.setPackage("com.samsung.android.app.reminder");
        sendIntent.putExtra("from_band", true);

        // Compresses only when the flag set in the constructor is on and GZipCompression judges
        // the text large enough. received_data is therefore a byte array in that case and a String
        // otherwise.
        if (GZipCompression.getDataCompressionAvailable(mContext) && GZipCompression.isCompressionRequired(jsonToSend)) {
            try {
                byte[] compressedData = GZipCompression.compress(jsonToSend);
                RMLog.i(TAG, "compression : " + compressedData.length);
                sendIntent.putExtra("received_data", compressedData);
            } catch (IOException e) {
                // If compression fails, no received_data extra is set, yet the intent is still
                // broadcast below.
                RMLog.e(TAG, "GZip Compression - IOException : " + e.getMessage());
            }
        } else {
            RMLog.i(TAG, "non-compression : " + jsonToSend.length());
            sendIntent.putExtra("received_data", jsonToSend);
        }

        // List requests and gear update indications also carry the current wall-clock time as
        // connection_start_time.
        if (needCurrentTime(jsonToSend)) {
            sendIntent.putExtra("connection_start_time", System.currentTimeMillis());
        }
        BroadcastSender.send(mContext, sendIntent);
    }

    private void sendMobileNotiActionAck() {
        RMLog.i(TAG, "sendIntent: reminder-mobile-notiaction-ack");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", "reminder-mobile-notiaction-ack");
            sendIntent(jsonObject.toString());
        } catch (JSONException e) {
            RMLog.e(TAG, "sendMobileNotiActionAck " + e.getMessage());
        }
    }

    private void sendNotiDeletePacket(int detailIntentId) {
        RMLog.i(TAG, "sendPacket: NOTI_DELETE_FROM_MOBILE seqId: " + detailIntentId);

        // Builds a request packet with byte argument 1 for the given id; a null result means
        // nothing is sent.
        byte[] request = ReminderPacketConstructor.getRequestPacket((byte) 1, detailIntentId);
        if (null != request) {
            RMLog.dev(TAG, "Sending Packet: " + Arrays.toString(request));
            send(request);
        }
    }

    private void sendNotificationAck() {
        RMLog.i(TAG, "sendIntent: reminder-notification-ack");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", "reminder-notification-ack");
            sendIntent(jsonObject.toString());
        } catch (JSONException e) {
            RMLog.e(TAG, "sendNotificationAck " + e.getMessage());
        }
    }

    private void sendShowDetailInd(int detailIntentId) {
        RMLog.i(TAG, "sendIntent: reminder-detailaction-ind / " + detailIntentId);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", "reminder-detailaction-ind");
            jsonObject.put("detail_intent_id", detailIntentId);
            sendIntent(jsonObject.toString());
        } catch (JSONException e) {
            RMLog.e(TAG, "sendShowDetailInd " + e.getMessage());
        }
    }

    /**
     * Broadcast to the reminder package after each successful onSent, marked from_band like the
     * data intents.
     */
    private void sendSuccessMessage() {
        RMLog.i(TAG, "sendBroadcast: com.samsung.android.app.reminder.SEND_SUCCESS");
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.app.reminder.SEND_SUCCESS");
        intent.setPackage("com.samsung.android.app.reminder");
        intent.putExtra("from_band", true);
        BroadcastSender.send(mContext, intent);
    }

    /**
     * Rebuilds the message channel and then starts an asynchronous search; results arrive in
     * onFindPeerAgentsResponse.
     */
    public void findPeers() {
        createSAMessage();
        findPeerAgents();
    }

    @Override
    protected void onError(SAPeerAgent saPeerAgent, String errMessage, int errCode) {
        RMLog.i(TAG, "onError() - errorMessage: " + errMessage + ", errorCode: " + errCode);
        super.onError(saPeerAgent, errMessage, errCode);

        // Only error code 2048 forgets the peer, so that the next send starts a new search; other
        // errors keep the current peer.
        if (errCode == 2048) {
            mPeerAgent = null;
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        RMLog.i(TAG, "onFindPeerAgentsResponse: " + result);

        switch(result){
            // Result 0 with a null array repeats the search at once; otherwise
            // DebugFlags.selectPeer chooses the peer from the array.
            case 0:
                if(null == peerAgents) {
                    RMLog.i(TAG, "onFindPeerAgentsResponse: peerAgents null");
                    findPeerAgents();
                    break;
                }

                mPeerAgent = DebugFlags.selectPeer(peerAgents);
                break;
            // The two logged results and any other value leave mPeerAgent unchanged.
            case 1793:
                RMLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case 1794:
                RMLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        RMLog.i(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);

        SAPeerAgent peerAgent = null;
        // Result 1 selects a new peer and result 2 sets mPeerAgent to null. Any other result
        // returns without touching it.
        if (result == 1) {
            RMLog.i(TAG, "Peer agent available");
            peerAgent = DebugFlags.selectPeer(peerAgents);
        } else if (result == 2) {
            RMLog.i(TAG, "Peer agent is not unavailable");
        } else {
            return;
        }

        mPeerAgent = peerAgent;
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent saPeerAgent) {
        RMLog.i(TAG, "onServiceConnectionRequested : " + saPeerAgent);

        // Every incoming connection request is accepted, whichever peer sends it.
        super.acceptServiceConnectionRequest(saPeerAgent);
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent saPeerAgent, SASocket saSocket, int result) {
        RMLog.i(TAG, "onServiceConnectionResponse: result : " + result);
    }

    /**
     * Handles the data passed on by the scheduled job and sends it to the peer.
     * @param bundle
     *            job extras
     */
    public int onStartCommand(PersistableBundle bundle) {
        // Only the DEVICE_DATA_RECEIVED action with a non-empty msgId leads to a send; every path
        // returns 1.
        RMLog.i(TAG, "onStartCommand");
        String jsonStringToSend;
        if (bundle != null) {
            String action = bundle.getString("action");
            if (action != null && action.equalsIgnoreCase("com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED")) {
                String msgId = bundle.getString("msgId");
                RMLog.i(TAG, action + " / msgId from device: " + msgId);
                if (TextUtils.isEmpty(msgId)) {
                    return 1;
                }

                // An inline rep_data string is used first. When it is empty,
                // JsonUtils.getJsonFromCompression rebuilds the JSON from the other payload extras
                // that scheduleJob stored.
                jsonStringToSend = bundle.getString("rep_data");

                if (TextUtils.isEmpty(jsonStringToSend)) {
                    jsonStringToSend = JsonUtils.getJsonFromCompression(mContext, bundle);
                }
                RMLog.dev(TAG, "jsonStringToSend: " + jsonStringToSend);

                try {
                    // getMessageType picks the packet type from the JSON; if it throws
                    // JSONException, nothing is sent.
                    send(jsonStringToSend, JsonUtils.getMessageType(jsonStringToSend));
                } catch (JSONException e) {
                    RMLog.e(TAG, "onStartCommand - JSon parsing fail :" + e.getMessage());
                }
            }
        } else {
            RMLog.w(TAG, "onStartCommand: bundle is null");
        }

        return 1;
    }


    /**
     * To release the resources allocated for SAAgentInterface by the Service. It disconnects the
     * HostManager and turns off data compression.
     */
    @Override
    public void releaseAgent() {
        RMLog.i(TAG, "releaseAgent");

        // Clearing mHostManager after the disconnect makes a second release skip it, and later
        // sends skip the HostManager checks.
        if (null != mHostManager) {
            mHostManager.disConnect();
            mHostManager = null;
        }

        GZipCompression.setDataCompressionAvailable(mContext, false);
        super.releaseAgent();
    }

    /**
     * To send event (data) message to the peer
     * @param strToSend
     *            The data or message to be sent to the peer
     */
    public synchronized void send(String strToSend, int type) {
        // Empty or null text stops here, before any ack or packet is produced.
        if (TextUtils.isEmpty(strToSend)) {
            RMLog.i(TAG, "Message is empty.");
            return;
        }

        // These gates apply only when mHostManager exists; failing either drops the message
        // without an ack.
        if (null != mHostManager) {
            if (!mHostManager.isReminderNotificationEnabled()) {
                RMLog.i(TAG, "Reminder Notification is not enabled");
                return;
            }

            if (!mHostManager.isWearingConditionSatisfied()) {
                RMLog.i(TAG, "Show only while wearing enabled: Charging or not on hand");
                return;
            }
        }

        byte[] packetToSend = null;

        // Type 4 builds a notification packet and acks the reminder app. Type 15 builds a fixed
        // response packet. Type 5 builds a request packet only for dismiss or snooze but acks for
        // any action. Acks go out whether or not the packet later reaches the peer.
        switch (type) {
            case 4:
                packetToSend = ReminderPacketConstructor.getNotificationPacket(strToSend);
                sendNotificationAck();
                break;
            case 15:
                packetToSend = ReminderPacketConstructor.getResponsePacket((byte) 2, 0, true);
                break;
            case 5: {
                String action = JsonUtils.getString(strToSend, "action");
                if (action != null && (action.equals("dismiss") || action.equals("snooze"))) {
                    int notificationId = JsonUtils.getInt(strToSend, "notification_id");
                    packetToSend = ReminderPacketConstructor.getRequestPacket((byte) 1, notificationId);
                }

                sendMobileNotiActionAck();
                break;
            }
            default:
                RMLog.w(TAG, "send: Unknown Type " + type);
                break;
        }

        // Unknown types and type 5 actions other than dismiss or snooze leave the packet null, so
        // nothing reaches the peer.
        if (null != packetToSend) {
            RMLog.dev(TAG, "Sending Packet: " + Arrays.toString(packetToSend));
            send(packetToSend);
        }
    }

    @Override
    public void send(byte[] message) {
        RMLog.i(TAG, "SAAgentInterface.send");
        // Each failed precondition returns without sending. A missing peer also restarts
        // discovery, and the message is lost rather than queued.
        if (mSAMessage == null) {
            RMLog.i(TAG, "Can't send events : mSAMessage is null");
            return;
        }

        if (mPeerAgent == null) {
            RMLog.i(TAG, "Can't send events : mPeerAgent is null");
            findPeers();
            return;
        }

        // The peer must report feature 0 enabled, or the packet is dropped.
        if (!mPeerAgent.isFeatureEnabled(0)) {
            RMLog.i(TAG, "Can't send events : mPeerAgent is not enabled");
            return;
        }

        try {
            mSAMessage.send(mPeerAgent, message);
            RMLog.i(TAG, "sending packet to peer: " + mPeerAgent.getPeerId() + " / length: " + message.length);
        } catch (Exception e) {
            RMLog.e(TAG, "Error on send: " + e.getMessage());
        }
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack saMessageCallBack) {
        RMLog.i(TAG, "SAAgentInterface.setSAMessageCallBack");
        this.saMessageCallBack = saMessageCallBack;
    }
}
