/*
 * Provides a time-picker view for choosing the FOTA schedule time. initView inflates the layout,
 * looks up the SeslTimePicker, sets 02:00, styles the three number pickers and follows the
 * device's 12/24-hour setting. setCurrentTime then replaces 02:00 with the stored schedule time,
 * if one exists. Both getTimePicker and setCurrentTime rely on initView having run first, because
 * the picker field is null until then.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.modenplugin.R;

import com.samsung.android.modenplugin.HostManagerInterface;


import java.util.Objects;

public class FotaTimePicker extends LinearLayout {

    private static final String TAG = FotaTimePicker.class.getSimpleName();
    private SeslTimePicker timePicker;

    public FotaTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Number pickers 0 and 1 get size 30 and picker 2 gets size 21. All three use the same light
     * typeface. This must run after the picker field is assigned.
     */
    private void applyTextStyle() {
        getResources().getColor(R.color.gm_color_primary);
        timePicker.getNumberPicker(2).setTextSize(21f);
        timePicker.getNumberPicker(0).setTextSize(30f);
        timePicker.getNumberPicker(1).setTextSize(30f);
        timePicker.getNumberPicker(1).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        timePicker.getNumberPicker(0).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        timePicker.getNumberPicker(2).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
    }

    /**
     * The layout is inflated into this LinearLayout as its parent, so the picker is found among
     * this view's children.
     */
    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        inflater.inflate(R.layout.fota_timepicker_layout, this, true);
        timePicker = findViewById(R.id.timepicker);
        timePicker.setHour(2);
        timePicker.setMinute(0);
        applyTextStyle();
        // The 24-hour mode follows the device's system setting from the view's own context.
        timePicker.setIs24HourView(Boolean.valueOf(DateFormat.is24HourFormat(getContext())));
    }

    public SeslTimePicker getTimePicker() {
        return timePicker;
    }

    public void setCurrentTime() {
        // The stored time string is split by Util.getHourAndMinute into {hour, minute}.
        String fotaTime = HostManagerInterface.getInstance().getFotaStringPreference("preference_fota_process.fota_schedule_current_time");
        // These defaults keep the picker at 02:00 when no time is stored. For example, an empty
        // stored string leaves hour 2 and minute 0.
        int fotaHours = 2;
        int fotaMin = 0;
        if (!TextUtils.isEmpty(fotaTime)) {
            // The result is read as index 0 for the hour and index 1 for the minute.
            int[] fotaTimeArr = Util.getHourMinfromMillisTime(fotaTime);
            fotaHours = fotaTimeArr[0];
            fotaMin = fotaTimeArr[1];

        }
        timePicker.setHour(fotaHours);
        timePicker.setMinute(fotaMin);
    }

}
