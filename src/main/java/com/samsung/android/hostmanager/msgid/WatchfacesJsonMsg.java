/*
 * Collects integer message codes for watch-face JSON traffic and string keys for the host's
 * watch-face preferences and message fields. The codes are plain ints, so a receiver can switch on
 * them.
 */
package com.samsung.android.hostmanager.msgid;

// Send and receive json protocol code define here.
public interface WatchfacesJsonMsg {
    public final static int JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE	= 1001;
    public final static int JSON_MESSAGE_WATCHFACE_UPDATE_DETAIL_SETTING_FROM_WEARABLE	= 1002;
    public final static int JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE	= 1004;
    public final static int JSON_MESSAGE_WATCHFACE_SET_IDLE_FROM_WEARABLE = 1005;
    /**
     * 1309 lies outside the 1001–1010 run of the other inbound codes. Any new code must differ
     * from all of them, or a switch over these values would not compile with duplicate case
     * labels.
     */
    public static final int JSON_MESSAGE_WATCHFACE_BEZEL_UPDATE         	    = 1309;

    public final static int JSON_MESSAGE_WATCHFACE_TIMESTR_RES_FROM_WEARABLE	= 1010;

    public final static int JSON_MESSAGE_WATCHFACE_UNINSTALL_COMPLETE	= 1501;

    // HostManger prefrences
    public static final String WATCHFACE_SETUP_PREF = "watcface_setup";
    /**
     * The preference keys differ in case style: some are upper case and some lower case. Stored
     * keys are compared exactly, so they must be used exactly as written.
     */
    public static final String SAMPLER_POS = "SAMPLER_POSITION";
    public static final String WF_POS = "WATCH_FACE_POSITION";
    public static final String WATCHFACE_SET_ROAMING = "WATCHFACE_SET_ROAMING";
    public static final String WATCHFACE_BEFORE_ROAMING = "watchface_before_roaming";
    public static final String WATCHFACE_VER = "WF_VER";
    public static final String WATCHFACE_INFO = "WATCHFACE_INFO";


    /**
     * The value matches DebugJsonMsg.MSG_KEY, but a class implementing both interfaces must
     * qualify it, because an unqualified MSG_KEY there is an ambiguous reference.
     */
    public static final String MSG_KEY = "MSG_KEY";
    public static final String SELECTED_WF_KEY = "SELECTED_WF";
    public static final String WATCHFACE_RESTORE = "WATCHFACE_RESTORE";
}
