/*
 * Fragment tab that shows the wearable's connection state and lets the user connect, with a
 * presenter doing the work behind the CommonConnectionStatus.View methods it implements.
 * onViewCreated binds the views and creates the connect-timeout Handler, so the show* methods and
 * the connect button depend on it having run first. onResume chooses showConnectedStatus or
 * showDisconnectedStatus from Bluetooth state. While a FOTA update runs, the disconnected path
 * shows download progress instead of the connect button and locks the root activity's drawer until
 * a later status call unlocks it. The presenter is started and registered for FOTA events in
 * onStart, cleaned up in onStop, and asked to disconnect the host manager in onDestroy.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import zallano.UseZallaNoManager;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.alreto.connection.DeviceConnector;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseActivity;
import connection.DebugUtil2;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import logging.FotaLogger;

import com.samsung.android.modenplugin.util.LoggerUtil;
public class HMConnectionStatusTab extends RetainBaseFragment implements CommonConnectionStatus.View {
    private static final String TAG = "ModenPlugin::" + HMConnectionStatusTab.class.getSimpleName();
    private final String autoSwitchKey = "auto_switch";
    /**
     * True from the moment showDisconnectedStatus locks the root activity's drawer for a running
     * FOTA until releaseFotaDrawerLock unlocks it.
     */
    private boolean gearStateSent;
    private BaseHostManagerInterface.OnConnectedCb connectionListener;
    private HostManagerInterface deviceManager = null;
    /**
     * Refreshed from HostManagerInterface on each showDisconnectedStatus call, which decides
     * between the FOTA progress view and the connect button.
     */
    private boolean fotaRunning;
    private ProgressBar fullSyncProgressBar = null;
    /**
     * Built once in onViewCreated and posted by onConnectButtonClick. onDestroy removes it so it
     * cannot fire after the fragment is gone.
     */
    private Runnable connectTimeOutRunnable;
    private Handler handler;
    private CommonDialog firstConnectionPopup = null;
    /**
     * Last progress percentage shown, kept so showDisconnectedStatus can redraw the FOTA title
     * with it. showConnectedStatus and resetFotaProgressValue set it back to 0.
     */
    private float fotaProgress = 0f;
    /**
     * Passed to presenter.disconnectHostManager in onDestroy. Only the OK button of the
     * first-connection popup sets it to false, before finishing the host activity for the setup
     * wizard.
     */
    private boolean shouldDisconnectOnDestroy = true;
    /**
     * -1 means the FOTA file size has not been fetched yet. showFotaProgressTitle and
     * showDisconnectedStatus fetch it lazily and cache it until a reset sets -1 again.
     */
    private int totalFotaFileSize = -1;
    private static boolean watchfaceTabSelected;
    /**
     * Saved in onAttach and kept after detach, so getViewWindow and the unit label in
     * showFotaProgressTitle still have an Activity when getActivity() returns null.
     */
    private Activity hostActivity;

    private RelativeLayout menuConnectionInfo;
    private TextView connectionInfo;
    private TextView connectButton;
    private ProgressBar downloadProgressBar;
    private RelativeLayout downloadProgressLayout;
    private Intent intent;
    private boolean pmsOffSupported;
    private CommonConnectionStatus.Presenter presenter;

    public HMConnectionStatusTab() {
    }

    /**
     * Builds the runnable at most once, so the single instance posted by onConnectButtonClick is
     * the same one that removeCallbacks later cancels.
     */
    private void createTimeoutRunnable() {
        if (connectTimeOutRunnable != null) return;

        connectTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                // isAdded stops a late timeout from touching views of a detached fragment. If the
                // presenter already reports a connection, the timeout does nothing.
                if (isAdded() && !presenter.getConnectionStatus()) {
                    android.util.Log.d(TAG, "handleConnectButtonClick inside timeout thread");
                    DebugUtil2.makeToast(getContext(), "Connection Tab Connect Timeout!! Calling disconnect!");
                    // Cancels the pending connect attempt before the UI is switched back to the
                    // disconnected layout, which makes the connect button visible again.
                    DeviceConnector.cancelConnectDevice2();
                    showDisconnectedStatus();
                }
            }
        };
    }
    private CommonDialog spareDialog = null;

    private void onConnectButtonClick() {
        android.util.Log.d(TAG, "handleConnectButtonClick: ");
        LoggerUtil.insertLog(getContext(), "H009");

        // The button stays hidden while connecting. showDisconnectedStatus makes it visible again,
        // and a new tap replaces any timeout still pending.
        connectButton.setVisibility(View.GONE);
        fullSyncProgressBar.setVisibility(View.VISIBLE);
        // The argument 2 goes to the presenter unchanged. establishedHMConnection uses -1 for its
        // own reconnect.
        presenter.connect(2);

        // fall back to the disconnected state if connecting has not finished in time
        handler.removeCallbacks(connectTimeOutRunnable);
        // 90000 ms is 90 seconds. A connection reported within that time makes the runnable a
        // no-op when it fires.
        handler.postDelayed(connectTimeOutRunnable, 90000L);

    }

    /**
     * Static, so the flag is shared by every instance of the tab, not stored per fragment.
     */
    public static void setWatchfaceTabSelected(boolean selected) {
        android.util.Log.d(TAG,"setWatchfaceTabSelected: value:"+selected);
        watchfaceTabSelected = selected;
    }

    private CommonDialog gearResetPopup = null;

    /**
     * Needs the views bound in onViewCreated. It runs from onResume, from the connect timeout and
     * from the presenter.
     */
    public void showDisconnectedStatus() {
        HostManagerUtils.setIsDeviceIDValueIsSet(false);
        fotaRunning = HostManagerInterface.getInstance().getFOTAProcessIsRunning();
        android.util.Log.d(TAG,"showDisconnectedStatus isFotaRunning: " + fotaRunning);

        Activity parentActivity = getActivity();
        HMRootActivity rootActivity = null;

        if (parentActivity instanceof HMRootActivity) {
            rootActivity = (HMRootActivity) parentActivity;
        }
        // A running FOTA takes priority over the disconnected layout. The early return keeps the
        // connect button hidden and only refreshes the progress title with the last stored
        // fotaProgress.
        if (fotaRunning) {
            // gearStateSent makes setFotaMode(true) reach the root activity once per FOTA session.
            // releaseFotaDrawerLock sends the matching false once afterwards.
            if (rootActivity != null && !gearStateSent) {
                if (totalFotaFileSize == -1) {
                    totalFotaFileSize = HostManagerInterface.getInstance().getRalsanexFileSize();
                }
                rootActivity.setDrawerLocked(true);
                gearStateSent = true;
            }
            showFotaProgressTitle(fotaProgress);
            return;
        }
        // Not updating, so the cached file size is cleared. The next FOTA session fetches the size
        // again.
        downloadProgressLayout.setVisibility(View.GONE);
        totalFotaFileSize = -1;
        UseZallaNoManager zallaNoManager = new UseZallaNoManager();
        menuConnectionInfo.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.VISIBLE);
        // A new listener is set on every call. Each tap goes through onConnectButtonClick, which
        // hides the button again and restarts the timeout.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.util.Log.d(TAG, "on click connect button");
                onConnectButtonClick();
            }
        });
        connectButton.setText(R.string.popupmenu_connect);
        fullSyncProgressBar.setVisibility(View.GONE);

        // Pairs with the lock taken in the FOTA branch above. It does nothing if no lock was sent.
        releaseFotaDrawerLock(parentActivity);
        if (parentActivity != null) {
            parentActivity.invalidateOptionsMenu();

            // UseZallaNoManager decides which text appears: the welcome layout with the
            // welcome-back text, or the plain disconnected text.
            if (!zallaNoManager.isWelcomeBackShown(parentActivity)) {
                this.connectionInfo.setText(R.string.information_disconnected);
            } else {
                View welcomeLayout = parentActivity.findViewById(R.id.welcome_layout);
                welcomeLayout.setVisibility(View.VISIBLE);
                this.connectionInfo.setText(R.string.welcome_back);
            }
        }
    }

    @Override
    protected void customizeActionBar() {
        this.mActionBarHelper.createActionBar();
    }

    /**
     * Tells the host activity through the OnConnectedCb saved in onAttach. It then may start a
     * second connect when the launching intent asked for switching.
     */
    public void establishedHMConnection() {
        android.util.Log.d(TAG, "establishedHMConnection");

        connectionListener.onConnected();

        // The reconnect happens only if switching is supported, the intent read in onCreateView
        // carries "switching"=true, and the presenter is not already connected with connect type
        // 1.
        if (HostManagerUtils.isSwitchingSupported() && intent.getBooleanExtra("switching", false) && !(this.presenter.getConnectionStatus() && this.presenter.getConnectType() == 1)) {
            boolean proxyIsconnected = HostManagerInterface.getInstance().getConnectedCMProxyState();
            // If the proxy is not up yet, the calling thread is blocked for one second before
            // connecting. The connect goes ahead even if the proxy is still down after the wait.
            if (!proxyIsconnected) {
                HostManagerInterface.getInstance().logging(TAG,"proxy is null...please wait for 1 sec...");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    android.util.Log.d(TAG, "establishedHMConnection: Error: "+e);
                    e.printStackTrace();
                }
            }
            this.presenter.connect(-1);
        }
    }

    public CommonConnectionStatus.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Prefers the current activity. Once detached, it falls back to the activity from onAttach,
     * and returns null only if neither exists.
     */
    public Window getViewWindow() {
        if (getActivity() != null) {
            return getActivity().getWindow();
        } else if (hostActivity != null) {
            return hostActivity.getWindow();
        }
        return null;
    }

    public void resetFotaProgressValue() {
        FotaLogger.log(TAG, "resetFotaProgressValue");
        fotaProgress = 0f;
        totalFotaFileSize=-1;
    }

    /**
     * Relaunches HMRootActivity in a new task for the given device. It goes through the overridden
     * startActivity, so a launch failure is only logged.
     */
    public void restartActivity(String deviceId) {
        Intent openHMIntent = new Intent(getActivity(), HMRootActivity.class);
        openHMIntent.putExtra("deviceid", deviceId);
        openHMIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(openHMIntent);
    }

    /**
     * A null argument is logged and ignored, so any earlier presenter stays in place.
     */
    public void setPresenter(CommonConnectionStatus.Presenter presenter) {
        if (presenter == null) {
            android.util.Log.e(TAG, "presenter is null");
            return;
        }
        this.presenter = presenter;
    }

    public void showFirstConnectionPopup() {

        android.util.Log.d(TAG, "showFirstConnectionPopup");

        // Keeps a second call from stacking a duplicate popup while the first is still showing.
        if (firstConnectionPopup != null && firstConnectionPopup.isShowing()) {
            android.util.Log.d(TAG, "CM::firstConnectionPopup is showing, then don't createDialog and just return");
            return;
        }

        firstConnectionPopup = new CommonDialog(getContext(), 0, 0, 3);
        firstConnectionPopup.createDialog();
        firstConnectionPopup.setCancelable(false);
        firstConnectionPopup.setMessage(getString(R.string.gear_reset_done_popup_content));
        firstConnectionPopup.setOkBtnListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before finish() so that the onDestroy that follows
                        // does not disconnect the host manager the setup wizard is about to use.
                        firstConnectionPopup.dismiss();
                        FragmentActivity parentActivity = getActivity();
                        if (parentActivity != null && parentActivity instanceof BaseActivity) {
                            shouldDisconnectOnDestroy = false;
                            BaseActivity baseActivity = (BaseActivity) parentActivity;
                            baseActivity.disableKilling();
                            baseActivity.finish();
                        }
                        // The device ID is read from HostManagerUtils, not from an argument. This
                        // runs even when the host is not a BaseActivity and nothing was finished.
                        HostManagerUtils.startSetupwizardWithAddress(getContext(), HostManagerUtils.getCurrentDeviceID((getContext())));
                        presenter.connectAfterGearReset();
                    }
                });
        firstConnectionPopup.setCancelBtnListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        presenter.cancelConnectAfterGearReset();
                        firstConnectionPopup.cancel();
                    }
                });
    }

    /**
     * The progress argument is a percentage. The bytes done are the total size times progress/100:
     * a 2,000,000 total at 25.0 gives 500,000, and both values are formatted in the unit Util
     * picks for the total.
     */
    public void showFotaProgressTitle(final float progress) {
        FotaLogger.log(TAG, "showFotaProgressTitle progress: " + progress);
        downloadProgressLayout.setVisibility(View.VISIBLE);
        fotaProgress = progress;
        menuConnectionInfo.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.GONE);
        if (totalFotaFileSize == -1) {
            totalFotaFileSize = HostManagerInterface.getInstance().getRalsanexFileSize();
        }
        String unit = Util.getConvertedUnit(totalFotaFileSize);
        String convertedTotalFileSize = Util.getUnitConvertedSize(unit, totalFotaFileSize);
        long currentFileTransferred = (long) (totalFotaFileSize * ((double) progress * 0.01));
        String convertedCurFileSize = Util.getUnitConvertedSize(unit, currentFileTransferred);

        FotaLogger.log(TAG,
                "Setting Progress title: \ntotalRalsanexFileSize: " + totalFotaFileSize + "\ngetRalsanexFilesUnit: " + unit
                        + "\ntotalRalsanexFileSizeConverted: " + convertedTotalFileSize + "\nconvertedCurFileSize: "
                        + convertedCurFileSize);

        String unitLabel = Util.getLanguageConvertedUnit(hostActivity, unit);
        String title = String.format(getResources().getString(R.string.updating_band_progress), convertedCurFileSize, unitLabel,
                convertedTotalFileSize, unitLabel);
        // Collapses double spaces the formatted string may contain: each "  " pair becomes one
        // space in a single pass.
        if (title.contains("  ")) {
            title = title.replace("  ", " ");
        }

        // A zero total leaves the text and bar unchanged. The progress layout has already been
        // made visible and fotaProgress has already been stored above.
        if (totalFotaFileSize == 0) {
            FotaLogger.log(TAG, "total ralsanex file size is 0 so ignoring this call");
            return;
        }

        connectionInfo.setText(getResources().getString(R.string.updating_band) + " ( " + title + " )");

        // The percentage is truncated to an int, so 42.9 shows as 42 on the bar.
        downloadProgressBar.setProgress((int) progress);

    }

    /**
     * Shown only when HMRootActivity is the top activity. While a popup exists, further calls do
     * nothing; both buttons set the field back to null so a later call can build a new one.
     */
    public void showGearResetPopup() {
        android.util.Log.i(TAG, "RESET::showGearResetPopup()");
        if (!HostManagerUtils.isTopActivity(getContext(), HMRootActivity.class.getName())) {
            return;
        }

        if (gearResetPopup == null) {
            gearResetPopup = new CommonDialog(getContext(), 1, 0, 3);
            gearResetPopup.createDialog();
            gearResetPopup.setCancelable(false);
            gearResetPopup.setTitle(getString(R.string.bnr_reset_initialization));
            gearResetPopup.setMessage(getString(R.string.bnr_reset_your_watch));
            gearResetPopup.setOkBtnListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            presenter.resetGear();
                            gearResetPopup.dismiss();
                            gearResetPopup = null;

                        }
                    });
            gearResetPopup.setCancelBtnListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            presenter.cancelResetGear();
                            gearResetPopup.cancel();
                            gearResetPopup = null;
                        }
                    });
        }
    }

    /**
     * Builds a new dialog on every call, with no check for one already showing. Tapping outside
     * does not close it; only OK dismisses it.
     */
    public void showHRPopUpUI(final String deviceId) {

        Logger.log(TAG, "showHRPopUpUI device id: " + deviceId);

        final CommonDialog hrPopup = new CommonDialog(getContext(), 1, 0, 1);
        hrPopup.createDialog();
        hrPopup.setTitle(getResources().getString(R.string.hr_pop_up_title));
        hrPopup.setMessage(getResources().getString(R.string.hr_pop_up_content));
        hrPopup.setCanceledOnTouchOutside(false);
        hrPopup.setOkBtnListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hrPopup.dismiss();
                    }
                });

    }

    @Override
    public Context getViewContext() {
        return super.getContext();
    }

    /**
     * Clears FOTA progress state and hides the progress, welcome and info views. It then reads the
     * pms_off capability and releases any FOTA drawer lock.
     */
    public void showConnectedStatus() {
        android.util.Log.d(TAG, "showConnectedStatus");
        HostManagerUtils.setIsDeviceIDValueIsSet(false);
        fotaProgress = 0;
        downloadProgressLayout.setVisibility(View.GONE);
        totalFotaFileSize = -1;
        fullSyncProgressBar.setVisibility(View.GONE);

        Activity activity = getActivity();
        if (activity != null) {
            // The welcome layout is in the activity's view, not this fragment's, so the lookup
            // only runs while attached.
            View welcomeLayout = activity.findViewById(R.id.welcome_layout);
            welcomeLayout.setVisibility(View.GONE);
            menuConnectionInfo.setVisibility(View.GONE);
            pmsOffSupported = HostManagerUtils.getCapabilityPreference(activity,"pms_off_capability");
            releaseFotaDrawerLock(activity);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        } else {
            android.util.Log.d(TAG, "showConnectedStatus(): getActivity() found null!");
        }

    }

    // Sends the setDrawerLocked(false) matching the lock taken while FOTA runs, once.
    private void releaseFotaDrawerLock(Activity activity) {
        // Only an HMRootActivity can hold the lock, and the flag makes a repeat call a no-op.
        if (activity instanceof HMRootActivity && gearStateSent) {
            ((HMRootActivity) activity).setDrawerLocked(false);
            gearStateSent = false;
        }
    }

    /**
     * The presenter sees the result before the base class does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        android.util.Log.d(TAG, "onActivityResult, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");

        presenter.result(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        android.util.Log.d(TAG, "onAttach");

        super.onAttach(activity);
        hostActivity = activity;
        // verify that the host activity implements the callback interface
        if (!(activity instanceof BaseHostManagerInterface.OnConnectedCb)) {
            throw new ClassCastException(activity.toString() + " must implement " + BaseHostManagerInterface.OnConnectedCb.class.getSimpleName());
        }
        this.connectionListener = (BaseHostManagerInterface.OnConnectedCb) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        android.util.Log.d(TAG, "onCreateView");
        setHasOptionsMenu(true);
        // Cached for establishedHMConnection, which reads the "switching" extra from this intent.
        this.intent = getActivity().getIntent();
        // Logs whatever value is stored at this point. pmsOffSupported is only set later, by
        // showConnectedStatus.
        android.util.Log.d(TAG, "onCreateView isManagerPSMOffSupported: "+ pmsOffSupported);
        return inflater.inflate(R.layout.fragment_connection_status, container, false);
    }

    @Override
    public void onDestroy() {
        android.util.Log.d(TAG, "onDestroy");

        super.onDestroy();
        presenter.disconnectHostManager(shouldDisconnectOnDestroy);
        if (handler != null) {
            handler.removeCallbacks(connectTimeOutRunnable);
        }

    }

    @Override
    public void onDestroyView() {
        android.util.Log.d(TAG, "onDestroyView");

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        android.util.Log.d(TAG, "onResume");

        super.onResume();
        // Bluetooth state alone selects which layout is shown. The result is also written to
        // ConnectionManager, so both agree after resume.
        boolean connStatus = HostManagerUtils.isBTConnected(getContext());
        android.util.Log.d(TAG, "connStatus data value: " + connStatus);

        if (connStatus) {
            showConnectedStatus();
            // App-rating checks touch preferences and may show a dialog. They run on the worker so
            // onResume does not wait for them.
            HostManagerApplication.postToWorker(new Runnable() {
                @Override
                public void run() {
                    //Rating and review.
                    AppRatingSettings.deleteAppRatingCountIfOver30Days(getContext());
                    boolean impactAction = AppRatingSettings.getLastImpactValue(getContext());
                    AppRatingSettings.showDialogPopup(getContext(), impactAction);
                }
            });
            ConnectionManager.getInstance().setConnectionStatus(true);
        } else {
            showDisconnectedStatus();
            ConnectionManager.getInstance().setConnectionStatus(false);
        }

        // Runs on every resume whether connected or not, so an interrupted or finished update is
        // noticed when the tab comes back.
        presenter.checkFotaFailState();
        presenter.checkLastFotaState();

        HostManagerApplication.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker. A popup it leads to would come through showHRPopUpUI.
                presenter.checkHRPopUpForModenLite();
            }
        });
    }

    @Override
    public void onStart() {
        android.util.Log.d(TAG, "onStart");
        super.onStart();
        // Order: start, then prepare, then FOTA registration. onStop undoes this with cleanup and
        // unregistering the FOTA handler.
        presenter.start();
        presenter.prepare();
        presenter.registerFotaHandler();
    }

    @Override
    public void onStop() {
        android.util.Log.d(TAG, "onStop");
        super.onStop();
        presenter.cleanup();
        presenter.unregisterFotaHandler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        android.util.Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        connectionInfo = (TextView) view.findViewById(R.id.connection_info);
        menuConnectionInfo = (RelativeLayout) view.findViewById(R.id.menu_connection_info);
        connectButton = (TextView) view.findViewById(R.id.button_connect);
        fullSyncProgressBar = (ProgressBar) view.findViewById(R.id.fullsync_progressbar);
        downloadProgressLayout = (RelativeLayout) view.findViewById(R.id.download_progressbar_layout);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progressbar);


        // The timeout runnable and the Handler are created here, after the views are bound. A
        // connect button tap before this point would have no handler.
        createTimeoutRunnable();
        // The Handler is bound to the thread that created it, so the timeout runs back on that
        // thread and can touch views.
        handler = new Handler();

    }

    /**
     * Shown during the final sync after a software update. INVISIBLE keeps the connect button's
     * space in the layout, while the spinner makes the wait visible.
     */
    public void showFullSyncStatus() {
        android.util.Log.d(TAG, "showFullSyncStatus");
        menuConnectionInfo.setVisibility(View.VISIBLE);
        String deviceName = getResources().getString(R.string.finishing_software_update);
        String msg = deviceName + "\n" + getResources().getString(R.string.please_wait_until_done);
        connectionInfo.setSingleLine(false);
        connectionInfo.setText(msg);
        connectButton.setVisibility(View.INVISIBLE);
        fullSyncProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from the launch is caught and logged, so callers such as restartActivity never
     * see a failed start.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Unable to start Activity using Intent : " + intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
