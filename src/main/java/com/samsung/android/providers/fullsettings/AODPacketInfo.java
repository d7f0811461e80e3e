/*
 * Supplies a fixed packet-info table for message ID 41 through PacketInfoProvider; every other ID
 * yields null.
 */
package com.samsung.android.providers.fullsettings;

import messaging.PacketInfoProvider;

public class AODPacketInfo implements PacketInfoProvider {

    byte[][] PACKET_INFO_AOD = {{0, 41},
            {2, 0}};

    public AODPacketInfo() {
    }

    @Override
    public byte[][] getPacketInfo(byte MSG_ID) {
        switch ((int) MSG_ID) {
            case 41:
                return PACKET_INFO_AOD;
            default:
                return null;
        }
    }
}
