/*
 * Tells the messaging layer which response layout a reminder command expects. The delete and show
 * commands each get a fixed two-row byte table, while the new-notification commands and unknown
 * bytes get null after a warning log.
 */
package com.samsung.android.providers.reminder.define;

import com.samsung.android.providers.reminder.define.ReminderPacketConstants.Command;
import com.samsung.android.providers.reminder.utils.RMLog;

import messaging.PacketInfoProvider;

public class ReminderPacketInfo implements PacketInfoProvider {
    public static final String TAG = "ReminderPacketInfo";

    /**
     * In each table the second byte of the first row equals its command's value (1, 2 or 4), and
     * the second row {2, 3} is the same in all three.
     */
    private byte[][] NOTI_DELETE_FROM_MOBILE = new byte[][]{
            {0, 1},
            {2, 3}
    };

    private byte[][] NOTI_DELETE_FROM_BAND = new byte[][]{
            {0, 2},
            {2, 3}
    };

    private byte[][] NOTI_SHOW_ON_DEVICE = new byte[][]{
            {0, 4},
            {2, 3}
    };

    @Override
    public byte[][] getPacketInfo(byte command) {
        switch (command) {
            // Both new-notification commands fall through to one branch, where null means no
            // response is expected.
            case Command.NOTI_NEW_WITH_POPUP:
            case Command.NOTI_NEW_WITH_NO_POPUP:
                RMLog.w(TAG, "No Response Required: " + command);
                return null;

            case Command.NOTI_DELETE_FROM_MOBILE:
                return NOTI_DELETE_FROM_MOBILE;

            case Command.NOTI_DELETE_FROM_BAND:
                return NOTI_DELETE_FROM_BAND;

            case Command.NOTI_SHOW_ON_DEVICE:
                return NOTI_SHOW_ON_DEVICE;

            default:
                RMLog.w(TAG, "Unknown Response: " + command);
                return null;
        }
    }
}
