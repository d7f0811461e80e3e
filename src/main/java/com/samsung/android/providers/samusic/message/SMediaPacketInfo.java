/*
 * Answers a PacketInfoProvider lookup. Given a one-byte request id from 1 to 6, it logs the
 * request name and returns a fixed table of byte pairs for that request; any other id gives null.
 * The lookup goes through an internal kind number whose order differs from the request ids. The
 * tables themselves are built once in the static block.
 */
package com.samsung.android.providers.samusic.message;

import android.util.Log;

import messaging.PacketInfoProvider;

public final class SMediaPacketInfo implements PacketInfoProvider {
    private static final byte[][] packetMediaChangedRequest;
    private static final byte[][] packetPlaybackStateRequest;
    private static final byte[][] packetPlaybackControlRequest;
    private static final byte[][] packetCapabilityRequest;
    private static final byte[][] packetVolumeStateRequest;
    private static final byte[][] packetVolumeControlRequest;

    /**
     * The returned arrays are the shared static ones, not copies, so a caller that writes into
     * them changes what every later lookup returns.
     */
    @Override
    public byte[][] getPacketInfo(byte requestData) {
        byte kind;
        // Request ids map to kinds as follows: 1, 2 and 3 to themselves, 4 to 6, 5 to 4, and 6 to
        // 5. For example, request 4 gives kind 6 and so returns packetCapabilityRequest.
        switch(requestData) {
            case 1:
                Log.i("smedia", "SMediaPacketInfo.getPacketInfo(" + requestData + "): MUSIC_MEDIACHANGED_REQ");
                kind = 1;
                break;
            case 2:
                Log.i("smedia", "SMediaPacketInfo.getPacketInfo(" + requestData + "): MUSIC_PLAYBACKSTATE_REQ");
                kind = 2;
                break;
            case 3:
                Log.i("smedia", "SMediaPacketInfo.getPacketInfo(" + requestData + "): MUSIC_PLAYBACK_CONTROL_REQ");
                kind = 3;
                break;
            case 4:
                Log.i("smedia", "SMediaPacketInfo.getPacketInfo(" + requestData + "): SAMUSIC_MSG_ID_CAPABILITY_REQ");
                kind = 6;
                break;
            case 5:
                Log.i("smedia", "SMediaPacketInfo.getPacketInfo(" + requestData + "): SAMUSIC_MSG_ID_VOLUMESTATE_REQ");
                kind = 4;
                break;
            case 6:
                Log.i("smedia", "SMediaPacketInfo.getPacketInfo(" + requestData + "): SAMUSIC_MSG_ID_VOLUMECONTROL_REQ");
                kind = 5;
                break;
            // Unknown ids, including 0 and negative bytes, return null here before the second
            // switch runs.
            default:
                Log.i("smedia", "SMediaPacketInfo.getPacketInfo(" + requestData + "): Unknown Request");
                return null;
        }

        switch(kind) {
            case 1:
                return packetMediaChangedRequest;
            case 2:
                return packetPlaybackStateRequest;
            case 3:
                return packetPlaybackControlRequest;
            case 4:
                return packetVolumeStateRequest;
            case 5:
                return packetVolumeControlRequest;
            case 6:
                return packetCapabilityRequest;
            default:
                return null;
        }
    }

    public static final SMediaPacketInfo INSTANCE;

    static {
        SMediaPacketInfo instance = new SMediaPacketInfo();
        INSTANCE = instance;
        // Tables hold one, two or three two-byte entries depending on the request, and their
        // contents are passed through as they stand.
        packetMediaChangedRequest = new byte[][]{new byte[]{(byte)0, (byte)1}, new byte[]{(byte)2, (byte)1}};
        packetPlaybackStateRequest = new byte[][]{new byte[]{(byte)0, (byte)2}};
        packetPlaybackControlRequest = new byte[][]{new byte[]{(byte)0, (byte)3}, new byte[]{(byte)2, (byte)1}, new byte[]{(byte)2, (byte)1}};
        packetCapabilityRequest = new byte[][]{new byte[]{(byte)0, (byte)4}};
        packetVolumeStateRequest = new byte[][]{new byte[]{(byte)0, (byte)5}};
        packetVolumeControlRequest = new byte[][]{new byte[]{(byte)0, (byte)6}, new byte[]{(byte)2, (byte)1}, new byte[]{(byte)2, (byte)1}};
    }

    private SMediaPacketInfo() {
    }
}
