/*
 * Reads and writes app and device registry rows through a content provider addressed by
 * RegistryUris. It turns cursor rows into AppRegistryData, DeviceRegistryData and AutoSwitchInfo
 * objects, and turns them back into ContentValues. Adds use an update-then-insert pattern keyed by
 * package_name for apps and bt_id for devices. Write calls catch IllegalArgumentException (the
 * device insert catches any Exception), so a failure comes back as -1, 0 or a null Uri rather than
 * an exception. Connection-state changes first read the current row through queryDeviceByDeviceId,
 * skip the write when nothing relevant changed, and broadcast when rows were updated. The class
 * holds no fields, so the static helpers create a fresh instance to reach the instance methods.
 */
package app.registry;

import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import hostmanager.AutoSwitchInfo;
import broadcast.BroadcastSender;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RegistryDbManagerWithProvider
{
    /**
     * Wraps isEngBuild so that a NoSuchMethodError raised while running it is logged and reported
     * as false. The eng-only table dumps in logAppList and logDeviceList depend on this gate.
     */
    public static final boolean isEngBuildSafe()
    {
        boolean result = false;

        try
        {
            result = isEngBuild();
        }
        catch (NoSuchMethodError err)
        {
            RegistryLogger.error("RegistryDbManagerWithProvider", err.toString());
        }

        return result;
    }

    /**
     * True only when the platform build type string equals "eng" exactly; userdebug and user
     * builds give false.
     */
    public static boolean isEngBuild()
    {
        return Build.TYPE.equals("eng");
    }

    /**
     * Static helper that lists the category-info rows whose category is 0 as AutoSwitchInfo
     * objects. Any exception is caught and printed, and the list built so far is returned, so
     * callers get an empty or partial list rather than an error.
     */
    public static List<AutoSwitchInfo> queryAllAutoSwitchData(Context context)
    {
        List<AutoSwitchInfo> autoSwitchList = new ArrayList<AutoSwitchInfo>();

        try
        {
            // Literal selection with no arguments, so only rows whose category column is 0 come
            // back.
            String where = "category = 0";

            // A null projection requests every column, which the getColumnIndex lookups below rely
            // on to find bt_id, device_fixed_name, category, type, scan_filter and features.
            Cursor cursor = context.getContentResolver().query(RegistryUris.CATEGORY_INFO_URI, null, where,
                    null, null);
            // moveToFirst returns false on an empty result, so a cursor with no rows adds nothing
            // and goes straight to closing.
            if (cursor != null && cursor.moveToFirst())
            {

                do
                {
                    // Columns are read by name, so their order in the provider does not matter;
                    // scan_filter is read as raw bytes and passed on unchanged.
                    AutoSwitchInfo info = new AutoSwitchInfo(
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getInt(cursor.getColumnIndex("category")),
                            cursor.getInt(cursor.getColumnIndex("type")),
                            cursor.getBlob(cursor.getColumnIndex("scan_filter")),
                            cursor.getString(cursor.getColumnIndex("features")));

                    autoSwitchList.add(info);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            RegistryLogger.debug("RegistryDbManagerWithProvider", "queryAllAutoSwitchData, size = " + autoSwitchList.size());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return autoSwitchList;
    }

    /**
     * Broadcasts a request action with no extras through BroadcastSender. The update methods below
     * send it when a provider update throws IllegalArgumentException.
     */
    public static void sendUpdateDbRequestIntent(Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "sendUpdateDBRequestIntent()");
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.REQUEST_UPDATE_DB");
        BroadcastSender.sendBroadcast(context, intent);
    }

    /**
     * Marks a device as connected by writing connection state 2. Returns the updated row count, or
     * 0 when the device is unknown or already in that state.
     */
    public static int setDeviceConnected(Context context, String deviceId)
    {
        int result = notifyDeviceConnectionState(context, deviceId, 2);

        return result;
    }

    /**
     * Builds a throwaway instance, which works because the class keeps no state, and delegates to
     * updateDeviceConnectionState2. setDeviceConnected passes 2 and setDeviceDisconnected passes
     * 1.
     */
    public static int notifyDeviceConnectionState(Context context, String deviceId, int connectionState)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceRegistryConnectionState:" + deviceId + ", connectionState = " + connectionState);
        int result = new RegistryDbManagerWithProvider().updateDeviceConnectionState2(deviceId, connectionState, context);

        return result;
    }

    /**
     * Marks a device as disconnected by writing connection state 1, with the same return rules as
     * setDeviceConnected.
     */
    public static int setDeviceDisconnected(Context context, String deviceId)
    {
        int result = notifyDeviceConnectionState(context, deviceId, 1);

        return result;
    }

    /**
     * Upserts one app row keyed by package_name. Returns the Uri of a newly inserted row, and null
     * otherwise: for null input, a missing device id or package name, an update that matched an
     * existing row, or a provider failure.
     */
    public Uri addAppRegistryData2(AppRegistryData appRegistryData, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "addAppRegistryData() AppRegistryData=" + appRegistryData);
        Uri uri = null;

        if(appRegistryData != null)
        {
            // Both values must be non-empty: the package name is the update key, and bt_id ties
            // the app to a device.
            if ( (TextUtils.isEmpty(appRegistryData.deviceId)) || (TextUtils.isEmpty(appRegistryData.packageName)) )
            {
                RegistryLogger.debug("RegistryDbManagerWithProvider", "addAppRegistryData: device not valid");
                return uri;
            }

            ContentValues values = new ContentValues();

            values.put("package_name", appRegistryData.packageName);
            values.put("app_name", appRegistryData.appName);
            values.put("version", appRegistryData.version);
            values.put("bt_id", appRegistryData.deviceId);

            // The icon is optional. When present it must be a BitmapDrawable, because it is cast
            // directly before its bitmap is taken.
            Drawable databaseDrawable = appRegistryData.icon;
            if( databaseDrawable != null )
            {
                BitmapDrawable iconBitmapDrawable = (BitmapDrawable)databaseDrawable;

                Bitmap iconBitmap = iconBitmapDrawable.getBitmap();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The bitmap is encoded as PNG into a byte array and stored in the image column as
                // a blob. PNG is lossless, so the quality argument of 100 does not change the
                // output.
                iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                byte[] iconBitmapByte = out.toByteArray();

                values.put("image", iconBitmapByte);
            }

            // Starting at -1 marks a failed update: if the provider throws, count stays -1 and the
            // insert below is skipped.
            int count = -1;
            try {
                count = context.getContentResolver().update(RegistryUris.APP_URI, values, "package_name = ?", 
                                                            new String[]{appRegistryData.packageName});
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            RegistryLogger.debug("RegistryDbManagerWithProvider", "addAppRegistryData: update count is " + count);

            // Inserts only when the update matched no rows. Example: the first call for a new
            // package gets count 0 and inserts, returning the new Uri. A second call for the same
            // package gets count 1, replaces the columns in place and returns null.
            if ( count == 0 ) {
                try {
                    uri = context.getContentResolver().insert(RegistryUris.APP_URI, values);
                }catch(IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } 

            // Dumps the app table to the log on eng builds; on other builds nothing is queried.
            logAppList("addAppRegistryData", context);

            RegistryLogger.debug("RegistryDbManagerWithProvider", "addAppRegistryData, result = " + uri);
        }

        return uri;
    }

    /**
     * Upserts one device row keyed by bt_id. Returns the inserted row's Uri, or null when the
     * input is null or invalid, the update matched an existing row, or the insert failed.
     */
    public Uri addDeviceRegistryData2(DeviceRegistryData deviceRegistryData, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "addDeviceRegistryData() DeviceRegistryData=" + deviceRegistryData);
        Uri result = null;

        if(deviceRegistryData != null)
        {
            // A row needs both a display name and a device id, since bt_id is the key for the
            // update below.
            if ( (TextUtils.isEmpty(deviceRegistryData.deviceName)) ||
                 (TextUtils.isEmpty(deviceRegistryData.deviceId)) )
            {
                RegistryLogger.debug("RegistryDbManagerWithProvider", "addDeviceRegistryData: device not valid");
                return result;
            }

            ContentValues values = new ContentValues();
            values.put("device_name", deviceRegistryData.deviceName);
            // Optional columns are written only when set, so updating an existing row with a null
            // fixed name or model name keeps the stored value instead of clearing it.
            if (deviceRegistryData.deviceFixedName != null)
                values.put("device_fixed_name", deviceRegistryData.deviceFixedName);
            values.put("bt_id", deviceRegistryData.deviceId);
            values.put("package_name", deviceRegistryData.packageName);
            values.put("last_launch", deviceRegistryData.lastLaunch);
            // A null necklet flag is stored as the string "false", so this method never writes
            // null to that column.
            values.put("necklet_auto_connection", deviceRegistryData.neckletAutoConnection != null ? deviceRegistryData.neckletAutoConnection : "false");

            if (deviceRegistryData.modelName != null) {
                values.put("model_name", deviceRegistryData.modelName);
            }
            // auto_switch is written only when non-zero, so a value of 0 never clears an existing
            // flag during an update.
            if( deviceRegistryData.autoSwitch != 0 ) {
                values.put("auto_switch", deviceRegistryData.autoSwitch);
            }

            RegistryLogger.debug("RegistryDbManagerWithProvider", "addDeviceRegistryData: try to do update, if it's faled then let's do insert");
            int count = -1;
            try {
                count = context.getContentResolver().update(RegistryUris.DEVICE_URI, values, "bt_id = ?", 
                                                            new String[]{deviceRegistryData.deviceId});
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            RegistryLogger.debug("RegistryDbManagerWithProvider", "addDeviceRegistryData: update count is " + count);

            // The connected column is added only for a new row. Updating an existing device leaves
            // its stored connection state alone; the connection-state methods below change it.
            if ( count == 0 ) {
                values.put("connected", deviceRegistryData.connected);
                try {
                    result = context.getContentResolver().insert(RegistryUris.DEVICE_URI, values);
                }catch(Exception ex) {
                    RegistryLogger.info("RegistryDbManagerWithProvider", "error addDeviceRegistryData");
                }
            } 

            logDeviceList("addDeviceRegistryData", context);

            RegistryLogger.debug("RegistryDbManagerWithProvider", "addDeviceRegistryData, result = " + result);
        }

        return result;
    }

    /**
     * Removes a package from both tables: first the device rows that name it, then its app rows.
     * The return value is the app-table count only, because the second delete overwrites
     * rowsDeleted; the device-table count appears only in the log. A null package name returns 0
     * without touching the provider.
     */
    public int deleteAppRegistryData2(String packageName, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "deleteAppRegistryData() packageName=" + packageName);
        int rowsDeleted = 0;

        if(packageName != null)
        {
            String selectionClause;
            String[] selectionArgs = {""};

            selectionClause = "package_name=?";
            selectionArgs[0] = packageName;

            try {
                rowsDeleted = context.getContentResolver().delete(RegistryUris.DEVICE_URI, selectionClause, selectionArgs);
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            RegistryLogger.debug("RegistryDbManagerWithProvider", "deleteAppRegistryData, DEVICE_CONTENT rowsDeleted:"+ rowsDeleted);

            selectionClause = "package_name=?";
            selectionArgs[0] = packageName;

            try {
                rowsDeleted = context.getContentResolver().delete(RegistryUris.APP_URI, selectionClause, selectionArgs);
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            RegistryLogger.debug("RegistryDbManagerWithProvider", "deleteAppRegistryData, APP_CONTENT rowsDeleted:"+ rowsDeleted);

            logDeviceList("deleteAppRegistryData", context);
        }

        return rowsDeleted;
    }

    /**
     * Deletes every device row whose bt_id matches and returns the number removed. Returns 0 for a
     * null id or when the provider throws IllegalArgumentException.
     */
    public int deleteDeviceRegistryData(String deviceID, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "deleteDeviceRegistryDataDeviceID() deviceID=" + deviceID);
        int rowsDeleted = 0;

        if(deviceID != null)
        {
            String selectionClause;
            String[] selectionArgs = {""};

            selectionClause = "bt_id=?";
            selectionArgs[0] = deviceID;

            try {
                rowsDeleted = context.getContentResolver().delete(RegistryUris.DEVICE_URI, selectionClause, selectionArgs);
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            logDeviceList("deleteDeviceRegistryData", context);

            RegistryLogger.debug("RegistryDbManagerWithProvider", "deleteDeviceRegistryData, rowsDeleted:"+ rowsDeleted);
        }

        return rowsDeleted;
    }

    /**
     * Runs a full app query and logs each row, prefixed with the calling method's tag. Outside eng
     * builds it returns without querying.
     */
    public void logAppList(String tag, Context context)
    {
        if (isEngBuildSafe())
        {
            List<AppRegistryData> appList = queryAllAppRegistryData2(context);
            if (appList != null) {
                RegistryLogger.debug("RegistryDbManagerWithProvider", "DB:: called from " + tag);
                RegistryLogger.debug("RegistryDbManagerWithProvider", "DB:: App list!!");
                for (AppRegistryData app : appList) {
                    RegistryLogger.debug("RegistryDbManagerWithProvider", "DB:: " + app);
                }
            }
        }
    }

    /**
     * Works like logAppList, but for the device table. queryAllDeviceRegistryData2 catches
     * nothing, so on eng builds a provider exception there propagates to the write method that
     * asked for the dump.
     */
    public void logDeviceList(String tag, Context context)
    {
        if (isEngBuildSafe()) {
            List<DeviceRegistryData> deviceList = queryAllDeviceRegistryData2(context);
            if (deviceList != null) {
                RegistryLogger.debug("RegistryDbManagerWithProvider", "DB:: called from " + tag);
                RegistryLogger.debug("RegistryDbManagerWithProvider", "DB:: Device list!!");
                for (DeviceRegistryData device : deviceList) {
                    RegistryLogger.debug("RegistryDbManagerWithProvider", "DB:: " + device);
                }
            }
        }
    }

    /**
     * Reads every app row with only four columns. The image column is not requested, so icons are
     * not read back here.
     */
    public List<AppRegistryData> queryAllAppRegistryData2(Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryAllAppRegistryData()");
        List<AppRegistryData> list = new ArrayList<AppRegistryData>();
        String projection[] = {
            "package_name",
            "app_name",
            "bt_id",
            "version"
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(RegistryUris.APP_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    // Arguments are passed in the order package_name, app_name, version, bt_id,
                    // which differs from the projection order. That is harmless because each value
                    // is looked up by column name.
                    AppRegistryData data = new AppRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("app_name")),
                            cursor.getString(cursor.getColumnIndex("version")),
                            cursor.getString(cursor.getColumnIndex("bt_id"))
                    );
                    list.add(data);
                }
                while (cursor.moveToNext());
            } else if(cursor == null) {
                RegistryLogger.info("RegistryDbManagerWithProvider", "queryAllAppRegistryData, cursor is NULL");
            }
        }catch(SecurityException ex) {
            ex.printStackTrace();
        }

        // Closing sits outside the try, so the cursor is released after a normal read and also
        // after a SecurityException raised while reading rows.
        if (cursor != null) {
            cursor.close();
        }

        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryAllAppRegistryData, size = " + list.size());

        return list;
    }

    /**
     * Reads every device row with all columns. There is no exception handling, so provider errors
     * reach the caller; an empty table gives an empty list.
     */
    public List<DeviceRegistryData> queryAllDeviceRegistryData2(Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryAllDeviceRegistryData()");
        List<DeviceRegistryData> list = new ArrayList<DeviceRegistryData>();
        Cursor cursor = context.getContentResolver().query(RegistryUris.DEVICE_URI, null, null, null, null);

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                DeviceRegistryData data;
                // The column count picks the constructor. The code treats more than 8 columns as a
                // table that also has model_name, reserved_a and auto_switch, read through the
                // 10-argument form; otherwise it uses the 7-argument form without them. Example: a
                // 9-column cursor takes the first branch, and an 8-column cursor takes the second.
                if (cursor.getColumnCount() > 8) { 
                    data = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                            );
                } else {
                    // In the short form device_fixed_name is passed last rather than third, so
                    // keep this argument order if the branch is edited.
                    data = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                            );
                }

                list.add(data);

            }
            while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryAllDeviceRegistryData, size = " + list.size());

        return list;
    }

    /**
     * Lists devices whose auto_switch column is 1. Unlike the other queries, it returns null
     * rather than an empty list when the query call throws, so callers must check for null.
     */
    public List<DeviceRegistryData> queryAutoSwitchDeviceRegistryData(Context context)
    {
        RegistryLogger.info("RegistryDbManagerWithProvider", "queryDevicebyAutoSwitchFeatureRegistryData()");

        List<DeviceRegistryData> list = new ArrayList<DeviceRegistryData>();
        Cursor cursor = null;

        try {
            // Exceptions are caught only around the query itself; errors while reading rows
            // propagate.
            cursor = context.getContentResolver().query(RegistryUris.DEVICE_URI, null,
                                                        "auto_switch = 1", null, null);
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                DeviceRegistryData data;
                // Uses the same column-count choice as queryAllDeviceRegistryData2, and also logs
                // each row it builds.
                if (cursor.getColumnCount() > 8) {
                    data = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                            );

                    list.add(data);

                    RegistryLogger.debug("RegistryDbManagerWithProvider", "DeviceRegistryData : " + data);
                } else {
                    data = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                            );
                    list.add(data);

                    RegistryLogger.debug("RegistryDbManagerWithProvider", "DeviceRegistryData : " + data);
                }
            }
            while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryDevicebyDeviceIdRegistryData, size = " + list.size());

        return list;
    }

    /**
     * Returns the device rows matching one bt_id. A null id or context gives an empty list without
     * touching the provider. The update methods below take element 0 of this list as the current
     * row.
     */
    public List<DeviceRegistryData> queryDeviceByDeviceId(String deviceID, Context context)
    {
        RegistryLogger.info("RegistryDbManagerWithProvider", "queryDevicebyDeviceIdRegistryData() deviceId=" + deviceID + ", ctx = " + context);
        List<DeviceRegistryData> list = new ArrayList<DeviceRegistryData>();

        if(deviceID != null && context != null)
        {
            String selectionClause;
            String[] selectionArgs = {""};

            selectionClause = "bt_id = ?";
            selectionArgs[0] = deviceID;

            // No exception handling here, so a provider error reaches the caller, including the
            // update methods that call this first.
            Cursor cursor = context.getContentResolver().query(RegistryUris.DEVICE_URI, null, selectionClause, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    DeviceRegistryData data;
                    if (cursor.getColumnCount() > 8) {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("model_name")),
                                cursor.getString(cursor.getColumnIndex("reserved_a")),
                                cursor.getInt(cursor.getColumnIndex("auto_switch"))
                                );

                        list.add(data);

                        RegistryLogger.debug("RegistryDbManagerWithProvider", "DeviceRegistryData : " + data);
                    } else {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                                );
                        list.add(data);

                        RegistryLogger.debug("RegistryDbManagerWithProvider", "DeviceRegistryData : " + data);
                    }
                }
                while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryDevicebyDeviceIdRegistryData, size = " + list.size());

        return list;
    }

    /**
     * Lists the device rows for one package, and returns an empty list for a null package. Context
     * must be non-null, since only packageName is checked.
     */
    public List<DeviceRegistryData> queryDeviceByPackageName(String packageName, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryDevicebyPackageNameRegistryData() packageName=" + packageName);
        List<DeviceRegistryData> list = new ArrayList<DeviceRegistryData>();

        if(packageName != null)
        {
            String selectionClause;
            String[] selectionArgs = {""};

            selectionClause = "package_name = ?";
            selectionArgs[0] = packageName;

            Cursor cursor = context.getContentResolver().query(RegistryUris.DEVICE_URI, null, selectionClause, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    DeviceRegistryData data;
                    if (cursor.getColumnCount() > 8) {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("model_name")),
                                cursor.getString(cursor.getColumnIndex("reserved_a")),
                                cursor.getInt(cursor.getColumnIndex("auto_switch"))
                                );
                    } else {
                        data = new DeviceRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("device_name")),
                                cursor.getString(cursor.getColumnIndex("bt_id")),
                                cursor.getInt(cursor.getColumnIndex("last_launch")),
                                cursor.getInt(cursor.getColumnIndex("connected")),
                                cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                                cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                                );

                    }
                    list.add(data);
                }
                while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryDevicebyPackageNameRegistryData, size = " + list.size());

        return list;
    }

    /**
     * Uses the six-argument query overload that also takes a CancellationSignal, passed as null
     * here. That overload was added in API 16, and the annotation lets build-time API checks
     * accept the call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public List<DeviceRegistryData> queryLastLaunchDeviceRegistryData2(Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryLastLaunchDeviceRegistryData()");
        List<DeviceRegistryData> list = new ArrayList<DeviceRegistryData>();

        String selectionClause;

        // Right after updateDeviceLastLaunch only one row carries this flag. The connection-state
        // methods and addDeviceRegistryData2 can set it on further rows, so the list may hold
        // several.
        selectionClause = "last_launch = 1";

        Cursor cursor = context.getContentResolver().query(RegistryUris.DEVICE_URI, null, selectionClause, null, null, null);

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                DeviceRegistryData data;
                if (cursor.getColumnCount() > 8) {
                    data = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                            );
                } else {
                    data = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                            );
                }
                list.add(data);
            }
            while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        RegistryLogger.debug("RegistryDbManagerWithProvider", "queryLastLaunchDeviceRegistryData, size = " + list.size());

        return list;
    }

    /**
     * Writes a new connection state for one device and then broadcasts. Returns 0 when the device
     * is not in the table or already has this state, -1 when the provider update throws, and
     * otherwise the number of rows updated. Example: a stored row with connected 1 and a call with
     * 2 writes connected=2 and last_launch=1, updates one row, broadcasts and returns 1.
     */
    public int updateDeviceConnectionState2(String deviceId, int connected, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceConnectionState() deviceId=" + deviceId + "  connected=" + connected);
        List<DeviceRegistryData> deviceAllList = queryDeviceByDeviceId(deviceId, context);

        if(deviceAllList.size() == 0) {
            RegistryLogger.info("RegistryDbManagerWithProvider", "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }

        DeviceRegistryData _rData = deviceAllList.get(0);
        // Only the first matching row is compared. A call with the state already stored does no
        // write and sends no broadcast.
        if (_rData == null || _rData.connected != connected)
        {
            ContentValues values = new ContentValues();
            int count = -1;

            values.put("connected", connected);

            // State 2 is the value setDeviceConnected passes. Connecting also flags the device as
            // last launched, but unlike updateDeviceLastLaunch it does not clear the flag on other
            // rows.
            if( connected == 2 ) {
                values.put("last_launch", 1);
            }

            try {
                count = context.getContentResolver().update(RegistryUris.DEVICE_URI, values, "bt_id = ?",
                                                            new String[]{ deviceId });
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
                // A failed update sends the update-DB request and leaves count at -1, so no
                // connection broadcast follows.
                sendUpdateDbRequestIntent(context);
            }

            RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceConnectionState: count is " + count);

            if ( count > 0 ) {
                RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceConnectionState: updated. SendBroadcast!");

                // Receivers get the device id under "deviceId" and the new state as an int under
                // the second key exactly as it is spelled here.
                Intent intent = new Intent("com.samsung.android.uhm.db.CONNECTION_UPDATED");

                Bundle bundle = new Bundle();
                bundle.putString("deviceId", deviceId);
                bundle.putInt("conntected", connected);

                intent.putExtras(bundle);

                BroadcastSender.sendBroadcast(context, intent);
            } 

            logDeviceList("updateDeviceConnectionState", context);

            return count;
        }

        RegistryLogger.info("RegistryDbManagerWithProvider", "updateDeviceConnectionState() : connection state is same.");
        return 0;
    }

    /**
     * Works like updateDeviceConnectionState2, but also rewrites name, fixed name, model name and
     * auto-switch. The write happens only when the connection state or device name differs from
     * the stored row. A change in fixed name, model name or auto-switch alone returns 0 without
     * writing. _devicename must be non-null, since equals is called on it.
     */
    public int updateDeviceConnectionDetails(String deviceId, String _devicename, String fixedName, int connected, String _deviceModelName, int _autoSwitch, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceConnectionState() deviceId=" + deviceId + " _devicename=" + _devicename + "  connected=" + connected 
                + " _deviceModelName=" + _deviceModelName + " _autoSwitch=" + _autoSwitch);
        List<DeviceRegistryData> deviceAllList = queryDeviceByDeviceId(deviceId, context);

        if(deviceAllList.size() == 0) {
            RegistryLogger.info("RegistryDbManagerWithProvider", "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }

        DeviceRegistryData _rData = deviceAllList.get(0);
        if (_rData == null || _rData.connected != connected || !_devicename.equals(_rData.deviceName))
        {
            ContentValues values = new ContentValues();
            int count = -1;

            values.put("device_name", _devicename);
            // Unlike in addDeviceRegistryData2, these columns are written even when null, so a
            // null fixed name or model name clears the stored value.
            values.put("device_fixed_name", fixedName);

            values.put("connected", connected);

            if( connected == 2 ) {
                values.put("last_launch", 1);
            }

            values.put("model_name", _deviceModelName);
            // auto_switch is written as given, including 0, which clears a stored flag.
            values.put("auto_switch", _autoSwitch);

            try {
                count = context.getContentResolver().update(RegistryUris.DEVICE_URI, values, "bt_id = ?",
                                                            new String[]{ deviceId });
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
                sendUpdateDbRequestIntent(context);
            }

            RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceConnectionState: count is " + count);

            if ( count > 0 ) {
                RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceConnectionState: updated. SendBroadcast!");

                Intent intent = new Intent("com.samsung.android.uhm.db.CONNECTION_UPDATED");

                Bundle bundle = new Bundle();
                bundle.putString("deviceId", deviceId);
                bundle.putInt("conntected", connected);

                intent.putExtras(bundle);

                BroadcastSender.sendBroadcast(context, intent);
            } 

            logDeviceList("updateDeviceConnectionState", context);

            return count;
        }

        RegistryLogger.info("RegistryDbManagerWithProvider", "updateDeviceConnectionState() : connection state is same.");
        return 0;
    }

    /**
     * Stores a connection type string in the reserved_a column, and _connectedType must be
     * non-null. The comparison ignores case, so a value that differs only in letter case counts as
     * unchanged and returns 0. No broadcast is sent, and a failed update returns -1 without the
     * update-DB request.
     */
    public int updateDeviceConnectedType(String deviceId, String _connectedType, Context context) {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceConnectionState() deviceId=" + deviceId + "  _connectedType=" + _connectedType);
        List<DeviceRegistryData> deviceAllList = queryDeviceByDeviceId(deviceId, context);

        if(deviceAllList.size() == 0) {
            RegistryLogger.info("RegistryDbManagerWithProvider", "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return 0;
        }

        DeviceRegistryData _rData = deviceAllList.get(0);
        if (_rData == null || !_connectedType.equalsIgnoreCase(_rData.reservedA))
        {
            ContentValues values = new ContentValues();
            int count = -1;

            values.put("reserved_a", _connectedType);

            try {
                count = context.getContentResolver().update(RegistryUris.DEVICE_URI, values, "bt_id = ?",
                                                            new String[]{ deviceId });
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            logDeviceList("updateDeviceConnectionState", context);

            return count;
        }

        RegistryLogger.info("RegistryDbManagerWithProvider", "updateDeviceConnectionState() : _connectedType is same.");
        return 0;
    }

    /**
     * Moves the last-launch flag to one device in two steps: it clears the flag on every flagged
     * row, then sets it on the row with this bt_id. The return value is the count from the second
     * step, or 0 for a null id. The order matters, because setting first would let the clearing
     * update wipe the new flag too.
     */
    public int updateDeviceLastLaunch(String deviceId, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceLastLaunchRegistryData() deviceId=" + deviceId);
        int rowCount = 0;

        if(deviceId != null)
        {
            ContentValues values = new ContentValues();

           /*
            * first clear the last-launch flag on every device
            */
            values.put("last_launch", 0);
            try {
                rowCount = context.getContentResolver().update(RegistryUris.DEVICE_URI, values, 
                                                        "last_launch = 1", null);
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
                // A failed clear is logged and counted as 0, and the method still goes on to set
                // the flag.
                rowCount = 0;
            }

            RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceLastLaunchRegistryData_1, count:" + rowCount);

            values.clear();
           /*
            * then mark only this device as last launched
            */
            values.put("last_launch", 1);

            try {
                rowCount = context.getContentResolver().update(RegistryUris.DEVICE_URI, values, 
                                                        "bt_id = ?",
                                                        new String[]{ deviceId });
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
                // Only a failure in this second step sends the update-DB request.
                sendUpdateDbRequestIntent(context);
            }

            logDeviceList("updateDeviceLastLaunchRegistryData", context);

            RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceLastLaunchRegistryData_2, count:" + rowCount);
        }

        return rowCount;
    }

    /**
     * Rewrites the name, last-launch and connected columns of the row with the given bt_id, plus
     * package_name when it is set. Returns the rows updated, or 0 for null input. It does not
     * compare with the stored row and sends no connection broadcast, so a connected value changed
     * here does not reach CONNECTION_UPDATED receivers.
     */
    public int updateDeviceName(DeviceRegistryData deviceRegistryData, Context context)
    {
        RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceNameRegistryData() DeviceRegistryData=" + deviceRegistryData);
        int rowCount = 0;

        if(deviceRegistryData != null)
        {
            String selectionClause;
            String selectionArgs[] = new String[1];
            ContentValues values = new ContentValues();
            values.put("device_name", deviceRegistryData.deviceName);
            // A null package name leaves the stored one untouched instead of clearing it.
            if (deviceRegistryData.packageName != null)
                values.put("package_name", deviceRegistryData.packageName);
            values.put("last_launch", deviceRegistryData.lastLaunch);
            values.put("connected", deviceRegistryData.connected);

           /*
            * select the row by device id
            */
            selectionClause = "bt_id = ?";
            selectionArgs[0] = deviceRegistryData.deviceId;

            try {
                rowCount = context.getContentResolver().update(RegistryUris.DEVICE_URI, values, selectionClause, selectionArgs);
            }catch(IllegalArgumentException ex) {
                ex.printStackTrace();
                sendUpdateDbRequestIntent(context);
            }

            logDeviceList("updateDeviceNameRegistryData", context);

            RegistryLogger.debug("RegistryDbManagerWithProvider", "updateDeviceNameRegistryData, count:" + rowCount);
        }

        return rowCount;
    }
}
