package com.samsung.android.providers.samusic.message;

import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.SystemClock;

import com.samsung.android.providers.samusic.data.app.SMediaAppResponseData;
import com.samsung.android.providers.samusic.data.device.SMediaCapabilityFeatureData;
import com.samsung.android.providers.samusic.data.device.SMediaVolumeData;
import com.samsung.android.providers.samusic.data.session.SMediaInfoData;

public final class SMediaMessageUtils {
    // Falls back to the display subtitle when no artist is set.
    private final String artistForJSON(MediaMetadata metaData) {
        String artist = metaData.getString("android.media.metadata.ARTIST");
        if(artist == null) {
            artist = metaData.getString("android.media.metadata.DISPLAY_SUBTITLE");
        }

        return this.stringForJSON(artist);
    }

    /**
     * Maps null to "" so text fields in the message are never null.
     */
    private final String stringForJSON(String value) {
        return value != null?value:"";
    }

    /**
     * While playing, the last reported position is advanced by the time played since that report,
     * capped at a known duration.
     */
    static long positionNow(PlaybackState playbackState, long duration) {
        long position = playbackState.getPosition();
        long lastUpdate = playbackState.getLastPositionUpdateTime();
        if (playbackState.getState() == PlaybackState.STATE_PLAYING && lastUpdate > 0) {
            position += (long) ((SystemClock.elapsedRealtime() - lastUpdate) * playbackState.getPlaybackSpeed());
            if (duration > 0 && position > duration) {
                position = duration;
            }
        }
        return position;
    }

    /**
     * Neither argument may be null. An absent DURATION gives 0, as MediaMetadata.getLong does for
     * missing keys. While playing, the last reported position is advanced by the time played
     * since that report.
     */
    public final SMediaInfoData makeMediaInfo(MediaMetadata metadata, PlaybackState playbackState) {
        int state = playbackState.getState();
        long duration = metadata.getLong("android.media.metadata.DURATION");
        long position = positionNow(playbackState, duration);
        String title = metadata.getString("android.media.metadata.TITLE");
        String titleText = this.stringForJSON(title);
        String artist = this.artistForJSON(metadata);
        return new SMediaInfoData(state, duration, position, titleText, artist);
    }

    public final SMediaVolumeData makeVolume(int max, boolean mute) {
        return new SMediaVolumeData(max, mute);
    }

    public final SMediaCapabilityFeatureData makeCapabilityFeature(String distinct, int version, int feature) {
        return new SMediaCapabilityFeatureData(distinct, version, feature);
    }

    public final SMediaAppResponseData makeAppResponse() {
        // Always the same response, with the default (empty) app id.
        return new SMediaAppResponseData();
    }

    public static final SMediaMessageUtils INSTANCE;

    static {
        SMediaMessageUtils instance = new SMediaMessageUtils();
        INSTANCE = instance;
    }

    private SMediaMessageUtils() {
    }
}
