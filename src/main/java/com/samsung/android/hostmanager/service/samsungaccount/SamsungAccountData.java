/*
 * Holds account server values keyed by PrefKeyList strings and moves them between a response
 * Bundle, an in-memory map and a per-service SharedPreferences file opened through an encryption
 * context. createSADataFromBundle first replaces the two server URLs with the ones derived from
 * the access token, then copies every bundle entry. writeDataToPreference stores only the
 * PrefKeyList keys, and createSABundleFromPref reads them back, using empty strings for absent
 * keys. toString masks sensitive values unless the build is debuggable.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.log.Log;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;

import java.util.HashMap;

/**
 * @brief : 삼성계정 서비스 통신을 통해 서버와의 값을 주고 받을 때 사용하는 값들에 대한 key 정의
 * 모든 key 값은 소스에서는 이 enum 을 통해서 사용해야 한다.
 */

public class SamsungAccountData {
    public static final String TAG = SamsungAccountData.class.getSimpleName();
    /**
     * Keyed by PrefKeyList string values. put accepts any key, so entries outside the enum are
     * kept in memory but are never written to preferences or printed.
     */
    private HashMap<String, String> mDataMap;
	private int mccInt = -1;

    /**
     * The passed Bundle is changed in place: its two URL entries are overwritten with the final
     * values before the copy.
     */
    public static SamsungAccountData createSADataFromBundle(Bundle result) {
        String accesstoken = result.getString(PrefKeyList.ACCESS_TOKEN.toString());
        String auth_server_url = result.getString(PrefKeyList.AUTH_SERVER_URL.toString());
        String api_server_url = result.getString(PrefKeyList.API_SERVER_URL.toString());
        Log.d(TAG,"SCS::createSADataFromResult() api/auth url result from the server, auth_server_url : "+
                auth_server_url + " api_server_url : " + api_server_url);
        if(!TextUtils.isEmpty(accesstoken)){
            // The result for 0 is used as the API URL and the result for 1 as the auth URL; when
            // the token is empty, the received URLs are kept unchanged.
            String get_api_url = SamsungAccountUtils.getServerUrlFromToken(0, accesstoken);
            String get_auth_url = SamsungAccountUtils.getServerUrlFromToken(1, accesstoken);

            // token 서버의 규칙에 따라 만들어진 값이 우선한다.
            if(!TextUtils.equals(api_server_url,get_api_url)){
                com.samsung.android.hostmanager.log.Log.d(TAG, "createSADataFromResult() different url compared with url from token prefix rule, " +
                        "it is unexpected case ... set the value with prefix rules");
                api_server_url = get_api_url;
            }

            if(!TextUtils.equals(auth_server_url,get_auth_url)){
                com.samsung.android.hostmanager.log.Log.d(TAG, "createSADataFromResult() different url compared with url from token prefix rule, " +
                        "it is unexpected case ... set the value with prefix rules");
                auth_server_url = get_auth_url;
            }
        } // 이미 응답에서 access token 이 없이 값만 적용하는 경우고, 이떄는 응답 받은 값을 그대로 사용한다.

        // Written back even when unchanged, so that the copy loop below picks up the final URLs.
        result.putString(PrefKeyList.AUTH_SERVER_URL.toString(), auth_server_url);
        result.putString(PrefKeyList.API_SERVER_URL.toString(), api_server_url);

        com.samsung.android.hostmanager.log.Log.d(TAG, "SCS::createSADataFromResult() if received url is wrong, get urls form token prefix rules, auth_server_url : "+
                auth_server_url + " api_server_url : " + api_server_url);

        SamsungAccountData data = new SamsungAccountData();

        // Every key in the bundle is copied through getString, so a key whose value is not a
        // String is stored as null.
        for(String k: result.keySet()){
            data.put(k, result.getString(k));
        }
        return data;
    }

    /**
     * Returns null when no context is available; otherwise returns one entry per PrefKeyList key,
     * with "" wherever nothing is stored.
     */
    public static Bundle createSABundleFromPref(String prefName) {
        Bundle data = new Bundle();
        Context context = DataSyncManager.getContext();
        if (context == null) {
            com.samsung.android.hostmanager.log.Log.d(TAG,"writeDataToPreference() : context is null, return null");
            data = null;
        } else {
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
            for (PrefKeyList k : PrefKeyList.values()) {
                data.putString(k.toString(), pref.getString(k.toString(), ""));
            }
        }

        return data;
    }

    /**
     * Edits one key in the service's file and leaves the other keys untouched; apply() commits the
     * change asynchronously.
     */
    public static void updateDataToPreference(SARequestAppInfo.SERVICE_ID serviceId, PrefKeyList welistKey, String value) {
        Context context = DataSyncManager.getContext();
        if (context == null) {
            com.samsung.android.hostmanager.log.Log.d(TAG,"writeDataToPreference() : context is null, can't do anything");
        } else {
            String prefName = serviceId.getPrefName();
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString(welistKey.toString(),value);
                edit.apply();
        }
    }

    /**
     * Writes every PrefKeyList key. A key missing from the map is put as null, which
     * SharedPreferences treats as removing that key.
     */
    public void writeDataToPreference(SARequestAppInfo.SERVICE_ID serviceId){
        Context context = DataSyncManager.getContext();
        if(context==null || serviceId==null){
            com.samsung.android.hostmanager.log.Log.d(TAG,"writeDataToPreference() : context is "+context+" or prefName is "+ serviceId+" failed in writing");
        }else{
            String prefName = serviceId.getPrefName();
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();

            for(PrefKeyList k : PrefKeyList.values()){
                edit.putString(k.toString(),mDataMap.get(k.toString()));
            }
            edit.apply();

        }
    }

    public SamsungAccountData() {
        mDataMap = new HashMap<String, String>();
    }

    /**
     * Returns null when the key was never put.
     */
    public String get(PrefKeyList key){
        return mDataMap.get(key.toString());
    }

    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public String put(String key, String value){
        return mDataMap.put(key,value);
    }


    @Override
    public String toString() {
        // Lists the keys in PrefKeyList declaration order, one per line, whatever the map holds.
        String string = "\n========[ SamsungAccountData ]========";
        String data;
        for(PrefKeyList key : PrefKeyList.values()){
            data = mDataMap.get(key.toString());

            // 서버의 데이터는 debug 에서만 찍어보는 것을 허용한다. 아래 값들은 release에서는 hide 한다.
            if(!DebugFlags.isDebuggable()){
                data = hideStringForSecurity(key, data);
            }

            string+=("\n"+key.toString()+" : "+data);
        }
        string+="\n======================================";
        return string;
    }

    /**
     * Null or empty values print as "empty". Keys the switch does not name, such as CC, MCC or
     * SCS_SETTING_VALUE, print unmasked.
     */
    private String hideStringForSecurity(PrefKeyList input, String data){
        if(!TextUtils.isEmpty(data)){
            switch (input){
                case ACCESS_TOKEN : // 문제의 소지가 될 수 있는 값들은 전체를 ####로
                case REFRESH_TOKEN :
                case DEVICE_PHYSICAL_ADDRESS :
                case USERID :
                    data = "####";
                    break;
                case LOGINID : // 아이디 정보까지 오픈하는 것은 불필요하므로 앞 3글자만 남기고 hide ...
                    // Only values longer than four characters are cut: "abcdef" becomes "abc####",
                    // while "abcd" stays fully visible.
                    if(data.length()>4) data = data.substring(0,3)+"####";
                    break;
                case AUTH_SERVER_URL :
                case API_SERVER_URL :
                    // Keeps the text before the first dot, so "a.b.c" becomes "a####"; a value
                    // with no dot is shown unchanged.
                    int endindx = data.indexOf(".");
                    if(endindx!=-1){
                        data = data.substring(0,endindx)+"####";
                    }
                    break;
            }
        }else{
            data = "empty";
        }

        return data;
    }

    /**
     * @brief : 서버 및 삼성계정 플러그인과 주고 받는 key들의 값은 이 리스트만 사용한다.
     */
    public enum PrefKeyList {
        USERID("user_id"),
        ACCESS_TOKEN("access_token"),
        CC("cc"),
        LOGINID("login_id"),
        SCS_SETTING_VALUE("scs_setting_value"),
        MCC("mcc"),
        REFRESH_TOKEN("refresh_token"),
        AUTH_SERVER_URL("auth_server_url"),
        API_SERVER_URL("api_server_url"),
        DEVICE_PHYSICAL_ADDRESS("device_physical_address_text");

        private final String prefKey;
        PrefKeyList(String s) {
            this.prefKey = s;
        }

        @Override
        public String toString() {
            return this.prefKey;
        }
    }
}
