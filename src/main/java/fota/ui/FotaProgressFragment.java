/*
 * Drives a firmware-update screen for a connected band: it reads stored update state, maps it to
 * one of five screen states (0 to 4), and walks the user through download, install and
 * copy-to-device steps. Stored process codes live in processStatus, while fotaStatus holds the
 * screen state that button clicks and updateCurrentView act on. Button clicks are posted to
 * messageHandler. Status updates arrive through BandFotaProgressHandler, which onStart registers
 * with HostManagerInterface and onStop unregisters. Dialog results come back through the
 * DialogEventListener callbacks, and some of them start the next step, such as copying to the
 * device or scheduling the install.
 */
package fota.ui;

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

import androidx.fragment.app.FragmentActivity;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import fota.dialog.DeviceItem;
import fota.dialog.DialogEventListener;
import fota.dialog.FotaDialogManager;
import fota.dialog.Util2;
import fota.log.FotaLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as the listener for dialogs shown by FotaDialogManager and as the action-bar callback,
 * so dialog dismissals and the Up button both route back into this fragment.
 */
public class FotaProgressFragment extends BaseFragment implements DialogEventListener, CustomActionBar.ActionCallback {
    private static final String TAG = FotaProgressFragment.class.getSimpleName();
    private LinearLayout buttonLayout;
    public ProgressBar progressBar;
    private RelativeLayout downloadLayout;
    private Button downloadButton;
    private Button laterButton;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout cautionLayout;
    private TextView cautionText;
    private View cautionDivider;
    private TextView fileSizeText;
    public TextView percentageText;
    private TextView sizeText;
    private TextView versionText;
    private TextView whatsNewText;
    private Context context;
    private Activity activity;
    /**
     * Screen state used by the click handlers and updateCurrentView: 0 is update available, 1 is
     * downloading, 2 is ready to install, 3 is copying to the device and 4 is done; loadFotaState
     * resets it to 0 before mapping the stored status.
     */
    private int fotaStatus;
    public PopupDialog progressDialog;
    private View rootView;
    /**
     * Receives band and download events while the fragment is started; a new instance is created
     * in each onStart and handed to HostManagerInterface.
     */
    private BandFotaProgressHandler statusHandler;
    private FotaDialogManager presenter;
    private TextView progressText;
    private PowerManager.WakeLock wakeLock;
    private String deviceAddress;
    /**
     * Set only when the user presses the install button in state 2; updateCurrentView(3) checks it
     * to choose between just showing the copying state and going on to the confirm dialog or
     * install screen.
     */
    private boolean downloadStarted;
    private String unitLabel;
    private long firmwareSize;
    private String sizeUnit;
    private String totalSize;
    /**
     * Stored process code read in loadFotaState; updateDownloadStatus, updateCurrentView and the
     * band handler may rewrite it, and onStop clears it to 0.
     */
    private int processStatus;
    /**
     * Filled by updateSizeAndVersion before any trimming, so analytics logs get the full version
     * string.
     */
    private String versionName = "";
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the fragment; the click listeners post what 1 (later) or 2 (download)
     * here instead of acting inline.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the Later or Schedule button and message 2 is the Download or Install
            // button; the analytics log is sent first because it reads the current button text
            // before any view change.
            switch (msg.what) {
                case 1:
                    sendLaterButtonLog();
                    // In state 2 the same button reads either Schedule install or Later, so its
                    // current text, not the state, decides between the schedule dialog (type 22)
                    // and the postpone path.
                    if (fotaStatus == 2) {
                        if (laterButton.getText().toString().equals(context.getString(R.string.fota_schedule_install_text))) {
                            FotaLogger.debug(TAG, "onClick - mScheduleInstall");
                            presenter.showSelectedDialog(22);
                        } else {
                            // The postpone count is persisted, so it survives across sessions;
                            // once it reaches 3 the update is cancelled instead of postponed
                            // again, e.g. a stored count of 2 is saved as 3 and the next press
                            // then cancels.
                            int count = HostManagerInterface.getInstance().getLaterButtonClickCount();
                            FotaLogger.debug(TAG, "current laterButtonClickCount: " + count);
                            if (count >= 3) {
                                FotaLogger.debug(TAG, "Cancel button is clicked!!");
                                HostManagerInterface.getInstance().cancelFota();
                            } else {
                                // Status 57349 and count+1 are written both to
                                // HostManagerInterface and, through Util2.saveEntries, under the
                                // preference keys that loadFotaState later reads back; result code
                                // 102 tells the calling activity that the user postponed.
                                HostManagerInterface.getInstance().setFotaStatus(57349);

                                activity.setResult(102, new Intent());
                                List<DeviceItem> entryList = new ArrayList<>();
                                String defPid = String.valueOf(0);
                                entryList.add(new DeviceItem(defPid, "preference_fota_process.later_button_click_count", "long", String.valueOf(count + 1)));
                                entryList.add(new DeviceItem(defPid, "preference_fota_process.current_fota_status", "int", String.valueOf(57349)));
                                Util2.saveEntries(entryList);
                            }
                            // Reached on both the cancel and the postpone path: the interface
                            // status becomes 57353 just before the activity closes, while the
                            // saved preference entry from the postpone path keeps 57349.
                            HostManagerInterface.getInstance().setFotaStatus(57353);
                            FotaLogger.debug(TAG, "going to finish the activity 4");
                            activity.finish();
                        }
                    } else {
                        // In every state other than 2, Later just sets 57353 and closes the screen
                        // without touching the postpone count.
                        HostManagerInterface.getInstance().setFotaStatus(57353);
                        FotaLogger.debug(TAG, "going to finish the activity 4");
                        activity.finish();
                    }
                    break;
                case 2:
                    FotaLogger.debug(TAG, "DOWNLOAD_BUTTON_EVENT mFOTAProgressStatus : " + fotaStatus);
                    sendDownloadButtonLog();
                    // From state 0, checkStatus either switches to downloading and returns 0 or
                    // returns the type of a dialog explaining why download can't start; that
                    // number is passed straight to showSelectedDialog.
                    if (fotaStatus == 0) {
                        presenter.showSelectedDialog(checkStatus());
                    } else if (fotaStatus == 2) {
                        // Marks that the install came from this button press so that a band code
                        // of 1 in handleFotaStatus leads to view 3's dialog or install-screen path
                        // instead of only the copying state. States 1, 3 and 4 ignore this button.
                        downloadStarted = true;
                        int bandStatusCode = Util2.getBandStatusCode(deviceAddress);
                        progressBar.setVisibility(View.VISIBLE);
                        handleFotaStatus(bandStatusCode);
                    }
                    break;
            }
        }
    };

    @Override
    public void onAction() {
        sendUpButtonLog();
    }

    @Override
    public void onDialogCancelled(int type) {
        FotaLogger.debug(TAG, "onCancelFOTADialog type: " + type);
    }

    /**
     * Used by BandFotaProgressHandler for download progress (message 0), since the view updates in
     * updateProgressInformation must run on the main thread.
     */
    public void updateProgressOnUiThread(final int progress) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgressInformation(progress);
            }
        });
    }

    @Override
    public void onDialogDismissed(int type) {
        FotaLogger.debug(TAG, "onDismissFOTADialog: " + type);
        // Types 1 and 9 close the screen, 11 starts the copy to the band after the user confirms,
        // and 22 saves the schedule flag both as a preference and in HostManagerInterface before
        // closing; any other type is ignored.
        switch (type) {
            case 1:
            case 9:
                getActivity().finish();
                break;
            case 11:
                // showCopyingScreen is called before startCopyToDevice so fotaStatus is already 3
                // and status 57350 is sent before copy events start arriving.
                showCopyingScreen();
                HostManagerInterface.getInstance().startCopyToDevice();
                break;
            case 22:
                HostManagerInterface.getInstance().setBooleanPreference("preference_fota_process.fota_schedule_set", true);
                HostManagerInterface.getInstance().setFotaScheduled(true);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads four stored values in one batch: the firmware size and the server version under pid
     * "1", and the process status and running flag under pid "0". The code reads the returned list
     * by position in the order the entries were added: 0 size, 1 status, 2 server version, 3
     * running flag. Each value is parsed only when it isn't empty, so a missing value leaves the
     * field as it was.
     */
    private void loadFotaState() {
        List<DeviceItem> entryList = new ArrayList<>();
        String defPid = String.valueOf(0);
        String pid = String.valueOf(1);
        entryList.add(new DeviceItem(pid, "preference_device_sw_version.device_sw_size", "long", String.valueOf(0)));
        entryList.add(new DeviceItem(defPid, "preference_fota_process.current_fota_status", "int", String.valueOf(57344)));
        entryList.add(new DeviceItem(pid, "preference_device_sw_version.cur_device_sw_version_in_server", "string", ""));
        entryList.add(new DeviceItem(defPid, "preference_fota_process.is_running", "boolean", String.valueOf(false)));

        List<String> loadedValues = Util2.getEntriesFromList(entryList);
        if (loadedValues != null && !TextUtils.isEmpty(loadedValues.get(0))) {
            firmwareSize = Long.parseLong(loadedValues.get(0));
        }
        if (loadedValues != null && !TextUtils.isEmpty(loadedValues.get(1))) {
            processStatus = (Integer.parseInt(loadedValues.get(1)));
        }
        String versionInServer = "";
        if (loadedValues != null && !TextUtils.isEmpty(loadedValues.get(2))) {
            versionInServer = loadedValues.get(2);
        }
        FotaLogger.debug(TAG, String.format(Locale.US, "mProcessStatus: 0x%X", processStatus));
        FotaLogger.debug(TAG, "size: " + firmwareSize);
        // Passes status 0 with the loaded size, so the size line shows the stored firmware size
        // rather than the live value from HostManagerInterface.
        updateSizeAndVersion(0, firmwareSize, -1);
        fotaStatus = 0;
        // When no server version is stored yet, the device's current version is saved in its
        // place.
        if ("".equals(versionInServer)) {
            String curVersion = HostManagerInterface.getInstance().getCurDeviceSwVersion();
            HostManagerInterface.getInstance().setCurDeviceSwVersionInServer(curVersion);
            FotaLogger.debug(TAG, "Util.getCurDeviceSWVersionInfoInServer() is not existed!!");
        }
        context.getString(R.string.download_update_version);
        boolean isFotaRunning = false;
        if (loadedValues != null && !TextUtils.isEmpty(loadedValues.get(3))) {
            isFotaRunning = Boolean.parseBoolean(loadedValues.get(3));
        }
        FotaLogger.debug(TAG, "is Fota Running: " + isFotaRunning);
        // With a size of 0 or less the method returns before mapping the status, so fotaStatus
        // stays 0 and no view state is applied.
        if (firmwareSize > 0) {
            // sizeUnit and totalSize are computed once here and reused by every later
            // updateProgressInformation call to format the downloaded amount against the total.
            sizeUnit = Util2.formatSizeUnit(firmwareSize);
            totalSize = Util2.formatSize(sizeUnit, firmwareSize);
            whatsNewText.setText(Util2.getSelectedDeviceDescription(HostManagerApplication.getAppContext()));
        } else {
            return;
        }
        // Map the stored process status to the screen state to show
        switch (processStatus) {
            // 57344 and 57346 keep state 0 and record the current time as the last check time;
            // fotaStatus is still 0 from the reset above.
            case 57344:
            case 57346:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                HostManagerInterface.getInstance().setLastCheckedTime(currentTime);
                updateCurrentView(fotaStatus);
                return;
            case 57347:
                fotaStatus = 1;
                updateCurrentView(1);
                return;
            case 57349:
            case 57352:
                fotaStatus = 2;
                updateCurrentView(2);
                return;
            case 57350:
                // For 57350 the running flag decides: a running update resumes the copying state 3
                // and a stopped one falls back to ready-to-install 2.
                if (isFotaRunning) {
                    fotaStatus = 3;
                } else {
                    fotaStatus = 2;
                }
                updateCurrentView(fotaStatus);
                return;
            case 57351:
                // 57351 asks the band for its status, and handleFotaStatus picks the view;
                // downloadStarted was just reset to false in onStart, so a band code of 1 only
                // shows the copying state here.
                handleFotaStatus(Util2.getBandStatusCode(deviceAddress));
                return;
            case 57355:
                // 57355 fills the bar to 100 and then uses view 4, which sets result 101 and
                // closes the activity.
                updateProgressInformation(100);
                updateCurrentView(4);
                return;
            default:
                // Any other stored code closes the screen, so an unexpected status never leaves
                // the user on a half-set view.
                FotaLogger.debug(TAG, "unknown value");
                FotaLogger.debug(TAG, "going to finish the activity 7");
                activity.finish();
                return;
        }
    }

    private void updateDownloadStatus(int status) {
        // If the view asks for downloading (state 1) but the stored code is 57347 and nothing is
        // actually downloading, the code is moved to 57349 so that the switch below can restart
        // the download.
        if (status == 3 && processStatus == 57347 && !HostManagerInterface.getInstance().isDownloading()) {
            processStatus = 57349;
            FotaLogger.error(TAG, "Exceptional case: UPDATE_DOWNLOADING -> UPDATE_READY_TO_INSTALL");
        }
        // The download URL from HostManagerInterface is used as the name to save; an empty string
        // means there is nothing to download.
        String fileNameToSave = HostManagerInterface.getInstance().getDownloadUrl();
        FotaLogger.debug(TAG, String.format(Locale.US, "status: %d mProcessStatus: 0x%X , url: %s", status, processStatus, fileNameToSave));
        // For 57344, 57346 and 57349 the bar is reset, and only state 1 with a non-empty URL
        // starts a new download into Util2's download directory after the saved progress is
        // zeroed. For 57347 and 57350 only the bar is reset, because a download or copy is assumed
        // to be in progress already.
        switch (processStatus) {
            case 57344:
            case 57349:
            case 57346:
                updateProgressInformation(0);
                if (status == 1 && !"".equals(fileNameToSave)) {
                    HostManagerInterface.getInstance().setDownloadProgress(0);
                    String downloadDir = Util2.getDownloadDirectory(context);
                    HostManagerInterface.getInstance().startDownload(downloadDir, fileNameToSave);
                }
                break;
            case 57350:
            case 57347:
                updateProgressInformation(0);
                break;
            default:
                break;
        }
    }

    /**
     * Only switches state and notifies HostManagerInterface of 57350; it doesn't change any view
     * itself, and copy progress shows up later through handler messages.
     */
    private void showCopyingScreen() {
        FotaLogger.debug(TAG, "showCopyingScreen");
        fotaStatus = 3;
        HostManagerInterface.getInstance().notifyFotaStatus(57350);
    }

    /**
     * Turns a percentage into bar progress, a "NN%" label and a downloaded/total size label
     * computed from firmwareSize.
     */
    private void updateProgressInformation(int pcentLoad) {
        Logger.debug(TAG, "updateProgressInformation progress: " + pcentLoad);
        if (progressBar != null) {
            progressBar.setProgress(pcentLoad);
        }
        percentageText.setText(String.format(Locale.US, "%d%%", pcentLoad));
        // Example: pcentLoad 40 and firmwareSize 50000000 give 0.4 × 50000000 = 20000000 bytes,
        // formatted with the same sizeUnit as totalSize so both sides of the slash use one unit.
        double percentageLoadedSize = (double) pcentLoad * 0.01d;
        long loadedSize = (long) (percentageLoadedSize * firmwareSize);
        String loadedSizeStr = Util2.formatSize(sizeUnit, (int) loadedSize);
        // The unit label is turned into display text through Util2.getSizeUnitLabel and placed
        // after both numbers in "%s%s/%s%s".
        String convertedSizeUnit = Util2.getSizeUnitLabel(activity, sizeUnit);
        fileSizeText.setText(String.format(Locale.US, "%s%s/%s%s", loadedSizeStr, convertedSizeUnit, totalSize, convertedSizeUnit));
        FotaLogger.debug(TAG, pcentLoad + "% , (" + loadedSizeStr + "/" + totalSize + ")");
    }

    /**
     * status chooses which size to show: 0 uses size, 2 uses size2, and -1 in either means read
     * the live value from HostManagerInterface (device software size or downloaded file size). Any
     * other status leaves the size at 0.
     */
    private void updateSizeAndVersion(int status, long size, int size2) {
        String version = HostManagerInterface.getInstance().getNewSwVersion();
        versionName = version;
        // For devices matched by Util2.isSpecificDevice, a version longer than 12 characters is
        // cut to its first 12 for display; e.g. a 15-character version shows only its first 12.
        if (!TextUtils.isEmpty(version) && Util2.isSpecificDevice()) {
            if (version.length() > 12) {
                Logger.debug(TAG, "Version is greater than 12 so trimming it for Moden device only.");
                version = version.substring(0, 12);
            }
        }

        long currentSize = 0L;
        if (status == 0) {
            if (size == -1) {
                currentSize = HostManagerInterface.getInstance().getDeviceSwSize();
            } else {
                currentSize = size;
            }
        } else if (status == 2) {
            if (size2 == -1) {
                currentSize = HostManagerInterface.getInstance().getDownloadedFileSize();
            } else {
                currentSize = size2;
            }
        }
        // unitLabel first holds the raw unit from formatSizeUnit so formatSize can scale the
        // bytes, and is then replaced by its display label for the text.
        unitLabel = Util2.formatSizeUnit(currentSize);
        String convertedSize = Util2.formatSize(unitLabel, currentSize);
        unitLabel = Util2.getSizeUnitLabel(getActivity(), unitLabel);
        FotaLogger.debug(TAG, "updateSizeAndVersion status: " + status + " version: " + version + " convertedUnit: " + unitLabel
                + " convertedSize: " + convertedSize);
        String size3 = "- " + String.format(context.getString(R.string.download_update_size), convertedSize, unitLabel);
        sizeText.setText(size3);
        // Every space in the formatted version string is replaced by ": ", so a resource text with
        // several spaces gets several colons.
        String uver = getResources().getString(R.string.app_version_text, version).replaceAll(" ", ": ");
        String ver = "- " + uver;
        versionText.setText(ver);
    }

    @Override
    protected void onActivated() {
        // Runs when the base fragment activates, so the Up button and the title are set each time
        // the screen is shown.
        actionBar.showUpButton();
        actionBar.setTitle(getString(R.string.update_band_software));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog manager is created here rather than in onCreateView because it needs the host
        // activity; presenter is null until this runs.
        activity = getActivity();
        presenter = new FotaDialogManager((FragmentActivity) activity);
        presenter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_fota_progress, container, false);
        // A FULL_WAKE_LOCK keeps the screen and CPU on during the long download and copy; it is
        // only created here and is acquired in onResume and released in onStop.
        wakeLock = ((PowerManager)
                HostManagerApplication.getAppContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "ModenPlugin:RALSANEXWakeLock");
        // The application context, not the activity, is kept for strings and status checks, and
        // the device id read with it is used for every band status and force-update check.
        context = HostManagerApplication.getAppContext();
        deviceAddress = StatusUtils.getCurrentDeviceId(context);
        FotaLogger.debug(TAG, "onCreateView device bt address: " + deviceAddress);
        progressText = (TextView) rootView.findViewById(R.id.fota_progress_text);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.button_progress_layout);
        downloadLayout = (RelativeLayout) rootView.findViewById(R.id.download_progress_layout);
        fileSizeText = (TextView) rootView.findViewById(R.id.downloaded_file_size);
        percentageText = (TextView) rootView.findViewById(R.id.downloaded_percentage);
        whatsNewText = (TextView) rootView.findViewById(R.id.what_new_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.download_progressbar);
        laterButton = (Button) rootView.findViewById(R.id.later_button);
        sizeText = (TextView) rootView.findViewById(R.id.size_text);
        versionText = (TextView) rootView.findViewById(R.id.version_text);
        titleText = (TextView) rootView.findViewById(R.id.fota_progress_title);
        subtitleText = (TextView) rootView.findViewById(R.id.fota_progress_subtitle);
        cautionLayout = (LinearLayout) rootView.findViewById(R.id.progress_caution_layout);
        cautionDivider = rootView.findViewById(R.id.caution_divider);
        cautionText = (TextView) rootView.findViewById(R.id.progress_caution_text3);
        // The bar runs from 0 to 100 so percentages from the band and download events can be
        // passed to it directly.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // Both buttons only post a message to messageHandler, so click handling runs from the
        // handler queue and not inside the click callback.
        laterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FotaLogger.debug(TAG, "Clicked Later Button - mFOTAProgressStatus: " + fotaStatus);
                postButtonEvent(1);
            }
        });
        downloadButton = (Button) rootView.findViewById(R.id.download_button);
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FotaLogger.debug(TAG, "Clicked Download Button - mFOTAProgressStatus: " + fotaStatus);
                postButtonEvent(2);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isHeld check keeps repeated onResume calls from acquiring the lock more than once.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler is registered on every start so band events reach this instance;
        // downloadStarted is cleared before loadFotaState because the status switch there may call
        // handleFotaStatus, which reads it.
        statusHandler = new BandFotaProgressHandler(context);
        HostManagerInterface.getInstance().setFotaProgressHandler(statusHandler);
        downloadStarted = false;
        loadFotaState();
        FotaLogger.debug(TAG, "onStart mProcessStatus: " + processStatus);
        // A stored 57347 means a download was under way, so the running flag is set again in
        // HostManagerInterface.
        if (processStatus == 57347) {
            HostManagerInterface.getInstance().setFotaRunning(true);
        }
    }

    @Override
    public void onStop() {
        FotaLogger.debug(TAG, "onStop()");
        // Unregistering the handler first stops band events from reaching a stopped fragment;
        // processStatus is cleared so the next onStart reads it fresh from storage.
        HostManagerInterface.getInstance().setFotaProgressHandler(null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        processStatus = 0;
        super.onStop();
    }

    /**
     * Shows copy-to-device progress from handler message 4. Unlike the download path, the total
     * comes from the downloaded file size on each call, and the raw unit from formatSizeUnit is
     * shown without getSizeUnitLabel.
     */
    public void setFileTransferProgress(int value) {
        progressBar.setProgress(value);
        percentageText.setText(value + "%");
        int transferSize = (int) HostManagerInterface.getInstance().getDownloadedFileSize();
        String transferUnit = Util2.formatSizeUnit(transferSize);
        String totalSize = Util2.formatSize(transferUnit, transferSize);
        FotaLogger.debug(TAG, "setFileTransferProgress UNIT: " + transferUnit + " Size: " + totalSize);
        // Example: value 25 with a transfer size of 8000 formats 8000 × 0.25 = 2000 in the same
        // unit as the total.
        String uploadedSize = Util2.formatSize(transferUnit, (long) ((double) transferSize * (0.01d * (double) value)));
        fileSizeText.setText(String.format(Locale.US, "%s%s/%s%s", uploadedSize, transferUnit,
                totalSize, transferUnit));
    }

    /**
     * Picks an analytics screen id from the download button's current text, which tells which
     * screen state is shown; if the text matches none of the known labels, nothing is logged.
     */
    public void sendUpButtonLog() {
        String screenId = "";
        // Devices matched by Util2.isSpecificDevice use ids 701, 702 and 703 for download, Wi-Fi
        // install and install now; other devices use 721 for download and 722 for both install
        // labels.
        if (Util2.isSpecificDevice()) {
            if (downloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                screenId = "701";
            } else if (downloadButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.install_now_button))) {
                screenId = "703";
            } else if (downloadButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.force_wifi_install))) {
                screenId = "702";
            } else {
                return;
            }
        } else {
            if (downloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                screenId = "721";
            } else if (downloadButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.force_wifi_install)) || downloadButton.getText()
                    .toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                screenId = "722";
            } else {
                return;
            }
        }
        SaLogger.insertLog(screenId, 1000L, "Up button");
    }

    /**
     * Logs the main button press under the screen's id and a feature id; the install variants log
     * at once with the version and return, so only the Download label reaches the final insertLog.
     */
    public void sendDownloadButtonLog() {
        long featureId = 0;
        String screenId = "";
        if (Util2.isSpecificDevice()) {
            // versionName may still be empty if updateSizeAndVersion hasn't run, so it is fetched
            // again for the detail logs.
            if (TextUtils.isEmpty(versionName)) {
                versionName = HostManagerInterface.getInstance().getNewSwVersion();
            }
            if (downloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                featureId = 7007L;
                screenId = "701";
            } else if (downloadButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.install_now_button))) {
                FotaLogger.debug(TAG, "SALogging Message: Install now " + versionName);
                SaLogger.insertDetailLog("703", 7009L, "Install now ", versionName);
                return;
            } else if (downloadButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.force_wifi_install))) {
                FotaLogger.debug(TAG, "SALogging Message: Install " + versionName);
                SaLogger.insertDetailLog("702", 7008L, "Install ", versionName);
                return;
            } else {
                return;
            }
        } else {
            if (downloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                featureId = 7204L;
                screenId = "721";
            } else if (downloadButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.force_wifi_install)) || downloadButton.getText()
                    .toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SaLogger.insertLog("722", 7206L, "Install now");
                return;
            } else {
                return;
            }
        }
        SaLogger.insertLog(screenId, featureId, "Download_Now");
    }

    /**
     * Devices matched by Util2.isSpecificDevice always log 7006 on screen 701 whatever the button
     * says; other devices choose 7203 or 7205 from the download button's label and skip logging
     * for any other label.
     */
    public void sendLaterButtonLog() {
        long featureId = 0;
        String screenId = "";
        if (Util2.isSpecificDevice()) {
            featureId = 7006L;
            screenId = "701";
        } else if (downloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
            featureId = 7203L;
            screenId = "721";
        } else if (downloadButton.getText().toString()
                .equalsIgnoreCase(getString(R.string.force_wifi_install)) || downloadButton.getText()
                .toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
            featureId = 7205L;
            screenId = "722";
        } else {
            return;
        }
        SaLogger.insertLog(screenId, featureId, "Download_Later");
    }

    /**
     * Public so other code can trigger the same handling as a button press; 1 is Later and 2 is
     * Download.
     */
    public void postButtonEvent(int msg) {
        messageHandler.sendEmptyMessage(msg);
    }

    /**
     * Returns a dialog type for the download button, and with connection status 1 and enough
     * storage it switches to downloading itself. Status 1 without storage returns 14, status 2
     * returns 9, status 3 returns 8, and any other status returns 0 with no state change.
     */
    public int checkStatus() {
        int status = Util2.getConnectionStatus();
        FotaLogger.debug(TAG, "checkStatus: " + status);
        switch (status) {
            case 1:
                if (!Util2.hasEnoughStorage()) {
                    return 14;
                } else {
                    // Setting fotaStatus before updateCurrentView matters because view 1 passes
                    // fotaStatus on to updateDownloadStatus, which only starts a download for
                    // state 1.
                    fotaStatus = 1;
                    HostManagerInterface.getInstance().setFotaStatus(57347);
                    updateCurrentView(fotaStatus);
                }
                return 0;
            case 2:
                return 9;
            case 3:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * Every view change is posted to the UI thread, so callers on handler or background threads
     * can use it; the switch runs later, not during the call.
     */
    void updateCurrentView(final int viewState) {
        FotaLogger.debug(TAG, "updating the current view: " + viewState);
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (viewState) {
                    case 0:
                        FotaLogger.debug(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_INIT");
                        buttonLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                        progressText.setText(context.getString(R.string.fota_software_update_information));
                        // State 0 shows the live device software size, and the disclaimer subtitle
                        // appears only when Wi-Fi isn't connected.
                        updateSizeAndVersion(0, -1, -1);
                        titleText.setText(context.getString(R.string.fota_software_update_available));
                        if (!StatusUtils.isWifiConnected(context)) {
                            subtitleText.setVisibility(View.VISIBLE);
                            subtitleText.setText(context.getString(R.string.fota_software_update_disclaimer_information));
                        } else {
                            subtitleText.setVisibility(View.GONE);
                        }
                        downloadButton.setText(getString(R.string.download));
                        laterButton.setVisibility(View.VISIBLE);
                        cautionDivider.setVisibility(View.GONE);
                        cautionLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        FotaLogger.debug(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_START");
                        fotaStatus = 1;
                        progressText.setText(context.getString(R.string.fota_software_update_information));
                        buttonLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        titleText.setText(context.getString(R.string.fota_software_update_downloading));
                        subtitleText.setVisibility(View.GONE);
                        cautionDivider.setVisibility(View.GONE);
                        cautionLayout.setVisibility(View.GONE);
                        // Entering the downloading state checks processStatus and may start the
                        // download from here.
                        updateDownloadStatus(fotaStatus);
                        break;
                    case 2:
                        FotaLogger.debug(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_DONE");
                        fotaStatus = 2;
                        buttonLayout.setVisibility(View.VISIBLE);
                        cautionDivider.setVisibility(View.VISIBLE);
                        cautionLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                        // In state 2, devices matched by Util2.isSpecificDevice hide the second
                        // button; others turn it into Schedule install, which the later-click
                        // handler detects by that same text.
                        if (Util2.isSpecificDevice()) {
                            laterButton.setVisibility(View.GONE);
                        } else {
                            laterButton.setText(context.getString(R.string.fota_schedule_install_text));
                            laterButton.setVisibility(View.VISIBLE);
                        }
                        progressText.setText(context.getString(R.string.fota_software_update_information));
                        titleText.setText(context.getString(R.string.fota_update_ready_to_install));
                        // The subtitle shows the scheduled date and time only when the schedule
                        // flag is set and a time string is stored; otherwise it is hidden.
                        if (HostManagerInterface.getInstance().getBooleanPreference("preference_fota_process.fota_schedule_set")) {
                            String time = HostManagerInterface.getInstance().getStringPreference("preference_fota_process.fota_schedule_current_time");
                            if (!TextUtils.isEmpty(time)) {
                                time = Util2.getCorrectTime(time);
                                subtitleText.setVisibility(View.VISIBLE);
                                String normalizedDate = Util2.formatDate(time);
                                String normalizedTime = Util2.getTimeInStringFormat2(time);
                                time = String.format(context.getString(R.string.fota_software_update_install_date_time), normalizedDate, normalizedTime);
                                subtitleText.setText(time);
                            } else {
                                subtitleText.setVisibility(View.GONE);
                            }
                        } else {
                            subtitleText.setVisibility(View.GONE);
                        }
                        updateSizeAndVersion(2, -1, -1);
                        // When a forced update is required, the button reads Install now, the
                        // caution text is shown and the second button is hidden even if it was
                        // just made visible, so the user can't postpone.
                        if (Util2.isForceFotaRequired(HostManagerApplication.getAppContext(), deviceAddress)) {
                            downloadButton.setText(getString(R.string.install_now_button));
                            cautionText.setVisibility(View.VISIBLE);
                            laterButton.setVisibility(View.GONE);
                        } else {
                            downloadButton.setText(getString(R.string.force_wifi_install));
                            cautionText.setVisibility(View.GONE);
                        }
                        // A stored 57352 is treated as 57349 once the ready-to-install view is
                        // shown.
                        if (processStatus == 57352) {
                            processStatus = 57349;
                        }
                        break;
                    case 3:
                        FotaLogger.debug(TAG, "updateCurrentView MSG_SOFTWARE_COPY_TO_DEVICE_START");
                        // Without a button press in this session, view 3 only marks the copying
                        // state and notifies 57350, without a dialog or new screen.
                        if (!downloadStarted) {
                            showCopyingScreen();
                            return;
                        }
                        // Forced updates and devices not matched by Util2.isSpecificDevice first
                        // confirm through dialog 11, whose dismissal starts the copy in
                        // onDialogDismissed; other devices go to the install screen and this
                        // activity closes.
                        if (Util2.isForceFotaRequired(HostManagerApplication.getAppContext(), deviceAddress)
                                || !Util2.isSpecificDevice()) {
                            presenter.showSelectedDialog(11);
                            return;
                        }
                        SecondFragmentLauncher.startHMFragment(activity, FotaInstallFragment.class);
                        activity.finish();
                        break;
                    case 4:
                        FotaLogger.debug(TAG, "updateCurrentView MSG_SOFTWARE_COPY_TO_DEVICE_DONE");
                        // Result 101 tells the caller the update finished before the activity
                        // closes.
                        activity.setResult(101, new Intent());
                        FotaLogger.debug(TAG, "going to finish the activity 3");
                        activity.finish();
                        break;
                    default:
                        FotaLogger.debug(TAG, "current status: " + viewState);
                }
            }
        });
    }

    @Override
    public void onDialogShown(int arg0) {
    }

    // Reacts to the band's status code once the user chose to install
    private void handleFotaStatus(int bandStatus) {
        // Band code 1 moves to the copying state 3; codes 4, 5 and 6 show dialogs 3, 13 and 1 and
        // fall back to ready-to-install state 2, and dismissing dialog 1 closes the screen. Any
        // other code changes nothing.
        switch (bandStatus) {
            case 1:
                updateCurrentView(3);
                return;
            case 4:
                presenter.showSelectedDialog(3);
                updateCurrentView(2);
                return;
            case 5:
                presenter.showSelectedDialog(13);
                updateCurrentView(2);
                return;
            case 6:
                presenter.showSelectedDialog(1);
                updateCurrentView(2);
                return;
            default:
                return;
        }
    }

    /**
     * Inner handler that HostManagerInterface posts band and download events to; it calls the
     * fragment's methods directly, so it acts only between onStart and onStop, when it is
     * registered.
     */
    private class BandFotaProgressHandler extends Handler {

        /**
         * Holds the application context weakly; a cleared reference makes handleMessage drop the
         * message.
         */
        private final WeakReference<Context> contextRef;

        BandFotaProgressHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.contextRef.get() == null) {
                FotaLogger.error(TAG, "BandFotaProgressHandler handleMessage() activity is finishing...");
                return;
            }
            FotaLogger.info(TAG, "BandFotaProgressHandler() - " + msg.what);
            switch (msg.what) {
                // what selects the event and arg1 carries its value: 0 is download percentage, 1
                // is a view state, 2 is a dialog type, 3 controls the connecting popup, 4 is copy
                // percentage and 5 closes the screen.
                case 0:
                    updateProgressOnUiThread(msg.arg1);
                    return;
                case 2:
                    presenter.showSelectedDialog(msg.arg1);
                    return;
                case 1:
                    // A view-state message of 3 also sets processStatus to 57349 before the
                    // copying view is applied.
                    if (msg.arg1 == 3) {
                        processStatus = 57349;
                    }
                    updateCurrentView(msg.arg1);
                    return;
                case 4:
                    setFileTransferProgress(msg.arg1);
                    return;
                case 5:
                    getActivity().finish();
                    break;
                case 3:
                    // arg1 0 opens a non-cancelable "connecting to band" popup, and arg1 4
                    // dismisses it only if it exists and is showing; other values do nothing.
                    if (msg.arg1 == 0) {
                        progressDialog = new PopupDialog(getActivity(), 0, 0, 0);
                        progressDialog.init();
                        progressDialog.setMessage(getString(R.string.connecting_to_band));
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        break;
                    } else if (msg.arg1 == 4 && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        break;
                    }
                    break;
                default:
                    return;
            }
        }
    }
}
