/*
 * Shows an about screen with the installed versions of the host manager, this plugin and the
 * accessory package, plus an update button, an app info button and an open-source license link.
 * onCreateView picks one of two layouts by install source and wires the click handlers. It then
 * subscribes to ApplicationUpdateSubscriber so that each onChanged callback re-runs
 * updateButtonState, and onDestroy unsubscribes. onStart refreshes the version text each time the
 * screen becomes visible. Two tap counters lead to hidden screens: five taps on the host manager
 * row text open the web store on non-Samsung devices, and five quick taps on the plugin entries
 * open the dump collection screen.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithButtonItem;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Calendar;

public class HMAboutSamsungGear extends BaseFragment implements IApplicationUpdateListener, ActionBarHelper.ActionBarListener {

    private static final String TAG = HMAboutSamsungGear.class.getSimpleName();

    private Context mContext = null;
    private SettingDoubleTextWithButtonItem mUHM;
    private SettingDoubleTextWithButtonItem mPlugin;
    private SettingDoubleTextWithButtonItem mSAP;

    private Button mAppInfoButton;
    private TextView mGearVersion = null;
    private TextView mPluginVersion = null;

    private Button mUpdateButton = null;
    private TextView mLatestVersionText = null;
    private TextView mOpenSourceLicenseLink = null;


    private HostManagerInterface hostManagerInterface = null;
    /**
     * Counts taps on the host manager row text; it is reset in onCreateView, in onStop and after
     * every fifth tap.
     */
    private int mclickCount;

    private ImageView samsunggearimgae;
    public static final String MODEN = "SM-R370";
    /**
     * Counts consecutive quick taps on the plugin entries and holds the time of the last tap in
     * milliseconds; one listener on three views shares both fields.
     */
    private int clickCount = 0;
    private long prevclicktime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView()");

        mContext = getActivity();
        hostManagerInterface = HostManagerInterface.getInstance();
        hostManagerInterface.init(mContext);
        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.settings_about_galaxy_wearable));
        View view = inflater.inflate(R.layout.activity_about_samsung_gear, container, false);
        mclickCount = 0;

        samsunggearimgae= (ImageView)view.findViewById(R.id.samsunggearimage);
        TextView textView1 = (TextView) view.findViewById(R.id.samsunggear);
        TextView textView2 = (TextView) view.findViewById(R.id.plugin);
        mAppInfoButton = (Button)view.findViewById(R.id.samsung_gear_appinfo_btn);
        mGearVersion = (TextView) view.findViewById(R.id.samsunggearversion);
        mPluginVersion = (TextView) view.findViewById(R.id.gearpluginversion);
        mLatestVersionText = (TextView) view.findViewById(R.id.latest_version_check_text);
        mOpenSourceLicenseLink = (TextView) view.findViewById(R.id.open_source_license);
        mOpenSourceLicenseLink.setPaintFlags( mOpenSourceLicenseLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        mUpdateButton = (Button) view.findViewById(R.id.update_button);
        View latestVersionlayout = (View) view.findViewById(R.id.latest_version_layout);

        mUHM = (SettingDoubleTextWithButtonItem) view.findViewById(R.id.uhm_view);
        mPlugin = (SettingDoubleTextWithButtonItem) view.findViewById(R.id.plugin_view);
        mSAP = (SettingDoubleTextWithButtonItem) view.findViewById(R.id.sap_view);

        final View uhmDivider = (View)view.findViewById(R.id.uhm_divider);
        final View pluginDivider = (View)view.findViewById(R.id.plugin_divider);

        // All three store rows use the same button label.
        mUHM.setButtonText(getResources().getString(R.string.update_button_non_samsung));
        mPlugin.setButtonText(getResources().getString(R.string.update_button_non_samsung));
        mSAP.setButtonText(getResources().getString(R.string.update_button_non_samsung));

        // Any install that did not come from the Play Store is treated as a Samsung-server
        // install.
        boolean isInstallFromSamsungServers = !CommonUtils.isInstallFromPlaystore(mContext);
        Log.i(TAG, "onCreateView(), isInstallFromSamsungServers [" + isInstallFromSamsungServers + "]");

        // 8 is View.GONE. Samsung-server installs hide the three Play Store rows and their
        // dividers; Play Store installs instead hide the image, version texts, app info button,
        // update button and latest-version layout.
        if(isInstallFromSamsungServers) {
            mUHM.setVisibility(8);
            mPlugin.setVisibility(8);
            mSAP.setVisibility(8);
            uhmDivider.setVisibility(8);
            pluginDivider.setVisibility(8);
            mUHM.setButtonVisibility(8);
            mPlugin.setButtonVisibility(8);
            mSAP.setButtonVisibility(8);
        }

        else
        {
            samsunggearimgae.setVisibility(8);
            textView1.setVisibility(8);
            textView2.setVisibility(8);
            mAppInfoButton.setVisibility(8);
            mGearVersion.setVisibility(8);
            mPluginVersion.setVisibility(8);
            mUpdateButton.setVisibility(8);
            latestVersionlayout.setVisibility(8);

        }
        mAppInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.d(TAG, "mAppinfo onClick");
                    SALogUtil.insertSALog("237", 2203L, "App info");

                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens the system app details for the host manager package, not for this
                    // plugin.
                    Uri uri = Uri.fromParts("package", HostManagerApplication.getTuhmPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                    }catch(Exception e){
                        Log.e(TAG, "Exception e = " + e);
                    }
            }
        });

        mUHM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.d(TAG, "mUHM onClick");
                    checkStoreUpdate(GlobalConst.UHM_PACKAGENAME);
                }catch(Exception e){
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // Counts every tap, however far apart. The fifth tap resets the count, and only on
        // non-Samsung devices it also opens the web store with its source set to "debug".
        mUHM.settextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mUHM text click.");
                mclickCount++;
                Log.d(TAG, "mUHM mclickCount : " + mclickCount);
                if(mclickCount >= 5){
                    Log.d(TAG, "open hidden menu for Galaxy apps in nonsamsung.");
                    if(HostManagerUtils.isSamsungDevice() == false){
                        MobileWebStoreConfig config = new MobileWebStoreConfig(mContext);
                        config.setFromWhere("debug");
                        MobileWebStoreUtils.openWebStoreForNonSamsung(mContext,config);
                    }
                    mclickCount = 0;
                }
            }
        });

        mPlugin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.d(TAG, "mPlugin onClick");
                    checkStoreUpdate(mContext.getPackageName());
                }catch(Exception e){
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mSAP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.d(TAG, "mSAP onClick");
                    checkStoreUpdate("com.samsung.accessory");
                }catch(Exception e){
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        // Sets the button from the subscriber's current flag before subscribing; later changes
        // arrive through onChanged.
        updateButtonState();
        mUpdateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("237", 2204L, "Checkupdate");
                try{
                    Log.d(TAG, "mUpdateButton onClick");
                    new LoggerUtil.Builder(mContext, "PM09")
                            .setExtra("GM update").buildAndSend();
                    // startUHM finishes every activity in the stack, so this screen does not stay
                    // open once the update flow starts.
                    startUHM();
                }catch(Exception e){
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        ApplicationUpdateSubscriber.getInstance().subscribe(this);

        // Secret menu: five quick taps on the plugin entry open the dump collection screen
        OnClickListener pluginCountListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                long clicktime = Calendar.getInstance().getTimeInMillis();

                // A tap within 500 ms of the previous one extends the run, and a slower tap starts
                // a new run at 1. Example: taps at 0, 300, 600, 900 and 1200 ms open the screen on
                // the fifth tap and reset the count, while a 600 ms pause before the fifth tap
                // restarts the count at 1. The very first tap always starts at 1, since
                // prevclicktime begins at 0.
                if (clicktime - prevclicktime <= 500) {
                    clickCount++;
                    if (clickCount == 5) {
                        clickCount = 0;
                        Navigator.startSecondLvlFragment(getActivity(), CollectDump.class);
                    }
                } else {
                    clickCount = 1;
                }
                prevclicktime = clicktime;
            }

        };
        mPlugin.settextOnClickListener(pluginCountListener);
        mPluginVersion.setOnClickListener(pluginCountListener);
        textView2.setOnClickListener(pluginCountListener);
        // Turns off the click sound on the two plain text views so repeated taps stay quiet.
        mPluginVersion.setSoundEffectsEnabled(false);
        textView2.setSoundEffectsEnabled(false);

        mOpenSourceLicenseLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.d(TAG, "mOpenSourceLicenseLink onClick");
                    Navigator.startSecondLvlFragment(getActivity(), HMOpenSourceLicenseFragment.class);

                }catch(Exception e){
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        // Read here rather than in onCreateView, so the versions are current when the user comes
        // back after updating.
        updateUHMVersion();
        updatePluginVersion();
        updateSAPVersion();
        mGearVersion.setText(SystemInfo.getPackageVersionName(mContext, GlobalConst.UHM_PACKAGENAME));
        mPluginVersion.setText(SystemInfo.getPackageVersionName(mContext, mContext.getPackageName()));
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        // Leaving the screen drops any partial host manager tap count.
        mclickCount = 0;
        super.onStop();
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "CM::HMAboutSamsungGear onDestory");
        super.onDestroy();
        // Pairs with subscribe in onCreateView, so the singleton stops calling into a destroyed
        // fragment.
        ApplicationUpdateSubscriber.getInstance().unsubscribe(this);
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarListener(this);
        mActionBarHelper.setActionBarTitle(R.string.settings_about_galaxy_wearable);
    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("237", 1000L, "Up button");
        // getActivity returns null once the fragment is detached, so finish runs only while it is
        // attached.
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void onChanged(boolean isExistGMUpdate) {
        Log.d(TAG, "onChanged [" + isExistGMUpdate + "]");
        updateButtonState();
    }

    private void updateButtonState() {
        Log.d(TAG, "updateButtonState");

        // When an update is known, the button is enabled, labelled and shown; otherwise it is
        // hidden and the text says the latest version is installed.
        if(ApplicationUpdateSubscriber.getInstance().isExistGMUpdate()) {
            mLatestVersionText.setText(R.string.a_new_version_is_available);
            mUpdateButton.setEnabled(true);
            mUpdateButton.setText(R.string.update_button);
            mUpdateButton.setVisibility(View.VISIBLE);
            mUpdateButton.setBackgroundResource(R.drawable.winset_btn_selector);
        }
        else {
            mLatestVersionText.setText(R.string.latest_version_is_already_installed);
            mUpdateButton.setVisibility(View.GONE);
        }

        // On non-Samsung devices the status text is hidden whatever the flag; nothing in this
        // method makes it visible again.
        if (CommonUtils.isSamsungDevice() == false) {
            mLatestVersionText.setVisibility(View.GONE);
        }
    }

    private void startUHM() {
        Log.d(TAG, "startUHM");

        // Passes the current connection status to the update module launcher.
        tUHMUtilities.startUpdateModuleActivity(getActivity(),
                ConnectionManager.getInstance().getConnectionStatus());

        // Posted 500 ms later on the current thread's looper, so the launch above is issued before
        // the activity stack is finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStackManager.getInstance().finishAllActivity();
            }
        }, 500);
    }


    private void checkStoreUpdate(String packagename) {
        Log.d(TAG, "checkStoreUpdate, packagename [" + packagename + "]");
        Intent checkIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK combined with CLEAR_TASK opens the store page in a fresh task.
        checkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        checkIntent.setData(Uri.parse("market://details?id=" + packagename));
        try {
            startActivity(checkIntent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "checkStoreUpdate()", e);
        }
    }

    private void updateUHMVersion() {
        Log.d(TAG, "updateUHMVersion");
        // mUHM and mGearVersion show the same package version, one in each layout.
        mUHM.setSubText(SystemInfo.getPackageVersionName(mContext, GlobalConst.UHM_PACKAGENAME));
    }

    private void updatePluginVersion() {
        Log.d(TAG, "updatePluginVersion");
        mPlugin.setSubText(SystemInfo.getPackageVersionName(mContext, mContext.getPackageName()));
    }

    private void updateSAPVersion() {
        Log.d(TAG, "updateSAPVersion");
        // The version of the accessory package, which is also the package the accessory store row
        // opens.
        mSAP.setSubText(SystemInfo.getPackageVersionName(mContext, "com.samsung.accessory"));
    }

}
