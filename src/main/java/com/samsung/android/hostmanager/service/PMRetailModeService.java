/*
 * Lets another process, bound to this service, install a retail mode package on the connected
 * wearable, ask for a package's version on it, and read the registered-device list and the
 * device's identity. Each binder call looks up the connected device id again through
 * WearableDeviceFactory with the same type string. It then hands the work to the package manager
 * or status lookup for that id, and no state is kept between calls. When no package manager is
 * found, installs do nothing, version queries return null, and a long toast asks the user to
 * reconnect.
 */
package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import app.hoststatus.StatusUtils;
import app.account3.DebugFlags;
import com.samsung.gearplugin.retailmode.IRetailModeApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PMRetailModeService extends Service {


    final private static String TAG = PMRetailModeService.class.getSimpleName();

    /**
     * Incoming calls on this stub run on binder threads, not the main thread, so any UI work has
     * to go through showToast.
     */
    private final IRetailModeApi.Stub mBinder = new IRetailModeApi.Stub() {
        @Override
        public void InstallRetailMode(final String gearFileName, final String gearName) throws RemoteException {

            // A null manager drops the install request without any error reaching the caller; only
            // the toast shown by getPMInstance reports it.
            IPackageManager pm = getPMInstance();
            if (pm != null) {
                pm.installRetailMode(gearFileName, gearName);
            }
        }

        @Override
        public String getRetailModeVersion(final String packageName) throws RemoteException {
            IPackageManager pm = getPMInstance();
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            String version = null;
            if(pm != null) {
                // Returns null when no package manager exists; otherwise returns whatever the
                // manager reports for the connected id and package.
                version = pm.checkWappVersionExistInSetup(deviceId, packageName);
            }
            return version;
        }

        @Override
        public String getRegisteredDeviceList() throws RemoteException {
            return DebugFlags.getAllRegisteredDeviceList(DataSyncManager.getContext());
        }

        @Override
        public String getConnectedDeviceInfo() throws RemoteException {
            return getDeviceInfo();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Looking up the manager for the connected device here means every binder method that uses it
     * shows the same reconnect toast when the lookup fails.
     */
    private IPackageManager getPMInstance(){

        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        IPackageManager pm = DebugFlags.getPackageManager(deviceId);
        if(pm == null){
            Log.d(TAG, "Device is null in getPMInstance()");
            showToast("Disconnect Case or Connection Status is bad. Please re-connect to gear.");
        }
        return pm;
    }
    private void showToast(final String msg){
        // Posting to the main looper is needed because a Toast cannot be shown from a binder
        // thread that has no looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DataSyncManager.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Yields one of three strings: a marker for non-Bluetooth links, a JSON object with nine
     * identity fields, or a marker when no DeviceInfo was found; the connection check runs first,
     * so a missing device on a non-Bluetooth link reports the first marker.
     */
    private String getDeviceInfo() {
        String result;
        DeviceInfo deviceInfo = null;
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        if (deviceId != null) {
            deviceInfo = StatusUtils.getDeviceInfo(deviceId);
        }

        JSONObject mJSONObject = new JSONObject();


        // connection type 2 is the Bluetooth connection
        if (2 != SAPHolder.getConnectType(deviceId)) {
            result = "Not BT Connection";
        } else if (null != deviceInfo) {
            try {
                mJSONObject.put("deviceId", deviceInfo.getDeviceID());
                mJSONObject.put("deviceName", deviceInfo.getDeviceName());
                mJSONObject.put("devicePlatform", deviceInfo.getDevicePlatform());
                mJSONObject.put("devicePlatformVersion", deviceInfo.getDevicePlatformVersion());
                mJSONObject.put("modelNumber", deviceInfo.getModelNumber());
                mJSONObject.put("swVersion", deviceInfo.getSwVersion());
                mJSONObject.put("salesCode", deviceInfo.getSalesCode());
                mJSONObject.put("countryCode", deviceInfo.getCountryCode());
                mJSONObject.put("serialNumber", deviceInfo.getSerialNumber());

            } catch (JSONException e) {
                // If a put fails, the keys already added stay, so the caller gets partial JSON
                // instead of an error.
                e.printStackTrace();
            }
            result = mJSONObject.toString();
        } else {
            result = "DeviceInfo is null.";
        }
        return result;
    }
}
