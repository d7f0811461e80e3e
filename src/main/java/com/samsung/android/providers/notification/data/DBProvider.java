/*
 * Serves one SQLite file per package name and user id that holds an app icon cache, while every
 * notification call is passed to a single static DBMemory shared by all instances. getInstance
 * keeps one DBProvider per key, and closeMemoryDbLock drops the shared DBMemory and this key, so
 * the next getInstance builds both again. Each icon cache method takes the class-wide semaphore
 * through getWritableLock or getReadableLock, works on the database, then calls releaseLock, which
 * closes the database and frees the permit. Because of that, only one icon cache operation runs at
 * a time across all instances. Icons are matched by app id, size and type, and the sync flag links
 * getUnsentDefaultApp to markAppIconSent.
 */
package com.samsung.android.providers.notification.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.providers.notification.data.DBTables.TABLE_IMAGE_CACHE;
import com.samsung.android.providers.notification.define.NotificationIconData;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.NotiUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.storage.StorageContextUtils;

public class DBProvider extends SQLiteOpenHelper {
    private static final String TAG = "DBProvider";

    /**
     * Joined with the package name and user id in getDBName; for example, package pkg and user 0
     * give the file pkg_0_notificationManager.db.
     */
    private static final String DATABASE_NAME = "_notificationManager.db";
    /**
     * Schema version 2 is the one that has the hash column in the icon table; the constructor
     * passes the same value as a literal.
     */
    private static final int DATABASE_VERSION = 2;
    
    /* This Lock is shared among all DBProvider instances to guarantee sequential DB access */
    private static final Semaphore providerDbLock = new Semaphore(1, true /*fair*/);
    /**
     * Last id handed back by mDBMemory.addNotification; each call overwrites it, and it belongs to
     * this instance only.
     */
    private int incrementalId = 0;

    /**
     * Static, so one in-memory store serves every package and user; it stays null until a
     * constructor runs, and becomes null again after closeMemoryDbLock.
     */
    private static DBMemory mDBMemory;

    /**
     * Maps the key (package name, underscore, user id) to its instance; it is read and written
     * only inside the class lock, through getInstance and closeMemoryDbLock.
     */
    private static volatile HashMap<String/*PackageName_UserId*/, DBProvider> mInstanceTable =
            new HashMap<String, DBProvider>();

    /**
     * The key this instance was stored under, kept so closeMemoryDbLock removes only its own
     * entry.
     */
    private String mInstanceKey = null;

    private static String getDBName(String packageName, String userId) {
        String dbName = packageName + "_" + userId + DATABASE_NAME;
        NSLog.e(TAG, "getDBName - " + dbName);
        return dbName;
    }

    private DBProvider(Context context, String packageName, String userId) {
        // SQLiteOpenHelper opens the per-key file lazily on the first getWritableDatabase or
        // getReadableDatabase call, and that is when onCreate or onUpgrade runs.
        super(context, getDBName(packageName, userId), null, /*DATABASE_VERSION*/ 2);
        mInstanceKey = packageName + "_" + userId;

        // Only an instance built while the store is null creates it, from the device-protected
        // storage context; later instances reuse that store whatever their key.
        if (mDBMemory == null) {
            mDBMemory = new DBMemory(
                    StorageContextUtils.getDeviceProtectedContext(context));
        }
    }

    /**
     * Keeps one instance per package name and user id. An instance kept from before
     * closeMemoryDbLock released the shared store is replaced, so the store is built again.
     */
    public static synchronized DBProvider getInstance(Context context, String packageName, String userId) {
        DBProvider instance = mInstanceTable.get(packageName + "_" + userId);
        // Example: after closeMemoryDbLock runs for key A, a lookup for key B still finds B's old
        // entry but builds a new instance, because the store is null.
        if (instance == null || mDBMemory == null) {
            // lookup and DBProvider instance creation both run under the method's class lock
            instance = new DBProvider(context, packageName, userId);
            mInstanceTable.put(packageName + "_" + userId, instance);
        }
        return instance;
    }

    public int addNotification(NotificationUnit notification) {
        // Keeps the id that mDBMemory assigns so it can be logged and returned.
        incrementalId = mDBMemory.addNotification(notification);
        NSLog.i(TAG, "incremental ID:" + incrementalId);
        return incrementalId;
    }

    public boolean checkDuplicationNotification(NotificationUnit notification) {
        return mDBMemory.checkDuplicationNotification(notification);
    }

    public List<NotificationUnit> getAllNotifications() {
        // Passes -1 as the sequence threshold to getNotificationsLargerThan.
        return mDBMemory.getNotificationsLargerThan(-1);
    }

    public NotificationUnit getNotificationbyWindowId(String windowId){
        return mDBMemory.getNotificationByWindowId(windowId);
    }
    
    public boolean getSentInfoExists(int notificationID) {
        return mDBMemory.getSentInfoExists(notificationID);
    }

    public NotificationUnit getNotificationByDBID(int sequence) {
        return mDBMemory.getNotificationByDBID(sequence);
    }

    public List<NotificationUnit> getNotificationsByPackageName(String packageName, int userID) {
        return mDBMemory.getNotificationsByPackageName(packageName, userID);
    }

    public List<NotificationUnit> getNotificationsLargerThan(final int sequenceId) {
        return mDBMemory.getNotificationsLargerThan(sequenceId);
    }

    public List<NotificationUnit> getNotificationsByStatus(final int status) {
        return mDBMemory.getNotificationsByStatus(status);
    }

    public int getMaxDbIdByPackageName(String appPackage) {
        return mDBMemory.getMaxDbIdByPackageName(appPackage);
    }

    public void deleteNotificationbySequenceNumber(int seqId) {
        mDBMemory.deleteNotificationbySequenceNumber(seqId);
    }

    /**
     * Call once for each non-null database returned by getWritableLock or getReadableLock. The
     * database is closed while the permit is still held, so no other caller can be using it at
     * that moment.
     */
    void releaseLock(final SQLiteDatabase db) {
        db.close();
        providerDbLock.release();
    }

    /**
     * Blocks until the shared permit is free, then opens the database for writing. It returns null
     * without holding the permit when the wait is interrupted or the open fails, so callers
     * release only a non-null result.
     */
    SQLiteDatabase getWritableLock() {
        try {
            // The semaphore is fair, so waiting callers get the permit in roughly the order they
            // arrived.
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getWritableLock");
            e.printStackTrace();
            return null;
        }

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception exception) {
            NSLog.e(TAG, "Error in opening db in getWritableLock");
            exception.printStackTrace();
            // The permit is given back here because callers never call releaseLock on a null
            // database.
            providerDbLock.release();
        }
        return db;
    }

    /**
     * Follows the same protocol as getWritableLock but opens through getReadableDatabase.
     */
    SQLiteDatabase getReadableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getReadableLock");
            e.printStackTrace();
            return null;
        }

        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception exception) {
            NSLog.e(TAG, "Error in opening db in getReadableLock");
            exception.printStackTrace();
            providerDbLock.release();
        }
        return db;
    }

    public void updateNotificationStatus(int sequnceId, int status) {
        mDBMemory.updateNotificationStatus(sequnceId, status);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NSLog.FUNC_BEGIN(TAG, "onCreate");
        // Only the icon cache table is created by this helper; notification data goes through
        // mDBMemory.
        db.execSQL(DBTables.TABLE_IMAGE_CACHE.getCreateString());
        NSLog.FUNC_END(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NSLog.FUNC_BEGIN(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        // Example: a version-1 file opened at version 2 runs the ALTER that adds image_hash. A new
        // file gets that column from getCreateString and never reaches this method.
        if (newVersion > oldVersion) {
            switch (newVersion) {
                case (2):
                    if (oldVersion == 1) { // DB Version 1 to 2
                        db.execSQL(DBTables.TABLE_IMAGE_CACHE.getAlterQuery1_2());
                    }
                    break;
                default:
                    NSLog.i(TAG, "Default case for Upgrade");
                    break;
            }

        }
    }

    public HashMap<Integer, String> getSequencesByStatusForSync(final int status) {
        return mDBMemory.getSequencesByStatusForSync(status);
    }
    
    /**
     * Does nothing once closeMemoryDbLock has cleared the store.
     */
    public void printRecords(PrintWriter writer){
        if (mDBMemory != null) {
            NSLog.e(TAG,"printRecords");
            mDBMemory.printRecords(writer);
        }
    }
    
    public void closeMemoryDbLock() {
        NSLog.i(TAG, "Close memoryDB writable lock");
        // Uses the same class monitor as the static synchronized getInstance, so a lookup cannot
        // see the store half released.
        synchronized (DBProvider.class) {
            if (mDBMemory != null) {
                mDBMemory.releaseDb();
                // Setting the field to null is what makes later getInstance calls build fresh
                // instances and a fresh store.
                mDBMemory = null;
            }
            if (mInstanceKey != null) {
                // Only this instance's entry is removed. Entries for other keys stay, but each is
                // replaced on its next getInstance because the store is now null.
                mInstanceTable.remove(mInstanceKey);
            }
        }
    }
    
    public List<NotificationUnit> getSentNotifications() {
        // Joins the two status results, with status 3 entries first and status 4 entries after
        // them.
        List<NotificationUnit> sent = getNotificationsByStatus(3);
        sent.addAll(getNotificationsByStatus(4));
        return sent;
    }

    public void deleteAllNotificationIcons(){
        NSLog.i(TAG, "deleteAllNotificationIcons");
        // Every icon method follows this shape: take the permit, return early on null, do the work
        // in try, and release in finally.
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForApp");
            return;
        }
        try {
            // A null where clause deletes every row of the icon table in this file.
            int deleted = db.delete(TABLE_IMAGE_CACHE.TABLE_NAME, null, null);
            NSLog.i(TAG, "deleteImageForApp() - delete count: " + deleted);
        } catch (Exception e) {
            NSLog.e(TAG, "deleteImageForApp() - error : " + e.toString());
            // The error is logged and thrown again; finally still closes the database and frees
            // the permit.
            throw e;
        } finally {
            releaseLock(db);
        }
    }
    public void deleteImageForApp(String packageName, int userId) {
        NSLog.i(TAG, "deleteImageForApp(packageName: " + packageName + ", userId: " + userId + ")");
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForApp");
            return;
        }
        try {
            // Removes every size and type cached for this package and user pair.
            int deleted = db.delete(TABLE_IMAGE_CACHE.TABLE_NAME,
                    TABLE_IMAGE_CACHE.KEY_PACKAGE_NAME + "=? AND " + TABLE_IMAGE_CACHE.KEY_USER_ID + "=?",
                    new String[] {packageName, String.valueOf(userId)});
            NSLog.i(TAG, "deleteImageForApp() - delete count: " + deleted);
        } catch (Exception e) {
            NSLog.e(TAG, "deleteImageForApp() - error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    public void deleteImageForNotMatchingSize(int width, int height) {
        NSLog.i(TAG, "deleteImageForNotMatchingSize(imageWidth: " + width + ", imageHeight: " + height + ")");
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForNotMatchingSize");
            return;
        }
        try {
            // Keeps only rows whose width and height both match. Example: width 48 and height 48
            // remove a 48x96 row and a 96x48 row but keep a 48x48 row.
            int deleted = db.delete(TABLE_IMAGE_CACHE.TABLE_NAME,
                    TABLE_IMAGE_CACHE.KEY_IMAGE_WIDTH + "!=? " + "OR " + TABLE_IMAGE_CACHE.KEY_IMAGE_HEIGHT + "!=?",
                    new String[] {String.valueOf(width), String.valueOf(height) });
            NSLog.i(TAG, "deleteImageForNotMatchingSize() - delete count: " + deleted);
        } catch (Exception e) {
            NSLog.e(TAG, "deleteImageForNotMatchingSize() - error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    public void deleteImageForNotMatchingImageType(int imageType) {
        NSLog.i(TAG, "deleteImageForNotMatchingImageType(imageType: " + imageType + ")");
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForNotMatchingImageType");
            return;
        }
        try {
            // Removes every row whose image type differs from the given one, whatever its size.
            int deleted = db.delete(TABLE_IMAGE_CACHE.TABLE_NAME,
                    TABLE_IMAGE_CACHE.KEY_IMAGE_TYPE + "!=?",
                    new String[] {String.valueOf(imageType)});
            NSLog.i(TAG, "deleteImageForNotMatchingImageType() - delete count: " + deleted);
        } catch (Exception e) {
            NSLog.e(TAG, "deleteImageForNotMatchingImageType() - error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Returns true only when a row matches all six values; a failed lock or a query error gives
     * false.
     */
    public boolean isImageCached(String packageName, int userId, int appId, int imageWidth, int imageHeight, int imageType) {
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in isImageCached");
            return false;
        }
        Cursor cursor = null;
        boolean valueInDb = false;
        try {
            cursor = db.query(TABLE_IMAGE_CACHE.TABLE_NAME,
                    new String[] {TABLE_IMAGE_CACHE.KEY_IMAGE},
                    TABLE_IMAGE_CACHE.KEY_PACKAGE_NAME + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_USER_ID + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_APP_ID + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_WIDTH + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_HEIGHT + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_TYPE + "=?",
                    new String[] {packageName, String.valueOf(userId), String.valueOf(appId),
                            String.valueOf(imageWidth), String.valueOf(imageHeight), String.valueOf(imageType)}, null, null, null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                valueInDb = true;
            }
        } catch (Exception exception) {
            NSLog.e(TAG, exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return valueInDb;
    }
    public boolean addImageToCache(String packageName, int userId, int appId, int imageWidth, int imageHeight, int imageType, byte[] image, String imageHash) {
       // Passes isDefaultApp 0, so getUnsentDefaultApp never returns a row added this way.
       return addImageToCache(packageName, userId, appId, imageWidth, imageHeight, imageType, image, 0, imageHash);
    }
    // Stores the image in the cache; isDefaultApp flags it as the default app
    public boolean addImageToCache(String packageName, int userId, int appId, int imageWidth, int imageHeight, int imageType, byte[] image, int isDefaultApp, String imageHash) {
        // Checked before the permit is taken, so an empty image causes no database access.
        if (image == null || image.length == 0) {
            NSLog.e(TAG, "addImageToCache image is null or empty.");
            return false;
        }

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in addImageToCache");
            return false;
        }
        long ret = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(TABLE_IMAGE_CACHE.KEY_PACKAGE_NAME, packageName);
            values.put(TABLE_IMAGE_CACHE.KEY_USER_ID, userId);
            values.put(TABLE_IMAGE_CACHE.KEY_APP_ID, appId);
            values.put(TABLE_IMAGE_CACHE.KEY_IMAGE_WIDTH, imageWidth);
            values.put(TABLE_IMAGE_CACHE.KEY_IMAGE_HEIGHT, imageHeight);
            values.put(TABLE_IMAGE_CACHE.KEY_IMAGE_TYPE, imageType);
            values.put(TABLE_IMAGE_CACHE.KEY_IMAGE, image);
            values.put(TABLE_IMAGE_CACHE.KEY_IS_DEFAULT_APP, isDefaultApp);
            values.put(TABLE_IMAGE_CACHE.KEY_ICON_HASH, imageHash);
            // Each insert adds a new row with a new uriId, since the schema has no unique key on
            // the match columns. Repeated calls therefore leave several rows, and lookups use
            // whichever one the query yields first.
            ret = db.insert(TABLE_IMAGE_CACHE.TABLE_NAME, null, values);
            if (ret != -1) {
                // Returning inside try still runs finally, so the permit is freed on success as
                // well.
                return true;
            } else {
                NSLog.i(TAG, "Failed to cache image");
            }
        } catch (Exception exception) {
            NSLog.e(TAG, exception.getMessage());
        } finally {
            releaseLock(db);
        }
        return false;
    }

    /**
     * Returns null when no database can be had, but an empty list when the table is empty or the
     * query fails.
     */
    public ArrayList<String> getImageAppList() {
        ArrayList<String> appList = new ArrayList<String>();

        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageHashvalue");
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_IMAGE_CACHE.TABLE_NAME, new String[]{TABLE_IMAGE_CACHE.KEY_APP_ID},
                    null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        // appId is stored as INTEGER and read back here in its text form.
                        final String appId = cursor.getString(cursor.getColumnIndex(TABLE_IMAGE_CACHE.KEY_APP_ID));
                        appList.add(appId);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception exception) {
            NSLog.e(TAG, exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return appList;
    }

    /**
     * The app id is taken from the icon URL, and package name and user id play no part in the
     * match. Returns null when no database can be had and the first matching row's hash when one
     * is found. It throws IllegalStateException when no row matches or the query fails.
     */
    public String getCachedImageHashvalue(String iconUrl, int imageWidth, int imageHeight, int imageType) {
        final String appId = NotiUtil.getAppIdFromIconUrl(iconUrl);

        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageHashvalue");
            return null;
        }
        NSLog.i(TAG, "getCachedImageHashvalue() - appId: " + appId +
                ", imageWidth: " + imageWidth +
                ", imageHeight: " + imageHeight +
                ", imageType: " + imageType);
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_IMAGE_CACHE.TABLE_NAME, new String[]{TABLE_IMAGE_CACHE.KEY_ICON_HASH},
                    TABLE_IMAGE_CACHE.KEY_APP_ID + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_WIDTH + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_HEIGHT + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_TYPE + "=?",
                    new String[] {appId, String.valueOf(imageWidth), String.valueOf(imageHeight), String.valueOf(imageType)}, /*groupBy*/ null, /*having*/ null, /*orderBy*/ null,
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final String icon_hash = cursor.getString(cursor.getColumnIndex(TABLE_IMAGE_CACHE.KEY_ICON_HASH));
                    NSLog.w(TAG, "Image URI : " + iconUrl + " hash value : " + icon_hash);
                    // Returning here still runs finally, so the cursor is closed and the permit
                    // freed before the caller gets the value.
                    return icon_hash;
                }
            }
        } catch (Exception exception) {
            NSLog.e(TAG, exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        // Reached only after finally has released the permit, so the throw leaves no lock held.
        throw new IllegalStateException("No data for id " + iconUrl + " in " + TABLE_IMAGE_CACHE.KEY_IMAGE);
    }

    /**
     * Uses the same lookup and the same three outcomes as getCachedImageHashvalue, but yields the
     * stored image bytes.
     */
    public byte[] getCachedImage(String iconUrl, int imageWidth, int imageHeight, int imageType) {
        final String appId = NotiUtil.getAppIdFromIconUrl(iconUrl);

        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageByUri");
            return null;
        }
        NSLog.i(TAG, "getCachedImage() - appId: " + appId +
                ", imageWidth: " + imageWidth +
                ", imageHeight: " + imageHeight +
                ", imageType: " + imageType);
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_IMAGE_CACHE.TABLE_NAME, new String[]{TABLE_IMAGE_CACHE.KEY_IMAGE},
                    TABLE_IMAGE_CACHE.KEY_APP_ID + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_WIDTH + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_HEIGHT + "=? AND " +
                            TABLE_IMAGE_CACHE.KEY_IMAGE_TYPE + "=?",
                    new String[] {appId, String.valueOf(imageWidth), String.valueOf(imageHeight), String.valueOf(imageType)}, /*groupBy*/ null, /*having*/ null, /*orderBy*/ null,
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final byte[] image = cursor.getBlob(cursor.getColumnIndex(TABLE_IMAGE_CACHE.KEY_IMAGE));
                    NSLog.w(TAG, "Image URI : " + iconUrl + " image size : " + image.length);
                    return image;
                }
            }
        } catch (Exception exception) {
            NSLog.e(TAG, exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        throw new IllegalStateException("No data for id " + iconUrl + " in " + TABLE_IMAGE_CACHE.KEY_IMAGE);
    }

    public void markAppIconSent(String iconUrl) {
        NSLog.i(TAG, "markAppIconSent(iconUrl: " + iconUrl + ")");
        // Every row with this app id is marked synced, whatever its size, type or package.
        final String appId = NotiUtil.getAppIdFromIconUrl(iconUrl);
        NSLog.i(TAG, "markAppIconSent() appId: " + appId);
        SQLiteDatabase db = null;
        try {
            db = getWritableLock();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put(TABLE_IMAGE_CACHE.KEY_IS_SYNCED, 1);
                int updated = db.update(TABLE_IMAGE_CACHE.TABLE_NAME, values,
                        TABLE_IMAGE_CACHE.KEY_APP_ID + "=?",
                        new String[] {appId});
                NSLog.i(TAG, "markAppIconSent() - update count: " + updated);
            } else {
                NSLog.e(TAG, "Error getting DB in markAppIconSent");
            }
        } catch (Exception e) {
            // Errors are logged here and not thrown.
            NSLog.w(TAG, "error in markAppIconSent()", e);
        } finally {
            // Guarded because getWritableLock has already given back the permit whenever it
            // returned null.
            if (db != null) {
                releaseLock(db);
            }
        }
    }

    // Fetch the default app icon which is not synced yet
    public NotificationIconData getUnsentDefaultApp() {
        // A null result here looks the same to callers as having no unsent default icon.
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getUnsentDefaultApp");
            return null;
        }
        NotificationIconData iconData = null;
        Cursor cursor = null;
        try {
            // No order is given, so when several unsent default rows exist, the one returned is
            // whichever SQLite yields first. Marking it through markAppIconSent lets a later call
            // reach the next one.
            cursor = db.query(TABLE_IMAGE_CACHE.TABLE_NAME, TABLE_IMAGE_CACHE.getSelectString(),
                    TABLE_IMAGE_CACHE.KEY_IS_DEFAULT_APP + "=? AND " +
                    TABLE_IMAGE_CACHE.KEY_IS_SYNCED + "=?",
                    new String[]{String.valueOf(1), String.valueOf(0)},
                    /*groupBy*/ null,
                    /*having*/ null,
                    /*orderBy*/ null,
                    /*limit*/ null
            );
            if (cursor != null && cursor.moveToFirst()) {
                // Only the package name, user id, app id and image are copied into the result.
                iconData = new NotificationIconData();
                iconData.setPackageName(cursor.getString(cursor.getColumnIndex(TABLE_IMAGE_CACHE.KEY_PACKAGE_NAME)));
                iconData.setUserId(cursor.getInt(cursor.getColumnIndex(TABLE_IMAGE_CACHE.KEY_USER_ID)));
                iconData.setAppId(cursor.getInt(cursor.getColumnIndex(TABLE_IMAGE_CACHE.KEY_APP_ID)));
                iconData.setImage(cursor.getBlob(cursor.getColumnIndex(TABLE_IMAGE_CACHE.KEY_IMAGE)));
            }
        } catch (Exception e) {
            NSLog.w(TAG, "error in getUnsentDefaultApp()", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return iconData;
    }
}
