/*
 * Logs a one-line, readable summary of a packet header's frame type, message type and message ID,
 * labelled with the direction it travelled, through WLOG.
 */
package com.samsung.android.providers.sahealthdataprovider.logs;

public class DebugPacket {
    public static final String SENDTOHEALTH = "[Device to Health]";
    public static final String SENDTODEVICE = "[Health to Device]";
    private static final String TAG = "DebugPacket";

    /**
     * Goes through WLOG.dw, so the line reaches logcat only on eng builds, but it is still
     * mirrored to LongLifeLogger and, when file logging is on, to the log file.
     */
    public static void header(String direction, int frame_type, int msg_type, int msg_id) {
        WLOG.dw(TAG, direction + " header > [FrameType]" + DebugPacketConstant.frameType(frame_type) + " , [MessageType] " + DebugPacketConstant.msgType(msg_type) + " , [MessageID] " + DebugPacketConstant.msgID(msg_id));
    }
}
