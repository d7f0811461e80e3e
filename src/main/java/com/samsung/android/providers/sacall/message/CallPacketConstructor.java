/*
 * Builds the byte array for each outgoing call packet with a fresh MessageBuilder, logs the built
 * MessageData and returns its raw bytes. Every packet uses type 0 and a message id from
 * CallPacketConstants.CommandType. Format 0 packets carry either no payload or one raw byte.
 * Format 1 packets first declare a parameter count taken from a CallPacketConstants list and then
 * add tagged parameters. The contact-name and missed-call builders first pass the number through
 * SACallHandlerUtils and blank a name that equals the number, then convert both strings.
 */
package com.samsung.android.providers.sacall.message;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.providers.sacall.utils.CSLog;
import com.samsung.android.providers.sacall.utils.SACallHandlerUtils;

import java.util.List;

import messaging.MessageData;
import messaging.MessageData.MessageBuilder;

public class CallPacketConstructor {
    private static final String TAG = "CallPacketConstructor";

    /**
     * Sets only the format, type and message id, so the packet has no payload.
     */
    public static byte[] getCallSilenceRingerToGearPacket() {
        MessageBuilder mb;
        MessageData packet;
        mb = new MessageBuilder();
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        mb.setMessageId(CallPacketConstants.CommandType.CALL_SILENCE_RINGER_TO_GEAR_REQ);
        packet = mb.build();
        CSLog.d(TAG, "getCallSilenceRingerToGearPacket " + packet.toString());
        return packet.getPacket();
    }

    /**
     * Builds the six-parameter contact-name packet. Its declared count comes from
     * CALL_PHONE_CONTACT_NAME_NOTI_PARAMS, so the add calls below must stay in step with that
     * list.
     */
    public static byte[] getCallPhoneContactNamePacket(Context context, boolean needAlert, long callTime, String contactName, String phoneNumber) {
        String strPhoneNumber = SACallHandlerUtils.getFormattedNumber(context, phoneNumber);
        CSLog.d(TAG, "getCallPhoneContactNamePacket raw " + needAlert + ", " + callTime + ", " +
                CSLog.pii(contactName) + ", " + CSLog.pii(phoneNumber) + ", " + CSLog.pii(strPhoneNumber));

        // If getFormattedNumber returns null, the raw number is kept; any other result replaces
        // it.
        if (strPhoneNumber != null) {
            phoneNumber = strPhoneNumber;
        }
        // The comparison runs after the swap above, so a name equal to the raw number but not to
        // the formatted one is kept. For example, if name and number are both "12345" and there is
        // no formatted result, the name becomes "" and only the number carries the value.
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(phoneNumber, contactName)) {
            CSLog.i(TAG, "getCallPhoneContactNamePacket number and name are same");
            contactName = "";
        }

        String validName = SACallHandlerUtils.getConvertedString(contactName);
        String validNumber = SACallHandlerUtils.getConvertedString(phoneNumber);

        CSLog.d(TAG, "getCallPhoneContactNamePacket param " + CSLog.pii(validName) + ", " + CSLog.pii(validNumber));

        MessageBuilder mb = new MessageBuilder();
        mb.setFormat((byte) 1);
        mb.setType((byte) 0);
        mb.setMessageId(CallPacketConstants.CommandType.CALL_PHONE_CONTACT_NAME_NOTI);
        mb.setParamCount((byte) CallPacketConstants.CALL_PHONE_CONTACT_NAME_NOTI_PARAMS.size());

        mb.addByteParam(CallPacketConstants.CommonParams.CALL_TYPE,
                needAlert ? CallPacketConstants.TYPE_VIDEO : CallPacketConstants.TYPE_VOICE); //callType
        // The sequence id is always 1 and the app id is a fixed string, whatever the arguments.
        mb.addIntParam(CallPacketConstants.CommonParams.SEQUENCE_ID, 1);
        mb.addStringParam(CallPacketConstants.CommonParams.APP_ID, "com.samsung.android.providers.sacall.SACallHandlerService");
        mb.addLongParam(CallPacketConstants.CommonParams.TIME, callTime);
        mb.addStringParam(CallPacketConstants.CommonParams.CONTACT_NAME, validName);
        mb.addStringParam(CallPacketConstants.CommonParams.PHONE_NUMBER, validNumber);

        MessageData packet = mb.build();
        CSLog.d(TAG, "getCallPhoneContactNamePacket " + packet.toString());

        return packet.getPacket();
    }

    /**
     * isConnected chooses the command: true sends CALL_MISSED_CALL_NOTI (0x06) and false sends
     * CALL_NOTI_MISSED_CALL_UPDATE (0x0A). The number and name are handled the same way as in
     * getCallPhoneContactNamePacket.
     */
    public static byte[] getCallSingleMissedCallNotiPacket(Context context, String contactName,
                                                           String phoneNumber, long callTime, boolean isConnected) {
        String strPhoneNumber = SACallHandlerUtils.getFormattedNumber(context, phoneNumber);
        CSLog.d(TAG, "getCallSingleMissedCallNotiPacket needToAlert: " + isConnected + ", raw " + CSLog.pii(contactName) + ", " + CSLog.pii(phoneNumber) + ", " + CSLog.pii(strPhoneNumber));

        if (strPhoneNumber != null) {
            phoneNumber = strPhoneNumber;
        }
        if (TextUtils.equals(phoneNumber, contactName)) {
            CSLog.i(TAG, "getCallSingleMissedCallNotiPacket number and name are same");
            contactName = "";
        }

        String validName = SACallHandlerUtils.getConvertedString(contactName);
        String validNumber = SACallHandlerUtils.getConvertedString(phoneNumber);

        CSLog.d(TAG, "getCallSingleMissedCallNotiPacket param " + CSLog.pii(validName) + ", " +  CSLog.pii(validNumber));

        MessageBuilder mb = new MessageBuilder();
        mb.setFormat((byte) 1);
        mb.setType((byte) 0);
        List<Byte> params;
        if(isConnected) {
            mb.setMessageId(CallPacketConstants.CommandType.CALL_MISSED_CALL_NOTI);
            params = CallPacketConstants.CALL_MISSED_CALL_NOTI_PARAMS;
        } else {
            mb.setMessageId(CallPacketConstants.CommandType.CALL_NOTI_MISSED_CALL_UPDATE);
            params = CallPacketConstants.CALL_NOTI_MISSED_CALL_UPDATE_PARAMS;
        }
        // Both candidate lists hold three tags, so either branch declares 3, matching the three
        // add calls below.
        mb.setParamCount((byte) params.size());

        mb.addStringParam(CallPacketConstants.CommonParams.CONTACT_NAME, validName);
        mb.addStringParam(CallPacketConstants.CommonParams.PHONE_NUMBER, validNumber);
        mb.addLongParam(CallPacketConstants.CommonParams.TIME, callTime);

        MessageData packet = mb.build();
        CSLog.d(TAG, "getCallSingleMissedCallNotiPacket " + packet.toString());

        return packet.getPacket();
    }

    /**
     * Maps a TelephonyManager call state onto a one-byte payload. CALL_STATE_RINGING gives 1 and
     * CALL_STATE_OFFHOOK gives 2. CALL_STATE_IDLE, or any other int, falls to the default and
     * sends 0.
     */
    public static byte[] getCallStatePacket(int callState) {
        MessageData packet;
        MessageBuilder mb;
        mb = new MessageBuilder();
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        mb.setMessageId(CallPacketConstants.CommandType.CALL_CALLSTATE_NOTI);
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:
                mb.addRawByte(CallPacketConstants.CallState.RINGING);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mb.addRawByte(CallPacketConstants.CallState.OFFHOOK);
                break;
            default:
                mb.addRawByte(CallPacketConstants.CallState.IDLE);
        }

        packet = mb.build();
        CSLog.d(TAG, "getCallStatePacket " + packet.toString());
        return packet.getPacket();
    }


    /**
     * A format 0 packet with no parameter count; the flag goes as a single raw byte instead of a
     * tagged parameter.
     */
    public static byte[] getCallEnableNotificationPacket(boolean isEnabled) {
        MessageData packet;
        MessageBuilder mb;
        mb = new MessageBuilder();
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        mb.setMessageId(CallPacketConstants.CommandType.CALL_ENABLE_NOTIFICATION_NOTI);
        if (isEnabled) {
            mb.addRawByte(CallPacketConstants.ENABLE_NOTIFICATION_VALUE);
        } else {
            mb.addRawByte(CallPacketConstants.DISABLE_NOTIFICATION_VALUE);
        }

        packet = mb.build();
        CSLog.d(TAG, "getCallEnableNotificationPacket " + packet.toString());

        return packet.getPacket();
    }

    /**
     * Like the silence-ringer request, this packet has only a header and no payload.
     */
    public static byte[] getCallMissedCallNotiDeleteFromMobilePacket() {
        MessageData packet;
        MessageBuilder mb;
        mb = new MessageBuilder();
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        mb.setMessageId(CallPacketConstants.CommandType.CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE);

        packet = mb.build();
        CSLog.d(TAG, "getCallMissedCallNotiDeleteFromMobilePacket " + packet.toString());

        return packet.getPacket();
    }

    /**
     * Unlike the contact-name and missed-call builders, this one sends the number as given: no
     * formatting, no name check and no pass through getConvertedString. The time goes as a long
     * parameter after it.
     */
    public static byte[] getCallVoiceMailNotificationPacket(String phoneNumber, long timeStamp) {
        CSLog.d(TAG, "getCallVoiceMailNotificationPacket param " + CSLog.pii(phoneNumber) + ", " +  timeStamp);
        MessageBuilder mb = new MessageBuilder();
        mb.setFormat((byte) 1);
        mb.setType((byte) 0);
        mb.setMessageId(CallPacketConstants.CommandType.CALL_VOICE_MAIL_NOTI);
        mb.setParamCount((byte) CallPacketConstants.CALL_VOICE_MAIL_NOTI_PARAMS.size());

        mb.addStringParam(CallPacketConstants.CommonParams.PHONE_NUMBER, phoneNumber);
        mb.addLongParam(CallPacketConstants.CommonParams.TIME, timeStamp);

        MessageData packet = mb.build();
        CSLog.d(TAG, "getCallVoiceMailNotificationPacket " + packet.toString());

        return packet.getPacket();
    }


    /**
     * This header-only packet carries just the voice-mail delete message id.
     */
    public static byte[] getCallVoiceMailNotiDeleteFromMobilePacket() {
        MessageData packet;
        MessageBuilder mb;
        mb = new MessageBuilder();
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        mb.setMessageId(CallPacketConstants.CommandType.CALL_VOICE_MAIL_DELETE_FROM_MOBILE);

        packet = mb.build();
        CSLog.d(TAG, "getCallVoiceMailNotiDeleteFromMobilePacket " + packet.toString());

        return packet.getPacket();
    }
}
