/*
 * Static helpers that compare a system UI version, convert dp to pixels and recolour drawables,
 * each logging through Logger under one tag.
 */
package app.dialog;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.TypedValue;

import app.backup.Logger;

public class UiUtils {
    private static final String TAG = "e";

    /**
     * Returns -1, 0 or 1 as the property's version is older, equal or newer, and -2 if the
     * property is empty or cannot be parsed. For example, "2021b" against year 2021 and version
     * "A" compares 'b' with 'a' and returns 1, while year 2022 returns -1.
     */
    public static int compareUiVersion(int year, String version) {
        String versionCode = SystemProperties.get("ro.build.scafe.version", "");
        if (TextUtils.isEmpty(versionCode)) {
            return -2;
        }
        Logger.log(TAG, "Samsung Platform UI Version : " + versionCode);
        try {
            // The first four characters must be digits; a shorter value, an empty remainder or an
            // empty version argument throws, and the catch below turns that into -2.
            int yearFromVersionCode = Integer.parseInt(versionCode.substring(0, 4));
            String sVersionCode = versionCode.substring(4);
            Logger.log(TAG, "yearCode : " + yearFromVersionCode + " verCode : " + sVersionCode);
            if (yearFromVersionCode < year) {
                return -1;
            }
            if (yearFromVersionCode > year) {
                return 1;
            }
            // Only the first letter after the year is compared, ignoring case.
            char sc = sVersionCode.toLowerCase().charAt(0);
            char c = version.toLowerCase().charAt(0);
            if (sc < c) {
                return -1;
            }
            return sc > c ? 1 : 0;
        } catch (Exception e) {
            Logger.log(TAG, "problem happens parsing UI version code " + e.toString());
            return -2;
        }
    }

    public static int dpToPx(Context context, int dpValue) {
        // Unit 1 is dip. The cast truncates, so 10 dp at density 2.75 gives 27, not 28.
        int pxValue = (int) TypedValue.applyDimension(1, (float) dpValue, context.getResources().getDisplayMetrics());
        Logger.log(TAG, "convertDpToPx() dp:" + dpValue + " px:" + pxValue);
        return pxValue;
    }

    public static void applyColorFilter(int color, Drawable drawable) {
        if (drawable != null) {
            // All RGB multipliers are zero, so each pixel takes a constant colour from the offsets
            // at 4, 9 and 14, while entry 18 keeps the source alpha. For example, color 0x0000FF
            // gives offsets 0, 0 and 255: opaque areas turn blue.
            float[] colorMatrix = new float[20];
            colorMatrix[0] = 0.0f;
            colorMatrix[1] = 0.0f;
            colorMatrix[2] = 0.0f;
            colorMatrix[3] = 0.0f;
            colorMatrix[4] = (float) ((16711680 & color) / 65535);
            colorMatrix[5] = 0.0f;
            colorMatrix[6] = 0.0f;
            colorMatrix[7] = 0.0f;
            colorMatrix[8] = 0.0f;
            colorMatrix[9] = (float) ((65280 & color) / 255);
            colorMatrix[10] = 0.0f;
            colorMatrix[11] = 0.0f;
            colorMatrix[12] = 0.0f;
            colorMatrix[13] = 0.0f;
            colorMatrix[14] = (float) (color & 255);
            colorMatrix[15] = 0.0f;
            colorMatrix[16] = 0.0f;
            colorMatrix[17] = 0.0f;
            colorMatrix[18] = 1.0f;
            colorMatrix[19] = 0.0f;
            drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }
}
