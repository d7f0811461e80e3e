/*
 * Reads and writes cached city weather, settings, detail-screen layout and city search data
 * through Android content provider URIs, behind one lazily created shared instance. Each city is a
 * row in the main weather table keyed by COL_WEATHER_KEY, and its hourly, daily and life-index
 * rows sit under the same key in their own tables. Reads join these back into one WeatherInfo, and
 * writes split it apart again. A settings row holds the last-selected city and the flag that
 * enables the "cityId:current" entry; most methods re-read it, and when the flag is 0 that key is
 * hidden or refused. Deletes and inserts renumber COL_WEATHER_ORDER and repair the last-selected
 * city afterwards, so callers count on this class to keep order and selection consistent.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private; other code reaches it only as an IWeatherContentQuery returned by getInstance.
 */
class WeatherContentQueryResolver implements IWeatherContentQuery {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile WeatherContentQueryResolver instance = null;

    /**
     * Context taken from the first getInstance call; every provider access goes through its
     * ContentResolver, and most public methods return 0, false or null when it is null.
     */
    private Context mContext;

    private WeatherContentQueryResolver(Context context) {
        mContext = context;
    }

    /**
     * Bound selection used for per-city reads and deletes; the key goes in as an argument, not
     * into the SQL text, so keys with quotes still match literally.
     */
    private static final String SELECTED_WEATHER_WHERE_CLAUSE = "COL_WEATHER_KEY=?";

    /**
     * Wraps a key as the single selection argument; String.valueOf turns a null key into the text
     * "null", so a null key matches only rows stored under that text.
     */
    private static String[] keyArgs(String key) {
        return new String[]{String.valueOf(key)};
    }


    /* Primary APIs */

    @Override
    public int insertInfo(WeatherInfo info) {
        // Returns 0 when the context, the info or the settings row is missing, or when a
        // current-location record arrives while that feature is off; otherwise it returns the
        // result of update or insert.
        int result = 0;

        if (null == mContext || null == info) {
            return result;
        }

        SettingInfo settingInfo = getSettingInfo();

        if (null == settingInfo) {
            SLog.e("", "Setting information is null!");
            return result;
        }

        // With the current location disabled (flag 0), its record is dropped without any write.
        if (("cityId:current".equals(info.getKey()))
                && (settingInfo.getShowUseLocationPopup() == 0)) {
            return result;
        }

        String lastSelected = settingInfo.getLastSelLocation();
        // setLastSelectedLocation accepts only keys that are already stored, so this takes effect
        // for a city being refreshed, not for one stored for the first time.
        if (TextUtils.isEmpty(lastSelected) || !isExistingCity(lastSelected)) {
            setLastSelectedLocation(info.getKey());
        }

        // Looking up the stored row decides between update and insert, so this method works as an
        // upsert.
        WeatherInfo existingInfo = getWeatherInfo(mContext, info.getKey());

        if (null != existingInfo) {
            // Carrying over the stored order keeps a refreshed city at its place in the list;
            // insert would give it a new order instead.
            info.setOrder(existingInfo.getOrder());
            result = update(mContext, info);
        } else {
            result = insert(mContext, info);
        }

        return result;
    }

    @Override
    public int updateInfo(WeatherInfo info) {
        // Runs the same checks and upsert steps as insertInfo: an unknown key is inserted and a
        // known one is updated in place with its order kept.
        int result = 0;

        if (null == mContext || null == info) {
            return result;
        }

        SettingInfo settingInfo = getSettingInfo();

        if (null == settingInfo) {
            SLog.e("", "Setting information is null!");
            return result;
        }

        if (("cityId:current".equals(info.getKey()))
                && (settingInfo.getShowUseLocationPopup() == 0)) {
            return result;
        }

        String lastSelected = settingInfo.getLastSelLocation();
        if (TextUtils.isEmpty(lastSelected) || !isExistingCity(lastSelected)) {
            setLastSelectedLocation(info.getKey());
        }

        WeatherInfo existingInfo = getWeatherInfo(mContext, info.getKey());

        if (null != existingInfo) {
            info.setOrder(existingInfo.getOrder());
            result = update(mContext, info);
        } else {
            result = insert(mContext, info);
        }

        return result;
    }

    @Override
    public int updateInfo(List<WeatherInfo> infoList) {
        // Reports only the result of the last element, so an earlier failure is hidden; an empty
        // list returns 0.
        int result = 0;

        if ((null == mContext) || (null == infoList)) {
            SLog.e("", "update: context is null");
            return result;
        }

        // The loop walks a copy of the caller's list, so the caller's list object is only read.
        ArrayList<WeatherInfo> copiedList = new ArrayList<>();
        copiedList.addAll(infoList);

        for (WeatherInfo info : copiedList) {
            result = updateInfo(info);
        }

        return result;
    }


    @Override
    public WeatherInfo getInfo(String key) {
        // Builds one full city: the main row first, then hourly, daily and life-index rows are
        // attached to it; returns null for an unknown key. This lookup does not hide the disabled
        // current location; isExistingCity does that check before calling it.
        WeatherInfo result = null;

        if ((null == mContext) || (null == key)) {
            SLog.e("", "getInfo: context/key is null");
            return result;
        }

        result = getWeatherInfo(mContext, key);

        if (null != result) {
            result = getHourlyInfo(mContext, result);
            result = getDailyInfo(mContext, result);
            result = getLifeIndexInfo(mContext, result);
        }

        return result;
    }

    @Override
    public List<WeatherInfo> getInfo() {
        // Returns null only when the context or the settings row is missing; otherwise a list,
        // possibly empty, in COL_WEATHER_ORDER order.
        List<WeatherInfo> result = null;

        if (null == mContext) {
            SLog.e("", "getAllInfo: context is null");
            return result;
        }

        SettingInfo settingInfo = getSettingInfo();
        if (null == settingInfo) {
            SLog.e("", " * error : setting is empty");
            return result;
        }

        result = new ArrayList<>();

        // getInfoList already leaves out the current-location key when it is disabled; the check
        // further down also drops rows whose info reports isCurrentLocation.
        List<WeatherInfo> infoList = getInfoList(mContext);
        if (null != infoList) {
            WeatherInfo bufInfo;

            for (WeatherInfo info : infoList) {
                // Rows without a key or a location are skipped, so every returned city has both.
                if (TextUtils.isEmpty(info.getKey())) {
                    SLog.d("", " * error : key is empty");
                    continue;
                }

                if (TextUtils.isEmpty(info.getLocation())) {
                    SLog.d("", " * error : location is empty");
                    continue;
                }

                //In case of disabled use of current location,
                //skip the current location
                if (0 == settingInfo.getShowUseLocationPopup() && info.isCurrentLocation()) {
                    continue;
                }

                // Each city costs three more queries. With 4 cities that is 2 settings reads, 1
                // main query and 12 detail queries, 15 in all.
                bufInfo = getHourlyInfo(mContext, info);
                bufInfo = getDailyInfo(mContext, bufInfo);
                result.add(getLifeIndexInfo(mContext, bufInfo));
            }
        }

        return result;
    }

    @Override
    public int deleteInfo(String key) {
        // Returns the row count of the last delete that ran, the life-index table, not of the main
        // table; 0 for a null context or key.
        int result = 0;

        if (null == mContext || key == null) {
            SLog.e("", "deleteInfo: context or key is null");
            return result;
        }

        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            // Read before deleting: if the deleted key was the selection, this value will fail
            // isExistingCity below and trigger a reselect.
            String lastSelected = getLastSelectedLocation();

            // The neighbour is chosen from the list before the delete, while the removed city is
            // still in it to position against.
            List<WeatherInfo> allCities = getInfo();
            BaseInfo nextCity = DBRetrieverUtil.getNextCity(allCities ,key);
            String queryParam;
            queryParam = SELECTED_WEATHER_WHERE_CLAUSE;
            String[] queryArgs = keyArgs(key);

            try {
                // The four tables are cleared one after another. An exception stops the remaining
                // deletes, but the settings and order repair below still runs.
                result = contentResolver.delete(WeatherDBUriInfo.WEATHER_INFO_URI, queryParam, queryArgs);
                result = contentResolver.delete(WeatherDBUriInfo.WEATHER_HOUR_URI, queryParam, queryArgs);
                result = contentResolver.delete(WeatherDBUriInfo.WEATHER_DAILY_URI, queryParam, queryArgs);
                result = contentResolver.delete(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, queryParam, queryArgs);
            } catch (Exception exception) {
                SLog.d("", "Exception " + exception.getLocalizedMessage());
            }

            SettingInfo settingInfo = getSettingInfo();
            if (null == settingInfo) {
                SLog.e("", "Setting information is null!");
                return result;
            }
            // Removing the current location clears its check flag, the reverse of
            // insertWeatherInfo setting it to 1.
            if ("cityId:current".equals(key)) {
                settingInfo.setCheckCurrentCityLocation(0);
                setSettingInfo(settingInfo);
            }

            if (TextUtils.isEmpty(lastSelected) || (!isExistingCity(lastSelected))) {
                // A null neighbour is refused by setLastSelectedLocation, so the stored selection
                // then stays as it was.
                setLastSelectedLocation(nextCity != null ? nextCity.getKey() : null);
            }

            // The list is re-read and renumbered from 1 so orders stay contiguous: with orders 1,
            // 2, 3, deleting the second leaves 1, 2.
            allCities = getInfo();
            updateCitiesOrder(allCities);
        }

        return result;
    }

    @Override
    public int deleteInfo(List<WeatherInfo> locationList) {
        // Deletes all listed cities except the current location and returns how many main-table
        // deletes ran; returns 0 for an empty list or a provider failure, and -1 for any other
        // exception.
        int result = 0;

        if (null == mContext) {
            SLog.e("", "deleteInfo: context is null");
            return result;
        }

        if (null == locationList || 0 == locationList.size()) {
            SLog.e("", "deleteInfo: list is invalid");
            return result;
        }

        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            // One batch per table, because each applyBatch call is sent to a single authority
            // taken from that table's URI.
            ArrayList<ContentProviderOperation> weatherBatch = new ArrayList();
            ArrayList<ContentProviderOperation> hourBatch = new ArrayList();
            ArrayList<ContentProviderOperation> dailyBatch = new ArrayList();
            ArrayList<ContentProviderOperation> indexBatch = new ArrayList();
            ContentProviderResult[] contentProviderResult = null;

            String queryParam;
            String lastSelected = getLastSelectedLocation();
            boolean lastSelectedChanged = false;

            for (WeatherInfo info : locationList) {
                // The current location is never deleted here
                String deleteInfoLocation = info.getKey();
                if (deleteInfoLocation.equals("cityId:current")) {
                    continue;
                }

                // Notes whether the selected city is among those removed, so the selection is
                // reset only then.
                if (info.getKey().equals(lastSelected)) {
                    lastSelectedChanged = true;
                }

                queryParam = SELECTED_WEATHER_WHERE_CLAUSE;
                String[] queryArgs = keyArgs(info.getKey());

                weatherBatch.add(ContentProviderOperation.newDelete(WeatherDBUriInfo.WEATHER_INFO_URI)
                        .withSelection(queryParam, queryArgs).build());
                hourBatch.add(ContentProviderOperation.newDelete(WeatherDBUriInfo.WEATHER_HOUR_URI)
                        .withSelection(queryParam, queryArgs).build());
                dailyBatch.add(ContentProviderOperation.newDelete(WeatherDBUriInfo.WEATHER_DAILY_URI)
                        .withSelection(queryParam, queryArgs).build());
                indexBatch.add(ContentProviderOperation.newDelete(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI)
                        .withSelection(queryParam, queryArgs).build());
            }

            try {
                // Only the main table's results are kept for the return value. An exception stops
                // the later batches and skips the selection and order repair.
                contentProviderResult = contentResolver.applyBatch(WeatherDBUriInfo.WEATHER_INFO_URI.getAuthority(), weatherBatch);
                contentResolver.applyBatch(WeatherDBUriInfo.WEATHER_HOUR_URI.getAuthority(), hourBatch);
                contentResolver.applyBatch(WeatherDBUriInfo.WEATHER_DAILY_URI.getAuthority(), dailyBatch);
                contentResolver.applyBatch(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI.getAuthority(), indexBatch);
            } catch (RemoteException | OperationApplicationException exception) {
                SLog.e("", "Exception " + exception.getLocalizedMessage());
                return 0;
            } catch (Exception exception) {
                SLog.e("", "Exception " + exception.getLocalizedMessage());
                return -1;
            }

            // With three cities deleted and three results returned, the method returns 3.
            result = (null != contentProviderResult && contentProviderResult.length == weatherBatch.size()) ? contentProviderResult.length : 0;

            //reset last selected location if needed
            List<WeatherInfo> cityList = getInfo();
            if (lastSelectedChanged) {
                if (null != cityList) {
                    // Unlike the single-key delete, the new selection is the first remaining city
                    // by order, not a neighbour; with no cities left it is null, which
                    // setLastSelectedLocation refuses.
                    String newLastSelected = (cityList.size() > 0) ? cityList.get(0).getKey() : null;
                    setLastSelectedLocation(newLastSelected);
                } else {
                    SLog.e("", "Failed to get city list. Last selected city may be unsynchronized!");
                }
            }

            // updateCitiesOrder returns without writing for a null or empty list.
            updateCitiesOrder(cityList);
        }

        return result;
    }

    @Override
    public int deleteInfo() {
        // Always returns 0. It deletes what getInfo returns, and the list delete skips the
        // current-location key, so that row stays whether or not the feature is enabled.
        List<WeatherInfo> locationList = getInfo();
        if (null == locationList || locationList.size() <= 0) {
            SLog.e("", "Weather information is null!");
            return 0;
        }

        deleteInfo(locationList);
        return 0;
    }

    @Override
    public int getCount() {

        // SQL COUNT over the key column returns one row holding the number of stored cities.
        String[] columns = {"COUNT(COL_WEATHER_KEY)"};
        String selection = null;

        SettingInfo settingInfo = getSettingInfo();
        if ((null != settingInfo) && (0 == settingInfo.getShowUseLocationPopup())) {
            // With the current location disabled it is left out of the count; the key is a
            // constant, so it is written into the clause directly.
            selection = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
        }
        // Stays 0 when the query fails or returns no row.
        int result = 0;

        ContentResolver contentResolver = mContext.getContentResolver();

        try (Cursor recordCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_INFO_URI, columns, selection, null, null)) {
            if (null != recordCursor) {
                if (recordCursor.moveToFirst()) {
                    result = recordCursor.getInt(0);
                }
                recordCursor.close();
            }
        } catch (Exception exception) {
            SLog.e("", "" + exception.getLocalizedMessage());
        }

        return result;
    }
    @Override
    public boolean isFull() {
        // False for a null context; otherwise compares the city count, less the current location,
        // against 10.
        boolean result = false;

        if (null == mContext) {
            SLog.e("", "isFull: context is null");
            return result;
        }

        int count = getCount();

        SettingInfo settingInfo  = getSettingInfo();

        if (null != settingInfo) {
            // When enabled and stored, the current location does not use a slot: 11 stored rows
            // including it give 10, which is full; 10 including it give 9, which is not.
            if ((1 == settingInfo.getShowUseLocationPopup() )
                    && isExistingCity("cityId:current")) {
                --count;
            }
        } else {
            SLog.e("", "Setting information is null!");
        }

        result = (count >= 10) ? true : false;

        return result;
    }

    @Override
    public void clearDB() {
        SLog.d("", " clearDB is not supported on ContentQueryResolver");
        return;
    }


    /* Secondary APIs */

    @Override
    public boolean isExistingCity(String location) {
        // False for a null context, an unknown key, a null key, or the disabled current location
        // even when its row is still stored. The check calls getInfo(key), so up to four queries
        // plus a settings read.
        boolean result = false;
        if (null == mContext) {
            SLog.e("", "isExistingCity: context is null");
            return result;
        }

        SettingInfo settingInfo = getSettingInfo();
        if ((null != settingInfo) && 0 == settingInfo.getShowUseLocationPopup() && "cityId:current".equals(location)) {
            SLog.e("", " * error : current location disabled");
            return result;
        }

        WeatherInfo bufInfo;
        bufInfo = getInfo(location);

        result = (null != bufInfo) ? true : false;

        return result;
    }

    @Override
    public SettingInfo getSettingInfo() {
        // Reads the first settings row; null when the context is missing, the table is empty or
        // the query throws.
        SettingInfo result = null;
        if (null == mContext) {
            SLog.e("", "getSettingInfo: context is null");
            return result;
        }
        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            try (Cursor recordCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_SETTING_URI, null, null, null, null)) {
                if (null != recordCursor) {
                    if (recordCursor.moveToFirst()) {
                        result = WeatherContentQueryHelper.parseSettingInfo(recordCursor);
                        //The setting info retrieved from DB has been synchronized in itself
                        if (null != result) {
                            // setSettingInfo writes what
                            // WeatherContentQueryHelper.getSettingInfoChangeContentValues derives
                            // from the object, so each read starts with no pending changes.
                            result.clearChanges();
                        }
                    }
                }
            } catch (Exception exception) {
                SLog.d("", "Exception " + exception.getLocalizedMessage());
            }
        }

        return result;
    }

    @Override
    public int setSettingInfo(SettingInfo settingInfo) {
        // The update has no selection, so it applies to every settings row; returns the number of
        // rows updated, or 0 for null input or an exception.
        int result = 0;

        if ((null == mContext) || (null == settingInfo)) {
            SLog.e("", "setSettingInfo: context or info is null");
            return result;
        }

        ContentValues contentValues = WeatherContentQueryHelper.getSettingInfoChangeContentValues(settingInfo);
        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            try {
                result = contentResolver.update(WeatherDBUriInfo.WEATHER_SETTING_URI, contentValues, null, null);
            } catch (Exception exception) {
                SLog.d("", "Exception " + exception.getLocalizedMessage());
            }
        }

        return result;
    }

    @Override
    public List<BriefInfo> getLocationList(String language) {
        // Null for a missing context or a failed query; otherwise whatever
        // WeatherCityQueryHelper.parseLocationList builds.
        List<BriefInfo> result = null;
        if (null == mContext) {
            SLog.e("", "getLocationList: context or info is null");
            return result;
        }

        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            // Matches "ja" in any letter case.
            boolean isJapanese = "ja".equalsIgnoreCase(language);
            // An empty projection is passed unless DeviceUtil.isCMA() is true, in which case only
            // the AREAID column of CMA_MAP_LIST is requested.
            String[] projection = new String[]{};
            if (DeviceUtil.isCMA()) {
                projection = new String[]{"CMA_MAP_LIST.AREAID"};
            }

            try (Cursor locationCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_MAPINFO_URI, projection, null, null, null)) {
                result = WeatherCityQueryHelper.parseLocationList(locationCursor, isJapanese);
            } catch (Exception exception) {
                SLog.d("", "Exception " + exception.getLocalizedMessage());
            }
        }

        return result;
    }

    @Override
    public List<SearchInfo> getSearch(String location) {
        // Null for a null context or location, or when the query throws.
        List<SearchInfo> result = null;

        if ((null == mContext) || (null == location)) {
            SLog.e("", "search: context/key is null");
            return result;
        }

        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            String[] projection;
            String query;

            boolean isOnlyEn = false;

            // Double quotes are doubled so the input stays inside the quoted literal
            String escapedLocation = location.replace("\"", "\"\"");

            // Input made only of ASCII letters, digits, apostrophes, periods, commas, spaces and
            // hyphens searches NAMEEN with the wider projection; anything else searches NAMECN
            // with the Chinese columns only. The flag passed to the parser is false for the first
            // case and true for the second.
            if (location.matches("^[a-zA-Z0-9'., -]+$")) {
                isOnlyEn = false;

                String queryName = "NAMEEN";
                projection = new String[]{"AREAID", "NAMECN", "NAMEEN", "PROVCN", "PROVEN", "COUNTRYCN", "COUNTRYEN"};
                // %% in the format gives a literal %, so "san" becomes NAMEEN LIKE "%san%", a
                // substring match; input such as Sh"x is written as Sh""x. A % or _ typed by the
                // user still acts as a LIKE wildcard.
                query = String.format("" + queryName + " LIKE \"%%%s%%\"", escapedLocation);
            } else {
                isOnlyEn = true;

                String queryName = "NAMECN";
                projection = new String[]{"AREAID", "NAMECN", "PROVCN", "COUNTRYCN"};
                query = String.format("" + queryName + " LIKE \"%%%s%%\"", escapedLocation);
            }

            try (Cursor locationCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_MAPINFO_URI, projection, query, null, null)) {
                result = WeatherCityQueryHelper.parseAutoComplete(locationCursor, isOnlyEn);
            } catch (Exception exception) {
                SLog.d("", "Exception " + exception.getLocalizedMessage());
            }
        }

        return result;
    }

    @Override
    public int getDBVersion() {
        SLog.d("", " getDBVersion is not supported yet on ContentQueryResolver ");
        // Always -1 here.
        return -1;
    }

    @Override
    public String getLastSelectedLocation() {
        // Reads the stored selection and may repair it: when the stored value is empty, no longer
        // stored, or the disabled current location, the first city by order is saved and returned.
        String result = null;
        if (null == mContext) {
            SLog.e("", "getLastSelectedInfo: context is null");
            return result;
        }

        SettingInfo settingInfo = getSettingInfo();
        if (null == settingInfo) {
            SLog.e("", "Setting information is null!");
            return result;
        }

        result = settingInfo.getLastSelLocation();
        boolean cityChanged = false;

        if (TextUtils.isEmpty(result) || (!isExistingCity(result))) {
            cityChanged = true;
        }

        if (0 == settingInfo.getShowUseLocationPopup() &&
                "cityId:current".equals(result)) {
            cityChanged = true;
        }

        if (cityChanged) {
            SLog.d("", " * last sellocation is null or invalid key, ");

            List<WeatherInfo> allCities = getInfo();
            // With no cities, the stored value is returned unchanged even if it is invalid, and
            // nothing is written.
            if ((null != allCities) && (allCities.size() > 0)) {
                result = allCities.get(0).getKey();
                setLastSelectedLocation(result);
            }
        }

        return result;
    }

    @Override
    public void setLastSelectedLocation(String location) {
        // Invalid input only logs; empty keys and keys not found by isExistingCity, including the
        // disabled current location, are never saved.
        if (null == mContext) {
            SLog.e("", " * error : context is null");
            return;
        }

        if ((TextUtils.isEmpty(location)) || (!isExistingCity(location))) {
            SLog.e("", " * error : invalid key");
            return;
        }

        SettingInfo settingInfo = getSettingInfo();
        if (null == settingInfo) {
            SLog.e("", " * error : invalid setting info");
            return;
        }

        // Only the selection is changed on the freshly read settings, so setSettingInfo sends just
        // this change.
        settingInfo.setLastSelLocation(location);
        setSettingInfo(settingInfo);
    }

    @Override
    public int updateCitiesOrder(List<WeatherInfo> cityOrderList) {
        // Returns 0 for a null context or a null or empty list, 1 when every update in the batch
        // returned a result, and -1 otherwise.
        int result = 0;

        if (null == mContext || null == cityOrderList || 0 >= cityOrderList.size()) {
            SLog.e("", "updateCitiesOrder :: context or list is null or empty");
            return result;
        }

        // Renumbers the caller's objects in list order starting at 1: for [A, B, C], A=1, B=2,
        // C=3. The objects are changed even if the batch later fails.
        int weather_order = 1;

        for (final WeatherInfo city : cityOrderList) {
            city.setOrder(weather_order++);
        }

        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            ArrayList<ContentProviderOperation> batch = new ArrayList();
            ContentProviderResult[] contentProviderResult = null;

            String queryParam;
            ContentValues values;
            Uri weatherUri = WeatherDBUriInfo.WEATHER_INFO_URI;

            for (WeatherInfo info : cityOrderList) {
                values = WeatherContentQueryHelper.getUpdateOrderContentValues(info);
                queryParam = WeatherContentQueryHelper.getDefaultWhereClause(info.getKey());

                // One update per city, matched by key, writing only the order values from the
                // helper.
                batch.add(ContentProviderOperation.newUpdate(weatherUri)
                        .withSelection(queryParam, keyArgs(info.getKey())).withValues(values).build());
            }

            if (batch.size() > 0) {
                try {
                    contentProviderResult = contentResolver.applyBatch(weatherUri.getAuthority(), batch);
                } catch (RemoteException | OperationApplicationException exception) {
                    SLog.e("", "Exception " + exception.getLocalizedMessage());
                } catch (Exception exception) {
                    result = -1;
                    SLog.e("", "Exception " + exception.getLocalizedMessage());
                }
            }

            // Any exception leaves the results null, so this line makes the return value -1 in
            // every failure case, over the value set in the catch block.
            result = (null != contentProviderResult && contentProviderResult.length == batch.size()) ? 1 : -1;
        }

        return result;
    }

    @Override
    public List<ScreenInfo> getDetailScreenInfo() {
        // Starts as an empty list, which is what is returned if the query throws.
        List<ScreenInfo> result = new ArrayList<>();

        ContentResolver contentResolver = mContext.getContentResolver();

        // Keeps screens whose COL_SCREEN_SUPPORT_CP contains the CP type: for a type X the clause
        // is COL_SCREEN_SUPPORT_CP LIKE "%X%". Rows come back sorted by COL_SCREEN_INDEX.
        String where = String.format("COL_SCREEN_SUPPORT_CP LIKE \"%s\"", "%" + DeviceUtil.getCPType() + "%");

        try (Cursor infoCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_SCREEN_INFO_URI, null, where, null, "COL_SCREEN_INDEX ASC")) {
            result = WeatherContentQueryHelper.parseScreenInfo(infoCursor);
        } catch (Exception exception) {
            SLog.d("", "Exception " + exception.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public int updateDetailScreenInfo(List<ScreenInfo> screenInfoList) {
        // Stores the list order as COL_SCREEN_INDEX (1, 2, 3, …) together with each screen's
        // visibility, so passing the screens in a new order reorders them.
        int result = 0;

        if ((null == mContext) || (null == screenInfoList)) {
            SLog.e("", "updateCitiesOrder :: context or list is null");
            return result;
        }

        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            ContentValues contentValues;
            ArrayList<ContentProviderOperation> batch = new ArrayList();
            ContentProviderResult[] contentProviderResult = null;
            Uri screenInfoUri = WeatherDBUriInfo.WEATHER_SCREEN_INFO_URI;

            String queryParam;
            // Despite its name, this counter is the 1-based position in the list, not the screen
            // type.
            int type = 1;

            for (ScreenInfo info : screenInfoList) {
                contentValues = new ContentValues();
                contentValues.put("COL_SCREEN_INDEX", type);
                contentValues.put("COL_SCREEN_VISIBLE_STATE", info.isVisibleState());
                // Rows are matched on both type and title; an item that matches no row still
                // yields a result entry, with nothing changed.
                queryParam = "COL_SCREEN_TYPE=?";
                queryParam += " AND " + "COL_SCREEN_TITLE=?";
                String[] queryArgs = new String[]{String.valueOf(info.getType()), String.valueOf(info.getTitle())};

                batch.add(ContentProviderOperation.newUpdate(screenInfoUri)
                        .withSelection(queryParam, queryArgs).withValues(contentValues).build());
                type++;
            }

            // An empty list builds no batch, leaves the results null and returns -1. Only provider
            // and batch exceptions are caught here; other runtime exceptions reach the caller.
            if (batch.size() > 0) {
                try {
                    contentProviderResult = contentResolver.applyBatch(screenInfoUri.getAuthority(), batch);
                } catch (RemoteException | OperationApplicationException exception) {
                    SLog.e("", "Exception " + exception.getLocalizedMessage());
                }
            }

            result = (null != contentProviderResult && contentProviderResult.length == batch.size()) ? 1 : -1;
        }

        return result;
    }

    private int getLastOrder(Context context) {
        // Returns the highest COL_WEATHER_ORDER by sorting ascending and reading the last row; 0
        // for an empty table, a null context or a failed query. Orders 1, 2, 5 give 5.
        int order = 0;

        if (null == context) {
            SLog.e("", "getLastOrder: context is null");
            return order;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (null != contentResolver) {
            try (Cursor weatherCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_INFO_URI,
                    new String[]{"COL_WEATHER_ORDER"}, null, null, "COL_WEATHER_ORDER ASC")) {
                if (null != weatherCursor) {
                    // On an empty cursor moveToLast fails and getCount is 0, so no value is read.
                    weatherCursor.moveToLast();
                    if (weatherCursor.getCount() > 0) {
                        order = weatherCursor.getInt(weatherCursor.getColumnIndex("COL_WEATHER_ORDER"));
                    }
                }
            } catch (Exception exception) {
                SLog.d("", "Exception " + exception.getLocalizedMessage());
            }
        }

        return order;
    }

    private int insert(Context context, WeatherInfo info) {
        // Returns 1 whenever the context is present, whatever the four writes report.
        int result = 0;

        if (null == context) {
            SLog.e("", "insert: context is null");
            return result;
        }

        // The main row goes first because insertWeatherInfo assigns the city's order; the detail
        // tables reference the city only by key.
        insertWeatherInfo(context, info);

        insertHoulyInfo(context, info);

        insertDailyInfo(context, info);

        insertLifeIndexInfo(context, info);

        result = 1;

        return result;
    }

    private int update(Context context, WeatherInfo info) {
        // Returns 1 when the main row update touched a row and -1 when none matched. It uses the
        // stored mContext rather than the parameter, and nothing here is inside a try, so provider
        // exceptions reach the caller.
        int result = 0;

        ContentResolver contentResolver = mContext.getContentResolver();

        if (null != contentResolver) {
            ContentValues values;
            String queryParam;

            queryParam = WeatherContentQueryHelper.getDefaultWhereClause(info.getKey());
            values = WeatherContentQueryHelper.getWeatherInfoContentValues(info);

            int updateWeatherRes = 0;
            updateWeatherRes = contentResolver.update(WeatherDBUriInfo.WEATHER_INFO_URI, values, queryParam, keyArgs(info.getKey()));
            result = (updateWeatherRes > 0) ? 1 : -1;


            queryParam = SELECTED_WEATHER_WHERE_CLAUSE;
            String[] queryArgs = keyArgs(info.getKey());
            // Hourly, daily and life-index rows are replaced as a whole, deleted and then
            // re-inserted, so entries missing from the new data do not remain.
            contentResolver.delete(WeatherDBUriInfo.WEATHER_HOUR_URI, queryParam, queryArgs);
            contentResolver.delete(WeatherDBUriInfo.WEATHER_DAILY_URI, queryParam, queryArgs);
            contentResolver.delete(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, queryParam, queryArgs);

            insertDailyInfo(mContext, info);
            insertHoulyInfo(mContext, info);
            insertLifeIndexInfo(mContext, info);
        }

        return result;
    }

    private int insertWeatherInfo(Context context, WeatherInfo info) {
        // Returns 1 when the provider returns a URI, -1 when it returns null or throws.
        int result = -1;

        ContentResolver contentResolver = context.getContentResolver();

        // The current location gets order 0 so it sorts ahead of every other city; any other city
        // goes after the highest order: with a maximum of 3 it gets 4.
        int order = info.isCurrentLocation() ? 0 : getLastOrder(context) + 1;
        info.setOrder(order);

        ContentValues contentValues = WeatherContentQueryHelper.getWeatherInfoContentValues(info);

        try {
            int insertResult = (null != contentResolver.insert(WeatherDBUriInfo.WEATHER_INFO_URI, contentValues)) ? 1 : -1;

            // Storing the current location sets its check flag, but only while the feature is
            // enabled; deleteInfo(String) clears it again.
            if (null != info.getKey() && info.getKey().equals("cityId:current")) {
                SettingInfo settingInfo = getSettingInfo();
                if ((null != settingInfo) && (1 == settingInfo.getShowUseLocationPopup())) {
                    settingInfo.setCheckCurrentCityLocation(1);
                    setSettingInfo(settingInfo);
                } else {
                    SLog.e("", "Setting information is null!");
                }
            }
            result = insertResult;
        } catch (Exception exception) {
            SLog.d("", "Exception " + exception.getLocalizedMessage());
        }

        return result;
    }

    private int insertHoulyInfo(Context context, WeatherInfo info) {
        // One insert per hourly entry, tagged with the city key. Returns 0 for a null list; an
        // empty list builds no batch and returns -1; otherwise 1 only when every insert returned a
        // result.
        int result = -1;
        ContentResolver contentResolver = context.getContentResolver();
        List<HourlyInfo> hourlyInfoList = info.getHourlyInfoList();

        if ((null == contentResolver) || (null == hourlyInfoList)) {
            result = 0;
            return result;
        }

        ArrayList<ContentProviderOperation> batch = new ArrayList();
        ContentProviderResult[] contentProviderResult = null;

        ContentValues contentValues;
        Uri weatherUri = WeatherDBUriInfo.WEATHER_HOUR_URI;

        for (HourlyInfo houlyInfo : hourlyInfoList) {
            contentValues = WeatherContentQueryHelper.getHoulyInfoContentValues(houlyInfo, info.getKey());
            batch.add(ContentProviderOperation.newInsert(weatherUri).withValues(contentValues).build());
        }

        if (batch.size() > 0) {
            try {
                contentProviderResult = contentResolver.applyBatch(weatherUri.getAuthority(), batch);
            } catch (RemoteException | OperationApplicationException exception) {
                SLog.e("", "Exception " + exception.getLocalizedMessage());
            } catch (Exception exception) {
                result = -1;
                SLog.e("", "Exception " + exception.getLocalizedMessage());
            }
        }

        // Any caught exception leaves the results null, so failures end as -1 here.
        result = (null != contentProviderResult && contentProviderResult.length == batch.size()) ? 1 : -1;

        return result;
    }

    private int insertLifeIndexInfo(Context context, WeatherInfo info) {
        // Unlike the hourly and daily inserts, an empty list counts as success (1); a null list
        // returns 0.
        int result = 0;

        ContentResolver contentResolver = context.getContentResolver();
        // Only the list returned for argument 0 is stored.
        List<LifeIndexInfo> lifeIndexInfoList = info.getLifeIndexInfoList(0);

        if ((null == contentResolver) || (null == lifeIndexInfoList)) {
            return result;
        }

        if (lifeIndexInfoList.size() > 0) {

            ArrayList<ContentProviderOperation> batch = new ArrayList();
            ContentProviderResult[] contentProviderResult = null;

            ContentValues contentValues;
            Uri weatherUri = WeatherDBUriInfo.WEATHER_LIFEINDEX_URI;

            for (LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                contentValues = WeatherContentQueryHelper.getLifeIndexInfoContentValues(lifeIndexInfo, info.getKey());
                batch.add(ContentProviderOperation.newInsert(weatherUri).withValues(contentValues).build());
            }

            if (batch.size() > 0) {
                try {
                    contentProviderResult = contentResolver.applyBatch(weatherUri.getAuthority(), batch);
                } catch (RemoteException | OperationApplicationException exception) {
                    SLog.e("", "Exception " + exception.getLocalizedMessage());
                } catch (Exception exception) {
                    result = -1;
                    SLog.e("", "Exception " + exception.getLocalizedMessage());
                }
            }

            result = (null != contentProviderResult && contentProviderResult.length == batch.size()) ? 1 : -1;
        } else {
            result = 1;
        }

        return result;
    }

    private int insertDailyInfo(Context context, WeatherInfo info) {
        // Same scheme as the hourly insert: one insert per daily entry, 0 for a null list, -1 for
        // an empty one or a failed batch, and 1 only when every insert returned a result.
        int result = -1;
        ContentResolver contentResolver = context.getContentResolver();
        List<DailyInfo> dailyInfoList = info.getDailyInfoList();

        if ((null == contentResolver) || (null == dailyInfoList)) {
            result = 0;
            return result;
        }

        ArrayList<ContentProviderOperation> batch = new ArrayList();
        ContentProviderResult[] contentProviderResult = null;

        ContentValues contentValues;
        Uri weatherUri = WeatherDBUriInfo.WEATHER_DAILY_URI;

        for (DailyInfo dailyInfo : dailyInfoList) {
            contentValues = WeatherContentQueryHelper.getDailyInfoContentValues(dailyInfo, info.getKey());
            batch.add(ContentProviderOperation.newInsert(weatherUri).withValues(contentValues).build());
        }

        if (batch.size() > 0) {
            try {
                contentProviderResult = contentResolver.applyBatch(weatherUri.getAuthority(), batch);
            } catch (RemoteException | OperationApplicationException exception) {
                SLog.e("", "Exception " + exception.getLocalizedMessage());
            } catch (Exception exception) {
                result = -1;
                SLog.e("", "Exception " + exception.getLocalizedMessage());
            }
        }

        result = (null != contentProviderResult && contentProviderResult.length == batch.size()) ? 1 : -1;

        return result;
    }

    private WeatherInfo getWeatherInfo(Context context, String location) {
        // Parses only the first matching main row into a new WeatherInfo; null when there is no
        // match or the query throws.
        WeatherInfo result = null;
        ContentResolver contentResolver = context.getContentResolver();

        String queryParam;
        queryParam = SELECTED_WEATHER_WHERE_CLAUSE;
        String sortOrder = "COL_WEATHER_ORDER ASC";

        try (Cursor recordCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_INFO_URI, null, queryParam, keyArgs(location), sortOrder)) {
            if (null != recordCursor) {
                if (recordCursor.moveToFirst()) {
                    WeatherInfo bufInfo = new WeatherInfo();
                    result = WeatherContentQueryHelper.parseWeatherInfo(recordCursor, bufInfo);
                }
            }
        } catch (Exception exception) {
            SLog.d("", "Exception " + exception.getLocalizedMessage());
        }

        return result;
    }

    private List<WeatherInfo> getInfoList(Context context) {
        // Starts as an empty list, kept if the query throws or returns no cursor; otherwise
        // replaced by the helper's parse of every row.
        List<WeatherInfo> result = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        String queryParam = null;
        String sortOrder;

        SettingInfo settingInfo = getSettingInfo();
        // With the current location disabled, its row is filtered out in SQL; the key is a
        // constant, so it is written into the clause directly.
        if ((null != settingInfo) && (0 == settingInfo.getShowUseLocationPopup())) {
            queryParam = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
        }
        sortOrder = "COL_WEATHER_ORDER ASC";

        try (Cursor recordCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_INFO_URI, null, queryParam, null, sortOrder)) {
            if (null != recordCursor) {
                result = WeatherContentQueryHelper.parseWeatherInfo(recordCursor);
            }
        } catch (Exception exception) {
            SLog.d("", "Exception " + exception.getLocalizedMessage());
        }

        return result;
    }

    private WeatherInfo getHourlyInfo(Context context, WeatherInfo weatherInfo) {
        // Attaches the city's hourly rows in COL_HOURLY_TIME order; with no rows or on an
        // exception the input object is returned as it is.
        WeatherInfo result = weatherInfo;
        ContentResolver contentResolver = context.getContentResolver();

        String queryParam;
        queryParam = SELECTED_WEATHER_WHERE_CLAUSE;
        String sortOrder = "COL_HOURLY_TIME";

        try (Cursor recordCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_HOUR_URI, null, queryParam, keyArgs(weatherInfo.getKey()), sortOrder)) {
            if (null != recordCursor) {
                if (recordCursor.moveToFirst()) {
                    result = WeatherContentQueryHelper.parseHourlyInfo(recordCursor, weatherInfo);
                }
            }
        } catch (Exception exception) {
            SLog.d("", "Exception " + exception.getLocalizedMessage());
        }

        return result;
    }

    private WeatherInfo getDailyInfo(Context context, WeatherInfo weatherInfo) {
        // Attaches daily rows in ascending COL_DAILY_TIME order; the input is returned as it is
        // when there are none.
        WeatherInfo result = weatherInfo;
        ContentResolver contentResolver = context.getContentResolver();

        String queryParam;
        queryParam = SELECTED_WEATHER_WHERE_CLAUSE;
        String sortOrder = "COL_DAILY_TIME ASC";

        try (Cursor recordCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_DAILY_URI, null, queryParam, keyArgs(weatherInfo.getKey()), sortOrder)) {
            if (null != recordCursor) {
                if (recordCursor.moveToFirst()) {
                    result = WeatherContentQueryHelper.parseDailyInfo(recordCursor, weatherInfo);
                }
            }
        } catch (Exception exception) {
            SLog.d("", "Exception " + exception.getLocalizedMessage());
        }

        return result;
    }

    private WeatherInfo getLifeIndexInfo(Context context, WeatherInfo weatherInfo) {
        // Attaches life-index rows with no sort order, so they come in the provider's order; the
        // input is returned as it is when there are none.
        WeatherInfo result = weatherInfo;
        ContentResolver contentResolver = context.getContentResolver();

        String queryParam;
        queryParam = SELECTED_WEATHER_WHERE_CLAUSE;
        String sortOrder = null;

        try (Cursor recordCursor = contentResolver.query(WeatherDBUriInfo.WEATHER_LIFEINDEX_URI, null, queryParam, keyArgs(weatherInfo.getKey()), sortOrder)) {
            if (null != recordCursor) {
                if (recordCursor.moveToFirst()) {
                    result = WeatherContentQueryHelper.parseLifeIndexInfo(recordCursor, weatherInfo);
                }
            }
        } catch (Exception exception) {
            SLog.d("", "Exception " + exception.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Double-checked locking creates one instance. Only the context passed on the first call is
     * kept; contexts passed later are ignored.
     */
    public static IWeatherContentQuery getInstance(Context context) {

        if (instance == null) {
            synchronized (WeatherContentQueryResolver.class) {
                if (instance == null) {
                    instance = new WeatherContentQueryResolver(context);
                }
            }
        }

        return instance;
    }
}
