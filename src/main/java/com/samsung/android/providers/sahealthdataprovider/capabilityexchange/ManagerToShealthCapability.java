/*
 * Stores capabilities received from other applications, and builds and sends this application's
 * own capability through CynoZaManager. Received JSON is keyed by its package_name and saved as
 * text through SharedPreferencesHelper. getSharedPreference and getBooleanDataFromJson read it
 * back, falling back to an empty object or false when anything is missing. Outgoing requests and
 * responses both go through sendCapability. It uses Gson to serialise an AppCapaData built from
 * FunctionUtil's current-application details, and sends only when its connectivitySolution flag is
 * true.
 */
package com.samsung.android.providers.sahealthdataprovider.capabilityexchange;

import com.samsung.android.providers.sahealthdataprovider.constants.Constants;
import com.samsung.android.providers.sahealthdataprovider.cynoza.CynoZaManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.AppCapaData;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.util.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ManagerToShealthCapability {

    private static final String TAG = "ManagerToShealthCapability";

    /**
     * Saves first, whatever isResponseRequired is. If a response is requested and CynoZa is
     * supported, it returns false even after a successful save. Otherwise the response is sent
     * only when the save succeeded, because && short-circuits.
     */
    public static boolean capabilityReceived(JSONObject capabilityJSONObject, boolean isResponseRequired) {
        boolean result = saveReceivedCapability(capabilityJSONObject);
        if (isResponseRequired) {

            if (FunctionUtil.isSupportCynoZa()) {
                WLOG.d(TAG, "This S health support HCLib. Don't send manager capability to use Broad cast.");
                return false;
            }

            return result && responseCapability(Constants.CAPABILITY_FOR_SHEALTH);
        }
        return result;
    }

    /**
     * A missing package_name makes getString throw. The trace is printed, packageName stays null,
     * and the method returns false without saving.
     */
    private static boolean saveReceivedCapability(JSONObject capabilityJSONObject) {
        String packageName = null;
        try {
            packageName = capabilityJSONObject.getString("package_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (packageName == null) {
            WLOG.e(TAG, "Invalid package name");
            return false;
        }

        // The package name is the storage key that getSharedPreference later receives as id.
        saveSharedPreference(packageName, capabilityJSONObject);
        return true;
    }

    public static boolean checkAndSendCapability() {
        return requestCapability();
    }

    /**
     * Always passes connectivitySolution true, so a CynoZa send is attempted on every call. The
     * dataType argument becomes the receiver.
     */
    public static boolean responseCapability(String dataType) {
        return sendCapability(Constants.RESPONSE_CAPABILITY, dataType, true);
    }

    /**
     * The flag mirrors isSupportCynoZa(), so without support nothing is sent and the result is
     * false.
     */
    public static boolean requestCapability() {
        return sendCapability(Constants.REQUEST_CAPABILITY, Constants.CAPABILITY_FOR_SHEALTH,
                FunctionUtil.isSupportCynoZa());
    }

    private static void saveSharedPreference(String id, JSONObject capability) {
        WLOG.d(TAG, "Id : " + id + ", capability : " + capability.toString());
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance();
        instance.setMobileSamsungHealthCapability(id, capability.toString());
    }

    /**
     * A stored empty string and unparsable text both give a new empty JSONObject, so callers get
     * an empty object instead of an error.
     */
    public static JSONObject getSharedPreference(String id) {
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance();
        String capability = instance.getMobileSamsungHealthCapability(id);

        if ("".equals(capability)) {
            WLOG.e(TAG, "capability is null, id : " + id);
            return new JSONObject();
        } else {
            WLOG.d(TAG, "id : " + id + ", capability : " + capability);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(capability);
            } catch (JSONException e) {
                WLOG.logThrowable(TAG, e);
                jsonObject = new JSONObject();
            }
            return jsonObject;
        }
    }

    /**
     * Returns true only when the stored capability has an object under jsonObjectPropertyKey that
     * holds key as boolean true. Example: stored {"features":{"x":true}} with keys features and x
     * gives true. If the features object is missing, getJSONObject throws, and the exception is
     * caught and logged, leaving false.
     */
    public static boolean getBooleanDataFromJson(String id, String jsonObjectPropertyKey, String key) {
        boolean value = false;

        try {
            if (jsonObjectPropertyKey == null) {
                return false;
            }
            JSONObject jsonObject = getSharedPreference(id);
            JSONObject jsonObjectProperty = jsonObject.getJSONObject(jsonObjectPropertyKey);

            if (jsonObjectProperty == null) {
                WLOG.e(TAG, "jsonObjectPropertyKey is invalid : " + jsonObjectPropertyKey);
                return false;
            }
            // An absent key keeps the default false, and a present non-boolean value throws and is
            // caught the same way.
            if (jsonObjectProperty.has(key)) {
                value = jsonObjectProperty.getBoolean(key);
            }
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }

        WLOG.d(TAG, "getDataFromJson() key : " + key + ", value : " + value);
        return value;
    }

    /**
     * The JSON is built before the flag is checked, so it is computed even when nothing is sent.
     */
    public static boolean sendCapability(String dataType, String receiver, boolean connectivitySolution) {

        AppCapaData appCapaData = new AppCapaData();
        appCapaData.setCapabilityType(dataType);
        appCapaData.setReceiver(receiver);
        appCapaData.setPackageName(FunctionUtil.getCurrentPluginPackageName());
        appCapaData.setApplicationName(FunctionUtil.getCurrentApplicationName());
        appCapaData.setApplicationType(FunctionUtil.getCurrentApplicationType());
        Gson helper = new Gson();
        String data = helper.toJson(appCapaData);

        if (connectivitySolution) {

            boolean isSuccess = CynoZaManager.getInstance().sendCapability
                    (CynoZaManager.CapabilityPassType.APPLICATION_HEALTH,
                            FunctionUtil.getCurrentPluginPackageName(),
                            data);
            WLOG.d(TAG, "****** send app capa : result : " + isSuccess + ", Data : " + data);
            // Returns true once the send has been attempted; isSuccess from CynoZaManager is only
            // logged.
            return true;
        } else {
            WLOG.e(TAG, "Invalid state.");
            return false;
        }
    }
}
