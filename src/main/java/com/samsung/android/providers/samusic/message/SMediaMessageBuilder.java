/*
 * Produces the encoded byte arrays for outgoing messages by asking SMediaMessageUtils for a data
 * object and calling its toMessageData. Every builder catches any exception from either step, logs
 * it under the smedia tag and returns null. Callers must therefore treat null as nothing to send.
 */
package com.samsung.android.providers.samusic.message;

import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.util.Log;

import com.samsung.android.providers.samusic.data.app.SMediaAppResponseData;
import com.samsung.android.providers.samusic.data.device.SMediaCapabilityFeatureData;
import com.samsung.android.providers.samusic.data.device.SMediaVolumeData;
import com.samsung.android.providers.samusic.data.session.SMediaInfoData;

public final class SMediaMessageBuilder {
    /**
     * makeAppResponse always builds the same default response, so this returns null only if the
     * encoding throws.
     */
    public final byte[] buildAppResponseMessage() {
        try {
            SMediaMessageUtils utils = SMediaMessageUtils.INSTANCE;
            SMediaAppResponseData data = utils.makeAppResponse();
            return data.toMessageData();
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            String prefix = "SMediaMessageBuilder.buildAppResponseMessage(): ";
            String message = builder.append(prefix).append(e).toString();
            Log.e("smedia", message);
            return null;
        }
    }

    public final byte[] buildCapabilityFeatureMessage(String distinct, int version, int feature) {
        try {
            SMediaMessageUtils utils = SMediaMessageUtils.INSTANCE;
            SMediaCapabilityFeatureData data = utils.makeCapabilityFeature(distinct, version, feature);
            return data.toMessageData();
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            String prefix = "SMediaMessageBuilder.buildCapabilityFeatureMessage(): ";
            String message = builder.append(prefix).append(e).toString();
            Log.e("smedia", message);
            return null;
        }
    }

    /**
     * makeMediaInfo reads both arguments directly, so a null metadata or state throws inside the
     * try and ends as a null result. Failures are logged with the buildMediaMetadataMessage
     * prefix.
     */
    public final byte[] buildMediaInfoMessage(MediaMetadata metadata, PlaybackState state) {
        try {
            SMediaMessageUtils utils = SMediaMessageUtils.INSTANCE;
            SMediaInfoData data = utils.makeMediaInfo(metadata, state);
            return data.toMessageData();
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            String prefix = "SMediaMessageBuilder.buildMediaMetadataMessage(): ";
            String message = builder.append(prefix).append(e).toString();
            Log.e("smedia", message);
            return null;
        }
    }

    /**
     * max and mute are passed on unchanged; no range check happens here.
     */
    public final byte[] buildVolumeMessage(int max, boolean mute) {
        try {
            SMediaMessageUtils utils = SMediaMessageUtils.INSTANCE;
            SMediaVolumeData data = utils.makeVolume(max, mute);
            return data.toMessageData();
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            String prefix = "SMediaMessageBuilder.buildVolumeMessage(): ";
            String message = builder.append(prefix).append(e).toString();
            Log.e("smedia", message);
            return null;
        }
    }
}
