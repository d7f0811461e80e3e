/*
 * Stand-in for the vendor's number picker (its fork of the androidx picker): one spinner of a
 * SeslTimePicker, with its text field and text style.
 */
package androidx.picker.widget;

import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.NumberPicker;

public class SeslNumberPicker {

    private final NumberPicker mPicker;

    SeslNumberPicker(NumberPicker picker) {
        mPicker = picker;
    }

    /** The text field that shows, and takes, the picked value. */
    public EditText getEditText() {
        for (int i = 0; i < mPicker.getChildCount(); i++) {
            if (mPicker.getChildAt(i) instanceof EditText) {
                return (EditText) mPicker.getChildAt(i);
            }
        }
        throw new IllegalStateException("The number picker has no text field");
    }

    /** Text size in pixels, of the value and of the wheel. */
    public void setTextSize(float size) {
        mPicker.setTextSize(size);
        mPicker.invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        getEditText().setTypeface(typeface);
        mPicker.invalidate();
    }
}
