/*
 * Byte codes for reminder notification packets: command identifiers, parameter identifiers, result
 * values and notification kinds, plus the fixed order in which a notification's parameters are
 * listed. The nested toString helpers turn a command or parameter byte back into its constant's
 * name for logging. For any other byte they return a fixed unknown label.
 */
package com.samsung.android.providers.reminder.define;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReminderPacketConstants {
    /**
     * Holds the parameter codes 0 through 4 in ascending order. The double-brace block builds an
     * anonymous ArrayList subclass to fill the list, and wrapping it in unmodifiableList makes add
     * or remove on this shared list throw UnsupportedOperationException.
     */
    public static final List<Byte> REMINDER_NOTI_PARAMS = Collections.unmodifiableList(new ArrayList<Byte>() {{
        add(Params.NOTI_TYPE);
        add(Params.SEQUENCE_ID);
        add(Params.TIME);
        add(Params.NOTI_HEADING);
        add(Params.NOTI_BODY);
    }});
    public static final byte RESULT_FAIL = 0;
    public static final byte RESULT_SUCCESS = 1;
    public static final byte NOTI_ALERT = 0;
    public static final byte NOTI_NORMAL = 1;


    public static class Command {
        public static final byte NOTI_NEW_WITH_POPUP = 0x00;
        public static final byte NOTI_DELETE_FROM_MOBILE = 0x01;
        public static final byte NOTI_DELETE_FROM_BAND = 0x02;
        public static final byte NOTI_SHOW_ON_DEVICE = 0x04;
        /**
         * No command uses 0x03, so toString reports it with the unknown label, as it does any
         * other unlisted byte.
         */
        public static final byte NOTI_NEW_WITH_NO_POPUP = 0x05;

        public static String toString(byte command) {
            switch (command) {
                case NOTI_NEW_WITH_POPUP:
                    return "NOTI_NEW_WITH_POPUP";
                case NOTI_DELETE_FROM_MOBILE:
                    return "NOTI_DELETE_FROM_MOBILE";
                case NOTI_DELETE_FROM_BAND:
                    return "NOTI_DELETE_FROM_BAND";
                case NOTI_SHOW_ON_DEVICE:
                    return "NOTI_SHOW_ON_DEVICE";
                case NOTI_NEW_WITH_NO_POPUP:
                    return "NOTI_NEW_WITH_NO_POPUP";
                default:
                    return "NotiPacketConstants:CommandType_UNKNOWN";
            }
        }
    }

    public static class Params {
        public static final byte NOTI_TYPE = 0;
        public static final byte SEQUENCE_ID = 1;
        public static final byte TIME = 2;
        public static final byte NOTI_HEADING = 3;
        public static final byte NOTI_BODY = 4;
        /**
         * RESULT jumps to 11, so bytes 5 through 10 have no parameter and Params.toString returns
         * the unknown label for them. RESULT is also not part of REMINDER_NOTI_PARAMS.
         */
        public static final byte RESULT = 11;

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
                case RESULT:
                    return "RESULT";
                default:
                    return "Reminder:CommonParams_UNKNOWN";
            }
        }
    }
}
