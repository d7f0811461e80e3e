/*
 * Declares the controller events that SMediaControllerCallback forwards, each with an empty
 * default body so an implementer overrides only the events it needs.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

public interface SMediaControllerListener {
    default void onQueueChanged(List<MediaSession.QueueItem> queue) {
    }

    default void onExtrasChanged(Bundle extras) {
    }

    default void onAudioInfoChanged(MediaController.PlaybackInfo info) {
    }

    default void onMetadataChanged(MediaMetadata metadata) {
    }

    default void onPlaybackStateChanged(PlaybackState state) {
    }

    /**
     * Static no-op versions of each event that take the listener as their first argument; they
     * ignore it and do nothing, just like the default bodies.
     */
    public static final class DefaultImpls {
        public static void onQueueChanged(SMediaControllerListener listener, List<MediaSession.QueueItem> queue) {
        }

        public static void onExtrasChanged(SMediaControllerListener listener, Bundle extras) {
        }

        public static void onAudioInfoChanged(SMediaControllerListener listener, MediaController.PlaybackInfo info) {
        }

        public static void onMetadataChanged(SMediaControllerListener listener, MediaMetadata metadata) {
        }

        public static void onPlaybackStateChanged(SMediaControllerListener listener, PlaybackState state) {
        }
    }
}
