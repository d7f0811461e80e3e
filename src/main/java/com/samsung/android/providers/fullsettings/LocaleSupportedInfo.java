/*
 * Supplies the frame layout table for message type 1 and an empty table for every other type, for
 * use by the messaging framework.
 */
package com.samsung.android.providers.fullsettings;

import messaging.PacketInfoProvider;

/**
 * Provides information about the various frame
 * structures for each message to the framework.
 */
public class LocaleSupportedInfo implements PacketInfoProvider {

    public static int LOCALE_VAL = 0x22;

    private byte[][] PACKET_INFO_MSG_LOCALE_SUPPORTED_RESPONSE = {

            {0, 1},
            {2, 0},
            {2, 2},

    };


    @Override
    public byte[][] getPacketInfo(byte type) {
        byte result[][] = new byte[0][];
        switch (type) {
            case 1:
                if (PACKET_INFO_MSG_LOCALE_SUPPORTED_RESPONSE != null) {
                    // clone is shallow, so the outer array is new but its rows are shared with the
                    // field.
                    result = PACKET_INFO_MSG_LOCALE_SUPPORTED_RESPONSE.clone();
                }
                break;
            default:
                break;
        }
        return result;
    }

}
