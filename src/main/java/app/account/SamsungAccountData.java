/*
 * Holds account fields as a string map and moves them between result Bundles and private
 * SharedPreferences. createFromResult first checks the auth and API server URLs against URLs
 * derived from the access token, writes the chosen URLs back into the Bundle, then copies every
 * Bundle entry into a new instance. saveToPreferences and writeToPreference write under a
 * PrefGroup's preference name, and loadPreferences reads any named file back into a Bundle. All
 * three get the Context from DataSyncManager and open the file through
 * StorageContextUtils.getDeviceProtectedContext, and they skip their work when that Context is
 * null. toString prints every key and masks the values unless DebugFlags is enabled.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.account3.SamsungAccount;
import app.dump.HmLog;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;

public class SamsungAccountData {
	
	public static final String TAG = "d";
	
	/**
	 * May hold keys beyond AccountDataKey, because createFromResult copies every Bundle key; only
	 * AccountDataKey entries are saved or printed.
	 */
	private HashMap<String, String> dataMap = new HashMap<String, String>();
	private int index = -1;

    /** keys of the account data, also used as preference keys */
	public enum AccountDataKey {
    	USERID("user_id"),
        ACCESS_TOKEN("access_token"),
        BIRTHDAY("birthday"),
        CC("cc"),
        LOGINID("login_id"),
        SCS_SETTING_VALUE("scs_setting_value"),
        MCC("mcc"),
        REFRESH_TOKEN("refresh_token"),
        AUTH_SERVER_URL("auth_server_url"),
		API_SERVER_URL("api_server_url"),
		DEVICE_PHYSICAL_ADDRESS("device_physical_address_text");

        private final String key;
        private AccountDataKey(String keyType) {
			key = keyType;
		}

        /**
         * The returned string is both the map key and the preference key, so changing it changes
         * what existing stored data is read under.
         */
        @Override
        public String toString() {
            return key; //return this.key as a String
        }
    }

    /**
     * Returns null when there is no Context; otherwise the Bundle has an entry for every
     * AccountDataKey, with "" for keys that are not stored.
     */
    public static Bundle loadPreferences(String prefKey) {
        Bundle bundle = new Bundle();

        Context context = DataSyncManager.getContext();
        if (context == null) {
            SafeLog.logDebug(TAG, "writeDataToPreference() : context is null, return null");
            return null;
        }
        SharedPreferences preferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefKey, Context.MODE_PRIVATE);

        for (AccountDataKey key : AccountDataKey.values()) {
            bundle.putString(key.toString(), preferences.getString(key.toString(), ""));
        }
        return bundle;
    }
	
	public static SamsungAccountData createFromResult(Bundle result) {
		/** when an access token is present, the urls derived from it replace the received ones */
        String access_token = result.getString(AccountDataKey.ACCESS_TOKEN.toString());
        String auth_server_url = result.getString(AccountDataKey.AUTH_SERVER_URL.toString());
        String api_server_url = result.getString(AccountDataKey.API_SERVER_URL.toString());
        HmLog.logDebug(TAG,"SCS::createSADataFromResult() api/auth url result from the server, auth_server_url : "
                + auth_server_url + " api_server_url : " + api_server_url);
        // Only a non-empty access token triggers the check; without one the received URLs are kept
        // as they are, even if null.
        if (!TextUtils.isEmpty(access_token)) {
            // Argument 1 asks for the auth server URL and 0 for the API server URL; a derived URL
            // replaces the received one whenever the two differ.
            String auth_server_url_from_token = SamsungAccount.getServerUrlFromToken2(1, access_token);
            String api_server_url_from_token = SamsungAccount.getServerUrlFromToken2(0, access_token);
            if (!TextUtils.equals(api_server_url, api_server_url_from_token)) {
                SafeLog.logDebug(TAG, "createSADataFromResult() different url compared with url from token prefix rule, it is unexpected case ... set the value with prefix rules");
                api_server_url = api_server_url_from_token;
            }
            if (!TextUtils.equals(auth_server_url, auth_server_url_from_token)) {
                SafeLog.logDebug(TAG, "createSADataFromResult() different url compared with url from token prefix rule, it is unexpected case ... set the value with prefix rules");
                auth_server_url = auth_server_url_from_token;
            }

        }
        // Writes into the caller's Bundle, so the copy loop below picks up the reconciled URLs and
        // the caller's Bundle now holds them too.
        result.putString(AccountDataKey.AUTH_SERVER_URL.toString(), auth_server_url);
        result.putString(AccountDataKey.API_SERVER_URL.toString(), api_server_url);
        SafeLog.logDebug(TAG, "SCS::createSADataFromResult() if received url is wrong, get urls form token prefix rules, auth_server_url : "
                + auth_server_url + " api_server_url : " + api_server_url);

		SamsungAccountData samsungAccountData = new SamsungAccountData();
		// Bundle.getString returns null for values that are not Strings, so such keys are stored
		// with a null value.
		for (String key : result.keySet()) {
			samsungAccountData.put(key, result.getString(key));
        }
        return samsungAccountData;
	}
	
	/**
	 * Returns null when the key was never put.
	 */
	public String get(AccountDataKey key) {
		return dataMap.get(key.toString());
	}
	
	/**
	 * Returns the previous value for the key, or null if it had none.
	 */
	public String put(String key, String value) {
		return dataMap.put(key, value);
	}


    /** mask values for security reason in log output */
    private String maskValue(AccountDataKey key, String value) {
        // Null or empty values print as "empty". CC and the keys that fall to default (BIRTHDAY,
        // MCC, SCS_SETTING_VALUE) print unchanged.
        if (!TextUtils.isEmpty(value)) {
            switch (key) {
                case CC:
                    break;
                case LOGINID:
                    // Keeps three characters, so "abcdef" prints as "abc####", while values of
                    // four characters or fewer print whole.
                    if (value.length() > 4) {
                        value = value.substring(0, 3) + "####";
                    }
                    break;
                case AUTH_SERVER_URL:
                case API_SERVER_URL:
                    /** url values keep only the part before the first dot */
                    int idx = value.indexOf(".");
                    // "abc.def" prints as "abc####"; a value without a dot prints unchanged.
                    if (idx != -1) {
                        value = value.substring(0, idx) + "####";
                    }
                    break;
                case ACCESS_TOKEN:
                case REFRESH_TOKEN:
                case USERID:
                case DEVICE_PHYSICAL_ADDRESS:
                    value = "####";
                    break;
                default:
            }
        } else {
            /** empty case */
            value = "empty";
        }


        return value;
    }

        /**
         * Writes a single key without touching the other keys in the group; apply() commits
         * asynchronously.
         */
        public static void writeToPreference(RequestCodes.PrefGroup prefGroup, AccountDataKey key, String value) {
            Context context = DataSyncManager.getContext();
            if (context == null) {
            SafeLog.logDebug(TAG, "writeDataToPreference() : context is null, can't do anything");
            return;
        }

        String prefName = prefGroup.getPrefName();
        SharedPreferences preferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key.toString(), value);
        editor.apply();
    }

    /** write data to preference */
    public void saveToPreferences(RequestCodes.PrefGroup prefGroup) {
		// A null group is refused here, but a group's preference name is not checked.
		Context context = DataSyncManager.getContext();
		if (context == null || prefGroup == null) {
            SafeLog.logDebug(TAG, "writeDataToPreference() : context is " + context + " or prefName is " + prefGroup + " failed in writing");
            return;
        }

        String prefName = prefGroup.getPrefName();
        SharedPreferences preferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
		
		for (AccountDataKey key : AccountDataKey.values()) {
			// A key missing from dataMap is written as null, and SharedPreferences treats
			// putString with null as removing that key.
			editor.putString(key.toString(), dataMap.get(key.toString()));
		}

        editor.apply();
	}
	
	@Override
	public String toString() {
        AccountDataKey[] key = AccountDataKey.values();
        String contents = "\n========[ SamsungAccountData ]========";
        for (AccountDataKey each : key) {
            String realString = dataMap.get(each.toString());
            // Real values appear only while DebugFlags is enabled.
            if (!DebugFlags.isEnabled()) {
                realString = maskValue(each, realString);
            }
            contents += "\n" + each.toString() + " : " + realString;
        }
        contents += "\n======================================";
		return contents;
	}
	
	
	
	
	
}
