/*
 * Declares integer message identifiers as compile-time constants, so other classes can reference
 * them directly or implement the interface to use them unqualified.
 */
package com.samsung.android.hostmanager.msgid;

public interface PMJSonMsg {
    public static final int JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_MAINPAGE=9001;
    public static final int JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_APPPAGE=9002;

    /**
     * Nine consecutive values, 1981 through 1989, kept well apart from the 9001 and 9002 pair
     * above, so no two identifiers share a value.
     */
    public static final int MESSAGE_BAPP_INSTALL_RESULT = 1981;
    public static final int MESSAGE_BAPP_INSTALLING_STATE = 1982;
    public static final int MESSAGE_BAPP_CONNECTED_STATE = 1983;
    public static final int MESSAGE_FILE_TRANSFER_ID = 1984;
    public static final int MESSAGE_FILE_TRANSFER_COMPLETE = 1985;
    public static final int MESSAGE_CREATE_INSTALL_STATE_OBJECT = 1986;
    public static final int MESSAGE_SET_PACKAGE_NAME_WGT_ONLY = 1987;
    public static final int MESSAGE_SET_FILE_PATH = 1988;
    public static final int MESSAGE_BAPP_GEAR_STORAGE_RESULT = 1989;
}
