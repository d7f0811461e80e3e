/*
 * Turns an incoming deep-link URI into either a deep link into the store app or a call to open the
 * mobile web store, then finishes itself. onCreate stores the URI in pageUri and passes its host
 * to handleHost. It does so at once when the host manager object reports it is available, or later
 * from the connect callback set in connectHostManager. handleHost reads query parameters for the
 * Details, Search and BrandPage hosts. It takes the store deep-link path when
 * DebugFlags.isSamsungDevice() is true, and otherwise builds a MobileWebStoreConfig for
 * WebStoreHelper. Each deep-link path ends in startSamsungAppsIntent, which checks whether the
 * store package is enabled, attaches the model and OS version extras and starts the activity.
 */
package com.samsung.android.modenplugin.pm.webstore.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;

import app.appicon.WebStoreHelper;

import com.samsung.android.modenplugin.util.StubCommon;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import app.account3.DebugFlags;

import com.samsung.android.modenplugin.HostManagerInterface;

import app.sysinfo.SystemInfo;

public class MobileWebStoreDetailedPageActivity extends Activity {
    private static final String TAG = MobileWebStoreDetailedPageActivity.class.getSimpleName();
    /**
     * Data URI of the launching intent, set in onCreate before handleHost runs; handleHost reads
     * all of its query parameters from it.
     */
    private Uri pageUri;

    /**
     * The brand id goes in the path and the seller id in the query string; null values are joined
     * as the text "null" by string concatenation.
     */
    private void launchBrandPage(String sellerId, String brandId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://GearBrandPage/" + brandId + "/?sellerId=" + sellerId));
        startSamsungAppsIntent(intent);
    }

    private void launchProductDetail(String productId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + productId));
        startSamsungAppsIntent(intent);
    }

    /**
     * Maps the Search host's type and target onto a store deep link: productset and sellerApps
     * append target to the path, while page matches only the exact target main/category/. For any
     * other combination no data is set and the bare intent is still passed to
     * startSamsungAppsIntent.
     */
    private void launchSearchDeeplink(String type, String target) {

        Intent intent = new Intent();
        if ("productset".equals(type)) {
            String searchUrl = "samsungapps://GearProductSetList/" + target;
            intent.setData(Uri.parse(searchUrl));
        } else if ("page".equals(type)) {
            if ("main/category/".equals(target)) {
                String searchUrl = "samsungapps://GearMain/7";
                intent.setData(Uri.parse(searchUrl));
            }
        } else if ("sellerApps".equals(type)) {
            String searchUrl = "samsungapps://GearSellerDetail/" + target;
            intent.setData(Uri.parse(searchUrl));
        }
        startSamsungAppsIntent(intent);
    }

    /**
     * The enabled state starts at DEFAULT, so a failed package lookup still lets the launch go
     * ahead; only the two DISABLED states block it. Extras are added and the launch is made only
     * when both the fake model and the OS version are non-empty.
     */
    private void startSamsungAppsIntent(Intent intent) {
        int disabled = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        Context context = getApplicationContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            // Throws IllegalArgumentException when the package is not installed, so disabled keeps
            // its DEFAULT value.
            disabled = packageManager.getApplicationEnabledSetting("com.sec.android.app.samsungapps");
        } catch (IllegalArgumentException isNotReady) {
            try {
                // The toast shows only on engineering builds; any exception from the check or the
                // toast is swallowed so the launch attempt continues.
                if (SystemInfo.isEngBuildSafe()) {
                    Toast.makeText(context, "Samsung Apps is not installed.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }

        Logger.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps, isDisabled-->" + disabled);
        if (disabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER && disabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {

            // OS version of the currently selected device, looked up through its device ID.
            String dpVersion = HostManagerUtils.getGearOSVersion(HostManagerUtils.getCurrentDeviceID(context));
            Logger.d(TAG, "executeSamsungDeeplinkForQrCode Device Platform Version: " + dpVersion);
            String fakeModel = getGearFakeModel();
            Logger.d(TAG, "executeSamsungDeeplinkForQrCode Fake model name: " + fakeModel);
            // getGearFakeModel returns "" when no model name is stored, which stops the launch
            // here, as does an empty OS version.
            if (!"".equals(fakeModel) && !"".equals(dpVersion)) {
                intent.putExtra("fakeModel", fakeModel);
                intent.putExtra("GOSVERSION", dpVersion);
                // The store version check decides the task flags: newer versions reuse an existing
                // top instance (CLEAR_TOP, SINGLE_TOP) and include stopped packages, while older
                // ones get a separate task through MULTIPLE_TASK. NEW_TASK is set in both cases
                // because the start goes through the application context.
                if (HostManagerUtils.isAvailableSamsungAppsVersion(context, 400000000)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }

                // Launch failures are only logged; the activity still finishes in onResume.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Logger.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps ActivityNotFoundException");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps Exception");
                }
            } else {
                Logger.d(TAG, "Essential Information is missing. Don't start Samsung Apps Store.");
            }
        } else {
                // With the store disabled nothing is launched; only engineering builds show a
                // toast.
                try {
                    if (SystemInfo.isEngBuildSafe()) {
                        Toast.makeText(context, "samsung Apps disabled", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
        }

    }

    /**
     * Hosts other than Details, Search and BrandPage do nothing, and every branch reads from
     * pageUri, so onCreate must set it first. On the web path, Search and BrandPage carry their
     * values in MobileWebStoreConfig setters: type goes in the firmware field and target in the
     * model number. For BrandPage, sellerId goes in the client id and brandId in setBnrVersion,
     * with firmware fixed to brandPage.
     */
    public void handleHost(String hostName) {

        if ("Details".equals(hostName)) {
            String deviceAppID = pageUri.getQueryParameter("appID");
            String referID = pageUri.getQueryParameter("referID");
            String itemIDForDeepLink = pageUri.getQueryParameter("productID");
            Logger.d(TAG, "Deatailed_Page appID=" + deviceAppID);
            Logger.d(TAG, "Deatailed_Page referID=" + referID);
            Logger.d(TAG, "Deatailed_Page productID = " + itemIDForDeepLink);
            if (DebugFlags.isSamsungDevice()) {
                Logger.d(TAG, "Samsung device. So launching samsung deeplink");
                // The deep-link path uses only appID; referID and productID feed only the web
                // store config below.
                launchProductDetail(deviceAppID);

            } else {
                Logger.d(TAG, "Device is non samsung device. So Launching mobile webstore.");
                MobileWebStoreConfig config = new MobileWebStoreConfig(getApplicationContext(), deviceAppID, itemIDForDeepLink, referID);
                WebStoreHelper.openWebStoreForNonSamsung2(getApplicationContext(), config);
            }
        } else if ("Search".equals(hostName)) {
            String type = pageUri.getQueryParameter("type");
            String target = pageUri.getQueryParameter("target");
            Logger.d(TAG, "Deatailed_Page type=" + type);
            Logger.d(TAG, "Deatailed_Page target=" + target);
            if (DebugFlags.isSamsungDevice()) {
                Logger.d(TAG, "Samsung device. So launching samsung deeplink");
                launchSearchDeeplink(type, target);
            } else {
                MobileWebStoreConfig config = new MobileWebStoreConfig(getApplicationContext());
                config.setGearFirmware(type);
                config.setGearModelNumber(target);
                WebStoreHelper.openWebStoreForNonSamsung2(getApplicationContext(), config);
            }

        } else if ("BrandPage".equals(hostName)) {
            String sellerId = pageUri.getQueryParameter("sellerId");
            String brandId = pageUri.getQueryParameter("brandId");
            Logger.d(TAG, "HOST_BRAND_PAGE sellerId=" + sellerId);
            Logger.d(TAG, "HOST_BRAND_PAGE brandId=" + brandId);
            if (DebugFlags.isSamsungDevice()) {
                Logger.d(TAG, "Samsung device. So launching samsung deeplink");
                launchBrandPage(sellerId, brandId);
            } else {
                MobileWebStoreConfig config = new MobileWebStoreConfig(getApplicationContext());
                config.setGearFirmware("brandPage");
                config.setClientId(sellerId);
                config.setBnrVersion(brandId);
                WebStoreHelper.openWebStoreForNonSamsung2(getApplicationContext(), config);
            }
        }
    }

    /**
     * Used when the host manager is not ready at creation. The callback is stored on the shared
     * HostManagerInterface instance before init is called, and when it runs it calls handleHost
     * with the captured host name.
     */
    protected void connectHostManager(String hostName) {
        Logger.d(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Logger.d(TAG, "gearoplugin onConnected!");
                handleHost(hostName);
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    /**
     * Joins the local model name and the stored wearable model name with an underscore, so local X
     * and stored Y give X_Y. Returns "" whenever the MODELNAME preference is absent, whatever the
     * local name is.
     */
    public String getGearFakeModel() {
        Logger.d(TAG, "getGearFakeModel");
        String localModelName = StubCommon.getModelName();
        String bnrWearableInfomodelname = getApplicationContext().getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE).getString("MODELNAME", null);
        String fakeModel = bnrWearableInfomodelname == null ? "" : localModelName + "_" + bnrWearableInfomodelname;
        Logger.d(TAG, "getGearFakeModel fakeModel:" + fakeModel);
        return fakeModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Logger.d(TAG, "inside onCreate()");
        setContentView(R.layout.activity_download_web_store);

        Intent callingIntent = getIntent();

        // Without a data URI nothing is dispatched, and the activity just finishes on resume.
        if (callingIntent.getData() != null) {
            pageUri = callingIntent.getData();
            //Get the host from URI.
            String hostName = pageUri.getHost();
            Logger.d(TAG, "host::" + hostName);
            BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
            // When the host manager object exists and reports itself available, the link is
            // handled at once; otherwise handling waits for the connect callback.
            if (baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                handleHost(hostName);
                return;
            }

            Logger.d(TAG, "Hostmanager is null");
            connectHostManager(hostName);
        }

    }


    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy)");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume() Going to finish the activity");
        // Finishing on the first resume makes this a pass-through screen, leaving the launched
        // store or web page in front.
        finish();
    }


}
