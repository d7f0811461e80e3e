/*
 * Supplies packet info to the messaging layer: a fixed two-row byte table for message type 1 and
 * null for every other type.
 */
package com.samsung.android.providers.saalarm.Model;

import messaging.PacketInfoProvider;

public class AlarmActionsPacketInfo implements PacketInfoProvider {

    byte[][] PACKET_INFO_MSG_ID_1 = {
            {0, 1},
            {2, 2}
    };

    @Override
    public byte[][]  getPacketInfo(byte aMsgType) {
        // only message id 1 carries packet info
        if (aMsgType != 1) {
            return null;
        }
        return  PACKET_INFO_MSG_ID_1;
    }
}
