/*
 * Runs a software-update screen through view states 0 to 4: offering a download, showing download
 * progress, offering to install or schedule, starting the copy to the device, and closing with a
 * result. onStart registers a BandFotaProgressHandler with HostManagerInterface and calls
 * initCurrentView, which reads stored preferences and picks the first view state from the stored
 * process code. onStop unregisters that handler and releases the wake lock taken in onResume.
 * Button clicks are posted to mEventHandler, which branches on mFOTAProgressStatus. Host messages
 * reach BandFotaProgressHandler, and FOTADialogManager reports dialog dismissals back through
 * onDismissFOTADialog; mFOTAProgressStatus and mProcessStatus are shared by all of these paths.
 */
package com.samsung.android.modenplugin.ralsanex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.ralsanex.utils.FOTADialogManager;
import com.samsung.android.modenplugin.ralsanex.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.ralsanex.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * RALSANEX download and install progress screen
 */

public class HMSUOTAProgressFragment extends BaseFragment implements IFOTADialogManagerListener,
        ActionBarHelper.ActionBarListener {
    private static final String TAG = HMSUOTAProgressFragment.class.getSimpleName();
    /**
     * Once the stored Later-click count reaches this value, Later calls initializeFOTAProcess
     * instead of recording another postponement. For example, a stored count of 2 is written back
     * as 3, and the next click, reading 3, takes the initialize branch.
     */
    private static final int MAX_CLICKABLE_COUNT_FOR_LATER_BUTTON = 3;
    /**
     * On Moden devices, updateSizeAndVersion cuts server version strings longer than this to their
     * first 12 characters for display, so a 15-character version shows only its first 12.
     */
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH = 12;

    /**
     * Holds the "N%" text; both updateProgressInformation (download) and setFileTransferProgress
     * (transfer) write it.
     */
    public TextView mDownloadedPercentage;
    /**
     * Set by updateSizeAndVersion: first to the raw unit used for formatting, then replaced by its
     * language-converted form for display.
     */
    private String convertedUnit;

    public ProgressBar mProgressBar;
    private TextView mDeviceSwUpdateDescription;
    private TextView mProgressText;
    private TextView mDownloadedFileSize;
    private TextView mSizeText;
    private TextView mVersionText;
    private Button mDownloadButton;
    private Button mLaterButton;
    private LinearLayout mButtonsLayout;
    private RelativeLayout mProgressBarLayout;
    private TextView mFotaProgressTitle;
    private TextView mFotaProgressSubTitle;
    private LinearLayout mFotaCautionsLayout;
    private View mFotaCautionsDivider;
    private TextView mProgressCautionBackupDisclaimer;

    /**
     * Created in onActivityCreated, so it is null until then; the click, dialog and host-message
     * paths all call it.
     */
    private FOTADialogManager mFOTADialogManager;
    private Activity mActivity = null;
    /**
     * Full wake lock created in onCreateView. It is acquired in onResume and released in onStop,
     * so it is held only while the screen is between those callbacks.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Stored process code read from preferences in initCurrentView. onStop resets it to 0. Some
     * paths rewrite it to 57349 (handler message 1 with arg1 3, view state 2 when it is 57352).
     */
    private int mProcessStatus;
    private Context mContext;

    /**
     * Recreated on every onStart and handed to HostManagerInterface; onStop passes null so host
     * messages stop reaching this fragment.
     */
    private BandFotaProgressHandler mBandFotaProgressHandler;
    /**
     * Total download size in bytes from the device_sw_size preference. When the stored value is
     * empty the field keeps its earlier value (0 on first use); initCurrentView chooses a view
     * state only when this is above 0.
     */
    private long mBinarySize;
    /**
     * Unit and formatted total computed once in initCurrentView from mBinarySize;
     * updateProgressInformation uses them as the "of total" part of its text.
     */
    private String mConvertedBinaryUnit;
    private String mConvertedBinarySize;
    private String mDeviceID;
    /**
     * Untrimmed server version used in analytics logging; updateSizeAndVersion overwrites it, and
     * saLoggingDownloadButton refills it when empty.
     */
    private String mVersionName = "";
    private View mRootView;

    /**
     * Chooses what view state 3 does. True (set by the install-path Download click) navigates or
     * shows dialog 11; false only records the copying state. onStart resets it.
     */
    private boolean isInstallButtonClicked;

    /**
     * Current view state (0 to 3 are stored here; state 4 finishes the activity instead). The
     * button handler branches on this value.
     */
    private int mFOTAProgressStatus;

    /**
     * Values posted to mEventHandler by the two button click listeners.
     */
    private interface Button_Event_Id {
        int LATER_BUTTON_EVENT = 1;
        int DOWNLOAD_BUTTON_EVENT = 2;
    }

    /**
     * Connecting dialog created when the progress handler gets message 3 with arg1 0 and dismissed
     * on arg1 4.
     */
    public CommonDialog dialogConnection;

    @Override
    protected void customizeActionBar() {
        // Clears any action bar buttons so only the title is shown.
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(getString(R.string.update_band_software));
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. Clicks
     * are therefore queued and handled on a later loop pass, not inside the click callback.
     */
    private Handler mEventHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Button_Event_Id.LATER_BUTTON_EVENT:
                    // Logging runs first, while the Download button still carries the label that
                    // identifies the screen.
                    saLoggingLaterButton();
                    // Only view state 2 has schedule or postpone logic; any other state notifies
                    // 57353 and finishes.
                    if (mFOTAProgressStatus == 2) {
                        // In state 2, non-Moden devices relabel Later with the schedule text. That
                        // label opens dialog 22, and dismissing dialog 22 stores the schedule flag
                        // and finishes the activity.
                        if (mLaterButton.getText().toString().equals(mContext.getString(R.string.fota_schedule_install_text))) {
                            OTALOG.d(TAG, "onClick - mScheduleInstall");
                            mFOTADialogManager.showSelectedDialog(22);
                        } else {
                            int laterBtnCount = HostManagerInterface.getInstance().getLaterButtonClickCount();
                            OTALOG.d(TAG, "current laterButtonClickCount: " + laterBtnCount);
                            // Postponing is allowed only while the stored count is below
                            // MAX_CLICKABLE_COUNT_FOR_LATER_BUTTON.
                            if (laterBtnCount >= MAX_CLICKABLE_COUNT_FOR_LATER_BUTTON) {
                                OTALOG.d(TAG, "Cancel button is clicked!!");
                                HostManagerInterface.getInstance().initializeFOTAProcess();
                            } else {
                                // Records a postponement: shows notification 57349, sets result
                                // 102, then stores count + 1 and status 57349. For example, count
                                // 1 is stored as "2".
                                HostManagerInterface.getInstance().showSelectedNotification(57349);
                                mActivity.setResult(102, new Intent());
                                List<FotaPreferenceValues> preferenceValues = new ArrayList<>();
                                // In this file the first FotaPreferenceValues argument is "0" for
                                // preference_fota_process keys and "1" for
                                // preference_device_sw_version keys.
                                String[] deviceId = new String[2];
                                deviceId[0] = String.valueOf(0);
                                deviceId[1] = String.valueOf(1);
                                preferenceValues.add(new FotaPreferenceValues(deviceId[0], "preference_fota_process.later_button_click_count",
                                        "long", String.valueOf(laterBtnCount + 1)));
                                preferenceValues.add(new FotaPreferenceValues(deviceId[0], "preference_fota_process.current_fota_status",
                                        "int", String.valueOf(57349)));
                                Util.setFotaPreferencesList(preferenceValues);
                            }
                            // Both count branches end by notifying 57353 and finishing the
                            // activity.
                            HostManagerInterface.getInstance().showSelectedNotification(57353);
                            OTALOG.d(TAG, "going to finish the activity 4");
                            mActivity.finish();
                        }
                    } else {
                        HostManagerInterface.getInstance().showSelectedNotification(57353);
                        OTALOG.d(TAG, "going to finish the activity 4");
                        mActivity.finish();
                    }
                    break;
                case Button_Event_Id.DOWNLOAD_BUTTON_EVENT:

                    OTALOG.d(TAG, "DOWNLOAD_BUTTON_EVENT mFOTAProgressStatus : " + mFOTAProgressStatus);
                    saLoggingDownloadButton();
                    // In state 0 the return value names a dialog to show; 0 is returned when the
                    // download was started or the check result matched no case. Clicks in states 1
                    // and 3 do nothing here.
                    if (mFOTAProgressStatus == 0) {
                        int dialogId = startFOTADownloadProcess();
                        mFOTADialogManager.showSelectedDialog(dialogId);
                    } else if (mFOTAProgressStatus == 2) {
                        // The flag must be set before the check: the check can lead to view state
                        // 3, which reads it to choose install navigation or dialog 11.
                        isInstallButtonClicked = true;
                        int checkStatus = Util.checkFOTACopyingProcessIsAvailable(mDeviceID);
                        mProgressBar.setVisibility(View.VISIBLE);
                        checkGearBatteryLevelAndStartCopyProcess(checkStatus);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root holds every view looked up below; all of them are used later without
        // null checks.
        mRootView = inflater.inflate(R.layout.activity_fota_progress, container, false);

        // FULL_WAKE_LOCK keeps the screen on while held; it is created here but taken only in
        // onResume.
        PowerManager pm = (PowerManager) HostManagerApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "ModenPlugin:RALSANEXWakeLock");

        // The application context is used for strings and device lookups, so these calls do not
        // depend on the activity being attached.
        mContext = HostManagerApplication.getAppContext();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        OTALOG.d(TAG, "onCreateView device bt address: " + mDeviceID);
        mProgressText = mRootView.findViewById(R.id.fota_progress_text);
        mButtonsLayout = mRootView.findViewById(R.id.button_progress_layout);
        mProgressBarLayout = mRootView.findViewById(R.id.download_progress_layout);
        mDownloadedFileSize = mRootView.findViewById(R.id.downloaded_file_size);
        mDownloadedPercentage = mRootView.findViewById(R.id.downloaded_percentage);
        mDeviceSwUpdateDescription = mRootView.findViewById(R.id.what_new_content);
        mProgressBar = mRootView.findViewById(R.id.download_progressbar);
        mLaterButton = mRootView.findViewById(R.id.later_button);
        mSizeText = mRootView.findViewById(R.id.size_text);
        mVersionText = mRootView.findViewById(R.id.version_text);
        mFotaProgressTitle = mRootView.findViewById(R.id.fota_progress_title);
        mFotaProgressSubTitle = mRootView.findViewById(R.id.fota_progress_subtitle);
        mFotaCautionsLayout = mRootView.findViewById(R.id.progress_caution_layout);
        mFotaCautionsDivider = mRootView.findViewById(R.id.caution_divider);
        mProgressCautionBackupDisclaimer = mRootView.findViewById(R.id.progress_caution_text3);

        // Range 0 to 100 lets both progress paths pass a percentage straight to setProgress.
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);

        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTALOG.d(TAG, "Clicked Later Button - mFOTAProgressStatus: " + mFOTAProgressStatus);
                // Clicks only post an event id; mEventHandler does the work.
                sendMessage(Button_Event_Id.LATER_BUTTON_EVENT);
            }
        });

        mDownloadButton = mRootView.findViewById(R.id.download_button);
        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTALOG.d(TAG, "Clicked Download Button - mFOTAProgressStatus: " + mFOTAProgressStatus);
                sendMessage(Button_Event_Id.DOWNLOAD_BUTTON_EVENT);
            }
        });

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh handler is built and registered on each start, replacing the host's earlier
        // reference.
        mBandFotaProgressHandler = new BandFotaProgressHandler(mContext);
        HostManagerInterface.getInstance().setUpdateFotaProgressHandler(mBandFotaProgressHandler);

        // Cleared before initCurrentView, because that call can reach view state 3, which reads
        // this flag.
        isInstallButtonClicked = false;
        initCurrentView();

        OTALOG.d(TAG, "onStart mProcessStatus: " + mProcessStatus);
        // Only after initCurrentView has loaded mProcessStatus does this check see the stored
        // code; 57347 turns on the host's progress checker.
        if (mProcessStatus == 57347) {
            HostManagerInterface.getInstance().setFotaProgressChecker(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both activity-dependent fields are set here, before onStart runs initCurrentView, which
        // may use them.
        mActivity = getActivity();
        mFOTADialogManager = new FOTADialogManager(mActivity);
        mFOTADialogManager.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking isHeld keeps at most one acquisition outstanding, matching the single release
        // in onStop; by default, wake locks need one release per acquire.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onStop() {
        OTALOG.d(TAG, "onStop()");
        // Unregistering first means later progress messages are not delivered to a stopped
        // fragment.
        HostManagerInterface.getInstance().setUpdateFotaProgressHandler(null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // After this reset, an empty stored status leaves the code at 0 on the next start. 0
        // matches no case in initCurrentView and finishes the activity when the size is above 0.
        mProcessStatus = 0;
        super.onStop();
    }

    /**
     * Shows the size for a view state. State 0 uses the download size and state 2 the RALSANEX file
     * size; -1 for either means read it from HostManagerInterface. Any other state shows 0.
     */
    private void updateSizeAndVersion(int status, long latestDeviceSwInfoSize, int iRalsanexFileSize) {
        // This local long is separate from the String field of the same name; the field is not
        // changed here.
        long mConvertedBinarySize;
        // The untrimmed version is saved for logging before any trimming.
        String version = HostManagerInterface.getInstance().getCurDeviceSWVersionInfoInServer();
        mVersionName = version;
        // Trims only when all three hold: the version is non-empty, the device is Moden, and the
        // length is above 12.
        if (!TextUtils.isEmpty(version) && Util.isModenDevice() && version.length() > DEVICE_SW_VERSION_INFO_TOTAL_LENGTH) {
            Log.d(TAG, "Version is greater than 12 so trimming it for Moden device only.");
            version = version.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);
        }

        // A size of -1 means "read from HostManagerInterface": the download size for state 0, the
        // RALSANEX file size for state 2. Any other state shows a size of 0.
        if (status == 0) {
            mConvertedBinarySize = latestDeviceSwInfoSize == -1 ?
                    HostManagerInterface.getInstance().getLatestSWVersionDownloadSize() : latestDeviceSwInfoSize;
        } else if (status == 2) {
            mConvertedBinarySize = iRalsanexFileSize == -1 ?
                    HostManagerInterface.getInstance().getRalsanexFileSize() : iRalsanexFileSize;
        } else {
            mConvertedBinarySize = 0;
        }

        // The unit is picked from the raw byte count and used to format the size before it is
        // replaced by its language-converted form. Formatting therefore always sees the raw unit.
        convertedUnit = Util.getConvertedUnit(mConvertedBinarySize);
        String convertedSize = Util.getUnitConvertedSize(convertedUnit, mConvertedBinarySize);
        convertedUnit = Util.getLanguageConvertedUnit(getActivity(), convertedUnit);

        OTALOG.d(TAG, "updateSizeAndVersion status: " + status + " version: "
                + version + " convertedUnit: " + convertedUnit + " convertedSize: " + convertedSize);
        String size = "- " + String.format(mContext.getString(R.string.download_update_size), convertedSize, convertedUnit);
        mSizeText.setText(size);
        // Every space in the formatted string becomes ": ", so a result like "Version X" shows as
        // "Version: X".
        version = getResources().getString(R.string.app_version_text, version).replaceAll(" ", ": ");
        mVersionText.setText("- " + version);
    }

    private void initCurrentView() {
        // Requests four stored values, each with a default and a type. Results are read back by
        // index in the order added: 0 size, 1 process status, 2 server version, 3 running flag.
        List<FotaPreferenceValues> preferenceValues = new ArrayList<>();
        String[] deviceId = new String[2];
        deviceId[0] = String.valueOf(0);
        deviceId[1] = String.valueOf(1);
        String latestDeviceSwInfo;
        preferenceValues.add(new FotaPreferenceValues(deviceId[1], "preference_device_sw_version.device_sw_size",
                "long", String.valueOf(0)));
        preferenceValues.add(new FotaPreferenceValues(deviceId[0], "preference_fota_process.current_fota_status",
                "int", String.valueOf(57344)));
        preferenceValues.add(new FotaPreferenceValues(deviceId[1], "preference_device_sw_version.cur_device_sw_version_in_server",
                "string", ""));
        preferenceValues.add(new FotaPreferenceValues(deviceId[0], "preference_fota_process.is_running",
                "boolean", String.valueOf(false)));

        List<String> preferences = Util.getFotaPreferencesList(preferenceValues);
        boolean fotaProcessRunning;

        // An empty or missing value leaves mBinarySize and mProcessStatus unchanged instead of
        // parsing.
        if (preferences != null && !TextUtils.isEmpty(preferences.get(0))) {
            mBinarySize = Long.parseLong(preferences.get(0));
        }

        if (preferences != null && !TextUtils.isEmpty(preferences.get(1))) {
            mProcessStatus = Integer.parseInt(preferences.get(1));
        }

        if (preferences != null && !TextUtils.isEmpty(preferences.get(2))) {
            latestDeviceSwInfo = preferences.get(2);
        } else {
            latestDeviceSwInfo = "";
        }

        OTALOG.d(TAG, String.format(Locale.US, "mProcessStatus: 0x%X", mProcessStatus));
        OTALOG.d(TAG, "size: " + mBinarySize);

        // Draws the download size before the view state is chosen. The state switch below may
        // redraw size and version through updateCurrentView.
        updateSizeAndVersion(0, mBinarySize, -1);
        mFOTAProgressStatus = 0;

        // When no server version is stored, the host's latest version is fetched and saved, so
        // later updateSizeAndVersion calls read it back.
        if ("".equals(latestDeviceSwInfo)) {
            latestDeviceSwInfo = HostManagerInterface.
                    getInstance().getLatestDeviceSWVersionInfo();
            HostManagerInterface.getInstance().setCurDeviceSWVersionInfoInServer(latestDeviceSwInfo);
            OTALOG.d(TAG, "Util.getCurDeviceSWVersionInfoInServer() is not existed!!");
        }

        String version = "\u2022 " + mContext.getString(R.string.download_update_version) + " : " + latestDeviceSwInfo;

        if (preferences != null && !TextUtils.isEmpty(preferences.get(3))) {
            fotaProcessRunning = Boolean.parseBoolean(preferences.get(3));
        } else {
            fotaProcessRunning = false;
        }

        OTALOG.d(TAG, "is Fota Running: " + fotaProcessRunning);
        // With no positive size nothing else is drawn and no state is chosen; the screen keeps the
        // layout plus the size line above.
        if (mBinarySize > 0) {
            // Computed here once so updateProgressInformation can show "downloaded/total" in one
            // unit.
            mConvertedBinaryUnit = Util.getConvertedUnit(mBinarySize);
            mConvertedBinarySize = Util.getUnitConvertedSize(mConvertedBinaryUnit, mBinarySize);
            mDeviceSwUpdateDescription.setText(Util.latestLocaleDescription(HostManagerApplication.getAppContext()));
            // Maps the stored code to a view state. 57344/57346 give 0, 57347 gives 1, and
            // 57349/57352 give 2. 57350 gives 2 or 3 by the running flag, and 57351 runs the copy
            // availability check. 57355 fills the bar to 100 and finishes with result 101; any
            // other code finishes the activity.
            switch (mProcessStatus) {
                case 57344:
                case 57346: {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Stores the current time in milliseconds as the last version-check time
                    // before showing the offer.
                    HostManagerInterface.getInstance().setLastSWVersionCheckTime(currentTime);
                    updateCurrentView(mFOTAProgressStatus);
                    break;
                }
                case 57347:
                    mFOTAProgressStatus = 1;
                    updateCurrentView(mFOTAProgressStatus);
                    break;
                case 57349:
                case 57352:
                    mFOTAProgressStatus = 2;
                    updateCurrentView(mFOTAProgressStatus);
                    break;
                case 57350:
                    // 57350 resumes copying only if the stored running flag is true; otherwise it
                    // returns to the install offer.
                    if (!fotaProcessRunning) {
                        mFOTAProgressStatus = 2;
                    } else {
                        mFOTAProgressStatus = 3;
                    }
                    updateCurrentView(mFOTAProgressStatus);
                    break;
                case 57351:
                    checkGearBatteryLevelAndStartCopyProcess(Util.checkFOTACopyingProcessIsAvailable(mDeviceID));
                    break;
                case 57355:
                    updateProgressInformation(100);
                    updateCurrentView(4);
                    break;
                default:
                    OTALOG.d(TAG, "unknown value");
                    OTALOG.d(TAG, "going to finish the activity 7");
                    mActivity.finish();
            }
        }
    }

    public void sendMessage(int event) {
        // Queues the id on mEventHandler, which handles it after the click callback returns.
        mEventHandler.sendEmptyMessage(event);
    }

    /**
     * Picks logging ids by device type and the current Download label. A label matching none of
     * the compared strings logs nothing on non-Moden devices.
     */
    public void saLoggingLaterButton() {
        if (Util.isModenDevice()) {
            SALogUtil.insertSALog("701", 7006L, "Download_Later");
        } else {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("721", 7203L, "Download_Later");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install)) || mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("722", 7205L, "Download_Later");
            }
        }
    }

    public void saLoggingDownloadButton() {
        if (Util.isModenDevice()) {
            // Fills mVersionName from the host if updateSizeAndVersion has not set it yet.
            if (TextUtils.isEmpty(mVersionName)) {
                mVersionName = HostManagerInterface.getInstance().getCurDeviceSWVersionInfoInServer();
            }
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("701", 7007L, "Download_Now");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                OTALOG.d(TAG, "SALogging Message: Install now " + mVersionName);
                SALogUtil.insertSALog("703", 7009L, "Install now ", mVersionName);
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install))) {
                OTALOG.d(TAG, "SALogging Message: Install " + mVersionName);
                SALogUtil.insertSALog("702", 7008L, "Install ", mVersionName);
            }
        } else {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("721", 7204L, "Download_Now");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install)) || mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("722", 7206L, "Install now");
            }
        }
    }

    /**
     * Same label-based selection as the other logging methods, with event 1000 for every screen.
     */
    public void saLoggingBackIcon() {
        if (Util.isModenDevice()) {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("701", 1000L, "Up button");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("703", 1000L, "Up button");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install))) {
                SALogUtil.insertSALog("702", 1000L, "Up button");
            }
        } else {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("721", 1000L, "Up button");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install)) || mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("722", 1000L, "Up button");
            }
        }
    }

    @Override
    public void closeScreen() {
        // Only logs; this method does not close the screen itself.
        saLoggingBackIcon();
    }

    /**
     * Returns the dialog to show, or 0. Check result 1 with free memory sets state 1, sends
     * notification 57347 and draws state 1, which may start the download; 1 without memory gives
     * 14, 2 gives 9, 3 gives 8, and other results give 0.
     */
    public int startFOTADownloadProcess() {

        int dialogId = 0;
        int checkStatus = Util.checkFOTADownloadingProcessIsAvailable();
        OTALOG.d(TAG, "checkStatus: " + checkStatus);
        switch (checkStatus) {
            case 1:
                if (Util.checkDeviceMemoryIsAvailable()) {
                    mFOTAProgressStatus = 1;
                    HostManagerInterface.getInstance().showSelectedNotification(57347);
                    updateCurrentView(mFOTAProgressStatus);
                } else {
                    dialogId = 14;
                }
                break;
            case 2:
                dialogId = 9;
                break;
            case 3:
                dialogId = 8;
                break;
        }

        return dialogId;
    }

    void updateCurrentView(final int status) {
        OTALOG.d(TAG, "updating the current view: " + status);
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so all view changes happen on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                switch (status) {
                    case 0:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_INIT");
                        // State 0 shows the Download/Later buttons and hides the progress bar and
                        // cautions; the disclaimer subtitle is shown only without Wi-Fi.
                        mButtonsLayout.setVisibility(View.VISIBLE);
                        mProgressBarLayout.setVisibility(View.GONE);
                        mProgressText.setText(mContext.getString(R.string.fota_software_update_information));
                        updateSizeAndVersion(0, -1, -1);
                        mFotaProgressTitle.setText(mContext.getString(R.string.fota_software_update_available));
                        if (HostManagerUtils.isWiFiConnected(mContext)) {
                            mFotaProgressSubTitle.setVisibility(View.GONE);
                        } else {
                            mFotaProgressSubTitle.setVisibility(View.VISIBLE);
                            mFotaProgressSubTitle.setText(mContext.getString(R.string.fota_software_update_disclaimer_information));
                        }
                        mDownloadButton.setText(getString(R.string.download));
                        mLaterButton.setVisibility(View.VISIBLE);
                        mFotaCautionsDivider.setVisibility(View.GONE);
                        mFotaCautionsLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_START");
                        // State 1 hides the buttons and shows the progress bar; makeProgressBar
                        // then resets it and may start the download.
                        mFOTAProgressStatus = 1;
                        mProgressText.setText(mContext.getString(R.string.fota_software_update_information));
                        mButtonsLayout.setVisibility(View.GONE);
                        mProgressBarLayout.setVisibility(View.VISIBLE);
                        mFotaProgressTitle.setText(mContext.getString(R.string.fota_software_update_downloading));
                        mFotaProgressSubTitle.setVisibility(View.GONE);
                        mFotaCautionsDivider.setVisibility(View.GONE);
                        mFotaCautionsLayout.setVisibility(View.GONE);
                        makeProgressBar(mFOTAProgressStatus);
                        break;

                    case 2:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_DONE");
                        // State 2 shows the install offer with cautions. Later is hidden on Moden
                        // devices and becomes the schedule button on others.
                        mFOTAProgressStatus = 2;
                        mButtonsLayout.setVisibility(View.VISIBLE);
                        mFotaCautionsDivider.setVisibility(View.VISIBLE);
                        mFotaCautionsLayout.setVisibility(View.VISIBLE);
                        mProgressBarLayout.setVisibility(View.GONE);
                        if (Util.isModenDevice()) {
                            mLaterButton.setVisibility(View.GONE);
                        } else {
                            mLaterButton.setText(mContext.getString(R.string.fota_schedule_install_text));
                            mLaterButton.setVisibility(View.VISIBLE);
                        }
                        mProgressText.setText(mContext.getString(R.string.fota_software_update_information));
                        mFotaProgressTitle.setText(mContext.getString(R.string.fota_update_ready_to_install));

                        // The subtitle shows the scheduled install time only when the schedule
                        // flag is set and a stored time exists; otherwise it is hidden.
                        if (HostManagerInterface.getInstance().getFotaBooleanPreference("preference_fota_process.fota_schedule_set")) {
                            String fotaScheduleTime = HostManagerInterface.getInstance().getFotaStringPreference("preference_fota_process.fota_schedule_current_time");
                            if (!TextUtils.isEmpty(fotaScheduleTime)) {
                                String correctTime = Util.getCorrectTime(fotaScheduleTime);
                                mFotaProgressSubTitle.setVisibility(View.VISIBLE);
                                String scheduledTime = String.format(mContext.getString(R.string.fota_software_update_install_date_time), Util.getDateinStringFormat(correctTime), Util.getTimeInStringFormat(correctTime));
                                mFotaProgressSubTitle.setText(scheduledTime);
                            } else {
                                mFotaProgressSubTitle.setVisibility(View.GONE);
                            }
                        } else {
                            mFotaProgressSubTitle.setVisibility(View.GONE);
                        }
                        updateSizeAndVersion(2, -1, -1);
                        // When a forced update is required, the button reads "install now", the
                        // backup disclaimer is shown, and Later is hidden even on non-Moden
                        // devices.
                        if (Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceID)) {
                            mDownloadButton.setText(getString(R.string.install_now_button));
                            mProgressCautionBackupDisclaimer.setVisibility(View.VISIBLE);
                            mLaterButton.setVisibility(View.GONE);
                        } else {
                            mDownloadButton.setText(getString(R.string.force_wifi_install));
                            mProgressCautionBackupDisclaimer.setVisibility(View.GONE);
                        }
                        // Folding 57352 into 57349 makes later checks, such as makeProgressBar,
                        // treat both codes alike.
                        if (mProcessStatus == 57352) {
                            mProcessStatus = 57349;
                        }
                        break;

                    case 3:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_COPY_TO_DEVICE_START");
                        // Only an install click leads to navigation (Moden without forced update)
                        // or dialog 11. Dismissing dialog 11 then records the copying state and
                        // calls initDeviceActivity.
                        if (isInstallButtonClicked) {
                            if (!Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceID) && Util.isModenDevice()) {
                                Navigator.startSecondLvlFragment(mActivity, HMSUOTAInstallFragment.class);
                                mActivity.finish();
                            } else {
                                mFOTADialogManager.showSelectedDialog(11);
                            }
                        } else {
                            // Without an install click, state 3 records the copying state but
                            // changes no views.
                            showCopyingScreen();
                        }
                        break;

                    case 4:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_COPY_TO_DEVICE_DONE");
                        Intent intent = new Intent();
                        // Result 101 tells the caller the process completed before the activity
                        // closes.
                        mActivity.setResult(101, intent);
                        OTALOG.d(TAG, "going to finish the activity 3");
                        mActivity.finish();
                        break;

                    default:
                        OTALOG.d(TAG, "current status: " + status);
                        break;
                }

            }
        });

    }

    private void showCopyingScreen() {
        OTALOG.d(TAG, "showCopyingScreen");
        // Records view state 3 locally and status 57350 on the host; it changes no views.
        mFOTAProgressStatus = 3;
        HostManagerInterface.getInstance().setFOTAStatus(57350);
    }

    private void makeProgressBar(int status) {
        if (status == 3 && mProcessStatus == 57347) {
            if (!HostManagerInterface.getInstance().getFOTAProcessIsRunning()) {
                mProcessStatus = 57349;
                OTALOG.e(TAG, "Exceptional case: UPDATE_DOWNLOADING -> UPDATE_READY_TO_INSTALL");
            }
        }
        // An empty URL prevents the download call below.
        String url = HostManagerInterface.getInstance().getLatestSWVersionDownloadUrl();
        OTALOG.d(TAG, String.format(Locale.US, "status: %d mProcessStatus: 0x%X", status, mProcessStatus) + " , url: " + url);
        // Codes 57344, 57349 and 57346 reset the display. When asked for state 1 with a URL, they
        // also clear the Later-click count and start downloading to Util.getFOTABinaryPath().
        // 57350 and 57347 only reset the display, and other codes leave it untouched.
        switch (mProcessStatus) {
            case 57344:
            case 57349:
            case 57346:
                updateProgressInformation(0);
                if (status == 1 && !"".equals(url)) {
                    HostManagerInterface.getInstance().setLaterButtonClickCount(0);
                    HostManagerInterface.getInstance().downloadFirmwareFile(Util.getFOTABinaryPath(), url);
                }
                break;
            case 57350:
            case 57347:
                updateProgressInformation(0);
                break;
        }
    }

    /**
     * Called from the progress handler with a percentage; the runnable puts the update on the UI
     * thread.
     */
    public void onChangedDownloadProgressUpdate(final int Progress) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgressInformation(Progress);
            }
        });
    }

    private void updateProgressInformation(int Progress) {
        Log.d(TAG, "updateProgressInformation progress: " + Progress);
        if (mProgressBar != null) {
            mProgressBar.setProgress(Progress);
        }
        mDownloadedPercentage.setText(String.format(Locale.US, "%d%%", Progress));
        // Downloaded bytes are total × percent / 100: 2,000,000 bytes at 45% gives 900,000. The
        // result is formatted in the same unit as the total, giving "downloaded unit/total unit".
        long mConvertedBinaryDownload = (long) (mBinarySize * (Progress * 0.01));
        String convertedProgressSize = Util.getUnitConvertedSize(mConvertedBinaryUnit, (int) mConvertedBinaryDownload);
        String unit = Util.getLanguageConvertedUnit(mActivity, mConvertedBinaryUnit);
        mDownloadedFileSize.setText(String.format(Locale.US, "%s%s/%s%s", convertedProgressSize, unit, mConvertedBinarySize, unit));
        String s = Progress + "% , (" + convertedProgressSize + "/" + mConvertedBinarySize + ")";
        OTALOG.d(TAG, s);
    }

    private void checkGearBatteryLevelAndStartCopyProcess(int checkStatus) {
        // Result 1 moves on to state 3. Results 4, 5 and 6 show dialogs 3, 13 and 1 and return to
        // the install offer. Any other result does nothing; dismissing dialog 1 finishes the
        // activity.
        switch (checkStatus) {
            case 1:
                updateCurrentView(3);
                break;
            case 4:
                mFOTADialogManager.showSelectedDialog(3);
                updateCurrentView(2);
                break;
            case 5:
                mFOTADialogManager.showSelectedDialog(13);
                updateCurrentView(2);
                break;
            case 6:
                mFOTADialogManager.showSelectedDialog(1);
                updateCurrentView(2);
                break;
        }
    }

    @Override
    public void onDismissFOTADialog(int id) {
        OTALOG.d(TAG, "onDismissFOTADialog: " + id);
        // Dialogs 1 and 9 close the screen. Dismissing 11 starts the copy bookkeeping, and
        // dismissing 22 stores and turns on scheduled install before closing.
        switch (id) {
            case 1:
            case 9:
                getActivity().finish();
                break;
            case 11:
                showCopyingScreen();
                HostManagerInterface.getInstance().initDeviceActivity();
                break;
            case 22:
                HostManagerInterface.getInstance().setFotaBooleanPreference("preference_fota_process.fota_schedule_set", true);
                HostManagerInterface.getInstance().setScheduleFota(true);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCancelFOTADialog(int id) {
        OTALOG.d(TAG, "onCancelFOTADialog type: " + id);
    }

    @Override
    public void onBackPressFOTADialog(int id) {
        // Do nothing
    }


    /**
     * Dispatches host messages by what. 0 is download percent in arg1, 4 is transfer progress in
     * the "progress" float, and 3 shows (arg1 0) or hides (arg1 4) the connecting dialog. 2 shows
     * dialog arg1, 1 moves to view state arg1, and 5 finishes.
     */
    private class BandFotaProgressHandler extends Handler {
        /**
         * Holds the context given in onStart; messages are dropped once it is gone.
         */
        private final WeakReference<Context> con;
        BandFotaProgressHandler(Context context) {
            con = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (con.get() == null) {
                OTALOG.e(TAG, "BandFotaProgressHandler handleMessage() activity is finishing...");
                return;
            }
            OTALOG.i(TAG, "BandFotaProgressHandler() - " + msg.what);
            switch (msg.what) {
                case 0:
                    onChangedDownloadProgressUpdate(msg.arg1);
                    break;
                case 4:
                    setFileTransferProgress((int) msg.getData().getFloat("progress"));
                    break;
                case 3:
                    if (msg.arg1 == 0) {
                        dialogConnection = new CommonDialog(getActivity(), 0, 0, 0);
                        dialogConnection.createDialog();
                        dialogConnection.setMessage(getString(R.string.connecting_to_band));
                        dialogConnection.show();
                        dialogConnection.setCanceledOnTouchOutside(false);

                    } else if (msg.arg1 == 4) {
                        if (dialogConnection != null && dialogConnection.isShowing())
                            dialogConnection.dismiss();
                    }
                    break;
                case 2:
                    mFOTADialogManager.showSelectedDialog(msg.arg1);
                    break;
                case 1:
                    // State 3 is entered with the code set to 57349 first, so later checks in this
                    // fragment see that code.
                    if (msg.arg1 == 3)
                        mProcessStatus = 57349;
                    updateCurrentView(msg.arg1);
                    break;
                case 5:
                    getActivity().finish();
                    break;
            }
        }
    }

    /**
     * Uses the host's RALSANEX file size on every call; 1,000,000 bytes at 30% shows 300,000
     * converted to the same unit. Unlike the download path, the unit here is not
     * language-converted.
     */
    public void setFileTransferProgress(int iValue) {
        mProgressBar.setProgress(iValue);
        mDownloadedPercentage.setText(iValue + "%");
        int actualSize = HostManagerInterface.getInstance().getRalsanexFileSize();
        String unit = Util.getConvertedUnit(actualSize);
        String convertedSize = Util.getUnitConvertedSize(unit, actualSize);
        OTALOG.d(TAG, "setFileTransferProgress UNIT: " + unit + " Size: " + convertedSize);
        String displayedSize = Util.getUnitConvertedSize(unit, (long) (actualSize * (iValue * 0.01)));
        mDownloadedFileSize.setText(String.format(Locale.US, "%s%s/%s%s", displayedSize, unit, convertedSize, unit));
    }

}
