/*
 * Collects package and component names, numeric limits and version codes, provider call keys and
 * method names, a content URI and retry message codes as public static constants. Only the URI is
 * computed: Uri.parse builds it once, when the class is initialised.
 */
package com.samsung.android.providers.reminder.define;

import android.net.Uri;

public class ReminderConstants {
	public static final String REMINDER_PACKAGE = "com.samsung.android.app.reminder";
	public static final String REMINDER_RECEIVER_CLASS = "com.samsung.android.app.reminder.gear.receiver.GearReceiver";
	public static final int REMINDER_AGENT_ID = 14;
	public static final int MAX_REMINDER_COUNT = 100;
  public static final int IGNORE_DISMISS_VERSIONCODE = 140504001;
  public static final int REMINDER_MODEN_VERSIONCODE = 1000042000;
	/**
	 * These two strings are a folder name and a file name prefix, for example temp_ followed by
	 * whatever a caller appends, inside reminder_temp.
	 */
	public static final String INTENT_TEMP_CACHE_FOLDER = "reminder_temp";
	public static final String INTENT_TEMP_CACHE_FILE_PREFIX = "temp_";

  /**
   * Key strings for provider calls, which pass a device address and a JSON file URI.
   */
  public static final String GEAR_PROVIDER_CALL_KEY_CONNECT_INFO_ADDRESS = "device_address";
  public static final String GEAR_PROVIDER_CALL_KEY_JSON_FILE_URI = "json_file_uri";

  public static final String GEAR_ARG_MESSAGE = "gear-message";
  public static final String GEAR_METHOD_CMD = "gear-method-command";
  public static final String GEAR_ARG_UPDATE_CONNECTION_INFO = "gear-update-connection-info";

  public static final String KEY_IS_COMPRESSION_AVAILABLE = "is_compression_available";
  public static final String METHOD_SET_IS_COMPRESSION_AVAILABLE = "SetIsCompressionAvailable";
  public static final String IS_COMPRESSION_SYNC_AVAILABLE_PREF = "getIsCompressionSyncAvailable";
  public static final String IS_COMPRESSION_SYNC_AVAILABLE_VALUE = "is_compression_sync_available";

  /**
   * The authority equals REMINDER_PACKAGE, so this content URI names a provider registered under
   * that package name.
   */
  public static final Uri AUTHORITY_URI_REMINDER = Uri.parse("content://com.samsung.android.app.reminder");

	/**
	 * Retry codes are distinct ints that run from 1 to 7 and then jump to 15, so a new code must
	 * not reuse any of these values.
	 */
	public static final class RetryType {
		// Request to reminder service
		public static final int MSG_REQUEST_SERVICE = 1;
		// find peer agent for reminder
		public static final int MSG_FIND_PEER = 2;
		// mobile update message
		public static final int MSG_MOBILE_UPDATE = 3;
		// Notification message
		public static final int MSG_NOTIFICATION = 4;
		// mobile notiaction message
		public static final int MSG_MOBILE_NOTIACTION = 5;
    // sort type update
		public static final int MSG_SORT_TYPE_UPDATE = 6;
    // Gear update message
    public static final int MSG_GEAR_UPDATE = 7;
    // gear notiaction message
		public static final int MSG_GEAR_NOTIACTION = 15;
	}
}
