/*
 * Runs the settings screen for device software updates: a manual download-and-install row, an
 * auto-download switch, a scheduled auto-install switch and a last-update row. onCreateView builds
 * the views and their listeners, onStart registers BandFotaSettingsHandler with
 * HostManagerInterface and reads stored status and badge state, onResume refreshes the schedule
 * and last-update rows, and onStop unregisters the handler again. User taps are queued through
 * mEventHandler by sendMessage, while the host manager posts commands to BandFotaSettingsHandler,
 * which shows dialogs, refreshes text or opens other fragments. Dialog results come back through
 * the IFOTADialogManagerListener callbacks.
 */
package com.samsung.android.modenplugin.ralsanex.activities;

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

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.ralsanex.utils.FOTADialogManager;
import com.samsung.android.modenplugin.ralsanex.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.ralsanex.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HMSUOTASettingsFragment extends BaseFragment
        implements IFOTADialogManagerListener, ActionBarHelper.ActionBarListener {

    private static final String TAG = HMSUOTASettingsFragment.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between two accepted calls of startProgressActivity; a call
     * arriving sooner is dropped.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 800;

    /**
     * Read from preferences in onStart with 57344 as the fallback; in this class it is only
     * logged.
     */
    private int mCurFOTAStatus;
    /**
     * Cached last-success date string; onResume clears it, updateScheduleFotaStates may refill it,
     * and updateLastSuccessUpdateInfo reads it, in that order.
     */
    private String mLastSuccessUpdate = null;
    /**
     * Time of the latest startProgressActivity call, accepted or dropped; it starts at 0, so the
     * first call always passes the gap check.
     */
    private long mLastCalledTime;
    private View mRootView;

    /**
     * Created in onCreateView but registered with the host manager only from onStart until onStop.
     */
    private BandFotaSettingsHandler mBandFotaSettingsHandler;
    /**
     * Created anew in each onStart, so it is null before the first onStart.
     */
    private FOTADialogManager mFOTADialogManager;
    /**
     * Current device id, passed to getInfo when the software version text is built.
     */
    private String btAddress;

    private TextView mDownloadUpdateManuallyContent;
    private TextView mDownloadUpdateLastCheckedOnContent;
    private TextView mDownloadUpdateSWVersionInfoContent;
    private TextView mBadgeForNotification;

    private TextView mAutoInstallContent;
    private TextView mLastUpdateContent;
    private LinearLayout mDownloadUpdatesManuallyLayout;
    private LinearLayout mAutoInstallLayout;
    private Switch mAutoInstallSwitch;
    private LinearLayout mLastUpdateLayout;
    private LinearLayout mDownloadUpdatesAutomaticallyLayout;
    /**
     * Set in onCreateView; it picks the analytics category ids and whether the auto-install row is
     * shown.
     */
    private boolean isModenDevice;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment; it receives the ids queued by sendMessage.
     */
    private Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Button_Event_Id.MANUAL_DOWNLOAD_BUTTON_EVENT:
                    OTALOG.d(TAG, "MANUAL_DOWNLOAD_BUTTON_EVENT clicked");

                    // A stored status of 57352 is rewritten to 57349 before the process starts;
                    // startProgressActivity maps the same pair for its notification.
                    if (HostManagerInterface.getInstance().getFOTAStatus() == 57352) {
                        HostManagerInterface.getInstance().setFOTAStatus(57349);
                    }
                    // Reset to false on every manual start request, before startFOTAProcess runs.
                    HostManagerInterface.getInstance().setFotaBooleanPreference(
                            "preference_fota_process.fota_is_update_failed_dialog_button_pressed", false);
                    HostManagerInterface.getInstance().startFOTAProcess();
                    break;
                case Button_Event_Id.AUTO_DOWNLOAD_BUTTON_EVENT:
                    // Only logged; the switch's change listener already saved the new value.
                    OTALOG.d(TAG, "AUTO_DOWNLOAD_BUTTON_EVENT clicked");
                    break;
            }
        }
    };

    @Override
    public void closeScreen() {
        // Records an analytics event only; nothing is closed here.
        SALogUtil.insertSALog("700", 1000L, "Up button");
    }

    /**
     * Logs two events; the second carries on/off counts taken from the switch's current state, so
     * a checked switch passes (0, 1) and an unchecked one (1, 0).
     */
    private void saLoggingAutoInstallSwitch() {
        SALogUtil.insertSALog("700", 7003L, "Auto install at set time_Switch");
        SALogUtil.insertSALog("700", 7003L, "Auto install at set time_Switch",
                GlobalConst.getOnOffCountStirng(mAutoInstallSwitch.isChecked()?0:1,
                mAutoInstallSwitch.isChecked()?1:0));
    }

    /**
     * Device type picks the ids: category 700 with events 7001 and 7005, or 720 with 7201 and
     * 7202. Turning on passes counts (0, 1) and the detail "Off->On".
     */
    private void saLoggingAutoDownload(boolean isOn) {
        int onListener = isOn ? 0 : 1;
        int offListener = isOn ? 1 : 0;
        if (isModenDevice) {
            SALogUtil.insertSALog("700", 7001L,
                    "Auto download over Wi-Fi",
                    GlobalConst.getOnOffCountStirng(onListener, offListener));
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "7005",
                    isOn ? "Off->On" : "On->Off");
        } else {
            SALogUtil.insertSALog("720", 7201L,
                    "Auto download over Wi-Fi",
                    GlobalConst.getOnOffCountStirng(onListener, offListener));
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "7202",
                    isOn ? "Off->On" : "On->Off");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The handler holds the application context rather than the activity.
        mBandFotaSettingsHandler =
                new BandFotaSettingsHandler(HostManagerApplication.getAppContext());
        mRootView = inflater.inflate(R.layout.activity_fota_settings, container, false);
        btAddress = HostManagerUtils.getCurrentDeviceID(getContext());

        mDownloadUpdateManuallyContent = mRootView.findViewById(R.id.download_updates_manually_content);
        mDownloadUpdateLastCheckedOnContent =
                mRootView.findViewById(R.id.download_update_last_checked_on_content);
        mDownloadUpdateSWVersionInfoContent =
                mRootView.findViewById(R.id.download_update_cur_sw_version_info_content);

        mDownloadUpdatesManuallyLayout = mRootView.
                findViewById(R.id.download_updates_manually_layout);
        mDownloadUpdatesAutomaticallyLayout = mRootView.findViewById(R.id.download_updates_automatically_layout);
        mAutoInstallLayout = mRootView.findViewById(R.id.auto_install_layout);
        mBadgeForNotification = mRootView.findViewById(R.id.badge_notification);
        mAutoInstallContent = mRootView.findViewById(R.id.auto_install_content);
        mLastUpdateLayout = mRootView.findViewById(R.id.last_update_layout);
        mLastUpdateContent = mRootView.findViewById(R.id.last_update_content);
        // The saved value is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        Switch downloadUpdateAutomaticallySwitch = mRootView.findViewById(R.id.auto_update_enable_switch);
        downloadUpdateAutomaticallySwitch.setChecked(HostManagerInterface.getInstance().getDownloadUpdateAutomatically());
        // Fires on direct toggles and also on the setChecked call made by the row click below;
        // either way the new value is saved.
        downloadUpdateAutomaticallySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        OTALOG.d(TAG, "onCheckedChanged - " + isChecked);
                        sendMessage(Button_Event_Id.AUTO_DOWNLOAD_BUTTON_EVENT);
                        HostManagerInterface.getInstance().setDownloadUpdateAutomatically(isChecked);
                    }
                }
        );
        // Tapping the whole row flips the switch, which fires the change listener above to save,
        // and then logs.
        mDownloadUpdatesAutomaticallyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before the toggle, so the logging call receives its inverse,
                // the state after the tap.
                boolean state = downloadUpdateAutomaticallySwitch.isChecked();
                downloadUpdateAutomaticallySwitch.setChecked(!state);
                saLoggingAutoDownload(!state);
            }
        });

        mAutoInstallSwitch = mRootView.findViewById(R.id.auto_install_switch);
        // Fires for every change, including setChecked calls in updateScheduleFotaStates, so those
        // calls also rewrite the schedule flag preference.
        mAutoInstallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        OTALOG.d(TAG, "mAutoInstallSwitch onCheckedChanged - " + isChecked);
                        HostManagerInterface.getInstance().setFotaBooleanPreference(
                                "preference_fota_process.fota_schedule_set",
                                isChecked);
                    }
                }
        );

        // Runs only on a user tap, after the switch has toggled, so isChecked is already the new
        // state passed to setScheduleFota.
        mAutoInstallSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTALOG.d(TAG, "mAutoInstallSwitch onClicked - " +
                        mAutoInstallSwitch.isChecked());
                HostManagerInterface.getInstance().setScheduleFota(mAutoInstallSwitch.isChecked());
                saLoggingAutoInstallSwitch();
            }
        });
        // A row tap does not toggle the switch; the detail text comes from the current state, and
        // the dialog's result is applied in onDismissFOTADialog.
        mAutoInstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "7002",
                        !mAutoInstallSwitch.isChecked() ? "On->Off" : "Off->On");
                // 22: schedule time picker dialog
                mFOTADialogManager.showSelectedDialog(22);
            }
        });

        // Only the auto-install row depends on the device type.
        isModenDevice =  Util.isModenDevice();
        if (isModenDevice) {
            mAutoInstallLayout.setVisibility(View.VISIBLE);
        } else {
            mAutoInstallLayout.setVisibility(View.GONE);
        }
        // Always shown; whether it is enabled is decided by updateLastSuccessUpdateInfo.
        mLastUpdateLayout.setVisibility(View.VISIBLE);
        mLastUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("700",
                        7004L,
                        "Last update");
                Navigator.startSecondLvlFragment(getActivity(), HMSUOTALastUpdateFragment.class);
            }
        });
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and clearing in onStop limits host messages to the time the fragment is
        // started.
        HostManagerInterface.getInstance().setUpdateFotaSettingsHandler(mBandFotaSettingsHandler);
        updateLastVersionCheckTimeText();
        updateCurSWVersionText();

        // Set on every onStart, replacing the previous listener.
        mDownloadUpdatesManuallyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isModenDevice) {
                    SALogUtil.insertSALog("700",
                            7000L,
                            "Download and install");
                } else {
                    SALogUtil.insertSALog("720",
                            7200L,
                            "Download and install");
                }
                // Blocks repeat taps; the row is made clickable again in onStop and in the dialog
                // dismiss and cancel callbacks.
                mDownloadUpdatesManuallyLayout.setClickable(false);
                // The start message is posted to the main looper 500 ms after the tap.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(Button_Event_Id.MANUAL_DOWNLOAD_BUTTON_EVENT);
                    }
                }, 500);
            }
        });
        // A new manager each start, with this fragment as its listener for dismiss, cancel and
        // back events.
        mFOTADialogManager = new FOTADialogManager(getActivity());
        mFOTADialogManager.setListener(this);

        // Both keys are read in one call and the result is indexed in insertion order: 0 is the
        // status, 1 the intentionally-closed flag; defaults are passed as strings.
        List<FotaPreferenceValues> preferencesList = new ArrayList<>();
        preferencesList.add(new FotaPreferenceValues(String.valueOf(0),
                "preference_fota_process.current_fota_status",
                "int",
                String.valueOf(57344)));
        preferencesList.add(new FotaPreferenceValues(String.valueOf(0),
                "preference_fota_process.is_intentionally_closed",
                "boolean",
                String.valueOf(false)));
        List<String> fotaPreferenceList = Util.getFotaPreferencesList(preferencesList);
        // A null entry at index 0 falls back to 57344; a non-numeric string would make parseInt
        // throw NumberFormatException.
        if (null != fotaPreferenceList && null != fotaPreferenceList.get(0)) {
            mCurFOTAStatus = Integer.parseInt(fotaPreferenceList.get(0));
        } else {
            mCurFOTAStatus = 57344;
        }

        boolean updateFailedDialogButtonPressed = false;
        boolean isKeyPresent = false;
        OTALOG.d(TAG, String.format(Locale.US,"mCurFOTAStatus: 0x%X", mCurFOTAStatus));
        // The local updateFailedDialogButtonPressed receives the is_intentionally_closed value,
        // and isKeyPresent records whether that entry came back at all.
        if (null != fotaPreferenceList && null != fotaPreferenceList.get(1)) {
            updateFailedDialogButtonPressed = Boolean.parseBoolean(fotaPreferenceList.get(1));
            isKeyPresent = true;
        }
        // Called after the two text updates above, because the TalkBack description reads those
        // views' current text.
        setBadgeForNotification(isKeyPresent, updateFailedDialogButtonPressed);
    }

    @Override
    public void onStop() {
        super.onStop();
        OTALOG.d(TAG, "onStop()");
        // Re-enables the row so it works on return even if no dialog callback did so.
        mDownloadUpdatesManuallyLayout.setClickable(true);
        if (mFOTADialogManager != null) {
            int currentDialog = mFOTADialogManager.getCurrentDialog();
            // Only dialog 22 is dismissed on stop; any other open dialog is left as is.
            if (currentDialog == 22) {
                mFOTADialogManager.dismiss();
            }
        }
        // Clears the registration so the host stops posting to this fragment's handler.
        HostManagerInterface.getInstance().setUpdateFotaSettingsHandler(null);
    }

    /**
     * Util.checkBadgeForNotification decides; INVISIBLE rather than GONE keeps the badge's space
     * in the layout.
     */
    private void setBadgeForNotification(boolean isKeyPresent,
                                         boolean updateFailedDialogButtonPressed) {
        if (Util.checkBadgeForNotification(isKeyPresent,
                updateFailedDialogButtonPressed)) {
            mBadgeForNotification.setVisibility(View.VISIBLE);
            if (Util.isTalkBackEnabled(getActivity())) {
                // The spoken description joins the row title, last-checked text, version text, row
                // content and an "updates available" string, separated by commas.
                StringBuilder desc = new StringBuilder();
                desc.append(getActivity().getString(R.string.download_update_manually));
                desc.append(", ");
                desc.append(mDownloadUpdateLastCheckedOnContent.getText());
                desc.append(", ");
                desc.append(mDownloadUpdateSWVersionInfoContent.getText());
                desc.append(", ");
                desc.append(mDownloadUpdateManuallyContent.getText());
                desc.append(", ");
                desc.append(getActivity().getString(R.string.software_updates_are_available));
                mDownloadUpdatesManuallyLayout.setContentDescription(desc.toString());
            }
        } else {
            mBadgeForNotification.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        OTALOG.d(TAG, "onResume");
        super.onResume();
        // Prevents a date cached on an earlier resume from being shown; the next two calls refill
        // and then use it.
        mLastSuccessUpdate = null;
        updateScheduleFotaStates();
        updateLastSuccessUpdateInfo();
    }

    void updateScheduleFotaStates() {
        OTALOG.d(TAG, "updateScheduleFotaStates");
        // Four keys are queried and read back by index 0 to 3 in this order.
        List<FotaPreferenceValues> preferencesList = new ArrayList<>();
        String id = String.valueOf(0);
        preferencesList.add(new FotaPreferenceValues(String.valueOf(id),
                "preference_fota_process.fota_schedule_set",
                "boolean",
                String.valueOf(false)));
        preferencesList.add(new FotaPreferenceValues(String.valueOf(id),
                "preference_fota_process.current_fota_status",
                "int",
                String.valueOf(57344)));
        preferencesList.add(new FotaPreferenceValues(String.valueOf(id),
                "preference_fota_process.fota_schedule_current_time",
                "string",
                ""));
        // add the last success update info
        preferencesList.add(new FotaPreferenceValues(String.valueOf(id),
                "preference_fota_process.fota_last_success_update_date",
                "string",
                mLastSuccessUpdate));

        boolean isScheduleSet = false;
        // -1 marks "not read", triggering the host fallback below.
        int fotaStatus = -1;
        String scheduleTime = "";
        List<String> fotaPreferenceList = Util.getFotaPreferencesList(preferencesList);
        boolean isDbKeyPresent = false;
        if (null != fotaPreferenceList) {
            // An empty or missing schedule entry counts as an absent key; for example "" at index
            // 0 leaves isDbKeyPresent false, so the host preference is used.
            if (!TextUtils.isEmpty(fotaPreferenceList.get(0))) {
                isDbKeyPresent = true;
                isScheduleSet = Boolean.parseBoolean(fotaPreferenceList.get(0));
            }
            if (!TextUtils.isEmpty(fotaPreferenceList.get(1))) {
                fotaStatus = Integer.parseInt(fotaPreferenceList.get(1));
            }
            if (!TextUtils.isEmpty(fotaPreferenceList.get(2))) {
                scheduleTime = fotaPreferenceList.get(2);
            }
            if (!TextUtils.isEmpty(fotaPreferenceList.get(3))) {
                mLastSuccessUpdate = fotaPreferenceList.get(3);
            }
        }
        if (!isDbKeyPresent) {
            isScheduleSet = HostManagerInterface.getInstance().getFotaBooleanPreference(
                    "preference_fota_process.fota_schedule_set");
        }

        // This setChecked fires the change listener, which writes the same value back to the
        // schedule flag preference.
        mAutoInstallSwitch.setChecked(isScheduleSet);

        updateCurrentScheduleTime(scheduleTime);

        if (fotaStatus == -1) {
            fotaStatus = HostManagerInterface.getInstance().getFOTAStatus();
        }
        // Only 57349 and 57352 enable the row; any other status forces the switch off, which
        // through its listener stores false, hides the time text and dims the row to 0.4 alpha.
        switch (fotaStatus) {
            case 57349:
            case 57352:
                mAutoInstallSwitch.setClickable(true);
                mAutoInstallContent.setVisibility(View.VISIBLE);
                mAutoInstallLayout.setEnabled(true);
                mAutoInstallLayout.setClickable(true);
                mAutoInstallLayout.setAlpha(1.0f);
                break;
            default:
                mAutoInstallSwitch.setChecked(false);
                mAutoInstallSwitch.setClickable(false);
                mAutoInstallContent.setVisibility(View.INVISIBLE);
                mAutoInstallLayout.setClickable(false);
                mAutoInstallLayout.setEnabled(false);
                mAutoInstallLayout.setAlpha(0.4f);
        }
    }

    /**
     * An empty argument falls back to the host preference; if that is also empty, today at 02:00
     * local time is stored in epoch milliseconds but the text is not set on this call, so it first
     * shows on the next call. Seconds and milliseconds keep their current values.
     */
    void updateCurrentScheduleTime(String scheduleTime) {
        if (TextUtils.isEmpty(scheduleTime)) {
            scheduleTime = HostManagerInterface.getInstance().getFotaStringPreference(
                    "preference_fota_process.fota_schedule_current_time");
        }
        if (!TextUtils.isEmpty(scheduleTime)) {
            // The stored string is passed unchanged to Util.getTimeInStringFormat for display.
            String displayTime = Util.getTimeInStringFormat(scheduleTime);
            mAutoInstallContent.setText(displayTime);
        } else {
            OTALOG.d(TAG, "onDismissFOTADialog: schedule time is not set ");
            Calendar curTime = Calendar.getInstance(TimeZone.getDefault());
            curTime.set(Calendar.HOUR_OF_DAY, 2);
            curTime.set(Calendar.MINUTE, 0);
            HostManagerInterface.getInstance().setFotaStringPreference(
                    "preference_fota_process.fota_schedule_current_time",
                    Long.toString(curTime.getTimeInMillis()));
        }
    }

    /**
     * Prefers the date cached by updateScheduleFotaStates and otherwise reads the host preference;
     * a non-empty value enables the row and fills last_update_content with a date and a time both
     * formatted from the same string.
     */
    void updateLastSuccessUpdateInfo() {
        String lastSuccessUpdate = (mLastSuccessUpdate == null) ?
                HostManagerInterface.getInstance().getFotaStringPreference(
                        "preference_fota_process.fota_last_success_update_date") :
                mLastSuccessUpdate;
        OTALOG.d(TAG, "updateLastSuccessUpdateInfo date - " + lastSuccessUpdate);
        if (!TextUtils.isEmpty(lastSuccessUpdate)) {
            mLastUpdateLayout.setEnabled(true);
            mLastUpdateLayout.setClickable(true);
            mLastUpdateLayout.setAlpha(1.0f);
            mLastUpdateContent.setVisibility(View.VISIBLE);
            String date = String.format(getString(R.string.last_update_content),
                    Util.getDateinStringFormat(lastSuccessUpdate),
                    Util.getTimeInStringFormat(lastSuccessUpdate));
            mLastUpdateContent.setText(date);
        } else {
            mLastUpdateLayout.setEnabled(false);
            mLastUpdateLayout.setClickable(false);
            mLastUpdateLayout.setAlpha(0.4f);
            mLastUpdateContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Queued on mEventHandler rather than handled inline, so the action runs after the current
     * callback returns.
     */
    private void sendMessage(int msgId) {
        mEventHandler.sendEmptyMessage(msgId);
    }

    private void updateLastVersionCheckTimeText() {
        // A time of 0 or less is treated as never checked and hides the line; otherwise the date
        // is shown in the default locale's short format.
        long time = HostManagerInterface.getInstance().getLastManualUpdateVersionCheckTime();

        if (time > 0) {
            String desc = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(time));
            desc = getString(R.string.download_update_last_checked_on) + " " + desc;
            mDownloadUpdateLastCheckedOnContent.setText(desc);
            mDownloadUpdateLastCheckedOnContent.setVisibility(View.VISIBLE);
        } else {
            mDownloadUpdateLastCheckedOnContent.setVisibility(View.GONE);
        }
    }

    private void updateCurSWVersionText() {
        String fwInfo = HostManagerInterface.getInstance().getInfo(1, btAddress);
        OTALOG.d(TAG, "updateCurSWVersionText deviceVersion: " + fwInfo);
        // The check is against the literal text "null"; only then is the last stored version used,
        // and if that is null the line is hidden.
        if ("null".equals(fwInfo)) {
            fwInfo = HostManagerInterface.getInstance().getLastDeviceSwVersion();
            if (fwInfo == null) {
                mDownloadUpdateSWVersionInfoContent.setVisibility(View.GONE);
                return;
            }
        }
        String swInfoStr = getResources().getString(R.string.download_update_manually_software_version);
        mDownloadUpdateSWVersionInfoContent.setText(String.format(swInfoStr, fwInfo));
    }

    @Override
    protected void customizeActionBar() {
        // Clears any buttons before setting the title.
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(getString(R.string.update_band_software));
    }

    @Override
    public void onDismissFOTADialog(int id) {
        OTALOG.d(TAG, "onDismissFOTADialog: " + id);
        // Re-enabled for every dialog id. Id 3 restarts the process, 15 first sets status 57349,
        // 22 saves the schedule and refreshes the row, and other ids do nothing more.
        mDownloadUpdatesManuallyLayout.setClickable(true);
        switch (id) {
            case 3:
                HostManagerInterface.getInstance().startFOTAProcess();
                break;
            case 15:
                HostManagerInterface.getInstance().setFOTAStatus(57349);
                HostManagerInterface.getInstance().startFOTAProcess();
                break;
            case 22:
                HostManagerInterface.getInstance().setFotaBooleanPreference(
                        "preference_fota_process.fota_schedule_set", true);
                HostManagerInterface.getInstance().setScheduleFota(true);
                updateScheduleFotaStates();
                break;
        }
    }

    @Override
    public void onCancelFOTADialog(int id) {
        OTALOG.d(TAG, "onCancelFOTADialog: " + id);
        mDownloadUpdatesManuallyLayout.setClickable(true);
    }

    @Override
    public void onBackPressFOTADialog(int id) {
        // not implemented
    }

    /**
     * Calls within DOUBLE_CLICK_TIME_DELTA of the previous one are dropped but still move
     * mLastCalledTime, so taps at 0, 500 and 1000 ms accept only the first. States 57350 and 57347
     * skip the status and notification steps and only open the progress fragment.
     */
    private void startProgressActivity(int state) {
        OTALOG.d(TAG, "startProgressActivity");
        long now = System.currentTimeMillis();
        long timeDelta = now - mLastCalledTime;

        if (timeDelta < DOUBLE_CLICK_TIME_DELTA) {
            OTALOG.d(TAG, "startProgressActivity() is already called (" + timeDelta + ")ms");
            mLastCalledTime = now;
            return;
        }
        if (state != 57350 &&
                state != 57347) {
            // The original state is saved before remapping, so 57344 is stored as 57344 but
            // notified as 57346, and 57352 is stored as 57352 but notified as 57349.
            HostManagerInterface.getInstance().setFOTAStatus(state);
            if (state == 57344) {
                state = 57346;
                HostManagerInterface.getInstance().setHomeSwUpdateDNSValue(true);
                // For 57344 the schedule flag is reset to false and the copy-failure count to 0 in
                // a single write.
                List<FotaPreferenceValues> preferencesList = new ArrayList<>();
                preferencesList.add(new FotaPreferenceValues(String.valueOf(0),
                        "preference_fota_process.fota_schedule_set",
                        "boolean",
                        String.valueOf(false)));

                preferencesList.add(new FotaPreferenceValues(String.valueOf(0),
                        "preference_fota_process.failed_to_copy_count",
                        "int",
                        String.valueOf(0)));
                Util.setFotaPreferencesList(preferencesList);
            } else if (state == 57352) {
                state = 57349;
            }
            HostManagerInterface.getInstance().showSelectedNotification(state);
        }
        Navigator.startSecondLvlFragment(getActivity(), HMSUOTAProgressFragment.class);

        mLastCalledTime = now;
    }

    /**
     * Handler for UI updates returned from fota manager.
     */
    public class BandFotaSettingsHandler extends Handler {

        /**
         * Weak so this handler does not keep the context alive; once cleared, incoming messages
         * are dropped.
         */
        private final WeakReference<Context> contextRef;

        BandFotaSettingsHandler(final Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context context = contextRef.get();
            if (context == null) {
                OTALOG.e(TAG, "BandFotaSettingsHandler handleMessage() "
                        + "activity is finishing...");
                return;
            }
            OTALOG.i(TAG, "BandFotaSettingsHandler() - " + msg.what);
            // what 2 shows or closes a dialog, 3 refreshes the last-checked text, 4 opens
            // progress, 5 finishes the activity, 6 opens the up-to-date screen; other values are
            // ignored.
            switch (msg.what) {
                case 2:
                    final int id = msg.arg1;
                    // arg1 of -1 closes the current dialog; any other value is a dialog id to
                    // show.
                    if (id == -1) {
                        mFOTADialogManager.closeDialog();
                    } else {
                        mFOTADialogManager.showSelectedDialog(id);
                    }
                    break;
                case 3:
                    updateLastVersionCheckTimeText();
                    break;
                case 4:
                    final int stateOfProgress = msg.arg1;
                    OTALOG.d(TAG, "Going to launch the "
                            + "progress FOTA fragment with notification ID : " + stateOfProgress);
                    if (stateOfProgress == -1) { // normal flow
                        Navigator.startSecondLvlFragment(getActivity(), HMSUOTAProgressFragment.class);
                    } else {
                        // A non-negative state goes through startProgressActivity, with its
                        // repeat-call check and status and notification handling.
                        startProgressActivity(stateOfProgress);
                    }
                    break;
                case 5:
                    // getActivity is null once the fragment is detached, so the finish call is
                    // guarded.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case 6:
                    Navigator.startSecondLvlFragment(getActivity(), HMSUOTASoftwareUptodateFragment.class);
                    break;
                default:
                    break;
            }
        }
    }

    //Button Event Identifier
    private interface Button_Event_Id {
        /**
         * Values used as Message.what for mEventHandler.
         */
        int MANUAL_DOWNLOAD_BUTTON_EVENT = 1;
        int AUTO_DOWNLOAD_BUTTON_EVENT = 2;
    }
}
