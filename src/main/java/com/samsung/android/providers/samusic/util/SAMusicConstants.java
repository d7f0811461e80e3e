/*
 * Gathers the fixed vocabulary of a music remote-control protocol as static constants: message
 * name strings, JSON keys and values, byte codes, broadcast actions and key codes. An incoming
 * message name goes through MUSIC_MESSAGE_MAP to an int id from ReceivedMessageId. A key command
 * string such as "forward" goes through SCANCODE_MAP to a scan code, or through
 * MEDIASESSION_KEYCODE_MAP to an Android KeyEvent value. Broadcast action names from several music
 * players are merged into MediaAction.LISTEN_ACTIONS. Every map and set is filled once by static
 * initializers when its class loads, and inside MediaAction those initializers rely on running in
 * the order written.
 */
package com.samsung.android.providers.samusic.util;

import android.bluetooth.BluetoothA2dp;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members, which are read through the class name; its maps are filled when the
 * class is initialized, and nothing in this class changes them afterwards.
 */
public final class SAMusicConstants {

    /**
     * Like the other primitive and String constants here, this is a compile-time constant that
     * callers inline, so a changed value reaches only code that is recompiled against it.
     */
    public final static int SAMUSIC_SAP_CHANNEL_ID = 100;

    public final static String SHARED_PREF_NAME = "SAMusicPreference";
    public final static String PREF_VOLUME = "Volume";

    /**
     * Request ids sit at 1 to 3 and response ids at 16 and 17, so the two ranges stay apart within
     * one byte.
     */
    public static final byte SAMUSIC_MSG_ID_MEDIACHANGED_REQ = 1;
    public static final byte SAMUSIC_MSG_ID_PLAYBACKSTATE_REQ = 2;
    public static final byte SAMUSIC_MSG_ID_PLAYBACK_CONTROL_REQ = 3;
    public static final byte SAMUSIC_MSG_ID_PLAYBACKSTATE_RSP = 16;
    public static final byte SAMUSIC_MSG_ID_REMOTEINITEXEC_RSP = 17;

    /**
     * "msgId" and "MessageId" are different keys because JSON key lookup is case-sensitive, so one
     * cannot stand in for the other.
     */
    public final static String JSON_FIELD_MSG_ID = "msgId";
    public final static String JSON_FIELD_MESSAGE_ID = "MessageId";
    /**
     * The key actually written and read is "PeerAgentName", so search wire data for that string
     * rather than for the constant's name.
     */
    public final static String JSON_FIELD_TARGET = "PeerAgentName";
    public final static String JSON_FIELD_APP_NAME = "appName";
    public final static String JSON_FIELD_APP_ID = "appId";
    public final static String JSON_FIELD_STATUS = "status";
    public final static String JSON_FIELD_RESULT = "result";
    public final static String JSON_FIELD_REASON = "reason";
    public final static String JSON_FIELD_SOUNDPATH = "soundPath";
    public final static String JSON_FIELD_MUTE = "mute";
    public final static String JSON_FIELD_EARJACK = "earjack";
    public final static String JSON_FIELD_VOLUME = "volume";
    /**
     * Hyphenated keys like these are valid JSON keys and are only ever used through these string
     * constants.
     */
    public final static String JSON_FIELD_MAX_VOLUME = "volumemax-state";
    public final static String JSON_FIELD_MAX_WARNING = "warning-volumemax-state";
    public final static String JSON_FIELD_PLAYSTATE = "playstate";
    public final static String JSON_FIELD_REMOTE_INIT_EXEC = "remoteInitexec";
    public final static String JSON_FIELD_FAVORITE_STATUS = "favoriteStatus";
    public final static String JSON_FIELD_DISTINCT = "distinct-state";
    public final static String JSON_FIELD_ACTION = "action";
    public final static String JSON_FIELD_TIMEOUT = "timeout";
    public final static String JSON_FIELD_TITLE = "title";
    public final static String JSON_FIELD_ARTIST = "artist";
    public final static String JSON_FIELD_ALBUM = "album";
    public final static String JSON_FIELD_ARTIST_ID = "artistId";
    public final static String JSON_FIELD_ALBUM_ID = "albumId";
    public final static String JSON_FIELD_AUDIO_ID = "audioId";
    public final static String JSON_FIELD_ALBUM_ART = "albumArt";
    public final static String JSON_FIELD_COUNT = "count";
    public final static String JSON_FIELD_IMAGE = "image";
    public final static String JSON_FIELD_LIST = "list";
    public final static String JSON_FIELD_PLAY_STATUS = "playstatus";
    public final static String JSON_FIELD_PLAY_POSITION = "position";
    public final static String JSON_FIELD_DURATION = "duration";
    public final static String JSON_FIELD_SHUFFLE = "shuffle";
    public final static String JSON_FIELD_REPEAT = "repeat";
    public final static String JSON_FIELD_QUEUE_ID = "queueID";
    public final static String JSON_FIELD_INDEX = "index";

    /**
     * Booleans travel as these strings rather than as JSON true and false, and
     * JSON_VALUE_NO_CHANGE is a third string beside them, so a reader of such a field has three
     * cases to handle, not two.
     */
    public static final String JSON_VALUE_TRUE = "true";
    public static final String JSON_VALUE_FALSE = "false";
    public static final String JSON_VALUE_NO_CHANGE = "nochange";
    public final static String JSON_VALUE_ON = "on";
    public final static String JSON_VALUE_OFF = "off";
    /**
     * Repeat modes are strings on the JSON side, while MediaSessionExtra encodes repeat as the
     * ints 0, 1 and 2.
     */
    public final static String JSON_VALUE_REPEAT_OFF = "repeatoff";
    public final static String JSON_VALUE_REPEAT_ONE = "repeatone";
    public final static String JSON_VALUE_REPEAT_ALL = "repeatall";
    /**
     * Despite its place among the values, this is a field name, the key "value".
     */
    public final static String JSON_FIELD_VALUE = "value";
    /**
     * "up" and "down" are keys in neither SCANCODE_MAP nor MEDIASESSION_KEYCODE_MAP, so a lookup
     * of either returns null.
     */
    public final static String JSON_VALUE_UP = "up";
    public final static String JSON_VALUE_DOWN = "down";
    /**
     * "pressed" and "released" are keys in both key maps, where they resolve to a key state rather
     * than to a key.
     */
    public final static String JSON_VALUE_PRESSED = "pressed";
    public final static String JSON_VALUE_RELEASED = "released";
    public final static String JSON_VALUE_STOP = "stop";
    public final static String JSON_VALUE_PAUSE = "pause";
    public final static String JSON_VALUE_PLAYPAUSE = "playpause";
    public final static String JSON_VALUE_PLAY = "play";
    public final static String JSON_VALUE_REWIND = "rewind";
    public final static String JSON_VALUE_FAST_FORWARD = "fastforward";
    /**
     * In MEDIASESSION_KEYCODE_MAP "forward" and "backward" become next-track and previous-track
     * keys, which are separate from "fastforward" and "rewind".
     */
    public final static String JSON_VALUE_FORWARD = "forward";
    public final static String JSON_VALUE_BACKWARD = "backward";

    /**
     * The reason is an int while the result is one of the two strings below, so a reply carries
     * both kinds of value.
     */
    public final static int REASON_OK = 0;
    public final static String RESULT_SUCCESS = "success";
    public final static String RESULT_FAIL = "fail";

    public final static String METADATA_KEY_QUEUE_POSITION = "com.google.android.music.mediasession.METADATA_KEY_QUEUE_POSITION";

    /**
     * Each group of byte constants below, set apart by its name prefix, is numbered on its own, so
     * values repeat across groups. SAMUSIC_MEDIACHANGED, SAMUSIC_PLAYBACKSTATE and
     * SAMUSIC_PLAYBACK_CONTROL are all 1, PLAYBACKSTATE_PLAYING and PLAYBACKSTATE_POSITION are
     * both 3, and PLAYBACK_CONTROL_KEYSTATE and PLAYBACK_CONTROL_PLAYPAUSE are both 2. A byte has
     * meaning only together with the field it was read from.
     */
    public final static byte SAMUSIC_MEDIACHANGED = 1;
    public final static byte SAMUSIC_MEDIACHANGED_NOTWANTED = 0;
    public final static byte SAMUSIC_MEDIACHANGED_WANTED = 1;
    public final static byte SAMUSIC_PLAYBACKSTATE = 1;
    public final static byte SAMUSIC_PLAYBACKSTATE_STOPPED = 1;
    public final static byte SAMUSIC_PLAYBACKSTATE_PAUSED = 2;
    public final static byte SAMUSIC_PLAYBACKSTATE_PLAYING = 3;
    public final static byte SAMUSIC_PLAYBACKSTATE_POSITION = 3;
    public final static byte SAMUSIC_PLAYBACKSTATE_DURATION = 2;
    /**
     * The values 16 and 17 also occur as the response message ids above, so these bytes too must
     * be read in context.
     */
    public final static byte SAMUSIC_PLAYBACKSTATE_TITLE = 16;
    public final static byte SAMUSIC_PLAYBACKSTATE_ARTIST = 17;
    public final static byte SAMUSIC_PLAYBACK_CONTROL = 1;
    public static final byte SAMUSIC_PLAYBACK_CONTROL_STOP = 1;
    public static final byte SAMUSIC_PLAYBACK_CONTROL_KEYSTATE = 2;
    /**
     * This byte encoding is shifted by one from KeyStatus and SCANCODE_MAP: "pressed" is 2 here
     * but 1 there, and "released" is 1 here but 0 there.
     */
    public static final byte SAMUSIC_PLAYBACK_CONTROL_KEYSTATE_RELEASED = 1;
    public static final byte SAMUSIC_PLAYBACK_CONTROL_KEYSTATE_PRESSED = 2;
    /**
     * NEXT is 4 and PREV is 3, declared here in the reverse of numeric order.
     */
    public static final byte SAMUSIC_PLAYBACK_CONTROL_NEXT = 4;
    public static final byte SAMUSIC_PLAYBACK_CONTROL_PREV = 3;
    public static final byte SAMUSIC_PLAYBACK_CONTROL_PLAYPAUSE = 2;

    /**
     * Requests end in -req and their answers in -rsp, while -ind names are one-way notifications.
     * The two capability-feature names carry no "music-" prefix, so a prefix check on "music-"
     * would miss them.
     */
    public static final String MUSIC_DEVICENAME_REQ = "music-devicename-req";
    public static final String MUSIC_DEVICENAME_RSP = "music-devicename-rsp";
    public static final String MUSIC_SETSOUNDPATH_REQ = "music-setsoundpath-req";
    public static final String MUSIC_SETSOUNDPATH_RSP = "music-setsoundpath-rsp";
    public static final String MUSIC_MEDIACHANGED_REQ = "music-mediachanged-req";
    public static final String MUSIC_MEDIACHANGED_IND = "music-mediachanged-ind";
    public static final String MUSIC_REMOTECONTROL_REQ = "music-remotecontrol-req";
    public final static String MUSIC_CHECKINGINSTALLATION_REQ = "music-checkinginstallation-req";
    public final static String MUSIC_CHECKINGINSTALLATION_RSP = "music-checkinginstallation-rsp";
    public final static String MUSIC_REMOTEINITEXEC_RSP = "music-remoteinitexec-rsp";
    public static final String MUSIC_VOLUMECHANGE_RSP = "music-volumechange-rsp";
    public final static String MUSIC_QUEUE_REQ = "music-queue-req";
    public final static String MUSIC_QUEUEITEMSELECTED_REQ = "music-queueitemselected-req";
    public final static String MUSIC_QUEUECHANGED_IND = "music-queuechanged-ind";
    public final static String MUSIC_APPLIST_REQ = "music-applist-req";
    public final static String MUSIC_APPLIST_RSP = "music-applist-rsp";
    public final static String MUSIC_APPSELECT_REQ = "music-appselect-req";
    public final static String MUSIC_CAPABILITY_FEATURE_IND = "capability-feature-ind";
    public final static String MUSIC_CAPABILITY_FEATURE_RSP = "capability-feature-rsp";
    public final static String MUSIC_SETATTRIBUTE_REQ = "music-setattribute-req";
    public final static String MUSIC_SETATTRIBUTE_RSP = "music-setattribute-rsp";
    public final static String MUSIC_GETATTRIBUTE_REQ = "music-getattribute-req";
    public final static String MUSIC_GETATTRIBUTE_RSP = "music-getattribute-rsp";
    public final static String MUSIC_GETSOUNDPATH_REQ = "music-getsoundpath-req";
    public final static String MUSIC_GETSOUNDPATH_RSP = "music-getsoundpath-rsp";
    public final static String MUSIC_PLAYSTATECHANGE_RSP = "music-playstatechange-rsp";

    /**
     * This is a mutable HashMap, and final fixes only the reference. A lookup of any name that was
     * not put below returns null rather than a default id.
     */
    public static final Map<String, Integer> MUSIC_MESSAGE_MAP = new HashMap<>();

    static {
        // Thirteen entries with ids 1 through 13 and none repeated. The ReceivedMessageId values
        // are compile-time constants, so reading them here does not depend on the nested class
        // being initialized first.
        MUSIC_MESSAGE_MAP.put(MUSIC_DEVICENAME_REQ,
                ReceivedMessageId.MUSIC_MSG_DEVICENAME_REQ);
        // This is the only -ind name in the map; music-mediachanged-ind, music-queuechanged-ind
        // and every -rsp name get null from a lookup.
        MUSIC_MESSAGE_MAP.put(MUSIC_CAPABILITY_FEATURE_IND,
                ReceivedMessageId.MUSIC_MSG_CAPABILITY_FEATURE_IND);
        MUSIC_MESSAGE_MAP.put(MUSIC_MEDIACHANGED_REQ,
                ReceivedMessageId.MUSIC_MSG_MEDIACHANGED_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_SETATTRIBUTE_REQ,
                ReceivedMessageId.MUSIC_MSG_SETATTRIBUTE_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_GETATTRIBUTE_REQ,
                ReceivedMessageId.MUSIC_MSG_GETATTRIBUTE_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_SETSOUNDPATH_REQ,
                ReceivedMessageId.MUSIC_MSG_SETSOUNDPATH_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_GETSOUNDPATH_REQ,
                ReceivedMessageId.MUSIC_MSG_GETSOUNDPATH_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_REMOTECONTROL_REQ,
                ReceivedMessageId.MUSIC_MSG_REMOTECONTROL_REQ);
        MUSIC_MESSAGE_MAP
                .put(MUSIC_CHECKINGINSTALLATION_REQ,
                        ReceivedMessageId.MUSIC_MSG_CHECKINGINSTALLATION_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_APPLIST_REQ,
                ReceivedMessageId.MUSIC_MSG_APPLIST_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_APPSELECT_REQ,
                ReceivedMessageId.MUSIC_MSG_APPSELECT_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_QUEUEITEMSELECTED_REQ,
                ReceivedMessageId.MUSIC_MSG_QUEUEITEMSELECTED_REQ);
        MUSIC_MESSAGE_MAP.put(MUSIC_QUEUE_REQ,
                ReceivedMessageId.MUSIC_MSG_QUEUE_REQ);
    }

    /**
     * Key state strings and key name strings share this single map, so a value of 0 or 1 is a
     * KeyStatus and a value of 163 or more is a KeyScanCode, depending only on which string was
     * looked up.
     */
    public static final Map<String, Integer> SCANCODE_MAP = new HashMap<>();
    /**
     * This map has the same ten keys as SCANCODE_MAP, but its values are Android KeyEvent
     * constants instead.
     */
    public static final Map<String, Integer> MEDIASESSION_KEYCODE_MAP = new HashMap<>();

    static {
        // Traced example: "pressed" gives KeyStatus.KEY_PRESSED, which is 1, while "forward" gives
        // KeyScanCode.KEY_FORWARD, which is 163.
        SCANCODE_MAP.put(
                JSON_VALUE_RELEASED, KeyStatus.KEY_RELEASED);
        SCANCODE_MAP.put(
                JSON_VALUE_PRESSED,  KeyStatus.KEY_PRESSED);

        SCANCODE_MAP.put(
                JSON_VALUE_FORWARD, KeyScanCode.KEY_FORWARD);
        SCANCODE_MAP.put(
                JSON_VALUE_PLAYPAUSE, KeyScanCode.KEY_PLAY_PAUSE);
        SCANCODE_MAP.put(
                JSON_VALUE_BACKWARD, KeyScanCode.KEY_BACKWARD);
        SCANCODE_MAP.put(
                JSON_VALUE_STOP,  KeyScanCode.KEY_STOP);
        SCANCODE_MAP.put(
                JSON_VALUE_REWIND, KeyScanCode.KEY_REWIND);
        SCANCODE_MAP.put(
                JSON_VALUE_PLAY, KeyScanCode.KEY_PLAY);
        SCANCODE_MAP.put(
                JSON_VALUE_PAUSE, KeyScanCode.KEY_PAUSE);
        SCANCODE_MAP.put(
                JSON_VALUE_FAST_FORWARD, KeyScanCode.KEY_FAST_FORWARD);

        // Key state maps to the KeyEvent action, key names to media key codes
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_PRESSED, KeyEvent.ACTION_DOWN);
        // KeyEvent.ACTION_UP and ACTION_DOWN are small ints that can equal other int values, so
        // only the key looked up tells a state from a key code.
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_RELEASED, KeyEvent.ACTION_UP);
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_PLAYPAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY);
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_PAUSE, KeyEvent.KEYCODE_MEDIA_PAUSE);
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_STOP, KeyEvent.KEYCODE_MEDIA_STOP);
        // "backward" and "forward" skip to the previous and next track, while "rewind" and
        // "fastforward" below seek within the current one.
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_BACKWARD, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_FORWARD, KeyEvent.KEYCODE_MEDIA_NEXT);
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        MEDIASESSION_KEYCODE_MAP.put(
                JSON_VALUE_REWIND, KeyEvent.KEYCODE_MEDIA_REWIND);
    }

    /**
     * Groups broadcast action strings by the player app that sends them, and builds from them the
     * sets that decide which actions are listened for.
     */
    public static class MediaAction {
        /**
         * These literals must match the broadcast action and extra key character for character,
         * because a single difference means the broadcast is never matched.
         */
        public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
        public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

        /**
         * Of these three actions only MUSIC_STATUS_INFO joins LISTEN_ACTIONS; the two favorite
         * actions are in none of the sets below.
         */
        public static class Samsung {
            public static final String MUSIC_STATUS_INFO = "com.sec.android.music.musicservicecommnad.mediainfo";
            public static final String ADD_FAVORITE = "com.sec.android.app.music.intent.action.ADD_FAVORITE";
            public static final String REMOVE_FAVORITE = "com.sec.android.app.music.intent.action.REMOVE_FAVORITE";
        }

        /**
         * This class and the other player classes after it each pair a metadata-change action with
         * a play-state-change action, and each half goes into the matching 3RD_PARTY set.
         */
        public static class Asus {
            public static final String META_CHANGED = "com.asus.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.asus.music.playstatechanged";
        }

        public static class GoProvider {
            public static final String META_CHANGED = "com.samsung.accessory.goproviders.samusic.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.samsung.accessory.goproviders.samusic.playstatechanged";
        }

        public static class Lg {
            public static final String META_CHANGED = "com.lge.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.lge.music.playstatechanged";
        }

        public static class JetAudio {
            public static final String META_CHANGED = "com.jetappfactory.jetaudio.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.jetappfactory.jetaudio.playstatechanged";
        }

        public static class Miui {
            public static final String META_CHANGED = "com.miui.player.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.miui.player.playstatechanged";
        }

        public static class Sharp {
            public static final String META_CHANGED = "com.arcsoft.music_player.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.arcsoft.music_player.playstatechanged";
        }

        /**
         * This class adds two more play-state actions, for track start and pause, and both join
         * PLAY_STATE_CHANGED_3RD_PARTY.
         */
        public static class Sony {
            public static final String META_CHANGED = "com.sonyericsson.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.sonyericsson.music.playstatechanged";
            public static final String PLAY_STARTED = "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED";
            public static final String PLAY_PAUSED = "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED";
        }

        public static class Zte {
            public static final String META_CHANGED = "cn.nubia.music.preset.metachanged";
            public static final String PLAYSTATE_CHANGED = "cn.nubia.music.preset.playstatechanged";
        }

        /**
         * This class's two actions are left out of both 3RD_PARTY sets and are added to
         * LISTEN_ACTIONS on their own, so membership in a 3RD_PARTY set separates them from the
         * rest.
         */
        public static class Google {
            public static final String META_CHANGED = "com.android.music.metachanged";
            public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
        }

        /**
         * Holds eight metadata-change actions, one from each player class except the one above
         * whose actions are kept apart.
         */
        public static final Set<String> META_CHANGED_3RD_PARTY;
        static {
            META_CHANGED_3RD_PARTY = new HashSet<>();
            META_CHANGED_3RD_PARTY.add(Asus.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(GoProvider.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Lg.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(JetAudio.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Miui.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Sharp.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Sony.META_CHANGED);
            META_CHANGED_3RD_PARTY.add(Zte.META_CHANGED);
        }

        /**
         * Holds ten play-state actions: one per player class plus the two extra track-start and
         * pause actions.
         */
        public static final Set<String> PLAY_STATE_CHANGED_3RD_PARTY;
        static {
            PLAY_STATE_CHANGED_3RD_PARTY = new HashSet<>();
            PLAY_STATE_CHANGED_3RD_PARTY.add(Asus.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(GoProvider.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Lg.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(JetAudio.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Miui.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sharp.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sony.PLAYSTATE_CHANGED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sony.PLAY_STARTED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Sony.PLAY_PAUSED);
            PLAY_STATE_CHANGED_3RD_PARTY.add(Zte.PLAYSTATE_CHANGED);
        }

        /**
         * This is the union of 23 distinct strings. Its contents are copied from the two sets when
         * the class initializes, so adding to those sets later leaves LISTEN_ACTIONS unchanged.
         */
        public static final Set<String> LISTEN_ACTIONS;
        static {
            // This block must come after the two blocks above, since static blocks run in textual
            // order. Placed earlier, addAll would receive null sets and class initialization would
            // fail.
            LISTEN_ACTIONS = new HashSet<>();
            LISTEN_ACTIONS.addAll(META_CHANGED_3RD_PARTY);
            LISTEN_ACTIONS.add(Google.META_CHANGED);

            LISTEN_ACTIONS.addAll(PLAY_STATE_CHANGED_3RD_PARTY);
            LISTEN_ACTIONS.add(Google.PLAYSTATE_CHANGED);

            LISTEN_ACTIONS.add(Samsung.MUSIC_STATUS_INFO);
            LISTEN_ACTIONS.add(ACTION_VOLUME_CHANGED);
            // The Bluetooth A2DP connection-state action and the volume action sit beside the
            // player actions here, and they are not in either 3RD_PARTY set.
            LISTEN_ACTIONS.add(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        }
    }

    /**
     * Holds extra keys and int codes for repeat and shuffle, together with an action string.
     */
    public static class MediaSessionExtra {
        public static final String ACTION_AVRCP = "com.samsung.android.bt.AVRCP";

        /**
         * These two keys are read as extras, and their values use the int codes below rather than
         * the JSON strings.
         */
        public static final String EXTRAS_INFO_REPEAT_FROM_SMUSIC = "com.sec.android.app.music.EXTRA_REPEAT";
        public static final String EXTRAS_INFO_SHUFFLE_FROM_SMUSIC = "com.sec.android.app.music.EXTRA_SHUFFLE";

        /**
         * Repeat is coded 0 for off, 1 for one and 2 for all, against the strings "repeatoff",
         * "repeatone" and "repeatall" on the JSON side.
         */
        public static final int REPEAT_OFF = 0;
        public static final int REPEAT_ONE = 1;
        public static final int REPEAT_ALL = 2;

        public static final int SHUFFLE_OFF = 0;
        public static final int SHUFFLE_ON = 1;

        /**
         * These keys are the same strings as JSON_FIELD_REPEAT and JSON_FIELD_SHUFFLE, but they
         * name extras that hold ints, not JSON fields.
         */
        public static final String EXTRA_REPEAT_TO_SMUSIC = "repeat";
        public static final String EXTRA_SHUFFLE_TO_SMUSIC = "shuffle";

    }

    /**
     * Ids 1 to 13 follow the order of the puts into MUSIC_MESSAGE_MAP, and each id there appears
     * only once.
     */
    public static class ReceivedMessageId {
        public static final int MUSIC_MSG_DEVICENAME_REQ = 1;
        public static final int MUSIC_MSG_CAPABILITY_FEATURE_IND = 2;
        public static final int MUSIC_MSG_MEDIACHANGED_REQ = 3;
        public static final int MUSIC_MSG_SETATTRIBUTE_REQ = 4;
        public static final int MUSIC_MSG_GETATTRIBUTE_REQ = 5;
        public static final int MUSIC_MSG_SETSOUNDPATH_REQ = 6;
        public static final int MUSIC_MSG_GETSOUNDPATH_REQ = 7;
        public static final int MUSIC_MSG_REMOTECONTROL_REQ = 8;
        public static final int MUSIC_MSG_CHECKINGINSTALLATION_REQ = 9;
        public static final int MUSIC_MSG_APPLIST_REQ = 10;
        public static final int MUSIC_MSG_APPSELECT_REQ = 11;
        public static final int MUSIC_MSG_QUEUEITEMSELECTED_REQ = 12;
        public static final int MUSIC_MSG_QUEUE_REQ = 13;

        /**
         * The value -1 lies outside 1 to 13 and is not stored in MUSIC_MESSAGE_MAP, so it cannot
         * be confused with a real id when a lookup returns null.
         */
        public static final int MUSIC_MSG_UNKNOWN = -1;
    }

    /**
     * These are the values SCANCODE_MAP gives for "released" and "pressed", each one lower than
     * the matching byte in the PLAYBACK_CONTROL_KEYSTATE group.
     */
    public static class KeyStatus {
        public static final int KEY_RELEASED = 0;
        public static final int KEY_PRESSED = 1;
    }

    /**
     * Holds eight codes, and each key name string in SCANCODE_MAP resolves to one of them; they
     * are not contiguous, so they cannot be derived by offsetting from another code.
     */
    public static class KeyScanCode {
        public static final int KEY_FORWARD = 163;
        public static final int KEY_PLAY_PAUSE = 164;
        public static final int KEY_BACKWARD = 165;
        public static final int KEY_STOP = 166;
        public static final int KEY_REWIND = 168;
        public static final int KEY_PLAY = 200;
        public static final int KEY_PAUSE = 201;
        public static final int KEY_FAST_FORWARD = 208;
    }

}
