/*
 * Stand-in for the vendor's time picker dialog (its fork of the androidx picker): an alert dialog
 * holding a SeslTimePicker, which reports the time when its positive button is pressed.
 */
package androidx.picker.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.picker.widget.SeslTimePicker;

public class SeslTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(SeslTimePicker view, int hourOfDay, int minute);
    }

    public SeslTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay,
            int minute, boolean is24HourView) {
        super(context, themeResId);
        final SeslTimePicker picker = new SeslTimePicker(getContext());
        picker.setIs24HourView(is24HourView);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
        setView(picker);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (listener != null) {
                picker.clearFocus();
                listener.onTimeSet(picker, picker.getHour(), picker.getMinute());
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> cancel());
    }
}
