/*
 * Fragment screen for backing up the connected wearable's data and restoring it, showing when the
 * last backup and restore happened. Tapping a button starts a backup through
 * HostManagerInterface.backupWearable or a restore through startSystemRestore, and both post
 * progress to one ongoing notification (id 9110) built from the shared notificationBuilder. Backup
 * completion arrives as a broadcast to mReceiver, which stores the new backup time and clears
 * mBackupProgress so the watcher thread started in launchProgressDialog closes its dialog. Restore
 * progress and completion arrive as messages to UIHandler, and restore failure arrives as a
 * broadcast; the completion message and the failure broadcast each reset mRestoreOn and clear the
 * restore listener. The receiver is registered in onResume and released in onPause or onDestroy,
 * and onDestroy also cancels open dialogs and drops the notification objects.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class HMBackupRestoreActivity extends BaseFragment implements ActionBarHelper.ActionBarListener {

    public static final String TAG = HMBackupRestoreActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Filled by readFilesList with the absolute path of every file under a backup location; the
     * handler clears it before each new scan.
     */
    private final ArrayList<String> mFilesList = new ArrayList<>();
    /**
     * A Handler built with no looper argument is bound to the looper of the thread that constructs
     * the fragment; doLocalRestore hands this instance to HostManagerInterface as the restore
     * listener.
     */
    private final UIHandler mUIHandler = new UIHandler(this);
    /**
     * Written on the main thread and polled in a loop by the watcher thread in
     * launchProgressDialog; volatile makes each write visible to that loop so it can end.
     */
    private volatile boolean mBackupProgress = false;
    /**
     * Guards against registering mReceiver twice and against unregistering it when it is not
     * registered, which would throw IllegalArgumentException.
     */
    private boolean mReceiverRegistered = false;
    /**
     * Set by doLocalRestore and cleared on restore completion or the failure broadcast; while
     * false, restore progress messages are ignored.
     */
    private boolean mRestoreOn = false;
    private TextView restoreTimeTV;
    private TextView backupTimeTV;
    private TextView backupText;
    private TextView restoreText;
    public static final int MSG_BACKUP_INTENT_RECEIVED = 0x0001;
    /**
     * Current device ID; refreshed in doLocalBackup before being passed to backupWearable, and
     * otherwise used only in log output.
     */
    private String mConnBTAddrss;

    /**
     * Progress dialog for a running restore, replaced by a new instance in each
     * prepareRestoreProgressDialog call.
     */
    private RestoreCommonDialog mRestoreCommonDialog;
    private RelativeLayout mBackupRestoreBackupNow;
    private RelativeLayout mBackupRestoreRestoreNow;
    /**
     * Shared by backup and restore: each click handler rewrites the title, icon, ongoing flag and
     * indeterminate progress before the notification is posted.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Kept in fields so that the button click handlers and onDestroy can cancel a dialog that is
     * still showing.
     */
    private CommonDialog bakupNowCommonDialog;
    private CommonDialog restoreNowCommonDialog;


    @Override
    protected void customizeActionBar() {
        // Clears any buttons before setting the title, then registers this fragment for the
        // helper's callbacks, including closeScreen.
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.setting_backup_restore2);
        mActionBarHelper.setActionBarListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        mContext = getActivity();
        // The device ID is read once here for logging; doLocalBackup reads it again so a backup
        // always targets the currently selected device.
        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);

        View view = inflater.inflate(R.layout.activity_hostmanager_backup_restore_activity, container, false);
        // Manager and builder are created together with the view and are set to null in onDestroy,
        // so no notification method may run after the fragment is destroyed.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(getActivity(), "a.GENERAL_NOTIFICATION_CHANNEL_ID");
        return view;

    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        mContext = getActivity();
        // Views are looked up through the activity's hierarchy, so this relies on the fragment's
        // view being attached by onStart.
        backupTimeTV = (TextView) getActivity().findViewById(R.id.tv_backup_time);
        restoreTimeTV = (TextView) getActivity().findViewById(R.id.tv_restore_time);
        backupText = (TextView) getActivity().findViewById(R.id.tv_backup);
        restoreText = (TextView) getActivity().findViewById(R.id.tv_restore);
        mBackupRestoreBackupNow = (RelativeLayout) getActivity().findViewById(
                R.id.BackupRestoreBackupNowLayout);
        mBackupRestoreBackupNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Any confirmation dialog still on screen is cancelled first, then the backup
                // starts directly, without asking for confirmation.
                if (bakupNowCommonDialog != null && bakupNowCommonDialog.isShowing()) {
                    Log.d(TAG, "bakupNowCommonDialog is showing so cancel the old dialog");
                    bakupNowCommonDialog.cancel();
                }
                onClickBackupResoreBackupNow(null);
            }
        });

        mBackupRestoreRestoreNow = (RelativeLayout) getActivity().findViewById(
                R.id.BackupRestoreRestoreNowLayout);
        mBackupRestoreRestoreNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same pattern as the backup button: an open restore confirmation or error dialog
                // is cancelled before the restore starts.
                if (restoreNowCommonDialog != null && restoreNowCommonDialog.isShowing()) {
                    Log.d(TAG, "restoreNowCommonDialog is showing so cancel the old dialog");
                    restoreNowCommonDialog.cancel();
                }
                onClickBackupResoreRestoreNow(null);
            }
        });
    }

    /**
     * A disabled row gets 0.37 alpha on both labels, so the disabled state is visible as well as
     * blocking taps.
     */
    private void changeBackupLayout(boolean enable) {
        Log.d(TAG, " changeBackupLayout enable:: " + enable);
        if (enable) {
            mBackupRestoreBackupNow.setEnabled(true);
            backupTimeTV.setAlpha(1.0f);
            backupText.setAlpha(1.0f);
        } else {
            mBackupRestoreBackupNow.setEnabled(false);
            backupTimeTV.setAlpha(0.37f);
            backupText.setAlpha(0.37f);
        }
    }

    private void changeRestoreLayout(boolean enable) {
        Log.d(TAG, " changeRestoreLayout enable:: " + enable);
        if (enable) {
            mBackupRestoreRestoreNow.setEnabled(true);
            restoreTimeTV.setAlpha(1.0f);
            restoreText.setAlpha(1.0f);
        } else {

            mBackupRestoreRestoreNow.setEnabled(false);
            restoreTimeTV.setAlpha(0.37f);
            restoreText.setAlpha(0.37f);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        // The ID is read again on every resume, so the screen reflects whichever device is current
        // at that moment.
        final String address = HostManagerUtils.getCurrentDeviceID(mContext);

        final String backup = HostManagerInterface.getInstance().getPreference(
                address,"backup_was_done");

        Log.d(TAG, "value of backup :: " + backup);

        // The backup row is enabled only once watch face data is marked as loaded; otherwise the
        // clock preview broadcast in mReceiver enables it later.
        changeBackupLayout(isWatchfacesLoaded(address));

        boolean backup_available =HostManagerInterface.getInstance()
                .isBackupAvailable(address);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
        filter.addAction("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");

        // Only broadcasters holding this permission are delivered. Registered here and
        // unregistered in onPause unless a backup is running, then at the latest in onDestroy.
        if (!mReceiverRegistered) {
            getActivity().registerReceiver(mReceiver, filter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
            mReceiverRegistered = true;
        }

        // Restore is offered only when the stored flag is the exact string "true" and the host
        // also reports a backup; for example a flag of "true" with isBackupAvailable false still
        // disables restore and clears both stored times.
        if ("true".equals(backup) && backup_available) {
            Log.d(TAG, "backup is present so enabling the restore button");
            changeRestoreLayout(true);
        } else {
            Log.d(TAG,"there is no backup present so disabiling the restore button backup = "+backup+" backupAvailable = "+backup_available);
            changeRestoreLayout(false);
            // Blanking both times makes updateRestoreAndBackupTime show the no-information strings
            // instead of a stale date.
            HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext),"last_backup_time", "");
            HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext),"last_restore_time", "");
        }

        // Both refreshes run after the preferences above have been reset, so the labels match the
        // restore button state.
        updateRestoreAndBackupTime();
        updateText();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        try {
            // While a backup is running the receiver stays registered so the completion broadcast
            // can still end the watcher thread and update the stored time.
            if (mReceiver != null && mReceiverRegistered && !mBackupProgress) {
                Log.d(TAG, "inside onPause() unregister the receiver");
                mReceiverRegistered = false;
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        if (notificationManager != null) {
            // The shared notification is removed whenever the screen pauses, including one for a
            // backup or restore still in progress.
            notificationManager.cancel(9110);
        }

    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            // Unregistered only when still registered, because onPause may already have done it.
            getActivity().unregisterReceiver(mReceiver);
        }
        // No completion broadcast can arrive any more, so the watcher thread of a running backup
        // is ended here.
        mBackupProgress = false;
        mContext = null;

        if (mBackupRestoreBackupNow != null) {
            mBackupRestoreBackupNow.setOnClickListener(null);
            mBackupRestoreBackupNow = null;
        }

        if (mBackupRestoreRestoreNow != null) {
            mBackupRestoreRestoreNow.setOnClickListener(null);
            mBackupRestoreRestoreNow = null;
        }

        // Clearing the listener stops restore messages from reaching UIHandler after the fragment
        // is gone.
        HostManagerInterface.getInstance().setRestoreListener(null);
        if (bakupNowCommonDialog != null) {
            Log.d(TAG, "making bakupNowCommonDialog NULL");
            // A backup dialog still showing means the ongoing notification was never finished, so
            // it is closed before the dialog is cancelled.
            if (bakupNowCommonDialog.isShowing()) {
                cancelBackupNotification();
                bakupNowCommonDialog.cancel();
            }
            bakupNowCommonDialog = null;
        }

        if (mRestoreCommonDialog != null) {
            Log.d(TAG, "making mRestoreCommonDialog NULL");
            // Likewise a showing restore progress dialog has its notification closed before the
            // dialog is cancelled.
            if (mRestoreCommonDialog.isShowing()) {
                cancelRestoreNoti();
                mRestoreCommonDialog.cancel();
            }
            mRestoreCommonDialog = null;
        }

        if (restoreNowCommonDialog != null) {
            Log.d(TAG, "making restoreNowCommonDialog NULL");
            if (restoreNowCommonDialog.isShowing()) {
                restoreNowCommonDialog.cancel();
            }
            restoreNowCommonDialog = null;
        }

        notificationManager = null;
        notificationBuilder = null;
        super.onDestroy();
    }


    private void updateRestoreAndBackupTime() {

        String address = HostManagerUtils.getCurrentDeviceID(mContext);

        String backupTime = HostManagerInterface.getInstance().getPreference(address,
                "last_backup_time");

        String restoreTime = HostManagerInterface.getInstance().getPreference(address,
                "last_restore_time");

        // A null preference leaves the label as it is; an empty string shows the no-information
        // text; anything else must parse with Long.valueOf and is formatted by
        // HostManagerUtils.getStringTime.
        if (backupTime != null) {
            if (backupTime.length() == 0) {
                backupTimeTV.setText(getString(R.string.bnr_backup_no_information));
            } else {
                backupTimeTV.setText(HostManagerUtils.getStringTime(mContext, Long.valueOf(backupTime)));
            }
        }

        // Same three cases for the restore time; onResume stores "" when no backup exists, which
        // selects the no-information text here.
        if (restoreTime != null) {
            if (restoreTime.length() == 0) {
                restoreTimeTV.setText(getString(R.string.bnr_restore_no_information));
            } else {
                restoreTimeTV.setText(HostManagerUtils.getStringTime(mContext, Long.valueOf(restoreTime)));
            }
        }


    }

    protected void alertDialogForConfirmation(View v, int value) {
        // Value 0 builds the backup confirmation, 1 the restore confirmation, 3 the restore error
        // dialog and 14 the couldn't-restore dialog; any other value does nothing.
        switch (value) {
            case 0: {

                bakupNowCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                bakupNowCommonDialog.createDialog();
                bakupNowCommonDialog.setTitle(getString(R.string.cloud_backup_restore_backup_now));
                bakupNowCommonDialog.setMessage(getString(R.string.gear2_backup_confirm_text));
                bakupNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action runs first and the dialog is dismissed afterwards; the backup
                        // flow itself opens its own progress dialog.
                        onClickBackupResoreBackupNow(v);
                        bakupNowCommonDialog.dismiss();
                    }
                });
                bakupNowCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bakupNowCommonDialog.cancel();
                    }
                });
                break;
            }
            case 1: {
                restoreNowCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                restoreNowCommonDialog.createDialog();
                restoreNowCommonDialog.setTitle(getString((R.string.cloud_backup_restore_restore_now)));
                restoreNowCommonDialog.setMessage(getString(R.string.gear2_restore_confirm_text));
                restoreNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickBackupResoreRestoreNow(v);
                        restoreNowCommonDialog.dismiss();
                    }
                });
                restoreNowCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoreNowCommonDialog.cancel();
                    }
                });

                break;

            }
            // show Restore Error dialog
            case 3: {

                // Any showing restore progress or restore dialog is closed first so the error
                // dialog is the only one on screen.
                if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing())
                    mRestoreCommonDialog.dismiss();
                if (restoreNowCommonDialog != null && restoreNowCommonDialog.isShowing())
                    restoreNowCommonDialog.dismiss();

                // The error dialog reuses the restoreNowCommonDialog field, so the restore button
                // handler and onDestroy cancel it like any other restore dialog.
                restoreNowCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                restoreNowCommonDialog.createDialog();

                // Not cancelable, so the user has to answer through the OK button, which is
                // relabelled as a retry.
                restoreNowCommonDialog.setCancelable(false);
                restoreNowCommonDialog.setTitle(getString(R.string.error_occurred));
                restoreNowCommonDialog.setMessage(getString(R.string.restore_some_error));
                restoreNowCommonDialog.setTextToOkBtn(getString(R.string.restore_try_again));
                restoreNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry goes straight into a new restore with the same guards and
                        // notification setup as the restore button.
                        onClickBackupResoreRestoreNow(null);
                        restoreNowCommonDialog.dismiss();
                    }
                });

                break;
            }
            // show "couldn't restore" dialog
            case 14: {

                // Same cleanup as case 3, so at most one restore dialog is showing when this one
                // appears.
                if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing())
                    mRestoreCommonDialog.dismiss();
                if (restoreNowCommonDialog != null && restoreNowCommonDialog.isShowing())
                    restoreNowCommonDialog.dismiss();

                restoreNowCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                restoreNowCommonDialog.createDialog();

                restoreNowCommonDialog.setTitle(getString(R.string.status_coundnt_restore_title));
                restoreNowCommonDialog.setMessage(getString(R.string.message_couldnt_restore_data));
                // Touches outside do not close this dialog; only its OK button, which just
                // dismisses it, does.
                restoreNowCommonDialog.setCanceledOnTouchOutside(false);
                restoreNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoreNowCommonDialog.dismiss();
                    }
                });

                break;
            }

            default:
                break;
        }
    }

    private void updateText() {
        String address = HostManagerUtils.getCurrentDeviceID(mContext);
        String backupTime = HostManagerInterface.getInstance().getPreference(address,
                "last_backup_time");

        TextView descriptionExceptionText = (TextView) getActivity().findViewById(
                R.id.BackupRestoreDescriptionExceptions);


        TextView watchScreenText = (TextView) getActivity().findViewById(
                R.id.BackupRestoreRestoreData_watchscreen);

        TextView notificationText = (TextView) getActivity().findViewById(
                R.id.BackupRestoreRestoreData_notifications);
        TextView downloadedAppsText = (TextView) getActivity().findViewById(
                R.id.BackupRestoreRestoreData_downladedapps);

        TextView backingUpString1 = (TextView) getActivity().findViewById(
                R.id.BackupRestoreDescriptionBottomString1);
        TextView backingUpString2 = (TextView) getActivity().findViewById(
                R.id.BackupRestoreDescriptionBottomString2);

        // - Remote connection
        boolean isScsSupport = HostManagerUtils
                .isSupportFeatureWearable(address, "scs");
        //  - Autolock
        boolean isAutoLockSupport = HostManagerUtils.isSupportFeatureHost("autolock");

        watchScreenText.setText(" - " + getString(R.string.menu_home_screen));
        notificationText.setText(" - " + getString(R.string.menu_notification));
        downloadedAppsText.setText(" - " + getString(R.string.bnr_restore_data_downloaded_apps));

        String exception = "";
        // For right-to-left locales the text is prefixed with U+202B, the right-to-left embedding
        // mark, so the leading dash and list lay out correctly.
        int lanDir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        String def = "";
        if (lanDir == View.LAYOUT_DIRECTION_RTL) {
            def = "\u202B";
        }
        // Exception names are joined with ", "; for example when both features are supported the
        // text becomes the remote connection string, then ", ", then the autolock string.
        if (isScsSupport) {
            exception += getString(R.string.bnr_except_remoteconnection);
        }
        if (isAutoLockSupport) {
            if (!TextUtils.isEmpty(exception)) {
                exception += ", ";
            }
            exception += getString(R.string.bnr_except_autolock);
        }
        // With at least one exception the bnr_except format string wraps the base text and the
        // list; with none only the base text is shown.
        if (!TextUtils.isEmpty(exception)) {
            descriptionExceptionText.setText(def + " - " + getString(R.string.bnr_except,
                    getString(R.string.gear2_text_import3), exception));
        } else {
            descriptionExceptionText.setText(def + " - " + getString(R.string.gear2_text_import3));

        }

        // A non-empty stored backup time switches to the restore hint and shows the second line;
        // otherwise only the first line is changed and the second keeps its current visibility.
        if (backupTime != null && !backupTime.isEmpty()) {
            backingUpString1.setText(R.string.bnr_select_restore_to_restore_current_backup);
            backingUpString2.setText(R.string.bnr_backing_up_or_restoring_may_take_some_time);
            backingUpString2.setVisibility(View.VISIBLE);
        } else {
            backingUpString1.setText(R.string.bnr_backing_up_data_may_take_some_time);
        }

    }

    /**
     * The same drawable is returned whatever device is connected; the device ID only appears in
     * the log.
     */
    private int getNotificationIcon() {
        Log.v(TAG, "getNotificationIcon starts for device [" + mConnBTAddrss + "]");
        Log.v(TAG, "getNotificationIcon ends [" + R.drawable.quickpanel_ic_gear01 + "]");
        return R.drawable.quickpanel_ic_gear01;
    }

    public void onClickBackupResoreBackupNow(final View v) {
        try {
            // Returns early only when the label shows backing up and SystemInfo.isEngBuildSafe() is
            // true. Any exception in the check is logged and the backup proceeds.
            if (backupTimeTV.getText().equals(this.getString(R.string.backing_up))
                    && SystemInfo.isEngBuildSafe()) {
                return;
            }
        } catch(Exception e) {
            Log.v(TAG, e.toString());
        }

        try {
            // The restore label is compared by containment, so any text containing the restoring
            // string also stops a new backup.
            if (restoreTimeTV.getText().toString().contains(this.getString(R.string.setting_restoring))
                    && SystemInfo.isEngBuildSafe()) {
                return;
            }
        } catch(Exception e) {
            Log.v(TAG, e.toString());
        }

        // The builder becomes an ongoing notification with an indeterminate progress bar;
        // doLocalBackup posts it.
        notificationBuilder.setContentTitle(getString(R.string.backing_up));
        notificationBuilder.setContentText("");
        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationBuilder.setOngoing(true);
        notificationBuilder.setProgress(0, 0, true);


        Log.v(TAG, "onClickBackupResoreBackupNow -------->");

        // The progress dialog must be launched before the backup starts, because it sets
        // mBackupProgress, which the completion broadcast later clears.
        launchProgressDialog();
        // An empty backup type is passed through to backupWearable.
        doLocalBackup("");
    }

    public void onClickBackupResoreRestoreNow(View v) {
        try {
            // Same two guards as for backup: when either label shows an operation under way on an
            // eng build, the restore is not started.
            if (backupTimeTV.getText().equals(this.getString(R.string.backing_up))
                    && SystemInfo.isEngBuildSafe()) {
                return;
            }
        } catch(Exception e) {
            Log.v(TAG, e.toString());
        }

        try {
            if (restoreTimeTV.getText().toString().contains(this.getString(R.string.setting_restoring))
                    && SystemInfo.isEngBuildSafe()) {
                return;
            }
        } catch(Exception e) {
            Log.v(TAG, e.toString());
        }

        // The notification is reconfigured for a restore; because the builder is shared, this
        // replaces any backup wording.
        notificationBuilder.setContentTitle(getString(R.string.setting_restoring));
        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationBuilder.setOngoing(true);
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setContentText("");

        // The dialog must exist before doLocalRestore, which shows it and then starts the restore.
        prepareRestoreProgressDialog();
        doLocalRestore();
    }


    class UIHandler extends Handler {
        /**
         * A weak reference lets handleMessage return quietly once the fragment has been collected.
         */
        private final WeakReference<HMBackupRestoreActivity> mActivity;

        public UIHandler(HMBackupRestoreActivity activityObject) {
            mActivity = new WeakReference<HMBackupRestoreActivity>(activityObject);
        }

        @Override
        public void handleMessage(Message msg) {

            HMBackupRestoreActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {

                // Rebuilds the file list from scratch for the backup location carried in the
                // message extras.
                case 1: {
                    Bundle b = msg.getData();

                    String backupLocation = b
                            .getString("EXTRAS_SYSTEM_BACKUP_LOCATION");

                    activity.mFilesList.clear();
                    activity.readFilesList(backupLocation);

                    break;
                }
                // restore progress
                case 4098: {
                    Bundle b = msg.getData();
                    String desc = b.getString("desc");
                    int progress = b.getInt("progress");
                    // While a restore runs, desc "Error" with progress -1 shows the
                    // couldn't-restore dialog; otherwise a visible dialog gets the new value, and
                    // a hidden one is shown again while progress is below 100.
                    if (activity.mRestoreOn) {
                        if (desc.equals("Error") && progress == -1) {
                            activity.alertDialogForConfirmation(null, 14);
                            activity.cancelRestoreNotification();
                        } else if (activity.mRestoreCommonDialog.isShowing()) {
                            activity.onProgressUpdate(progress, desc);
                        } else if (progress < 100) {
                            // Showing the dialog does not apply this value; the next progress
                            // message is what moves the bar.
                            activity.mRestoreCommonDialog.show();
                        }
                    }
                    break;
                }
                // restore complete
                case 4099: {

                    // On completion the progress dialog closes, the labels refresh from the stored
                    // times, and the restore state is reset.
                    if (mRestoreCommonDialog.isShowing())
                        mRestoreCommonDialog.dismiss();

                    updateRestoreAndBackupTime();
                    updateText();
                    Log.d(TAG, "Restore Completed.");
                    notificationBuilder.setContentText(getString(R.string.restore_complete));
                    notificationBuilder.setProgress(0, 0, false);
                    // The finished state is posted under id 9110 and then cancelled at once, so
                    // the ongoing notification is removed.
                    notificationManager.notify(9110, notificationBuilder.build());
                    notificationManager.cancel(9110);
                    HostManagerInterface.getInstance().setRestoreListener(null);
                    mRestoreOn = false;

                    Toast.makeText(getActivity().getBaseContext(), getText(R.string.bnr_restored), Toast.LENGTH_LONG).show();
                    // Records the completed restore through LoggerUtil with a fixed event code.
                    LoggerUtil.insertLog(mContext, "G024");

                    break;

                }

                default:
                    break;
            }
        }
    }

    /**
     * Ends a failed restore by finishing the notification and detaching the restore listener;
     * mRestoreOn is left as it is.
     */
    public void cancelRestoreNotification() {
        Log.d(TAG, "Restore Failed.");
        notificationBuilder.setContentText(getString(R.string.restore_some_error));
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(9110, notificationBuilder.build());
        notificationManager.cancel(9110);
        HostManagerInterface.getInstance().setRestoreListener(null);
    }

    /**
     * Same notification handling as cancelRestoreNotification but keeps the restore listener;
     * onDestroy clears the listener itself.
     */
    public void cancelRestoreNoti() {
        Log.d(TAG, "Cancel Restore Failed Noti");
        notificationBuilder.setContentText(getString(R.string.restore_some_error));
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(9110, notificationBuilder.build());
        notificationManager.cancel(9110);
    }

    public void cancelBackupNotification() {
        Log.d(TAG, "Backup Failed.");
        // Clearing the flag ends the watcher thread, which then dismisses the backup progress
        // dialog.
        mBackupProgress = false;
        notificationBuilder.setContentText(getString(R.string.restore_some_error));
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(9110, notificationBuilder.build());
        notificationManager.cancel(9110);
    }


    /**
     * Depth-first walk: a file adds its absolute path, a directory recurses into each entry, and
     * anything else, such as a missing path, adds nothing.
     */
    void readFilesList(String path) {
        File f = new File(path);
        if (f.isFile()) {
            Log.d(TAG, "file=" + f.getAbsolutePath());
            mFilesList.add(f.getAbsolutePath());
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();

            // listFiles returns null when the directory cannot be read, in which case that branch
            // is skipped.
            if (null == files) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                readFilesList(files[i].getAbsolutePath());
            }
        }
    }

    public void prepareRestoreProgressDialog() {
        // A new dialog replaces the previous one every time, so the isShowing check is made on the
        // fresh instance.
        mRestoreCommonDialog = new RestoreCommonDialog(mContext);
        if (!mRestoreCommonDialog.isShowing()) {
            mRestoreCommonDialog.createDialog();
        }
    }

    /**
     * Updates the restore progress dialog if the new value is higher than the shown one.
     * @param progress ProgressBar value, from 0 to 100
     * @param desc Description of the progress
     **/
    protected void onProgressUpdate(int progress ,String desc) {
        // Only increases are applied; for example with 60 shown, a value of 55 is ignored and 70
        // moves both the bar and the text.
        if (mRestoreCommonDialog.getProgress() < progress) {
            mRestoreCommonDialog.updateProgressOnProgressBar(progress);
            mRestoreCommonDialog.updateProgressOnTextView(progress);
        }
    }

    /**
     * progress dialog
     */
    public void launchProgressDialog() {
        // The dialog is captured as a final local, so only the watcher thread below can dismiss
        // it.
        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 4, 0);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.bnr_bakcup_title));
        commonDialog.setMessage(getString(R.string.bnr_backup));

        // The flag must be set before the watcher thread starts; otherwise the loop exits at once
        // and dismisses the dialog immediately. The backup-complete receiver,
        // cancelBackupNotification() and onDestroy() clear it.
        mBackupProgress = true;
        // Waits until the backup finishes, then closes the dialog
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mBackupProgress) {
                    }
                } catch (Exception e) {

                }
                // Runs once the flag is cleared, or straight away if the loop ends by exception.
                commonDialog.dismiss();
            }
        }, "THR:HMBackup").start();

    }

    private void doLocalBackup(String backupType) {
        Log.i(TAG, "doLocalBackup Type :" + backupType + ":");

        // Posting the ongoing notification before the backup request means the completion
        // broadcast always finds one to update.
        if (notificationBuilder != null) {
            Notification pNotification = notificationBuilder.build();
            notificationManager.notify(9110, pNotification);
        }

        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);

        // Type value 2 here matches the value mReceiver checks before storing the new backup time.
        HostManagerInterface.getInstance().backupWearable(mConnBTAddrss, backupType, 2);
    }

    private void doLocalRestore() {
        // Set before anything else so that progress messages are accepted as soon as the listener
        // is registered.
        mRestoreOn = true;
        if (notificationBuilder != null) {
            Notification pNotification = notificationBuilder.build();
            notificationManager.notify(9110, pNotification);
        }
        if (mRestoreCommonDialog != null) {
            mRestoreCommonDialog.show();
        }
        HostManagerInterface.getInstance().startSystemRestore(7);
        // The listener is cleared again by cancelRestoreNotification, the failure broadcast, the
        // completion message and onDestroy.
        HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive:action=" + action);
            // Backup completion: when extras exist and the type is 2, the new time is stored and
            // the screen refreshed; the notification is finished and the flag cleared in every
            // case, with or without extras.
            if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE")) {
                HostManagerUtils.getCurrentDeviceID(mContext);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int backupType = (int) extras.get("BACKUP_LOCAL_OR_CLOUD");
                    String lastBackupTime = (String) extras.get("LAST_BACKUP_TIME");
                    Log.d(TAG, "Backup Type received as: " + backupType);
                    Log.d(TAG, "backup time recevied as: " + lastBackupTime);
                    if (backupType == 2) { //local backup complete
                        Log.d(TAG, "SYSTEM_BACKUP_LOCAL");
                        HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext),
                                "last_backup_time",
                                lastBackupTime);
                        updateRestoreAndBackupTime();
                        updateText();

                        // A fresh local backup makes restore possible, so the restore row is
                        // enabled without waiting for the next onResume.
                        changeRestoreLayout(true);

                    }
                }

                notificationBuilder.setContentText(getString(R.string.backup_complete));
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(9110, notificationBuilder.build());
                notificationManager.cancel(9110);
                mBackupProgress = false;
            } else if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED")) {
                // A failed restore shows the non-cancelable error dialog with its retry button,
                // finishes the notification and ends restore mode.
                alertDialogForConfirmation(null, 3);
                Log.d(TAG, "Restore Failed.");
                notificationBuilder.setContentText(getString(R.string.restore_some_error));
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(9110, notificationBuilder.build());
                notificationManager.cancel(9110);
                HostManagerInterface.getInstance().setRestoreListener(null);
                mRestoreOn = false;
            } else if (action != null && action.equals("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                Log.d(TAG, "Watchfaces loaded");
                // Watch face data has now arrived, so the backup row that onResume may have
                // disabled is enabled.
                changeBackupLayout(true);
            }
        }
    };

    private boolean isWatchfacesLoaded(String deviceId) {
        String deviceType = HostManagerUtils.getDeviceType(deviceId);
        String isLoaded = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                "FileLoadedStatus",
                deviceType + "_isFileLoaded");

        // Any non-empty stored value counts as loaded, whatever its content; null or "" counts as
        // not loaded.
        return (isLoaded == null) ? false : !isLoaded.isEmpty();
    }

    @Override
    public void closeScreen() {
        Log.d(TAG, "closeScreen");
        // Action bar callback that closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // Detaching and re-attaching in one transaction rebuilds the fragment's view so layouts
        // for the new configuration are inflated; commitAllowingStateLoss lets this run even after
        // state has been saved.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commitAllowingStateLoss();
        updateText();
    }
}
