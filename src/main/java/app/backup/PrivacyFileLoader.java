package app.backup;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a privacy notice text from the app's assets: the key, such as "[P01][English_US]", names
 * the file "privacy/[P01][English_US].txt". A missing file gives an empty text.
 */
public final class PrivacyFileLoader {
    private static final String TAG = "PrivacyFileLoader";

    private PrivacyFileLoader() {
    }

    public static String load(Context context, String key) {
        if (context == null || key == null || key.isEmpty()) {
            return "";
        }
        try (InputStream in = context.getAssets().open("privacy/" + key + ".txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.warn(TAG, "no privacy notice for " + key);
            return "";
        }
    }
}
