/*
 * Shows the software-update settings for the current device: a manual download row, an automatic
 * download switch, an auto-install switch with its scheduled time, the last-checked date, the
 * current software version and the last successful update. Values come from HostManagerInterface
 * and from positional FotaUtils lookups of stored entries. User actions are written back through
 * HostManagerInterface and reported through SaLogger. onStart registers FotaMessageHandler with
 * HostManagerInterface and creates the FotaDialogManager whose results return through the
 * DialogEventListener callbacks; onStop unregisters the handler. Dialog-related messages and
 * callbacks therefore depend on onStart having run.
 */
package fota.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import messaging2.MessagePackageResolver;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import fota.dialog.DeviceItem;
import fota.dialog.DialogEventListener;
import fota.dialog.FotaDialogManager;
import fota.dialog.FotaUtils;

import logging.FotaLogger;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for its own FotaDialogManager and as the action bar callback; onAction only
 * logs the up button.
 */
public class FotaSettingsFragment extends BaseFragment implements DialogEventListener, CustomActionBar.ActionCallback {

    private static final String TAG = FotaSettingsFragment.class.getSimpleName();

    /**
     * Time in milliseconds of the last startProgressActivity call. It is updated even when a call
     * is ignored, so calls at 0, 500 and 1000 ms launch only once: 500 and 500 are both below 800.
     */
    private long lastClickTime;
    private View rootView;
    private LinearLayout manualDownloadLayout;
    private LinearLayout autoDownloadLayout;
    private LinearLayout autoInstallLayout;
    private String deviceAddress;
    private Switch autoInstallSwitch;
    private TextView manualDownloadContent;
    private TextView lastCheckedContent;
    private TextView swVersionContent;
    private TextView autoInstallContent;
    private LinearLayout lastUpdateLayout;
    private TextView lastUpdateContent;
    /**
     * Cache shared by updateScheduleStates, which fills it, and updateLastSuccessUpdateInfo, which
     * reads it. null means the date is read from the host; onResume clears it on each return.
     */
    private String lastSuccessUpdateDate = null;
    private TextView badgeView;
    private FotaDialogManager fotaController;
    /**
     * Set from FotaUtils.isSpecificDevice(), not from any download setting. It controls whether
     * the auto-install row is visible and whether events are logged under 700/7000-range ids or
     * 720/7200-range ids.
     */
    private boolean autoDownloadEnabled;
    /**
     * Read in onStart, defaulting to 57344 when nothing is stored; within this class it is only
     * logged.
     */
    private int currentFotaStatus;

    // 1: manual download button, 2: auto download switch
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    FotaLogger.logInfo(TAG, "MANUAL_DOWNLOAD_BUTTON_EVENT clicked");
                    // A status read back as 57352 is rewritten to 57349 before the process starts;
                    // any other value is left unchanged. onDialogDismissed and
                    // startProgressActivity use the same pair.
                    if (HostManagerInterface.getInstance().getSettingCount() == 57352) {
                        HostManagerInterface.getInstance().setSettingInt(57349);
                    }
                    HostManagerInterface.getInstance().setDeviceBoolean("preference_fota_process.fota_is_update_failed_dialog_button_pressed", false);
                    HostManagerInterface.getInstance().startFotaProcess();
                    break;
                case 2:
                    FotaLogger.logInfo(TAG, "AUTO_DOWNLOAD_BUTTON_EVENT clicked");
                    break;
            }
        }
    };

    /**
     * Non-static inner class, so it reaches the fragment's views and fotaController directly; only
     * the context is held weakly. Message codes: 2 shows or closes a dialog, 3 refreshes
     * last-checked, 4 opens progress, 5 finishes the activity, 6 opens the up-to-date screen.
     * Other codes are ignored.
     */
    public class FotaMessageHandler extends Handler {
        private final WeakReference<Context> contextRef;

        FotaMessageHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the weakly held context has been collected.
            if (this.contextRef.get() == null) {
                FotaLogger.logWarning(FotaSettingsFragment.TAG, "BandFotaSettingsHandler handleMessage() activity is finishing...");
                return;
            }
            FotaLogger.logDebug(FotaSettingsFragment.TAG, "BandFotaSettingsHandler() - " + msg.what);
            switch (msg.what) {
                case 5:
                    if (FotaSettingsFragment.this.getActivity() != null) {
                        FotaSettingsFragment.this.getActivity().finish();
                    }
                    return;
                case 2:
                    int messageArg = msg.arg1;
                    // arg1 -1 closes the open dialog; any other value is passed as a dialog type,
                    // for example 22 for the auto-install dialog. Both branches use
                    // fotaController, which only exists after onStart.
                    if (messageArg == -1) {
                        FotaSettingsFragment.this.fotaController.closeDialog();
                        return;
                    } else {
                        FotaSettingsFragment.this.fotaController.showSelectedDialog(messageArg);
                        return;
                    }
                case 3:
                    FotaSettingsFragment.this.updateLastCheckedText();
                    return;
                case 4:
                    int notificationId = msg.arg1;
                    FotaLogger.logInfo(FotaSettingsFragment.TAG, "Going to launch the progress FOTA fragment with notification ID : " + notificationId);
                    // -1 opens the progress screen without touching any state. Other values are
                    // treated as a status by startProgressActivity, which applies the 800 ms guard
                    // and the status writes.
                    if (notificationId != -1) {
                        FotaSettingsFragment.this.startProgressActivity(notificationId);
                    } else {
                        SecondFragmentLauncher.startHMFragment(FotaSettingsFragment.this.getActivity(), FotaProgressFragment.class);
                    }
                    return;
                case 6:
                    SecondFragmentLauncher.startHMFragment(FotaSettingsFragment.this.getActivity(), FotaSoftwareUpToDateFragment.class);
                    return;
                default:
                    return;
            }
        }
    }

    private FotaMessageHandler messageHandler;

    /**
     * Posts to the local handler, not to messageHandler, so only codes 1 and 2 have an effect.
     */
    private void sendHandlerMessage(int msgWhat) {
        this.handler.sendEmptyMessage(msgWhat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // A new handler is made on each view creation; onStart registers it.
        this.messageHandler = new FotaMessageHandler(HostManagerApplication.getAppContext());
        this.rootView = inflater.inflate(R.layout.activity_fota_settings, viewGroup, false);
        this.deviceAddress = StatusUtils.getCurrentDeviceId(getContext());
        this.manualDownloadContent = (TextView) this.rootView.findViewById(R.id.download_updates_manually_content);
        this.lastCheckedContent = (TextView) this.rootView.findViewById(R.id.download_update_last_checked_on_content);
        this.swVersionContent = (TextView) this.rootView.findViewById(R.id.download_update_cur_sw_version_info_content);
        this.manualDownloadLayout = (LinearLayout) this.rootView.findViewById(R.id.download_updates_manually_layout);
        this.autoDownloadLayout = (LinearLayout) this.rootView.findViewById(R.id.download_updates_automatically_layout);
        this.autoInstallLayout = (LinearLayout) this.rootView.findViewById(R.id.auto_install_layout);
        this.badgeView = (TextView) this.rootView.findViewById(R.id.badge_notification);
        this.autoInstallContent = (TextView) this.rootView.findViewById(R.id.auto_install_content);
        this.lastUpdateLayout = (LinearLayout) this.rootView.findViewById(R.id.last_update_layout);
        this.lastUpdateContent = (TextView) this.rootView.findViewById(R.id.last_update_content);
        final Switch autoDownloadSwitch = (Switch) this.rootView.findViewById(R.id.auto_update_enable_switch);
        // The initial state is set before the listener is attached, so loading the stored value
        // does not write it back or log a change.
        autoDownloadSwitch.setChecked(HostManagerInterface.getInstance().getSettingFlag());
        autoDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FotaLogger.logInfo(FotaSettingsFragment.TAG, "onCheckedChanged - " + isChecked);
                // Each change posts code 2, which only logs, and then stores the new value.
                FotaSettingsFragment.this.sendHandlerMessage(2);
                HostManagerInterface.getInstance().setDownloadUpdateAutomatically(isChecked);
            }
        });
        // Tapping the row flips the switch, which fires the listener above. The logger receives
        // the state after the flip.
        this.autoDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = autoDownloadSwitch.isChecked();
                autoDownloadSwitch.setChecked(!isChecked);
                FotaSettingsFragment.this.logAutoDownloadSwitch(!isChecked);
            }
        });
        this.autoInstallSwitch = (Switch) this.rootView.findViewById(R.id.auto_install_switch);
        this.autoInstallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FotaLogger.logInfo(FotaSettingsFragment.TAG, "mAutoInstallSwitch onCheckedChanged - " + isChecked);
                // Any change, including a programmatic setChecked in updateScheduleStates that
                // alters the state, rewrites fota_schedule_set.
                HostManagerInterface.getInstance().setDeviceBoolean("preference_fota_process.fota_schedule_set", isChecked);
            }
        });
        this.autoInstallSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FotaLogger.logInfo(FotaSettingsFragment.TAG, "mAutoInstallSwitch onClicked - " + FotaSettingsFragment.this.autoInstallSwitch.isChecked());
                // By the time a click reaches this listener the switch has already toggled, so
                // isChecked() is the new state.
                HostManagerInterface.getInstance().setBooleanFlag(FotaSettingsFragment.this.autoInstallSwitch.isChecked());
                FotaSettingsFragment.this.logAutoInstallSwitch();
            }
        });
        this.autoInstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String autoInstallText;
                // The row itself does not toggle the switch. It logs a transition from the current
                // state and opens dialog 22; onDialogDismissed for type 22 turns the schedule on.
                if (FotaSettingsFragment.this.autoInstallSwitch.isChecked()) {
                    autoInstallText = "Off->On";
                } else {
                    autoInstallText = "On->Off";
                }
                SaLogger.logPageWithDetail(FotaSettingsFragment.this.getActivity(), "7002", autoInstallText);
                FotaSettingsFragment.this.fotaController.showSelectedDialog(22);
            }
        });
        // View.VISIBLE is 0 and View.GONE is 8, so on other devices the auto-install row takes no
        // space.
        this.autoDownloadEnabled = FotaUtils.isSpecificDevice();
        if (this.autoDownloadEnabled) {
            this.autoInstallLayout.setVisibility(0);
        } else {
            this.autoInstallLayout.setVisibility(8);
        }
        // The row always stays visible; updateLastSuccessUpdateInfo dims and disables it when no
        // date exists.
        this.lastUpdateLayout.setVisibility(0);
        this.lastUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaLogger.logEventWithValue("700", 7004, "Last update");
                SecondFragmentLauncher.startHMFragment(FotaSettingsFragment.this.getActivity(), FotaLastUpdateFragment.class);
            }
        });
        return this.rootView;
    }

    // Reports the auto download toggle; the screen and event ids depend on the device type.
    private void logAutoDownloadSwitch(boolean isAutoDownloadSwitchChecked) {
        String autoDownloadSwitch;
        String downloadEventText;
        // invertedValue is the opposite of the new state. Turned on gives
        // describeTransitions(0, 1).
        int invertedValue = 0;
        if (!isAutoDownloadSwitchChecked) {
            invertedValue = 1;
        }
        if (this.autoDownloadEnabled) {
            autoDownloadSwitch = "Auto download over Wi-Fi";
        } else {
            autoDownloadSwitch = "Auto download over Wi-Fi";
        }
        if (this.autoDownloadEnabled) {
            downloadEventText = "700";
        } else {
            downloadEventText = "720";
        }
        // Event 7001 goes under screen 700 and event 7201 under screen 720, following the same
        // device split as downloadEventText.
        long eventId = this.autoDownloadEnabled ? 7001 : 7201;
        SaLogger.logEventWithDetail(downloadEventText, eventId, autoDownloadSwitch,
                MessagePackageResolver.describeTransitions(invertedValue, isAutoDownloadSwitchChecked ? 1 : 0));
        // Both branches give the same result: "Off->On" when the switch was turned on, and
        // "On->Off" when it was turned off.
        String pageDetail = "Off->On";
        if (this.autoDownloadEnabled) {
            pageDetail = isAutoDownloadSwitchChecked ? "Off->On" : "On->Off";
        } else if (!isAutoDownloadSwitchChecked) {
            pageDetail = "On->Off";
        }
        // Page ids follow the same split: 7005 with 700 and 7202 with 720.
        SaLogger.logPageWithDetail(getActivity(), this.autoDownloadEnabled ? "7005" : "7202", pageDetail);
    }

    private void logAutoInstallSwitch() {
        // Each click logs two events with the same id: a plain one and one with the transition
        // detail.
        SaLogger.logEventWithValue("700", 7003, "Auto install at set time_Switch");
        // XOR with 1 gives the previous state: checked 1 yields describeTransitions(0, 1), and
        // unchecked 0 yields (1, 0).
        int isChecked = this.autoInstallSwitch.isChecked() ? 1 : 0;
        SaLogger.logEventWithDetail("700", 7003, "Auto install at set time_Switch",
                MessagePackageResolver.describeTransitions(isChecked ^ 1, isChecked));
    }

    @Override
    public void onResume() {
        FotaLogger.logInfo(TAG, "onResume");
        super.onResume();
        // Must come before both calls: updateScheduleStates refills the cache and
        // updateLastSuccessUpdateInfo reads it.
        this.lastSuccessUpdateDate = null;
        updateScheduleStates();
        updateLastSuccessUpdateInfo();
    }

    void updateScheduleStates() {
        FotaLogger.logInfo(TAG, "updateScheduleFotaStates");
        // The results are read by position 0 to 3, so the order of these entries must match the
        // indices below. The last entry's default is the cached date, which is null right after
        // onResume.
        List<DeviceItem> entryList = new ArrayList<>();
        String deviceTempId = String.valueOf(0);
        entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.fota_schedule_set", "boolean", String.valueOf(false)));
        entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.current_fota_status", "int", String.valueOf(57344)));
        entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.fota_schedule_current_time", "string", ""));
        entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.fota_last_success_update_date", "string", this.lastSuccessUpdateDate));
        List<String> values = FotaUtils.getEntriesFromList(entryList);
        boolean scheduleFlag = false;
        boolean scheduleEnabledAlready = false;
        String curTime = "";
        int curFotaStatus = -1;
        if (values != null) {
            // Empty results fall back: the schedule flag to getBooleanPreference, the status to
            // getSettingCount, the time to the host in updateScheduleTime, and the date to the
            // host through the null cache.
            if (!TextUtils.isEmpty(values.get(0))) {
                scheduleFlag = Boolean.parseBoolean(values.get(0));
                scheduleEnabledAlready = true;
            }
            if (!TextUtils.isEmpty(values.get(1))) {
                // A non-numeric stored status throws NumberFormatException here.
                curFotaStatus = Integer.parseInt(values.get(1));
            }
            if (!TextUtils.isEmpty(values.get(2))) {
                curTime = values.get(2);
            }
            if (!TextUtils.isEmpty(values.get(3))) {
                this.lastSuccessUpdateDate = values.get(3);
            }
        }
        if (!scheduleEnabledAlready) {
            scheduleFlag = HostManagerInterface.getInstance().getBooleanPreference("preference_fota_process.fota_schedule_set");
        }
        // Set before the status check. If the status then fails the check, the switch is unchecked
        // again and its listener stores false.
        this.autoInstallSwitch.setChecked(scheduleFlag);
        updateScheduleTime(curTime);
        if (curFotaStatus == -1) {
            curFotaStatus = HostManagerInterface.getInstance().getSettingCount();
        }
        // Auto install can only be set while an update is pending
        if (curFotaStatus == 57349 || curFotaStatus == 57352) {
            this.autoInstallSwitch.setClickable(true);
            this.autoInstallContent.setVisibility(0);
            this.autoInstallLayout.setEnabled(true);
            this.autoInstallLayout.setClickable(true);
            this.autoInstallLayout.setAlpha(1.0f);
            return;
        }
        // Visibility 4 is View.INVISIBLE, which hides the time but keeps its space; alpha 0.4 dims
        // the row.
        this.autoInstallSwitch.setChecked(false);
        this.autoInstallSwitch.setClickable(false);
        this.autoInstallContent.setVisibility(4);
        this.autoInstallLayout.setClickable(false);
        this.autoInstallLayout.setEnabled(false);
        this.autoInstallLayout.setAlpha(0.4f);
    }

    /**
     * An empty argument falls back to the stored host value. If that is also empty, a default time
     * is stored, but the text is left unchanged until the next refresh reads it.
     */
    void updateScheduleTime(String time) {
        String curTime = time;
        if (TextUtils.isEmpty(time)) {
            curTime = HostManagerInterface.getInstance().getStringFromHost("preference_fota_process.fota_schedule_current_time");
        }
        if (!TextUtils.isEmpty(curTime)) {
            String formattedTime = FotaUtils.formatTime(curTime);
            this.autoInstallContent.setText(formattedTime);
            return;
        }
        FotaLogger.logInfo(TAG, "onDismissFOTADialog: schedule time is not set ");
        // Default schedule time is 02:00
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, applied to today's date in the
        // default time zone; the result is stored as epoch milliseconds in text form.
        calendar.set(11, 2);
        calendar.set(12, 0);
        HostManagerInterface.getInstance().setDeviceValue("preference_fota_process.fota_schedule_current_time", Long.toString(calendar.getTimeInMillis()));
    }

    void updateLastSuccessUpdateInfo() {
        // The date read by updateScheduleStates is preferred; only a null cache queries the host
        // again.
        String updateDate = this.lastSuccessUpdateDate != null ? this.lastSuccessUpdateDate : HostManagerInterface.getInstance().getStringFromHost("preference_fota_process.fota_last_success_update_date");
        FotaLogger.logInfo(TAG, "updateLastSuccessUpdateInfo date - " + updateDate);
        if (!TextUtils.isEmpty(updateDate)) {
            this.lastUpdateLayout.setEnabled(true);
            this.lastUpdateLayout.setClickable(true);
            this.lastUpdateLayout.setAlpha(1.0f);
            this.lastUpdateContent.setVisibility(0);
            // Date and time are both formatted from the same stored value and fill the two
            // placeholders in that order.
            this.lastUpdateContent.setText(String.format(getString(R.string.last_update_content), new Object[]{FotaUtils.formatDate(updateDate), FotaUtils.formatTime(updateDate)}));
            return;
        }
        this.lastUpdateLayout.setEnabled(false);
        this.lastUpdateLayout.setClickable(false);
        this.lastUpdateLayout.setAlpha(0.4f);
        this.lastUpdateContent.setVisibility(4);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the null registration in onStop, so host messages reach this screen only
        // while it is started.
        HostManagerInterface.getInstance().setUpdateFotaSettingsHandler(this.messageHandler);
        updateLastCheckedText();
        updateSwVersionText();
        // The listener is set again on each start. The row is disabled on click and re-enabled by
        // onStop, onDialogDismissed or onDialogCancelled, which blocks repeat taps during the 500
        // ms delay and while a resulting dialog is open.
        this.manualDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long downloadEventAuto = 7000;
                String downloadEventManual = "700";
                if (!FotaSettingsFragment.this.autoDownloadEnabled) {
                    downloadEventAuto = 7200;
                    downloadEventManual = "720";
                }
                SaLogger.logEventWithValue(downloadEventManual, downloadEventAuto, "Download and install");
                FotaSettingsFragment.this.manualDownloadLayout.setClickable(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FotaSettingsFragment.this.sendHandlerMessage(1);
                    }
                }, 500);
            }
        });
        // A new manager replaces the old one on each start, so dialogs and listener callbacks
        // refer to this instance.
        this.fotaController = new FotaDialogManager(getActivity());
        this.fotaController.setListener(this);
        boolean isFotaIntentionallyClosed = false;
        boolean isSavedValue = false;
        List<DeviceItem> entryList = new ArrayList<>();
        String deviceTempId = String.valueOf(0);
        entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.current_fota_status", "int", String.valueOf(57344)));
        entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.is_intentionally_closed", "boolean", String.valueOf(false)));
        List<String> values = FotaUtils.getEntriesFromList(entryList);
        // A missing status becomes 57344, the same value used as the lookup default.
        if (values == null || values.get(0) == null) {
            this.currentFotaStatus = 57344;
        } else {
            this.currentFotaStatus = Integer.parseInt(values.get(0));
        }
        // Locale.US keeps the hexadecimal log output independent of the user's locale.
        FotaLogger.logInfo(TAG, String.format(Locale.US, "mCurFOTAStatus: 0x%X", new Object[]{Integer.valueOf(this.currentFotaStatus)}));
        // isSavedValue is true only when a stored flag exists; FotaUtils decides from both values
        // whether the badge shows.
        if (values != null && values.get(1) != null) {
            isSavedValue = true;
            isFotaIntentionallyClosed = Boolean.parseBoolean(values.get(1));
        }
        // Runs after updateLastCheckedText and updateSwVersionText, because the TalkBack
        // description reads their texts.
        updateDownloadButton(isSavedValue, isFotaIntentionallyClosed);
    }

    @Override
    public void onStop() {
        super.onStop();
        FotaLogger.logInfo(TAG, "onStop()");
        this.manualDownloadLayout.setClickable(true);
        // Only the auto-install dialog, type 22, is dismissed on stop; other dialogs are left to
        // the manager.
        if (this.fotaController != null && this.fotaController.getCurrentDialogType() == 22) {
            this.fotaController.dismissDialog();
        }
        HostManagerInterface.getInstance().setUpdateFotaSettingsHandler(null);
    }

    private void updateSwVersionText() {
        String version = HostManagerInterface.getInstance().getStringByIdAndKey(1, this.deviceAddress);
        FotaLogger.logInfo(TAG, "updateCurSWVersionText deviceVersion: " + version);
        // Only the literal four-character string "null" triggers the fallback. Unlike
        // FotaSoftwareUpToDateFragment, an empty result is formatted and shown as is.
        if ("null".equals(version)) {
            version = HostManagerInterface.getInstance().getCurrentDeviceSetupText();
            if (version == null) {
                this.swVersionContent.setVisibility(8);
                return;
            }
        }
        this.swVersionContent.setText(String.format(getResources().getString(R.string.download_update_manually_software_version), new Object[]{version}));
        this.swVersionContent.setVisibility(0);
    }

    private void updateDownloadButton(boolean isSavedValue, boolean isFotaIntentionallyClosed) {
        if (FotaUtils.isFotaIntentionallyClosed(isSavedValue, isFotaIntentionallyClosed)) {
            this.badgeView.setVisibility(0);
            if (FotaUtils.isTalkBackEnabled(getActivity())) {
                // With TalkBack on, the row's description joins its title, last-checked text,
                // version, row text and the updates-available phrase, so the badge is announced.
                this.manualDownloadLayout.setContentDescription(getActivity().getString(R.string.download_update_manually) + ", " + this.lastCheckedContent.getText() + ", " + this.swVersionContent.getText() + ", " + this.manualDownloadContent.getText() + ", " + getActivity().getString(R.string.software_updates_are_available));
                return;
            }
            return;
        }
        // INVISIBLE keeps the badge's space, so the row layout does not shift.
        this.badgeView.setVisibility(4);
    }

    private void startProgressActivity(int fotaStatus) {
        int newStatus = fotaStatus;
        FotaLogger.logInfo(TAG, "startProgressActivity");
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - this.lastClickTime;
        // Ignore repeated launches within 800 ms
        if (timeDiff < 800) {
            FotaLogger.logInfo(TAG, "startProgressActivity() is already called (" + timeDiff + ")ms");
        } else {
            // Statuses 57350 and 57347 skip all writes and only open the progress screen.
            // Otherwise the raw status is stored, then 57344 becomes 57346 with the schedule and
            // copy count reset, and 57352 becomes 57349. For 57344, setSettingInt gets 57344 and
            // setRestartState gets 57346.
            if (!(newStatus == 57350 || newStatus == 57347)) {
                HostManagerInterface.getInstance().setSettingInt(newStatus);
                if (newStatus == 57344) {
                    newStatus = 57346;
                    HostManagerInterface.getInstance().setDeviceSetupFlag(true);
                    List<DeviceItem> entryList = new ArrayList<>();
                    String deviceTempId = String.valueOf(0);
                    entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.fota_schedule_set", "boolean", String.valueOf(false)));
                    entryList.add(new DeviceItem(deviceTempId, "preference_fota_process.failed_to_copy_count", "int", String.valueOf(0)));
                    FotaUtils.saveEntries(entryList);
                } else if (newStatus == 57352) {
                    newStatus = 57349;
                }
                HostManagerInterface.getInstance().setRestartState(newStatus);
            }
            SecondFragmentLauncher.startHMFragment(getActivity(), FotaProgressFragment.class);
        }
        this.lastClickTime = currentTime;
    }

    private void updateLastCheckedText() {
        long date = HostManagerInterface.getInstance().getLongValue();
        if (date > 0) {
            // Values at or below 0 hide the row text (GONE). Otherwise the date is shown in the
            // default locale's short date style, style 3 being DateFormat.SHORT.
            this.lastCheckedContent.setText(getString(R.string.download_update_last_checked_on) + " " + DateFormat.getDateInstance(3).format(new Date(date)));
            this.lastCheckedContent.setVisibility(0);
            return;
        }
        this.lastCheckedContent.setVisibility(8);
    }

    @Override
    public void onDialogBackRequested(int dialogType) {
    }

    @Override
    public void onDialogDismissed(int dialogType) {
        FotaLogger.logInfo(TAG, "onDismissFOTADialog: " + dialogType);
        // Every dismissal re-enables the manual row that its click disabled.
        this.manualDownloadLayout.setClickable(true);
        switch (dialogType) {
            case 3:
            case 15:
                // Types 3 and 15 both restart the process; only 15 first sets the status to 57349.
                if (dialogType == 15) {
                    HostManagerInterface.getInstance().setSettingInt(57349);
                }
                HostManagerInterface.getInstance().startFotaProcess();
                return;
            case 22:
                // Confirming dialog 22 turns scheduling on in both stores, then refreshes so the
                // switch and time reflect it.
                HostManagerInterface.getInstance().setDeviceBoolean("preference_fota_process.fota_schedule_set", true);
                HostManagerInterface.getInstance().setBooleanFlag(true);
                updateScheduleStates();
                return;
            default:
                return;
        }
    }

    @Override
    public void onAction() {
        SaLogger.logEventWithValue("700", 1000, "Up button");
    }

    @Override
    public void onDialogCancelled(int dialogType) {
        FotaLogger.logInfo(TAG, "onCancelFOTADialog: " + dialogType);
        this.manualDownloadLayout.setClickable(true);
    }

    @Override
    protected void onActivated() {
        // activeComponent comes from BaseFragment; the action bar is reset before the title is
        // set.
        this.activeComponent.resetActionBar();
        this.activeComponent.setTitle(getString(R.string.update_band_software));
    }
}
