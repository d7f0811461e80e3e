/*
 * JSON field lookups and file handling for reminder payloads. The getInt, getLong and getString
 * helpers parse the text anew on every call and return 0 or null when parsing or the key lookup
 * fails. getJsonFromCompression picks one of two routes for payload text. One is a content URI
 * read by getJsonStringFromFileUri. The other is a cache file that writeRepDataToCache stores
 * under cacheDir/reminder_temp and readJsonRepDataFromCache reads once, gunzipping it when the
 * bytes carry the gzip header and then deleting it. getMessageType maps a message's msgId to a
 * numeric type.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static int getInt(String jsonData, String key) {
        // A missing key and a real 0 both return 0, so callers cannot tell them apart.
        int num = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            num = jsonObject.getInt(key);
        } catch (JSONException e) {
            RMLog.i(TAG, "getInt Failed: " + e.getMessage());
        }
        return num;
    }

    public static String getJsonFromCompression(Context context, PersistableBundle bundle) {
        RMLog.i(TAG, "getJsonFromCompression");
        String profileString;

        String filePath = bundle.getString("json_file_uri");
        // A non-empty "json_file_uri" wins, and "rep_data_path" is read only otherwise. With
        // neither present, the cache reader gets a null path and returns null.
        if (!TextUtils.isEmpty(filePath)) {
            profileString = getJsonStringFromFileUri(context, filePath);
        } else {
            String jsonRepDataFilePath = bundle.getString("rep_data_path");
            profileString = readJsonRepDataFromCache(context, jsonRepDataFilePath);
        }

        return profileString;
    }

    public static String getJsonStringFromFileUri(Context context, String fileUri) {
        RMLog.i(TAG, "getJsonStringFromFileUri");
        Uri profileUri = Uri.parse(fileUri);
        InputStream inputStream = null;
        String profileString = null;

        try {
            inputStream = context.getContentResolver().openInputStream(profileUri);
            if (inputStream != null) {
                // Lines are decoded with the platform default charset and joined without their
                // line breaks.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                profileString = stringBuilder.toString();
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return profileString;
    }

    public static long getLong(String jsonData, String key) {
        // Like getInt, this returns 0 for a missing key or unparseable text.
        long num = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            num = jsonObject.getLong(key);
        } catch (JSONException e) {
            RMLog.i(TAG, "getLong Failed: " + e.getMessage());
        }
        return num;
    }

    public static int getMessageType(String jsonData) throws JSONException {
        // Empty or null text gives 0 and an unknown msgId gives -1. A missing msgId or invalid
        // JSON throws JSONException to the caller, and both ack IDs share the value 15.
        if (TextUtils.isEmpty(jsonData)) {
            return 0;
        }
        JSONObject jsonObject = new JSONObject(jsonData);
        String msgId = jsonObject.getString("msgId");

        switch (msgId) {
            case "reminder-mobile-notiaction-ind":
                return 5;
            case "reminder-notification-ind":
                return 4;
            case "reminder-gear-notiaction-ack":
            case "reminder-detailaction-ack":
                return 15;

            default:
                return -1;
        }
    }

    public static String getString(String jsonData, String key) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            RMLog.i(TAG, "getString Failed: " + e.getMessage());
        }

        return value;
    }

    /**
     * Takes an already parsed object, so repeated lookups avoid reparsing the text; a missing key
     * gives null.
     */
    public static String getString(JSONObject jsonData, String key) {
        String value = null;
        try {
            value = jsonData.getString(key);
        } catch (JSONException e) {
            RMLog.i(TAG, "getString Failed: " + e.getMessage());
        }
        return value;
    }

    public static String readJsonRepDataFromCache(Context context, String path) {
        byte[] buffer;
        int fileLength;

        // An empty path, or a file that does not exist, returns null without touching the cache
        // directory.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String json = null;
        File file = new File(path);
        if (file.exists()) {
            // The whole file is read into one buffer sized from its length.
            fileLength = (int) file.length();
            buffer = new byte[fileLength];

            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                bufferedInputStream.read(buffer, 0, fileLength);
            } catch (IOException e) {
                RMLog.e(TAG, "readJsonRepDataFromCache: " + e.getMessage());
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A gzip header sends the bytes through decompress; otherwise they become text in the
            // platform default charset. If decompress fails, json stays null but the file is still
            // deleted below.
            if (GZipCompression.isCompressed(buffer)){
                try {
                    json = GZipCompression.decompress(buffer);
                } catch (IOException e) {
                    RMLog.e(TAG, "GZipCompression - decompress : " + e.toString());
                }
            } else {
                json = new String(buffer);
            }
            if(!TextUtils.isEmpty(json)){
                RMLog.i(TAG, "json not null and length " + json.length());
            }
            // Deleting after reading makes each cache file single-use: a second call with the same
            // path finds no file and returns null.
            deleteCacheFile(context, path);
        }

        RMLog.dev(TAG, "return json is " + json);
        return json;
    }

    public static String writeRepDataToCache(Context context, byte[] value) {
        RMLog.i(TAG, "writeRepDataToCache");
        String repDataPath = null;
        // Null or empty data writes nothing and returns null.
        if (value != null && value.length > 0) {
            RMLog.i(TAG, "message size is " + value.length);
            // Files go under the app cache's reminder_temp directory, which is created on first
            // use. Each file is named from the current time in milliseconds, so a time of 1000
            // gives temp_1000.dat.
            File file = new File(context.getCacheDir().getPath() + "/reminder_temp");
            if (!file.exists()) {
                file.mkdir();
            }

            FileOutputStream fileOutputStream = null;
            try {
                File tempFile = new File(file, "temp_" + System.currentTimeMillis() + ".dat");
                fileOutputStream = new FileOutputStream(tempFile);
                fileOutputStream.write(value);
                // The path is set only after the write succeeds, so a failed open or write returns
                // null.
                repDataPath = tempFile.getPath();
            } catch (IOException e) {
                RMLog.e(TAG, "writeRepDataToCache: " + e.getMessage());
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        RMLog.e(TAG, "Couldn't close FileOutputStream");
                    }
                }
            }
        }
        return repDataPath;
    }

    private static void deleteCacheFile(Context context, String path) {
        // Only when the file existed and was deleted does it look at reminder_temp, removing that
        // directory once it holds no files. If listFiles returns null, the directory is left in
        // place.
        if ((!TextUtils.isEmpty(path)) && (new File(path).exists() && new File(path).delete())) {
            final String directoryPath = context.getCacheDir().getPath() + "/reminder_temp";
            File directory = new File(directoryPath);
            if (directory.exists() && directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null && files.length == 0) {
                    directory.delete();
                }
            }
        }
    }
}
