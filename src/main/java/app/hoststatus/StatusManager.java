/*
 * Keeps status for one paired wearable, identified by the device ID given at construction, along
 * with the host's own status. Wearable status is parsed from a WearableStatus.xml file in a folder
 * named after the model, any default feature the file lacks is filled in, and the result is held
 * in a list that getWearableStatus fills on demand. Host status is read from HostStatus.xml when
 * that file exists; otherwise a lazily created HostStatusBuilder supplies it and a one-shot
 * changed flag is raised. The model name must be set, or be found in preferences, before the
 * wearable file can be located.
 */
package app.hoststatus;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.status.HostDevice;
import com.samsung.android.hostmanager.status.HostStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.account3.SafeLog;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;

public abstract class StatusManager implements com.samsung.android.hostmanager.manager.IStatusManager {
    private static final String TAG = "c";

    /**
     * Set once by the constructor and matched against either the device ID or the connectivity
     * "peerID" of each loaded wearable entry.
     */
    protected String deviceId;

    /**
     * Filled only by refreshWearableDevices, which clears it and then adds at most one parsed
     * entry, so it holds zero or one device.
     */
    private ArrayList<DeviceInfo> wearableDevices;
    /**
     * Returned by getHostStatus when HostStatus.xml exists; the parsed file is copied into this
     * one object on each such call, so callers share it.
     */
    private HostStatus hostStatus;
    /**
     * Created on the first getHostStatus call that finds no HostStatus.xml, then reused on later
     * calls.
     */
    private HostStatusBuilder loader;
    /**
     * Feature defaults filled by putDefaultFeatures and merged into each wearable status by
     * calibrateWearableStatus2.
     */
    private HashMap<String, String> features;
    private String cachedName;
    /**
     * The empty string means "unknown" and makes refreshWearableDevices look the name up in
     * preferences first.
     */
    private String modelName;
    private String timeStamp;
    /**
     * Set by getHostStatus when it falls back to the builder, and reset to false by
     * isChangedHostStatus.
     */
    private boolean hostStatusChanged;

    /**
     * The model name starts as "", so the first refresh must either find a stored model name or
     * fail.
     */
    public StatusManager(String deviceId) {
        wearableDevices = new ArrayList<DeviceInfo>();
        hostStatus = new HostStatus();
        loader = null;
        features = new HashMap<String, String>();
        cachedName = null;
        modelName = "";

        this.deviceId = deviceId;

        SafeLog.logInfo(TAG, "ST::============= Create StatusManager deviceId=" + deviceId);

        putDefaultFeatures();
    }

    // Adds the default value of every known feature the device did not report.
    private DeviceInfo calibrateWearableStatus2(DeviceInfo deviceInfo) {
        SafeLog.logInfo(TAG, "ST::calibrateWearableStatus()");
        String modelName = deviceInfo.getModelNumber();
        if (modelName != null) {
            deviceInfo.setModelNumber(modelName);
        }

        // A null map means the device reported no features at all; in that case the default merge
        // below adds nothing.
        HashMap<String, String> wearableFeature = deviceInfo.getDeviceFeature();
        if (wearableFeature != null) {
            Iterator mapIterator = wearableFeature.entrySet().iterator();
            StringBuffer buffer = new StringBuffer();

            while (mapIterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) mapIterator.next();
                buffer.append("[");
                buffer.append(pairs.getKey());
                buffer.append("]=");
                buffer.append(pairs.getValue());
                buffer.append(" / ");
            }

            SafeLog.logDebug(TAG, "ST::calibrateWearableStatus::WearableDeviceFeature : " + buffer.toString());
        } else {
            SafeLog.logDebug(TAG, "ST::calibrateWearableStatus::WearableDeviceFeature is null");
        }

        // Only keys missing from the reported map are added, so a reported value always wins. For
        // example, if the device reports camera=true, that stays, while an unreported gps gets
        // "false".
        Iterator iterator = features.entrySet().iterator();

        while (iterator.hasNext()) {
            String key = null;
            String val = null;

            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry != null) {
                key = (String) entry.getKey();
                val = (String) entry.getValue();
            }
            if (wearableFeature != null) {
                if (!wearableFeature.containsKey(key)) {
                    SafeLog.logDebug(TAG, "ST::calibrateWearableStatus:: key=[" + key + "] does not exist. DefaultVal=[" + val + "] added");
                    // The default goes into the same map checked above, because getDeviceFeature
                    // is read again on the same deviceInfo.
                    deviceInfo.getDeviceFeature().put(key, val);
                }
            }
        }

        return deviceInfo;
    }

    /**
     * Every value is stored as a string: booleans as "true" or "false", sizes such as "320", a
     * count "1", and "unknown" for release.version. A key added here shows up in every calibrated
     * wearable status whose file lacks it.
     */
    private void putDefaultFeatures() {
        String camera = "camera";
        features.put(camera, "false");
        String backupRestore = "support.backuprestore";
        features.put(backupRestore, "true");
        String packageManager = "support.packagemanager";
        features.put(packageManager, "true");
        String notification = "support.notification";
        features.put(notification, "true");
        String scs = "scs";
        features.put(scs, "false");
        String voiceCall = "voicecall";
        features.put(voiceCall, "false");
        String gps = "gps";
        features.put(gps, "false");
        String wps = "wps";
        features.put(wps, "false");
        String wifiDirect = "wifidirect";
        features.put(wifiDirect, "false");
        String screenWidth = "screen.width";
        features.put(screenWidth, "320");
        String screenHeight = "screen.height";
        features.put(screenHeight, "320");
        String barometer = "sensor.barometer";
        features.put(barometer, "false");
        String magnetometer = "sensor.magnetometer";
        features.put(magnetometer, "false");
        String photometer = "sensor.photometer";
        features.put(photometer, "false");
        String heartrate = "sensor.heartrate";
        features.put(heartrate, "true");
        String ultraviolet = "sensor.ultraviolet";
        features.put(ultraviolet, "false");
        String irled = "sensor.irled";
        features.put(irled, "true");
        String support_font = "support.font";
        features.put(support_font, "false");
        String support_tts = "support.tts";
        features.put(support_tts, "false");
        String support_ime = "support.ime";
        features.put(support_ime, "false");
        String support_moreimages_num = "support.moreimages.num";
        features.put(support_moreimages_num, "1");
        String support_devicestatus = "support.devicestatus";
        features.put(support_devicestatus, "false");
        String support_palmmotion = "support.gesture.palmmotion";
        features.put(support_palmmotion, "false");
        String support_connection_auto_necklet = "support.connection.auto.necklet";
        features.put(support_connection_auto_necklet, "false");
        String support_findmygear_lockreset = "support.findmygear.lockreset";
        features.put(support_findmygear_lockreset, "false");
        String support_privacypolicy_reportdiagnostic = "support.privacypolicy.reportdiagnostic";
        features.put(support_privacypolicy_reportdiagnostic, "false");
        String sspeaker = "speaker";
        features.put(sspeaker, "false");
        String install_music = "install.music";
        features.put(install_music, "true");
        String install_svoice = "install.svoice";
        features.put(install_svoice, "true");
        String on_circle = "support.oncircle";
        features.put(on_circle, "true");
        String support_callforward_numbersync = "support.callforward.numbersync";
        features.put(support_callforward_numbersync, "false");
        String support_doublepressing_lastapp = "support.doublepressing.lastapp";
        features.put(support_doublepressing_lastapp, "false");
        String support_notification_indicator = "support.notification.indicator";
        features.put(support_notification_indicator, "false");
        String support_privacypolicy_newsbriefing = "support.privacypolicy.newsbriefing";
        features.put(support_privacypolicy_newsbriefing, "false");
        String support_fmg_remoteunlock = "support.fmg.remoteunlock";
        features.put(support_fmg_remoteunlock, "false");
        String support_fmg_remotepinunlock = "support.fmg.remotepinunlock";
        features.put(support_fmg_remotepinunlock, "false");
        String support_fmg_ownerinfo = "support.fmg.ownerinfo";
        features.put(support_fmg_ownerinfo, "false");
        String support_mass = "support.mass";
        features.put(support_mass, "false");
        String support_fmg_ups = "support.fmg.ups";
        features.put(support_fmg_ups, "false");
        String support_push = "support.push";
        features.put(support_push, "false");
        String support_texttemplate_default_vp1 = "support.texttemplate.default.vp1";
        features.put(support_texttemplate_default_vp1, "false");
        String support_connection_autoconnection = "support.connection.autoconnection";
        features.put(support_connection_autoconnection, "false");
        String support_battery_usage = "support.battery.usage";
        features.put(support_battery_usage, "false");
        String support_socialnetwork_sharing = "support.health.socialnetworksharing";
        features.put(support_socialnetwork_sharing, "false");
        String support_SCloudBackup_Phase1 = "support.scloudbackup.phase1";
        features.put(support_SCloudBackup_Phase1, "false");
        String support_SCloudBackup_Phase2 = "support.scloudbackup.phase2";
        features.put(support_SCloudBackup_Phase2, "false");
        String support_Alreto = "support.alreto";
        features.put(support_Alreto, "false");
        String support_safety_solis = "support.safety.solis";
        features.put(support_safety_solis, "false");
        String support_safety_glympse = "support.safety.glympse";
        features.put(support_safety_glympse, "false");
        String release_version = "release.version";
        features.put(release_version, "unknown");
        String support_battery_cardinfo = "support.battery.cardinfo";
        features.put(support_battery_cardinfo, "false");
        String support_safetyresponse = "support.safety.response";
        features.put(support_safetyresponse, "false");
        String support_quickmessage_sync = "support.quickmessage.sync";
        features.put(support_quickmessage_sync, "false");
        String support_sortbyrecents = "support.sortbyrecents";
        features.put(support_sortbyrecents, "false");
        String support_widgets = "support.widgets";
        features.put(support_widgets, "false");
        String support_hide_apps = "support.hide.apps";
        features.put(support_hide_apps, "false");
        String support_wearonoff_always = "support.wearonoff.always";
        features.put(support_wearonoff_always, "false");
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public DeviceInfo getHostStatus() {
        // HostStatus is assigned to a DeviceInfo variable, so it is a DeviceInfo subtype, and this
        // default return is the cached object itself.
        DeviceInfo retHost = hostStatus;

        SafeLog.logInfo(TAG, "ST::getHostStatus()");

        // The file sits in the device-protected storage area under hmStatus/HostStatus.xml, so it
        // can be reached without the credential-protected storage.
        String newPath = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getFilesDir().getAbsolutePath() + File.separator + "hmStatus" + File.separator + "HostStatus.xml";

        File fileChk = new File(newPath);
        SafeLog.logDebug(TAG, "ST::getHostStatus::fileChk=" + newPath + " " + fileChk.exists());
        // With no file, the builder's result is returned directly and the cached hostStatus is
        // left untouched.
        if (!fileChk.exists()) {
            if (loader == null) {
                loader = new HostStatusBuilder(DataSyncManager.getContext(), deviceId);
            }
            DeviceInfo newHost = loader.getHostStatus();
            retHost = newHost;
            hostStatusChanged = true;
        } else {
            DeviceInfo deviceInfo = new DeviceInfo();
            // A fresh DeviceInfo receives the parse, and its values are then copied into the
            // cached object, so retHost, which still points at hostStatus, carries them.
            DeviceStatusXml.parseFromXml(DataSyncManager.getContext(), deviceInfo, newPath);

            hostStatus.copyFrom(deviceInfo);
        }

        return retHost;
    }

    /**
     * The host status of {@link #getHostStatus()} as a HostDevice (a copy; null when there is no
     * host status).
     */
    @Override
    public HostDevice getHostDevice() {
        DeviceInfo src = getHostStatus();
        if (src == null) {
            return null;
        }
        // setValues takes the fields by position, so this argument order has to match its
        // parameter order.
        HostDevice device = new HostDevice();
        device.setValues(src.getDeviceID(),
                src.getDeviceName(),
                src.getDevicePlatform(),
                src.getDevicePlatformVersion(),
                src.getDeviceType(),
                src.getModelNumber(),
                src.getSwVersion(),
                src.getSalesCode(),
                src.getCountryCode(),
                src.getSerialNumber(),
                src.getMCC(),
                src.getMNC(),
                src.getSDKVersion(),
                src.getResolution(),
                src.getConnectivity(),
                src.getAppInfoList(),
                src.getDeviceFeature(),
                src.getSecurity(),
                src.getNotification(),
                src.getSettings());
        return device;
    }

    /**
     * Emptying the list makes hasWearableStatus() return false, and the next getWearableStatus()
     * call reloads from the file.
     */
    @Override
    public void clear() {
        wearableDevices.clear();
    }

    @Override
    public synchronized DeviceInfo getWearableStatus() {
        // An empty list triggers one reload attempt; if the reload fails, the loop below sees
        // nothing and null is returned.
        if (wearableDevices.size() == 0) {
            refreshWearableDevices();
            SafeLog.logDebug(TAG, "ST::getWearableStatus:: tried to refresh status, current size = " + wearableDevices.size());
        }
        DeviceInfo result = null;

        // The loop walks an array snapshot rather than the list itself.
        DeviceInfo[] devices = wearableDevices.toArray(new DeviceInfo[wearableDevices.size()]);
        for (DeviceInfo deviceItem : devices) {
            if (deviceItem == null) {
                continue;
            }

            String peerID = null;
            // A match can come through the peer ID as well. For example, with deviceId "X", an
            // entry whose device ID is "Y" but whose connectivity has peerID="X" is returned.
            if (deviceItem.getConnectivity() != null && deviceItem.getConnectivity().get("peerID") != null) {
                peerID = deviceItem.getConnectivity().get("peerID");
            }
            // The first matching entry is returned at once; each mismatch is only logged.
            if (deviceId.equals(deviceItem.getDeviceID()) || deviceId.equals(peerID)) {
                return deviceItem;
            } else {
                SafeLog.logError(TAG, "ST::getWearableStatus::deviceId no match. mDeviceId = " + deviceId + " / deviceItem.getDeviceID() = " + deviceItem.getDeviceID());
            }
        }

        return result;
    }

    @Override
    public boolean hasWearableStatus() {
        // Reports only whether an entry is loaded and never triggers a load, unlike
        // getWearableStatus.
        return wearableDevices.size() > 0;
    }

    @Override
    public boolean syncWearableStatus() {
        // Only logs and reports false; nothing is synchronised here.
        SafeLog.logInfo(TAG, "ST::syncWearableStatus()");
        return false;
    }

    @Override
    public boolean refreshWearableDevices() {
        SafeLog.logInfo(TAG, "ST::refreshWearableDevices() mModelName=" + getModelName() + " deviceID=" + deviceId);

        if (getModelName().equalsIgnoreCase("")) {
            SafeLog.logDebug(TAG, "ST::refreshWearableDevices:: mModelName is not ready.");
            Context context = DataSyncManager.getContext();
            String modelName = "";
            if (context != null) {
                // Preferences file "hmStatus_deviceType", keyed by device ID.
                // The default "" means "unknown".
                modelName = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("hmStatus_deviceType", Context.MODE_PRIVATE).getString(deviceId, "");
            } else {
                SafeLog.logError(TAG, "ST::refreshWearableDevices:: HMApplication.getAppContext() is NULL");
            }
            // The list has not been cleared yet on this path, so an entry already loaded is kept
            // when no model name is found.
            if (modelName.equalsIgnoreCase("")) {

                return false;
            } else {
                SafeLog.logDebug(TAG, "ST::refreshWearableDevices:: Getting ModelName from Pref");
                // Caching the stored name means later refreshes skip the preference lookup.
                setModelName(modelName);
            }
        }

        // The list is cleared before the file check. If the file is missing, the old entry is gone
        // and hasWearableStatus() turns false.
        wearableDevices.clear();

        String basePath = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getFilesDir().getAbsolutePath() + File.separator + "hmStatus";

        // The local modelName above is scoped to the if block, so this uses the field. With model
        // "ABC", the file is hmStatus/ABC/WearableStatus.xml.
        String wearablePath = basePath + File.separator + modelName;

        String filePath = wearablePath + File.separator + "WearableStatus.xml";
        File fileChk = new File(filePath);
        if (!fileChk.exists()) {
            SafeLog.logError(TAG, "ST::refreshWearableDevices::WearableStatus.xml not exists!!");
            return false;
        } else {
            SafeLog.logDebug(TAG, "ST::refreshWearableDevices::WearableStatus.xml exists!!");
        }

        DeviceInfo infoForDocking = new DeviceInfo();
        DeviceStatusXml.parseFromXml(DataSyncManager.getContext(), infoForDocking, filePath);

        // Defaults are merged before the entry is stored, so getWearableStatus always returns the
        // calibrated version.
        DeviceInfo deviceInfo = calibrateWearableStatus2(infoForDocking);
        wearableDevices.add(deviceInfo);

        return true;
    }

    /**
     * A null model name would make refreshWearableDevices() throw at its empty check. Use "" to
     * mean "unknown".
     */
    @Override
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /** True once after getHostStatus() has built a new host status instead of reading the cached one. */
    @Override
    public boolean isChangedHostStatus() {
        boolean changed = hostStatusChanged;
        hostStatusChanged = false;
        return changed;
    }

    @Override
    public void setTimeStamp(String timeStamp) {
        // Stored and returned as given; nothing in this class reads or checks it.
        this.timeStamp = timeStamp;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }
}
