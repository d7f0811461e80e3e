/*
 * Message IDs and parameter values for quick settings packets; PacketParser matches header IDs
 * against the byte constants, and its entry tags equal PARAM_QUICK_SETTINGS_ID and
 * PARAM_QUICK_SETTINGS_ORDER.
 */
package com.samsung.android.providers.quicksettings;

public class QSConstants {

	public static final char MSG_ID_REQ_QUICK_SETTINGS_INFO = 0;
	public static final int MSG_ID_SET_QUICK_SETTINGS_INFO = 1;

	public static final byte MSG_RES_QUICK_SETTINGS_INFO = 0;
	public static final byte MSG_SET_QUICK_SETTINGS_INFO = 1;

	public static final int PARAM_TOTAL_NUM_OF_QUICK_SETTINGS = 1;
	public static final int PARAM_QUICK_SETTINGS_ORDER = 2;
	public static final int PARAM_QUICK_SETTINGS_ID = 3;

}
