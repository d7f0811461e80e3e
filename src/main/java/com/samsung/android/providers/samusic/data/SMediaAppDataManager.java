/*
 * Keeps one shared registry of media app records keyed by package name, plus a set of blocked
 * package names. start fills the blocked set from an asset list read with the given context, and
 * stop empties both maps. addAppData stores a record only when its package is new or its version
 * differs from the stored one. The stored records can be exported as JSON arrays of id and icon,
 * or of id and title. Both maps are concurrent and are created on first use.
 */
package com.samsung.android.providers.samusic.data;

import android.content.Context;

import com.samsung.android.providers.samusic.data.app.SMediaAppData;
import com.samsung.android.providers.samusic.util.SMediaAssetReader;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SMediaAppDataManager {
    public static final SMediaAppDataManager INSTANCE = new SMediaAppDataManager();
    /**
     * Used as a set: each blocked package name maps to itself.
     */
    private static final Lazy blockedAppsLazy = LazyKt.lazy(() -> new ConcurrentHashMap());
    private static final Lazy appsLazy = LazyKt.lazy(() -> new ConcurrentHashMap());

    private SMediaAppDataManager() {
    }

    private ConcurrentHashMap<String, SMediaAppData> getApps() {
        return (ConcurrentHashMap) appsLazy.getValue();
    }

    private ConcurrentHashMap<String, String> getBlockedApps() {
        return (ConcurrentHashMap) blockedAppsLazy.getValue();
    }

    /**
     * Drops the stored record so that addAppData can put the new one; an empty name does nothing.
     */
    private void handleOnAppUpdated(String packageName) {
        if (packageName.length() == 0) {
        } else {
            getApps().remove(packageName);
        }
    }

    public void addAppData(SMediaAppData app) {
        String packageName = app.getId();
        if (packageName.length() == 0) {
            return;
        }

        String prevVersion;

        // For a known package, a null record or null version counts as an empty version. With
        // "1.0" stored, an incoming "1.0" returns with no change and an incoming "1.1" replaces
        // the record. An incoming null version never equals the stored value, so it always
        // replaces.
        if (getApps().containsKey(packageName)) {
            SMediaAppData appData = getApps().get(packageName);
            if (appData == null || (prevVersion = appData.getVersion()) == null) {
                prevVersion = "";
            }

            if (!Objects.equals(app.getVersion(), prevVersion)) {
                handleOnAppUpdated(packageName);
            } else {
                return;
            }
        }

        getApps().put(packageName, app);
    }

    public boolean blocked(String packageName) {
        // An empty package name is treated as blocked.
        if (packageName.length() == 0) {
            return true;
        }

        return getBlockedApps().containsKey(packageName);
    }

    public int getAppCount() {
        return getApps().size();
    }

    public SMediaAppData getAppData(String packageName) {
        if (packageName.length() == 0) {
            return null;
        }

        return getApps().get(packageName);
    }

    public JSONArray getAppIconList() throws JSONException {
        JSONArray appArray = new JSONArray();
        // Entries come in the map's own order, not in insertion order. The map may change during
        // the walk without the iterator throwing.
        Iterator iterator = INSTANCE.getApps().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String id = (String) entry.getKey();
            SMediaAppData app = (SMediaAppData) entry.getValue();
            JSONObject append = new JSONObject();
            append.put("appId", id);
            append.put("appIcon", app.getIcon());
            appArray.put(append);
        }

        return appArray;
    }

    public JSONArray getAppTitleList() throws JSONException {
        JSONArray appArray = new JSONArray();
        Iterator iterator = INSTANCE.getApps().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String id = (String) entry.getKey();
            SMediaAppData app = (SMediaAppData) entry.getValue();
            JSONObject append = new JSONObject();
            append.put("appId", id);
            append.put("appName", app.getTitle());
            appArray.put(append);
        }

        return appArray;
    }

    public void start(Context context) {
        // Names already present are simply overwritten, so repeated start calls keep one entry per
        // name; only stop removes old entries.
        for (String appId : SMediaAssetReader.INSTANCE.retrieveBlockedApps(context)) {
            ConcurrentHashMap<String, String> blockedApps = INSTANCE.getBlockedApps();

            blockedApps.put(appId, appId);
        }
    }

    public void stop() {
        getBlockedApps().clear();
        getApps().clear();
    }
}
