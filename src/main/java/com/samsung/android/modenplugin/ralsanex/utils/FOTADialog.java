/*
 * Builds every firmware-update popup from one Dialog subclass. An integer type given at
 * construction picks the popup, and an optional sub-category picks message variants. onCreate
 * styles the window, then switches on the type to set a layout, fill its texts and wire buttons
 * through a bit mask read by registerClickListener. Button and time-picker events go to listeners
 * the caller sets, and each callback receives the dialog type so one listener can serve many
 * popups. The type cannot change after construction.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;

public class FOTADialog extends Dialog {
    private static final String TAG = FOTADialog.class.getSimpleName();
    /**
     * This is the context passed to the constructor, used for strings, resources and the time
     * picker.
     */
    private Context mContext;
    /**
     * Selects message variants for type 4 and types 17 to 20. It stays 0 when the two-argument
     * constructor is used.
     */
    private int mSubCategory;
    private IFOTADialogListener.OnDialogCancelListener mOnCancelListener;
    private IFOTADialogListener.OnDialogDismissListener mOnDismissListener;
    private IFOTADialogListener.OnDialogBackPressListener mOnBackPressListener;
    private IFOTADialogListener.OnTimeChangeListener mOnTimeChangeListener;
    /**
     * The FOTADialogType value this instance shows. It is fixed at construction and reported to
     * every listener.
     */
    private int mSelectedDialog;
    /**
     * This is set only while building type 22 and is null for every other type.
     */
    private SeslTimePicker mTimePicker;

    /**
     * Leaves the sub-category at 0, so type 4 shows its first message and types 17 to 20 show the
     * device-dependent out-of-range text.
     */
    public FOTADialog(Context context, int selected) {
        super(context);
        this.mSubCategory = 0;
        mContext = context;
        mSelectedDialog = selected;
    }

    /**
     * Same as the two-argument form, but keeps subCategory for onCreate to read.
     */
    public FOTADialog(Context context, int selected, int subCategory) {
        super(context);
        this.mSubCategory = 0;
        mContext = context;
        mSelectedDialog = selected;
        this.mSubCategory = subCategory;
    }

    public void setOnDialogDismissListener(IFOTADialogListener.OnDialogDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setOnDialogCancelListener(IFOTADialogListener.OnDialogCancelListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnDialogBackPressListener(IFOTADialogListener.OnDialogBackPressListener listener) {
        mOnBackPressListener = listener;
    }

    public void setOnTimeChangeListener(IFOTADialogListener.OnTimeChangeListener listener) {
        mOnTimeChangeListener = listener;
    }

    /**
     * This value is passed to each callback so a shared listener can tell which popup raised it.
     */
    public int getCurDialog() {
        return mSelectedDialog;
    }

    /**
     * Tests each bit of buttonType separately, so one call can wire several buttons. For BOTH (3),
     * 3 & CANCEL(1) is 1 and 3 & OK(2) is 2, so btn_cancel and btn_ok get handlers. 3 & OK_ONLY(4)
     * is 0, so btn_ok_only is left alone. It must run after setContentView, because findViewById
     * searches the layout just set.
     */
    private void registerClickListener(int buttonType) {
        OTALOG.d(TAG, "registerClickListener - buttonType: " + buttonType);
        if ((buttonType & ButtonType.CANCEL) == ButtonType.CANCEL) {
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after the dialog is
                    // shown. With none set the tap does nothing, and this handler never closes the
                    // dialog itself.
                    if (mOnCancelListener != null) {
                        OTALOG.d(TAG, "onCancel()");
                        mOnCancelListener.onCancel(getCurDialog());
                    }
                }
            });
        }
        if ((buttonType & ButtonType.OK) == ButtonType.OK) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button and the single OK-only button both report through the dismiss
                    // listener, so callers cannot tell them apart.
                    if (mOnDismissListener != null) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnDismissListener.onDismiss(getCurDialog());
                    }
                }
            });
        }
        if ((buttonType & ButtonType.OK_ONLY) == ButtonType.OK_ONLY) {
            findViewById(R.id.btn_ok_only).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDismissListener != null) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnDismissListener.onDismiss(getCurDialog());
                    }
                }
            });
        }
    }

    /**
     * Requires mTimePicker to be assigned first. It forwards every change to the time-change
     * listener, passing hourOfDay and minute as the picker reports them.
     */
    private void registerTimeChangeListener() {
        OTALOG.d(TAG, "registeTimeChangeListener");
        mTimePicker.setOnTimeChangedListener(new SeslTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(SeslTimePicker view, int hourOfDay, int minute) {
                if (mOnTimeChangeListener != null) {
                    OTALOG.d(TAG, "onTimeChanged()");
                    mOnTimeChangeListener.onTimechange(hourOfDay, minute);
                }
            }
        });
    }

    /**
     * Order matters here. requestFeature must come before any setContentView, so it precedes the
     * switch, and each branch must set its layout before its findViewById calls. If getWindow
     * returns null, the method returns right after super.onCreate and the dialog gets no layout or
     * buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String title;
        String msg;
        int connectedPeerNum;
        String totalSize;
        String message;
        String content;
        super.onCreate(savedInstanceState);
        OTALOG.d(TAG, "mSelectedDialog: " + mSelectedDialog);
        Window window = getWindow();
        if (window == null) {
            OTALOG.d(TAG, "current Window is null");
            return;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE, which removes the platform title bar so each
        // layout supplies its own heading.
        window.requestFeature(1);
        // Touches outside never close any type; back press is handled separately in onBackPressed.
        setCanceledOnTouchOutside(false);
        // Only the checking-for-updates progress popup is centred; every other type sits at the
        // bottom.
        if (mSelectedDialog == 2) {
            getWindow().setGravity(Gravity.CENTER);
        } else {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        int bg = R.drawable.common_dialog_background;
        getWindow().setBackgroundDrawableResource(bg);
        // Elevation is set only on API 22 and above; older systems keep the window's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_elevation));
        }
        switch (mSelectedDialog) {
            case 1:
                setContentView(R.layout.dialog_ok);
                // The low-battery message is always formatted with a fixed level of 30.
                int batteryLevel = 30;
                content = mContext.getString(R.string.band_battery_low_value_content, Integer.valueOf(batteryLevel));
                title = mContext.getString(R.string.battery_low_header);
                // Centres the button row of the dialog_ok layout. The same step repeats for every
                // type that uses dialog_ok.
                LinearLayout popup_button_layout = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(content);
                registerClickListener(ButtonType.OK);
                break;
            case 2:
                // Type 2 has no buttons, so cancelling, such as by back press, is the only way for
                // the user to close it. That route reaches mOnCancelListener with type 2.
                setCancelable(true);
                // This callback calls mOnCancelListener directly, so types 2, 5, 11 and 15 expect
                // that listener to be set before the dialog can be cancelled.
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(FOTADialog.TAG, "onDismiss()");
                        FOTADialog.this.mOnCancelListener.onCancel(FOTADialog.this.getCurDialog());
                    }
                });
                setContentView(R.layout.notification_progress_dialog_layout);
                title = mContext.getString(R.string.checking_for_updates);
                ((TextView) findViewById(R.id.GearLimitNotificationDesc)).setText(title);
                break;
            case 3:
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                title = mContext.getString(R.string.not_both_connected_content);
                ((TextView) findViewById(R.id.textView1)).setText(title);
                // BOTH wires OK and Cancel on the two-button layout.
                registerClickListener(ButtonType.BOTH);
                break;
            case 4:
                // Sub-category 3 picks the second copy-failure text; 0 and any other value pick
                // the first.
                if (this.mSubCategory == 3) {
                    connectedPeerNum = R.string.could_not_copy_content2;
                    title = mContext.getString(connectedPeerNum);
                } else {
                    connectedPeerNum = R.string.could_not_copy_content1;
                    title = mContext.getString(connectedPeerNum);
                }
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                ((TextView) findViewById(R.id.textView1)).setText(title);
                // This hides the two-button row and shows the single-button row, which is why
                // OK_ONLY is registered instead of OK.
                findViewById(R.id.popup_button_layout).setVisibility(View.GONE);
                findViewById(R.id.popup_button_layout_ok).setVisibility(View.VISIBLE);
                registerClickListener(ButtonType.OK_ONLY);
                break;
            case 5:
                setCancelable(true);
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(FOTADialog.TAG, "onDismiss()");
                        FOTADialog.this.mOnCancelListener.onCancel(FOTADialog.this.getCurDialog());
                    }
                });
                title = mContext.getString(R.string.network_or_server_error_content);
                msg = mContext.getString(R.string.could_not_update_software_header);
                setContentView(R.layout.dialog_ok);
                LinearLayout popup_button_layout2 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout2.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(msg);
                ((TextView) findViewById(R.id.textView2)).setText(title);
                registerClickListener(ButtonType.OK);
                break;
            case 6:
                break;
            case 7:
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                title = mContext.getString(R.string.latest_version_installed_content);
                ((TextView) findViewById(R.id.textView1)).setText(title);
                findViewById(R.id.popup_button_layout).setVisibility(View.GONE);
                findViewById(R.id.popup_button_layout_ok).setVisibility(View.VISIBLE);
                registerClickListener(ButtonType.OK_ONLY);
                break;
            case 8:
                title = mContext.getString(R.string.roaming_alert_content);
                msg = mContext.getString(R.string.connect_go_wifi_network_header);
                setContentView(R.layout.dialog_ok);
                LinearLayout popup_button_layout3 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout3.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(msg);
                ((TextView) findViewById(R.id.textView2)).setText(title);
                registerClickListener(ButtonType.OK);
                break;
            case 9:
                title = mContext.getString(R.string.disconnected_from_network_content);
                msg = mContext.getString(R.string.could_not_complete_download_header);
                setContentView(R.layout.dialog_ok);
                LinearLayout popup_button_layout4 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout4.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(msg);
                ((TextView) findViewById(R.id.textView2)).setText(title);
                registerClickListener(ButtonType.OK);
                break;
            case 10:
                break;
            case 11:
                setCancelable(true);
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(FOTADialog.TAG, "onDismiss()");
                        FOTADialog.this.mOnCancelListener.onCancel(FOTADialog.this.getCurDialog());
                    }
                });
                title = mContext.getString(R.string.install_now_notice_content);
                msg = mContext.getString(R.string.notification_software_update_title);
                setContentView(R.layout.dialog_ok);
                LinearLayout popup_button_layout5 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout5.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(msg);
                ((TextView) findViewById(R.id.textView2)).setText(title);
                registerClickListener(ButtonType.OK);
                break;
            case 12:
                break;
            case 13:
                setContentView(R.layout.dialog_ok);
                title = mContext.getString(R.string.device_battery_low_content);
                msg = mContext.getString(R.string.battery_low_header);
                LinearLayout popup_button_layout6 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout6.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(msg);
                ((TextView) findViewById(R.id.textView2)).setText(title);
                registerClickListener(ButtonType.OK);
                break;
            case 14:
                setContentView(R.layout.dialog_ok_cancel_popup);
                // The space asked for is twice the download size. Util picks a unit for that
                // doubled figure and formats it into the message; for example, a reported size of
                // 400 is formatted as 800. The OK button is then relabelled for the storage
                // action, but it still reports through the dismiss listener.
                long totalSpaceNeeded = HostManagerInterface.getInstance().getLatestSWVersionDownloadSize();
                long space = totalSpaceNeeded * 2;
                String unit = Util.getConvertedUnit(space);
                totalSize = Util.getUnitConvertedSize(unit, space);
                msg = mContext.getString(R.string.not_enough_space_header);
                message = mContext.getString(R.string.unable_to_download_to_device_content, totalSize);
                ((TextView) findViewById(R.id.textView_popuptitle)).setText(msg);
                ((TextView) findViewById(R.id.textView_message)).setText(message);
                ((TextView) findViewById(R.id.btn_ok)).setText(mContext.getString(R.string.go_to_storage_button));
                ((TextView) findViewById(R.id.btn_ok)).setTextColor(mContext.getResources().getColor(R.color.popup_btn_text));
                ((TextView) findViewById(R.id.btn_cancel)).setTextColor(mContext.getResources().getColor(R.color.popup_btn_text));
                registerClickListener(ButtonType.BOTH);
                break;
            case 15:
                setCancelable(true);
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(FOTADialog.TAG, "onDismiss()");
                        FOTADialog.this.mOnCancelListener.onCancel(FOTADialog.this.getCurDialog());
                    }
                });
                String message2 = mContext.getString(R.string.update_failed_popup_text);
                setContentView(R.layout.dialog_ok);
                String buttonText = mContext.getString(R.string.band_software_update);
                ((TextView) findViewById(R.id.textView1)).setText(buttonText);
                ((TextView) findViewById(R.id.textView2)).setText(message2);
                ((TextView) findViewById(R.id.btn_ok)).setText(mContext.getString(R.string.update));
                LinearLayout popup_button_layout7 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout7.setGravity(Gravity.CENTER);
                // The OK button, relabelled Update above, still reports through the dismiss
                // listener.
                registerClickListener(ButtonType.OK);
                break;
            case 16:
                break;
            // All four error types share one body. The message comes from mSubCategory, not from
            // which of 17 to 20 was passed.
            case 17:
            case 18:
            case 19:
            case 20:
                // This default is kept when subCategory is 0 or outside 1 to 4. It is
                // band_out_of_range_warning_message when Util.isModenDevice() is true, otherwise
                // the fit_e variant.
                message = mContext.getString(R.string.band_out_of_range_warning_message);
                if (!Util.isModenDevice()) {
                    message = mContext.getString(R.string.band_out_of_range_warning_message_fit_e);
                }
                // Cases 1 to 4 match the FOTAErrorCases values, and case 1 recomputes the same
                // default. For example, a dialog built with type 18 and subCategory 2 shows the
                // Bluetooth-off text.
                switch (this.mSubCategory) {
                    case 1:
                        message = Util.isModenDevice() ? mContext.getString(R.string.band_out_of_range_warning_message) : mContext.getString(R.string.band_out_of_range_warning_message_fit_e);
                        break;
                    case 2:
                        message = mContext.getString(R.string.bt_is_off_warning_message);
                        break;
                    case 3:
                        message = mContext.getString(R.string.ble_connection_is_unstable_warning_message);
                        break;
                    case 4:
                        message = mContext.getString(R.string.update_failed_warning_message);
                        break;
                }
                String title2 = mContext.getString(R.string.could_not_update_software_header);
                setContentView(R.layout.dialog_ok);
                LinearLayout popup_button_layout8 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout8.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(title2);
                ((TextView) findViewById(R.id.textView2)).setText(message);
                registerClickListener(ButtonType.OK);
                break;
            case 21:
                // Type 21 cannot be cancelled, so back press leaves it open and the user has to
                // tap Update. Closing it is left to the dismiss listener that tap reaches.
                setCancelable(false);
                setContentView(R.layout.dialog_ok);
                // The two message parts are joined with a space and a newline.
                String content2 = mContext.getString(R.string.force_fota_update_message1) + " \n" + mContext.getString(R.string.force_fota_update_message2);
                String popuptitle = mContext.getString(R.string.band_software_update);
                ((TextView) findViewById(R.id.btn_ok)).setText(mContext.getString(R.string.update));
                LinearLayout popup_button_layout9 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout9.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(popuptitle);
                ((TextView) findViewById(R.id.textView2)).setText(content2);
                registerClickListener(ButtonType.OK);
                break;
            case 22:
                // This layout must contain btn_ok, btn_cancel and fota_time_picker, since all
                // three are looked up below.
                setContentView(R.layout.dialog_fota_time_picker);
                String subText = mContext.getString(R.string.dialog_time_picker_subtext);
                String popup_title = mContext.getString(R.string.dialog_time_picker_title);
                LinearLayout popup_button_layout10 = (LinearLayout) findViewById(R.id.popup_button_layout);
                popup_button_layout10.setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView1)).setText(popup_title);
                ((TextView) findViewById(R.id.textView2)).setText(subText);
                // initView must run before getTimePicker, and mTimePicker must be assigned
                // before registerTimeChangeListener reads it. The picker starts at the current
                // time.
                FotaTimePicker timePicker = (FotaTimePicker) findViewById(R.id.fota_time_picker);
                timePicker.initView(mContext);
                timePicker.setCurrentTime();
                mTimePicker = timePicker.getTimePicker();
                registerTimeChangeListener();
                // Two separate calls wire OK and Cancel; a single BOTH call would wire the same
                // pair.
                registerClickListener(ButtonType.OK);
                registerClickListener(ButtonType.CANCEL);
                break;
        }
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the window
        // width and is as tall as its content.
        getWindow().setLayout(-1, -2);
    }

    /**
     * The back-press listener runs first, then the base Dialog handling, which cancels the dialog
     * when it is cancelable. Dialogs start cancelable, so every type except 21 closes here. Types
     * 2, 5, 11 and 15 then also reach mOnCancelListener through their cancel listener.
     */
    @Override
    public void onBackPressed() {
        OTALOG.d(TAG, "onBackPressed: " + mSelectedDialog);
        IFOTADialogListener.OnDialogBackPressListener onDialogBackPressListener = this.mOnBackPressListener;
        if (onDialogBackPressListener != null) {
            onDialogBackPressListener.onBackPress(getCurDialog());
        }
        super.onBackPressed();
    }

    /**
     * Returns null unless this is a type 22 dialog whose onCreate has run.
     */
    public SeslTimePicker getFotaTimePicker() {
        return mTimePicker;
    }

    /**
     * These are the values passed as the selected type, and each number matches a case in
     * onCreate. HIDE and NONE have no case, so the switch adds nothing for them.
     */
    public interface FOTADialogType {
        public static final int DEVICE_BATTERY_LOW_DIALOG = 13;
        public static final int DEVICE_NOT_ENOUGH_SPACE_DIALOG = 14;
        public static final int DOWNLOAD_FAILED_DIALOG = 9;
        public static final int FAIL_TO_COPY_DIALOG = 4;
        public static final int FAIL_TO_COPY_TRY_AGAIN_DIALOG = 15;
        public static final int FORCE_FOTA_UPDATE_HOME_DIALOG = 21;
        public static final int FOTA_ERROR_BAND_OUT_OF_RANGE_DIALOG = 18;
        public static final int FOTA_ERROR_BLE_IS_UNSTABLE_DIALOG = 20;
        public static final int FOTA_ERROR_BT_IS_OFF_DIALOG = 19;
        public static final int FOTA_ERROR_IN_UPDATE_DIALOG = 17;
        public static final int FOTA_TIME_PICKER_DIALOG = 22;
        public static final int FOTA_UPDATE_DONE_NONE_DIALOG = 16;
        public static final int GEAR_BATTERY_LOW_DIALOG = 1;
        public static final int GEAR_NOT_ENOUGH_SPACE_DIALOG = 6;
        public static final int HIDE = -1;
        public static final int INSTALL_NOW_NOTICE_DIALOG = 11;
        public static final int LATEST_VERSION_INSTALLED_DIALOG = 7;
        public static final int NETWORK_RECONNECT_DIALOG = 10;
        public static final int NETWORK_SERVER_ERROR_DIALOG = 5;
        public static final int NONE = 0;
        public static final int NOT_COUPLED_DIALOG = 3;
        public static final int ROAMING_ALERT_DIALOG = 8;
        public static final int UPDATE_CHECKING_PROCESS_DIALOG = 2;
        public static final int USE_PC_MANAGER_NOTICE_DIALOG = 12;
    }

    /**
     * Bit flags for registerClickListener. CANCEL and OK are single bits, BOTH is their union (1 |
     * 2 = 3), and OK_ONLY is a separate bit for the single-button row.
     */
    private interface ButtonType {
        public static final int BOTH = 3;
        public static final int CANCEL = 1;
        public static final int OK = 2;
        public static final int OK_ONLY = 4;
    }

    /**
     * Sub-category values read by the type 17 to 20 branch to choose the warning message.
     */
    public interface FOTAErrorCases {
        public static final int BAND_OUT_OF_RANGE = 1;
        public static final int BLE_CONNECTION_IS_UNSTABLE = 3;
        public static final int BT_IS_OFF = 2;
        public static final int ERROR_IN_UPDATE = 4;
    }
}
