/*
 * Copies database query results into memory so that later identical queries can be answered from
 * arrays instead of SQLite. Entries are held in two map levels, first by a cache key and then by a
 * table key, and every access to them takes the class lock. put copies a cursor into a DumpTable,
 * closes the source and hands back a MatrixCursor; get rebuilds a fresh MatrixCursor from the
 * stored copy on each hit. The instance returned by getInstance overrides get, put, destroy and
 * getParamKey, so through it get finds nothing and put passes the cursor back unchanged.
 */
package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.samsung.android.weather.common.base.utils.SLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Level 1 Cache for fast query result manner.
 * It returns a cursor result as memory cache.
 */
class CursorCacheManager {
    private final static String LOG_TAG = "DB L1";

    /**
     * The outer key is the cache key and the inner key is the table key; each pair holds at most
     * one DumpTable, and a later put replaces it.
     */
    private final HashMap<String, HashMap<String, DumpTable>> mCursorCache = new HashMap<>();
    private static CursorCacheManager smInstance = null;
    /**
     * The hit and query counters feed only the hit-rate percentage in the log.
     */
    private long hitCount = 0;
    private long queryCount = 0;
    /**
     * A single counter shared by all tables gives each snapshot a distinct, increasing number,
     * which the log shows to tell entries apart.
     */
    private static AtomicLong atomicSequence = new AtomicLong(0);

    public static CursorCacheManager getInstance() {
        if (smInstance == null) {
            synchronized (CursorCacheManager.class) {
                if (smInstance == null) {
                    // null object: cursor caching is disabled
                    smInstance = new CursorCacheManager() {
                        @Override
                        public String getParamKey(String[] projection, String selection,
                                String[] selectionArgs, String sortOrder, String limit) {
                            return null;
                        }

                        @Override
                        public Cursor get(String weatherDb, String dbTableKey) {
                            return null;
                        }

                        @Override
                        public Cursor put(String weatherDb, String dbTableKey, Cursor cursor) {
                            return cursor;
                        }

                        // destroyAll is not overridden, so on this instance it runs the base
                        // version against the empty map.
                        @Override
                        public void destroy(String weatherDb) {
                        }
                    };
                }
            }
        }
        return smInstance;
    }

    /**
     * A snapshot of a cursor's column names and cell values, kept so the source cursor can be
     * closed while its rows stay available.
     */
    private static class DumpTable {
        String[] columnNames = null;
        Object[][] data = null;
        final long sequenceNumber;

        DumpTable(Cursor cursor) {
            this.sequenceNumber = atomicSequence.getAndIncrement();
            this.columnNames = cursor.getColumnNames();
            this.data = dump(cursor);
        }

        /**
         * Visits each row by absolute position and stores BLOB cells as byte[], FLOAT as Double,
         * INTEGER as Long and STRING as String. A type not listed leaves the cell null. The source
         * cursor is left on its last row afterwards.
         */
        public Object[][] dump(Cursor cursor) {
            int rows = cursor.getCount();
            int cols = cursor.getColumnCount();

            Object[][] ret = new Object[rows][cols];

            for (int rowIdx = 0; rowIdx < rows ; rowIdx++) {
                cursor.moveToPosition(rowIdx);
                for (int colIdx = 0; colIdx < cols; colIdx++) {
                    int type = cursor.getType(colIdx);
                    switch (type) {
                        case Cursor.FIELD_TYPE_NULL:
                            ret[rowIdx][colIdx] = null;
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            ret[rowIdx][colIdx] = cursor.getBlob(colIdx);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            ret[rowIdx][colIdx] = cursor.getDouble(colIdx);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            ret[rowIdx][colIdx] = cursor.getLong(colIdx);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            ret[rowIdx][colIdx] = cursor.getString(colIdx);
                            break;
                    }
                }
            }

            return ret;
        }

        /**
         * Builds a new MatrixCursor on every call, so each caller gets its own position. It
         * returns null when there are no rows or no columns, for example for a snapshot of 0 rows.
         */
        public Cursor toCursor() {
            if (data == null || data.length <= 0 || data[0].length <= 0) {
                SLog.d(LOG_TAG, "toCursor failed.");
                return null;
            }
            MatrixCursor matrixCursor = new MatrixCursor(this.columnNames);
            for (Object cols[] : data) {
                matrixCursor.addRow(cols);
            }
            return matrixCursor;
        }
    }

    /**
     * Joins the query parameters with separators, and nulls appear as "null". For example
     * projection {a, b}, selection "x=?", args {1}, null sort order and null limit give
     * "a,b,:x=?:1,:null:null:". A null projection and an empty one produce the same key.
     */
    public String getParamKey(String[] projection, String selection,
            String[] selectionArgs, String sortOrder, String limit) {
        StringBuffer strBuf = new StringBuffer();

        if (projection != null && projection.length > 0) {
            for (String proj : projection) {
                strBuf.append(proj).append(",");
            }
        }
        strBuf.append(":").append(selection).append(":");
        if (selectionArgs != null && selectionArgs.length > 0) {
            for (String arg : selectionArgs) {
                strBuf.append(arg).append(",");
            }
        }
        strBuf.append(":").append(sortOrder).append(":").append(limit).append(":");

        return strBuf.toString();
    }

    /**
     * On a hit, returns a fresh cursor over the stored copy. A stored entry that yields no rows or
     * columns is removed and counts as a miss.
     */
    public Cursor get(String cacheKey, String dbTableKey) {
        ++queryCount;
        synchronized (CursorCacheManager.class) {
            HashMap<String, DumpTable> tableCacheMap = mCursorCache.get(cacheKey);

            if (tableCacheMap != null) {
                DumpTable table = tableCacheMap.get(dbTableKey);

                if (table != null) {
                    Cursor ret = table.toCursor();
                    if (ret == null || ret.getCount() <= 0 || ret.getColumnCount() <= 0) {
                        tableCacheMap.remove(dbTableKey);
                        SLog.d(LOG_TAG, "CACHE HIT failed. Table removed.");
                        return null;
                    }
                    // hitCount is incremented inside the format call, so the percentage already
                    // counts this hit; for example 3 hits out of 4 queries logs 75.0%.
                    SLog.d(LOG_TAG, String.format("CACHE HIT !!! [%d, %.1f%%] : %s (%d, %d), <%d>", ++hitCount, (hitCount * 100.f) / queryCount,
                            cacheKey, ret.getCount(), ret.getColumnCount(), table.sequenceNumber));
                    return ret;
                }
            }
        }

        return null;
    }

    public Cursor put(String cacheKey, String dbTableKey, Cursor cursor) {
        // Null or empty cursors are returned as they are and never stored.
        if (cursor == null || cursor.getCount() <= 0 || cursor.getColumnCount() <= 0) {
            SLog.d(LOG_TAG, String.format("CACHE PUT IGNORED : %s", cacheKey));
            return cursor;
        }

        Cursor ret;
        synchronized (CursorCacheManager.class) {
            DumpTable table = new DumpTable(cursor);
            // The source is closed right after copying, so the caller must use the returned
            // cursor, not the one it passed in.
            cursor.close();

            HashMap<String, DumpTable> tableCacheMap = mCursorCache.get(cacheKey);

            if (tableCacheMap == null ) {
                tableCacheMap = new HashMap<String, DumpTable>();
                mCursorCache.put(cacheKey, tableCacheMap);
            }

            tableCacheMap.put(dbTableKey, table);
            SLog.d(LOG_TAG, "CACHE PUT : " + cacheKey + " <" + table.sequenceNumber + ">");

            ret = table.toCursor();
            if (ret == null || ret.getCount() <= 0 || ret.getColumnCount() <= 0) {
                return cursor;
            }
        }

        return ret;
    }

    public void destroyAll() {
        synchronized (CursorCacheManager.class) {
            if( mCursorCache != null ) {
                mCursorCache.clear();
                SLog.d(LOG_TAG, "L1 destroy All");
            }
        }
    }

    /**
     * Removes every table stored under one cache key; other cache keys keep their entries.
     */
    public void destroy(String cacheKey) {
        synchronized (CursorCacheManager.class) {
            if( mCursorCache == null ) {
                return;
            }

            HashMap<String, DumpTable> tableCacheMap = mCursorCache.get(cacheKey);
            if (tableCacheMap != null) {
                tableCacheMap.clear();
                mCursorCache.remove(cacheKey);
                SLog.d(LOG_TAG, "L1 destroy : " + cacheKey);
            }
        }
    }
}
