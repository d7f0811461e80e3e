/*
 * Holds four integer message identifiers, 9900 through 9903, as compile-time constants.
 */
package com.samsung.android.hostmanager.msgid;

public interface SettingJsonMsg {

    public static final int JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE = 9900;

    public static final int JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE = 9901;


    /**
     * These continue the sequence at 9902 and 9903, leaving no gaps.
     */
    public static final int JSON_MESSAGE_CANNOT_PLAY_DURING_CALL = 9902;
    public static final int JSON_MESSAGE_RESTRICTED_MENU_FOR_KNOX_POLICY = 9903;
}
