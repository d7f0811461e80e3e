package com.samsung.android.providers.fullsettings;

import messaging.PacketInfoProvider;

/**
 * Provides information about the various frame
 * structures for each message to the framework.
 */
public class RTCSetInfo implements PacketInfoProvider {

    private byte[][] PACKET_INFO_MSG_RTC_INFO_RESPONSE  = {

            {0,  0},
            {2,  0},
   
    };


    /**
     * Only type 0 yields frame rows, as a shallow copy of both rows. Every other type gets an
     * empty array.
     */
    @Override
    public byte[][] getPacketInfo(byte type) {

        byte result[][] = new byte[0][];

        switch (type) {

        case 0:

            if (PACKET_INFO_MSG_RTC_INFO_RESPONSE != null)
              result = PACKET_INFO_MSG_RTC_INFO_RESPONSE.clone();

            break;
        }

        return result;
    }

}
