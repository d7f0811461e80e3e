/*
 * Implements PacketInfoProvider by mapping five command codes from CallPacketConstants.CommandType
 * to byte tables held by each instance. Each table starts with a row of 0 and the command code.
 */
package com.samsung.android.providers.sacall.message;

import com.samsung.android.providers.sacall.utils.CSLog;

import messaging.PacketInfoProvider;

public class CallPacketInfo implements PacketInfoProvider {

    public static final String TAG = "CallPacketInfo";
    private byte[][] CALL_SILENCE_RINGER_REQ = { {0, CallPacketConstants.CommandType.CALL_SILENCE_RINGER_REQ}};
    private byte[][] CALL_NOTI_SHOW_ON_PHONE = { {0, CallPacketConstants.CommandType.CALL_NOTI_SHOW_ON_PHONE}};
    private byte[][] CALL_REJECT_CALL = { {0, CallPacketConstants.CommandType.CALL_REJECT_CALL}};
    private byte[][] CALL_NOTI_MISSED_CALL_SYNC = { {0, CallPacketConstants.CommandType.CALL_NOTI_MISSED_CALL_SYNC}};
    /**
     * This table has two rows, unlike the single-row tables above, and it is package-private
     * rather than private.
     */
    byte[][] CALL_REQUEST_CALL = { {0, CallPacketConstants.CommandType.CALL_REQUEST_CALL},
                                   {3, 5}};

    /**
     * Returns the instance's own array, not a copy, so a caller's changes to it persist in this
     * object. Any other command byte logs a warning and returns null.
     */
    @Override
    public byte[][] getPacketInfo(byte commandType) {
        byte[][] packetInfos = null;
        switch (commandType) {
            case CallPacketConstants.CommandType.CALL_SILENCE_RINGER_REQ:
                packetInfos = CALL_SILENCE_RINGER_REQ;
                break;
            case CallPacketConstants.CommandType.CALL_NOTI_SHOW_ON_PHONE:
                packetInfos = CALL_NOTI_SHOW_ON_PHONE;
                break;
            case CallPacketConstants.CommandType.CALL_REJECT_CALL:
                packetInfos = CALL_REJECT_CALL;
                break;
            case CallPacketConstants.CommandType.CALL_NOTI_MISSED_CALL_SYNC:
                packetInfos = CALL_NOTI_MISSED_CALL_SYNC;
                break;
            case CallPacketConstants.CommandType.CALL_REQUEST_CALL:
                packetInfos = CALL_REQUEST_CALL;
                break;
            default:
                CSLog.w(TAG, "Unknown Response: " + commandType);
                return null;
        }
        return packetInfos;
    }
}
