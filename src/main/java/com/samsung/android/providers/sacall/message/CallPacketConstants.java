/*
 * Defines the byte codes that the call packets share: parameter tags, call-state values, command
 * identifiers, flag values and fixed parameter lists. CallPacketConstructor writes these codes
 * into the packets it builds and reads each list's size as a declared parameter count.
 * CallPacketInfo switches on the public command codes to pick a packet info table. The nested
 * toString helpers turn a raw byte back into a readable name and fall back to an UNKNOWN string
 * when no constant matches.
 */
package com.samsung.android.providers.sacall.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallPacketConstants {
    public static final int CALL_AGENT_ID = 3;
    /**
     * Tags for the typed parameters, passed as the first argument of each add*Param call in
     * CallPacketConstructor. Only PHONE_NUMBER is visible outside this package.
     */
    public static class CommonParams {
        static final byte CALL_TYPE           = 0;
        static final byte CALL_STATE          = 1;
        static final byte ENABLE_NOTIFICATION = 2;
        public static final byte PHONE_NUMBER = 3;
        static final byte CONTACT_NAME        = 4;
        static final byte APP_ID              = 5;
        static final byte TIME                = 6;
        static final byte SEQUENCE_ID         = 7;

        /**
         * Matches the byte exactly against each tag, so 3 gives "PHONE_NUMBER". Any byte outside 0
         * to 7 returns the CommonParams UNKNOWN string rather than throwing.
         */
        public static String toString(byte param){
            switch (param){
                case CALL_TYPE:
                    return "CALL_TYPE";
                case CALL_STATE:
                    return "CALL_STATE";
                case ENABLE_NOTIFICATION :
                    return "ENABLE_NOTIFICATION";
                case PHONE_NUMBER :
                    return "PHONE_NUMBER";
                case CONTACT_NAME:
                    return "CONTACT_NAME";
                case APP_ID :
                    return "APP_ID";
                case TIME:
                    return "TIME";
                case SEQUENCE_ID:
                    return "SEQUENCE_ID";
                default:
                    return "CallPacketConstants:CommonParams_UNKNOWN";
            }
        }
    }
    /**
     * Call-state codes. getCallStatePacket only ever sends IDLE, RINGING or OFFHOOK, so WAITING
     * and REJECTED are named here but not produced by the code shown.
     */
    public static class CallState {
        static final byte IDLE = 0;
        static final byte RINGING = 1;
        static final byte OFFHOOK = 2;
        static final byte WAITING = 3;
        static final byte REJECTED = 4;

        /**
         * Uses the same lookup as for the tags: 0 to 4 map to their names, and any other byte maps
         * to the CallState UNKNOWN string.
         */
        public static String toString (byte callState){
            switch (callState){
                case IDLE:
                    return "IDLE";
                case RINGING :
                    return "RINGING";
                case OFFHOOK:
                    return "OFFHOOK";
                case WAITING:
                    return "WAITING";
                case REJECTED:
                    return "REJECTED";
                default:
                    return "CallPacketConstants:CallState_UNKNOWN";
            }
        }
    }

    /**
     * Command identifiers set as the message id of each packet. The public codes are the ones
     * CallPacketInfo switches on. The others are set only by CallPacketConstructor within this
     * package. They are used as switch case labels, so they must stay compile-time constants with
     * distinct values, or the switches stop compiling.
     */
    public static class CommandType {
        static final byte CALL_SILENCE_RINGER_TO_GEAR_REQ = 0x00;
        public static final byte CALL_SILENCE_RINGER_REQ = 0x01;
        static final byte CALL_PHONE_CONTACT_NAME_NOTI = 0x02;
        static final byte CALL_CALLSTATE_NOTI = 0x03;
        public static final byte CALL_NOTI_SHOW_ON_PHONE = 0x04;
        public static final byte CALL_REJECT_CALL = 0x05;
        static final byte CALL_MISSED_CALL_NOTI = 0x06;
        static final byte CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE = 0x07;
        static final byte CALL_ENABLE_NOTIFICATION_NOTI = 0x08;
        public static final byte CALL_NOTI_MISSED_CALL_SYNC = 0x09;
        static final byte CALL_NOTI_MISSED_CALL_UPDATE = 0x0A;
        static final byte CALL_VOICE_MAIL_NOTI = 0x0B;
        static final byte CALL_VOICE_MAIL_DELETE_FROM_MOBILE = 0x0C;
        public static final byte CALL_REQUEST_CALL = 0x0D;

        /**
         * Returns the constant name for a command byte. Any byte with no case below returns the
         * CommandType UNKNOWN string instead.
         */
        public static String toString(byte commandType){
            switch (commandType){
                case CALL_SILENCE_RINGER_TO_GEAR_REQ:
                    return "CALL_SILENCE_RINGER_TO_GEAR_REQ";
                case CALL_SILENCE_RINGER_REQ:
                    return "CALL_SILENCE_RINGER_REQ";
                case CALL_PHONE_CONTACT_NAME_NOTI:
                    return "CALL_PHONE_CONTACT_NAME_NOTI";
                case CALL_CALLSTATE_NOTI:
                    return "CALL_CALLSTATE_NOTI";
                case CALL_NOTI_SHOW_ON_PHONE:
                    return "CALL_NOTI_SHOW_ON_PHONE";
                case CALL_REJECT_CALL:
                    return "CALL_REJECT_CALL";
                case CALL_MISSED_CALL_NOTI:
                    return "CALL_MISSED_CALL_NOTI";
                case CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE:
                    return "CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE";
                case CALL_ENABLE_NOTIFICATION_NOTI:
                    return "CALL_ENABLE_NOTIFICATION_NOTI";
                case CALL_NOTI_MISSED_CALL_SYNC:
                    return "CALL_NOTI_MISSED_CALL_SYNC";
                default:
                    return "CallPacketConstants:CommandType_UNKNOWN";
            }

        }
    }

    /**
     * The single payload byte of the enable-notification packet: 1 when enabled, 0 when disabled.
     */
    static final byte DISABLE_NOTIFICATION_VALUE = 0x00;
    static final byte ENABLE_NOTIFICATION_VALUE = 0x01;

    /**
     * Call-type byte values. getCallPhoneContactNamePacket sends TYPE_VIDEO (0) when needAlert is
     * true and TYPE_VOICE (1) otherwise.
     */
    static final byte TYPE_VIDEO = 0x00;
    static final byte TYPE_VOICE = 0x01;


    /**
     * Tags of the contact-name packet, in the order getCallPhoneContactNamePacket adds them. Only
     * the size, 6, is read there, as the declared parameter count, so any parameter added or
     * removed there needs the same change here. The double-brace initializer builds an anonymous
     * ArrayList subclass, and the unmodifiable wrapper makes add or remove through this reference
     * throw UnsupportedOperationException.
     */
    static final List<Byte> CALL_PHONE_CONTACT_NAME_NOTI_PARAMS = Collections.unmodifiableList(
            new ArrayList<Byte>() {
                {
                    add(CommonParams.CALL_TYPE);
                    add(CommonParams.SEQUENCE_ID);
                    add(CommonParams.APP_ID);
                    add(CommonParams.TIME);
                    add(CommonParams.CONTACT_NAME);
                    add(CommonParams.PHONE_NUMBER);
                }
            }
    );

    /**
     * These three tags give the parameter count of a missed-call packet when isConnected is true.
     */
    static final List<Byte> CALL_MISSED_CALL_NOTI_PARAMS = Collections.unmodifiableList(
            new ArrayList<Byte>() {
                {
                    add(CommonParams.CONTACT_NAME);
                    add(CommonParams.PHONE_NUMBER);
                    add(CommonParams.TIME);
                }
            });

    /**
     * These are the same three tags, used for the update packet when isConnected is false.
     */
    static final List<Byte> CALL_NOTI_MISSED_CALL_UPDATE_PARAMS = Collections.unmodifiableList(
            new ArrayList<Byte>() {
                {
                    add(CommonParams.CONTACT_NAME);
                    add(CommonParams.PHONE_NUMBER);
                    add(CommonParams.TIME);

                }
            });

    /**
     * These two tags match the phone number and time that getCallVoiceMailNotificationPacket adds,
     * so its declared count is 2.
     */
    static final List<Byte> CALL_VOICE_MAIL_NOTI_PARAMS = Collections.unmodifiableList(
            new ArrayList<Byte>() {
                {
                    add(CommonParams.PHONE_NUMBER);
                    add(CommonParams.TIME);
                }
            }
    );
}
