package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.picker.widget.SeslTimePicker;

public class DNDTimePicker extends LinearLayout {
    private static final String TAG = DNDTimePicker.class.getSimpleName();
    private SeslTimePicker timePicker;

    public DNDTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslTimePicker getTimePicker() {
        return timePicker;
    }

}
