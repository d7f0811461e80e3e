/*
 * Provides the world-city SQLite database by copying a prebuilt file bundled as the asset
 * "WeatherWorldCity.db" into the app's databases directory. The constructor keeps an existing file
 * only when it is at least as large as the asset and its stored version is at least the requested
 * one. Otherwise it deletes the file, creates an empty one through the helper, copies the asset
 * over it byte by byte and stamps the version. It then opens and closes the file once. getInstance
 * shares one helper built on the application context, and onUpgrade replaces the file in the same
 * way instead of migrating it.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.weather.common.base.utils.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WeatherCityOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the helper replace the file with the bundled asset instead of
     * migrating it.
     */
    private static final int VERSION = 8;
    private static volatile SQLiteOpenHelper sInstance = null;
    private Context mContext;
    private int mVersion;
    /**
     * The copy streams are held in fields so closeStreams can release them after a failure. A
     * non-null mOutput also makes checkDataBase treat the file as present while a copy is running.
     */
    InputStream mInput = null;
    OutputStream mOutput = null;

    public WeatherCityOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
        SLog.d("", "WeatherCityOpenHelper] create");
        mContext = context;
        mVersion = version;
        createDataBase();
        openDataBase();
    }

    /**
     * Context.deleteDatabase removes the database file and also its journal files.
     */
    private void deleteDB() {
        File dbFile = mContext.getDatabasePath(getDBFilePath());

        if (dbFile != null && dbFile.exists()) {
            SLog.d("", "deleteDB] delete old DB File!!");
            mContext.deleteDatabase("WeatherWorldCity.db");
        }
    }

    public static SQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SQLiteOpenHelper.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton does not hold on to an
                    // activity.
                    sInstance = new WeatherCityOpenHelper(context.getApplicationContext(), "WeatherWorldCity.db", VERSION);
                }
            }
        }
        return sInstance;
    }

    private String getDBFilePath() {
        return mContext.getApplicationInfo().dataDir + "/databases/WeatherWorldCity.db";
    }

    private void createDataBase() {
        SLog.d("", "createDataBase] ");
        boolean bExist = checkDataBase();

        // The file is reused only when both checks hold. For example, a file whose stored version
        // is 7, checked against VERSION 8, is deleted and copied again.
        if (bExist && getFileVersion() >= mVersion) {
            return;
        }

        SLog.d("", "createDataBase] not exist database");
        deleteDB();

        try {
            // Opening and closing through the helper first creates a database file at that path,
            // and the asset bytes are then written over it.
            SQLiteDatabase qdb = this.getReadableDatabase();
            qdb.close();
            copyDataBase();
        }
        catch (Exception e) {
            SLog.d("", "createDataBase] exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private boolean checkDataBase() {
        File db = new File(getDBFilePath());

        // The file must be at least as large as the asset. If the asset size cannot be read it
        // counts as 0, so any existing file passes this test.
        return (db.exists() && db.length()>= getAssetLength()) || mOutput != null;
    }

    private long getAssetLength() {
        try (InputStream in = mContext.getAssets().open("WeatherWorldCity.db")) {
            // available() on a freshly opened asset stream is taken as the asset's size.
            return in.available();
        }
        catch (IOException e) {
            SLog.d("", "getAssetLength] exception=" + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Reads the SQLite user version from the file. Any failure gives 0, which is below VERSION and
     * so forces a fresh copy.
     */
    private int getFileVersion() {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(getDBFilePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            int version = db.getVersion();
            db.close();
            return version;
        }
        catch (Exception e) {
            SLog.d("", "getFileVersion] exception=" + e.getLocalizedMessage());
            return 0;
        }
    }

    private void closeStreams() {
        try {
            if (mOutput != null) {
                mOutput.close();
            }
        }
        catch (IOException e) {
            SLog.d("", "closeStreams] Exception=" + e.getLocalizedMessage());
        }
        try {
            if (mInput != null) {
                mInput.close();
            }
        }
        catch (IOException e) {
            SLog.d("", "closeStreams] Exception=" + e.getLocalizedMessage());
        }
        mInput = null;
        mOutput = null;
    }

    private void copyDataBase() {

        final int k_COPY_UNIT = 1024;
        byte[] buff = new byte[k_COPY_UNIT];

        try {
            SLog.d("", "copyDataBase] ");
            mInput = mContext.getAssets().open("WeatherWorldCity.db");
            mOutput = new FileOutputStream(getDBFilePath());

            // The copy runs in 1024-byte chunks until read reports no more bytes.
            while (true) {
                int count = mInput.read(buff);
                if (count <= 0)
                    break;
                mOutput.write(buff, 0, count);
            }

            mOutput.flush();
            mOutput.close();
            mInput.close();

            // Clearing the fields marks the copy as finished for checkDataBase and closeStreams.
            mInput = null;
            mOutput = null;
            SLog.d("", "copyDataBase] database copy success");
            SQLiteDatabase copied = SQLiteDatabase.openDatabase(getDBFilePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Stamping the helper version into the copied file makes the next version check match.
            // Without it, SQLiteOpenHelper would find version 0 and call onUpgrade.
            copied.setVersion(mVersion);
            copied.close();
        }
        catch (IOException e) {
            SLog.d("", "copyDataBase] Exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        catch (Exception e) {
            SLog.d("", "copyDataBase] Exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        finally {
            // Runs on both success and failure, so streams left open by an exception are closed.
            closeStreams();
        }
    }

    private void openDataBase() {
        String dbPath = getDBFilePath();
        SLog.d("", "openDataBase] " + dbPath);
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.close();
        }
        catch (Exception e) {
            SLog.d("", "openDataBase] exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldDb, int newDb) {
        // Replaces the whole file with the bundled asset, so data written by an older schema is
        // not carried over.
        SLog.d("", "onUpgrade] old=" + oldDb + ", new=" + newDb);
        deleteDB();
        copyDataBase();
    }
}
