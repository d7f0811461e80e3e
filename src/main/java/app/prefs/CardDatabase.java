/*
 * Keeps one shared SQLite database of message cards, the feedback gathered for each card,
 * key/value update records and queued cumulative records, and wraps each access in a small query
 * or update method keyed mostly by a card's mid. getInstance builds the single instance and counts
 * opens, and close counts them back down and releases the connection at zero, so each successful
 * getInstance should be paired with one close. A card row is created by addCard and then changed
 * one column at a time through setters. A card's single feedback row holds three parallel JSON
 * arrays that addFeedback appends to and deleteFeedbackIds prunes. Key, value and data columns of
 * the update and cumulative tables are passed through CryptoUtils.decrypt as they are read, and
 * lookups by key encrypt the search term first.
 */
package app.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.data.DataSender;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.CryptoUtils;
import app.util2.Logger;

import app.display.card.CardStatus;

import feedback.FeedbackType;

public class CardDatabase {

    private final static String TAG = "a";
    /**
     * Static monitor for instance and openCount in getInstance and close. It is a different
     * monitor from the one the synchronized data methods hold, which is the CardDatabase object
     * itself.
     */
    private final static Object lock = new Object();
    /**
     * Per-instance handles that close sets back to null together with instance, so a later
     * getInstance builds a fresh helper and connection.
     */
    private DatabaseHelper helper = null;
    private SQLiteDatabase database = null;
    /**
     * Context from the most recent non-null getInstance call, replaced on every call. CryptoUtils
     * and deleteAppDatabase use it.
     */
    private static Context appContext = null;
    private static CardDatabase instance = null;
    /**
     * Count of getInstance calls not yet matched by close; the connection is released only once it
     * falls to zero or below.
     */
    private static int openCount = 0;

    /**
     * getWritableDatabase creates the file or runs onCreate/onUpgrade as needed and can throw;
     * getInstance catches that and reports failure as null.
     */
    private CardDatabase(Context context) {
        // Creates or opens the database
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Returns the shared instance, creating it on first use, or null when context is null or the
     * database cannot be opened. A null context returns before openCount changes, so that caller
     * has nothing to close. Example: two callers open (count 2), the first close leaves count 1
     * and the database open, and the second close reaches 0 and releases it.
     */
    public static CardDatabase getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // Assigned before taking the lock, so concurrent callers with different contexts leave
        // whichever assignment ran last.
        appContext = context;

        synchronized (lock) {
            // Counted before construction so that a failed construction can undo it below; a
            // caller that receives null has not been counted.
            openCount++;
            Logger.verbose(TAG, "db open : " + openCount);
            if (instance == null) {
                try {
                    instance = new CardDatabase(context);
                } catch (Exception e) {
                    // Undoes this call's increment so the count still matches the callers that
                    // actually hold the instance.
                    openCount--;
                    Logger.error(TAG, "open fail. " + e.toString());
                    return null;
                }
            }
            return instance;
        }
    }

    /**
     * Opens "ppmt.db" at schema version 2, so SQLiteOpenHelper calls onCreate for a new file and
     * onUpgrade for a file stored at version 1.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "ppmt.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.debug(TAG, "Create Tables");

            // All statements share one try block, so an SQLException stops the remaining CREATE
            // statements and is only logged; the helper still records the database as created at
            // version 2.
            try {
                // One row per message. mid is UNIQUE, so inserting an existing mid fails and
                // addCard returns -1. mrt, mdt and expdt hold millisecond times written by the
                // setters below; extra holds a JSON object text managed by setCardExtra and
                // removeCardExtra.
                String statement = "CREATE TABLE IF NOT EXISTS card (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "mid TEXT NOT NULL UNIQUE," +
                        "tid TEXT, " +
                        "mtype TEXT, " +
                        "data TEXT, " +
                        "state TEXT, " +
                        "rc INTEGER, " +
                        "extra TEXT, " +
                        "mrt INTEGER, " +
                        "mdt INTEGER, " +
                        "expdt INTEGER " +
                        " );";

                db.execSQL(statement);

                // At most one feedback row per card because mid is UNIQUE. fbid, fv and ts are
                // JSON array texts whose entries line up by index; lfbid and lts describe the
                // latest feedback, and state and try track sending.
                statement = "CREATE TABLE IF NOT EXISTS feedback (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "mid TEXT NOT NULL UNIQUE CONSTRAINT fk_cardtable_mid REFERENCES card(mid) ON DELETE CASCADE," +
                        "lfbid INTEGER NOT NULL," +
                        "lts INTEGER NOT NULL," +
                        "fbid TEXT NOT NULL," +
                        "fv TEXT NOT NULL," +
                        "ts TEXT NOT NULL," +
                        "state TEXT NOT NULL, " +
                        "try INTEGER NOT NULL " +
                        ");";

                db.execSQL(statement);

                // Deletes a card's feedback row whenever the card row is deleted, so deleteCard
                // cleans up feedback without relying on foreign-key enforcement being switched on
                // for the connection.
                db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_delete_fb " +
                        "BEFORE " +
                        "DELETE ON card FOR EACH ROW " +
                        "BEGIN " +
                        " DELETE FROM feedback " +
                        "WHERE feedback.mid= OLD.mid; " +
                        "END");

                // A (key, type) pair is unique with ON CONFLICT REPLACE, so writing the same pair
                // again replaces the row, and send_done returns to its default 0 unless the writer
                // sets it.
                statement = "CREATE TABLE IF NOT EXISTS update_data (" +
                        "key TEXT NOT NULL, " +
                        "value TEXT, " +
                        "type TEXT NOT NULL, " +
                        "send_done INTEGER NOT NULL DEFAULT 0, " +
                        "UNIQUE (key, type) ON CONFLICT REPLACE " +
                        ");";

                db.execSQL(statement);

                // AUTOINCREMENT ids grow with insertion order and are never reused, which the
                // readers rely on when they sort by _id and the truncate methods delete everything
                // up to a lastId.
                statement = "CREATE TABLE IF NOT EXISTS cumulative_data (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                        "type TEXT NOT NULL, " +
                        "data TEXT" +
                        ");";
                db.execSQL(statement);

                // Same layout as cumulative_data. It is read and truncated per type through
                // getCumulativeRegData and truncateCumulativeRegData.
                statement = "CREATE TABLE IF NOT EXISTS cumulative_data_reg (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                        "type TEXT NOT NULL, " +
                        "data TEXT" +
                        ");";
                db.execSQL(statement);

                // Simple key/data store with unique keys.
                statement = "CREATE TABLE IF NOT EXISTS temp_data (" +
                        "key TEXT NOT NULL UNIQUE, " +
                        "data TEXT" +
                        ");";

                db.execSQL(statement);

            } catch (SQLException e) {
                Logger.error(TAG, "Exception onCreate DB : " + e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Only an upgrade from version 1 has work to do: it adds temp_data, the one table that
            // version lacked. IF NOT EXISTS makes a repeat harmless; any other oldVersion leaves
            // the schema unchanged.
            if (oldVersion == 1) {
                try {
                    String statement = "CREATE TABLE IF NOT EXISTS temp_data (" +
                            "key TEXT NOT NULL UNIQUE, " +
                            "data TEXT" +
                            ");";

                    sqLiteDatabase.execSQL(statement);
                } catch (SQLException e) {
                    // Failure is only logged, and SQLiteOpenHelper still marks the file as version
                    // 2.
                    Logger.error(TAG, "Exception onCreate DB : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Releases one open. At zero it closes the connection and helper and clears instance so the
     * next getInstance reopens the file. The fields are cleared even when closing throws. The
     * reset to zero happens only in the branch that releases a live connection.
     */
    public void close() {
        synchronized (lock) {
            openCount--;
            if (openCount <= 0) {
                if ((database != null) && (helper != null) && (instance != null)) {
                    try {
                        database.close();
                        helper.close();
                    } catch (Exception e) {
                        Logger.error(TAG, "close fail. " + e.toString());
                    }
                    database = null;
                    helper = null;
                    instance = null;
                    openCount = 0;
                }
            }
            Logger.verbose(TAG, "db close : " + openCount);
        }
    }

    /**
     * Returns the card's AUTOINCREMENT _id, or -1 for an empty mid, an unknown mid or a query
     * error. Stored ids start at 1, so -1 cannot be mistaken for a real row.
     */
    public synchronized int getDisplayId(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get displayid. mid null");
            return -1;
        }

        try {
            cursor = database.query("card",
                    new String[]{"_id"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            // mid is UNIQUE, so the first row is the only row.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get displayid. " + e.toString());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns the tid stored by addCard, or null for an empty mid, an unknown mid, a query error
     * or a NULL tid; the caller cannot tell these apart.
     */
    public synchronized String getTargetId(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get targetid. mid null");
            return null;
        }

        try {
            cursor = database.query("card",
                    new String[]{"tid"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get targetid. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Returns rc, which addCard sets to 0 and setCardRetryCount overwrites, or -1 for an empty or
     * unknown mid or an error.
     */
    public synchronized int getRetryCount(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get targetid. mid null");
            return -1;
        }

        try {
            cursor = database.query("card",
                    new String[]{"rc"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get targetid. " + e.toString());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Overwrites rc for one card. Only null is rejected up front; an empty mid matches no row and
     * returns false through the zero-rows check, as does any unknown mid.
     */
    public synchronized boolean setCardRetryCount(String mid, int count) {
        if (mid == null) {
            Logger.error(TAG, "fail to update card retry count. mid null");
            return false;
        }

        try {
            ContentValues v = new ContentValues();
            v.put("rc", count);

            if (database.update("card", v, "mid = ?", new String[]{mid}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to update card retry count. no data to update");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to update card retry count. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns the data text given to addCard, or null when the mid is empty or unknown, the query
     * fails, or the stored value is NULL.
     */
    public synchronized String getUserData(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get userdata. mid null");
            return null;
        }

        try {
            cursor = database.query("card",
                    new String[]{"data"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get userdata. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Reads the stored state text and maps it through CardStatus.fromName. The text is whatever
     * setCardState or addCard wrote with name(). Returns null for an empty or unknown mid or an
     * error.
     */
    public synchronized CardStatus getCardState(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get cardstate. mid null");
            return null;
        }

        try {
            cursor = database.query("card",
                    new String[]{"state"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return CardStatus.fromName(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get cardstate. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Stores status.name(), the same text that getCardState maps back and that getCardIdsByState
     * matches. Returns false when no card has this mid.
     */
    public synchronized boolean setCardState(String mid, CardStatus status) {
        if ((mid == null) || (status == null)) {
            Logger.error(TAG, "[" + mid + "] fail to update card state. invalid params");
            return false;
        }

        Logger.debug(TAG, "[" + mid + "] card state - " + status);

        try {
            ContentValues v = new ContentValues();
            v.put("state", status.name());

            if (database.update("card", v, "mid = ?", new String[]{mid}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to update card state. no data to update");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to update card state. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns expdt as written by setCardExpectedDisplayTime, or -1 for an empty or unknown mid or
     * an error.
     */
    public synchronized long getExpectedDisplayTime(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get expected displaytime. mid null");
            return -1;
        }

        try {
            cursor = database.query("card",
                    new String[]{"expdt"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get expected displaytime. " + e.toString());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns mrt, which addCard sets to the insertion time and setCardReceivedTime can overwrite,
     * or -1 for an empty or unknown mid or an error.
     */
    public synchronized long getReceivedTime(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get expected displaytime. mid null");
            return -1;
        }

        try {
            cursor = database.query("card",
                    new String[]{"mrt"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get expected displaytime. " + e.toString());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Overwrites mrt; false when mid is null or no card has it.
     */
    public synchronized boolean setCardReceivedTime(String mid, long received_time) {
        if (mid == null) {
            Logger.error(TAG, "fail to update card received time. mid null");
            return false;
        }

        try {
            ContentValues v = new ContentValues();
            v.put("mrt", received_time);

            if (database.update("card", v, "mid = ?", new String[]{mid}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to update card received time. no data to " +
                        "update");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to update card received time. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Overwrites expdt; false when mid is null or no card has it.
     */
    public synchronized boolean setCardExpectedDisplayTime(String mid, long expected_time) {
        if (mid == null) {
            Logger.error(TAG, "fail to update card expected display time. mid null");
            return false;
        }

        try {
            ContentValues v = new ContentValues();
            v.put("expdt", expected_time);

            if (database.update("card", v, "mid = ?", new String[]{mid}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to update card expected display time. no data to " +
                        "update");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to update card expected display time. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Overwrites mdt, the column countCardsDisplayedSince compares against; false when mid is null
     * or no card has it.
     */
    public synchronized boolean setCardDisplayedTime(String mid, long dis_time) {
        if (mid == null) {
            Logger.error(TAG, "fail to update card displayed time. mid null");
            return false;
        }

        try {
            ContentValues v = new ContentValues();
            v.put("mdt", dis_time);

            if (database.update("card", v, "mid = ?", new String[]{mid}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to update card displayed time. no data to update");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to update card displayed time. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Inserts a new card in state INCOMP_CANCEL_API with rc 0 and mrt set to now, leaving extra,
     * mdt and expdt NULL. It then returns the new row's _id by calling getDisplayId, which works
     * inside this synchronized method because Java monitors are reentrant. An existing mid breaks
     * the UNIQUE constraint, insert reports -1, and the method returns -1.
     */
    public synchronized int addCard(String mid, String inputData, String msgType, String targetId) {
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to add card. mid null");
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("tid", targetId);
        values.put("mtype", msgType);
        values.put("data", inputData);
        values.put("state", CardStatus.INCOMP_CANCEL_API.name());
        values.put("rc", 0);
        values.put("mrt", System.currentTimeMillis());

        try {
            if (database.insert("card", null, values) == -1) {
                Logger.error(TAG, "[" + mid + "] fail to add card");
                return -1;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to add card. " + e.toString());
            return -1;
        }

        return getDisplayId(mid);
    }

    /**
     * Deletes the card row; the trigger_delete_fb trigger removes its feedback row in the same
     * statement. Returns false when no card has this mid or the delete throws.
     */
    public synchronized boolean deleteCard(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to delete card data. mid null");
            return false;
        }

        try {
            if (database.delete("card", "mid=?", new String[]{String.valueOf(mid)}) == 0) {
                Logger.error(TAG, "[" + mid + "] fail to delete card");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to delete card. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reports whether a card row with this mid exists. An empty mid or a query error both give
     * false without logging.
     */
    public synchronized boolean isCardExists(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            cursor = database.query("card", new String[]{"_id"}, "mid=?", new String[]{mid}, null, null, null, null);
            return cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the mtype stored by addCard, or null for an empty or unknown mid, an error or a NULL
     * value.
     */
    public synchronized String getMsgType(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get msgtype. mid null");
            return null;
        }

        try {
            cursor = database.query("card",
                    new String[]{"mtype"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get msgtype. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Lists the mids of cards whose state text equals status.name(). It returns null for a null
     * status or a query error and an empty list when no card matches, so callers can tell failure
     * from no results.
     */
    public synchronized ArrayList<String> getCardIdsByState(CardStatus status) {
        ArrayList<String> idList = new ArrayList<>();
        Cursor cursor = null;
        if (status == null) {
            Logger.error(TAG, "fail to get cardlist. state null");
            return null;
        }

        try {
            cursor = database.query("card", new String[]{"mid"},
                    "state=?", new String[]{status.name()}, null, null, null, null);

            while (cursor.moveToNext()) {
                idList.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger.error(TAG, "fail to get card list. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idList;
    }

    /**
     * Parses the fbid column of the card's feedback row as a JSON array of feedback codes. Returns
     * null when there is no row or the text does not parse, because the JSON exception lands in
     * the catch.
     */
    public synchronized JSONArray getFeedbackIds(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get fbid. invalid params");
            return null;
        }

        try {
            cursor = database.query("feedback", new String[]{"fbid"},
                    "mid=?", new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return new JSONArray(cursor.getString(0));
            }

        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get fbid. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Parses the fv column, the feedback values whose indexes line up with getFeedbackIds; null
     * when there is no row or parsing fails.
     */
    public synchronized JSONArray getFeedbackValues(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get feedbackvalues. invalid params");
            return null;
        }

        try {
            cursor = database.query("feedback", new String[]{"fv"},
                    "mid=?", new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return new JSONArray(cursor.getString(0));
            }

        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get feedbackvalues. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Parses the ts column, the millisecond timestamps whose indexes line up with getFeedbackIds;
     * null when there is no row or parsing fails.
     */
    public synchronized JSONArray getFeedbackTimes(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get feedback times. invalid params");
            return null;
        }

        try {
            cursor = database.query("feedback", new String[]{"ts"},
                    "mid=?", new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return new JSONArray(cursor.getString(0));
            }

        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get feedback times. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns lts, the time addFeedback last wrote for this card (custom feedback included), or -1
     * for an empty or unknown mid or an error.
     */
    public synchronized long getLastFeedbackTime(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get lts. mid null");
            return -1;
        }

        try {
            cursor = database.query("feedback",
                    new String[]{"lts"},
                    "mid=?",
                    new String[]{mid},
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get lts. " + e.toString());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Maps the stored lfbid code through FeedbackType.fromCode. Returns null for an empty or
     * unknown mid or an error; what a code of 0 maps to depends on fromCode.
     */
    public synchronized FeedbackType getLastFeedbackId(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get lastfbid. invalid params");
            return null;
        }

        try {
            cursor = database.query("feedback", new String[]{"lfbid"},
                    "mid=?", new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return FeedbackType.fromCode(cursor.getInt(0));
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get lastfbid. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Appends one entry to the card's feedback, creating the feedback row on first use. It refuses
     * cards that do not exist, so no feedback row is left without its card. Example: fbid [1], fv
     * ["x"], ts [t1] plus code 2 with a null value gives [1,2], ["x",""], [t1,t2], and lts becomes
     * t2.
     */
    public synchronized boolean addFeedback(String mid, FeedbackType fb, String fbValue) {
        if (TextUtils.isEmpty(mid) || (fb == null)) {
            Logger.error(TAG, "[" + mid + "] fail to add feedback. invalid params");
            return false;
        }

        if (!isCardExists(mid)) {
            Logger.warn(TAG, "[" + mid + "] fail to add feedback. card not exists.");
            return false;
        }

        try {
            // Chooses between insert and update below; there can be only one feedback row per mid
            // because the column is UNIQUE.
            boolean insert = !isFeedbackExists(mid);
            // One timestamp serves both the new ts entry and lts, so the latest array entry and
            // lts match.
            long timeStamp = System.currentTimeMillis();
            JSONArray fbidArray, fbvalueArray, timeArray;

            if (!isFeedbackExists(mid)) {
                fbidArray = new JSONArray();
                fbvalueArray = new JSONArray();
                timeArray = new JSONArray();
            } else {
                fbidArray = getFeedbackIds(mid);
                fbvalueArray = getFeedbackValues(mid);
                timeArray = getFeedbackTimes(mid);
                // Stops if any array cannot be read, rather than writing arrays that would no
                // longer line up by index.
                if ((fbidArray == null) || (fbvalueArray == null) || (timeArray == null)) {
                    Logger.error(TAG, "[" + mid + "] fail to add feedback. invalid params");
                    return false;
                }
            }

            fbidArray.put(fb.getCode());
            // A null value is stored as an empty string, so fv keeps one entry for every fbid
            // entry.
            fbvalueArray.put(fbValue == null ? "" : fbValue);
            timeArray.put(timeStamp);

            ContentValues values = new ContentValues();
            values.put("mid", mid);
            // CUSTOM_FEEDBACK never overwrites lfbid, so lfbid and lts can refer to different
            // feedback. Because lfbid is NOT NULL, a CUSTOM_FEEDBACK that is the card's first
            // feedback inserts 0, which matches no feedback type.
            if (!FeedbackType.CUSTOM_FEEDBACK.equals(fb)) {
                values.put("lfbid", fb.getCode());
            } else if (insert) {
                values.put("lfbid", 0);
            }
            values.put("lts", timeStamp);
            values.put("fbid", fbidArray.toString());
            values.put("fv", fbvalueArray.toString());
            values.put("ts", timeArray.toString());
            // Every new feedback puts the row back into "wait" with try 0, even if it was
            // "discard" or had retries counted.
            values.put("state", "wait");
            values.put("try", 0);

            if (insert) {
                if (database.insert("feedback", null, values) == -1) {
                    Logger.error(TAG, "[" + mid + "] fail to add feedback. insert fail");
                    return false;
                }
            } else {
                // Replaces all three arrays, lfbid (when set above), lts, state and try in the
                // existing row.
                if (database.update("feedback", values, "mid = ?", new String[]{String.valueOf(mid)}) ==
                        0) {
                    Logger.warn(TAG, "[" + mid + "] fail to add feedback. no data to update");
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] addFeedbackData. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reports whether the card has a feedback row; an empty mid or a query error gives false.
     */
    public synchronized boolean isFeedbackExists(String mid) {
        Cursor cursor = null;

        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to check if feedback exists. mid null");
            return false;
        }

        try {
            cursor = database.query("feedback", new String[]{"mid"}, "mid=?", new String[]{mid}, null, null, null, null);
            return cursor.moveToFirst();
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to check if feedback exists: " + e.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the feedback row's state text, which addFeedback writes as "wait" and
     * setFeedbackState limits to "wait" or "discard"; null when there is no row or on error.
     */
    public synchronized String getFeedbackState(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get fb state. mid null");
            return null;
        }

        try {
            cursor = database.query("feedback", new String[]{"state"}, "mid=?", new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get fb state" + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Sets the feedback state, accepting only the exact strings "discard" and "wait". Returns
     * false for any other text or when the card has no feedback row.
     */
    public synchronized boolean setFeedbackState(String mid, String state) {
        if ((mid == null) || (state == null)) {
            Logger.error(TAG, "[" + mid + "] fail to set fb state. invalid params");
            return false;
        }

        if (!state.equals("discard") && !state.equals("wait")) {
            Logger.error(TAG, "[" + mid + "] fail to set fb state. invalid state");
            return false;
        }

        try {
            ContentValues v = new ContentValues();
            v.put("state", state);

            if (database.update("feedback", v, "mid = ?", new String[]{mid}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to set fb state. no data to update");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to set fb state. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns the try counter, which addFeedback resets to 0 and setFeedbackTryCount overwrites,
     * or -1 for an empty mid, no feedback row or an error.
     */
    public int getFeedbackTryCount(String mid) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to get fb trycount. mid null");
            return -1;
        }

        try {
            cursor = database.query("feedback", new String[]{"try"}, "mid=?", new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get fb trycount. " + e.toString());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Overwrites the try counter; false for an empty mid or when the card has no feedback row.
     */
    public synchronized boolean setFeedbackTryCount(String mid, int try_count) {
        if (TextUtils.isEmpty(mid)) {
            Logger.error(TAG, "fail to set fb trycount. mid null");
            return false;
        }

        try {
            ContentValues v = new ContentValues();
            v.put("try", try_count);

            if (database.update("feedback", v, "mid = ?", new String[]{String.valueOf(mid)}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to set fb trycount. no data to update");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to set fb trycount. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Lists every card's mid. Unlike getCardIdsByState it never returns null: after an error it
     * returns whatever rows were read before the failure, possibly none.
     */
    public synchronized ArrayList<String> getAllCardIds() {
        ArrayList<String> cardIds = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.query("card",
                    new String[]{"mid"}, null, null, null, null, null);

            while (cursor.moveToNext()) {
                cardIds.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger.error(TAG, "fail to get all cardlist. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardIds;
    }

    /**
     * Returns the card mids of feedback rows in the given state, not the feedback codes. Returns
     * null for a null state or a query error, and an empty list when no row matches.
     */
    public synchronized ArrayList<String> getAllFeedbackIds(String status) {
        ArrayList<String> cardIds = new ArrayList<>();
        Cursor cursor = null;

        if (status == null) {
            Logger.error(TAG, "fail to get all feedback. state null");
            return null;
        }

        try {
            cursor = database.query("feedback", new String[]{"mid"},
                    "state=?", new String[]{status}, null, null, null, null);
            while (cursor.moveToNext()) {
                cardIds.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger.error(TAG, "fail to get all feedback. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardIds;
    }

    /**
     * Removes the given feedback codes from a card's three arrays, keeping them aligned by index.
     * lfbid, lts, state and try are left as they are. A card with no feedback row counts as
     * success, and codes that are not present are ignored.
     */
    public synchronized boolean deleteFeedbackIds(String mid, JSONArray deleteid) {
        if (TextUtils.isEmpty(mid) || (deleteid == null)) {
            Logger.error(TAG, "[" + mid + "] fail to delete fbid. invalid params");
            return false;
        }

        if (!isFeedbackExists(mid)) {
            return true;
        }
        try {
            JSONArray fbidArray = getFeedbackIds(mid);
            JSONArray fbvalueArray = getFeedbackValues(mid);
            JSONArray timeArray = getFeedbackTimes(mid);

            if ((fbidArray == null) || (fbvalueArray == null) || (timeArray == null)) {
                Logger.error(TAG, "[" + mid + "] fail to delete fbid");
                return false;
            }

            // Each requested code removes only its first match, together with the same index in fv
            // and ts. Example: fbid [1,2,1] with deleteid [1] becomes [2,1]; with deleteid [1,1]
            // it becomes [2].
            for (int i = 0; i < deleteid.length(); i++) {
                for (int j = 0; j < fbidArray.length(); j++) {
                    if (deleteid.getInt(i) == fbidArray.getInt(j)) {
                        fbidArray.remove(j);
                        fbvalueArray.remove(j);
                        timeArray.remove(j);
                        // Leaving the inner loop right after a removal means the shifted indexes
                        // of the modified array are never revisited for this code.
                        break;
                    }
                }
            }
            ContentValues v = new ContentValues();
            v.put("fbid", fbidArray.toString());
            v.put("fv", fbvalueArray.toString());
            v.put("ts", timeArray.toString());

            if (database.update("feedback", v, "mid = ?", new String[]{String.valueOf(mid)}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to delete fbid.");
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to delete fbid. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Deletes every cumulative_data row with _id up to lastId, whatever its type. Returns true
     * whenever the delete does not throw, including when no row matched.
     */
    public synchronized boolean truncateCumulativeData(long lastId) {
        try {
            database.delete("cumulative_data",
                    "_id" + "<=?",
                    new String[]{String.valueOf(lastId)});
        } catch (Exception e) {
            Logger.error(TAG, "[" + lastId + "] fail to truncate cumulative data. " +
                    "database delete exception. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reads all rows of one type oldest first and decrypts each data value. A caller can pass the
     * last record's id to truncateCumulativeData to drop what it has handled. An exception ends
     * the loop, and the records read so far are still returned.
     */
    private synchronized ArrayList<DataSender.DataRecord> getCumulativeData(String _type) {
        ArrayList<DataSender.DataRecord> cumulativeDataList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.query("cumulative_data",
                    null,   /* all columns */
                    "type=?",  /* where clause */
                    new String[]{_type},
                    null, /* group by */
                    null, /* having */
                    "_id ASC" /* order by */);

            while (cursor.moveToNext()) {
                DataSender.DataRecord dRecord;

                long id;
                String type, data;
                id = cursor.getLong(cursor.getColumnIndex("_id"));
                type = cursor.getString(cursor.getColumnIndex("type"));
                data = cursor.getString(cursor.getColumnIndex("data"));
                data = CryptoUtils.decrypt(appContext, data);

                dRecord = new DataSender.DataRecord(id, type, data);
                cumulativeDataList.add(dRecord);

            }

        } catch (Exception e) {
            Logger.error(TAG, "get cumulative data error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cumulativeDataList;
    }

    /**
     * The three public readers differ only in the type text they pass; truncation for all three
     * goes through the type-unfiltered truncateCumulativeData.
     */
    public synchronized ArrayList<DataSender.DataRecord> getAppCumulativeData() {
        return getCumulativeData("app");
    }

    public synchronized ArrayList<DataSender.DataRecord> getIapCumulativeData() {
        return getCumulativeData("iap");
    }

    public synchronized ArrayList<DataSender.DataRecord> getLoCumulativeData() {
        return getCumulativeData("lo");
    }

    /**
     * Counts update_data rows with send_done 0. An error returns 0, which looks the same as having
     * nothing to send.
     */
    public synchronized long getSendYetDataCount() {
        long count = 0;

        try {
            count = DatabaseUtils.queryNumEntries(database,
                    "update_data",
                    "send_done=?", new String[]{String.valueOf(0)});
        } catch (Exception e) {
            Logger.error(TAG, "get getSendYetDataCount data error. " + e.toString());
        }

        return count;
    }

    /**
     * Marks each given update as sent by encrypting its key and matching on key alone, so every
     * row with that key is marked whatever its type. The match depends on CryptoUtils.encrypt
     * producing the same text that is stored. The updates are not wrapped in a transaction: after
     * an exception, earlier rows stay marked and the method returns false.
     */
    public synchronized boolean setSendDone(ArrayList<DataSender.UpdateData> updates) {
        boolean ret = true;

        try {
            ContentValues v;
            String key;

            for (DataSender.UpdateData updateData : updates) {
                v = new ContentValues();
                v.put("send_done", 1);
                key = updateData.key;

                key = CryptoUtils.encrypt(appContext, key);
                String where = "key=?";
                database.update("update_data", v, where, new String[]{key});

            }
        } catch (Exception e) {
            Logger.error(TAG, "send done update error. " + e.toString());
            ret = false;
        }

        return ret;
    }

    /**
     * Deletes the rows of the given type with _id up to lastId; rows of other types stay.
     */
    public synchronized boolean truncateCumulativeRegData(String type, long lastId) {
        // Returns true whenever the delete does not throw, including when nothing matched.
        try {
            database.delete("cumulative_data_reg",
                    "type=? AND " + "_id" + "<=?",
                    new String[]{type, String.valueOf(lastId)});
        } catch (Exception e) {
            Logger.error(TAG, "[" + lastId + "] fail to truncate cumulative reg data. " +
                    "database delete exception. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Same reading as getCumulativeData but from cumulative_data_reg for the given type, oldest
     * _id first, with data decrypted. After an error it returns the records read before the
     * failure.
     */
    public synchronized ArrayList<DataSender.DataRecord> getCumulativeRegData(String type) {

        ArrayList<DataSender.DataRecord> cumulativeDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("cumulative_data_reg",
                    null,   /* all columns */
                    "type=?",  /* where clause */
                    new String[]{type},     /* select args for the where clause */
                    null, /* group by */
                    null, /* having */
                    "_id ASC" /* order by */);

            while (cursor.moveToNext()) {
                DataSender.DataRecord dRecord;

                String encryptedUserInfo, _type, data;
                long id;
                id = cursor.getLong(cursor.getColumnIndex("_id"));
                _type = cursor.getString(cursor.getColumnIndex("type"));
                encryptedUserInfo = cursor.getString(cursor.getColumnIndex("data"));
                data = CryptoUtils.decrypt(appContext, encryptedUserInfo);

                dRecord = new DataSender.DataRecord(id, _type, data);
                cumulativeDataList.add(dRecord);

            }

        } catch (Exception e) {
            Logger.error(TAG, "get cumulative reg data error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cumulativeDataList;
    }


    /**
     * Returns rows not yet sent plus, whatever their send_done value, every row of type "bs" and
     * every row whose key matches the encrypted "bAgreement". Keys and values are decrypted and
     * type is returned as stored. No order is requested, and after an error the rows read so far
     * are returned.
     */
    public synchronized ArrayList<DataSender.UpdateData> getUpdatedData() {
        ArrayList<DataSender.UpdateData> cumulativeDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            DataSender.UpdateData data;

            String where = "send_done=?" + " OR " + "type=?" + " OR " + "key=?";
            String[] whereArgs = {String.valueOf(0), "bs", CryptoUtils.encrypt(appContext, "bAgreement")};

            cursor = database.query("update_data",
                    null,   /* all columns */
                    where,  /* where clause */
                    whereArgs,     /* select args for the where clause */
                    null, /* group by */
                    null, /* having */
                    null /* order by */);

            while (cursor.moveToNext()) {
                String _key, _value, _type;
                _key = cursor.getString(cursor.getColumnIndex("key"));
                _key = CryptoUtils.decrypt(appContext, _key);

                _value = cursor.getString(cursor.getColumnIndex("value"));
                _value = CryptoUtils.decrypt(appContext, _value);

                _type = cursor.getString(cursor.getColumnIndex("type"));
                data = new DataSender.UpdateData(_key, _value, _type);
                cumulativeDataList.add(data);

            }

        } catch (Exception e) {
            Logger.error(TAG, "get updated data error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cumulativeDataList;
    }

    /**
     * Returns every update_data row with decrypted key and value. Unlike the other update readers,
     * an error returns null instead of a partial list.
     */
    public synchronized ArrayList<DataSender.UpdateData> getAllUpdatedData() {
        ArrayList<DataSender.UpdateData> cumulativeDataList = new ArrayList<>();
        Cursor cursor = null;

        try {
            DataSender.UpdateData data;
            cursor = database.query("update_data",
                    null,   /* all columns */
                    null,  /* where clause */
                    null,     /* select args for the where clause */
                    null, /* group by */
                    null, /* having */
                    null /* order by */);

            while (cursor.moveToNext()) {
                String _key, _value, _type;
                _key = cursor.getString(cursor.getColumnIndex("key"));
                _key = CryptoUtils.decrypt(appContext, _key);

                _value = cursor.getString(cursor.getColumnIndex("value"));
                _value = CryptoUtils.decrypt(appContext, _value);

                _type = cursor.getString(cursor.getColumnIndex("type"));

                data = new DataSender.UpdateData(_key, _value, _type);
                cumulativeDataList.add(data);

            }
        } catch (Exception e) {
            Logger.error(TAG, "get all updated data error. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cumulativeDataList;
    }

    /**
     * Same selection as getUpdatedData without the send_done clause: only rows of type "bs" or
     * with the encrypted "bAgreement" key.
     */
    public synchronized ArrayList<DataSender.UpdateData> getMandatoryUpdatedData() {
        ArrayList<DataSender.UpdateData> cumulativeDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            DataSender.UpdateData data;

            String where = "type=?" + " OR " + "key=?";
            String[] whereArgs = {"bs", CryptoUtils.encrypt(appContext, "bAgreement")};

            cursor = database.query("update_data",
                    null,   /* all columns */
                    where,  /* where clause */
                    whereArgs,     /* select args for the where clause */
                    null, /* group by */
                    null, /* having */
                    null /* order by */);

            while (cursor.moveToNext()) {
                String _key, _value, _type;
                _key = cursor.getString(cursor.getColumnIndex("key"));
                _key = CryptoUtils.decrypt(appContext, _key);

                _value = cursor.getString(cursor.getColumnIndex("value"));
                _value = CryptoUtils.decrypt(appContext, _value);

                _type = cursor.getString(cursor.getColumnIndex("type"));
                data = new DataSender.UpdateData(_key, _value, _type);
                cumulativeDataList.add(data);

            }

        } catch (Exception e) {
            Logger.error(TAG, "get updated mandatory data error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cumulativeDataList;
    }

    /**
     * Looks up the row with the encrypted "bAgreement" key and type "cs", and returns true only
     * when its decrypted value is exactly "true". A missing row, a failed query or a failed
     * decrypt all give false.
     */
    public synchronized boolean getMarketingAgree() {
        Cursor cursor;

        try {
            String where = "key=?" + " AND " + "type=?";
            String[] whereArgs = {CryptoUtils.encrypt(appContext, "bAgreement"), "cs"};
            cursor = database.query("update_data",
                    null,   /* all columns */
                    where,  /* where clause */
                    whereArgs,     /* select args for the where clause */
                    null, /* group by */
                    null, /* having */
                    null /* order by */);
        } catch (Exception e) {
            Logger.error(TAG, "get marketing agree error. " + e.toString());
            return false;
        }

        // The cursor is opened outside the second try so that the finally below can close it after
        // reading.
        if (cursor == null) {
            return false;
        }

        boolean result = false;
        try {
            if (cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                value = CryptoUtils.decrypt(appContext, value);
                result = "true".equals(value);
            }
        } catch (Exception e) {
            Logger.error(TAG, "get marketing agree error. " + e.toString());
        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Read-modify-write of the card's extra JSON object under this instance's monitor; the nested
     * getCardExtra call re-enters the same monitor. If the stored extra is missing or does not
     * parse, a new object holding only this key replaces it. With org.json, a null value removes
     * the key. Returns false when no card has this mid.
     */
    public synchronized boolean setCardExtra(String mid, String key, String value) {
        if ((mid == null) || (key == null)) {
            Logger.error(TAG, "[" + mid + "] fail to update card extra. invalid params");
            return false;
        }

        JSONObject extraData = getCardExtra(mid);
        try {
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(key, value);

            ContentValues v = new ContentValues();
            v.put("extra", extraData.toString());

            if (database.update("card", v, "mid = ?", new String[]{mid}) == 0) {
                Logger.warn(TAG, "[" + mid + "] fail to update card extra. no data to update");
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to update card extra. " + e.toString());
            return false;
        }
    }

    /**
     * Removes one key from the card's extra object. When there is nothing to remove (unknown card,
     * NULL or unparsable extra, or an absent key) it returns true without writing.
     */
    public synchronized boolean removeCardExtra(String mid, String key) {
        if ((mid == null) || (key == null)) {
            Logger.error(TAG, "[" + mid + "] fail to remove card extra data. invalid params");
            return false;
        }

        JSONObject extraData = getCardExtra(mid);
        if (extraData == null || !extraData.has(key)) {
            return true;
        }

        try {
            extraData.remove(key);
            ContentValues v = new ContentValues();
            v.put("extra", extraData.toString());
            if (database.update("card", v, "mid = ?", new String[]{mid}) == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to update card extra. " + e.toString());
            return false;
        }
    }

    /**
     * Returns the parsed extra object, or null when mid is null, the card is unknown, extra is
     * NULL or the text does not parse; callers cannot tell these cases apart.
     */
    public synchronized JSONObject getCardExtra(String mid) {
        JSONObject extra = null;
        Cursor cursor = null;

        if (mid == null) {
            Logger.error(TAG, "fail to get card extra. mid null");
            return null;
        }

        try {
            cursor = database.query("card",
                    new String[]{"extra"},
                    "mid=?", new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                String extraStr = cursor.getString(0);
                if (extraStr != null) {
                    extra = new JSONObject(extraStr);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "[" + mid + "] fail to get card extra. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return extra;
    }

    /**
     * Removes the "ppmt.db" file through the context last passed to getInstance.
     */
    public synchronized void deleteAppDatabase() {
        appContext.deleteDatabase("ppmt.db");
    }

    /**
     * Counts cards whose mdt is later than now minus duration, leaving out rows with mtype 'test'
     * and mids ending in "_test". Rows with NULL mdt or NULL mtype fail the comparisons and are
     * not counted. Returns -1 on error. Example: duration 86400000 ms counts the last 24 hours.
     */
    public synchronized int countCardsDisplayedSince(long duration) {
        Cursor cursor = null;
        try {
            // In LIKE an underscore matches any single character, so it is escaped. The Java text
            // becomes \_ with ESCAPE '\' in SQL, which matches a literal "_test" suffix.
            String query = "SELECT COUNT (*)"
                    + " FROM card"
                    + " WHERE mdt>" + (System.currentTimeMillis() - duration)
                    + " AND mtype!='test'"
                    + " AND mid NOT LIKE '%\\_test' ESCAPE '\\'";
            cursor = database.rawQuery(query, null/* selectionArgs  */);
            if (cursor.moveToFirst()) {
                // Integer division truncates the logged hours, so a duration of 90 minutes is
                // logged as 1 hour.
                Logger.debug(TAG, cursor.getInt(0) + " cards displayed in " + duration / (60 * 60 * 1000) + " hours");
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "fail to count cards displayed in " + duration / (60 * 60 * 1000) + " hours:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
