/*
 * Holds byte and int codes for an alarm packet protocol: message type and format, message IDs,
 * result codes, alert parameter keys and action values.
 */
package com.samsung.android.providers.saalarm.Utils;

public class PacketConstants {

	// -------------------------------------------------
	// Message types and ID's
	// -------------------------------------------------
	public static final byte MSG_TYPE_REQUEST = 0;
	public static final byte MSG_TYPE_RESPONSE = 1;

	public static final byte MSG_FORMAT_FIXED = 0;
	public static final byte MSG_FORMAT_VARIABLE = 1;

	/**
	 * Message IDs reuse 0 to 2, the same values as the type, format and result codes, so a byte
	 * means something only in the field it was read from.
	 */
	public static final byte ALARM_ALERT_IND = 0;
	public static final byte ALARM_ACTION_REQ = 1;
	public static final byte MUTE_ALARM_ACTION = 2;

	public static final byte RESULT_FAIL = 0;
	public static final byte RESULT_SUCCESS = 1;

	// -------------------------------------------------
	// Parameters of every message ID
	// -------------------------------------------------
	public static class AlertParams {
		/**
		 * Alert parameter keys run from 0 to 13 with no gaps, and each key is distinct.
		 */
		public static final byte VALUE = 0;
		public static final byte ID = 1;
		public static final byte ALARMNAME = 2;
		public static final byte ALARMTIME = 3;
		public static final byte ACTIVE = 4;
		public static final byte SNZ = 5;
		public static final byte ALERTTIME = 6;
		public static final byte SNZDURATION = 7;
		public static final byte SNZREPEAT = 8;
		public static final byte SNZCOUNT = 9;
		public static final byte CURRENTTIME = 10;
		public static final byte ALARMSOUNDTYPE = 11;
		public static final byte UNLIMITEDSNOOZE = 12;
		public static final byte ACTION = 13;
	}

	/**
	 * These are int, not byte, so putting one in a byte field needs a cast.
	 */
	public static class ActionParams {
		public static final int ALARM_DISMISS = 0;
		public static final int ALARM_SNOOZE = 1;
	}
}
