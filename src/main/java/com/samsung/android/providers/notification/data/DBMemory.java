/*
 * Keeps a table of notifications in an in-memory SQLite database (the helper is given a null
 * name), with each row keyed by a wrapping sequence number and tracked through a sync status and a
 * sentToGear flag. All access goes through one static fair semaphore with a single permit.
 * getReadableLock and getWritableLock both take that permit, so reads and writes from any instance
 * run one at a time. The permit is not reentrant, so methods that need data from another locking
 * method fetch it before taking the permit, or release it first. Deleting rows also drops the
 * matching reply actions through WearableManager.
 */
package com.samsung.android.providers.notification.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.process.WearableManager;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Schema creation and upgrade come from SQLiteOpenHelper, while the query, insert, update and
 * delete helpers below all share the open database held in mDb.
 */
public class DBMemory extends SQLiteOpenHelper {
    private static final String TAG = "DBMemory";
    private static final int DATABASE_VERSION = 1;
    /**
     * One permit shared by every DBMemory instance, so two helpers cannot touch the database at
     * once. Fairness hands the permit to waiting threads in arrival order.
     */
    private static Semaphore providerDbLock = new Semaphore(1, true);
    /**
     * Opened once in the constructor and handed out by the lock getters. It stays null if opening
     * failed.
     */
    private SQLiteDatabase mDb = null;
    /**
     * Static, so sequence numbers keep counting across instances and are not reset when the table
     * is recreated.
     */
    private static int mKeyId = 0;

    public DBMemory(Context context) {
        // A null database name makes SQLite keep the table in memory, so its rows last only as
        // long as this process.
        super(context, null, null, DATABASE_VERSION);
        try {
            // Opening a fresh in-memory database runs onCreate, which builds the NotiData table
            // before any other call can use mDb.
            mDb = getWritableDatabase();
        } catch (Exception e) {
            NSLog.e(TAG, "Error in opening db in getWritableLock");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NSLog.FUNC_BEGIN(TAG, "onCreate");
        db.execSQL(DBTables.TABLE_NOTIFICATION.getCreateString());
        // Records when the table was created in a field shared through CommonUtil.
        CommonUtil.NSCreateTime = System.currentTimeMillis();
        NSLog.FUNC_END(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NSLog.FUNC_BEGIN(TAG, "onUpgrade");

        // Drops the table and rebuilds it empty, so no rows survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS NotiData");
        onCreate(db);
    }

    /**
     * Closes the shared handle but leaves mDb set, so later lock getters still return the closed
     * object.
     */
    public void releaseDb() {
        if (mDb != null) {
            mDb.close();
        }
    }

    /**
     * Returns the sequence number assigned to the new row, or -1 when no database is available.
     */
    public int addNotification(NotificationUnit unit) {
        // Runs before getWritableLock because it takes the permit itself. It removes any older row
        // with the same windowId and returns that row's sentToGear value, which the new row
        // inherits so a replaced notification keeps its sent flag.
        int preSentToGear = deleteNotificationByWindowId(unit.getWindowId());
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in addNotification");
            releaseLockIfHeld();
            return -1;
        }
        int keyId = -1;
        try {
            // The increment happens under the permit, so two threads adding at once get distinct
            // numbers.
            mKeyId++;
            // Numbers run from 1 to 262144. For example, when mKeyId is 262144 the increment gives
            // 262145, which is above the limit, and 262145 % 262144 sets it back to 1. The value
            // 262144 itself is kept, because the test is strictly greater.
            if (mKeyId > 262144) {
                // Wrap around once the sequence number exceeds 0x40000
                mKeyId = mKeyId % 262144;
            }
            keyId = mKeyId;
            ContentValues values = new ContentValues();
            values.put("seqId", keyId);

            values.put("windowId", unit.getWindowId());
            values.put("applicationPackage", unit.getApplicationPackage());
            values.put("applicationUserId", unit.getNotificationUserId());
            values.put("line1", unit.getContentTitle());
            values.put("line2", unit.getContentText());
            values.put("notiId", unit.getNotificationId());
            values.put("notiTag", unit.getNotiTag());
            // New rows start with an empty bundle and status 0, and updateNotificationStatus moves
            // them on from there.
            values.put("bundleBlob", "");
            values.put("status", 0);
            values.put("time", unit.getNotiWhen());
            values.put("color", unit.getColor());
            values.put("sentToGear", preSentToGear);
            values.put("replyActionId", unit.getReplyActionId());
            values.put("replyActionKey", unit.getReplyActionKey());

            db.insert("NotiData", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.e(TAG, "error : " + e.toString());
        } finally {
            releaseLock();
        }
        NSLog.i(TAG, "addNotification() incremental ID:" + keyId);
        NSLog.i(TAG, "addNotification() color:" + Integer.toHexString(unit.getColor()));
        return keyId;
    }

    /**
     * Reports true only when a row matches windowId, package, title, text and time, and a row for
     * the windowId can still be read afterwards.
     */
    boolean checkDuplicationNotification(NotificationUnit unit) {
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in checkDuplicationNotification");
            return false;
        }

        boolean result = false;
        // Tracks whether the permit is still held, so that finally releases it exactly once
        // whether or not the early release below was reached.
        boolean permitHeld = true;
        Cursor cursor = null;
        NSLog.i(TAG, "checkDuplicationNotification(" + unit.getNotificationId() + ", "
                + unit.getApplicationPackage() + ", " + unit.getNotiWhen() + ")");
        try {
            cursor = db.query("NotiData", new String[] {
                "seqId"
            }, "windowId=? AND applicationPackage=? AND line1=? AND line2=? AND time=?",
                    new String[] {
                            unit.getWindowId(),
                            unit.getApplicationPackage(),
                            unit.getContentTitle(),
                            unit.getContentText(),
                    Long.toString(unit.getNotiWhen())
            }, null, null, null, null);

            // The permit has to be returned before getNotificationByWindowId, which takes it
            // again. On a single-permit semaphore, holding it here would block that call forever.
            releaseLock();
            permitHeld = false;

            // The cursor stays usable after the permit is released, since only the count is read
            // from it before it is closed in finally.
            if (cursor.getCount() > 0) {
                if (getNotificationByWindowId(unit.getWindowId()) != null) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.i(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (permitHeld) {
                releaseLock();
            }
        }
        return result;
    }

    /**
     * Returns the number of rows deleted for this package and user, or 0 when no database is
     * available.
     */
    public int deleteNotificationByPackageName(String packageName, int userId) {
        // Reads the rows first, while no permit is held, so their reply actions can be removed
        // before the rows (and their replyActionId values) are gone.
        List<NotificationUnit> list = getNotificationsByPackageName(packageName, userId);
        for (NotificationUnit unit : list) {
            WearableManager.removeReplyAction(unit.getReplyActionId());
        }

        int deleteCount = 0;
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationByPackageName");
            releaseLockIfHeld();
            return 0;
        }
        try {
            deleteCount = db.delete("NotiData",
                    "applicationPackage=? AND applicationUserId=?",
                    new String[] {
                            packageName, String.valueOf(userId)
                    });
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }
        NSLog.i(TAG, "deleteNotificationByPackageName pacakgeName =" + packageName + " userId : " + userId
                + "  =deleteCount" + deleteCount);
        return deleteCount;
    }

    /**
     * Returns the deleted row's sentToGear value rather than the delete count. That value is 0
     * when windowId is null or empty, when no row matched, or when no database is available.
     */
    public int deleteNotificationByWindowId(String windowId) {
        int preSentToGear = 0;
        int deleteCount = 0;
        if(windowId == null || windowId.isEmpty()) {
            NSLog.e(TAG, "deleteNotificationByWindowId() windowId is empty");
            return 0;
        }

        // The row is read before taking the write permit, because getNotificationByWindowId takes
        // the permit itself.
        NotificationUnit unit = getNotificationByWindowId(windowId);
        int replyActionId = -1;
        if(unit != null) {
            preSentToGear = unit.getIsSentToGear();
            replyActionId = unit.getReplyActionId();
        }
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationByWindowId");
            releaseLockIfHeld();
            return 0;
        }
        try {
            deleteCount = db.delete("NotiData",
                    "windowId=?",
                    new String[] {windowId});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }
        NSLog.i(TAG, "deleteNotificationByWindowId() - windowId: " +
                windowId + ",  deleteCount: " + deleteCount);

        // Runs after the permit is released. When no row matched, replyActionId is still -1 and
        // that value is what gets passed.
        WearableManager.removeReplyAction(replyActionId);
        return preSentToGear;
    }

    /**
     * Removes the reply actions for the row first, then the row itself. Each step takes and
     * returns the permit on its own.
     */
    public void deleteNotificationbySequenceNumber(int sequenceNumber) {
        deleteReplyActionBySequenceNumber(sequenceNumber);

        int deleteCount = 0;
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationbySequenceNumber");
            releaseLockIfHeld();
            return;
        }
        try {
            deleteCount = db.delete("NotiData",
                    "seqId = ?",
                    new String[] {
                        String.valueOf(sequenceNumber)
                    });
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }
        NSLog.i(TAG, "deleteNotificationbySequenceNumber sequenceNumber =" + sequenceNumber + "  =deleteCount"
                + deleteCount);
    }

    /**
     * Returns the highest seqId stored for the package. A max() query with no GROUP BY always
     * yields one row, so the -1 default remains only when the database is missing or the query
     * throws.
     */
    public int getMaxDbIdByPackageName(String packageName) {
        int result = -1;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getMaxDbIdByPackageName");
            releaseLockIfHeld();
            return -1;
        }
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            "SELECT  max(seqId) FROM NotiData WHERE applicationPackage=?",
                            new String[] {
                                packageName
                            });
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            NSLog.i(TAG, "error getMaxDbIdByPackageName: " + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        return result;
    }

    /**
     * Looks up a single row by seqId and returns null when there is no match, when no database is
     * available, or when the row cannot be converted.
     */
    public NotificationUnit getNotificationByDBID(int DBID) {
        NotificationUnit unit = null;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationByDBID");
            releaseLockIfHeld();
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("NotiData",
                    DBTables.TABLE_NOTIFICATION.getSelectString(),
                    "seqId=?",
                    new String[] {
                        String.valueOf(DBID)
                    },
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                try {
                    unit = createNotificationUnit(cursor);
                } catch (Exception e) {
                    NSLog.i(TAG, "DB Error");
                }
            }
        } catch (Exception e) {
            NSLog.i(TAG, "getNotificationByDBID() - DB error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }
        return unit;
    }

    /**
     * Returns the first row whose windowId matches, or null. Callers above invoke it while holding
     * no permit, since it acquires one itself.
     */
    public NotificationUnit getNotificationByWindowId(String windowId) {
        NotificationUnit unit = null;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationByWindowId");
            return null;
        }

        Cursor cursor = null;

        try {
            cursor = db.query("NotiData",
                    DBTables.TABLE_NOTIFICATION.getSelectString(),
                    "windowId=?",
                    new String[] {
                        String.valueOf(windowId)
                    },
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                unit = createNotificationUnit(cursor);
            }
        } catch (Exception e) {
            NSLog.i(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }
        return unit;
    }

    /**
     * Always returns a list, which is empty when no database is available or nothing matches the
     * package and user.
     */
    public List<NotificationUnit> getNotificationsByPackageName(String packageName, int userId) {
        List<NotificationUnit> list = new ArrayList<NotificationUnit>();
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationsByPackageName");
            releaseLockIfHeld();
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("NotiData",
                    DBTables.TABLE_NOTIFICATION.getSelectString(),
                    "applicationPackage=? AND applicationUserId=?",
                    new String[] {
                            packageName, String.valueOf(userId)
                    },
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // A failure while reading one row is logged and skipped, so the rest of the
                    // rows are still collected.
                    try {
                        list.add(createNotificationUnit(cursor));
                    } catch (Exception e) {
                        NSLog.i(TAG, "DB Error");
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            NSLog.i(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        return list;
    }

    /**
     * Collects every row that has exactly the given status. The result is an empty list, not null,
     * when no database is available.
     */
    public List<NotificationUnit> getNotificationsByStatus(int status) {
        List<NotificationUnit> list = new ArrayList<NotificationUnit>();
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("NotiData",
                    DBTables.TABLE_NOTIFICATION.getSelectString(),
                    "status=?",
                    new String[] {
                        String.valueOf(status)
                    }, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.add(createNotificationUnit(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            NSLog.i(TAG, "error : " + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        // Constants.NotificationSyncStatus.toString turns the numeric status into readable text
        // for the log.
        NSLog.i(TAG, "getNotificationsByStatus() : status = "
              + Constants.NotificationSyncStatus.toString(status)
              + " size = " + list.size());
        return list;
    }

    /**
     * Collects rows whose seqId is strictly greater than sequenceNumber. For example, passing 5
     * returns rows 6, 7 and so on, but not row 5.
     */
    public List<NotificationUnit> getNotificationsLargerThan(int sequenceNumber) {
        List<NotificationUnit> list = new ArrayList<NotificationUnit>();
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            releaseLockIfHeld();
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("NotiData",
                    DBTables.TABLE_NOTIFICATION.getSelectString(),
                    "seqId>?",
                    new String[] {
                        String.valueOf(sequenceNumber)
                    },
                    null, null, null, null);

            if (cursor != null) {
                NSLog.i(TAG, "getNotificationsLargerThan() cursor count :  " + cursor.getCount());
            }
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.add(createNotificationUnit(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            NSLog.i(TAG, "error : " + e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        NSLog.i(TAG, "getNotificationsLargerThan with seqNumber " + sequenceNumber +
                " memory table notificationList : size = " + list.size());
        return list;
    }

    /**
     * Blocks until the single permit is free. On success the caller owns the permit and must call
     * releaseLock. On interrupt it returns null without holding the permit.
     */
    public SQLiteDatabase getReadableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getReadableLock");
            e.printStackTrace();
            return null;
        }
        return mDb;
    }

    /**
     * Returns the permit taken by getReadableLock or getWritableLock. Calling it without holding
     * the permit adds a permit to the semaphore.
     */
    public void releaseLock() {
        providerDbLock.release();
    }

    /**
     * For a null from getReadableLock or getWritableLock: the permit is held only when it was
     * taken and the database was missing, not when the wait for it was interrupted.
     */
    private void releaseLockIfHeld() {
        if (mDb == null) {
            releaseLock();
        }
    }

    /**
     * Reads columns by position, so the index order must match
     * DBTables.TABLE_NOTIFICATION.getSelectString(). Index 10 is not read.
     */
    private NotificationUnit createNotificationUnit(Cursor cursor) {
        NotificationUnit unit = null;
        try {
            unit = new NotificationUnit();
            unit.setSequenceNumber(cursor.getInt(0));
            unit.setNotificationId(cursor.getInt(1));
            unit.setNotiTag(cursor.getString(2));
            // The time column is read as text and parsed. A null or non-numeric value throws, and
            // the catch below turns the whole unit into null.
            unit.setNotiWhen(Long.parseLong(cursor.getString(3)));
            unit.setWindowId(cursor.getString(4));
            unit.setApplicationPackage(cursor.getString(5));
            unit.setNotificationUserId(cursor.getInt(6));
            unit.setLine1(cursor.getString(7));
            unit.setLine2(cursor.getString(8));
            unit.setStatus(cursor.getInt(9));
            unit.setColor(cursor.getInt(11));
            unit.setIsSentToGear(cursor.getInt(12));
            unit.setReplyActionId(cursor.getInt(13));
            unit.setReplyActionKey(cursor.getString(14));
            // No pending intent is stored in the table, so units rebuilt from rows never carry
            // one.
            unit.setPendingIntent(null);
        } catch (Exception e) {
            NSLog.i(TAG, "DB Error");
            unit = null;
        }
        return unit;
    }

    /**
     * Returns the number of rows updated, which is 0 when the sequence number is unknown or no
     * database is available.
     */
    public int updateNotificationStatus(int sequenceNumber, int status) {
        int updateCount = 0;
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in updateNotificationStatus");
            releaseLockIfHeld();
            return 0;
        }
        Cursor cursor = null;
        try {
            // The current status is read under the same permit as the update, so no other call can
            // change the row between the read and the write.
            cursor = db.query("NotiData",
                    new String[] {
                        "status"
                    },
                    "seqId=?",
                    new String[] {
                        String.valueOf(sequenceNumber)
                    },
                    null, null, null, null);
            // Stays 0 when no row matches. A request for status 1 is then rewritten to 5, and the
            // update touches no rows.
            int cur_status = 0;
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                cur_status = cursor.getInt(0);
            }

            // A move straight from 0 to 1 is stored as 5. For example, updateNotificationStatus(7,
            // 1) on a row still at 0 writes status 5, while the same call on a row at 3 writes 1.
            if (cur_status == 0 && status == 1) {
                status = 5;
            }

            ContentValues values = new ContentValues();
            values.put("status", status);
            // Statuses 3 and 4 also set sentToGear to 1, and that flag protects the row from
            // deleteSyncNotificationByStatus.
            if(status == 3 || status == 4) {
                values.put("sentToGear", 1);
            }
            updateCount = db.update("NotiData", values,
                    "seqId = ?",
                    new String[] {
                        String.valueOf(sequenceNumber)
                    });

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        // The status logged here is the one actually written, which may be the rewritten 5.
        NSLog.i(TAG, "[DB_Update] " + sequenceNumber + " : "
                + Constants.NotificationSyncStatus.toString(status) + " : " + updateCount);
        return updateCount;
    }

    /**
     * Maps seqId to windowId for rows with the given status, after first clearing the rows with
     * that status that were never sent. Returns null, not an empty map, when no database is
     * available.
     */
    public HashMap<Integer, String> getSequencesByStatusForSync(int status) {

        // Each takes and releases the permit itself, so both must complete before getReadableLock
        // below.
        deleteReplyActionByStatus(status);
        // After this delete, the rows left with this status are those whose sentToGear is not 0.
        // Rows added by other threads before the permit is taken again below can also appear.
        deleteSyncNotificationByStatus(status);

        HashMap<Integer, String> list = new HashMap<Integer, String>();
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getSequencesByStatusForSync");
            return null;
        }
        try {
            cursor = db.query(
                    "NotiData", new String[] {
                            "seqId",
                            "windowId"
                    },
                    "status=?",
                    new String[] {
                        String.valueOf(status)
                    },
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        return list;
    }

    /**
     * Deletes only rows with this status whose sentToGear is 0, so rows already marked sent are
     * kept.
     */
    private int deleteSyncNotificationByStatus(int status) {
        int deleteCount = 0;
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteSyncNotificationByStatus");
            releaseLockIfHeld();
            return 0;
        }
        try {
            deleteCount = db.delete("NotiData",
                    "status =? AND sentToGear =?",
                    new String[] {
                        String.valueOf(status), "0"
                    });
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }
        NSLog.i(TAG, "deleteSyncNotificationByStatus status = " + status
                + ", deleteCount = " + deleteCount);
        return deleteCount;
    }

    /**
     * True when the row exists and its status is 3 or higher. For example, a row at status 5
     * passes, and so does any status above 3.
     */
    public boolean getSentInfoExists(int sequenceNumber) {
        SQLiteDatabase db = getReadableLock();
        Cursor cursor = null;
        boolean result = false;
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getSentInfoExists");
            releaseLockIfHeld();
            return false;
        }

        try {
            cursor = db
                    .query("NotiData",
                            new String[] {
                                "seqId"
                            },
                            "seqId=? AND status>=?",
                            new String[] {
                                    String.valueOf(sequenceNumber),
                                    String.valueOf(3)
                            },
                            null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            NSLog.i(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        NSLog.i(TAG, " Notification table getSentInfoExists(" + sequenceNumber + ", "
                + result + ")");
        return result;
    }

    /**
     * Writes one line per row to the writer, or to the log when the writer is null.
     */
    public void printRecords(PrintWriter writer) {
        SQLiteDatabase db = getReadableLock();
        Cursor cursor = null;

        try {
            cursor = db.query("NotiData", new String[] {
                    "seqId", "windowId", "applicationUserId", "applicationPackage", "line1", "line2",
                    "time", "status", "sentToGear", "replyActionId", "replyActionKey"
            }, null, null, null, null, null, null);

            if (cursor != null) {
                if (writer != null) {
                    writer.println("\n[printRecords] Records cnt : " + cursor.getCount());
                } else {
                    NSLog.w(TAG, "[printRecords] Records cnt = " + cursor.getCount());
                }
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // The titles are printed only on builds of type eng. Other builds show the
                        // placeholder USR instead.
                        String line2 = "USR";
                        // The time column is formatted as month-day and clock time with
                        // milliseconds, and the raw value is also printed after the equals sign.
                        long when = cursor.getLong(6);
                        Date date = new Date(when);
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
                        String sdfDate = sdf.format(date);
                        if(Build.TYPE.equalsIgnoreCase("eng")) {
                            line2 = "line1: " + cursor.getString(4) + " / line2: " + cursor.getString(5);
                        }
                        String row = "seqNo: " + cursor.getInt(0)
                                + " / winId: " + cursor.getString(1)
                                + " / userId: " + cursor.getInt(2)
                                + " / pkg: " + cursor.getString(3)
                                + " / " + line2
                                + " / time: " + sdfDate + " = " + cursor.getLong(6)
                                + " / status: " + Constants.NotificationSyncStatus.toString(cursor.getInt(7))
                                + " / sentToGear: " + cursor.getInt(8)
                                + " / replyActionId: " + cursor.getInt(9)
                                + " / replyActionKey: " + cursor.getString(10);

                        if (writer != null) {
                            writer.println("\n" + row);
                        } else {
                            NSLog.w(TAG, row);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
    }

    /**
     * Takes the same single permit as getReadableLock, so the readable and writable names differ
     * only in how callers use the handle.
     */
    public SQLiteDatabase getWritableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getWritableLock");
            e.printStackTrace();
            return null;
        }
        return mDb;
    }

    /**
     * Removes the reply actions for rows with this seqId. It has to run before the rows are
     * deleted, since afterwards their replyActionId can no longer be read.
     */
    private void deleteReplyActionBySequenceNumber(int sequenceNumber) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteReplyActionBySequenceNumber");
            releaseLockIfHeld();
            return;
        }

        Cursor cursor = null;
        try {
            cursor = db
                    .query("NotiData",
                            new String[] {
                                "replyActionId"
                            },
                            "seqId = ?",
                            new String[] {
                                String.valueOf(sequenceNumber)
                            },
                            null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    WearableManager.removeReplyAction(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
    }

    /**
     * Uses the same status and sentToGear = 0 filter as deleteSyncNotificationByStatus, so it
     * removes exactly the reply actions of the rows that call is about to delete.
     */
    private void deleteReplyActionByStatus(int status) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteReplyActionByStatus");
            releaseLockIfHeld();
            return;
        }

        Cursor cursor = null;
        try {
            cursor = db
                    .query(
                            "NotiData",
                            new String[] {
                                "replyActionId"
                            },
                            "status =? AND sentToGear =?", new String[] {
                                    String.valueOf(status), "0"
                            },
                            null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    WearableManager.removeReplyAction(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
    }
}
