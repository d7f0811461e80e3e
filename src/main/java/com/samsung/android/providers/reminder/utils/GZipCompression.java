/*
 * Gzip-compresses and decompresses UTF-8 text for reminder sync data. It also reads or writes the
 * reminder app's compressed-sync flag through content provider calls on
 * ReminderConstants.AUTHORITY_URI_REMINDER, each made only after a package lookup finds the app
 * installed. JsonUtils.readJsonRepDataFromCache uses the package-private isCompressed and
 * decompress together, checking the header before decompressing. isCompressionRequired decides
 * from the length of a JSON "list" array.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.providers.reminder.define.ReminderConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GZipCompression {
    private static final String TAG = "GZipCompression";

    public static byte[] compress(String repData) throws IOException {
        // Null or empty input yields null, not an empty array, so callers must null-check the
        // result.
        if (repData == null || repData.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(repData.length());
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
        gzipOutputStream.write(repData.getBytes("UTF-8"));
        // Closing finishes the deflate stream and writes the gzip trailer; calling toByteArray
        // before this would give an incomplete stream.
        gzipOutputStream.close();

        byte[] compressed = out.toByteArray();
        out.close();
        return compressed;
    }

    static String decompress(byte[] compressed) throws IOException {
        if (compressed == null || compressed.length == 0) {
            return "";
        }

        StringBuilder outStr = new StringBuilder();
        if (isCompressed(compressed)) {
            GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));

            String line;
            // readLine drops line terminators, so a decompressed "a\nb" comes back as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                outStr.append(line);
            }

            gzipInputStream.close();
            bufferedReader.close();
        } else {
            // Bytes without the gzip header are not decoded as text: {1, 2} becomes the string
            // "[1, 2]".
            outStr.append(Arrays.toString(compressed));
        }

        return outStr.toString();
    }

    public static boolean getDataCompressionAvailable(Context ctx) {
        PackageManager pm = ctx.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo("com.samsung.android.app.reminder", 0);
            if (info != null) {
                // Returns true only when the provider answers with a Bundle whose flag is true; a
                // null Bundle or an absent key gives false.
                Bundle bundle = ctx.getContentResolver().call(ReminderConstants.AUTHORITY_URI_REMINDER, "getIsCompressionSyncAvailable", null, null);
                return bundle != null && bundle.getBoolean("is_compression_sync_available", false);
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            RMLog.e(TAG, "getDataCompressionAvailable :" + e.getMessage());
        }

        RMLog.i(TAG, "Reminder is not exist");
        return false;
    }

    public static boolean isCompressionRequired(String profileString) {
        // JsonUtils.getString returns null when the key is missing or the text is not a JSON
        // object, which skips straight to false.
        String listStr = JsonUtils.getString(profileString, "list");
        if (!TextUtils.isEmpty(listStr)) {
            try {
                JSONObject listJsonObj = new JSONObject(profileString);
                JSONArray jsonArray = listJsonObj.getJSONArray("list");
                // Only more than 100 entries requires compression: 101 gives true and 100 gives
                // false. A "list" that is not an array throws JSONException and returns false.
                if (jsonArray != null && jsonArray.length() > 100) {
                    return true;
                }
            } catch (JSONException e) {
                return false;
            }
        }

        return false;
    }

    public static void setDataCompressionAvailable(Context ctx, boolean isCompressionAvailable) {
        PackageManager pm = ctx.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo("com.samsung.android.app.reminder", 0);
            if (info != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_compression_available", isCompressionAvailable);
                // The Bundle returned by the call is ignored, and nothing happens when the app is
                // not installed.
                ctx.getContentResolver().call(ReminderConstants.AUTHORITY_URI_REMINDER, "SetIsCompressionAvailable", null, bundle);
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            RMLog.e(TAG, "setDataCompressionAvailable :" + e.getMessage());
        }
    }

    static boolean isCompressed(byte[] compressed) {
        // Matches the two-byte gzip header signature 0x1f 0x8b, which is 31 and -117 as signed
        // bytes. Null or shorter input is never treated as compressed.
        return compressed != null && compressed.length >= 2 && compressed[0] == 31 && compressed[1] == -117;
    }
}
