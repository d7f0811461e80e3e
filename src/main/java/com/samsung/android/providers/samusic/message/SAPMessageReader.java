/*
 * Converts between raw SAP byte payloads and SAMessageData for the SAMusic protocol. Incoming
 * bytes are decoded using the layout tables from SAMusicPacketInfo. Each build method assembles an
 * outgoing response with SAMessageData.Builder and returns its byte form. SAPMessageManager owns
 * one instance, calls the build methods before sending to peers, and calls readReceivedSAPMessage
 * for each received payload. closeSAPMessageReader drops the packet info, so it belongs at
 * shutdown; after it, decoding gets no layout tables.
 */
package com.samsung.android.providers.samusic.message;

import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.message.SAMessageData;

public class SAPMessageReader {

    private static final String TAG = SAPMessageReader.class.getSimpleName();

    /**
     * Layout provider passed to every decode; it is set once in the constructor and cleared only
     * by closeSAPMessageReader.
     */
    private SAMusicPacketInfo mSAMusicPacketInfo;

    public SAPMessageReader() {
        mSAMusicPacketInfo = new SAMusicPacketInfo();

        Log.d(TAG, "SAPMessageReader()");
    }

    /**
     * Closes the SAP Message Reader.
     */
    public void closeSAPMessageReader() {
        mSAMusicPacketInfo = null;
    }

    /**
     * Makes the SAP Message from a received message data.
     *
     * @param data The byte array of the received Message.
     * @return The SAMessage made from the received byte array.
     *
     * {@link SAMessageData}
     */
    public SAMessageData readReceivedSAPMessage(byte[] data) {
        // Message ids are resolved through mSAMusicPacketInfo, which supplies layouts only for ids
        // 1 to 6.
        SAMessageData sent = SAMessageData.createFromByteArray(data, mSAMusicPacketInfo);

        Log.d(TAG, "readReceivedSAPMessage(): " + sent.toString());

        return sent;
    }

    public byte[] buildSAMusicPlaybackStateResponseMessage(PlaybackState state,
            MediaMetadata metadata) {
        int playbackState;

        // 3: playing, 2: not playing
        if (state.getState() != PlaybackState.STATE_PLAYING) {
            // Every state other than playing, including paused, stopped and buffering, is reported
            // as 2.
            playbackState = 2;
        } else {
            playbackState = 3;
        }

        // MediaMetadata.getLong returns 0 when the duration key is absent.
        // PlaybackState.getPosition is the position at the state's last update, so while playing
        // it is advanced by the time played since then.
        long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        long elapsed = SMediaMessageUtils.positionNow(state, duration);

        String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "";
        } else {
            // Strings longer than 50 characters are cut to their first 49, so a 60-character title
            // becomes 49 characters, while a title of exactly 50 characters is kept whole.
            if (title.length() > 50) {
                title = title.substring(0, 50 - 1);
            }
        }
        // The encoded byte length, not the character count, becomes the length field below;
        // getBytes uses the platform default charset, so non-ASCII text yields more bytes than
        // characters.
        byte[] titleBytes = title.getBytes();

        String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        if (TextUtils.isEmpty(artist)) {
            artist = "";
        } else {
            if (artist.length() > 50) {
                artist = artist.substring(0, 50 - 1);
            }
        }
        byte[] artistBytes = artist.getBytes();

        // Build the SAMusic PlaybackState Response Message.
        SAMessageData.Builder builder = new SAMessageData.Builder();
        // The parameter count of 5 matches the five parameters added after it, in the order state,
        // duration, elapsed, title, artist; the two must be kept in step when a parameter is added
        // or removed.
        builder.setMessageFormat((byte) 1)
            .setMessageType((byte) 1)
            .setMessageID((byte) 16)
            .setNumberOfParam((byte) 5)
            .addParam((byte) 1, (byte) playbackState)
            .addParam((byte) 2, duration)
            .addParam((byte) 3, elapsed)
            .addParamWithVariableValue((byte) 16,
                    (byte) titleBytes.length, titleBytes)
            .addParamWithVariableValue((byte) 17,
                    (byte) artistBytes.length, artistBytes);

        SAMessageData sent = builder.build();

        Log.d(TAG, "buildSAMusicPlaybackStateResponseMessage(" +
                playbackState + ", " + elapsed + "/" + duration + ", " +
                title + ", " + artist + "):\n" + sent.toHexaDecimalFormatString());

        return sent.getBytes();
    }

    public byte[] buildRemoteInitExecResponseMessage() {
        // Build the RemoteInitExec Response Message.
        SAMessageData.Builder builder = new SAMessageData.Builder();
        // No parameter count and no parameters are set, so this response carries only its format,
        // type and id.
        builder.setMessageFormat((byte) 0)
            .setMessageType((byte) 1)
            .setMessageID((byte) 17);

        SAMessageData sent = builder.build();

        Log.d(TAG, "buildRemoteInitExecResponseMessage(): " + sent.toHexaDecimalFormatString());

        return sent.getBytes();
    }

    public byte[] buildSAMusicCapabilityResponseMessage(int maxVolume, int curVolume) {
        // Build the SAMusic Capability Response Message.
        SAMessageData.Builder builder = new SAMessageData.Builder();
        // Both volumes are passed as int, maximum first and then current, under parameter ids 1
        // and 2.
        builder.setMessageFormat((byte) 0)
            .setMessageType((byte) 1)
            .setMessageID((byte) 18)
            .setNumberOfParam((byte) 2)
            .addParam((byte) 1, maxVolume)
            .addParam((byte) 2, curVolume);

        SAMessageData sent = builder.build();

        Log.d(TAG, "buildSAMusicCapabilityResponseMessage(" + maxVolume + ", " + curVolume +
                "): " + sent.toHexaDecimalFormatString());

        return sent.getBytes();
    }

    public byte[] buildSAMusicVolumeStateResponseMessage(int volume, boolean isMute) {
        // 2: mute on, 1: mute off
        byte mute = (byte) 1;

        // mute is a byte and volume is an int, so the two addParam calls below resolve to
        // different builder overloads.
        if (isMute) {
            mute = (byte) 2;
        }

        // Build the SAMusic VolumeState Response Message.
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0)
            .setMessageType((byte) 1)
            .setMessageID((byte) 19)
            .setNumberOfParam((byte) 2)
            .addParam((byte) 1, mute)
            .addParam((byte) 2, volume);

        SAMessageData sent = builder.build();

        Log.d(TAG, "buildSAMusicVolumeStateResponseMessage(" +
                volume + ", " + isMute + "): " + sent.toHexaDecimalFormatString());

        return sent.getBytes();
    }
}
