/*
 * Shows a screen with two settings switches, filled from the AdvancedFeatures object held by
 * HostManagerInterface. The second switch and its guide text appear only when RunestoneUtils finds
 * its package present at a high enough version. Clicking a switch flips it, sends the new value
 * through settingSync, then re-reads the stored features so the switches match them. Before
 * turning the second switch on, the code asks a content provider for two states. If either is off,
 * a dialog offers to open that package's settings, and onActivityResult repeats the check on
 * return. A main-looper handler, registered in onStart, receives refresh, toast and close
 * messages.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.RunestoneUtils;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

public class HMGoodnightModeFragment extends GearSettingFragment implements View.OnClickListener {
    private static final String TAG = HMGoodnightModeFragment.class.getSimpleName();
    /**
     * Both switch fields are looked up from the activity in onStart, so onClick and updateUI rely
     * on onStart having run first.
     */
    private SettingSingleTextWithSwitchItem mGoodNightModeTurnOnNow;
    private SettingDoubleTextWithSwitchItem mUserWhileSleeping;
    private LinearLayout mUserWhileSleepingGuideText;
    private View mRootView;
    /**
     * Stays null until updateSettingValue fetches it, and updateUI runs only once it is non-null.
     */
    private AdvancedFeatures mAdvancedFeatures = null;

    /**
     * The two request codes tell onActivityResult which settings launch came back; both lead to
     * the same re-check.
     */
    private int customization_Service_Request_code = 1972;
    private int supported_apps_Request_code = 1989;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.good_night_mode, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are found through the activity rather than mRootView, so they resolve only once
        // this fragment's layout is attached to the activity.
        mGoodNightModeTurnOnNow = getActivity().findViewById(R.id.goodnight_mode_turn_on);
        mUserWhileSleeping = getActivity().findViewById(R.id.user_while_sleeping);
        mUserWhileSleepingGuideText = getActivity().findViewById(R.id.user_while_sleeping_guide_text);
        // The version check runs only if the availability check passes; otherwise the flag stays
        // false and both sleep-related views are hidden.
        boolean isRunestoneAvailable = false;
        if (RunestoneUtils.checkRunestoneAvailability(getActivity()))
            isRunestoneAvailable = RunestoneUtils.isSupportVersion(getActivity(),
                    "com.samsung.android.rubin.app",
                    150000000L);
        Log.d(TAG, "onStart isRunestoneAvailable:: "+isRunestoneAvailable );
        if (isRunestoneAvailable){
            mUserWhileSleeping.setVisibility(View.VISIBLE);
            mUserWhileSleepingGuideText.setVisibility(View.VISIBLE);
        }else {
            mUserWhileSleeping.setVisibility(View.GONE);
            mUserWhileSleepingGuideText.setVisibility(View.GONE);
        }
        mGoodNightModeTurnOnNow.setOnClickListener(this);
        mUserWhileSleeping.setOnClickListener(this);
        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(getString(R.string.goodnight_mode_title_text));
        }
        getActivity().setTitle(getString(R.string.goodnight_mode_title_text));
        // The handler is created on every onStart, so each return to this screen builds and
        // registers a fresh one.
        addSettingHandler();
    }

    private boolean isSupportedAppsEnabled() {
        boolean isEnabledSupportedApps=false;
        // Both provider helpers call the same "getRubinState" method and read different keys from
        // the returned Bundle.
        Bundle data =getActivity().getContentResolver().call(RunestoneUtils.AUTHORITY_URI,"getRubinState", null, null);
        isEnabledSupportedApps = data.getBoolean("isEnabledInSupportedApps");
        return isEnabledSupportedApps;
    }

    private boolean isCustomizationServiceEnabled() {
        String becameOk = "OK";
        Bundle data = getActivity().getContentResolver()
                .call(RunestoneUtils.AUTHORITY_URI, "getRubinState", null, null);
        // Enabled only when the state string is exactly "OK"; any other value counts as not
        // enabled.
        return data.getString("currentRubinState").equals(becameOk);
    }


    private void addSettingHandler() {
        // Posts onto the main looper so handleMessage can touch the switches directly.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        // FROM_WHERE is 1 only while this handler-driven refresh runs; onClick
                        // sends settingSync only when it is 0.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    case 9902:
                         showDuringCallToast();
                        break;
                    case 9903:
                        // The result string is kept in mCategory, and the activity closes when it
                        // names "all" or "advancedfeatures".
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null && (mCategory.equals("all") || mCategory
                                .equals("advancedfeatures")) && getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                }
            }
        };

        // Registers the handler so HostManagerInterface can post messages to this screen.
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void updateSettingValue() {
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // Missing features close the screen instead of leaving the switches in an unknown state;
        // with no activity attached, nothing happens.
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
        }else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
         }
    }

    @Override
    protected void updateUI() {
        // Boolean.parseBoolean gives true only for "true", in any letter case, so any other text
        // unchecks the switch; a null value leaves it unchanged.
        if (mAdvancedFeatures.getIsGoodNightMode() != null) {
            mGoodNightModeTurnOnNow
                    .setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode()));
        }
        if (mAdvancedFeatures.getIsUseWhileSleeping()!=null) {
            mUserWhileSleeping
                    .setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsUseWhileSleeping()));
        }
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodnight_mode_turn_on:
                // The switch is flipped by hand, and the analytics label is chosen from the new
                // state; after turning it on, isChecked() is true, so "Off->On" is logged.
                mGoodNightModeTurnOnNow.setChecked(!mGoodNightModeTurnOnNow.isChecked());
                SALogUtil.insertSALog("236", 2196L, "Good night_Switch",
                        ((!mGoodNightModeTurnOnNow.isChecked()) ? "On->Off" : "Off->On"));
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21,
                            "goodNightMode",
                            "advancedFeatures",
                            String.valueOf(mGoodNightModeTurnOnNow.isChecked()));
                }
                // Re-reading features afterwards makes the switch show whatever
                // getAdvancedFeatures returns, not just the local toggle.
                updateSettingValue();
                break;
            case R.id.user_while_sleeping:
                // Turning off needs no checks; besides syncing, it stores false under
                // "turnOnDaily" for the current device. Turning on goes through
                // eanbleGoodNightmode.
                if(mUserWhileSleeping.isChecked()) {
                    mUserWhileSleeping.setChecked(!mUserWhileSleeping.isChecked());
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21,
                                "useWhileSleeping",
                                "advancedFeatures",
                                String.valueOf(mUserWhileSleeping.isChecked()));
                    }
                    HostManagerInterface.getInstance().setHMPreferenceBoolean(
                            HostManagerUtils.getCurrentDeviceID(getActivity()),
                            "turnOnDaily", "from_setting",
                            false);
                    updateSettingValue();
                } else{
                    eanbleGoodNightmode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The two provider states are checked in order: the customization service state first, then
     * the supported-apps flag. The first one that fails shows its own dialog, and the switch is
     * left unchanged.
     */
    private void eanbleGoodNightmode() {
        if(isCustomizationServiceEnabled()) {
            if(isSupportedAppsEnabled()) {
                // Here the switch is known to be off, so the toggle turns it on and syncs true.
                mUserWhileSleeping.setChecked(!mUserWhileSleeping.isChecked());
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(
                            21,
                            "useWhileSleeping", "advancedFeatures",
                            String.valueOf(mUserWhileSleeping.isChecked()));
                }
                updateSettingValue();
            }else{
                showSupportedAppsDialog();
            }
        } else{
            showCustomServiceDialog();
        }
    }

    private void showCustomServiceDialog(){
        // The constructor arguments differ from the supported-apps dialog only in the first value;
        // this dialog also sets a title.
        final CommonDialog dialog = new CommonDialog(getActivity(),
                1, 0,
                3);
        dialog.createDialog();
        dialog.setTitle(getString(R.string.turn_on_customization_service_title));
        dialog.setMessage(getString(R.string.customization_service_dialog_msg));
        dialog.setTextToOkBtn(getString(R.string.settings_button_text));
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
               // Opens settings page 1 with the customization request code, so the result returns
               // to onActivityResult.
               launchRunestoneSettings(getActivity(),1,customization_Service_Request_code);
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSupportedAppsDialog(){
        final CommonDialog dialog = new CommonDialog(getActivity(),
                0, 0,
                3);
        dialog.createDialog();
        dialog.setMessage(getString(R.string.supported_apps_dialog_msg));
        dialog.setTextToOkBtn(getString(R.string.settings_button_text));
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same flow as the other dialog, but with page 2 and the supported-apps request
                // code.
                launchRunestoneSettings(getActivity(),2,supported_apps_Request_code);
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"requestCode ::"+requestCode+" resultCode  ::"+resultCode);
        // resultCode is not read; rerunning eanbleGoodNightmode decides from the provider's
        // current state. It either turns the switch on or shows the matching dialog again.
        if(requestCode==customization_Service_Request_code||requestCode==supported_apps_Request_code){
            eanbleGoodNightmode();
        }
        super.onActivityResult(requestCode,resultCode, data);
    }

    private void launchRunestoneSettings(Context context,int launchPage , int requestcode){
        Log.d(TAG, "launchRunestoneSettings: ");
        // Without a data network only a toast is shown and no activity starts, so onActivityResult
        // is not reached.
        if (!HostManagerUtils.isDataNetworkAvailable(context)) {
            Toast.makeText(context, R.string.data_not_available, Toast.LENGTH_LONG).show();
        }else {
            Intent intent = new Intent();
            // The page number rides in the "targetPage" extra of an implicit intent;
            // startActivityForResult on the fragment sends the result back to this fragment's
            // onActivityResult.
            intent.setAction("com.samsung.android.rubin.CS_SETTINGS");
            intent.putExtra("targetPage",launchPage);
            startActivityForResult(intent, requestcode);
        }
    }
}
