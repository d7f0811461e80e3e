/*
 * Stand-in for the vendor's time picker widget (its fork of the androidx picker), built on Android's
 * TimePicker in spinner mode, whose hour, minute and AM/PM spinners it hands out.
 */
package androidx.picker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

public class SeslTimePicker extends TimePicker {

    public interface OnTimeChangedListener {
        void onTimeChanged(SeslTimePicker view, int hourOfDay, int minute);
    }

    private static final String[] PICKER_IDS = {"hour", "minute", "amPm"};

    public SeslTimePicker(Context context) {
        this(context, null);
    }

    public SeslTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0, spinnerStyle());
    }

    // The framework's time picker style with spinners instead of a clock face.
    private static int spinnerStyle() {
        return Resources.getSystem().getIdentifier("Widget.Holo.TimePicker", "style", "android");
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        super.setOnTimeChangedListener(listener == null ? null
                : (view, hourOfDay, minute) -> listener.onTimeChanged(this, hourOfDay, minute));
    }

    /** The spinner of the hour (0), the minute (1) or AM/PM (2). */
    public SeslNumberPicker getNumberPicker(int index) {
        if (index < 0 || index >= PICKER_IDS.length) {
            throw new IllegalArgumentException("No number picker " + index);
        }
        int id = Resources.getSystem().getIdentifier(PICKER_IDS[index], "id", "android");
        NumberPicker picker = id == 0 ? null : findViewById(id);
        if (picker == null) {
            throw new IllegalStateException("The time picker shows no spinner " + PICKER_IDS[index]);
        }
        return new SeslNumberPicker(picker);
    }
}
