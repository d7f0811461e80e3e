/*
 * Dialog for the software-update flow whose layout, texts, cancel behaviour and button wiring are
 * chosen in onCreate by an integer dialog type, with subType choosing between message variants for
 * some types. Owners set listener objects through the setters. Button clicks, cancels, back
 * presses and time-picker changes are passed to them together with the dialog type, so one
 * listener can serve several dialogs. The handlers read the listener fields when they fire, so a
 * listener set after the dialog is shown is still used.
 */
package fota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.picker.widget.SeslTimePicker;

import app.resources5.HostManagerInterface;
import logging.FotaLogger;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ralsanex.utils.FotaTimePicker;

public class FotaDialog extends Dialog {
    /**
     * Also read by the anonymous handlers as FotaDialog.TAG.
     */
    private static final String TAG = FotaDialog.class.getSimpleName();
    private CancelListener cancelListener;
    private BackPressListener backListener;
    private DismissListener confirmListener;
    private TimeChangeListener timeChangeListener;
    /**
     * Selects the branch in onCreate and is passed back on every listener call.
     */
    private int dialogType;
    private Context context;
    private SeslTimePicker timePicker;
    /**
     * Stays 0 unless the three-argument constructor is used; only types 4 and 17 to 20 read it.
     */
    private int subType = 0;

    public FotaDialog(Context context, int dialogType) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
    }

    public FotaDialog(Context context, int dialogType, int subType) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
        this.subType = subType;
    }

    /**
     * The back listener is told first, then super runs, which cancels the dialog if it is
     * cancelable. For the types with an OnCancelListener, a back press therefore reaches both the
     * back listener and the cancel listener.
     */
    @Override
    public void onBackPressed() {
        FotaLogger.log(TAG, "onBackPressed: " + this.dialogType);
        if (this.backListener != null) {
            this.backListener.onBackPressed(getDialogType());
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FotaLogger.log(TAG, "mSelectedDialog: " + this.dialogType);
        // With no window the method returns before any content view is set, and the rest of the
        // setup is skipped.
        Window window = getWindow();
        if (window == null) {
            FotaLogger.log(TAG, "current Window is null");
            return;
        }
        // The platform requires window features to be requested before setContentView, which the
        // switch below calls.
        window.requestFeature(1);
        setCanceledOnTouchOutside(false);
        // Type 2, the progress dialog, gets a different gravity from every other type.
        if (this.dialogType != 2) {
            getWindow().setGravity(80);
        } else {
            getWindow().setGravity(17);
        }
        getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_background);
        // Elevation is only applied on API 22 and above.
        if (Build.VERSION.SDK_INT >= 22) {
            getWindow().setElevation(this.context.getResources().getDimensionPixelSize(R.dimen.dialog_elevation));
        }
        // headText, desText and str are declared in earlier cases and reused by later ones, since
        // all cases share one switch scope; each case assigns them before reading. Types with no
        // case, such as 6, 10, 12 or 16, get the window setup but no content view.
        switch (this.dialogType) {
            case 1:
                setContentView(R.layout.dialog_ok);
                String headText = this.context.getString(R.string.battery_low_header);
                String desText = this.context.getString(R.string.band_battery_low_value_content, Integer.valueOf(30));
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                // Value 2 wires only btn_ok, to the confirm listener.
                registerClickListeners(2);
                break;
            case 2:
                // For cancelable types, any cancel, including one from a back press, goes to
                // cancelListener.onCancel2 with the type.
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FotaLogger.log(FotaDialog.TAG, "onDismiss()");
                        FotaDialog.this.cancelListener.onCancel2(FotaDialog.this.getDialogType());
                    }
                });
                // The progress layout gets only its message text; no buttons are wired.
                setContentView(R.layout.notification_progress_dialog_layout);
                ((TextView) findViewById(R.id.GearLimitNotificationDesc)).setText(this.context.getString(R.string.checking_for_updates));
                break;
            case 3:
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                String str = this.context.getString(R.string.not_both_connected_content);
                ((TextView) findViewById(R.id.textView1)).setText(str);
                // Value 3 sets both bits, wiring btn_cancel to the cancel listener and btn_ok to
                // the confirm listener.
                registerClickListeners(3);
                break;
            case 4:
                // subType 3 picks the second copy-failed message; any other subType, including the
                // default 0, picks the first.
                if (this.subType == 3) {
                    str = this.context.getString(R.string.could_not_copy_content2);
                } else {
                    str = this.context.getString(R.string.could_not_copy_content1);
                }
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                ((TextView) findViewById(R.id.textView1)).setText(str);
                // Changes the visibility of the two-button row and the single-button row, and
                // registering with 4 then wires btn_ok_only.
                findViewById(R.id.popup_button_layout).setVisibility(8);
                findViewById(R.id.popup_button_layout_ok).setVisibility(0);
                registerClickListeners(4);
                break;
            // Cancelable like type 2, with the network error texts and only btn_ok wired.
            case 5:
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FotaLogger.log(FotaDialog.TAG, "onDismiss()");
                        FotaDialog.this.cancelListener.onCancel2(FotaDialog.this.getDialogType());
                    }
                });
                desText = this.context.getString(R.string.network_or_server_error_content);
                headText = this.context.getString(R.string.could_not_update_software_header);
                setContentView(R.layout.dialog_ok);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                registerClickListeners(2);
                break;
            // Same layout and wiring as type 4, with a fixed message.
            case 7:
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                str = this.context.getString(R.string.latest_version_installed_content);
                ((TextView) findViewById(R.id.textView1)).setText(str);
                findViewById(R.id.popup_button_layout).setVisibility(8);
                findViewById(R.id.popup_button_layout_ok).setVisibility(0);
                registerClickListeners(4);
                break;
            case 8:
                headText = this.context.getString(R.string.connect_go_wifi_network_header);
                desText = this.context.getString(R.string.roaming_alert_content);
                setContentView(R.layout.dialog_ok);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                registerClickListeners(2);
                break;
            case 9:
                headText = this.context.getString(R.string.could_not_complete_download_header);
                desText = this.context.getString(R.string.disconnected_from_network_content);
                setContentView(R.layout.dialog_ok);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                registerClickListeners(2);
                break;
            // Cancelable, with an install notice and only btn_ok wired.
            case 11:
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FotaLogger.log(FotaDialog.TAG, "onDismiss()");
                        FotaDialog.this.cancelListener.onCancel2(FotaDialog.this.getDialogType());
                    }
                });
                headText = this.context.getString(R.string.notification_software_update_title);
                desText = this.context.getString(R.string.install_now_notice_content);
                setContentView(R.layout.dialog_ok);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                registerClickListeners(2);
                break;
            case 13:
                setContentView(R.layout.dialog_ok);
                headText = this.context.getString(R.string.battery_low_header);
                desText = this.context.getString(R.string.device_battery_low_content);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                registerClickListeners(2);
                break;
            case 14:
                setContentView(R.layout.dialog_ok_cancel_popup);
                // The stored long setting is doubled, so a setting of 100 gives 200. That value
                // goes through Util2.formatSizeUnit and Util2.formatSize, and the resulting string
                // becomes the format argument of the message below.
                long fileSize = HostManagerInterface.getInstance3().getLongSetting() * 2;
                desText = Util2.formatSize(Util2.formatSizeUnit(fileSize), fileSize);
                headText = this.context.getString(R.string.not_enough_space_header);
                desText = this.context.getString(R.string.unable_to_download_to_device_content, desText);
                ((TextView) findViewById(R.id.textView_popuptitle)).setText(headText);
                ((TextView) findViewById(R.id.textView_message)).setText(desText);
                ((TextView) findViewById(R.id.btn_ok)).setText(this.context.getString(R.string.go_to_storage_button));
                ((TextView) findViewById(R.id.btn_ok)).setTextColor(this.context.getResources().getColor(R.color.popup_btn_text));
                ((TextView) findViewById(R.id.btn_cancel)).setTextColor(this.context.getResources().getColor(R.color.popup_btn_text));
                // Value 3 wires both btn_ok, relabelled for storage, and btn_cancel.
                registerClickListeners(3);
                break;
            // Cancelable, with the update title in the first text view, the failure text in the
            // second, and btn_ok relabelled.
            case 15:
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FotaLogger.log(FotaDialog.TAG, "onDismiss()");
                        FotaDialog.this.cancelListener.onCancel2(FotaDialog.this.getDialogType());
                    }
                });
                str = this.context.getString(R.string.update_failed_popup_text);
                desText = this.context.getString(R.string.band_software_update);
                setContentView(R.layout.dialog_ok);
                ((TextView) findViewById(R.id.textView1)).setText(desText);
                ((TextView) findViewById(R.id.textView2)).setText(str);
                ((TextView) findViewById(R.id.btn_ok)).setText(this.context.getString(R.string.update));
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                registerClickListeners(2);
                break;
            case 17:
            case 18:
            case 19:
            case 20:
                // The default message depends on Util2.isSpecificDevice(). subType 1 repeats the
                // same choice, subTypes 2 to 4 replace it, and any other subType keeps the
                // default; for example, subType 3 shows the unstable-connection message.
                if (Util2.isSpecificDevice()) {
                    str = this.context.getString(R.string.band_out_of_range_warning_message);
                } else {
                    str = this.context.getString(R.string.band_out_of_range_warning_message_fit_e);
                }
                switch (this.subType) {
                    case 1:
                        if (Util2.isSpecificDevice()) {
                            str = this.context.getString(R.string.band_out_of_range_warning_message);
                        } else {
                            str = this.context.getString(R.string.band_out_of_range_warning_message_fit_e);
                        }
                        break;
                    case 2:
                        str = this.context.getString(R.string.bt_is_off_warning_message);
                        break;
                    case 3:
                        str = this.context.getString(R.string.ble_connection_is_unstable_warning_message);
                        break;
                    case 4:
                        str = this.context.getString(R.string.update_failed_warning_message);
                        break;
                    default:
                        break;
                }
                headText = this.context.getString(R.string.could_not_update_software_header);
                setContentView(R.layout.dialog_ok);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(str);
                registerClickListeners(2);
                break;
            case 21:
                // Not cancelable, so a back press still reaches the back listener but does not
                // close the dialog.
                setCancelable(false);
                // The two message parts are joined with a space and a newline.
                desText = this.context.getString(R.string.force_fota_update_message1) + " \n" + this.context.getString(R.string.force_fota_update_message2);
                headText = this.context.getString(R.string.band_software_update);
                setContentView(R.layout.dialog_ok);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                ((TextView) findViewById(R.id.btn_ok)).setText(this.context.getString(R.string.update));
                registerClickListeners(2);
                break;
            case 22:
                setContentView(R.layout.dialog_fota_time_picker);
                desText = this.context.getString(R.string.dialog_time_picker_subtext);
                headText = this.context.getString(R.string.dialog_time_picker_title);
                ((LinearLayout) findViewById(R.id.popup_button_layout)).setGravity(17);
                ((TextView) findViewById(R.id.textView1)).setText(headText);
                ((TextView) findViewById(R.id.textView2)).setText(desText);
                // The picker is initialised and set to the current time before its inner
                // SeslTimePicker is taken. timePicker must be assigned before
                // registerTimeChangeListener, which dereferences it.
                FotaTimePicker time = (FotaTimePicker) findViewById(R.id.fota_time_picker);
                time.initView(this.context);
                time.setCurrentTime();
                this.timePicker = time.getTimePicker();
                registerTimeChangeListener();
                // Calling with 2 and then 1 wires btn_ok and btn_cancel, the same as a single call
                // with 3.
                registerClickListeners(2);
                registerClickListeners(1);
                break;
            default:
                break;
        }
        // Applied last for every type, after the content view; only the early return for a missing
        // window skips it.
        getWindow().setLayout(-1, -2);
    }

    /**
     * Each bit of value wires one button: 1 sends btn_cancel to the cancel listener, and 2 and 4
     * send btn_ok and btn_ok_only to the confirm listener. For example, 3 wires btn_cancel and
     * btn_ok. The type's layout must contain every button asked for, because findViewById's result
     * is used directly. Clicks do not dismiss the dialog themselves, and a click with no listener
     * set does nothing.
     */
    private void registerClickListeners(int value) {
        FotaLogger.log(TAG, "registerClickListener - buttonType: " + value);
        if ((value & 1) == 1) {
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FotaDialog.this.cancelListener != null) {
                        FotaLogger.log(FotaDialog.TAG, "onCancel()");
                        FotaDialog.this.cancelListener.onCancel2(FotaDialog.this.getDialogType());
                    }
                }
            });
        }
        if ((value & 2) == 2) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FotaDialog.this.confirmListener != null) {
                        FotaLogger.log(FotaDialog.TAG, "onDismiss()");
                        FotaDialog.this.confirmListener.onDismiss2(FotaDialog.this.getDialogType());
                    }
                }
            });
        }
        if ((value & 4) == 4) {
            findViewById(R.id.btn_ok_only).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FotaDialog.this.confirmListener != null) {
                        FotaLogger.log(FotaDialog.TAG, "onDismiss()");
                        FotaDialog.this.confirmListener.onDismiss2(FotaDialog.this.getDialogType());
                    }
                }
            });
        }
    }

    public int getDialogType() {
        return this.dialogType;
    }

    /**
     * Non-null only after onCreate has run for type 22.
     */
    public SeslTimePicker getTimePicker() {
        return this.timePicker;
    }

    public void setBackListener(BackPressListener backListener) {
        this.backListener = backListener;
    }

    public void setConfirmListener(DismissListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    /**
     * Forwards hour and minute to timeChangeListener when one is set; changes made while no
     * listener is set are dropped.
     */
    private void registerTimeChangeListener() {
        FotaLogger.log(TAG, "registeTimeChangeListener");
        this.timePicker.setOnTimeChangedListener(new SeslTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(SeslTimePicker picker, int hour, int min) {
                if (FotaDialog.this.timeChangeListener != null) {
                    FotaLogger.log(FotaDialog.TAG, "onTimeChanged()");
                    FotaDialog.this.timeChangeListener.onTimeChange(hour, min);
                }
            }
        });
    }
}
