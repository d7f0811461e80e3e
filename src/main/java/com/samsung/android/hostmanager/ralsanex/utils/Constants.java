/*
 * Holds the shared constants for the update flow: broadcast action names, keys whose text begins
 * with the name of a preference file declared further down, and a few int codes. Every field is a
 * public static final String or int set to a literal, so each is a compile-time constant copied
 * into the code that uses it; changing a value needs every user to be recompiled.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

/**
 * Action strings share the prefix BAND_PACKAGE_NAME + ".ralsanex.action.". Receivers match the whole
 * string, so sender and receiver must use the same constant.
 */
public class Constants {

    // UI States
    public static final String ACTION_FOTA_UPDATE_CHECKING = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_CHECKING";
    /**
     * This action and the rest of this group are full literals, not built from BAND_PACKAGE_NAME.
     * Changing that constant alters none of them, so each action would have to be edited by hand.
     */
    public static final String ACTION_FOTA_UPDATE_AVAILABLE = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_AVAILABLE";
    public static final String ACTION_FOTA_UPDATE_DOWNLOADING = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DOWNLOADING";
    public static final String ACTION_FOTA_UPDATE_DOWNLOADED = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DOWNLOADED";
    public static final String ACTION_FOTA_UPDATE_COPYING = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_COPYING";
    public static final String ACTION_FOTA_UPDATE_COPIED = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_COPIED";
    public static final String ACTION_FOTA_UPDATE_DONE = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DONE";
    public static final String ACTION_FOTA_UPDATE_INIT = "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_INIT";

    /**
     * These progress actions differ from the state actions above only in the text after the common
     * prefix. Receivers match whole strings, so no two actions may share a value.
     */
    public static final String ACTION_FOTA_PROGRESS_DOWNLOADING = "com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING";
    public static final String ACTION_FOTA_PROGRESS_COPYING = "com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_COPYING";
    public static final String ACTION_FOTA_PROGRESS_COPY_RESULT = "com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_COPY_RESULT";
    public static final String ACTION_FOTA_READY_TO_INSTALL = "com.samsung.android.modenplugin.ralsanex.action.FOTA_READY_TO_INSTALL";
    public static final String ACTION_FOTA_FAILED_TO_COPY = "com.samsung.android.modenplugin.ralsanex.action.FOTA_FAILED_TO_COPY";

    /**
     * Equals the text before ".ralsanex.action." in every action string above. Nothing ties them
     * together except the literals themselves.
     */
    public static final String BAND_PACKAGE_NAME = "com.samsung.android.modenplugin";

    /**
     * The keys in this group begin with "preference_fota_process.", the same text as
     * PREFERENCE_FOTA_PROCESS, followed by a field name.
     */
    public static final String CURRENT_FOTA_STATUS = "preference_fota_process.current_fota_status";
    public static final String CURRENT_FOTA_FAIL_REASON = "preference_fota_process.current_fota_fail_reason";
    public static final String IS_FIRST_CHECK_DONE = "preference_fota_process.is_first_check_done";
    public static final String FAILED_TO_COPY_COUNT = "preference_fota_process.failed_to_copy_count";

    public static final String IS_RUNNING = "preference_fota_process.is_running";
    /**
     * The stored key ends in "Completed" with a capital C, while the other keys are lower case.
     * String matching is case-sensitive, so readers must use this constant rather than retyping
     * the key.
     */
    public static final String IS_FORCE_FOTA_COMPLETED = "preference_fota_process.is_force_fota_Completed";
    public static final String IS_INTENTIONALLY_CLOSED = "preference_fota_process.is_intentionally_closed";

    /**
     * 102 sits beside FOTA_ACTIVITY_REQUEST_CODE (100) and INSTALL_BUTTON_CLICKED (101). The three
     * values are distinct and must stay so wherever they are compared with one another.
     */
    public static final int LATER_BUTTON_CLICKED = 102;
    public static final String LATER_BUTTON_CLICK_COUNT = "preference_fota_process.later_button_click_count";

    // Downloads Releated
    public static final String IS_FRAMEWORK_TO_BE_INSTALLED = "preference_fota_process.is_framework_to_be_installed";
    /**
     * Like the key above, this one carries the "preference_fota_process." prefix, even though it
     * sits under the downloads heading.
     */
    public static final String IS_RSRC_TO_BE_INSTALLED = "preference_fota_process.is_rsrc_to_be_installed";
    /**
     * From here to CUR_DEVICE_SW_VERSION_IN_SERVER, every key except CURRENT_DEVICE_ID begins with
     * "preference_device_sw_version.", matching PREFERENCE_DEVICE_SW_VERSION.
     */
    public static final String LAST_VERSION_CHECK_TIME = "preference_device_sw_version.last_version_check_time";
    public static final String LAST_MANUAL_UPDATE_VERSION_CHECK_TIME = "preference_device_sw_version.last_manual_update_version_check_time";
    public static final String LATEST_DEVICE_SW_VERSION = "preference_device_sw_version.latest_device_sw_version";
    public static final String LATEST_DEVICE_SW_SIZE = "preference_device_sw_version.device_sw_size";
    public static final String LATEST_DEVICE_SW_DESCRIPTION = "preference_device_sw_version.device_sw_description";
    public static final String LATEST_DEVICE_SW_DOWNLOAD_URL = "preference_device_sw_version.device_sw_download_url";
    public static final String RALSANEX_FILES_SIZE = "preference_device_sw_version.ralsanex_files_size";
    /**
     * The FW and RSRC keys extend RALSANEX_FILES_SIZE with "_fw" and "_rsrc", so all three are
     * separate keys.
     */
    public static final String RALSANEX_FILES_SIZE_FW = "preference_device_sw_version.ralsanex_files_size_fw";
    public static final String RALSANEX_FILES_SIZE_RSRC = "preference_device_sw_version.ralsanex_files_size_rsrc";
    public static final String RALSANEX_FILE_NAMES = "preference_device_sw_version.ralsanex_file_names";
    public static final String RALSANEX_FILE_NAMES_PREF = "preference_device_sw_version.ralsanex_file_names_pref";
    /**
     * Unlike its neighbours, this key has no file prefix and is written in camel case.
     */
    public static final String CURRENT_DEVICE_ID = "currentDeviceId";
    public static final String CURRENT_DEVICE_SW_VERSION = "preference_device_sw_version.current_device_sw_version";
    public static final String CUR_DEVICE_SW_VERSION_IN_SERVER = "preference_device_sw_version.cur_device_sw_version_in_server";


    // Download Releated Preferences
    public static final String DOWNLOAD_UPDATE_AUTOMATICALLY = "preference_fota_process.download_update_automatically";
    public static final String DOWNLOAD_UPDATE_AUTOMATICALLY_TIME = "preference_fota_process.download_update_automatically_time";

    /**
     * These two values carry no preference-file prefix, unlike the keys around them.
     */
    public static final String FOTA_PROGRESS = "fota_progress";
    public static final String FOTA_RESULT = "fota_result";

    //dnas
    public static final String HOME_SW_UPDATE_DNAS_ONCE = "preference_home_sw_update_dnsa.card_enable";

    //Notifications
    public static final String UPDATE_IS_AVAILABLE = "update_is_available";
    public static final int FOTA_ACTIVITY_REQUEST_CODE = 100;
    public static final int INSTALL_BUTTON_CLICKED = 101;
    public static final String FOTA_NOTIFICATION_EVENT = "fota_notification_event";

    // Preference files
    public static final String PREFERENCE_FOTA_PROCESS = "preference_fota_process";
    public static final String PREFERENCE_DEVICE_INFO = "preference_device_info";
    /**
     * This name begins with "preference_device_info" but continues with an underscore, not a dot,
     * so it is its own name rather than a key under PREFERENCE_DEVICE_INFO.
     */
    public static final String PREFERENCE_DEVICE_INFO_LAST_DEVICE_SW_VERSION = "preference_device_info_last_device_sw_version";

    public static final String PREFERENCE_DEVICE_SW_VERSION = "preference_device_sw_version";
    public static final String PREFERENCE_DEVICE_SW_VERSION_DESCRIPTION = "preference_device_sw_version_description";

    public static final String PREFERENCE_SETTING = "preference_settings";

    public static final String PREFERENCE_HOME_SW_UPDATE_DNSA = "preference_home_sw_update_dnsa";
    /**
     * The "preference_settings." prefix matches PREFERENCE_SETTING, whose constant name is
     * singular.
     */
    public static final String SETTING_TWS_STATUS = "preference_settings.tws_status";
}
