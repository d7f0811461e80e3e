/*
 * Content provider that answers a query with one row of details about a paired device, chosen by
 * the last segment of the query URI, together with the FOTA running flag from Util. Insert,
 * update, delete and getType do nothing and return 0 or null.
 */
package com.samsung.android.providers.oobe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.ralsanex.data.Util;

public class OobeInfoProvider extends ContentProvider {

	private static final String TAG = OobeInfoProvider.class.getSimpleName();

	public static final String MODEL_NAME = "model_name";
	public static final String BINARY_VERSION = "binary_version";
	public static final String MODEL_NUMBER = "model_number";
	public static final String SERIAL_NUMBER = "serial_number";
	public static final String IS_INITIALISED = "is_initialised";
	public static final String IS_FOTA_GOINGON = "is_fotagoing";
	public static final String ID = "_id";

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		BandInfoManager store = BandInfoManager.getInstance();

		// The last path segment of the uri is the device id
		String deviceId = uri.getLastPathSegment();
		Log.i(TAG, "Received uri : " + uri.toString());
		Log.i(TAG, "Received deviceId : " + deviceId);

		// No stored info for this id leaves cursor null, so the caller gets null rather than an
		// empty cursor.
		BandInfo info = store.getBandInfo(deviceId);
		Cursor cursor = null;

		Context context = getContext();
		// Read again on every query, so the flag reflects the moment of the call.
		boolean fotaGoingOn = Util.getFOTAProcessIsRunning(context);

		if (info != null) {

			Log.i(TAG, "Binary Version : " + info.binaryVersion
					+ " Model Name : " + info.modelName + " Model Number : "
					+ info.modelNumber + " isInitialised : "
					+ info.isInitialized + " isFotaGoingOn : " + fotaGoingOn);
			// The column names are the public constants above, so clients can look columns up by
			// those names.
			MatrixCursor c = new MatrixCursor(new String[] { ID, BINARY_VERSION,
					MODEL_NAME, MODEL_NUMBER, SERIAL_NUMBER, IS_INITIALISED,
					IS_FOTA_GOINGON });
			// The row always has _id 1, and the two booleans are stored as the integers 1 or 0.
			c.newRow()
					.add(ID, Integer.valueOf(1))
					.add(BINARY_VERSION, info.binaryVersion)
					.add(MODEL_NAME, info.modelName)
					.add(MODEL_NUMBER, info.modelNumber)
					.add(SERIAL_NUMBER, info.serialNumber)
					.add(IS_INITIALISED, Integer.valueOf(info.isInitialized ? 1 : 0))
					.add(IS_FOTA_GOINGON, Integer.valueOf(fotaGoingOn ? 1 : 0));

			cursor = c;
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
