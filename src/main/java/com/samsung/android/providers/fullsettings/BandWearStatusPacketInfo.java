/*
 * Supplies the packet layout table for the band wear-status response. Any other message id gets an
 * empty table.
 */
package com.samsung.android.providers.fullsettings;

import messaging.PacketInfoProvider;

public class BandWearStatusPacketInfo implements PacketInfoProvider {
    private byte[][] PACKET_INFO_MSG_BAND_WEAR_STATUS_INFO_RESPONSE = {{0, 34},
            {2, 1}
    };

    @Override
    public byte[][] getPacketInfo(byte msg_id) {
        switch (msg_id) {
            case FullSettingConstants.MSG_BAND_WEAR_STATUS_INFO:
                return PACKET_INFO_MSG_BAND_WEAR_STATUS_INFO_RESPONSE;
            default:
                // Unknown ids get an empty array rather than null, unlike BatteryPacketInfo.
                return new byte[0][];
        }
    }
}
