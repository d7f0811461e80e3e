/*
 * Shows one FOTA dialog at a time on a given activity, chosen by the integer type passed to
 * showSelectedDialog, and receives that dialog's dismiss, cancel, back-press and time-change
 * callbacks itself. Each show method builds a FOTADialog, registers this manager for the callbacks
 * that dialog needs, shows it and records it in the static foreground slot, which closeDialog,
 * dismiss and getCurrentDialog later read. The callback handlers close or dismiss the dialog and
 * then pass the type on to an optional IFOTADialogManagerListener. The time-picker type (22) keeps
 * the chosen time as epoch milliseconds in currentSetTime and saves it to a FOTA preference when
 * its dismiss callback arrives.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.Calendar;

public class FOTADialogManager implements IFOTADialogListener.OnDialogBackPressListener,
        IFOTADialogListener.OnDialogCancelListener,
        IFOTADialogListener.OnDialogDismissListener,
        IFOTADialogListener.OnTimeChangeListener {
    private static final String TAG = "FOTADialogManager";
    private Activity mActivity;
    /**
     * Static, so every manager instance shares the tracked dialog; it is null when no dialog is
     * tracked.
     */
    private static FOTADialog mForegroundDialog = null;
    /**
     * Holds the force FOTA home dialog (type 21) that a progress dialog took over from the slot,
     * until the delayed task in showFOTAUpdateCheckProgressDialog dismisses it.
     */
    private FOTADialog forceFotaDialogOnlyCase;
    /**
     * Epoch milliseconds, truncated to the minute, as a decimal string; it is empty right after
     * the time picker is shown and is written by onTimechange.
     */
    private String currentSetTime;

    /**
     * Optional; every forwarding call checks it for null, and onBackPress does nothing at all
     * without it.
     */
    private IFOTADialogManagerListener mFOTADialogManagerListener;

    public FOTADialogManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Does nothing when the activity is null, destroyed or finishing, or when a dialog of the same
     * type is already showing. Otherwise it closes the current dialog unless that dialog is type
     * 21, then shows the dialog for select; a type not in the switch shows nothing after that
     * close. Closing goes through closeDialog, so the listener gets onCancelFOTADialog(2) even on
     * a plain switch between two dialogs.
     */
    public void showSelectedDialog(int select) {

        if (mActivity == null || mActivity.isDestroyed()) {
            OTALOG.d(TAG, "activity is null");
            return;
        } else if (mActivity instanceof Activity && mActivity.isFinishing()) {
            OTALOG.d(TAG, "current activity is finishing, can't show the dialog");
            return;
        }
        if (mForegroundDialog != null && mForegroundDialog.getCurDialog() == select
                && mForegroundDialog.isShowing()) {
            //If the dialog is same to be shown, this dialog will not be refreshed.
            return;
        } else if (mForegroundDialog != null && mForegroundDialog.getCurDialog() != 21) {
            closeDialog();
        } else {
            // the force FOTA home dialog (21) is left open here
            OTALOG.d(TAG, "showSelectedDialog FORCE_FOTA_UPDATE_HOME_DIALOG case so not closing the dialog.");
        }

        // Set only for the battery, storage and network types and used only by the log line after
        // the switch; "NONE" means there is nothing to log.
        String selectedErrorMessage = "NONE";
        switch (select) {
            case 2:
                showFOTAUpdateCheckProgressDialog();
                break;
            case 3:
                showNotCoupledDialog();
                break;
            case 1:
                showGearBatteryLowDialog();
                selectedErrorMessage = GsimFeatureList.FOTA_FAIL_MESSAGE_GEAR_BATTERY_LOW;
                break;
            case 13:
                showDeviceBatteryLowDialog();
                selectedErrorMessage = GsimFeatureList.FOTA_FAIL_MESSAGE_PHONE_BATTERY_LOW;
                break;
            case 6:
                showGearMemoryLowDialog();
                selectedErrorMessage = GsimFeatureList.FOTA_FAIL_MESSAGE_GEAR_STORAGE_FULL;
                break;
            case 7:
                showLatestVersionInstalledDialog();
                break;
            case 4:
                showFailedToCopyNoticeDialog();
                break;
            case 11:
                showInstallNowNoticeDialog();
                break;
            case 12:
                showUsePCManagerNoticeDialog();
                break;
            case 15:
                showFailedToCopyTryAgainNoticeDialog();
                break;
            case 14:
                showNotEnoughDeviceMemorySizeDialog();
                selectedErrorMessage = GsimFeatureList.FOTA_FAIL_MESSAGE_PHONE_STORAGE_FULL;
                break;
            case 5:
                showNetworkServerErrorDialog();
                selectedErrorMessage = GsimFeatureList.FOTA_FAIL_MESSAGE_NETWORK_ERROR;
                break;
            case 8:
                showRoamingAlertDialog();
                break;
            case 9:
                showFailedToDownloadDialog();
                break;

            // install error dialogs: dialog type, error info
            case 17:
                // The second argument reaches the FOTADialog constructor as disconnectedInfo: 17
                // maps to 4, 18 to 1, 19 to 2 and 20 to 3.
                showFotaInstallErrorDialog(17, 4);
                break;
            case 18:
                showFotaInstallErrorDialog(18, 1);
                break;
            case 19:
                showFotaInstallErrorDialog(19, 2);
                break;
            case 20:
                showFotaInstallErrorDialog(20, 3);
                break;

            case 21:
                showForceFotaHomeDialog();
                break;

            case 22:
                showTimePickerDialog();
                break;

        }
        if (!"NONE".equals(selectedErrorMessage)) {
            OTALOG.d(TAG, "message : " + selectedErrorMessage);
        }
    }

    public void setListener(IFOTADialogManagerListener listener) {
        mFOTADialogManagerListener = listener;
    }

    /**
     * Cancelable; a cancel reaches onCancel(2), which dismisses it and calls
     * canceledDownloadCheck.
     */
    private void showFOTAUpdateCheckProgressDialog() {
        OTALOG.d(TAG, "showFOTAUpdateCheckProgressDialog");

        FOTADialog dialog = new FOTADialog(mActivity, 2);
        dialog.setCancelable(true);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);
        dialog.show();

        // The type 21 dialog was left open by showSelectedDialog, so it is kept in
        // forceFotaDialogOnlyCase before the slot is overwritten below; without this the manager
        // would hold no reference to it.
        if (mForegroundDialog != null && mForegroundDialog.getCurDialog() == 21) {
            OTALOG.d(TAG, "showFOTAUpdateCheckProgressDialog going to dismiss the FORCE FOTA DIALOG");
            forceFotaDialogOnlyCase = mForegroundDialog;
        }

        mForegroundDialog = dialog;

        // dismiss the kept force FOTA dialog shortly after the progress dialog is shown
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                // Runs on the main thread 500 ms later and reads the field at that moment, so it
                // dismisses whichever dialog is kept there then; the field is cleared only if that
                // dialog was still showing.
                public void run() {
                    if (forceFotaDialogOnlyCase != null && forceFotaDialogOnlyCase.isShowing()){
                        OTALOG.d(TAG, "going to dismiss forceFotaDialogOnlyCase");
                        forceFotaDialogOnlyCase.dismiss();
                        forceFotaDialogOnlyCase = null;
                    }
                }
            }, 500);
    }//end showFOTAUpdateCheckProgressDialog()

    private void showNotCoupledDialog() {
        OTALOG.d(TAG, "showNotCoupledDialog");

        // A cancel reaches onCancel(3), which dismisses the dialog directly instead of calling
        // closeDialog.
        FOTADialog dialog = new FOTADialog(mActivity, 3);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showNotCoupledDialog()

    private void showGearBatteryLowDialog() {
        OTALOG.d(TAG, "showGearBatteryLowDialog");

        // Only a dismiss listener is set, so a cancel or back press on this dialog reaches neither
        // this manager nor the outer listener.
        FOTADialog dialog = new FOTADialog(mActivity, 1);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showGearBatteryLowDialog()

    private void showDeviceBatteryLowDialog() {
        OTALOG.d(TAG, "showDeviceBatteryLowDialog");
        FOTADialog dialog = new FOTADialog(mActivity, 13);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showDeviceBatteryLowDialog()

    private void showNotEnoughDeviceMemorySizeDialog() {
        OTALOG.d(TAG, "showNotEnoughDeviceMemorySizeDialog");
        FOTADialog dialog = new FOTADialog(mActivity, 14);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//showNotEnoughDeviceMemorySizeDialog()

    private void showInstallNowNoticeDialog() {
        OTALOG.d(TAG, "showInstallNowNoticeDialog");

        FOTADialog dialog = new FOTADialog(mActivity, 11);
        dialog.setCancelable(true);
        dialog.setOnDialogCancelListener(this);
        dialog.setOnDialogDismissListener(this);

        dialog.show();

        mForegroundDialog = dialog;
    }//end showInstallNowNoticeDialog()

    private void showUsePCManagerNoticeDialog() {
        OTALOG.d(TAG, "showUsePCManagerNoticeDialog");

        FOTADialog dialog = new FOTADialog(mActivity, 12);

        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showUsePCManagerNoticeDialog()

    private void showFailedToCopyNoticeDialog() {
        // Reads the stored failure count and adds one before showing, so a stored 0 shows 1.
        int count = HostManagerInterface.getInstance().getFailedToCopyCount() + 1;
        OTALOG.d(TAG, "showFailedToCopyNoticeDialog - count: " + count);
        // the count shown in the dialog is capped at 3
        if (count > 3) {
            count = 3;
        }
        FOTADialog dialog = new FOTADialog(mActivity, 4, count);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
        // The capped value is written back, so a stored 2 becomes 3, and a stored 3 becomes 4, is
        // capped and stays 3 on every later call.
        HostManagerInterface.getInstance().setFailedToCopyCount(count);
    }//end showFailedToCopyNoticeDialog()

    private void showRoamingAlertDialog() {
        OTALOG.d(TAG, "showRoamingAlertDialog");

        FOTADialog dialog = new FOTADialog(mActivity, 8);
        dialog.setOnDialogDismissListener(this);
        // A back press reaches onBackPress, which closes the dialog only when a manager listener
        // is set.
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showRoamingAlertDialog()

    private void showGearMemoryLowDialog() {
        OTALOG.d(TAG, "showGearMemoryLowDialog");

        FOTADialog dialog = new FOTADialog(mActivity, 6);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showGearMemoryLowDialog()

    private void showLatestVersionInstalledDialog() {
        OTALOG.d(TAG, "showLatestVersionInstalledDialog");

        FOTADialog dialog = new FOTADialog(mActivity, 7);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showLatestVersionInstalledDialog()

    private void showNetworkServerErrorDialog() {
        OTALOG.d(TAG, "showNetworkServerErrorDialog");

        FOTADialog dialog = new FOTADialog(mActivity, 5);
        dialog.setCancelable(true);
        dialog.setOnDialogCancelListener(this);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showNetworkServerErrorDialog()

    private void showFailedToCopyTryAgainNoticeDialog() {
        OTALOG.d(TAG, "showFailedToCopyTryAgainNoticeDialog");
        FOTADialog dialog = new FOTADialog(mActivity, 15);
        dialog.setOnDialogCancelListener(this);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showFailedToCopyTryAgainNoticeDialog()

    private void showFailedToDownloadDialog() {
        OTALOG.d(TAG, "showFailedToDownloadDialog");
        FOTADialog dialog = new FOTADialog(mActivity, 9);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }//end showFailedToDownloadDialog()

    /**
     * dialogType is one of 17 to 20 from showSelectedDialog, and disconnectedInfo is the matching
     * code handed to FOTADialog.
     */
    private void showFotaInstallErrorDialog(int dialogType, int disconnectedInfo) {
        OTALOG.d(TAG, "showFotaInstallErrorDialog");
        FOTADialog dialog = new FOTADialog(mActivity, dialogType, disconnectedInfo);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * Once this dialog is showing, showSelectedDialog does not close it; only a progress dialog
     * (2) takes it over and dismisses it later, and other types open on top of it.
     */
    private void showForceFotaHomeDialog() {
        OTALOG.d(TAG, "showForceFotaHomeDialog");
        FOTADialog dialog = new FOTADialog(mActivity, 21);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showTimePickerDialog() {
        OTALOG.d(TAG, "showTimePickerDialog");
        // Cleared so that onDismiss(22) can tell whether the picker reported a change while this
        // dialog was open; when it is empty, onDismiss falls back to the saved schedule
        // preference.
        currentSetTime = "";

        FOTADialog dialog = new FOTADialog(mActivity, 22);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);
        // Each picker change calls onTimechange, which refreshes currentSetTime.
        dialog.setOnTimeChangeListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * Dismisses the tracked dialog if it is showing, then always reports onCancelFOTADialog with
     * type 2 to the listener, whatever type was open and even when nothing was showing.
     */
    public void closeDialog() {
        OTALOG.d(TAG, "closeDialog()");

        if (mForegroundDialog != null && mForegroundDialog.isShowing()) {
            dismiss();
        }

        if (mFOTADialogManagerListener != null) {
            mFOTADialogManagerListener.onCancelFOTADialog(2);
        }
    }//end closeDialog()

    /**
     * Does nothing while the activity is finishing, which leaves mForegroundDialog set. Otherwise
     * it dismisses the dialog, logs an IllegalArgumentException from that dismiss instead of
     * letting it propagate, and clears the slot in every case.
     */
    public void dismiss() {
        if (!mActivity.isFinishing()) {
            try {
                if (mForegroundDialog != null) {
                    mForegroundDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                OTALOG.d(TAG, e.getMessage());
            } finally {
                mForegroundDialog = null;
            }
        }
    }

    /**
     * Handles a dialog's dismiss callback. Most types simply close through closeDialog, and type
     * 22 first resolves the picked time and saves it. After the switch the type goes to
     * onDismissFOTADialog, so the listener sees onCancelFOTADialog(2) from closeDialog first.
     * Types not listed, such as 2, 8 and 21, are not closed but are still passed on.
     */
    @Override
    public void onDismiss(int type) {
        OTALOG.d("FOTADialogManager", "onDismiss() - " + type);
        switch (type) {
            case 12: {
                OTALOG.d(TAG, "clicked ok button");
                closeDialog();
                break;
            }
            case 7:
            case 4:
            case 15:
            case 9:
            case 1:
            case 13:
            case 6:
            case 5:
            case 17:
            case 18:
            case 19:
            case 20:
            case 11:
            case 14:
            case 3:
                OTALOG.d("FOTADialogManager", "clicked ok button");
                closeDialog();
                break;
            // time picker dialog: store the picked time
            case 22:
                OTALOG.d(TAG, "time picker fota " + currentSetTime);
                // -1 marks a field that could not be read, because no picker exists or its text is
                // empty.
                int hour = -1;
                int minute = -1;

                String hrString = "";
                String minuteString = "";
                String AM_PM = "";

                if (mForegroundDialog != null) {
                    SeslTimePicker timePicker = mForegroundDialog.getFotaTimePicker();
                    if (timePicker != null) {
                        // Pickers 0, 1 and 2 hold the hour, the minute and the AM/PM label, each
                        // read from its edit text.
                        hrString = timePicker.getNumberPicker(0).getEditText().getText().toString();
                        minuteString = timePicker.getNumberPicker(1).getEditText().getText().toString();
                        AM_PM = timePicker.getNumberPicker(2).getEditText().getText().toString();
                    }
                }

                OTALOG.d(TAG, "time picker fota hour: " + hrString + " minute: " + minuteString + " AM_PM: " + AM_PM);

                if (!TextUtils.isEmpty(hrString)) {
                    hour = Integer.parseInt(hrString);
                }
                if (!TextUtils.isEmpty(minuteString)) {
                    minute = Integer.parseInt(minuteString);
                }

                Context context = HostManagerApplication.getAppContext();
                // Only in 12-hour format, converts the reading to a 0 to 23 hour: "12" with the AM
                // label becomes 0, and any other hour with the PM label gains 12, so "7" PM
                // becomes 19 while "12" PM stays 12.
                if (!DateFormat.is24HourFormat(context)) {
                    if (hour == 12) {
                        if (!TextUtils.isEmpty(AM_PM) && AM_PM.equalsIgnoreCase(context.getResources().getString(R.string.alarm_am))) {
                            hour -= 12;
                        }
                    } else {
                        if (!TextUtils.isEmpty(AM_PM) && AM_PM.equalsIgnoreCase(context.getResources().getString(R.string.alarm_pm))) {
                            hour += 12;
                        }
                    }
                }

                // A missing hour or minute is filled from currentSetTime when the picker reported
                // a change. Otherwise it comes from the saved schedule time preference, which
                // Util.getHourMinfromMillisTime splits into the hour at index 0 and the minute at
                // index 1.
                if (hour == -1 || minute == -1) {
                    if (!TextUtils.isEmpty(currentSetTime)) {
                        Calendar currTime = Calendar.getInstance();
                        currTime.setTimeInMillis(Long.parseLong(currentSetTime));
                        if (hour == -1) {
                            hour = currTime.get(Calendar.HOUR_OF_DAY);
                        }
                        if (minute == -1) {
                            minute = currTime.get(Calendar.MINUTE);
                        }
                    } else {
                        // Get currentSetTime from preference.
                        String time = HostManagerInterface.getInstance().getFotaStringPreference(
                                "preference_fota_process.fota_schedule_current_time");
                        int[] arrTime = Util.getHourMinfromMillisTime(time);
                        if (hour == -1) {
                            hour = arrTime[0];
                        }

                        if (minute == -1) {
                            minute = arrTime[1];
                        }
                    }

                }
                // Recomputes currentSetTime from today's date with the resolved hour and minute,
                // so the value logged and saved below is the final choice rather than the last
                // picker change.
                onTimechange(hour, minute);

                SALogUtil.insertSALog("704", 7013L, "Popup_OK", currentSetTime);

                HostManagerInterface.getInstance().setFotaStringPreference(
                        "preference_fota_process.fota_schedule_current_time", currentSetTime);

                // Closes after saving, so the listener hears onCancelFOTADialog(2) and then
                // onDismissFOTADialog(22).
                closeDialog();
                break;
        }

        if (mFOTADialogManagerListener != null) {
            mFOTADialogManagerListener.onDismissFOTADialog(type);
        }
    }

    /**
     * For the listed types it calls dismiss rather than closeDialog, so the listener gets only the
     * single onCancelFOTADialog(type) at the end. Type 2 also calls canceledDownloadCheck. Other
     * types are passed on without being dismissed.
     */
    @Override
    public void onCancel(int type) {
        OTALOG.d("FOTADialogManager", "onCancel() - " + type);
        switch (type) {
            case 2:
                OTALOG.d(TAG, "onCancel UPDATE_CHECKING_PROCESS_DIALOG");
                dismiss();
                HostManagerInterface.getInstance().canceledDownloadCheck();
                break;
            case 22:
            case 14:
            case 15:
            case 3:
                OTALOG.d(TAG, "clicked cancel button");
                dismiss();
                break;
            case 11:
            case 5:
                dismiss();
                break;
        }

        if (mFOTADialogManagerListener != null) {
            mFOTADialogManagerListener.onCancelFOTADialog(type);
        }
    }

    /**
     * Closes the dialog and passes the type on only when a listener is set, and the listener gets
     * onCancelFOTADialog(2) before onBackPressFOTADialog(type). Without a listener, a back press
     * leaves the dialog and the slot untouched.
     */
    @Override
    public void onBackPress(int type) {
        OTALOG.d(TAG, "onBackPressed: " +type);
        if (mFOTADialogManagerListener != null) {
            closeDialog();
            mFOTADialogManagerListener.onBackPressFOTADialog(type);
        }

    }

    /**
     * Returns the tracked dialog's type, or 0 when none is tracked; a dialog kept only for delayed
     * dismissal is not counted.
     */
    public int getCurrentDialog() {
        if (mForegroundDialog != null) {
            return mForegroundDialog.getCurDialog();
        }
        return 0;
    }

    /**
     * Builds today's date in the default time zone at the given hour and minute, with seconds set
     * to zero.
     */
    @Override
    public void onTimechange(int hour, int minute) {
        OTALOG.d(TAG, "onTimechange: " + hour + " " + minute);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis());
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);

        //Set milliseconds zero for it to be the same as that shown in time picker
        long currentMillis = time.getTimeInMillis();
        // Integer division floors to a whole minute and drops the milliseconds that
        // Calendar.getInstance kept from the current time; for example 960457 ms becomes 960000.
        currentMillis = (currentMillis / 60000) * 60000;

        currentSetTime = Long.toString(currentMillis);
    }
}// FotaDialogManager
