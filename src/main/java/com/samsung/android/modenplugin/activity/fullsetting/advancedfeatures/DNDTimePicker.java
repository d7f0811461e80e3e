package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.modenplugin.R;

public class DNDTimePicker extends LinearLayout {
    private static final String TAG = DNDTimePicker.class.getSimpleName();
    private SeslTimePicker timePicker;

    public DNDTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the picker; it must run before getTimePicker, which returns null until then.
     * The layout holds one SeslTimePicker (R.id.timepicker), the same as the FOTA picker's.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fota_timepicker_layout, this, true);
        timePicker = findViewById(R.id.timepicker);
        // The 12/24-hour mode follows the device's system setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
    }

    public SeslTimePicker getTimePicker() {
        return timePicker;
    }

}
