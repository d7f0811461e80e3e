/*
 * Shows a popup that asks the user to allow background data and to install the push service
 * package through an app store. If the shared host manager object is already available, onCreate
 * builds the popup at once; otherwise it registers a connect callback, calls init, and builds the
 * popup when the connection is reported. OK opens the first installed store from a fixed list and
 * records "true" under the request_install_spp preference, or, if no store is installed, swaps in
 * a second popup. Cancel records "false". onDestroy removes the connect callback only if the
 * shared slot still holds this instance's callback.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.modenplugin.commonui.CommonDialog;

import com.samsung.android.modenplugin.HostManagerInterface;

import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMBackgroundDataSPPInstallDialog extends Activity {
    private static final String TAG = "[PUSH]" + HMBackgroundDataSPPInstallDialog.class.getSimpleName();
    /**
     * Holds this activity, assigned in onCreate before either popup is built, because both
     * CommonDialog constructors receive it.
     */
    private Context context;
    private CommonDialog dialog = null;
    /**
     * Kept so that onDestroy can tell whether the shared connectCallback slot still holds the
     * callback this instance installed.
     */
    private BaseHostManagerInterface.OnConnectedCb mConnectedCb = null;

    /**
     * Only the exception matters: a NameNotFoundException means the package is not installed and
     * yields false; the returned ApplicationInfo is discarded.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info(TAG, "Cannot find a package name " + packageName);
            return false;
        }
    }

    private void connectService() {
        // One assignment stores the same callback in the shared singleton slot and in this
        // instance's field. It is set before init(this), so the callback is already in place when
        // the connection is reported.
        HostManagerInterface.getInstance().connectCallback = mConnectedCb = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                // Once connected, this takes the same popup path that onCreate takes when the host
                // manager is already available.
                setupDialogWindow();
            }
        };
        HostManagerInterface.getInstance().init(this);
    }

    /**
     * Find installed app store package
     */
    private String findAppStorePackage() {
        // Order sets priority: the first installed entry wins. For example, if only the second and
        // fourth packages are installed, the second is returned. Null means none are installed.
        final String[] APP_STORES = {
                "com.android.vending",              // Google Play Store
                "com.qihoo.appstore",              // 360 App Store
                "com.baidu.appsearch",             // Baidu App Store
                "com.tencent.android.qqdownloader" // Tencent App Store
        };

        // Each candidate costs one package lookup; the loop stops at the first hit.
        for (String packageName : APP_STORES) {
            if (isPackageInstalled(packageName)) {
                return packageName;
            }
        }
        return null;
    }

    private void setupDialogWindow() {
        // The popup is built first. The activity window is then made transparent and outside taps
        // are disabled, so only the dialog buttons end the activity.
        showDisableSamsungAppsPopup();
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    private void showAppStorePopup() {
        // Replaces the dialog field, so the OK listener below dismisses this new dialog, not the
        // first popup.
        dialog = new CommonDialog(context, 1, 0, 1);
        dialog.createDialog();

        // The message is the resource text followed by three fixed list lines.
        String appStoreNames = getResources().getString(R.string.install_app_store_text)
                + "\n - 360\n - Baidu\n - Tencent";

        dialog.setTitle(getResources().getString(R.string.install_app_store_header));
        dialog.setMessage(appStoreNames);
        dialog.setCancelable(false);

        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Dismissal finishes the activity, so this popup is the last screen the activity shows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    private void openAppStore(String packageName) {
        Logger.info(TAG, "app_store " + packageName);
        // A null package launches nothing. The OK handler only calls this after a non-null lookup.
        if (packageName == null) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store opens in a fresh task that clears any task it already had, instead of stacking
        // on this transparent activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse("market://details?id=com.sec.spp.push"));
        // Limiting the intent to the chosen store package keeps the system from offering other
        // handlers of the market URI.
        intent.setPackage(packageName);

        // A failed launch is only logged. The caller still records "true" and finishes.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "startInstallViaIntent()", e);
        }
    }

    public void showDisableSamsungAppsPopup() {
        Logger.info(TAG, "showDisableSamsungappsPopup()");
        dialog = new CommonDialog(context, 1, 0, 3);
        dialog.createDialog();

        String pushServiceName = getResources().getString(R.string.samsung_push_service);
        // The second paragraph is a format string that receives the push service name as its
        // argument.
        String message = getResources().getString(R.string.use_background_data_text_1)
                + "\n\n" + getResources().getString(R.string.use_background_data_text_2, pushServiceName);

        dialog.setTitle(getResources().getString(R.string.use_background_data_header));
        dialog.setMessage(message);
        dialog.setCancelable(false);

        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appStorePackage = findAppStorePackage();
                if (appStorePackage != null) {
                    openAppStore(appStorePackage);
                    // "true" is written after the launch attempt, whether or not the store
                    // actually opened.
                    HostManagerInterface.getInstance().setPreferenceWithFilename(
                            null, "pushservice_pref_data", "request_install_spp", "true");
                    dialog.dismiss();
                    finish();
                } else {
                    // The activity is not finished here, so it stays alive to host the second
                    // popup that replaces this one.
                    dialog.dismiss();
                    showAppStorePopup();
                }
            }
        });

        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "false" is stored under the same file and key that the OK path uses, so the
                // later choice overwrites the earlier one.
                HostManagerInterface.getInstance().setPreferenceWithFilename(
                        null, "pushservice_pref_data", "request_install_spp", "false");
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // context must be set before setupDialogWindow runs on either branch, because the dialogs
        // are built with it.
        context = this;
        // Requested before any window content exists, as the platform requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        BaseHostManagerInterface hmi = BaseHostManagerInterface.getObject();
        // A null object or one that reports not available both lead to connectService, which
        // defers the popup until the connection is reported.
        if (hmi != null && hmi.IsAvailable()) {
            setupDialogWindow();
        } else {
            connectService();
        }
    }

    @Override
    protected void onDestroy() {
        // A connection that arrives after this activity ends must not build its popup.
        if (mConnectedCb != null && HostManagerInterface.getInstance().connectCallback == mConnectedCb) {
            // The identity check leaves a callback installed by another instance in place and
            // clears only this one's.
            HostManagerInterface.getInstance().connectCallback = null;
        }
        mConnectedCb = null;
        super.onDestroy();
    }
}
