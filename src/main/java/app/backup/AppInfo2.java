/*
 * Holds an app's package name, label, version name and enabled flag. A missing or empty version
 * name is replaced by "0.0.1" after a warning, so getVersionName never returns null or empty.
 */
package app.backup;

import android.content.Context;

public class AppInfo2 {

    private static final String TAG = "a0";
    private Context context = null;
    private String packageName;
    private String versionName;
    private String label;
    private boolean enabled;
    private String note = null;

    public AppInfo2(String packageName, String versionName, String label, boolean enabled, String note) {
        this.packageName = packageName;
        this.label = label;

        // Null is checked first so that isEmpty is never called on a null version.
        if (null == versionName || versionName.isEmpty()) {
            Logger.warn(TAG, "No version name is available for " + packageName);
            versionName = "0.0.1";
        }

        this.versionName = versionName;
        this.enabled = enabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLabel() {
        return label;
    }

}
