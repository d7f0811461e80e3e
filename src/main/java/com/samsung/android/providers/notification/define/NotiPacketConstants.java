/*
 * Defines the byte codes of a notification packet format: message and frame kinds, a result flag,
 * command codes, parameter tags with their value sizes, capability tags with their value kinds,
 * and tags for syncing after a connection. Each nested group pairs its constants with a static
 * toString switch that turns a code back into a label for logs. Any code a switch does not list
 * gets that group's own UNKNOWN label. CommonParams.getParamLen and
 * CapabilityParameters.getCapabilityType tell a caller how many bytes a tag's value takes or how
 * to read it. printByteArray dumps raw packet bytes to the log.
 */
package com.samsung.android.providers.notification.define;

import com.samsung.android.providers.notification.util.NSLog;

public class NotiPacketConstants {
    /**
     * The message kinds and the frame kinds both use 0 and 1, so the meaning of a value depends on
     * which field it was read from.
     */
    public static final int MESSAGE_TYPE_REQUEST = 0;
    public static final int MESSAGE_TYPE_RESPONSE = 1;
    public static final int FRAME_TYPE_FIXED = 0;
    public static final int FRAME_TYPE_VARIABLE = 1;
    /**
     * The result values are bytes, so they can be stored in a packet byte without a cast.
     */
    public static final byte RESULT_FAIL = 0;
    public static final byte RESULT_SUCCESS = 1;

    /**
     * The command codes have gaps: 6, 12, 15, 16 and 20 through 61 have no constant, and toString
     * maps each of them to the UNKNOWN label.
     */
    public static class CommandType {
        public static final byte NOTI_NEW_WITH_POPUP = 0;
        public static final byte NOTI_DELETE_FROM_MOBILE = 1;
        public static final byte NOTI_DELETE_FROM_BAND = 2;
        public static final byte NOTI_ADDITIONAL_INFO = 3;
        public static final byte NOTI_SHOW_ON_DEVICE = 4;
        public static final byte NOTI_NEW_WITH_NO_POPUP = 5;
        public static final byte NOTI_LAUNCH_APP_BY_APPID = 7;
        public static final byte NOTI_CLEAR_ALL_FROM_MOBILE = 8;
        public static final byte NOTI_CLEAR_ALL_FROM_BAND = 9;
        public static final byte NOTIFICATION_ACTION = 10;
        public static final byte NOTI_BLOCK_APP = 11;
        public static final byte NOTI_CAPABILITY_HANDSHAKE = 13;
        public static final byte NOTI_SYNC_DATA_AFTER_CONNECT = 14;
        public static final byte LAUNCH_NOTI_SETTINGS = 17;
        public static final byte NOTI_WITH_DND = 18;
        public static final byte SYNC_APP_ICON = 19;
        public static final byte LARGE_DATA_ACK_NACK = 62;

        public CommandType() {
        }

        /**
         * The switch works on the signed byte, so a code above 127 arrives negative. For example,
         * (byte) 200 is -56, which matches no case and returns the UNKNOWN label.
         */
        static public String toString(byte cmdType) {
            switch (cmdType) {
                case NOTI_NEW_WITH_POPUP:
                    return "NOTI_NEW_WITH_POPUP";
                case NOTI_DELETE_FROM_MOBILE:
                    return "NOTI_DELETE_FROM_MOBILE";
                case NOTI_DELETE_FROM_BAND:
                    return "NOTI_DELETE_FROM_BAND";
                case NOTI_ADDITIONAL_INFO:
                    return "NOTI_ADDITIONAL_INFO";
                case NOTI_SHOW_ON_DEVICE:
                    return "NOTI_SHOW_ON_DEVICE";
                case NOTI_NEW_WITH_NO_POPUP:
                    return "NOTI_NEW_WITH_NO_POPUP";
                case NOTI_LAUNCH_APP_BY_APPID:
                    return "NOTI_LAUNCH_APP_BY_APPID";
                case NOTI_CLEAR_ALL_FROM_MOBILE:
                    return "NOTI_CLEAR_ALL_FROM_MOBILE";
                case NOTI_CLEAR_ALL_FROM_BAND:
                    return "NOTI_CLEAR_ALL_FROM_BAND";
                case NOTIFICATION_ACTION:
                    return "NOTIFICATION_ACTION";
                case NOTI_BLOCK_APP:
                    return "NOTI_BLOCK_APP";
                case NOTI_CAPABILITY_HANDSHAKE:
                    return "NOTI_CAPABILITY_HANDSHAKE";
                case NOTI_SYNC_DATA_AFTER_CONNECT:
                    return "NOTI_SYNC_DATA_AFTER_CONNECT";
                case LAUNCH_NOTI_SETTINGS:
                    return "LAUNCH_NOTI_SETTINGS";
                case NOTI_WITH_DND:
                    return "NOTI_WITH_DND";
                case SYNC_APP_ICON:
                    return "SYNC_APP_ICON";
                case LARGE_DATA_ACK_NACK:
                    return "LARGE_DATA_ACK_NACK";
            }

            return "NotiPacketConstants:CommandType_UNKNOWN";
        }
    }

    /**
     * The parameter tags skip 0x08. For that tag, toString returns the UNKNOWN label and
     * getParamLen returns -1.
     */
    public static class CommonParams {
        public static final byte NOTI_TYPE = 0x00;
        public static final byte SEQUENCE_ID = 0x01;
        public static final byte TIME = 0x02;
        public static final byte NOTI_HEADING = 0x03;
        public static final byte NOTI_BODY = 0x04;
        public static final byte NOTI_PROPERTIES = 0x05;
        public static final byte APP_ID = 0x06;
        public static final byte IMAGE = 0x07;
        public static final byte IMAGE_URL = 0x09;
        public static final byte REPLY_MESSAGE = 0x0a;
        public static final byte RESULT = 0x0b;
        public static final byte NOTI_CATEGORY = 0x0c;
        public static final byte NEED_QUICK_RESPONSE = 0x0d;
        public static final byte APP_NAME = 0x0e;
        public static final byte ALERT_TYPE = 0x0f;
        public static final byte IS_URGENT = 0x10;
        public static final byte WINDOW_ID = 0x11;
        public static final byte APP_PACKAGE_NAME = 0x12;
        public static final byte IMAGE_NEWLY_ADDED = 0x13;

        public CommonParams() {
        }

        public static String toString(byte param) {
            switch (param) {
                case NOTI_TYPE:
                    return "NOTI_TYPE";
                case SEQUENCE_ID:
                    return "SEQUENCE_ID";
                case TIME:
                    return "TIME";
                case NOTI_HEADING:
                    return "NOTI_HEADING";
                case NOTI_BODY:
                    return "NOTI_BODY";
                case NOTI_PROPERTIES:
                    return "NOTI_PROPERTIES";
                case APP_ID:
                    return "APP_ID";
                case IMAGE:
                    return "IMAGE";
                case IMAGE_URL:
                    return "IMAGE_URL";
                case REPLY_MESSAGE:
                    return "REPLY_MESSAGE";
                case RESULT:
                    return "RESULT";
                case NOTI_CATEGORY:
                    return "NOTI_CATEGORY";
                case NEED_QUICK_RESPONSE:
                    return "NEED_QUICK_RESPONSE";
                case APP_NAME:
                    return "APP_NAME";
                case ALERT_TYPE:
                    return "ALERT_TYPE";
                case IS_URGENT:
                    return "IS_URGENT";
                case WINDOW_ID:
                    return "WINDOW_ID";
                case APP_PACKAGE_NAME:
                    return "APP_PACKAGE_NAME";
                case IMAGE_NEWLY_ADDED:
                    return "IMAGE_NEWLY_ADDED";
            }

            return "NotiPacketConstants:CommonParams_UNKNOWN";
        }

        /**
         * Returns the fixed size in bytes of a tag's value, or -1 when the size is not fixed. An
         * unknown tag also returns -1, so this result alone does not separate an unknown tag from
         * a variable-length one. The parameter is an int, so a byte tag widens with its sign kept.
         * Every listed tag is below 0x80, so each one matches as given.
         */
        public static int getParamLen(int param) {
            switch (param) {
                case NOTI_TYPE:
                    return 1;
                // A sequence id takes four bytes, the width of an int.
                case SEQUENCE_ID:
                    return 4;
                // A time value takes eight bytes, the width of a long.
                case TIME:
                    return 8;
                // These text, image and identifier tags have no fixed length here, so the length
                // must come from somewhere other than this table.
                case NOTI_HEADING:
                case NOTI_BODY:
                case APP_ID:
                case IMAGE:
                case IMAGE_URL:
                case REPLY_MESSAGE:
                case NOTI_CATEGORY:
                case APP_NAME:
                case APP_PACKAGE_NAME:
                    return -1;
                case WINDOW_ID:
                    return 4;
                // These flag-like tags each take a single byte.
                case NOTI_PROPERTIES:
                case RESULT:
                case NEED_QUICK_RESPONSE:
                case ALERT_TYPE:
                case IS_URGENT:
                case IMAGE_NEWLY_ADDED:
                    return 1;
            }

            return -1;
        }
    }

    public static class CapabilityParameters {
        public static final byte SUPPORT_NOTIFICATION_INDICATOR     = 0x00;
        public static final byte SUPPORT_AUTO_SHOW_DETAILS          = 0x01;
        public static final byte SUPPORT_PERSISTENT_NOTI            = 0x02;
        public static final byte SUPPORT_QUICK_REPLY                = 0x03;
        public static final byte SUPPORT_NOTIFICATION_BODY          = 0x04;
        public static final byte SUPPORT_NOTIFICATION_IMAGE         = 0x05;
        public static final byte NOTI_ICON_SIZE                     = 0x06;
        public static final byte SUPPORT_SHOW_WHILE_WEAR_BAND       = 0x07;
        public static final byte SUPPORT_IMAGE_SYNC_ON_CONNECT      = 0x08;

        /**
         * These are the two value kinds getCapabilityType can return: a boolean capability, or a
         * capability whose value is a byte.
         */
        public static final int CAPABILITY_TYPE_BOOL = 0;
        public static final int CAPABILITY_TYPE_BYTE = 1;

        public CapabilityParameters() {
        }

        /**
         * Relies on the capability tags running without gaps from 0x00 to 0x08, which gives 8 + 1
         * = 9. If a tag is added after SUPPORT_IMAGE_SYNC_ON_CONNECT, this expression must name
         * the new last tag, or the count stays at 9.
         */
        public static byte getCapabilityCount() {
            return SUPPORT_IMAGE_SYNC_ON_CONNECT + 1;
        }

        /**
         * Returns CAPABILITY_TYPE_BOOL for the seven boolean tags and CAPABILITY_TYPE_BYTE for the
         * two byte-valued tags. Any other tag, such as 0x09, returns -1.
         */
        public static int getCapabilityType(byte param) {
            switch (param) {
                case SUPPORT_NOTIFICATION_INDICATOR:
                case SUPPORT_AUTO_SHOW_DETAILS:
                case SUPPORT_PERSISTENT_NOTI:
                case SUPPORT_QUICK_REPLY:
                case SUPPORT_NOTIFICATION_BODY:
                case SUPPORT_SHOW_WHILE_WEAR_BAND:
                case SUPPORT_IMAGE_SYNC_ON_CONNECT:
                    return CAPABILITY_TYPE_BOOL;
                case SUPPORT_NOTIFICATION_IMAGE:
                case NOTI_ICON_SIZE:
                    return CAPABILITY_TYPE_BYTE;
            }

            return -1;
        }

        public static String toString(byte param) {
            switch (param) {
                case SUPPORT_NOTIFICATION_INDICATOR:
                    return "SUPPORT_NOTIFICATION_INDICATOR";
                case SUPPORT_AUTO_SHOW_DETAILS:
                    // The label logged for SUPPORT_AUTO_SHOW_DETAILS is this string, not the
                    // constant's own name, so log searches for that capability must use this
                    // label.
                    return "SUPPORT_TURN_ON_SCREEN_ON_NOTI";
                case SUPPORT_PERSISTENT_NOTI:
                    return "SUPPORT_PERSISTENT_NOTI";
                case SUPPORT_QUICK_REPLY:
                    return "SUPPORT_QUICK_REPLY";
                case SUPPORT_NOTIFICATION_BODY:
                    return "SUPPORT_NOTIFICATION_BODY";
                case SUPPORT_NOTIFICATION_IMAGE:
                    return "SUPPORT_NOTIFICATION_IMAGE";
                case NOTI_ICON_SIZE:
                    return "NOTI_ICON_SIZE";
                case SUPPORT_SHOW_WHILE_WEAR_BAND:
                    return "SUPPORT_SHOW_WHILE_WEAR_BAND";
                case SUPPORT_IMAGE_SYNC_ON_CONNECT:
                    return "SUPPORT_IMAGE_SYNC_ON_CONNECT";
            }

            return "NotiPacketConstants:CapabilityParameters_UNKNOWN";
        }
    }

    /**
     * These are the parameter tags for the data exchanged after a connection. They are contiguous
     * from 0x00 to 0x05, and toString maps any other value to the UNKNOWN label.
     */
    public static class SyncAfterConnectParameters {
        public static final byte LAST_SENT_NOTI_SEQ_NO = 0x00;
        public static final byte CLEAR_ALL_DONE = 0x01;
        public static final byte UNREAD_NOTI_SEQ_NO_LIST = 0x02;
        public static final byte CLEAR_NOTI_SEQ_NO_LIST = 0x03;
        public static final byte CLEAR_NOTI_PKG_LIST = 0x04;
        public static final byte BLOCK_APP_LIST = 0x05;

        public SyncAfterConnectParameters() {
        }

        public static String toString(byte param) {
            switch (param) {
                case LAST_SENT_NOTI_SEQ_NO:
                    return "LAST_SENT_NOTI_SEQ_NO";
                case CLEAR_ALL_DONE:
                    return "CLEAR_ALL_DONE";
                case UNREAD_NOTI_SEQ_NO_LIST:
                    return "UNREAD_NOTI_SEQ_NO_LIST";
                case CLEAR_NOTI_SEQ_NO_LIST:
                    return "CLEAR_NOTI_SEQ_NO_LIST";
                case CLEAR_NOTI_PKG_LIST:
                    return "CLEAR_NOTI_PKG_LIST";
                case BLOCK_APP_LIST:
                    return "BLOCK_APP_LIST";
            }

            return "NotiPacketConstants:SyncAfterConnectParameters_UNKNOWN";
        }
    }

    /**
     * Logs the packet length, then every byte, between two marker lines. The buffer must not be
     * null: buffer.length is read while the first message is built, so a null buffer throws
     * NullPointerException before anything is logged.
     */
    public static void printByteArray(String tag, byte[] buffer) {
        NSLog.i(tag, "printing byte array packet -----------------------------------------------------------------"
                + ", packetLen: " + buffer.length);
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < buffer.length; i++) {
            // Bytes are appended as signed decimals, so 0xFF prints as -1 and values range from
            // -128 to 127.
            sb.append(buffer[i] + " ");
            // Starts a new line after every tenth value. For example, a 12-byte buffer prints ten
            // values, a line break, then two values.
            if ((i + 1) % 10 == 0) {
                sb.append("\n");
            }
        }
        NSLog.i(tag, "\n" + sb.toString());
        NSLog.i(tag, "********************************************************************************************");
    }
}
