/*
 * Loads optional debug settings from a JSON file named weatherdebug.json at the root of external
 * storage and exposes them through static getters. A single lazily created instance holds the
 * parsed options; creating it reads the file, and getDebugLocation re-reads it on every call by
 * requesting a revision check. Option W06 names a folder under external storage whose files are
 * each read into a map from file name to text, which getFakeNetworkJson serves. Every missing or
 * unreadable option resolves to an empty string, so callers never receive null from get(key).
 */
package com.samsung.android.weather.common.base.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDebug {

	public static final String JSON = "json";
	public static final String LATTITUDE = "lat";
	public static final String LONGITUDE = "lon";
	private static final String OPT_ALWAYS_NOTIFICATION = "W05";
	private static final String OPT_CONFIGCPTYPE = "W04";
	private static final String OPT_CP = "W01";
	private static final String OPT_LOC1 = "W02";
	private static final String OPT_LOC2 = "W03";
	private static final String OPT_FAKE_NETWORK_JSON_FOLDER = "W06";

	private static final String WEATHER_DEBUB_JSON = "weatherdebug.json";

	/**
	 * Guards creation and reloading of the singleton, together with the synchronized static
	 * methods.
	 */
	private static final Object LOCK = new Object();
	private static volatile WeatherDebug instance;

	private JSONObject mDebugOptions;
	private HashMap<String, String> mFakeNetworkJsonHashMap;
	private boolean mDebugEnabled;

	private WeatherDebug() {
		mDebugEnabled = false;
		loadOptions();
	}

	private String get(final String key) {
		if (mDebugOptions == null) {
			return "";
		}
		String value = "";
		try {
			// A missing key throws JSONException, which is caught so the value stays "".
			value = mDebugOptions.getString(key);
			value.length();
		} catch (final JSONException e) {
		} catch (final NullPointerException e) {
		}
		return value;
	}

	private String get(final String key, final String valueIfEmpty) {
		// Falls back to valueIfEmpty when the stored value is empty, and logs the key with both
		// values.
		String value = get(key);
		if (TextUtils.isEmpty(value)) {
			value = valueIfEmpty;
		}
		SLog.d("", value != null && valueIfEmpty != null ? key + " : " + value + " / " + valueIfEmpty
				: value == null ? "value is null" : "initial is null");
		return value != null && !"".equals(value) ? value : valueIfEmpty;
	}

	public static boolean getAlwaysNotification() {
		// Only the exact lowercase string "yes" enables this; any other value, or none, gives
		// false.
		return getInstance().get(OPT_ALWAYS_NOTIFICATION).equals("yes");
	}

	public static String getDebugConfigCpType() {
		return getInstance().get(OPT_CONFIGCPTYPE);
	}

	public static HashMap<String, String> getDebugLocation() {
		// Passing true reloads the file each time an instance already exists, so edits to the file
		// take effect without restarting.
		final WeatherDebug instance = getInstance(true);
		final String lat = instance.get(OPT_LOC1);
		final String lon = instance.get(OPT_LOC2);
		final HashMap<String, String> mapLocation = new HashMap<>(2);
		// Both coordinates must be present and parse as doubles; for example "37.5" and "127.0"
		// are stored under "lat" and "lon", otherwise null is returned.
		if (lat.isEmpty() || lon.isEmpty() || !isNumber(lat) || !isNumber(lon)) {
			return null;
		}
		mapLocation.put(LATTITUDE, lat);
		mapLocation.put(LONGITUDE, lon);

		return mapLocation;
	}

	public static String getFakeNetworkJson(final String fileName) {
		// Null when no W06 folder was configured or never loaded; otherwise the key is the bare
		// file name inside that folder.
		if (getInstance().mFakeNetworkJsonHashMap == null) {
			return null;
		}
		return getInstance().mFakeNetworkJsonHashMap.get(fileName);
	}

	private static synchronized WeatherDebug getInstance() {
		synchronized (LOCK) {
			return getInstance(false);
		}
	}

	private static synchronized WeatherDebug getInstance(final boolean check_revision) {
		synchronized (LOCK) {
			// The first call constructs the instance, which loads options; later calls reload only
			// when check_revision is true.
			if (instance == null) {
				instance = new WeatherDebug();
			} else {
				if (check_revision) {
					instance.loadOptions();
				}
			}

			return instance;
		}
	}

	private boolean isDebugEnabled() {
		return mDebugEnabled;
	}

	public static boolean isFakeNetworkJson() {
		return !getInstance().get(OPT_FAKE_NETWORK_JSON_FOLDER).isEmpty();
	}

	private void setDebugMode(final boolean enable) {
		mDebugEnabled = enable;
	}

	private static boolean isNumber(final String value) {
		try {
			// Double.parseDouble also accepts forms such as "NaN" and "Infinity", which therefore
			// count as numbers here.
			Double.parseDouble(value);
			return true;
		} catch (final NumberFormatException e) {
			return false;
		}
	}

	private static String readAll(final FileInputStream in, final byte[] buffer) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n;
		// The caller chooses the buffer size; the loop reads until end of stream, so files larger
		// than the buffer are still read in full.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// An empty file yields null, not an empty string; bytes are decoded with the platform
		// default charset.
		return out.size() > 0 ? out.toString() : null;
	}

	private synchronized boolean loadOptions() {
		final File sourceFile = new File(Environment.getExternalStorageDirectory(),
				WEATHER_DEBUB_JSON);
		// When the file is absent nothing changes, so previously loaded options and the debug flag
		// stay as they were.
		if (sourceFile.exists()) {
			// Debug mode turns on as soon as the file exists and is turned off again only if
			// reading fails; an empty file keeps it on without parsing.
			setDebugMode(true);
			FileInputStream fileInputStream = null;
			byte[] inbuffer = new byte[1024];
			try {
				fileInputStream = new FileInputStream(sourceFile);
				final String optionsData = readAll(fileInputStream, inbuffer);
				if (optionsData != null) {
					parseOptions(optionsData);
				}
			} catch (final FileNotFoundException e) {
				setDebugMode(false);
			} catch (final IOException e) {
				setDebugMode(false);
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (final IOException e) {
						SLog.e("", "" + e.getLocalizedMessage());
					}
				}
			}
		}
		return isDebugEnabled();
	}

	private void parseOptions(final String data) {
		try {
			// Invalid JSON is replaced by an empty object, so every later get returns "" instead
			// of failing.
			mDebugOptions = new JSONObject(data);
		} catch (final JSONException e) {
			SLog.e("", "" + e.getLocalizedMessage());
			mDebugOptions = new JSONObject();
		}

		final String jsonFolderName = get(OPT_FAKE_NETWORK_JSON_FOLDER);
		if (!jsonFolderName.isEmpty()) {
			// A new map replaces any earlier one on each parse, so files removed from the folder
			// disappear after a reload.
			mFakeNetworkJsonHashMap = new HashMap<>();
			String path = Environment.getExternalStorageDirectory().toString() + "/" + jsonFolderName;
			final File folder = new File(path);
			final File[] listOfFiles = folder.listFiles();
			// listFiles returns null when the path is missing or not a directory, leaving the map
			// empty.
			if (listOfFiles == null) {
				return;
			}

			SLog.d("Files", "Size: " + listOfFiles.length);
			for (int i = 0; i < listOfFiles.length; i++) {
				String fileName = listOfFiles[i].getName();
				FileInputStream fileInputStream = null;
				byte[] inbuffer = new byte[50000];
				try {
					File fileNameVal = new File(path, fileName);
					// Opening a subdirectory throws FileNotFoundException; a failure on any file
					// turns debug mode off, but the loop continues with the remaining files.
					fileInputStream = new FileInputStream(fileNameVal);
					String content = readAll(fileInputStream, inbuffer);
					// Empty files are skipped, so their names are absent from the map.
					if (content != null) {
						mFakeNetworkJsonHashMap.put(listOfFiles[i].getName(), content);
						SLog.d("Files", "FileName:" + listOfFiles[i].getName());
					}
				} catch (final FileNotFoundException e) {
					setDebugMode(false);
				} catch (final IOException e) {
					setDebugMode(false);
				} finally {
					if (fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (final IOException e) {
							SLog.e("", "" + e.getLocalizedMessage());
						}
					}
				}
			}

		}
	}
}
