package com.samsung.android.hostmanager.runestone;

/*
* Class contains constants used for sharing runestone contexts between MODEN and runestone manager
 */

public class RunestoneConstants {

    //Message specifier for Handler used to deliver watchface state map
    public static final int MSG_PROCESS_RUNESTONE_DATA = 1003;
    //Message specifier for hostmanager Handler to deliver watchface data to accessory
    public static final int SEND_DUAL_WATCH_FACE_TO_MODEN = 1006;
    //Message specifier for hostmanager Handler to deliver watchface and goodnight mode data to accessory
    public static final int SEND_GOODNIGHT_MODE_DATA_TO_MODEN = 1005;
    //Message specifier for hostmanager Handler to broadcast setting the home watchface
    public static final int SEND_BROADCAST_SET_HOME_WATCHFACE = 1007;

     //position specifier for runestone state specifier in watch face state map
    public static final int CATEGORY = 0;
    //Index to identify whether noti is RUNESTONE noti or not
    public static final int NOTI_RUNESTONE = 0;
    /**
     * Positions 1 and 2 in the watch face state map, between CATEGORY and TIME. NOTI_RUNESTONE
     * also equals 0, but it marks notifications and does not index this map.
     */
    public static final int SUBCATEGORY = 1;
    public static final int TPO_CONTEXT = 2;
    //position specifier for time in watchface state map
    public static final int TIME = 3;
    //Specifier to activate/deactivate runestone contexts
    public static final int EXPIRE_TIME = 4;
}
