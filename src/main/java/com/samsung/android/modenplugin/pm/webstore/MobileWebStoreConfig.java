/*
 * Collects the device, network, account and wearable parameters for the web store server, then
 * resolves the server domain and starts an HTTP post. loadConfiguration picks the path. When the
 * test_web_store marker file exists, setTestModeConfig fills unset fields from the device and
 * startTestModeParser2 lets a key=value config file override them; otherwise loadDeviceParameters
 * overwrites every field from the device. Both paths reach resolveDomain, which either launches
 * GetDomainTask or calls sendHttpPostTask directly. WebStoreHandler, created beforehand on the
 * main looper, turns a domain message into the same post. Only the string fields travel through a
 * Parcel.
 */
package com.samsung.android.modenplugin.pm.webstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.appicon.WebStoreHelper;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.activity.connection.SCSObserver;
import com.samsung.android.modenplugin.activity.connection.SCSSubscriber;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.scriptbridge.ScriptBridge;
import app.sysinfo.SystemInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * This class manages the parameters required for connect to web store server.
 * When configration reads, The MobileWebstoreConfig class gives information of
 * predefined values through test mode file.
 * when file is not exist, device information shall be used instead.
 * for web store connection.
 */
public class MobileWebStoreConfig implements Parcelable {

    private static final String TAG = MobileWebStoreConfig.class.getSimpleName();
    /**
     * Not written to the Parcel, so an instance built by CREATOR has a null context until
     * setContext is called; isTestMode, toString and the load methods all dereference it.
     */
    private Context context;
    /**
     * webApiVersion, mcc, configAccessTokenValue, debugStaticUrl and voltModel start as empty
     * strings rather than null; resolveDomain and startTestModeParser2 call mcc.equals, which
     * needs mcc non-null.
     */
    private String webApiVersion = "";
    private String loginId = null;
    private String mcc = "";
    private String mnc = null;
    private String csc = null;
    private String deviceModel = null;
    private String managerVersion = null;
    private String gearSerial = null;
    private String deviceLocale = null;
    private String timezoneOffset = null;
    private String apiLevel = null;
    private String gosVersion = null;
    private String manufacturer = null;
    /**
     * Filled from the sign-in preferences and tested by sendHttpPostTask to decide whether to wait
     * for a token; the config file's accessTokenValue key fills configAccessTokenValue instead,
     * never this field.
     */
    private String accessTokenValue = null;
    private String configAccessTokenValue = "";
    private String acl = null;
    private String preloadAppList = null;
    private String postloadAppList = null;
    private String deviceId = null;
    private String urlLink = null;
    private String serviceKey = null;
    private String clientVersion = null;
    private String gearAddress = null;
    private String wearableModel = null;
    private String wearableName = null;
    private String wearableId = null;
    private String debugStaticUrl = "";
    private String voltModel = "";
    private String hashDuid = null;
    private String sdkVersion = null;
    private String gearModelNumber = null;
    private String gearFirmware = null;
    private String clientId = null;
    private String bnrVersion = null;
    /**
     * Receives "unknown" when WebStoreHandler gets message 2; setCallback also hands it to
     * WebStoreHelper.
     */
    private ScriptBridge webStoreCallback;
    /**
     * Each start of a GetDomainTask or a fresh SendHttpPostTask replaces the reference to the
     * earlier task.
     */
    private GetDomainTask domainTask = null;
    private SendHttpPostTask httpPostTask = null;
    /**
     * Created lazily by getWebStoreHandler and set back to null after message 1, so at most one
     * handler is held at a time.
     */
    private WebStoreHandler webStoreHandler = null;
    /**
     * Handler() binds to the looper of the constructing thread, so this object must be created on
     * a thread with a Looper; the 20-second token timeout runs there.
     */
    private Handler mainHandler = new Handler();

    public MobileWebStoreConfig(Context context) {
        this.context = context;
    }

    /**
     * Sets only the service key, wearable address and client version; device fields stay unset
     * until a load method runs.
     */
    public MobileWebStoreConfig(Context context, String key, String address, String clientVer) {
        this.context = context;
        this.serviceKey = key;
        this.gearAddress = address;
        this.clientVersion = clientVer;
    }

    /**
     * Parcel functions. parcel should be same order with write/read
     */
    protected MobileWebStoreConfig(Parcel in) {
        // Reads the 34 strings in exactly the order writeToParcel writes them; adding or moving a
        // field on only one side shifts every later value into the wrong field. Context, callback,
        // handlers and tasks are not restored.
        webApiVersion = in.readString();
        loginId = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        csc = in.readString();
        deviceModel = in.readString();
        managerVersion = in.readString();
        gearSerial = in.readString();
        deviceLocale = in.readString();
        timezoneOffset = in.readString();
        apiLevel = in.readString();
        gosVersion = in.readString();
        manufacturer = in.readString();
        accessTokenValue = in.readString();
        configAccessTokenValue = in.readString();
        acl = in.readString();
        preloadAppList = in.readString();
        postloadAppList = in.readString();
        deviceId = in.readString();
        urlLink = in.readString();
        serviceKey = in.readString();
        clientVersion = in.readString();
        gearAddress = in.readString();
        wearableModel = in.readString();
        wearableName = in.readString();
        wearableId = in.readString();
        debugStaticUrl = in.readString();
        voltModel = in.readString();
        hashDuid = in.readString();
        sdkVersion = in.readString();
        gearModelNumber = in.readString();
        gearFirmware = in.readString();
        clientId = in.readString();
        bnrVersion = in.readString();
    }

    public static final Creator<MobileWebStoreConfig> CREATOR = new Creator<MobileWebStoreConfig>() {
        @Override
        public MobileWebStoreConfig createFromParcel(Parcel in) {
            return new MobileWebStoreConfig(in);
        }

        @Override
        public MobileWebStoreConfig[] newArray(int size) {
            return new MobileWebStoreConfig[size];
        }
    };

    public String getWearableId() {
        return wearableId;
    }

    public String getGearSerial() {
        return gearSerial;
    }

    public String getHashDuid() {
        return hashDuid;
    }

    public String getWearableModel() {
        return wearableModel;
    }

    public String getManagerVersion() {
        return managerVersion;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getPostloadAppList() {
        return postloadAppList;
    }

    public String getPreloadAppList() {
        return preloadAppList;
    }

    public String getGearAddress() {
        return gearAddress;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGearModelNumber() {
        return gearModelNumber;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }

    public String getGearFirmware() {
        return gearFirmware;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void resolveDomain(String caller) {
        String preferedDomain = HostManagerInterface.getInstance().
                getPreferenceWithFilename(caller, "bnr_hm_shared_preference", "web_store_Domain");
        String preferedMcc = HostManagerInterface.getInstance().
                getPreferenceWithFilename(caller, "bnr_hm_shared_preference", "web_store_mcc");

        // A non-empty stored web_store_Domain replaces urlLink, including a UrlLink read from the
        // test config file.
        if (!TextUtils.isEmpty(preferedDomain)) {
            urlLink = preferedDomain;
        }
        Logger.d(TAG, toString());
        // Example: urlLink set and mcc 450 with stored mcc 450, so the post starts at once; with
        // stored mcc 310 or none stored, equals fails and GetDomainTask runs even though a URL is
        // known.
        if (TextUtils.isEmpty(urlLink) || !mcc.equals(preferedMcc)) {
            getDomainForWebStore2(caller);
        } else if (urlLink != null) {
            sendHttpPostTask(context, caller, this);
        }
    }

    public String getVoltModel() {
        return voltModel;
    }

    public String getWebApiVersion() {
        return webApiVersion;
    }

    /**
     * Inner class, so it reads and clears the outer object's webStoreHandler and webStoreCallback
     * fields; its own config is the outer object, passed by getWebStoreHandler.
     */
    class WebStoreHandler extends Handler {
        private Context context;
        private String callerId;
        private MobileWebStoreConfig config;

        public WebStoreHandler(Context context, String callerId, MobileWebStoreConfig config, Looper looper) {
            super(looper);
            this.context = context;
            this.callerId = callerId;
            this.config = config;
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "WebstoreHandler handleMessage");
            switch (msg.what) {
                case 1:
                    // Message 1 carries the domain string in obj. After the post starts, pending
                    // messages are dropped and the shared reference cleared, so the next
                    // getWebStoreHandler call builds a fresh handler with that call's caller.
                    config.setUrlLink((String) msg.obj);
                    Logger.d(TAG, "WebstoreHandler UrlLink:" + config.getUrlLink());
                    sendHttpPostTask(context, callerId, config);
                    if (webStoreHandler != null) {
                        webStoreHandler.removeCallbacksAndMessages(null);
                    }
                    webStoreHandler = null;
                    break;
                // Message 2 only reports "unknown" to the callback; nothing is posted or cleared,
                // so this handler stays registered.
                case 2:
                    if (webStoreCallback != null) {
                        webStoreCallback.onResult("unknown");
                    }
                    break;
            }
        }
    }

    /**
     * Returns the existing handler when one is held, keeping the caller it was built with; a
     * different caller passed here is ignored until message 1 clears it. Messages are handled on
     * the main looper.
     */
    public Handler getWebStoreHandler(String caller) {
        if (webStoreHandler == null) {
            webStoreHandler = new WebStoreHandler(context, caller,
                    this, Looper.getMainLooper());
        }
        return webStoreHandler;
    }

    public String getGosVersion() {
        return gosVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Test mode depends only on whether a file named test_web_store exists in the app's external
     * files directory; its content is not read.
     */
    public boolean isTestMode() {
        File file = new File(context.getExternalFilesDir(null), "test_web_store");
        if (file.exists()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Test mode keeps fields already set and layers the config file on top, while normal mode
     * overwrites every device field; both end in resolveDomain or a direct post.
     */
    public void loadConfiguration(String caller) {
        if (isTestMode()) {
            setTestModeConfig(caller);
        } else {
            loadDeviceParameters(caller);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAccessTokenValue(String accessTokenValue) {
        this.accessTokenValue = accessTokenValue;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setBnrVersion(String appCID) {
        this.bnrVersion = appCID;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Feeds each line to parseConfigLine; a missing file is only printed, leaving every field
     * unchanged.
     */
    private void readConfigFile(File configFile) {
        try {
            Scanner scanner = new Scanner(configFile, "UTF-8");
            while(scanner.hasNextLine()) {
                parseConfigLine(scanner.nextLine());
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on '=' with no trimming. Examples: "mcc=450" applies mcc 450; "mcc=" or "mcc" throws
     * on the second next() and applies an empty value, which applyConfigEntry ignores; "a=b=c"
     * applies only b; "mcc = 450" gives name "mcc " and matches no key. A blank line has no token
     * and is only logged.
     */
    private void parseConfigLine(String line) {
        Scanner scanner =  new Scanner(line);
        scanner.useDelimiter("=");
        if (scanner.hasNext()) {
            String name = null;
            try {
                name = scanner.next();
                String value = scanner.next();
                applyConfigEntry(name, value);
                Logger.d(TAG, "name <" + name + "> :: value <" + value +">");
            } catch (NoSuchElementException e) {
                applyConfigEntry(name,"");
            }
        } else {
            Logger.d("TAG", "Empty or invalid line. Unable to process.");
        }
    }

    /**
     * Keys match case-insensitively and unknown keys are ignored. An empty value never overwrites,
     * so a key without a value keeps whatever setTestModeConfig set. The whole config is logged
     * after every line.
     */
    private void applyConfigEntry(String name, String val) {
        if ("UrlLink".equalsIgnoreCase(name) && !val.equals("")) {
            urlLink = val;
        }
        if ("mcc".equalsIgnoreCase(name) && !val.equals("")) {
            mcc = val;
        }
        if ("mnc".equalsIgnoreCase(name) && !val.equals("")) {
            mnc = val;
        }
        if ("csc".equalsIgnoreCase(name) && !val.equals("")) {
            csc = val;
        }
        if ("deviceModel".equalsIgnoreCase(name) && !val.equals("")) {
            deviceModel = val;
        }
        if ("apiLevel".equalsIgnoreCase(name) && !val.equals("")) {
            apiLevel = val;
        }
        if ("gOSVersion".equalsIgnoreCase(name) && !val.equals("")) {
            gosVersion = val;
        }
        if ("MANUFACTURER".equalsIgnoreCase(name) && !val.equals("")) {
            manufacturer = val;
        }
        if ("accessTokenValue".equalsIgnoreCase(name) && !val.equals("")) {
            configAccessTokenValue = val;
        }
        if ("acl".equalsIgnoreCase(name) && !val.equals("")) {
            acl = val;
        }
        if ("preloadApp".equalsIgnoreCase(name) && !val.equals("")) {
            preloadAppList = val;
        }
        if ("postloadApp".equalsIgnoreCase(name) && !val.equals("")) {
            postloadAppList = val;
        }
        if ("deviceId".equalsIgnoreCase(name) && !val.equals("")) {
            deviceId = val;
        }
        if ("debugStaticUrl".equalsIgnoreCase(name) && !val.equals("")) {
            debugStaticUrl = val;
        }
        if ("webApiVersion".equalsIgnoreCase(name) && !val.equals("")) {
            webApiVersion = val;
        }
        if ("voltModel".equalsIgnoreCase(name) && !val.equals("")) {
            voltModel = val;
        }
        Logger.d(TAG, toString());
    }

    /**
     * Runs after setTestModeConfig has filled its defaults, so file values override them. A
     * missing config file falls back to loadDeviceParameters, which overwrites everything from the
     * device.
     */
    private void startTestModeParser2(String caller) {
        if (isTestMode()) {
            File configFile = new File(context.getExternalFilesDir(null), WebStoreHelper.TEST_CONFIG_PATH);
            Logger.d(TAG, "startTestModeParser() localParametersFile.exists()" + configFile.exists());
            if (configFile.exists()) {
                readConfigFile(configFile);
                String prefMcc = HostManagerInterface.getInstance()
                        .getPreferenceWithFilename(caller, "bnr_hm_shared_preference", "web_store_mcc");
                // Equivalent to urlLink being null or mcc differing from the stored mcc. That
                // branch goes through resolveDomain, where a stored preferred domain can replace
                // the file's UrlLink; only when both checks pass is the file URL posted unchanged.
                if ((urlLink != null && !mcc.equals(prefMcc)) || urlLink == null) {
                    getEntranceParametersFromDevice2(caller);
                } else {
                    sendHttpPostTask(context, caller, this);
                }
            } else {
                Logger.d(TAG, "startTestModeParser() localParametersFile is not existed.");
                loadDeviceParameters(caller);
            }
        }
    }

    /**
     * A task just created is always PENDING, so execute() runs on every call, and each call drops
     * the reference to any earlier task.
     */
    private void getDomainForWebStore2(String caller) {
        Logger.d(TAG, "getDomainForWebStore()");
        domainTask = new GetDomainTask(context, caller, this);
        if (domainTask.getStatus() != AsyncTask.Status.RUNNING) {
            domainTask.execute();
        } else {
            Logger.d(TAG, "DomainTask Status :" + domainTask.getStatus());
            if (urlLink != null) {
                Logger.d(TAG, "DomainTask is not working case - start setMain.as");
                sendHttpPostTask(context, caller, this);
            }
        }
    }

    /**
     * Builds the main-looper handler with this caller before resolving, so it already exists when
     * GetDomainTask can start.
     */
    private void getEntranceParametersFromDevice2(String caller) {
        Logger.d(TAG, "getEntranceParametersFromDevice()");

        getWebStoreHandler(caller);
        resolveDomain(caller);
    }

    /**
     * Overwrites every device field, including values from a test config file. An empty mcc
     * becomes "" and an empty mnc becomes "0"; voltModel is set to "N", webApiVersion to "5.0" and
     * debugStaticUrl to "". Token and acl come from the sign-in preferences only when
     * login_condition is true, otherwise both are null. Ends by resolving the domain.
     */
    public void loadDeviceParameters(String caller) {
        mcc = HostManagerUtils.getMCC(context);
        mnc = HostManagerUtils.getMNC(context);
        mcc = TextUtils.isEmpty(mcc)?"":mcc;
        mnc = TextUtils.isEmpty(mnc)?"0":mnc;
        csc = HostManagerUtils.getCSC(context);
        deviceModel = WebStoreHelper.getDeviceModel(context, caller);
        apiLevel = Integer.toString(Build.VERSION.SDK_INT);
        gosVersion = HostManagerUtils.getGearOSVersion(context, caller);
        manufacturer = Build.MANUFACTURER.toString();
        if (HostManagerInterface.getInstance()
                .getPreBooleanWithFilename(caller, "scs_pref_HM", "login_condition")) {
            accessTokenValue = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(caller, "scs_pref_HM", "access_token");
            acl = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(caller, "scs_pref_HM", "api_server_url");
        } else {
            accessTokenValue = null;
            acl = null;
        }
        // Argument 0 selects the preload list and 1 the postload list.
        preloadAppList = WebStoreHelper.getPreloadOrPostloadAppList(0,
                context, caller);
        postloadAppList = WebStoreHelper.getPreloadOrPostloadAppList(1,
                context, caller);
        deviceId = Build.MODEL;
        hashDuid = WebStoreHelper.createHashForDuid(HostManagerUtils.getIMEI(context));
        voltModel = "N";
        webApiVersion = "5.0";
        debugStaticUrl = "";

        managerVersion = SystemInfo.getPackageVersionName(context, context.getPackageName());
        gearSerial =  WebStoreHelper.getDeviceUid(context);
        deviceLocale =  WebStoreHelper.getLanguage(context);
        timezoneOffset = WebStoreHelper.getTimezoneOffset();
        getEntranceParametersFromDevice2(caller);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAccessTokenValue() {
        return accessTokenValue;
    }

    public void setWearableName(String name) {
        this.wearableName = name;
    }

    public String getAcl() {
        return acl;
    }

    public void setWearableId(String id) {
        this.wearableId = id;
    }

    public String getApiLevel() {
        return apiLevel;
    }

    public void setWearableModel(String model) {
        this.wearableModel = model;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setClientId(String id) {
        this.clientId = id;
    }

    public String getDeviceCsc() {
        return bnrVersion;
    }

    public void setGearModelNumber(String modelNumber) {
        this.gearModelNumber = modelNumber;
    }

    public String getLoginId() {
        return loginId;
    }

    /**
     * Fills only fields still null, so values set earlier survive. Token, acl, both app lists and
     * hashDuid are refreshed on every call regardless. startTestModeParser2 then reads the config
     * file, whose entries override these.
     */
    public void setTestModeConfig(String caller) {
        Logger.d(TAG, "setTestModeConfig");
        if (mcc == null) {
            mcc = HostManagerUtils.getMCC(context);
        }
        if (mnc == null) {
            mnc = HostManagerUtils.getMNC(context);
        }
        if (csc == null) {
            csc = HostManagerUtils.getCSC(context);
        }
        if (deviceModel == null) {
            deviceModel = WebStoreHelper.getDeviceModel(context, caller);
        }
        if (apiLevel == null) {
            apiLevel = Integer.toString(Build.VERSION.SDK_INT);
        }
        if (gosVersion == null) {
            gosVersion = HostManagerUtils.getGearOSVersion(context, caller);
        }
        if (manufacturer == null) {
            manufacturer = Build.MANUFACTURER.toString();
        }
        boolean loginCondition = HostManagerInterface.getInstance()
                .getPreBooleanWithFilename(caller, "scs_pref_HM", "login_condition");
        Logger.d(TAG, "loginCondition value :" + loginCondition);
        if (loginCondition) {
            accessTokenValue = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(caller, "scs_pref_HM", "access_token");
            acl = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(caller, "scs_pref_HM", "api_server_url");
        } else {
            accessTokenValue = null;
            acl = null;
        }
        preloadAppList = WebStoreHelper.getPreloadOrPostloadAppList(0,
                context, caller);
        postloadAppList = WebStoreHelper.getPreloadOrPostloadAppList(1,
                context, caller);
        if (deviceId == null) {
            deviceId = Build.MODEL;
        }
        hashDuid = WebStoreHelper.createHashForDuid(HostManagerUtils.getIMEI(context));
        if (managerVersion == null) {
            managerVersion = SystemInfo.getPackageVersionName(context, context.getPackageName());
        }
        if (gearSerial == null) {
            gearSerial =  WebStoreHelper.getDeviceUid(context);
        }
        if (deviceLocale == null) {
            deviceLocale =  WebStoreHelper.getLanguage(context);
        }
        if (timezoneOffset == null) {
            timezoneOffset = WebStoreHelper.getTimezoneOffset();
        }
        startTestModeParser2(caller);
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setGearFirmware(String firmware) {
        this.gearFirmware = firmware;
    }

    public String getConfigAccessTokenValue() {
        return configAccessTokenValue;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public String getCsc() {
        return csc;
    }

    public String getWearableName() {
        return wearableName;
    }

    public void setVoltModel(String model) {
        this.voltModel = model;
    }

    public String getDebugStaticUrl() {
        return debugStaticUrl;
    }

    public void setWebApiVersion(String version) {
        this.webApiVersion = version;
    }

    public String getDeviceLocale() {
        return deviceLocale;
    }

    /**
     * Stores the callback for WebStoreHandler message 2 and also registers it with WebStoreHelper.
     */
    public void setCallback(ScriptBridge callback) {
        webStoreCallback = callback;
        WebStoreHelper.setBridge(callback);
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Calls isTestMode, so each call touches the file system and needs a non-null context;
     * applyConfigEntry triggers this once per config line.
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("----------------Web Store Config----------------\n");
        if (isTestMode()) {
            s.append("------------------(Test Mode)-------------------\n");
        }
        s.append("URLLINK :: " + urlLink +"\n");
        s.append("mcc :: " + mcc +"\n");
        s.append("mnc :: " + mnc +"\n");
        s.append("csc :: " + csc +"\n");
        s.append("deviceModel :: " + deviceModel +"\n");
        s.append("apiLeval :: " + apiLevel +"\n");
        s.append("gosversion :: " + gosVersion +"\n");
        s.append("manufacturer :: " + manufacturer +"\n");
        // token values are masked so that they never reach the log
        s.append("accessTokenValue :: "
                + (TextUtils.isEmpty(accessTokenValue) ? accessTokenValue : "<hidden>") + "\n");
        // Only empty tokens, null or "", print as they are; any non-empty value prints as
        // <hidden>.
        s.append("configAccessTokenValue :: "
                + (TextUtils.isEmpty(configAccessTokenValue) ? configAccessTokenValue : "<hidden>") + "\n");
        s.append("acl :: " + acl +"\n");
        s.append("preloadAppList :: " + preloadAppList +"\n");
        s.append("postloadAppList :: " + postloadAppList +"\n");
        s.append("deviceId :: " + deviceId +"\n");
        s.append("hashDuid :: " + hashDuid + "\n");
        s.append("managerVersion :: " + managerVersion +"\n");
        s.append("gearSerial :: " + gearSerial +"\n");
        s.append("deviceLocale :: " + deviceLocale +"\n");
        s.append("timezoneOffset :: " + timezoneOffset + "\n");
        return s.toString();
    }

    /**
     * The order must match the Parcel constructor; context, callback, handlers and tasks are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webApiVersion);
        dest.writeString(loginId);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(csc);
        dest.writeString(deviceModel);
        dest.writeString(managerVersion);
        dest.writeString(gearSerial);
        dest.writeString(deviceLocale);
        dest.writeString(timezoneOffset);
        dest.writeString(apiLevel);
        dest.writeString(gosVersion);
        dest.writeString(manufacturer);
        dest.writeString(accessTokenValue);
        dest.writeString(configAccessTokenValue);
        dest.writeString(acl);
        dest.writeString(preloadAppList);
        dest.writeString(postloadAppList);
        dest.writeString(deviceId);
        dest.writeString(urlLink);
        dest.writeString(serviceKey);
        dest.writeString(clientVersion);
        dest.writeString(gearAddress);
        dest.writeString(wearableModel);
        dest.writeString(wearableName);
        dest.writeString(wearableId);
        dest.writeString(debugStaticUrl);
        dest.writeString(voltModel);
        dest.writeString(hashDuid);
        dest.writeString(sdkVersion);
        dest.writeString(gearModelNumber);
        dest.writeString(gearFirmware);
        dest.writeString(clientId);
        dest.writeString(bnrVersion);
    }

    /**
     * Without an access token while a sign-in is flagged as in progress, it subscribes for the
     * token and arms a 20-second timeout. Whichever comes first clears the signing flag,
     * unsubscribes and starts the task. Otherwise it posts at once.
     */
    public void sendHttpPostTask(final Context context, final String callerId, final MobileWebStoreConfig config) {
        Logger.d(TAG, "doSendHttpPostTask accessTokenValue ["
                + (TextUtils.isEmpty(accessTokenValue) ? accessTokenValue : "<hidden>")
                + "], signingInProgress [" + WebStoreHelper.progressSigning + "]");

        if (TextUtils.isEmpty(accessTokenValue) && WebStoreHelper.progressSigning) {
            final SCSObserver listener = new SCSObserver() {
                @Override
                public void onReceivedToken(String token) {
                    Logger.d(TAG, "onReceivedToken token ["
                            + (TextUtils.isEmpty(token) ? token : "<hidden>") + "]");
                    WebStoreHelper.setLoginInfo(context, token);
                    WebStoreHelper.setProgressSigning(false);
                    SCSSubscriber.getInstance().unsubscribe(this);
                    // Drops every pending callback on mainHandler, which cancels this timeout and
                    // any other still queued.
                    if (mainHandler != null) {
                        mainHandler.removeCallbacksAndMessages(null);
                    }
                    // An AsyncTask can execute only once, so a finished task is replaced; a
                    // pending one is reused and a running one is left alone.
                    if (httpPostTask == null || httpPostTask.getStatus() == AsyncTask.Status.FINISHED) {
                        httpPostTask = new SendHttpPostTask(context, callerId, config);
                    } else {
                        Logger.d(TAG, "sendHttpPostTask is not null.(ReceivedToken)");
                    }
                    if (httpPostTask.getStatus() != AsyncTask.Status.RUNNING) {
                        httpPostTask.execute();
                    } else {
                        Logger.d(TAG, "sendHttpPostTask is running(ReceivedToken) ::" + httpPostTask.getStatus().toString());
                    }
                }
            };
            SCSSubscriber.getInstance().subscribe(listener);

            // timeout handling
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.w(TAG, "timeout happened, so we shall proceed without access token");
                    WebStoreHelper.setProgressSigning(false);
                    SCSSubscriber.getInstance().unsubscribe(listener);
                    // The timeout always builds a new task, so the status check below always sees
                    // PENDING.
                    httpPostTask = new SendHttpPostTask(context, callerId, config);
                    if (httpPostTask.getStatus() != AsyncTask.Status.RUNNING) {
                        httpPostTask.execute();
                    } else {
                        Logger.d(TAG, "sendHttpPostTask is running(accessToken timeout) ::" + httpPostTask.getStatus().toString());
                    }
                }
            }, 20000);
        } else {
            // Token present or no sign-in under way: a new task is built and, being PENDING,
            // executed at once.
            httpPostTask = new SendHttpPostTask(context, callerId, config);
            if (httpPostTask.getStatus() != AsyncTask.Status.RUNNING) {
                httpPostTask.execute();
            } else {
                Logger.d(TAG, "sendHttpPostTask is running ::" + httpPostTask.getStatus().toString());
            }
        }
        Logger.d(TAG, "doSendHttpPostTask ends");
    }

    public void setSdkVersion(String version) {
        this.sdkVersion = version;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
