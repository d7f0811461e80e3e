/*
 * Holds the table names, column names and SQL strings for two tables: notification records and the
 * app icon cache. Each table class supplies its create statement and a column array for queries.
 * The icon cache also supplies the statement that moves a version-1 table to version 2. DBProvider
 * builds its icon queries from these constants, so the create statement and the queries always
 * agree on names.
 */
package com.samsung.android.providers.notification.data;

/**
 * Database definitions used by DBProvider
 */
public class DBTables {

    /**
     * Schema for notification records; seqId is declared INTEGER PRIMARY KEY, so SQLite uses it as
     * the row id.
     */
    public static class TABLE_NOTIFICATION {
        public final static String TABLE_NAME = "NotiData"; //$NON-NLS-1$

        // Common
        public final static String KEY_ID = "seqId"; //$NON-NLS-1$
        public final static String KEY_WINDOW_ID = "windowId"; //$NON-NLS-1$
        public final static String KEY_APP_PACKAGE = "applicationPackage"; //$NON-NLS-1$
        public final static String KEY_NOTI_ID = "notiId"; //$NON-NLS-1$
        public final static String KEY_NOTI_TAG = "notiTag"; //$NON-NLS-1$
        public final static String KEY_APP_USER_ID = "applicationUserId"; //$NON-NLS-1$

        // Not common
        public final static String KEY_LINE1 = "line1"; //$NON-NLS-1$
        public final static String KEY_LINE2 = "line2"; //$NON-NLS-1$
        public final static String KEY_STATUS = "status"; //$NON-NLS-1$
        public final static String KEY_BUNDLE = "bundleBlob"; //$NON-NLS-1$
        public final static String KEY_TIME = "time"; //$NON-NLS-1$
        public final static String KEY_COLOR = "color"; //$NON-NLS-1$
        public final static String KEY_SENT_TO_GEAR = "sentToGear"; //$NON-NLS-1$
        public final static String KEY_REPLY_ACTION_ID = "replyActionId"; //$NON-NLS-1$
        public final static String KEY_REPLY_ACTION_KEY = "replyActionKey"; //$NON-NLS-1$

        // create table query
        public static String getCreateString() {
            // When an insert leaves them out, sentToGear defaults to 0 and replyActionId to -1.
            return "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
                    + " INTEGER PRIMARY KEY, " +
                    KEY_WINDOW_ID + " TEXT, " +
                    KEY_APP_PACKAGE + " TEXT, " +
                    KEY_NOTI_ID + " INTEGER, " +
                    KEY_NOTI_TAG + " TEXT, " +
                    KEY_APP_USER_ID + " INTEGER, " +
                    KEY_LINE1 + " TEXT, " +
                    KEY_LINE2 + " TEXT, " +
                    KEY_STATUS + " INTEGER, " +
                    KEY_BUNDLE + " TEXT, " +
                    KEY_TIME + " TEXT, " +
                    KEY_COLOR + " INTEGER, " +
                    KEY_SENT_TO_GEAR + " INTEGER DEFAULT 0, " +
                    KEY_REPLY_ACTION_ID + " INTEGER DEFAULT -1, " +
                    KEY_REPLY_ACTION_KEY + " TEXT" +
                    ")";
        }
        // select query
        public static String[] getSelectString() {
            // The array order differs from the create order, so cursors built from it should look
            // columns up by name, not by position.
            return new String[] {
                KEY_ID,
                KEY_NOTI_ID,
                KEY_NOTI_TAG,
                KEY_TIME,
                KEY_WINDOW_ID,
                KEY_APP_PACKAGE,
                KEY_APP_USER_ID,
                KEY_LINE1,
                KEY_LINE2,
                KEY_STATUS,
                KEY_BUNDLE,
                KEY_COLOR,
                KEY_SENT_TO_GEAR,
                KEY_REPLY_ACTION_ID,
                KEY_REPLY_ACTION_KEY
            };
        }
    }


    /**
     * Schema for the app icon cache that DBProvider reads and writes, one file per package and
     * user.
     */
    public static class TABLE_IMAGE_CACHE {
        public final static String TABLE_NAME = "NotiAppIcon";

        // Common
        public final static String KEY_URI_ID = "uriId";
        public final static String KEY_PACKAGE_NAME = "packageName";
        public final static String KEY_APP_ID = "appId";
        public final static String KEY_USER_ID = "userId";
        public final static String KEY_IMAGE_HEIGHT = "imageHeight";
        public final static String KEY_IMAGE_WIDTH = "imageWidth";
        public final static String KEY_IMAGE_TYPE = "imageType";
        public final static String KEY_IMAGE = "image";
        public final static String KEY_IS_DEFAULT_APP = "is_default_app";
        public final static String KEY_IS_SYNCED = "is_synced";
        public final static String KEY_ICON_HASH = "image_hash";
        // create table query
        public static String getCreateString() {
            // uriId uses AUTOINCREMENT, so ids of deleted rows are not handed out again.
            // is_default_app and is_synced default to 0, which leaves a newly added icon unsynced
            // until markAppIconSent sets the flag. image_hash is already present here, so new
            // files need no ALTER.
            return "CREATE TABLE " + TABLE_NAME + "("
                    + KEY_URI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_PACKAGE_NAME + " TEXT, "
                    + KEY_USER_ID + " INTEGER, "
                    + KEY_APP_ID + " INTEGER, "
                    + KEY_IMAGE_WIDTH + " INTEGER, "
                    + KEY_IMAGE_HEIGHT + " INTEGER, "
                    + KEY_IMAGE_TYPE + " INTEGER, "
                    + KEY_IMAGE + " BLOB, "
                    + KEY_IS_DEFAULT_APP + " INTEGER DEFAULT 0, "
                    + KEY_IS_SYNCED + " INTEGER DEFAULT 0, "
                    + KEY_ICON_HASH + " TEXT"
                    + ")";
        }
        // select query
        public static String[] getSelectString() {
            return new String[] {
                KEY_URI_ID,
                KEY_PACKAGE_NAME,
                KEY_USER_ID,
                KEY_APP_ID,
                KEY_IMAGE_WIDTH,
                KEY_IMAGE_HEIGHT,
                KEY_IMAGE_TYPE,
                KEY_IMAGE,
                KEY_IS_DEFAULT_APP,
                KEY_IS_SYNCED,
                KEY_ICON_HASH
            };
        }

        /**
         * Adds image_hash as a nullable TEXT column. Rows that existed before the upgrade get a
         * null hash, and getCachedImageHashvalue returns that null as-is for them.
         */
        public static String getAlterQuery1_2() {
            return "ALTER TABLE " + TABLE_IMAGE_CACHE.TABLE_NAME + " "
                    + "ADD COLUMN " + TABLE_IMAGE_CACHE.KEY_ICON_HASH + " TEXT ";
        }
    }
}
