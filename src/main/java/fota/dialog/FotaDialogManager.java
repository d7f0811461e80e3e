/*
 * Shows the firmware update dialogs one at a time and reacts to what the user does in them; each
 * dialog is picked by an integer type code. showSelectedDialog checks the activity and skips a
 * request whose type is already showing. It closes the current dialog unless that dialog is the
 * force FOTA home dialog, then calls a builder for the type. Each builder registers this manager
 * as the dialog's listener and records the dialog in the static currentDialog. The dismiss, cancel
 * and back callbacks close the dialog and apply per-type side effects, such as saving the chosen
 * time or aborting the update check. They then forward the event to the DialogEventListener from
 * setListener; without one, events are dropped and back presses close nothing. selectedTime is
 * shared between onTimeChange and onDismiss2.
 */
package fota.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.picker.widget.SeslTimePicker;

import app.backup.SaLogger;
import app.resources5.HostManagerInterface;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import logging.FotaLogger;

import java.util.Calendar;

/**
 * FotaDialogManager - 다이얼로그 표시를 담당하는 핵심 관리 클래스
 */
public class FotaDialogManager implements CancelListener, DismissListener, BackPressListener, TimeChangeListener {
    static final String TAG = "FOTADialogManager";

    /**
     * Dialog type codes passed to FotaDialog and returned in the callbacks; no code 10 or 16 is
     * defined, and 0 is what getCurrentDialogType returns when no dialog is recorded.
     */
    static final int GEAR_BATTERY_LOW_DIALOG = 1;
    static final int UPDATE_CHECKING_PROCESS_DIALOG = 2;
    static final int GEAR_NOT_COUPLED_DIALOG = 3;
    static final int FAILED_TO_COPY_NOTICE_DIALOG = 4;
    static final int NETWORK_SERVER_ERROR_DIALOG = 5;
    static final int GEAR_MEMORY_LOW_DIALOG = 6;
    static final int LATEST_VERSION_INSTALLED_DIALOG = 7;
    static final int ROAMING_ALERT_DIALOG = 8;
    static final int FAILED_TO_DOWNLOAD_DIALOG = 9;
    static final int INSTALL_NOW_NOTICE_DIALOG = 11;
    static final int USE_PC_MANAGER_NOTICE_DIALOG = 12;
    static final int DEVICE_BATTERY_LOW_DIALOG = 13;
    static final int NOT_ENOUGH_DEVICE_MEMORY_SIZE_DIALOG = 14;
    static final int FAILED_TO_COPY_TRY_AGAIN_NOTICE_DIALOG = 15;
    /**
     * These four install error types are shown through showFotaInstallErrorDialog with sub types
     * 4, 1, 2 and 3 respectively.
     */
    static final int DIALOG_ID_FOTA_ERROR_CREATE_FOLDER = 17;
    static final int DIALOG_ID_FOTA_ERROR_NO_FREE_SPACE = 18;
    static final int DIALOG_ID_FOTA_ERROR_CREATE_OR_WRITE_IMAEG = 19;
    static final int DIALOG_ID_FOTA_ERROR_CHECK_MD_5 = 20;
    static final int FORCE_FOTA_UPDATE_HOME_DIALOG = 21;
    static final int TIME_PICKER_FOR_FOTA = 22;

    /**
     * Upper bound for the copy failure count shown and stored by showFailedToCopyNoticeDialog.
     */
    static final int FAILED_TO_COPY_MAX = 3;

    private Activity activity;
    private DialogEventListener listener;
    /**
     * Static, so every manager instance shares it: a manager created for a later activity sees,
     * and may close, a dialog recorded by an earlier one.
     */
    private static FotaDialog currentDialog = null;
    /**
     * Holds the force FOTA home dialog that a progress dialog replaced, until the delayed
     * dismissal in showFotaUpdateCheckProgressDialog removes it.
     */
    private FotaDialog pendingDialog = null;
    /**
     * Epoch milliseconds as a decimal string, truncated to the minute by onTimeChange; it is empty
     * while no time has been chosen since the picker opened.
     */
    private String selectedTime;

    public FotaDialogManager(Activity currentActivity) {
        this.activity = currentActivity;
    }

    /**
     * Each builder follows the same order: create the dialog by type, register this manager for
     * the callbacks that type supports, show it, then record it as currentDialog. The listeners
     * set here decide which of onDismiss2, onCancel2 and onBackPressed this manager receives for
     * the dialog.
     */
    private void showTimePickerDialog() {
        FotaLogger.log(TAG, "showTimePickerDialog");
        // Reset so that a time chosen in an earlier picker is not used as the fallback in
        // onDismiss2.
        selectedTime = "";
        FotaDialog dlg = new FotaDialog(activity, TIME_PICKER_FOR_FOTA);
        dlg.setConfirmListener(this);
        dlg.setCancelListener(this);
        dlg.setTimeChangeListener(this);
        dlg.setBackListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showUsePCManagerNoticeDialog() {
        FotaLogger.log(TAG, "showUsePCManagerNoticeDialog");
        FotaDialog dlg = new FotaDialog(activity, USE_PC_MANAGER_NOTICE_DIALOG);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showDeviceBatteryLowDialog() {
        FotaLogger.log(TAG, "showDeviceBatteryLowDialog");
        FotaDialog dlg = new FotaDialog(activity, DEVICE_BATTERY_LOW_DIALOG);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showFotaUpdateCheckProgressDialog() {
        FotaLogger.log(TAG, "showFOTAUpdateCheckProgressDialog");
        FotaDialog dlg = new FotaDialog(activity, UPDATE_CHECKING_PROCESS_DIALOG);
        // Marked cancelable; its cancel callback in onCancel2 also aborts the update check.
        dlg.setCancelable(true);
        dlg.setConfirmListener(this);
        dlg.setCancelListener(this);
        dlg.show();
        // If the force FOTA home dialog is on screen (showSelectedDialog left it open), keep a
        // reference so it is removed only after the progress dialog is already shown on top.
        if (currentDialog != null && (currentDialog.getDialogType() == FORCE_FOTA_UPDATE_HOME_DIALOG)) {
            FotaLogger.log(TAG, "showFOTAUpdateCheckProgressDialog going to dismiss the FORCE FOTA DIALOG");
            pendingDialog = currentDialog;
        }
        currentDialog = dlg;
        // Runs on the main looper 500 ms later; it does nothing if no dialog was held or the held
        // one is no longer showing, and it clears the reference after dismissing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (pendingDialog != null && pendingDialog.isShowing()) {
                    FotaLogger.log(TAG, "going to dismiss forceFotaDialogOnlyCase");
                    pendingDialog.dismiss();
                    pendingDialog = null;
                }
            }
        }, 500);
    }

    private void showFailedToCopyNoticeDialog() {
        int count;
        // The stored count is incremented before showing, so the first failure shows 1; for
        // example, stored 0 shows and stores 1.
        count = HostManagerInterface.getInstance().getFotaCopyFailCount() + 1;
        FotaLogger.log(TAG, "showFailedToCopyNoticeDialog - count: " + count);

        // Clamp so the value never exceeds 3: stored 3 becomes 4 and is clamped back to 3, so the
        // dialog keeps showing 3.
        if (count > FAILED_TO_COPY_MAX) {
            count = FAILED_TO_COPY_MAX;
        }
        FotaDialog dlg = new FotaDialog(activity, FAILED_TO_COPY_NOTICE_DIALOG, count);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
        // Written back after showing, so the next call increments from the clamped value.
        HostManagerInterface.getInstance().setFotaCopyFailCount(count);
    }

    private void showFailedToCopyTryAgainNoticeDialog() {
        FotaLogger.log(TAG, "showFailedToCopyTryAgainNoticeDialog");
        FotaDialog dlg = new FotaDialog(activity, FAILED_TO_COPY_TRY_AGAIN_NOTICE_DIALOG);
        dlg.setCancelListener(this);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showFailedToDownloadDialog() {
        FotaLogger.log(TAG, "showFailedToDownloadDialog");
        FotaDialog dlg = new FotaDialog(activity, FAILED_TO_DOWNLOAD_DIALOG);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showForceFotaHomeDialog() {
        FotaLogger.log(TAG, "showForceFotaHomeDialog");
        FotaDialog dlg = new FotaDialog(activity, FORCE_FOTA_UPDATE_HOME_DIALOG);
        dlg.setConfirmListener(this);
        dlg.setBackListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    /**
     * which is one of the four install error types, and subType (1 to 4, chosen in
     * showSelectedDialog) goes in the same constructor slot as the copy failure count.
     */
    private void showFotaInstallErrorDialog(int which, int subType) {
        FotaLogger.log(TAG, "showFotaInstallErrorDialog");
        FotaDialog dlg = new FotaDialog(activity, which, subType);
        dlg.setConfirmListener(this);
        dlg.setBackListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showGearBatteryLowDialog() {
        FotaLogger.log(TAG, "showGearBatteryLowDialog");
        FotaDialog dlg = new FotaDialog(activity, GEAR_BATTERY_LOW_DIALOG);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showGearMemoryLowDialog() {
        FotaLogger.log(TAG, "showGearMemoryLowDialog");
        FotaDialog dlg = new FotaDialog(activity, GEAR_MEMORY_LOW_DIALOG);
        dlg.setConfirmListener(this);
        dlg.setBackListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showInstallNowNoticeDialog() {
        FotaLogger.log(TAG, "showInstallNowNoticeDialog");
        FotaDialog dlg = new FotaDialog(activity, INSTALL_NOW_NOTICE_DIALOG);
        dlg.setCancelable(true);
        dlg.setCancelListener(this);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showLatestVersionInstalledDialog() {
        FotaLogger.log(TAG, "showLatestVersionInstalledDialog");
        FotaDialog dlg = new FotaDialog(activity, LATEST_VERSION_INSTALLED_DIALOG);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showNetworkServerErrorDialog() {
        FotaLogger.log(TAG, "showNetworkServerErrorDialog");
        FotaDialog dlg = new FotaDialog(activity, NETWORK_SERVER_ERROR_DIALOG);
        dlg.setCancelable(true);
        dlg.setCancelListener(this);
        dlg.setConfirmListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showNotCoupledDialog() {
        FotaLogger.log(TAG, "showNotCoupledDialog");
        FotaDialog dlg = new FotaDialog(activity, GEAR_NOT_COUPLED_DIALOG);
        dlg.setConfirmListener(this);
        dlg.setCancelListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showNotEnoughDeviceMemorySizeDialog() {
        FotaLogger.log(TAG, "showNotEnoughDeviceMemorySizeDialog");
        FotaDialog dlg = new FotaDialog(activity, NOT_ENOUGH_DEVICE_MEMORY_SIZE_DIALOG);
        dlg.setConfirmListener(this);
        dlg.setCancelListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    private void showRoamingAlertDialog() {
        FotaLogger.log(TAG, "showRoamingAlertDialog");
        FotaDialog dlg = new FotaDialog(activity, ROAMING_ALERT_DIALOG);
        dlg.setConfirmListener(this);
        dlg.setBackListener(this);
        dlg.show();
        currentDialog = dlg;
    }

    /**
     * Builds today's date at the given hour and minute with seconds zeroed; HOUR_OF_DAY expects 0
     * to 23, and because Calendar is lenient by default, larger values roll into the next day.
     */
    @Override
    public void onTimeChange(int h, int m) {
        FotaLogger.log(TAG, "onTimechange: " + h + " " + m);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, h);
        cal.set(Calendar.MINUTE, m);
        cal.set(Calendar.SECOND, 0);
        // Integer division then multiplication drops the leftover milliseconds; for example, 14:30
        // picked while the clock reads 12:05:07.250 gives 14:30:00.000 today.
        selectedTime = Long.toString((cal.getTimeInMillis() / 60000) * 60000);
    }

    /**
     * @param which the type of the dismissed dialog
     */
    @Override
    public void onDismiss2(int which) {
        // For the types listed first, closeDialog2 dismisses the dialog and also reports
        // onDialogCancelled with UPDATE_CHECKING_PROCESS_DIALOG. That call comes before the
        // onDialogDismissed(which) at the end, so the listener receives both. ROAMING_ALERT_DIALOG
        // and FORCE_FOTA_UPDATE_HOME_DIALOG fall to default and are only forwarded, not closed
        // here.
        FotaLogger.log(TAG, "onDismiss() - " + which);
        switch (which) {
            case FAILED_TO_DOWNLOAD_DIALOG: // FAILED_TO_DOWNLOAD_DIALOG
            case FAILED_TO_COPY_NOTICE_DIALOG: // FAILED_TO_COPY_NOTICE_DIALOG
            case NETWORK_SERVER_ERROR_DIALOG: // NETWORK_SERVER_ERROR DIALOG
            case GEAR_MEMORY_LOW_DIALOG: // GEAR_MEMORY_LOW_DIALOG
            case INSTALL_NOW_NOTICE_DIALOG: // INSTALL_NOW_NOTICE_DIALOG
            case GEAR_BATTERY_LOW_DIALOG: // GEAR_BATTERY_LOW_DIALOG
            case NOT_ENOUGH_DEVICE_MEMORY_SIZE_DIALOG:
            case FAILED_TO_COPY_TRY_AGAIN_NOTICE_DIALOG: // FAILED_TO_COPY_TRY_AGAIN_NOTICE_DIALOG
            case LATEST_VERSION_INSTALLED_DIALOG: // LATEST_VERSION_INSTALLED_DIALOG
            case USE_PC_MANAGER_NOTICE_DIALOG: // USE_PC_MANAGER_NOTICE_DIALOG
            case DEVICE_BATTERY_LOW_DIALOG: // DEVICE_BATTERY_LOW_DIALOG
            case DIALOG_ID_FOTA_ERROR_CREATE_FOLDER:
            case DIALOG_ID_FOTA_ERROR_NO_FREE_SPACE:
            case DIALOG_ID_FOTA_ERROR_CREATE_OR_WRITE_IMAEG:
            case DIALOG_ID_FOTA_ERROR_CHECK_MD_5:
            case GEAR_NOT_COUPLED_DIALOG: // GEAR_NOT_COUPLED_DIALOG
                FotaLogger.log(TAG, "clicked ok button");
                closeDialog2();
                break;
            // Prefers the text currently in the picker fields; selectedTime and then the stored
            // preference fill in any field that is empty.
            case TIME_PICKER_FOR_FOTA:
                FotaLogger.log(TAG, "time picker fota " + selectedTime);
                String fotaHour = "";
                String fotaMinute = "";
                String fotaAmPm = "";
                if (currentDialog != null) {
                    SeslTimePicker timePicker = currentDialog.getTimePicker();
                    if (timePicker != null) {
                        // Index 0, 1 and 2 are read as the hour, minute and AM/PM text
                        // respectively.
                        fotaHour = timePicker.a(0).getEditText().getText().toString();
                        fotaMinute = timePicker.a(1).getEditText().getText().toString();
                        fotaAmPm = timePicker.a(2).getEditText().getText().toString();
                    }
                }
                FotaLogger.log(TAG, "time picker fota hour: " + fotaHour + " minute: " + fotaMinute
                        + " AM_PM: " + fotaAmPm);

                // -1 marks an empty field for the fallback below; non-numeric text makes parseInt
                // throw, and nothing here catches it.
                int h = !TextUtils.isEmpty(fotaHour) ? Integer.parseInt(fotaHour) : -1;
                int m = !TextUtils.isEmpty(fotaMinute) ? Integer.parseInt(fotaMinute) : -1;
                Context context = HostManagerApplication.getAppContext();
                boolean is24HourFormat = DateFormat.is24HourFormat(context);
                // In 12-hour mode the AM/PM label converts the hour: "12" with the AM label
                // becomes 0, and any other hour with the PM label gains 12, so "3" PM becomes 15
                // while "12" PM stays 12. isAM_PM is true when the AM/PM text is empty, and then
                // no conversion happens.
                if (!is24HourFormat) {
                    boolean isAM_PM = TextUtils.isEmpty(fotaAmPm);
                    switch (h) {
                        case 12:
                            if (!isAM_PM) {
                                if (fotaAmPm.equalsIgnoreCase(context.getResources().getString(R.string.alarm_am))) {
                                    h = h - 12;
                                }
                            }
                            break;
                        default:
                            if (!isAM_PM) {
                                if (fotaAmPm.equalsIgnoreCase(context.getResources().getString(R.string.alarm_pm))) {
                                    h = h + 12;
                                }
                            }
                            break;
                    }
                }
                // A missing hour or minute is taken first from selectedTime, parsed back into a
                // Calendar. Without one, it comes from the stored schedule preference through
                // Util2.getHourAndMinute, whose first element is used as the hour and second as
                // the minute.
                if (h == -1 || m == -1) {
                    if (!TextUtils.isEmpty(selectedTime)) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(Long.parseLong(selectedTime));
                        if (h == -1) {
                            h = cal.get(Calendar.HOUR_OF_DAY);
                        }
                        if (m == -1) {
                            m = cal.get(Calendar.MINUTE);
                        }
                    } else {
                        String time = HostManagerInterface.getInstance()
                                .getPreferenceString("preference_fota_process.fota_schedule_current_time");
                        int[] hoursMinutes = Util2.getHourAndMinute(time);
                        if (h == -1) {
                            h = hoursMinutes[0];
                        }
                        if (m == -1) {
                            m = hoursMinutes[1];
                        }
                    }
                }
                // Recomputes selectedTime from the final hour and minute, so the logged and stored
                // value is today's date at that time, truncated to the minute.
                onTimeChange(h, m);
                SaLogger.logEvent("704",
                        7013L,
                        "Popup_OK",
                        selectedTime);
                // Persisted under the same key the fallback reads, so a later picker whose fields
                // are empty can reuse it.
                HostManagerInterface.getInstance().setPreferenceString("preference_fota_process.fota_schedule_current_time", selectedTime);
                closeDialog2();
                break;
            // Dismissing the progress dialog has no local effect; only the listener is told.
            case UPDATE_CHECKING_PROCESS_DIALOG: // UPDATE_CHECKING_PROCESS_DIALOG dismiss
            default:
                break;
        }

        // Forwarded for every type, including those the switch ignores.
        if (listener != null) {
            listener.onDialogDismissed(which);
        }
    }

    /**
     * The listed types are dismissed directly with dismissDialog, not closeDialog2, so no extra
     * onDialogCancelled(UPDATE_CHECKING_PROCESS_DIALOG) is sent. Unlisted types are not dismissed
     * here and only reach the listener.
     */
    @Override
    public void onCancel2(int which) {
        FotaLogger.log(TAG, "onCancel() - " + which);
        switch (which) {
            case NETWORK_SERVER_ERROR_DIALOG:
            case INSTALL_NOW_NOTICE_DIALOG:
                dismissDialog();
                break;
            case UPDATE_CHECKING_PROCESS_DIALOG:
                FotaLogger.log(TAG, "onCancel UPDATE_CHECKING_PROCESS_DIALOG");
                dismissDialog();
                // The update check is aborted only after the dialog has been removed.
                HostManagerInterface.getInstance().cancelFotaUpdateCheck();
                break;
            case GEAR_NOT_COUPLED_DIALOG:
            case TIME_PICKER_FOR_FOTA:
            case NOT_ENOUGH_DEVICE_MEMORY_SIZE_DIALOG:
            case FAILED_TO_COPY_TRY_AGAIN_NOTICE_DIALOG:
                FotaLogger.log(TAG, "clicked cancel button");
                dismissDialog();
                break;
        }
        if (listener != null) {
            listener.onDialogCancelled(which);
        }
    }

    /**
     * With no listener set the back press is ignored entirely; otherwise closeDialog2 sends its
     * onDialogCancelled(UPDATE_CHECKING_PROCESS_DIALOG) before onDialogBackRequested(which).
     */
    @Override
    public void onBackPressed(int which) {
        FotaLogger.log(TAG, "onBackPressed: " + which);
        if (listener != null) {
            closeDialog2();
            listener.onDialogBackRequested(which);
        }
    }

    /**
     * Close the dialog.
     */
    public void closeDialog2() {
        FotaLogger.log(TAG, "closeDialog()");
        if ((currentDialog != null) && currentDialog.isShowing()) {
            dismissDialog();
        }
        if (listener != null)
            listener.onDialogCancelled(UPDATE_CHECKING_PROCESS_DIALOG);
    }

    /**
     * Does nothing while the activity is finishing, which leaves currentDialog set. Otherwise an
     * IllegalArgumentException from dismiss is logged and swallowed, and currentDialog is cleared
     * in finally whether or not dismiss succeeded.
     */
    public void dismissDialog() {
        if (!activity.isFinishing()) {
            try {
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                FotaLogger.log(TAG, e.getMessage());
            } finally {
                currentDialog = null;
            }
        }
    }

    /**
     * get the current displayed dialog type
     *
     * @return the current dialog type
     */
    public int getCurrentDialogType() {
        // Returns 0 when nothing is recorded, a value that matches no type code; a recorded dialog
        // that is no longer showing still reports its type.
        if (currentDialog != null)
            return currentDialog.getDialogType();
        return 0;
    }

    /**
     * set listener
     *
     * @param listener the listener for dialog events
     */
    public void setListener(DialogEventListener listener) {
        // Replaces any earlier listener; passing null stops forwarding and makes back presses do
        // nothing.
        this.listener = listener;
    }

    /**
     * show the dialog
     *
     * @param which - the dialog type
     */
    public void showSelectedDialog(int which) {
        // Set only for the battery, storage and network types; only whether it changed from "NONE"
        // is checked at the end.
        String logId = "NONE";

        if (activity == null || activity.isDestroyed()) {
            FotaLogger.log(TAG, "activity is null");
            return;
        }
        if ((activity instanceof Activity) && activity.isFinishing()) {
            FotaLogger.log(TAG, "current activity is finishing, can't show the dialog");
            return;
        }

        // The requested dialog is already showing.
        if (currentDialog != null && (currentDialog.getDialogType() == which) && currentDialog.isShowing()) {
            // Returns silently; a dialog of the same type that is no longer showing falls through
            // and is created again.
            return;
        }
        // The force FOTA home dialog stays open; any other dialog is closed first.
        if (currentDialog == null || currentDialog.getDialogType() == FORCE_FOTA_UPDATE_HOME_DIALOG) {
            // For a progress dialog the kept home dialog is removed later through pendingDialog;
            // for any other type the new dialog replaces it in currentDialog while it remains on
            // screen.
            FotaLogger.log(TAG, "showSelectedDialog FORCE_FOTA_UPDATE_HOME_DIALOG case so not closing the dialog.");
        } else {
            // This close also reports onDialogCancelled(UPDATE_CHECKING_PROCESS_DIALOG) to the
            // listener before the new dialog is shown.
            closeDialog2();
        }
        // An unknown type, 0, 10 or 16 for example, reaches default: nothing new is shown, but any
        // previous dialog other than the force home dialog has already been closed.
        switch (which) {
            case FAILED_TO_DOWNLOAD_DIALOG:
                showFailedToDownloadDialog();
                break;
            case FAILED_TO_COPY_NOTICE_DIALOG:
                showFailedToCopyNoticeDialog();
                break;
            case UPDATE_CHECKING_PROCESS_DIALOG:
                showFotaUpdateCheckProgressDialog();
                break;
            case GEAR_BATTERY_LOW_DIALOG:
                showGearBatteryLowDialog();
                logId = "Gear battery low";
                break;
            case GEAR_MEMORY_LOW_DIALOG:
                showGearMemoryLowDialog();
                logId = "Gear storage full";
                break;
            case GEAR_NOT_COUPLED_DIALOG:
                showNotCoupledDialog();
                break;
            case NETWORK_SERVER_ERROR_DIALOG:
                showNetworkServerErrorDialog();
                logId = "Network error";
                break;
            case ROAMING_ALERT_DIALOG:
                showRoamingAlertDialog();
                break;
            case NOT_ENOUGH_DEVICE_MEMORY_SIZE_DIALOG:
                showNotEnoughDeviceMemorySizeDialog();
                logId = "Phone storage full";
                break;
            case INSTALL_NOW_NOTICE_DIALOG:
                showInstallNowNoticeDialog();
                break;
            case FAILED_TO_COPY_TRY_AGAIN_NOTICE_DIALOG:
                showFailedToCopyTryAgainNoticeDialog();
                break;
            case LATEST_VERSION_INSTALLED_DIALOG:
                showLatestVersionInstalledDialog();
                break;
            case USE_PC_MANAGER_NOTICE_DIALOG:
                showUsePCManagerNoticeDialog();
                break;
            case DEVICE_BATTERY_LOW_DIALOG:
                showDeviceBatteryLowDialog();
                logId = "Phone battery low";
                break;

            // Sub types 4, 1, 2 and 3 are passed as the third FotaDialog constructor argument for
            // these four error types.
            case DIALOG_ID_FOTA_ERROR_CREATE_FOLDER:
                showFotaInstallErrorDialog(DIALOG_ID_FOTA_ERROR_CREATE_FOLDER, 4);
                break;
            case DIALOG_ID_FOTA_ERROR_NO_FREE_SPACE:
                showFotaInstallErrorDialog(DIALOG_ID_FOTA_ERROR_NO_FREE_SPACE, 1);
                break;
            case DIALOG_ID_FOTA_ERROR_CREATE_OR_WRITE_IMAEG:
                showFotaInstallErrorDialog(DIALOG_ID_FOTA_ERROR_CREATE_OR_WRITE_IMAEG, 2);
                break;
            case DIALOG_ID_FOTA_ERROR_CHECK_MD_5:
                showFotaInstallErrorDialog(DIALOG_ID_FOTA_ERROR_CHECK_MD_5, 3);
                break;
            case FORCE_FOTA_UPDATE_HOME_DIALOG:
                showForceFotaHomeDialog();
                break;
            case TIME_PICKER_FOR_FOTA:
                showTimePickerDialog();
                break;

            default:
                break;
        }
        // The same fixed message is logged for each of the four types that set logId; the value of
        // logId itself is never printed.
        if (!"NONE".equals(logId)) {
            FotaLogger.log(TAG, "message : FU04G");
        }
    }
}
