/*
 * Supplies the packet layout table for the battery info response, and null for any other message
 * id.
 */
package com.samsung.android.providers.fullsettings;

import messaging.PacketInfoProvider;

public class BatteryPacketInfo implements PacketInfoProvider {
    public byte[][] PACKET_INFO_BATTERY_INFO_RESPONSE = {{0, 2},
            {2, 1},
            {2, 1}
    };
    
    @Override
    public byte[][] getPacketInfo(byte msg_id) {
        switch (msg_id) {
        case FullSettingConstants.MSG_BATTERY_INFO:
            return PACKET_INFO_BATTERY_INFO_RESPONSE;

        default:
            // Callers must check for null, because any id other than the battery message lands
            // here.
            return null;
        }
    }
}
