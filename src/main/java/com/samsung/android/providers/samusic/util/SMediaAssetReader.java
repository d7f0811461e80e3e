/*
 * Loads a JSON asset bundled with the app and flattens its blocked-app lists into one list of
 * strings. retrieveBlockedApps opens the fixed asset path through retrieveJSONObject, which parses
 * the whole file or returns null on failure, and then reads the nested category arrays. Nothing is
 * cached, so each call re-reads and re-parses the asset.
 */
package com.samsung.android.providers.samusic.util;

import kotlin.io.TextStreamsKt;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SMediaAssetReader {
    // retrieve contents from asset file
    // used for the blocked apps list

    private final static String TAG = "smedia";
    private final static String logHeader = "SMediaAssetReader.";
    private final static String mediaControlPhoneAssetFile = "samusic/mediacontrol_phone.json";
    private final static String blocked_key_apps = "blocked_apps";
    private final static String blocked_key_version = "blocked_apps_version";
    private final static String blocked_key_voip = "voip";
    private final static String blocked_key_sds_knox = "sds_knox";
    private final static String blocked_key_basic_app = "basic_app";
    private final static String blocked_key_uplus_operator = "uplus_operator";
    private final static String blocked_key_verification = "verification";

    public static final SMediaAssetReader INSTANCE = new SMediaAssetReader();

    private SMediaAssetReader() {
        // nothing to do
    }

    /**
     * A missing asset or invalid JSON is logged and yields null; only an IOException from closing
     * the stream can reach the caller.
     */
    @Nullable
    private JSONObject retrieveJSONObject(Context context, String assetFileName) throws IOException {
        InputStream myInputStream = null;
        JSONObject jobj = null;
        try {
            final AssetManager am = context.getResources().getAssets();
            myInputStream = am.open(assetFileName);
            // The whole asset is read as UTF-8 text through an 8 KB buffered reader before
            // parsing, so the full file is held in memory at once.
            jobj = new JSONObject(TextStreamsKt.readText(new BufferedReader(
                    new InputStreamReader(myInputStream, Charset.forName("UTF-8")), 8192)));
        } catch (Exception e) {
            Log.e("smedia", logHeader + "retrieveJSONObject(): " + e);
        }

        // This runs after the catch, so the stream is closed whether parsing succeeded or failed;
        // it is null only when opening failed.
        if (myInputStream != null) {
            myInputStream.close();
        }

        return jobj;
    }

    /**
     * Never returns null: the list is empty when the asset or the blocked_apps object is missing.
     * Arrays are appended in fixed order voip, sds_knox, basic_app, uplus_operator, verification,
     * keeping duplicates; voip [a] and verification [b, c] give [a, b, c]. Absent categories are
     * skipped and elements go through toString.
     */
    @NonNull
    public final ArrayList<String> retrieveBlockedApps(Context context) {
        // str friendly value return
        final ArrayList<String> appList = new ArrayList<>();
        try {
            final JSONObject jobj = retrieveJSONObject(context, mediaControlPhoneAssetFile);
            if (jobj != null) {
                // The version is only logged, as an empty string when missing, and does not affect
                // the result.
                Log.i("smedia", logHeader + "retrieveBlockedApps(): version [" +
                        jobj.optString(blocked_key_version, "") + "]");

                JSONObject key_apps = jobj.optJSONObject(blocked_key_apps);
                if (key_apps != null) {
                    final JSONArray n1 = key_apps.optJSONArray(blocked_key_voip);
                    if (n1 != null) {
                        for (int i = 0; i < n1.length(); i++) {
                            appList.add(n1.get(i).toString());
                        }
                    }

                    final JSONArray n2 = key_apps.optJSONArray(blocked_key_sds_knox);
                    if (n2 != null) {
                        for (int i = 0; i < n2.length(); i++) {
                            appList.add(n2.get(i).toString());
                        }
                    }

                    final JSONArray n3 = key_apps.optJSONArray(blocked_key_basic_app);
                    if (n3 != null) {
                        for (int i = 0; i < n3.length(); i++) {
                            appList.add(n3.get(i).toString());
                        }
                    }

                    final JSONArray n4 = key_apps.optJSONArray(blocked_key_uplus_operator);
                    if (n4 != null) {
                        for (int i = 0; i < n4.length(); i++) {
                            appList.add(n4.get(i).toString());
                        }
                    }

                    final JSONArray n5 = key_apps.optJSONArray(blocked_key_verification);
                    if (n5 != null) {
                        for (int i = 0; i < n5.length(); i++) {
                            appList.add(n5.get(i).toString());
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception part way through still returns whatever entries were appended before
            // it.
            Log.e("smedia", logHeader + "retrieveBlockedApps(): " + e);
        }

        return appList;
    }
}
