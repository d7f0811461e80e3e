/*
 * Holds the byte codes and size limit shared by calendar message packets: frame and message kinds,
 * result flags, command identifiers and parameter identifiers, all as static constants with no
 * behavior.
 */
package com.samsung.android.providers.sacalendar.message;

public class PacketConstants {
    /**
     * Not final, unlike every other constant here, so its value of 600 can be reassigned at
     * runtime.
     */
    public static int PEER_AGENT_ALLOW_MESSAGE_SIZE = 600;

    // Message
    public static final byte FRAME_TYPE_FIXED = 0;
    public static final byte FRAME_TYPE_VARIABLE = 1;
    public static final byte MESSAGE_TYPE_REQUEST = 0;
    public static final byte MESSAGE_TYPE_RESPONSE = 1;

    public static final byte RESULT_FAIL = 0;
    public static final byte RESULT_SUCCESS = 1;

    /**
     * Command identifiers run consecutively from 0 to 5 with no gaps.
     */
    public static class CommandType {
        public static final byte CALENDAR_INFO_NOW = 0;
        public static final byte CALENDAR_INFO_DETAIL = 1;
        public static final byte CALENDAR_INFO_REFRESH = 2;
        public static final byte CALENDAR_INFO_NODATA = 3;
        public static final byte CALENDAR_NOTI_ALERT = 4;
        public static final byte CALENDAR_NOTI_DISMISS = 5;
    }

    public static class CommonParams {
        public static final byte TOTAL_NUM_OF_EVENTS = 0;
        public static final byte NUM_OF_EVENTS = 1;
        public static final byte HAS_ACCOUNT_COLOR = 2;
        public static final byte ACCOUNT_COLOR = 3;
        public static final byte EVENT_TITLE = 4;
        public static final byte EVENT_TYPE = 5;
        public static final byte EVENT_START_TIME = 6;
        public static final byte EVENT_TIME_ZONE = 7;
        public static final byte EVENT_END_TIME = 8;
        public static final byte CALENDAR_LOCK_TIMEZONE = 9;
        /**
         * Declared out of numeric order: 16 and 14 sit among the event fields, and no constant in
         * this class uses 15.
         */
        public static final byte TOTAL_NUM_OF_EVENTS_IN_MSG = 16;
        public static final byte EVENT_STATUS = 14;

        /**
         * Notification parameters take 10 through 13, distinct from every event parameter value.
         */
        public static final byte NOTI_TITLE = 10;
        public static final byte NOTI_SUB_TITLE = 11;
        public static final byte NOTI_EVENT_ID = 12;
        public static final byte NOTI_DISMISS = 13;
    }
}
