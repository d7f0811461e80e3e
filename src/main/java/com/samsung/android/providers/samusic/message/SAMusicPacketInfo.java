/*
 * Supplies the packet layout table for each SAMusic request message id, so that
 * SAMessageData.createFromByteArray can decode received bytes; SAPMessageReader hands it an
 * instance of this class for every decode. Each layout is a fixed two-dimensional byte array held
 * in a field. getPacketInfo picks one by id and logs the choice, and nothing in this class
 * modifies the tables.
 */
package com.samsung.android.providers.samusic.message;

import android.util.Log;

import messaging.PacketInfoProvider;

public class SAMusicPacketInfo implements PacketInfoProvider {

    private static final String TAG = SAMusicPacketInfo.class.getSimpleName();

    // MediaChanged Request Message Format
    private byte[][] PACKET_SAMUSIC_MEDIACHANGED_REQ = {
        {0, 1},
        {2, 1}
    };

    // PlaybackState Request Message Format
    private byte[][] PACKET_SAMUSIC_PLAYBACKSTATE_REQ = {
        {0, 2}
    };

    // MusicControl Request Message Format
    private byte[][] PACKET_SAMUSIC_PLAYBACKCONTROL_REQ = {
        {0, 3},
        {2, 1},
        {2, 1}
    };

    // Capability Request Message Format
    private byte[][] PACKET_SAMUSIC_CAPABILITY_REQ = {
        {0, 4}
    };

    // VolumeState Request Message Format
    private byte[][] PACKET_SAMUSIC_VOLUMESTATE_REQ = {
        {0, 5}
    };

    // VolumeControl Request Message Format
    private byte[][] PACKET_SAMUSIC_VOLUMECONTROL_REQ = {
        {0, 6},
        {2, 1},
        {2, 1}
    };

    @Override
    public byte[][] getPacketInfo(byte messageId) {
        // Stays null for any id outside 1 to 6, and that null is what the caller gets for an
        // unknown request; for example, an id of 0 or 7 falls to the default branch, logs an error
        // and returns null.
        byte[][] packetInfo = null;

        switch (messageId) {
            case 1:
                packetInfo = PACKET_SAMUSIC_MEDIACHANGED_REQ;
                Log.d(TAG, "getPacketInfo(" + messageId + "): MUSIC_MEDIACHANGED_REQ");
                break;
            case 2:
                packetInfo = PACKET_SAMUSIC_PLAYBACKSTATE_REQ;
                Log.d(TAG, "getPacketInfo(" + messageId + "): MUSIC_PLAYBACKSTATE_REQ");
                break;
            case 3:
                packetInfo = PACKET_SAMUSIC_PLAYBACKCONTROL_REQ;
                Log.d(TAG, "getPacketInfo(" + messageId + "): MUSIC_PLAYBACK_CONTROL_REQ");
                break;
            case 4:
                packetInfo = PACKET_SAMUSIC_CAPABILITY_REQ;
                Log.d(TAG, "getPacketInfo(" + messageId + "): SAMUSIC_MSG_ID_CAPABILITY_REQ");
                break;
            case 5:
                packetInfo = PACKET_SAMUSIC_VOLUMESTATE_REQ;
                Log.d(TAG, "getPacketInfo(" + messageId + "): SAMUSIC_MSG_ID_VOLUMESTATE_REQ");
                break;
            case 6:
                packetInfo = PACKET_SAMUSIC_VOLUMECONTROL_REQ;
                Log.d(TAG, "getPacketInfo(" + messageId + "): SAMUSIC_MSG_ID_VOLUMECONTROL_REQ");
                break;
            default:
                Log.e(TAG, "getPacketInfo(" + messageId + "): Unknown Request");
                break;
        }
        // The field array itself is returned, not a copy, so every call for the same id yields the
        // same instance.
        return packetInfo;
    }
}
