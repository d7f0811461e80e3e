/*
 * Holds a set of settings as one Parcelable record. All setters except setChangedUri and
 * setThemeVersion do two things: they assign the field and record the value in a ContentValues map
 * under a column-name key. That map builds up only the values that changed. A caller sets values,
 * takes the pending entries from getContentValues to write them, then calls clearChanges to start
 * the next batch. writeToParcel and readFromParcel move every field, the change URI and the
 * pending map in one fixed order, and CREATOR relies on that order to rebuild an instance in
 * another process.
 */
package com.samsung.android.weather.common.base.info;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SettingInfo implements Parcelable {

	/**
	 * Setting values as last assigned by a setter or read from a parcel. The no-arg constructor
	 * assigns nothing, so a fresh instance holds Java defaults (0 for numbers, null for strings)
	 * until populated.
	 */
	private int mTempScale;
	private int mAutoRefreshTime;
	private long mAutoRefNextTime;
	private int mAutoScroll;
	private int mRefreshEntering;
	private int mCheckCurrentCityLocation;
	private int mNotification;
	private long mNotificationSetTime;
	private String mLastSelLocation;
	private int mRefreshRoaming;
	private int mShowUseLocationPopup;
	private int mWidgetCount;
	private int mLocationServices;
	private String mDaemonDivisionCheck;
	private int mEdgeScreen;
	private int mLockscreenSviewcover;
	private int mSPlanner;
	private int mLastUpdatedVersion;
	private String mLastUpdatedTime;
	private int mCurrentLocationError;
	private String mPpGrantVersion;
	private String mThemeVersion;
	private int mPinnedLocation;
	private int mWidgetBackground;
	private String mInitialCpType;

	/**
	 * Carried alongside the settings to mark which record changed. It is never added to
	 * mContentValues and stays null until set or read from a parcel.
	 */
	private Uri mChangedUri = null;
	/**
	 * Pending column updates keyed by column name. It starts empty and each recording setter adds
	 * one key. Because put replaces by key, setting the same column twice leaves only the later
	 * value, so the map holds at most one entry per column.
	 */
	private ContentValues mContentValues = new ContentValues();
	private int mShowMobilePopup;
	private int mShowWlanPopup;
	private int mShowChargerPopup;

	public SettingInfo() {}

	/**
	 * Used only by CREATOR. The field initializer first creates an empty map, which readFromParcel
	 * then replaces with the parceled one.
	 */
	private SettingInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Empties only the pending updates; the fields keep their values, so getters still return what
	 * was last set. Skip this after a write and the next getContentValues would include the
	 * already-written entries again.
	 */
	public void clearChanges() {
		mContentValues.clear();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Getters read the fields directly, so they are unaffected by clearChanges and reflect the
	 * latest setter call or parcel read.
	 */
	public long getAutoRefNextTime() {
		return mAutoRefNextTime;
	}

	public int getAutoRefreshTime() {
		return mAutoRefreshTime;
	}

	public int getAutoScroll() {
		return mAutoScroll;
	}

	public Uri getChangedUri() {
		return mChangedUri;
	}

	public int getCheckCurrentCityLocation() {
		return mCheckCurrentCityLocation;
	}

	/**
	 * Returns the live map rather than a copy. Edits the caller makes, and later setter calls,
	 * show through the same reference.
	 */
	public ContentValues getContentValues() {
		return mContentValues;
	}

	public int getCurrentLocationError() {
		return mCurrentLocationError;
	}

	public String getDaemonDivisionCheck() {
		return mDaemonDivisionCheck;
	}

	public int getEdgeScreen() {
		return mEdgeScreen;
	}

	public String getInitialCpType() {
		return mInitialCpType;
	}

	public String getLastSelLocation() {
		return mLastSelLocation;
	}

	public String getLastUpdatedTime() {
		return mLastUpdatedTime;
	}

	public int getLastUpdatedVersion() {
		return mLastUpdatedVersion;
	}

	public int getLocationServices() {
		return mLocationServices;
	}

	public int getLockScreenSViewCover() {
		return mLockscreenSviewcover;
	}

	public int getNotification() {
		return mNotification;
	}

	public long getNotificationSetTime() {
		return mNotificationSetTime;
	}

	public int getPinnedLocation() {
		return mPinnedLocation;
	}

	public String getPpGrantVersion() {
		return mPpGrantVersion;
	}

	public int getRefreshEntering() {
		return mRefreshEntering;
	}

	public int getRefreshRoaming() {
		return mRefreshRoaming;
	}

	public int getSPlanner() {
		return mSPlanner;
	}

	public int getShowChargerPopup() {
		return mShowChargerPopup;
	}

	public int getShowMobilePopup() {
		return mShowMobilePopup;
	}

	public int getShowUseLocationPopup() {
		return mShowUseLocationPopup;
	}

	public int getShowWlanPopup() {
		return mShowWlanPopup;
	}

	public int getTempScale() {
		return mTempScale;
	}

	public String getThemeVersion() {
		return mThemeVersion;
	}

	public int getWidgetBackground() {
		return mWidgetBackground;
	}

	public int getWidgetCount() {
		return mWidgetCount;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Parcel values are positional with no tags,
	 * so adding, dropping or reordering a field on one side only shifts every later read onto the
	 * wrong data. Example: if writeToParcel wrote mWidgetCount before mShowUseLocationPopup, each
	 * field would receive the other's value.
	 */
	public void readFromParcel(Parcel in) {
		mTempScale = in.readInt();
		mAutoRefreshTime = in.readInt();
		mAutoRefNextTime = in.readLong();
		mAutoScroll = in.readInt();
		mRefreshEntering = in.readInt();
		mCheckCurrentCityLocation = in.readInt();
		mNotification = in.readInt();
		mNotificationSetTime = in.readLong();
		mLastSelLocation = in.readString();
		mRefreshRoaming = in.readInt();
		mShowUseLocationPopup = in.readInt();
		mWidgetCount = in.readInt();
		mLocationServices = in.readInt();
		mDaemonDivisionCheck = in.readString();
		mEdgeScreen = in.readInt();
		mLockscreenSviewcover = in.readInt();
		mSPlanner = in.readInt();
		mLastUpdatedVersion = in.readInt();
		mLastUpdatedTime = in.readString();
		mCurrentLocationError = in.readInt();
		mPpGrantVersion = in.readString();
		// The class loaders let readParcelable instantiate Uri and ContentValues. A null URI
		// written by writeToParcel comes back as null.
		mChangedUri = in.readParcelable(Uri.class.getClassLoader());
		// Replaces the map made at construction, so changes recorded but not yet cleared on the
		// sending side survive the round trip and can still be written by the receiver.
		mContentValues = in.readParcelable(ContentValues.class.getClassLoader());
		mThemeVersion = in.readString();
		mPinnedLocation = in.readInt();
		mInitialCpType = in.readString();
		mWidgetBackground = in.readInt();
		mShowMobilePopup = in.readInt();
		mShowWlanPopup = in.readInt();
		mShowChargerPopup = in.readInt();
	}

	/**
	 * Every recording setter follows this two-step pattern. A new setting needs both the field
	 * assignment and a put under its column key, plus matching lines in readFromParcel and
	 * writeToParcel.
	 */
	public void setAutoRefNextTime(long autoRefNextTime) {
		mAutoRefNextTime = autoRefNextTime;
		mContentValues.put("COL_SETTING_AUTO_REF_NEXT_TIME", autoRefNextTime);
	}

	public void setAutoRefreshTime(int autoRefreshTime) {
		mAutoRefreshTime = autoRefreshTime;
		mContentValues.put("COL_SETTING_AUTO_REFRESH_TIME", autoRefreshTime);
	}

	public void setAutoScroll(int autoScroll) {
		mAutoScroll = autoScroll;
		mContentValues.put("COL_SETTING_AUTO_SCROLL", autoScroll);
	}

	/**
	 * Assigns the field only. The URI travels through the parcel but never enters the pending
	 * updates.
	 */
	public void setChangedUri(Uri changedUri) {
		mChangedUri = changedUri;
	}

	public void setCheckCurrentCityLocation(int checkCurrentCityLocation) {
		mCheckCurrentCityLocation = checkCurrentCityLocation;
		mContentValues.put("COL_SETTING_CHECK_CURRENT_CITY_LOCATION",
				checkCurrentCityLocation);
	}

	public void setCurrentLocationError(int currentLocationError) {
		mCurrentLocationError = currentLocationError;
		mContentValues.put("COL_SETTING_CURRENT_LOCATION_ERROR",
				currentLocationError);
	}

	/**
	 * Uses the key DAEMON_DIVISION_CHECK, which lacks the COL_SETTING_ prefix shared by the other
	 * keys, so anything reading the map must look it up as written here.
	 */
	public void setDaemonDivisionCheck(String daemonDivisionCheck) {
		mDaemonDivisionCheck = daemonDivisionCheck;
		mContentValues.put("DAEMON_DIVISION_CHECK", daemonDivisionCheck);
	}

	public void setEdgeScreen(int edgeScreen) {
		mEdgeScreen = edgeScreen;
		mContentValues.put("COL_SETTING_EDGE_SCREEN", edgeScreen);
	}

	public void setInitialCpType(String initialCpType) {
		mInitialCpType = initialCpType;
		mContentValues.put("COL_SETTING_INITIAL_CP_TYPE", initialCpType);
	}

	public void setLastSelLocation(String lastSelLocation) {
		mLastSelLocation = lastSelLocation;
		mContentValues.put("COL_SETTING_LAST_SEL_LOCATION", lastSelLocation);
	}

	/**
	 * This setter and setLastUpdatedVersion use keys ending in _OF_NAME_LIST, which differ from
	 * their field and getter names.
	 */
	public void setLastUpdatedTime(String lastUpdatedTime) {
		mLastUpdatedTime = lastUpdatedTime;
		mContentValues.put("COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST",
				lastUpdatedTime);
	}

	public void setLastUpdatedVersion(int lastUpdatedVersion) {
		mLastUpdatedVersion = lastUpdatedVersion;
		mContentValues.put("COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST",
				lastUpdatedVersion);
	}

	public void setLocationServices(int locationServices) {
		mLocationServices = locationServices;
		mContentValues.put("COL_SETTING_LOCATION_SERVICES", locationServices);
	}

	public void setLockScreenSViewCover(int lockscreenSviewcover) {
		mLockscreenSviewcover = lockscreenSviewcover;
		mContentValues.put("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER",
				lockscreenSviewcover);
	}

	public void setNotification(int notification) {
		mNotification = notification;
		mContentValues.put("COL_SETTING_NOTIFICATION", notification);
	}

	public void setNotificationSetTime(long notificationSetTime) {
		mNotificationSetTime = notificationSetTime;
		mContentValues.put("COL_SETTING_NOTIFICATION_SET_TIME",
				notificationSetTime);
	}

	public void setPinnedLocation(int pinnedLocation) {
		mPinnedLocation = pinnedLocation;
		mContentValues.put("COL_SETTING_PINNED_LOCATION", pinnedLocation);
	}

	public void setPpGrantVersion(String ppGrantVersion) {
		mPpGrantVersion = ppGrantVersion;
		mContentValues.put("COL_SETTING_DEFAULT_LOCATION", ppGrantVersion);
	}

	public void setRefreshEntering(int refreshEntering) {
		mRefreshEntering = refreshEntering;
		mContentValues.put("COL_SETTING_REFRESH_ENTERING", refreshEntering);
	}

	public void setRefreshRoaming(int refreshRoaming) {
		mRefreshRoaming = refreshRoaming;
		mContentValues.put("COL_SETTING_REFRESH_ROAMING", refreshRoaming);
	}

	public void setSPlanner(int sPlanner) {
		mSPlanner = sPlanner;
		mContentValues.put("COL_SETTING_S_PLANNER", sPlanner);
	}

	public void setShowChargerPopup(int showChargerPopup) {
		mShowChargerPopup = showChargerPopup;
		mContentValues.put("COL_SETTING_SHOW_CHARGER_POPUP", showChargerPopup);
	}

	public void setShowMobilePopup(int showMobilePopup) {
		mShowMobilePopup = showMobilePopup;
		mContentValues.put("COL_SETTING_SHOW_MOBILE_POPUP", showMobilePopup);
	}

	public void setShowUseLocationPopup(int showUseLocationPopup) {
		mShowUseLocationPopup = showUseLocationPopup;
		mContentValues.put("COL_SETTING_SHOW_USE_LOCATION_POPUP",
				showUseLocationPopup);
	}

	public void setShowWlanPopup(int showWlanPopup) {
		mShowWlanPopup = showWlanPopup;
		mContentValues.put("COL_SETTING_SHOW_WLAN_POPUP", showWlanPopup);

	}

	public void setTempScale(int tempScale) {
		mTempScale = tempScale;
		mContentValues.put("COL_SETTING_TEMP_SCALE", tempScale);
	}

	/**
	 * Like setChangedUri, it assigns only the field. A theme version change is therefore absent
	 * from getContentValues and reaches other components only through the parcel.
	 */
	public void setThemeVersion(String themeVersion) {
		mThemeVersion = themeVersion;
	}

	public void setWidgetBackground(int widgetBackground) {
		mWidgetBackground = widgetBackground;
		mContentValues.put("COL_SETTING_WIDGET_BACKGROUND", widgetBackground);
	}

	public void setWidgetCount(int widgetCount) {
		mWidgetCount = widgetCount;
		mContentValues.put("COL_SETTING_WIDGET_COUNT", widgetCount);
	}

	/**
	 * Builds a single-line debug dump of every field, including the change URI and the pending
	 * map.
	 */
	@Override
	public String toString() {
		return "SettingInfo{"
				+ "mTempScale=" + mTempScale +
				", mAutoRefreshTime=" + mAutoRefreshTime +
				", mAutoRefNextTime=" + mAutoRefNextTime +
				", mAutoScroll=" + mAutoScroll +
				", mRefreshEntering=" + mRefreshEntering +
				"', mCheckCurrentCityLocation=" + mCheckCurrentCityLocation +
				", mNotification=" + mNotification +
				", mNotificationSetTime=" + mNotificationSetTime +
				", mLastSelLocation='" + mLastSelLocation +
				", mRefreshRoaming=" + mRefreshRoaming +
				"', mShowUseLocationPopup=" + mShowUseLocationPopup +
				", mWidgetCount=" + mWidgetCount +
				", mLocationServices=" + mLocationServices +
				", mDaemonDivisionCheck='" + mDaemonDivisionCheck +
				", mEdgeScreen=" + mEdgeScreen +
				"', mLockscreenSviewcover=" + mLockscreenSviewcover +
				", mSPlanner=" + mSPlanner +
				", mLastUpdatedVersion=" + mLastUpdatedVersion +
				", mLastUpdatedTime='" + mLastUpdatedTime +
				", mCurrentLocationError=" + mCurrentLocationError +
				"', mPpGrantVersion='" + mPpGrantVersion +
				", mChangedUri=" + mChangedUri +
				", mThemeVersion='" + mThemeVersion +
				", mPinnedLocation=" + mPinnedLocation +
				"', mWidgetBackground=" + mWidgetBackground +
				"', mContentValues=" + mContentValues +
				", mInitialCpType=" + mInitialCpType +
				", mShowMobilePopup=" + mShowMobilePopup +
				", mShowWlanPopup=" + mShowWlanPopup +
				", mShowChargerPopup=" + mShowChargerPopup +
				'}';
	}

	/**
	 * Writes in the positional order readFromParcel expects. The flags argument is not consulted,
	 * and both parcelables are written with flags 0.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mTempScale);
		out.writeInt(mAutoRefreshTime);
		out.writeLong(mAutoRefNextTime);
		out.writeInt(mAutoScroll);
		out.writeInt(mRefreshEntering);
		out.writeInt(mCheckCurrentCityLocation);
		out.writeInt(mNotification);
		out.writeLong(mNotificationSetTime);
		out.writeString(mLastSelLocation);
		out.writeInt(mRefreshRoaming);
		out.writeInt(mShowUseLocationPopup);
		out.writeInt(mWidgetCount);
		out.writeInt(mLocationServices);
		out.writeString(mDaemonDivisionCheck);
		out.writeInt(mEdgeScreen);
		out.writeInt(mLockscreenSviewcover);
		out.writeInt(mSPlanner);
		out.writeInt(mLastUpdatedVersion);
		out.writeString(mLastUpdatedTime);
		out.writeInt(mCurrentLocationError);
		out.writeString(mPpGrantVersion);
		// writeParcelable records the class name before the data, which is what lets
		// readParcelable recreate the object on the reading side. A null URI is written as a null
		// marker.
		out.writeParcelable(mChangedUri, 0);
		out.writeParcelable(mContentValues, 0);
		out.writeString(mThemeVersion);
		out.writeInt(mPinnedLocation);
		out.writeString(mInitialCpType);
		out.writeInt(mWidgetBackground);
		out.writeInt(mShowMobilePopup);
		out.writeInt(mShowWlanPopup);
		out.writeInt(mShowChargerPopup);
	}

	/**
	 * Required by the Parcelable contract. createFromParcel delegates to the private constructor,
	 * and newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<SettingInfo> CREATOR =
			new Parcelable.Creator<SettingInfo>() {
		@Override
		public SettingInfo createFromParcel(Parcel in) {
			return new SettingInfo(in);
		}

		@Override
		public SettingInfo[] newArray(int size) {
			return new SettingInfo[size];
		}
	};

}
