/*
 * Gives callers a non-null view of an active media session's metadata, playback state, position
 * and queue, returning empty builder-made objects, an empty list or zero when the controller or
 * its data is absent. It also translates between string repeat and shuffle names and integer
 * codes: setRepeatAndShuffle encodes the strings into a Bundle sent as a custom action, while
 * getRepeatMode and getShuffleMode decode integer extras back into those strings. No state beyond
 * the log tag is kept, so the methods can be called in any order.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SAMediaSessionHelper {
    private static final String TAG = SAMediaSessionHelper.class.getSimpleName();

    public SAMediaSessionHelper() {
        Log.d(TAG, "SAMediaSessionHelper()");
    }

    /**
     * Falls back to an empty MediaMetadata when the controller is null or reports no metadata, so
     * callers never need a null check.
     */
    public MediaMetadata getMetadataFromActiveMediaController(MediaController activeMediaController) {
        MediaMetadata result = new MediaMetadata.Builder().build();
        MediaMetadata metadata;
        if (activeMediaController != null) {
            metadata = activeMediaController.getMetadata();
            if (metadata != null) {
                result = metadata;
            }
        }
        return result;
    }

    public MediaMetadata getEmptyMetadata() {
        MediaMetadata result = new MediaMetadata.Builder().build();
        return result;
    }

    public PlaybackState getPlaybackStateFromActiveMediaController(MediaController
                                                                       activeMediaController) {
        PlaybackState result = new PlaybackState.Builder().build();
        PlaybackState playbackState;
        if (activeMediaController != null) {
            playbackState = activeMediaController.getPlaybackState();
            if (playbackState != null) {
                result = playbackState;
            }
        }
        return result;
    }

    public PlaybackState getEmptyPlaybackState() {
        PlaybackState result = new PlaybackState.Builder().build();
        return result;
    }

    /**
     * A null controller yields STATE_NONE because the remapping below runs only when a controller
     * exists.
     */
    public int getPlaybackStateValueFromActiveMediaController(MediaController
                                                                     activeMsdiaController) {
        int state = PlaybackState.STATE_NONE;
        PlaybackState playbackState;
        if (activeMsdiaController != null) {
            playbackState = activeMsdiaController.getPlaybackState();
            if (playbackState != null) {
                state = playbackState.getState();
            }
            // None, stopped, buffering and error are reported as paused
            if (state < PlaybackState.STATE_PAUSED ||
                    state == PlaybackState.STATE_BUFFERING ||
                    state == PlaybackState.STATE_ERROR) {
                state = PlaybackState.STATE_PAUSED;
            }
        }
        return state;
    }

    /**
     * Returns the position stored in the state at its last update, not advanced by elapsed time,
     * and zero when the controller or its state is missing.
     */
    public long getPositionInPlaybackState(MediaController activeMediaController) {
        long result = 0;
        PlaybackState playbackState;
        if (activeMediaController != null) {
            playbackState = activeMediaController.getPlaybackState();
            if (playbackState == null) {
                result = 0;
            } else {
                result = playbackState.getPosition();
            }
        }

        return result;
    }

    /**
     * Hands back the controller's own queue list when present, otherwise a new empty list.
     */
    public List<MediaSession.QueueItem> getQueueFromActiveMediaController(MediaController
                                                                                   activeMsdiaController) {
        List<MediaSession.QueueItem> result = new ArrayList<MediaSession.QueueItem>();
        List<MediaSession.QueueItem> queue;
        if (activeMsdiaController != null) {
            queue = activeMsdiaController.getQueue();
            if (queue != null) {
                result = queue;
            }
        }
        return result;
    }

    /**
     * Both arguments must match a known name or the method returns false before anything is sent.
     * The controller is dereferenced only after both names parse, so it must be non-null by that
     * point.
     */
    public boolean setRepeatAndShuffle(
            MediaController activeMediaController,
            String repeatMode,
            String shuffleMode) {
        Log.d(TAG, "setRepeatAndShuffle(" + repeatMode + ", " + shuffleMode + ")");

        boolean result = false;
        int mode;
        Bundle data = new Bundle();

        // Repeat names map to codes 0, 1 and 2. For example, ("repeatall", "on") sends repeat=2
        // and shuffle=1 and returns true.
        if (TextUtils.equals(repeatMode, "repeatoff")) {
            mode = 0;
        } else if (TextUtils.equals(repeatMode, "repeatone")) {
            mode = 1;
        } else if (TextUtils.equals(repeatMode, "repeatall")) {
            mode = 2;
        } else {
            // Returning here sends nothing and leaves the shuffle argument unexamined.
            return result;
        }

        data.putInt("repeat", mode);

        if (TextUtils.equals(shuffleMode, "off")) {
            mode = 0;
        } else if (TextUtils.equals(shuffleMode, "on")) {
            mode = 1;
        } else {
            return result;
        }

        data.putInt("shuffle", mode);

        // Both codes travel together in one custom action, so true means only that the action was
        // dispatched.
        activeMediaController.getTransportControls().sendCustomAction("com.samsung.android.bt.AVRCP", data);
        result = true;

        return result;
    }

    /**
     * Explicit extras take priority over the controller's extras. With neither, an empty Bundle
     * makes getInt return its default of 0.
     */
    public String getRepeatMode(MediaController mediaController, Bundle extras) {
        String repeatMode = "repeatoff";
        if (extras == null) {
            extras = (mediaController == null ? null : mediaController.getExtras());
            if (extras == null) {
                extras = new Bundle();
            }
        }
        int repeat = extras.getInt("com.sec.android.app.music.EXTRA_REPEAT", 0);
        // Codes 1 and 2 reverse the encoding used in setRepeatAndShuffle. Code 0 and any
        // unrecognised value read as repeatoff.
        switch (repeat) {
            case 1:
                repeatMode = "repeatone";
                break;
            case 2:
                repeatMode = "repeatall";
                break;
            case 0:
            default:
                break;
        }

        return repeatMode;
    }

    public String getShuffleMode(MediaController mediaController, Bundle extras) {
        if (extras == null) {
            extras = (mediaController == null ? null : mediaController.getExtras());
            if (extras == null) {
                extras = new Bundle();
            }
        }

        int shuffleMode = extras.getInt("com.sec.android.app.music.EXTRA_SHUFFLE", 0);
        // Any nonzero code, such as 2, reads as "on".
        String result = shuffleMode == 0 ?
                "off" : "on";

        return result;
    }
}
