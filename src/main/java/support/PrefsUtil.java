/*
 * Opens the app-private SharedPreferences file with a fixed name for the given context.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE);
    }

}
