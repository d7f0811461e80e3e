/*
 * Wraps a SeslTimePicker in a LinearLayout. The constructor inflates nothing, so initView must run
 * before getTimePicker returns a picker. initView inflates the layout, sets a default of 6:00,
 * applies size and padding through setHeight, styles the three number pickers, and follows the
 * system 24-hour setting.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.modenplugin.R;

import java.lang.reflect.Field;
import java.util.Objects;

public class AlarmTimePicker extends LinearLayout {
    /**
     * Null until initView has inflated the layout and found the picker.
     */
    private SeslTimePicker timePicker;

    public AlarmTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pickers 0 and 1 get the main text size and pickers 2 the smaller am/pm size. All three get
     * the same typeface. Integer resources are converted to float sizes.
     */
    private void setTextStyles() {
        float mainTextSize = getResources().getInteger(R.integer.alarm_timepicker_main_text_size);
        float ampmTextSize = getResources().getInteger(R.integer.alarm_timepicker_ampm_text_size);
        this.timePicker.getNumberPicker(2).setTextSize(ampmTextSize);
        this.timePicker.getNumberPicker(0).setTextSize(mainTextSize);
        this.timePicker.getNumberPicker(1).setTextSize(mainTextSize);
        this.timePicker.getNumberPicker(1).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        this.timePicker.getNumberPicker(0).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        this.timePicker.getNumberPicker(2).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
    }

    /**
     * Uses reflection to set the private selector paint color, then sets each child's text color.
     * A failure is logged per child, so the remaining children are still tried.
     */
    private void set_numberpicker_text_colour(NumberPicker number_picker) {
        final int count = number_picker.getChildCount();
        final int color = getResources().getColor(R.color.white);
        for (int i = 0; i < count; i++) {
            View child = number_picker.getChildAt(i);
            try {
                Field selectorWheelPaintField = number_picker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(number_picker)).setColor(color);
                ((EditText) child).setTextColor(color);
                number_picker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                Log.w("setNumberPickrTextColor", e);
            }
        }
    }

    public void initView(Context context) {
        LayoutInflater objectforview = (LayoutInflater) Objects.requireNonNull(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Inflates into this layout and attaches the result, which must happen before findViewById
        // can return the picker.
        objectforview.inflate(R.layout.alarm_timepicker_layout_non_samsung, this, true);
        this.timePicker = findViewById(R.id.timepicker);
        this.timePicker.setHour(6);
        this.timePicker.setMinute(0);
        this.setHeight();
        this.setTextStyles();
        // The picker follows the device's 24-hour preference at initialization time.
        this.timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
    }

    public void applyLayoutParams(int resHeight, int resWidth, int timepickerHeight) {
        // A padding of 0 shows both margin views. Any other value hides them.
        findViewById(R.id.top_margin).setVisibility(timepickerHeight == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottom_margin).setVisibility(timepickerHeight == 0 ? View.VISIBLE : View.GONE);
        final LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) this.timePicker.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = layoutParams1;
        // Negative margins pull the picker past its parent's edges. For a padding of 20 px, the
        // top and bottom margins are -20.
        layoutParams.setMargins(0, -timepickerHeight, 0, -timepickerHeight);
        View timePickerAm = (View) this.timePicker.getParent();
        final LinearLayout.LayoutParams timePickerAmParams = (LinearLayout.LayoutParams) timePickerAm.getLayoutParams();
        // resHeight sizes the picker's parent, while resWidth is written to this view's own
        // height.
        timePickerAmParams.height = resHeight;
        getLayoutParams().height = resWidth;
        layoutParams = timePickerAmParams;
        // resWidth of 0 centers the parent; any other value sets gravity to -1.
        layoutParams.gravity = resWidth == 0 ? Gravity.CENTER : -1;
        timePickerAm.setLayoutParams(layoutParams);
        requestLayout();
    }

    public SeslTimePicker getTimePicker() {
        return this.timePicker;
    }

    public void setHeight() {
        // Passes the same height dimension for both size arguments, with the padding dimension as
        // the margin amount.
        applyLayoutParams(
                getResources().getDimensionPixelSize(R.dimen.alarm_timepicker_height),
                getResources().getDimensionPixelSize(R.dimen.alarm_timepicker_height),
                getResources().getDimensionPixelSize(R.dimen.alarm_timepicker_padding));
    }
}
