/*
 * Builds per-card storage paths under the app's internal files directory, one folder per mid:
 * <files>/ppmt/<mid>, with images under img and text at txt/text.txt. Each method returns null for
 * a null context or an empty mid instead of a partial path.
 */
package app.display.card;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FilePaths {
    /**
     * Each extension is listed in both lower and upper case, so a case-sensitive match accepts
     * either spelling.
     */
    public static final String[] IMAGE_EXTENSIONS = {
            "jpg",
            "png",
            "bmp",
            "JPG",
            "PNG",
            "BMP"
    };

    public static String getBaseDir(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            return null;
        }
        String path;
        // The application context is used so the path is the same whatever kind of context the
        // caller passes.
        Context appContext = context.getApplicationContext();

        File file = appContext.getFilesDir();
        path = file.getPath() + "/ppmt/" + mid;

        return path;
    }


    public static String getImageDir(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            return null;
        }

        return getBaseDir(context, mid) + "/img";
    }

    public static String getTextFilePath(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            return null;
        }

        return getBaseDir(context, mid) + "/txt/text.txt";
    }
}
