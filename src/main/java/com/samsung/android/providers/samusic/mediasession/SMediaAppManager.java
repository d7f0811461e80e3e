/*
 * Tracks the apps behind active media sessions and tells a listener when the app list changes or
 * when apps appear or disappear. Its sessionListenerImpl reacts to active-session changes. For
 * each new valid controller it builds an app record from the package manager and stores it both
 * locally and in SMediaAppDataManager, then counts valid controllers against the previous count.
 * Notifications go only to the listener set by start; before start or after stop they are skipped.
 * It can also read app titles and check whether either of two fixed music packages is installed
 * and enabled.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.util.Log;

import com.samsung.android.providers.samusic.data.SMediaAppDataManager;
import com.samsung.android.providers.samusic.data.app.SMediaAppData;
import com.samsung.android.providers.samusic.util.SMediaImageHelper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SMediaAppManager {
    private final Context context;
    private final Lazy appsLazy;
    private final Lazy packageManagerLazy;
    private SMediaAppDataListener appDataListener;
    /**
     * Count of valid controllers from the last countApps call, reset to 0 by start and stop; it is
     * used to detect a move between zero and non-zero.
     */
    private int prevAppCount;
    /**
     * Read and written through getIconRequired and setIconRequired; start and stop reset it to
     * true.
     */
    private boolean iconRequired;
    private final SMediaSessionListener sessionListenerImpl;

    public final SMediaSessionListener getSessionListenerImpl() {
        return this.sessionListenerImpl;
    }

    private final ConcurrentHashMap<String, SMediaAppData> getApps() {
        return (ConcurrentHashMap) this.appsLazy.getValue();
    }

    private final PackageManager getPackageManager() {
        return (PackageManager) this.packageManagerLazy.getValue();
    }

    public final boolean getIconRequired() {
        return this.iconRequired;
    }

    public final void setIconRequired(boolean iconRequired) {
        this.iconRequired = iconRequired;
    }

    public SMediaAppManager(Context context) {
        super();
        this.context = context;
        this.appsLazy = LazyKt.lazy(() -> {
            return new ConcurrentHashMap();
        });
        this.packageManagerLazy = LazyKt.lazy(() -> {
            return this.context.getPackageManager();
        });
        this.iconRequired = true;
        this.sessionListenerImpl = new SMediaSessionListener() {
            public void onActiveSessionsChanged(MediaController currentController, List<MediaController> controllers) {
                // Records are built before counting, so the listener receives onAppListChanged
                // before any onAppCountChanged for the same change.
                SMediaAppManager.this.buildAppsData(controllers);
                SMediaAppManager.this.countApps(true, controllers);
            }

            public void onActiveControllerInfoNeeded(MediaController currentController) {
                SMediaSessionListener.DefaultImpls.onActiveControllerInfoNeeded(this, currentController);
            }


            public void onActiveControllerSet(MediaController currentController, boolean artworkChanged) {
                SMediaSessionListener.DefaultImpls.onActiveControllerSet(this, currentController, artworkChanged);
            }
        };
    }

    /**
     * Loads the label, version name and icon from the package manager, then stores the record both
     * in the local map and in SMediaAppDataManager. Any failure, such as a package that is not
     * installed, is logged and returns null with nothing stored.
     */
    private final SMediaAppData addToAppData(String appId) {
        try {
            PackageManager packageManager = this.getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(appId, 128);
            String appName = String.valueOf(app.loadLabel(this.getPackageManager()));
            String version = this.getPackageManager().getPackageInfo(appId, 0).versionName;
            String icon = SMediaImageHelper.INSTANCE.getAppIconString(app.loadIcon(this.getPackageManager()));
            SMediaAppData appData = new SMediaAppData(appId, appName, version, icon);
            // The local map always takes the new record, while SMediaAppDataManager keeps its old
            // record if the version is unchanged.
            if (this.getApps().containsKey(appId)) {
                this.getApps().remove(appId);
            }
            this.getApps().put(appId, appData);
            SMediaAppDataManager.INSTANCE.addAppData(appData);
            return appData;
        } catch (Exception e) {
            Log.e("smedia", "SMediaAppManager.addToAppData(" + appId + "): " + e);
            return null;
        }
    }

    private final void buildAppsData(List<MediaController> controllers) {
        Log.i("smedia", "SMediaAppManager.buildAppsData()");
        if (controllers != null) {
            for (MediaController c : controllers) {
                String appId = c.getPackageName();
                // Packages already in the local map are skipped, so a record is built once per
                // package until stop clears the map. Packages rejected by invalidController are
                // never stored.
                if (!this.getApps().containsKey(appId)) {
                    SMediaSessionUtils utils = SMediaSessionUtils.INSTANCE;
                    if (!utils.invalidController(appId)) {
                        this.addToAppData(appId);
                    }
                }
            }
        }

        // The listener is notified even when nothing was added or controllers is null.
        if (this.appDataListener != null) {
            SMediaAppDataListener listener = this.appDataListener;
            listener.onAppListChanged();
        }
    }

    public final void countApps(boolean isActiveSessionsChanged, List<MediaController> controllers) {
        int count;
        // Only controllers whose package passes the invalidController check are counted; an empty
        // list gives 0.
        if (!controllers.isEmpty()) {
            count = 0;
            Iterator<MediaController> iterator = controllers.iterator();

            while (iterator.hasNext()) {
                MediaController c = iterator.next();
                SMediaSessionUtils utils = SMediaSessionUtils.INSTANCE;
                String packageName = c.getPackageName();
                if (!utils.invalidController(packageName)) {
                    count++;
                }
            }
        } else {
            count = 0;
        }

        int curCount = count;
        Log.i("smedia", "SMediaAppManager.countApps(" + (isActiveSessionsChanged ? "compare" : "no compare") + "): [" + this.prevAppCount + "] -> [" + curCount + ']');
        boolean validAppList;
        // On a session change the listener hears only about crossing zero: 0 -> 2 sends true, 2 ->
        // 0 sends false, and 2 -> 3 sends nothing. Otherwise, when a listener is set, every call
        // sends curCount > 0.
        if (isActiveSessionsChanged) {
            if (this.prevAppCount == 0 && curCount > 0) {
                if (this.appDataListener != null) {
                    SMediaAppDataListener listener = this.appDataListener;
                    validAppList = true;
                    listener.onAppCountChanged(validAppList);
                }
            } else if (this.prevAppCount > 0 && curCount == 0 && this.appDataListener != null) {
                SMediaAppDataListener listener = this.appDataListener;
                validAppList = false;
                listener.onAppCountChanged(validAppList);
            }
        } else if (this.appDataListener != null) {
            SMediaAppDataListener listener = this.appDataListener;
            validAppList = curCount > 0;
            listener.onAppCountChanged(validAppList);
        }

        // Stored whether or not anything was sent, so the next call compares against this count.
        this.prevAppCount = curCount;
    }

    public final String getAppTitle(String appId) {
        // Returns an empty string for an empty id or for a package with no stored record. Only the
        // local map is read, never the package manager.
        return appId.length() == 0 ? "" : (this.getApps().containsKey(appId) ? this.getApps().get(appId).getTitle() : "");
    }

    private final String readAppTitle(String packageName) {
        if (packageName.length() == 0) {
            return "";
        } else {
            String title = "";

            try {
                ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(packageName, 128);
                // A disabled app gives an empty title, and so does a failed lookup, so
                // samsungMusicInstalled treats both as not installed.
                if (applicationInfo.enabled) {
                    title = applicationInfo.loadLabel(this.getPackageManager()).toString();
                }
            } catch (Exception e) {
                Log.e("smedia", "SMediaAppManager.readAppTitle(): " + e);
            }

            return title;
        }
    }

    public final boolean samsungMusicInstalled() {
        String title = this.readAppTitle("com.sec.android.app.music");
        int emptyFlag;
        if (title.length() == 0) {
            emptyFlag = 1;
        } else {
            emptyFlag = 0;
        }

        // The second package is tried only when the first gives an empty title; the result is true
        // when either one is installed and enabled.
        if (emptyFlag != 0) {
            title = this.readAppTitle("com.samsung.android.app.music.chn");
        }

        Log.i("smedia", "SMediaAppManager.samsungMusicInstalled(): " + title);
        return title.length() > 0;
    }

    public final void start(SMediaAppDataListener listener) {
        SMediaAppDataManager.INSTANCE.start(this.context);
        this.appDataListener = listener;
        this.iconRequired = true;
        this.prevAppCount = 0;
    }

    public final void stop() {
        // SMediaAppDataManager is a single shared instance, so stopping any SMediaAppManager
        // clears the records and blocked list for all of them.
        SMediaAppDataManager.INSTANCE.stop();
        this.getApps().clear();
        this.appDataListener = null;
        this.iconRequired = true;
        this.prevAppCount = 0;
    }
}
