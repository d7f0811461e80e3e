/*
 * Wraps Android MediaController access, turning null or failing reads into fixed defaults. It also
 * picks which of several controllers to act on. The getters never return null: they fall back to
 * shared empty metadata, an empty playback state or an empty package name, and they log any
 * exception. findActivePosition chooses a list index by preferring a lone controller, then the
 * latest-updated playing one, then the latest-updated non-playing one that has metadata. The key
 * helpers turn text key names and actions into KeyEvent codes and tell which codes expect a reply.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.util.Log;

import com.samsung.android.providers.samusic.data.SMediaAppDataManager;

import java.util.Iterator;
import java.util.List;

public final class SMediaSessionUtils {
    /**
     * Built once in the static block and handed to every caller that has no usable state, so all
     * such callers share this one object.
     */
    private static final PlaybackState emptyPlaybackState;
    private static final MediaMetadata emptyMetadata;
    private static final String TAG = "smedia";
    private static final String logHeader = "SMediaSessionUtils.";
    /**
     * Single shared instance; the constructor is private, so every caller goes through this field.
     */
    public static final SMediaSessionUtils INSTANCE;

    static {
        SMediaSessionUtils instance = new SMediaSessionUtils();
        INSTANCE = instance;
        MediaMetadata metadata = (new MediaMetadata.Builder()).build();
        emptyMetadata = metadata;
        PlaybackState state = (new android.media.session.PlaybackState.Builder()).build();
        emptyPlaybackState = state;
    }

    /**
     * Returns the controller's metadata, or emptyMetadata when the controller is null, reports
     * none, or throws; an exception is logged under the smedia tag and is not rethrown.
     */
    public final MediaMetadata mediaMetaData(MediaController controller) {
        if(controller != null) {
            try {
                MediaMetadata metadata = controller.getMetadata();
                if(metadata != null) {
                    return metadata;
                }
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                String prefix = "SMediaSessionUtils.mediaMetaData(): ";
                String message = builder.append(prefix).append(e).toString();
                Log.e("smedia", message);
            }
        }

        return emptyMetadata;
    }

    public final PlaybackState playbackState(MediaController controller) {
        if(controller != null) {
            try {
                PlaybackState state = controller.getPlaybackState();
                if(state != null) {
                    return state;
                }
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                String prefix = "SMediaSessionUtils.playbackState(): ";
                String message = builder.append(prefix).append(e).toString();
                Log.e("smedia", message);
            }
        }

        return emptyPlaybackState;
    }

    /**
     * An empty string rather than null marks a missing controller or name; passed on as an appId,
     * findController treats it as no match and returns null.
     */
    public final String packageName(MediaController controller) {
        if(controller != null) {
            try {
                String packageName = controller.getPackageName();
                if(packageName != null) {
                    return packageName;
                }
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                String prefix = "SMediaSessionUtils.packageName(): ";
                String message = builder.append(prefix).append(e).toString();
                Log.e("smedia", message);
            }
        }

        return "";
    }

    /**
     * True when SMediaAppDataManager reports the app as blocked; only that case is logged, and the
     * result is passed through unchanged.
     */
    public final boolean invalidController(String appId) {
        boolean blocked = SMediaAppDataManager.INSTANCE.blocked(appId);
        if(blocked) {
            StringBuilder builder = (new StringBuilder()).append("SMediaSessionUtils.invalidController(");
            String id = appId;
            String message = builder.append(id).append(")").toString();
            Log.i("smedia", message);
        }

        return blocked;
    }

    public final MediaController findController(String appId, List<MediaController> controllers) {
        boolean empty;
        // appId must not be null, since its length is read first; an empty appId returns null
        // without touching the list.
        if(appId.length() == 0) {
            empty = true;
        } else {
            empty = false;
        }

        if(empty) {
            return null;
        } else {
            // Linear scan by package name: the first controller whose name equals appId wins, so
            // with duplicates the earlier list entry is returned, and null means none matched.
            Iterator<MediaController> iterator = controllers.iterator();
            MediaController result;
            MediaController controller;
            do {
                if(!iterator.hasNext()) {
                    result = null;
                    return result;
                }

                controller = iterator.next();
                String id = appId;
                String packageName = controller.getPackageName();
                if(id.equals(packageName)) {
                    result = controller;
                    return result;
                }
            } while(iterator.hasNext());

            return null;
        }
    }

    // Maps a key name to its android.view.KeyEvent key code, 0 when unknown.
    public final int convertKeyCode(String keyCode) {
        byte code = 0;
        // Matching is exact and case-sensitive, so "Pause" falls through and yields 0; a null name
        // throws NullPointerException at the switch. Every code fits in a byte and widens to int
        // on return.
        switch(keyCode) {
            case "pause":
                code = 127;
                break;
            case "backward":
                code = 88;
                break;
            case "fastforward":
                code = 90;
                break;
            case "forward":
                code = 87;
                break;
            case "play":
                code = 126;
                break;
            case "rewind":
                code = 89;
                break;
            case "stop":
                code = 86;
                break;
            case "playpause":
                code = 85;
        }

        return code;
    }

    // Maps a key action name to KeyEvent.ACTION_DOWN (0) or ACTION_UP (1), -1 when unknown.
    public final int convertKeyAction(String keyAction) {
        byte action = -1;
        // The hash picks a candidate and the equals call confirms it, since unrelated strings can
        // share a hash; anything else, including other casings, stays -1.
        switch(keyAction.hashCode()) {
            case -551298755:
                if(keyAction.equals("released")) {
                    action = 1;
                }
                break;
            case -318264286:
                if(keyAction.equals("pressed")) {
                    action = 0;
                }
        }

        return action;
    }

    /**
     * True for the codes convertKeyCode gives for playpause (85), stop (86), forward (87),
     * backward (88), play (126) and pause (127); fastforward (90), rewind (89) and the unknown
     * code 0 give false.
     */
    public final boolean waitResponse(int keyCode) {
        boolean waits;
        switch(keyCode) {
            case 85:
                waits = true;
                break;
            case 86:
                waits = true;
                break;
            case 87:
                waits = true;
                break;
            case 88:
                waits = true;
                break;
            default:
                waits = false;
                break;
            case 126:
                waits = true;
                break;
            case 127:
                waits = true;
        }

        return waits;
    }

    /**
     * Returns the list index to act on, or -1. A one-element list gives 0 without checking its
     * state. Otherwise findPlayingItem runs first, and findNonPlayingItem runs only if nothing
     * plays; an empty list gives -1 from both. Example: [paused, updated 500] and [playing,
     * updated 200] gives 1, since any playing controller beats a non-playing one.
     */
    public final int findActivePosition(List<MediaController> controllers) {
        int position;
        if(controllers.size() == 1) {
            position = 0;
        } else {
            position = -1;
        }

        if(position == -1) {
            position = this.findPlayingItem(controllers);
        }

        if(position == -1) {
            position = this.findNonPlayingItem(controllers);
        }

        StringBuilder builder = (new StringBuilder()).append("SMediaSessionUtils.findActivePosition(): [");
        int value = position;
        String message = (new StringBuilder()).append(builder.append(value).toString()).append("]").toString();
        Log.i("smedia", message);
        return position;
    }

    // Picks the most recently updated controller that is not playing and has metadata.
    private final int findNonPlayingItem(List<MediaController> mediaControllers) {
        int position = -1;
        // Starts at 0 with a strict less-than test, so a controller whose last update time is 0 is
        // never chosen, and on equal times the earlier index is kept.
        long maxPosition = 0L;
        int next = 0;
        Iterator<MediaController> iterator = mediaControllers.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            int index = next++;

            MediaController controller = (MediaController)item;
            PlaybackState state = controller.getPlaybackState();
            // Controllers without a playback state are skipped silently; those with a state but no
            // metadata are logged and skipped.
            if(state != null) {
                // 3 is PlaybackState.STATE_PLAYING, so every other state, such as paused or
                // stopped, counts as non-playing here.
                if(state.getState() != 3) {
                    MediaMetadata metadata = controller.getMetadata();
                    if(metadata != null) {
                        if(maxPosition < state.getLastPositionUpdateTime()) {
                            maxPosition = state.getLastPositionUpdateTime();
                            position = index;
                        }
                    } else {
                        StringBuilder builder = (new StringBuilder()).append("SMediaSessionUtils.findNonPlayingItem(): [").append(index).append("][");
                        String packageName = controller.getPackageName();
                        String message = builder.append(packageName).append("] META is NULL").toString();
                        Log.i("smedia", message);
                    }
                }
            }
        }

        return position;
    }

    // Picks the most recently updated controller in the playing state (3).
    private final int findPlayingItem(List<MediaController> mediaControllers) {
        int position = -1;
        long maxPosition = 0L;
        int next = 0;
        Iterator<MediaController> iterator = mediaControllers.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            int index = next++;

            MediaController controller = (MediaController)item;
            // Each controller is logged with its package, state and last update time, with null
            // for a missing state, before the playing test.
            StringBuilder builder = (new StringBuilder()).append("SMediaSessionUtils.findPlayingItem(): [").append(index).append("] P -> [");
            String packageName = controller.getPackageName();
            StringBuilder current = builder.append(packageName).append("][");
            PlaybackState state = controller.getPlaybackState();
            builder = current;
            String text;
            if(state != null) {
                text = String.valueOf(state.getState());
            } else {
                text = "null";
            }

            current = builder.append(text).append("][");
            state = controller.getPlaybackState();
            builder = current;
            if(state != null) {
                text = String.valueOf(state.getLastPositionUpdateTime());
            } else {
                text = "null";
            }

            String message = builder.append(text).append(']').toString();
            Log.i("smedia", message);
            PlaybackState playingState = controller.getPlaybackState();
            if(playingState != null) {
                // Same selection rule as findNonPlayingItem: the greatest last update time above 0
                // wins, and ties keep the earlier index. Example: playing entries updated at 100
                // and 250 give the index of the 250 one.
                if(playingState.getState() == 3 && maxPosition < playingState.getLastPositionUpdateTime()) {
                    maxPosition = playingState.getLastPositionUpdateTime();
                    position = index;
                }
            }
        }

        return position;
    }

    private SMediaSessionUtils() {
    }
}
