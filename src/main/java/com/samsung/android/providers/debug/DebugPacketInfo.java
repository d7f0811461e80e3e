/*
 * Maps a debug message id byte to a table of byte rows describing that message, for callers of the
 * PacketInfoProvider interface. getPacketInfo switches on ids 1 to 10 and returns one of this
 * instance's public arrays. In each table the first row is {0, id}, where id is the value that
 * selects it. Arrays are handed out directly, and the fields are neither final nor private. So a
 * change made through a returned table, or by reassigning a field, is seen by every later lookup
 * on the same instance.
 */
package com.samsung.android.providers.debug;

import android.util.Log;

import messaging.PacketInfoProvider;

public class DebugPacketInfo implements PacketInfoProvider {
    public  static final  String TAG = DebugPacketInfo.class.getSimpleName();

    // Field layouts of each debug message, selected by message id in getPacketInfo
    public byte[][] PACKET_INFO_LOGDUMP_INIT_RESP =
            new byte[][]
                    {
                            {0,1 },
                            {2,1},
                            {2,3},
                    };

    /**
     * Rows here have one, two or three values, so code walking a table cannot assume a fixed row
     * width.
     */
    public byte[][] PACKET_INFO_LOGDUMP_TRANSFER_REQ =
            new byte[][]
                    {
                            {0,2 },
                            {1},
                            {2,3},
                            {3,1,11},
                    };
    public byte[][] PACKET_INFO_SKUCODE__INFO_RESP =
            new byte[][]
                    {
                            {0,3 },
                            {2,1},
                    };

    public byte[][] PACKET_INFO_SENSORDUMP_INIT_RESP =
            new byte[][]
                    {
                            {0,4 },
                            {2,1},
                    };
    public byte[][] PACKET_INFO_SENSORDUMP_TRANSFER_REQ =
            new byte[][]
                    {
                            { 0,5 },
                            { 3,1,10},
                    };
    public byte[][] PACKET_INFO_SENSORDUMP_STOP_RESP =
            new byte[][]
                    {
                            {0,6 },
                            {2,1},

                    };
    public byte[][] PACKET_INFO_DEBUG_LOG_TRANSFER_REQ =
            new byte[][]
                    {
                            {0,7 },
                            {3,1,11},
                    };
                    public byte[][] PACKET_INFO_GET_SKUCODE_INFO_RESP =
                    new byte[][]
                            {
                                    { 0,8 },
                                    { 3,1,10},
                            };
                    public byte[][] PACKET_INFO_GET_HW_VERSION_INFO_RESP =
                    new byte[][]
                            {
                                    { 0,9 },
                                    { 3,1,10},
                            };
                    public byte[][] PACKET_INFO_GET_TSP_VERSION_INFO_RESP =
                    new byte[][]
                            {
                                    { 0,10 },
                                    { 3,1,10},
                            };


    /**
     * Ids are matched exactly, so a negative byte or any value above 10 reaches the default
     * branch.
     */
    @Override
    public byte[][] getPacketInfo(final byte MSG_ID) {
        switch (MSG_ID){
            case 1:
                return PACKET_INFO_LOGDUMP_INIT_RESP;
            case 2:
                return PACKET_INFO_LOGDUMP_TRANSFER_REQ;
            case 3:
                return PACKET_INFO_SKUCODE__INFO_RESP;
            case 4:
                return PACKET_INFO_SENSORDUMP_INIT_RESP;
            case 5:
                return PACKET_INFO_SENSORDUMP_TRANSFER_REQ;
            case 6:
                return PACKET_INFO_SENSORDUMP_STOP_RESP;
            case 7:
                return PACKET_INFO_DEBUG_LOG_TRANSFER_REQ;
            case 8:
                return  PACKET_INFO_GET_SKUCODE_INFO_RESP;
            case 9:
                return PACKET_INFO_GET_HW_VERSION_INFO_RESP;
            case 10:
                return PACKET_INFO_GET_TSP_VERSION_INFO_RESP;
            // An unknown id is only logged at debug level and yields null, so callers must check
            // the result before reading rows.
            default:
                Log.d(TAG,"invalid/ unhandled MSG_ID: "+ MSG_ID);
                return  null;

        }

    }
}
