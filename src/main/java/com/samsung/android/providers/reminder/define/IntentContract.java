/*
 * Groups the string constants used as intent action names, message type names and intent extra
 * keys, nesting them in static holder classes so callers write forms such as
 * IntentContract.Action.SEND_SUCCESS; it keeps no state and has no methods.
 */
package com.samsung.android.providers.reminder.define;

public class IntentContract {
	/**
	 * Each action string starts with the reminder package name and a dot, followed by an
	 * upper-case phrase.
	 */
	public static final class Action {
		public static final String GEAR_DATA_RECEIVED = "com.samsung.android.app.reminder.GEAR_DATA_RECEIVED";
		public static final String DEVICE_DATA_RECEIVED = "com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED";
		public static final String SEND_SUCCESS = "com.samsung.android.app.reminder.SEND_SUCCESS";
	}

	/**
	 * Message names mostly come in -ind and -ack pairs, for example REMINDER_NOTIFICATION_IND with
	 * REMINDER_NOTIFICATION_ACK; REMINDER_GEAR_UPDATE_IND has no matching ack here, and
	 * REMINDER_LIST_REQ is the only -req name.
	 */
	public static final class Message {
		public static final String REMINDER_NOTIFICATION_IND ="reminder-notification-ind";
		public static final String REMINDER_NOTIFICATION_ACK = "reminder-notification-ack";
		public static final String REMINDER_DETAILACTION_IND = "reminder-detailaction-ind";
		public static final String REMINDER_DETAILACTION_ACK = "reminder-detailaction-ack";
		public static final String REMINDER_GEAR_UPDATE_IND = "reminder-gear-update-ind";

		public static final String REMINDER_GEAR_NOTIACTION_IND = "reminder-gear-notiaction-ind";
		public static final String REMINDER_GEAR_NOTIACTION_ACK = "reminder-gear-notiaction-ack";
		public static final String REMINDER_MOBILE_NOTIACTION_IND = "reminder-mobile-notiaction-ind";
		public static final String REMINDER_MOBILE_NOTIACTION_ACK = "reminder-mobile-notiaction-ack";
		public static final String REMINDER_LIST_REQ = "reminder-list-req";
	}

	public static class Extra
  {
    /**
     * Unlike the key names below, these two hold short lower-case words.
     */
    public static final String ACTION_SNOOZE = "snooze";
    public static final String ACTION_DISMISS = "dismiss";
    public static final String NOTI_ACTION = "action";
    public static final String MSG_ID = "msgId";
    public static final String RECEIVED_DATA = "received_data";
    public static final String REP_DATA = "rep_data";
    public static final String REP_DATA_PATH = "rep_data_path";
    public static final String SEQUENCE_NUMBER = "sequence_number";
    public static final String CONNECTION_START_TIME = "connection_start_time";
    public static final String ITEM_STATUS = "item_status";
    /**
     * Unlike its neighbours, this holds a one-character string rather than a descriptive key name.
     */
    public static final String ITEM_STATUS_READ = "1";
    public static final String LIST = "list";
  }

  /**
   * Because BandExtra extends Extra, inherited names such as BandExtra.MSG_ID resolve through it
   * too, so callers can reach every key from this one class.
   */
  public static class BandExtra extends IntentContract.Extra
  {
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_HEADER = "notification_header";
    public static final String NOTIFICATION_BODY = "notification_body";
    public static final String NOTIFICATION_TIME = "notification_time";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String DETAIL_INTENT_ID = "detail_intent_id";
    public static final String FROM_BAND = "from_band";
  }
}
