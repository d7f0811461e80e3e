/*
 * Keeps the media apps the watch can target, as a map from package name to label, and tracks the
 * current target. The list is loaded from shared preferences at construction. It is pruned of
 * uninstalled packages and gains each session that handles both media buttons and transport
 * controls, and every change is written back. After each rebuild the whole map goes to
 * OnMediaAppListChangedListener. The target is set by package, falling back to Samsung Music or
 * its China variant, and is accepted only when that package is installed.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.session.MediaController;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SAMediaAppsManager implements SAMusicController.ActiveSessionsChangedListener {
	private static final String TAG = SAMediaAppsManager.class.getSimpleName();

	public interface OnMediaAppListChangedListener {
		void onMediaAppListChanged(Map<String, String> appList);
	}

	private static final String SAMSUNG_MUSIC_APP_NAME = "com.sec.android.app.music";

	private static final String SAMSUNG_MUSIC_CHN_APP_NAME = "com.samsung.android.app.music.chn";

	private static final String PREF_APP_LIST = "pref_app_selector";

	private static final String PREF_ARG_APP_ID_LIST = "pref_arg_app_id_list";

	private PackageManager mPackageManager;

	private SharedPreferences mPreferences;

	private OnMediaAppListChangedListener mOnMediaAppListChangedListener;

	/**
	 * A ConcurrentHashMap, whose iterators tolerate the removals verifyAllMediaAppsInstalled makes
	 * while walking its entries.
	 */
	private Map<String, String> mAppListSet;

	private Context mContext;

	private String mTargetAppId;

	private String mTargetAppName;

	private String mGearPlugInVersion;

	private static final String EMPTY_APP_ID = "";

	public SAMediaAppsManager(Context context, OnMediaAppListChangedListener listener) {
		mContext = context;
		mTargetAppId = EMPTY_APP_ID;
		mTargetAppName = "";
		// These preferences come from the context returned by FileEncryptionUtils. They hold the
		// id set under PREF_ARG_APP_ID_LIST, plus one string entry per id holding its label.
		mPreferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PREF_APP_LIST,
				Context.MODE_PRIVATE);
		mAppListSet = new ConcurrentHashMap<String, String>();
		mPackageManager = mContext.getPackageManager();
		mGearPlugInVersion = retrieveGearPlugInVersion();

		mOnMediaAppListChangedListener = listener;
		retrieveAppListFromSharedPreference();

		Log.d(TAG, "SAMediaAppsManager()");
	}

	/**
	 * Picks the target first, then prunes and rebuilds the list, which ends by notifying the
	 * listener.
	 */
	public void resetSAMediaAppsManager(List<MediaController> controllers, String activeAppId) {
		Log.d(TAG, "resetSAMediaAppsManager()");
		initTargetApp(activeAppId);
		getMediaAppList(controllers);
	}

	public boolean isSamsungMusicInstalled() {
		boolean isInstalled = false;

		try {
			// getApplicationInfo throws NameNotFoundException for a missing package, which leaves
			// the result false.
			ApplicationInfo info = mPackageManager.getApplicationInfo(SAMSUNG_MUSIC_APP_NAME, 0);
			if (info != null) {
				isInstalled = true;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "isSamsungMusicInstalled(): " + isInstalled);

		return isInstalled;
	}

	public boolean isSamsungMusicChnInstalled() {
		boolean isInstalled = false;

		try {
			ApplicationInfo info = mPackageManager.getApplicationInfo(SAMSUNG_MUSIC_CHN_APP_NAME, 0);
			if (info != null) {
				isInstalled = true;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "isSamsungMusicInstalled(): " + isInstalled);

		return isInstalled;
	}

	public void getMediaAppList(List<MediaController> controllers) {
		// Uninstalled packages are pruned before current sessions are added, so the listener sees
		// the list after both steps.
		verifyAllMediaAppsInstalled();
		buildMediaAppsInternal(controllers);
	}

	public String getTargetApp() {
		return mTargetAppId;
	}

	public String getTargetAppName() {
		return mTargetAppName;
	}

	public boolean changeTargetAppByAppId(String appId) {
		Log.d(TAG, "changeTargetAppByAppId(" + appId + ")");
		return setTargetApp(appId);
	}

	public boolean changeTargetAppByActiveController(String appId) {
		Log.d(TAG, "changeTargetAppByActiveController()");
		// An empty id leaves the current target unchanged and returns false.
		return TextUtils.isEmpty(appId) ? false : setTargetApp(appId);
	}

	public String getGearPlugInVersion() {
		return mGearPlugInVersion;
	}

	private boolean setTargetApp(String appId) {
		boolean isSucceed = false;

		if (TextUtils.isEmpty(appId)) {
			Log.e(TAG, "setTargetApp(): appId is empty.");
		} else {
			// An uninstalled package is also dropped from the saved list, and the previous target
			// and name stay in place.
			ApplicationInfo appInfo = verifyMediaAppInstalled(appId);
			if (appInfo == null) {
				removeFromAppList(appId);
				Log.d(TAG, "setTargetApp(" + appId + "): Removed in list");
			} else {
				mTargetAppName = appInfo.loadLabel(mPackageManager).toString();
				mTargetAppId = appId;
				isSucceed = true;
			}

			Log.d(TAG, "setTargetApp(" + appId + "): " + isSucceed);
		}

		return isSucceed;
	}

	private void initTargetApp(String targetAppId) {
		// With no active app, Samsung Music is preferred, then the China variant; otherwise the
		// target is cleared.
		if (TextUtils.isEmpty(targetAppId)) {
			if (isSamsungMusicInstalled() == true) {
				setTargetApp(SAMSUNG_MUSIC_APP_NAME);
			} else if (isSamsungMusicChnInstalled() == true) {
				setTargetApp(SAMSUNG_MUSIC_CHN_APP_NAME);
			} else {
				mTargetAppId = EMPTY_APP_ID;
				mTargetAppName = "";
			}
		} else {
			setTargetApp(targetAppId);
		}
	}

	private void retrieveAppListFromSharedPreference() {
		if (mPreferences != null) {
			// Each label is stored as a separate string keyed by its package name; a missing label
			// loads as an empty string.
			Set<String> idSet = mPreferences.getStringSet(PREF_ARG_APP_ID_LIST, Collections.<String> emptySet());
			for (String id : idSet) {
				String label = mPreferences.getString(id, "");
				mAppListSet.put(id, label);
			}
		}
	}

	private ApplicationInfo verifyMediaAppInstalled(String packageId) {
		ApplicationInfo appInfo = null;

		try {
			appInfo = mPackageManager.getApplicationInfo(packageId, 0);
			if (appInfo == null) {
				Log.d(TAG, "verifyMediaAppInstalled(" + packageId + "): There is no application info.");
			}
		} catch (NameNotFoundException e) {
			appInfo = null;
			Log.d(TAG, "verifyMediaAppInstalled(" + packageId + "): Package name is not found.");
		}

		return appInfo;
	}

	private void verifyAllMediaAppsInstalled() {
		for (Map.Entry<String, String> entry : mAppListSet.entrySet()) {
			String packageName = entry.getKey();

			ApplicationInfo appInfo = verifyMediaAppInstalled(packageName);

			// Each removal rewrites the reduced id set and deletes that package's label entry.
			if (appInfo == null) {
				removeFromAppList(packageName);
			}
		}
	}

	private void buildMediaAppsInternal(List<MediaController> controllers) {
		if (controllers != null && !controllers.isEmpty()) {
			for (MediaController controller : controllers) {
				// Session must handle both media buttons (1) and transport controls (2)
				long flags = controller.getFlags();
				boolean isHandleMediaButtonFlag = ((1 & flags) == 1);
				boolean isHandleMediaTransportControls = ((2 & flags) == 2);

				// A session lacking either flag is skipped entirely, so it is never added to the
				// list.
				if (!isHandleMediaButtonFlag || !isHandleMediaTransportControls) {
					Log.d(TAG, "buildMediaAppsInternal(): There is no mediasession flags in '" + controller.getPackageName()
							+ "'");
					continue;
				}

				String packageName = controller.getPackageName();
				// Known packages keep their stored label; only new ones are looked up and saved.
				if (!mAppListSet.containsKey(packageName)) {
					try {
						ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
						addToAppList(packageName, applicationInfo.loadLabel(mPackageManager).toString());
					} catch (NameNotFoundException e) {
						Log.d(TAG, "buildMediaAppsInternal(): " + packageName + " can't be found : " + e);
					}
				}
			}
		} else {
			Log.d(TAG, "buildMediaAppsInternal(): There is no media controller at this time.");
		}

		dump("buildMediaAppsInternal(): ", mAppListSet);
		// The listener receives the live map, and it is called even when there are no controllers.
		mOnMediaAppListChangedListener.onMediaAppListChanged(mAppListSet);
	}

	private void addToAppList(String appId, String appName) {
		if (mPreferences != null && !TextUtils.isEmpty(appId)) {
			// put returns null only for a new key, so preferences are written only when the id set
			// grows.
			if (mAppListSet.put(appId, appName) == null) {
				mPreferences.edit().putStringSet(PREF_ARG_APP_ID_LIST, mAppListSet.keySet()).putString(appId, appName)
						.apply();
			}
		}
	}

	private void removeFromAppList(String appId) {
		if (mPreferences != null && !TextUtils.isEmpty(appId)) {
			// Likewise, preferences are rewritten only when an entry was actually removed.
			if (mAppListSet.remove(appId) != null) {
				mPreferences.edit().putStringSet(PREF_ARG_APP_ID_LIST, mAppListSet.keySet()).remove(appId).apply();
			}
		}
	}

	private void dump(String prefix, Map<String, String> appNeedToDump) {
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append("Target: [").append(mTargetAppId).append("], All: {");
		for (Iterator<String> iterator = appNeedToDump.keySet().iterator(); iterator.hasNext();) {
			sb.append(iterator.next());
			if (iterator.hasNext()) {
				sb.append(", ");
			}
		}
		sb.append("}");

		Log.d(TAG, sb.toString());
	}

	private String retrieveGearPlugInVersion() {
		String version = "";
		try {
			// This is the version name of this package itself; it stays empty if the lookup fails.
			PackageInfo localPackageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), 0);
			version = localPackageInfo.versionName;
		} catch (NameNotFoundException excetion) {
			excetion.printStackTrace();
		}

		Log.d(TAG, "retrieveGearPlugInVersion(): " + version);
		return version;
	}

	@Override
	public void onActiveSessionsChanged(MediaController activeController, List<MediaController> controllers) {
		Log.d(TAG, "onActiveSessionsChanged(2)");
		// An active-session change only rebuilds the list; the target app is not changed here.
		buildMediaAppsInternal(controllers);
	}
}
