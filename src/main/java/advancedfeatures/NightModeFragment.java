/*
 * Settings screen with two switches, a good night mode and a "use while sleeping" option, both
 * mirrored to the host manager. onStart binds the switch views, hides the second option unless
 * RunestoneHelper's checks pass, and registers a main-thread handler. Handler messages and clicks
 * end in onHostManagerConnected, which re-reads AdvancedFeatures and sets both switches from it.
 * Turning the second option on first checks two values from a content provider call. When either
 * check fails, a dialog starts a settings activity, and its result re-runs the same checks through
 * onActivityResult.
 */
package advancedfeatures;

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
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;

import app.velvedex.RunestoneHelper;
import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.resources5.HostManagerInterface;
import setting.ui.MirroringSettingFragment;

public class NightModeFragment extends MirroringSettingFragment implements View.OnClickListener {
    private static final String TAG51 = NightModeFragment.class.getSimpleName();

    private View rootView;

    private SettingSingleTextWithSwitchItem goodNightSwitch;
    private SettingDoubleTextWithSwitchItem whileSleepingItem;
    private LinearLayout whileSleepingGuide;

    private AdvancedFeatures advancedFeatures = null;

    /**
     * Distinct codes record which dialog started the settings activity; only onActivityResult
     * reads them back.
     */
    private int turnOnRequestCode = 1972;
    private int whileSleepingRequestCode = 1989;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.good_night_mode, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Views are looked up through the activity rather than rootView, so they must already be
        // attached to the activity's hierarchy when onStart runs.
        goodNightSwitch = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.goodnight_mode_turn_on);
        whileSleepingItem = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.user_while_sleeping);

        whileSleepingGuide = (LinearLayout) getActivity().findViewById(R.id.user_while_sleeping_guide_text);

        boolean isUserWhileSleepingAvailable = false;
        // The option is shown only when both checks pass: Runestone must be available, and the
        // named app must pass isAppInstalledWithVersion with the value given. The second check is
        // skipped when the first fails.
        isUserWhileSleepingAvailable = RunestoneHelper.isRunestoneAvailable(getActivity());
        if (isUserWhileSleepingAvailable) {
            isUserWhileSleepingAvailable = RunestoneHelper.isAppInstalledWithVersion(getActivity(), "com.samsung.android.rubin.app", 150000000L);
        }

        Logger.log(TAG51, "onStart isRunestoneAvailable:: " + isUserWhileSleepingAvailable);
        // GONE hides the item and its guide text without keeping their layout space.
        whileSleepingItem.setVisibility(isUserWhileSleepingAvailable ? View.VISIBLE : View.GONE);
        whileSleepingGuide.setVisibility(isUserWhileSleepingAvailable ? View.VISIBLE : View.GONE);

        goodNightSwitch.setOnClickListener(this);
        whileSleepingItem.setOnClickListener(this);

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.goodnight_mode_title_text));
        }
        getActivity().setTitle(getString(R.string.goodnight_mode_title_text));
        // Runs on every onStart, so each restart of the fragment puts a new handler in the field
        // and passes it on.
        registerMessageHandler();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goodnight_mode_turn_on:
                // The switch is flipped locally first, and both the logged direction and the sent
                // value read the new state. For example, a switch that was on becomes off, logs
                // "On->Off" and sends "false".
                goodNightSwitch.setChecked(!goodNightSwitch.isSwitchChecked());

                SaLogger.logEventWithDetail("236", 2196L, "Good night_Switch",
                        !goodNightSwitch.isSwitchChecked() ? "On->Off" : "Off->On");
                if (mode == 0) {
                    HostManagerInterface.getInstance3().sendRequestWithStrings(21,
                            "goodNightMode", "advancedFeatures", String.valueOf(goodNightSwitch.isSwitchChecked()));
                }

                break;

            case R.id.user_while_sleeping:
                // Turning the option on goes through the checks in toggleWhileSleeping. Returning
                // here skips the refresh below because that method refreshes itself on success;
                // turning the option off needs no checks.
                if (!whileSleepingItem.isSwitchChecked()) {
                    toggleWhileSleeping();
                    return;
                } else {
                    whileSleepingItem.setChecked(!whileSleepingItem.isSwitchChecked());

                    if (mode == 0) {
                        HostManagerInterface.getInstance3().sendRequestWithStrings(21,
                                "useWhileSleeping", "advancedFeatures", String.valueOf(whileSleepingItem.isSwitchChecked()));
                    }

                    // After turning the option off, the "turnOnDaily" flag for the current device
                    // id is set to false, whatever the mode.
                    HostManagerInterface.getInstance3().setDeviceFlag(StatusUtils.getCurrentDeviceId(getActivity()), "turnOnDaily", "from_setting", false);
                }
                break;

            default:
                return;
        }
        // Both switch branches end by re-reading the host manager state, so the switches show what
        // getAdvancedFeatures returns rather than only the local toggle.
        onHostManagerConnected();
    }

    // Turning the option on needs the customization service to be ready and enabled for supported apps
    private void toggleWhileSleeping() {
        // Each check makes its own provider call, so the state is read twice. A failed check
        // leaves the switch unchanged and only opens a dialog.
        if (isRubinStateOk()) {
            if (isRubinEnabledInSupportedApps()) {
                whileSleepingItem.setChecked(!whileSleepingItem.isSwitchChecked());
                if (mode == 0) {
                    HostManagerInterface.getInstance3().sendRequestWithStrings(21,
                            "useWhileSleeping", "advancedFeatures", String.valueOf(whileSleepingItem.isSwitchChecked()));
                }
                onHostManagerConnected();
            } else {
                showSupportedAppsDialog();
            }
        } else {
            showCustomizationDialog();
        }
    }

    @Override
    protected void onHostManagerConnected() {
        // Null features with a live activity close the screen; when getActivity() is null nothing
        // happens.
        advancedFeatures = HostManagerInterface.getInstance3().getAdvancedFeatures();
        if (advancedFeatures != null && getActivity() != null) {
            updateSwitches();
        } else if (advancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onAction() {
        getActivity().finish();
    }

    // register host manager callback
    private void registerMessageHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        // Mode is 1 only while this refresh runs, so the mode == 0 checks in this
                        // class skip sending requests during it. Message 9903 finishes the screen
                        // only for the categories "all" or "advancedfeatures", and 9902 shows the
                        // during-call toast.
                        mode = 1;
                        onHostManagerConnected();
                        mode = 0;
                        break;

                    case 9903:
                        category = msg.getData().getString("result");
                        if ((category != null) && (category.equals("all") || category.equals("advancedfeatures")) && getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };
        HostManagerInterface.getInstance3().setSettingHandler(handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG51, "requestCode ::" + requestCode + " resultCode  ::" + resultCode);
        // Both codes lead to the same re-check whatever the result code, so returning from either
        // settings page re-evaluates both conditions. If one still fails, the matching dialog
        // appears again.
        if (requestCode == turnOnRequestCode || requestCode == whileSleepingRequestCode) {
            toggleWhileSleeping();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isRubinStateOk() {
        // Passes only when the "currentRubinState" value returned by the provider method
        // "getRubinState" equals "OK".
        Bundle response = getActivity().getContentResolver().call(RunestoneHelper.RUNESTONE_STATE_URI, "getRubinState", null, null);
        return response.getString("currentRubinState").equals("OK");
    }

    private boolean isRubinEnabledInSupportedApps() {
        Bundle response = getActivity().getContentResolver().call(RunestoneHelper.RUNESTONE_STATE_URI, "getRubinState", null, null);
        // Bundle.getBoolean gives false when the key is absent, so a missing key counts as not
        // enabled.
        return response.getBoolean("isEnabledInSupportedApps");
    }

    private void launchSettings(Context context, int targetPage, int requestCode) {
        Logger.log(TAG51, "launchRunestoneSettings: ");
        // With no active network only a long toast is shown and no activity starts, so
        // onActivityResult is not reached and the switch stays off.
        if (!StatusUtils.isActiveNetworkConnected(context)) {
            Toast.makeText(context, R.string.data_not_available, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            // The target page comes from the dialog: 1 from showCustomizationDialog and 2 from
            // showSupportedAppsDialog, each with its own request code.
            intent.setAction("com.samsung.android.rubin.CS_SETTINGS");
            intent.putExtra("targetPage", targetPage);
            startActivityForResult(intent, requestCode);
        }
    }

    private void showCustomizationDialog() {
        // The positive button dismisses the dialog and then launches settings; the negative button
        // only dismisses it, leaving the switch off.
        PopupDialog dialog = new PopupDialog(getActivity(), 1, 0, 3);
        dialog.create();
        dialog.setTitle(getString(R.string.turn_on_customization_service_title));
        dialog.setMessage(getString(R.string.customization_service_dialog_msg));
        dialog.setButtonText(getString(R.string.settings_button_text));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                launchSettings(getActivity(), 1, turnOnRequestCode);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.display();
    }

    private void showSupportedAppsDialog() {
        // Unlike the customization dialog, this one sets no title.
        PopupDialog dialog = new PopupDialog(getActivity(), 0, 0, 3);
        dialog.create();
        dialog.setMessage(getString(R.string.supported_apps_dialog_msg));
        dialog.setButtonText(getString(R.string.settings_button_text));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                launchSettings(getActivity(), 2, whileSleepingRequestCode);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.display();
    }

    protected void updateSwitches() {
        // Status drives the good night switch and token drives the while-sleeping switch, and a
        // null value leaves its switch as it is. parseBoolean gives true only for "true" in any
        // letter case, so any other text unchecks the switch.
        if (advancedFeatures.getStatus() != null) {
            goodNightSwitch.setChecked(Boolean.parseBoolean(advancedFeatures.getStatus()));
        }
        if (advancedFeatures.getToken() != null) {
            whileSleepingItem.setChecked(Boolean.parseBoolean(advancedFeatures.getToken()));
        }
    }
}
