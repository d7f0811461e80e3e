/*
 * Receives media controller callbacks, logs each one with the package name set through
 * setPackageName, and forwards it to an SMediaControllerListener. Queue changes are forwarded even
 * when the queue is null. The other callbacks drop null values and forward only non-null ones.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public final class SMediaControllerCallback extends MediaController.Callback {
    private final SMediaControllerListener controllerListener;
    private String packageName;

    public final void setPackageName(String name) {
        this.packageName = name;
    }

    public SMediaControllerCallback(SMediaControllerListener controllerListener) {
        super();
        this.controllerListener = controllerListener;
        // Starts as an empty string, so log lines have a value before setPackageName is called.
        this.packageName = "";
    }

    public void onQueueChanged(List<MediaSession.QueueItem> queue) {
        // Each override calls the base method first, then logs, then forwards.
        super.onQueueChanged(queue);
        // A null queue is logged with size 0 but is still passed on as null.
        Log.i("smedia", "SMediaControllerCallback.onQueueChanged(" + this.packageName + "): [" + (queue != null ? queue.size() : 0) + ']');
        this.controllerListener.onQueueChanged(queue);
    }

    public void onExtrasChanged(Bundle extras) {
        super.onExtrasChanged(extras);
        if (extras != null) {
            Log.i("smedia", "SMediaControllerCallback.onExtrasChanged(" + this.packageName + ")");
            this.controllerListener.onExtrasChanged(extras);
        }
    }

    public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
        super.onAudioInfoChanged(info);
        if (info != null) {
            Log.i("smedia", "SMediaControllerCallback.onAudioInfoChanged(" + this.packageName + "): " + info);
            this.controllerListener.onAudioInfoChanged(info);
        }
    }

    public void onMetadataChanged(MediaMetadata metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null) {
            Log.i("smedia", "SMediaControllerCallback.onMetadataChanged(" + this.packageName + ")");
            this.controllerListener.onMetadataChanged(metadata);
        }
    }

    public void onPlaybackStateChanged(PlaybackState state) {
        super.onPlaybackStateChanged(state);
        if (state != null) {
            Log.i("smedia", "SMediaControllerCallback.OnPlaybackStateChanged(" + this.packageName + ")");
            this.controllerListener.onPlaybackStateChanged(state);
        }
    }
}
