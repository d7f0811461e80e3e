/*
 * Keeps legal-document bookkeeping in the private "eula_info" SharedPreferences: a plugin version
 * code plus the EULA and privacy-policy version strings. The constructor writes the Context into a
 * static field shared by all instances and by the static getter. The latest constructor call
 * therefore decides the Context for every instance, and getPluginVersionCode needs some instance
 * to have been created first. Getters return -1 or an empty string for a key that was never
 * written. Setters use commit(), which writes synchronously and returns whether it succeeded.
 */
package app.velvedex;

import android.content.Context;
import android.content.SharedPreferences;

import app.backup.Logger;

public class EulaInfoStore {
    private static Context context;

    public EulaInfoStore(Context context) {
        EulaInfoStore.context = context;
    }

    public static long getPluginVersionCode() {
        SharedPreferences settings = context.getSharedPreferences("eula_info", 0);
        return settings.getLong("pluginVersionCode", -1);
    }

    public boolean setPluginVersionCode(long versionCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("eula_info", 0).edit();
        editor.putLong("pluginVersionCode", versionCode);
        return editor.commit();
    }

    public String getEulaVersion() {
        SharedPreferences settings = context.getSharedPreferences("eula_info", 0);
        return settings.getString("eulaVersion", "");
    }

    public boolean updateEulaVersion(String newVersion) {
        Logger.error("EulaInfoProvider", "[LegalDocUpdate] updateEulaVersion : " + newVersion);

        SharedPreferences.Editor editor = context.getSharedPreferences("eula_info", 0).edit();
        editor.putString("eulaVersion", newVersion);

        return editor.commit();
    }

    public String getPrivacyPolicyVersion() {
        SharedPreferences settings = context.getSharedPreferences("eula_info", 0);
        return settings.getString("ppVersion", "");
    }

    public boolean updatePrivacyPolicyVersion(String newVersion) {
        Logger.error("EulaInfoProvider", "[LegalDocUpdate] updatePrivacyPolicyVersion : " + newVersion);

        SharedPreferences.Editor editor = context.getSharedPreferences("eula_info", 0).edit();
        editor.putString("ppVersion", newVersion);

        return editor.commit();
    }
}
