/*
 * Shows and edits one of two weekly on/off schedules, chosen by the "menu" intent extra, on top of
 * the AdvancedFeatures object returned by HostManagerInterface.getInstance3(). onCreateView reads
 * that object and the enabled flag, and onStart binds views from the activity and registers a
 * main-thread handler. Message 9900 then runs onHostManagerConnected, which fills the screen
 * through updateUI4 and only afterwards attaches the switch listeners. Time pickers, day toggles
 * and the switch update the shared hour/minute fields and the saved strings. onStop hands the
 * result to saveSchedule, which sends it as requests. Day toggles sit in a rotated order that
 * starts from StatusUtils.getStartDayOfWeek().
 */
package advancedfeatures;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.picker.widget.SeslTimePicker;

import setting.ui.SettingFragmentBase;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import app.alreto.connection.StatusCheck;
import app.resources5.HostManagerInterface;
import timepicker.TimePickerPopup;
import app.backup.SaLogger;
import app.backup.StatusUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DndScheduledFragment extends SettingFragmentBase implements View.OnClickListener, StatusCheck {

    private RelativeLayout switchContainer;
    private SettingSingleTextWithSwitchItem switchItem;
    private CustomSwitchCompat switchCompat;
    private SettingDoubleTextItem startTimeItem;
    private SettingDoubleTextItem endTimeItem;
    private TextView helpText;
    private RelativeLayout dayLayout;

    private ToggleButton dayToggle0;
    private ToggleButton dayToggle1;
    private ToggleButton dayToggle2;
    private ToggleButton dayToggle3;
    private ToggleButton dayToggle4;
    private ToggleButton dayToggle5;
    private ToggleButton dayToggle6;
    /**
     * Positions 0..6 as shown on screen, not stored day indices; filled in onStart, so every
     * method reading it must run after onStart.
     */
    private ToggleButton[] dayToggles;

    private ImageView dayImage0;
    private ImageView dayImage1;
    private ImageView dayImage2;
    private ImageView dayImage3;
    private ImageView dayImage4;
    private ImageView dayImage5;
    private ImageView dayImage6;
    /**
     * Check-mark images paired with dayToggles by the same position; an image is VISIBLE exactly
     * when its toggle is shown as checked.
     */
    private ImageView[] dayImages;

    private View rootView;

    /**
     * For menu 11 the getters used are summary/detail (start/end time), iconUrl (days) and option
     * (enabled); otherwise hint/tip, label and value.
     */
    private AdvancedFeatures mAdvFeature = null;
    /**
     * Comma-separated stored day indices in ascending order, e.g. "0,1"; an empty string means no
     * day selected.
     */
    private String mSavedDays;
    private String[] mSelectedDays = null;
    /**
     * Start and end are kept as "HH:mm" text for saving, separately from the int fields that drive
     * display and time checks.
     */
    private String mSaveStartTime;
    private String mSaveEndTime;
    /**
     * Hour 0..23 and minute 0..59; they stay 0 when no stored time can be parsed.
     */
    private int mStartHour = 0, mStartMin = 0;
    private int mEndHour = 0, mEndMin = 0;
    /**
     * Gates the DND branch of saveSchedule; onCreateView clears it when DND starts disabled, so
     * nothing is sent unless the switch is touched.
     */
    private boolean mIsUserChanged = true;
    /**
     * Parsed from getOption()/getValue() in onCreateView and flipped by the switch listener; day
     * clicks are ignored while false.
     */
    private boolean mAlarmEnabled;
    private boolean mLowBrEnabled;
    // 11: DND schedule, 12: low-brightness schedule
    private int mMenu;

    @Override
    public void onAction() {
        // Logs the up-button event before leaving; finishing the activity also stops this
        // fragment, so onStop saves the schedule.
        SaLogger.logEventWithValue("233", 1000L, "Up button");
        getActivity().finish();
    }

    /**
     * Chooses which pair of hour/minute fields and saved string a picked time is written to.
     */
    private enum TimePoint {
        START, END
    }

    /**
     * TYPE1 is shown when the current time falls outside the schedule, TYPE2 when it falls inside.
     */
    private enum ToastType {
        TYPE1, TYPE2
    }

    private void registerMessageHandler() {
        // The handler is bound to the main looper, so handleMessage may touch views even when
        // messages arrive from another thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        // The inherited mode field is set to 1 only for the duration of this
                        // connect pass and is reset to 0 afterwards.
                        DndScheduledFragment.this.mode = 1;
                        onHostManagerConnected();
                        DndScheduledFragment.this.mode = 0;
                        break;
                    case 9903:
                        // The "result" string is kept in the inherited category field; only "all"
                        // or "advancedfeatures" closes the screen, and any other value or null is
                        // ignored.
                        category = msg.getData().getString("result");
                        if (category != null && (category.equals("all") || category.equals("advancedfeatures"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };
        // Handing the handler over is what makes 9900 arrive later, so the screen is filled only
        // after onStart has bound its views.
        HostManagerInterface.getInstance3().setSettingHandler(handler);
    }

    @Override
    protected void onHostManagerConnected() {
        // Fetched again here rather than reusing the onCreateView copy, so the screen reflects the
        // latest object.
        mAdvFeature = HostManagerInterface.getInstance3().getAdvancedFeatures();

        if (mAdvFeature != null && getActivity() != null) {
            // updateUI4 runs before setListeners, so its setChecked calls on the first pass do not
            // fire the switch listener, which would show toasts and write the option.
            updateUI4();
            setListeners();
        } else if (mAdvFeature == null && getActivity() != null) {
            // Without a feature object there is nothing to edit, so the screen closes.
            getActivity().finish();
        }
    }

    protected void updateUI4() {

        int dayFieldIndex, dayIndex;

        Log.d("HMDnDScheduledFragment", "updateUI()");

        // Stored times are "H:m" text, e.g. "22:30" gives hour 22 and minute 30.
        String startTimeStr = mMenu == 11 ? mAdvFeature.getSummary() : mAdvFeature.getHint();
        String endTimeStr = mMenu == 11 ? mAdvFeature.getDetail() : mAdvFeature.getTip();

        // One try covers both parses, so a bad start time also skips the end time; a failure keeps
        // the previous values, initially 0.
        try {
            if (startTimeStr != null) {
                String[] array = startTimeStr.split(":");
                mStartHour = Integer.parseInt(array[0]);
                mStartMin = Integer.parseInt(array[1]);
            }

            if (endTimeStr != null) {
                String[] array = endTimeStr.split(":");
                mEndHour = Integer.parseInt(array[0]);
                mEndMin = Integer.parseInt(array[1]);
            }
        } catch (Exception e) {
            Log.e("HMDnDScheduledFragment", e.getMessage());
        }
        // Example: if getStartDayOfWeek() returns 2, dayFieldIndex is 1 and toggle i is labelled
        // weekDayNames[(1 + i) % 7], so toggle 6 shows weekDayNames[0].
        dayFieldIndex = StatusUtils.getStartDayOfWeek() - 1;

        for (int i = 0; i < 7; i++) {
            String dayStrings;
            dayIndex = (dayFieldIndex + i) % 7;

            dayStrings = getResources().getString(StatusUtils.weekDayNames[dayIndex]);
            try {
                SpannableString spannableString = new SpannableString(dayStrings);
                dayToggles[i].setTextOn(spannableString);
                dayToggles[i].setTextOff(spannableString);
                dayToggles[i].setText(spannableString);

                // NoSuchMethodError from any of these calls is swallowed, leaving that toggle with
                // whatever text was set before the failing call.
                applyTextSize(getActivity(), dayToggles[i], getResources().getDimensionPixelSize(R.dimen.day_text_size));
            } catch (NoSuchMethodError ne) {
                // ignored
            }

        }

        // All toggles are cleared first so that days missing from the stored list end up
        // unchecked.
        for (int j = 0; j < dayToggles.length; j++) {
            dayToggles[j].setChecked(false);
        }

        if (mMenu == 11) {
            if (!TextUtils.isEmpty(mAdvFeature.getIconUrl())) {

                mSavedDays = mAdvFeature.getIconUrl();
                mSelectedDays = mAdvFeature.getIconUrl().split(",");
                if (null != mSelectedDays) {

                    for (int k = 0; k < mSelectedDays.length; k++) {
                        // Inverse of the label rotation: with dayFieldIndex 1, stored day 0 maps
                        // to (0 - 1 + 7) % 7 = 6 and stored day 3 maps to toggle 2. A non-numeric
                        // entry throws NumberFormatException.
                        int intDay = (Integer.parseInt(mSelectedDays[k]) - dayFieldIndex + 7) % 7;
                        dayToggles[intDay].setChecked(true);
                        dayImages[intDay].setVisibility(View.VISIBLE);

                        // Bold styling is applied only while the day row is enabled;
                        // setScheduleEnabledUi later re-applies the styling for the final state.
                        if (this.dayLayout.isEnabled()) {
                            Typeface boldTypefaceBold = Typeface.defaultFromStyle(Typeface.BOLD);
                            dayToggles[intDay].setTypeface(boldTypefaceBold);
                            dayToggles[intDay].setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(mAdvFeature.getLabel())) {
                mSavedDays = mAdvFeature.getLabel();
                mSelectedDays = mAdvFeature.getLabel().split(",");
                if (null != mSelectedDays) {
                    for (int k = 0; k < mSelectedDays.length; k++) {
                        int intDay = (Integer.parseInt(mSelectedDays[k]) - dayFieldIndex + 7) % 7;
                        dayToggles[intDay].setChecked(true);
                        dayImages[intDay].setVisibility(View.VISIBLE);

                        if (this.dayLayout.isEnabled()) {
                            Typeface boldTypefaceBold = Typeface.defaultFromStyle(Typeface.BOLD);
                            dayToggles[intDay].setTypeface(boldTypefaceBold);
                            dayToggles[intDay].setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                        }
                    }
                }
            }
        }

        // Unchecked toggles get the hidden image and normal grey text, undoing any bold styling
        // from an earlier pass.
        for (int l = 0; l < dayToggles.length; l++) {
            if (!dayToggles[l].isChecked()) {
                dayImages[l].setVisibility(View.GONE);

                Typeface boldTypefaceNormal = Typeface.defaultFromStyle(Typeface.NORMAL);
                dayToggles[l].setTypeface(boldTypefaceNormal);
                dayToggles[l].setTextColor(getResources().getColor(R.color.secondline_text_color_list));
            }
        }

        if (mMenu == 11) {
            // A missing option stops here, before the switch and time texts are filled.
            if (mAdvFeature.getOption() == null) return;

            if (mAlarmEnabled) {
                this.switchCompat.setChecked(true);
                this.switchItem.setText(R.string.on_text);
                setScheduleEnabledUi(true);
                // The scheduled help text is set only when the current time is inside the window;
                // otherwise the text from the layout stays.
                if (isCurrentTimeIncluded()) {
                    helpText.setText(R.string.turn_on_as_scheduled_help_text);
                }
            } else {
                this.switchCompat.setChecked(false);
                this.switchItem.setText(R.string.off_text);
                setScheduleEnabledUi(false);
            }

            if (mAdvFeature.getSummary() != null) {
                mSaveStartTime = mAdvFeature.getSummary();
                this.startTimeItem.setSubText(formatTime(mAdvFeature.getSummary()));
                this.startTimeItem.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
            }

            // A missing end time returns before the end item is filled, so the end text shown
            // keeps the layout's value.
            if (mAdvFeature.getDetail() == null) return;

            mSaveEndTime = mAdvFeature.getDetail();
        } else {
            if (mAdvFeature.getValue() == null) return;

            if (mLowBrEnabled) {
                this.switchCompat.setChecked(true);
                this.switchItem.setText(R.string.on_text);
                setScheduleEnabledUi(true);
                helpText.setText(R.string.turn_on_lb_as_scheduled_help_text);
            } else {
                this.switchCompat.setChecked(false);
                this.switchItem.setText(R.string.off_text);
                setScheduleEnabledUi(false);
            }

            if (mAdvFeature.getHint() != null) {
                mSaveStartTime = mAdvFeature.getHint();
                this.startTimeItem.setSubText(formatTime(mAdvFeature.getHint()));
                this.startTimeItem.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
            }

            if (mAdvFeature.getTip() == null) return;

            mSaveEndTime = mAdvFeature.getTip();
        }

        // Built from the int fields rather than the saved string so that it can carry the next-day
        // suffix.
        this.endTimeItem.setSubText(getEndTimeText());
        this.endTimeItem.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
    }

    private void setListeners() {
        this.switchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsUserChanged = true;
                // Flipping the switch fires the OnCheckedChangeListener below, which does the real
                // work.
                switchCompat.setChecked(!switchCompat.isChecked());

            }
        });// switchbutton container

        this.switchCompat.setClickable(true);
        this.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mMenu == 11) {
                    // Any switch change counts as a user edit, so saveSchedule will send the DND
                    // values on stop.
                    mIsUserChanged = true;
                    if (switchCompat.isChecked()) { //Do Not Disturb Schedule
                        mAlarmEnabled = true;
                        switchItem.setText(R.string.on_text);
                        mAdvFeature.setOption("true");
                        Log.d("HMDnDScheduledFragment", "isCurrentTimeIncluded  : " + isCurrentTimeIncluded());
                        // The toast tells whether the schedule takes effect now, inside the window
                        // (TYPE2), or later (TYPE1).
                        showToast(!isCurrentTimeIncluded() ? DndScheduledFragment.ToastType.TYPE1 : DndScheduledFragment.ToastType.TYPE2);

                        // Turning on with no stored days selects all seven, so an enabled schedule
                        // never starts with an empty day set.
                        if (TextUtils.isEmpty(mSavedDays)) {
                            setDefaultDays();
                        }
                        setScheduleEnabledUi(true);
                    } else {
                        mAlarmEnabled = false;
                        switchItem.setText(R.string.off_text);
                        mAdvFeature.setOption("false");
                        setScheduleEnabledUi(false);
                    }

                    Log.d("HMDnDScheduledFragment", "savedDay  : " + mSavedDays);

                    // The listener runs after the state change, so a switch that is now unchecked
                    // is logged as "On->Off".
                    SaLogger.logEventWithDetail("233", 2192L, "DND Schedule_Switch", !switchCompat.isChecked() ? "On->Off" : "Off->On");
                } else {
                    // The low-brightness branch does not set mIsUserChanged, and saveSchedule
                    // sends menu 12 values regardless of it.
                    if (switchCompat.isChecked()) { //Low-brightness Scheduled
                        mLowBrEnabled = true;
                        switchItem.setText(R.string.on_text);
                        mAdvFeature.setValue("true");
                        Log.d("HMDnDScheduledFragment", "isCurrentTimeIncluded LB : " + isCurrentTimeIncluded());

                        showToast(!isCurrentTimeIncluded() ? DndScheduledFragment.ToastType.TYPE1 : DndScheduledFragment.ToastType.TYPE2);

                        if (TextUtils.isEmpty(mSavedDays)) {
                            setDefaultDays();
                        }
                        setScheduleEnabledUi(true);
                    } else {
                        mLowBrEnabled = false;
                        switchItem.setText(R.string.off_text);
                        mAdvFeature.setValue("false");
                        setScheduleEnabledUi(false);
                    }
                }
            }
        });// switchbutton
    }

    public void applyTextSize(Context context, TextView textView, float textSize) {
        // Example: size 30 px with font scale 1.5 gives 30 / 1.5 * 1.2 = 24 px; with scale 1.0 the
        // size stays 30.
        applyScaledTextSize(context, textView, textSize, 1.2F);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Scales the text size by the system font scale, with the scale capped at maxScale.
     */
    private void applyScaledTextSize(Context context, TextView view, float size, float maxScale) {
        if (view != null) {
            float fontSizeScale = context.getResources().getConfiguration().fontScale;
            if (fontSizeScale > maxScale) {
                fontSizeScale = maxScale;
            }

            // The full system font scale is divided out and the capped scale put back, so text
            // never grows beyond maxScale times the base size.
            float scaledFont = size / context.getResources().getConfiguration().fontScale * fontSizeScale;
            setTextSizeCeil(view, scaledFont);
        }
    }

    /**
     * Set text size after rounding up the decimal places (e.g., 12.1 -> 13)
     */
    public void setTextSizeCeil(TextView textView, float size) {
        if (textView != null) {
            try {
                // Example: 12.1 px becomes 13 px. Any exception from setTextSize is logged and the
                // old size kept.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.ceil(size));
            } catch (Exception e) {
                Log.d("HMDnDScheduledFragment", "Exception ");
            }
        }
    }

    @Override
    public void onClick(View view) {
        Log.d("HMDnDScheduledFragment", "onClick");

        int day;

        // ToggleButton flips its checked state before calling its click listener, so day cases see
        // the new state.
        switch (view.getId()) {
            case R.id.dnd_scheduled_starttime: // start time
                pickTime(TimePoint.START);
                // Time items open a picker and set day to -1, so they skip the toggle handling
                // below.
                day = -1;
                break;
            case R.id.dnd_scheduled_endtime: // end time
                pickTime(TimePoint.END);
                day = -1;
                break;
            case R.id.day_0:
                day = 0;
                break;
            case R.id.day_1:
                day = 1;
                break;
            case R.id.day_2:
                day = 2;
                break;
            case R.id.day_3:
                day = 3;
                break;
            case R.id.day_4:
                day = 4;
                break;
            case R.id.day_5:
                day = 5;
                break;
            case R.id.day_6:
                day = 6;
                break;

            default: // not a view for toggle
                day = -1;
                break;
        }

        // Day clicks while the schedule is off, or with no feature object or no enabled flag,
        // return without restyling or saving.
        if (day != -1) { //Handles only when user clicked day toggle button
            if (mMenu == 11) {
                if (mAdvFeature == null || mAdvFeature.getOption() == null || !mAlarmEnabled)
                    return;
            } else {
                if (mAdvFeature == null || mAdvFeature.getValue() == null || !mLowBrEnabled)
                    return;
            }

            toggleDay(view, day);
        }
    }

    private void showTimePicker(final TimePoint mode, int hour, int minute) {
        Log.d("HMDnDScheduledFragment", "createSeSlTimePicker() :hour " + hour + ",minute " + minute);
        TimePickerPopup ctp = new TimePickerPopup(getActivity(), R.style.timePickerTheme, new TimePickerPopup.OnTimeSetListener() {
            @Override
            public void onTimeSet(SeslTimePicker seslTimePicker, int hour, int minute) {
                Log.d("HMDnDScheduledFragment", "onTimeSet() hour: " + hour + ",minute: " + minute);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                // One format follows the user's locale and 12/24-hour setting for display; the
                // other always produces "HH:mm" digits for saving, e.g. 7:05 PM gives "19:05".
                SimpleDateFormat timeFmt = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), StatusUtils.getTimePattern(getActivity())), Locale.getDefault());
                SimpleDateFormat timeFmtForFile = new SimpleDateFormat("HH:mm", Locale.US);

                String time = timeFmt.format(calendar.getTime());
                String savedTime = timeFmtForFile.format(calendar.getTime());

                Log.d("HMDnDScheduledFragment", "time: " + time + ", savedTime: " + savedTime);

                if (mode.equals(TimePoint.START)) {
                    mStartHour = hour;
                    mStartMin = minute;
                    Log.d("HMDnDScheduledFragment", "start time : hour :" + hour + "// minute :" + minute);
                    startTimeItem.setSubText(time);
                    startTimeItem.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));

                    // Changing the start also refreshes the end text, because the next-day suffix
                    // depends on both times.
                    endTimeItem.setSubText(getEndTimeText());
                    endTimeItem.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    mSaveStartTime = savedTime;
                } else {
                    mEndHour = hour;
                    mEndMin = minute;
                    Log.d("HMDnDScheduledFragment", "end time : hour :" + hour + "// minute :" + minute);
                    endTimeItem.setSubText(getEndTimeText());
                    endTimeItem.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    mSaveEndTime = savedTime;
                }

                // After either edit, a toast appears only if the schedule now covers the current
                // moment.
                if (isCurrentTimeIncluded()) {
                    showToast(DndScheduledFragment.ToastType.TYPE2);
                }
            }
        }, hour, minute, DateFormat.is24HourFormat(getActivity()));

        ctp.show();
    }

    private String getEndTimeText() {
        // Both times are placed on today's date, keeping the current seconds, so only hour and
        // minute decide the comparison.
        SimpleDateFormat timeFmt = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), StatusUtils.getTimePattern(getActivity())), Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, mStartHour);
        calendar.set(Calendar.MINUTE, mStartMin);

        long startTime = calendar.getTime().getTime();

        calendar.set(Calendar.HOUR_OF_DAY, mEndHour);
        calendar.set(Calendar.MINUTE, mEndMin);

        Date endDate = calendar.getTime();
        StringBuilder timeString = new StringBuilder();
        timeString.append(timeFmt.format(endDate));
        // An end at or before the start is treated as next day: start 22:00 and end 06:00 give the
        // end text plus " (next day)", and equal times also get the suffix.
        if (endDate.getTime() <= startTime) {
            timeString.append(" ").append("(").append(getResources().getString(R.string.next_day)).append(")");
        }
        Log.d("HMDnDScheduledFragment", "getEndTimeString() -" + timeString.toString());
        return timeString.toString();
    }

    private String formatTime(String time) {
        Calendar calendar = Calendar.getInstance();
        // Expects "H:m" text; a value without ":" or with non-numeric parts throws instead of
        // returning.
        String[] values = time.split(":");

        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(values[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(values[1]));

        SimpleDateFormat tf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), StatusUtils.getTimePattern(getActivity())), Locale.getDefault());
        return tf.format(calendar.getTime());
    }

    private boolean isCurrentTimeIncluded() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Setting only hour and minute keeps the current seconds and milliseconds, so at 22:00:xx
        // a 22:00 start equals now and counts as included.
        calendar.set(Calendar.HOUR_OF_DAY, mStartHour);
        calendar.set(Calendar.MINUTE, mStartMin);
        Log.d("HMDnDScheduledFragment", "start Hour : " + mStartHour + "// Minute : " + mStartMin);

        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, mEndHour);
        calendar.set(Calendar.MINUTE, mEndMin);
        Log.d("HMDnDScheduledFragment", "start Hour : " + mEndHour + "// Minute : " + mEndMin);

        long endTime = calendar.getTimeInMillis();

        // Only the toggle showing today (0..6, after the start-day rotation) is consulted. With it
        // unchecked the answer is false whatever the times.
        if (dayToggles[(currentDayOfWeek - StatusUtils.getStartDayOfWeek() + 7) % 7].isChecked()) {

            // Overnight window example: start 22:00, end 06:00, now 02:00. The end moves to
            // tomorrow 06:00 and now, being before the start, moves to tomorrow 02:00, which lies
            // inside, so the result is true.
            if (endTime <= startTime) {
                endTime += 24 * 60 * 60 * 1000;
                if (now < startTime) {
                    now += 24 * 60 * 60 * 1000;
                }
            }

            // Both ends are inclusive.
            if (now >= startTime && now <= endTime) {
                return true;
            }
        }

        return false;
    }

    private void saveSchedule() {

        Log.d("HMDnDScheduledFragment", "mIsUserChanged  :: " + mIsUserChanged + "savedDays : " + mSavedDays + "" +
                "   saveStartTime : " + mSaveStartTime +
                "  saveEndTime" + mSaveEndTime +
                " switch :" + switchCompat.isChecked() +
                "  isCurrentTimeIncluded :" + isCurrentTimeIncluded());

        // DND values are sent only when mIsUserChanged is set; when the switch is off, only the
        // enabled flag goes out and the stored times and days are left as they are.
        if (mMenu == 11 && mIsUserChanged) {
            if (switchCompat.isChecked()) {
                HostManagerInterface.getInstance3().sendRequestWithStringsAndInt(21, "startTime", "dndScheduled", mSaveStartTime, 3);
                HostManagerInterface.getInstance3().sendRequestWithStringsAndInt(21, "endTime", "dndScheduled", mSaveEndTime, 3);
                HostManagerInterface.getInstance3().sendRequestWithStringsAndInt(21, "day", "dndScheduled", mSavedDays, 3);
            }
            // The enabled flag is sent last and always reflects the switch at stop time.
            HostManagerInterface.getInstance3().sendRequestWithStrings(21, "enabled", "dndScheduled", String.valueOf(switchCompat.isChecked()));

        } else if (mMenu == 12) {
            if (switchCompat.isChecked()) {
                HostManagerInterface.getInstance3().sendRequestWithStringsAndInt(21, "lbstartTime", "lowBrightnessScheduled", mSaveStartTime, 3);
                HostManagerInterface.getInstance3().sendRequestWithStringsAndInt(21, "lbendTime", "lowBrightnessScheduled", mSaveEndTime, 3);
                HostManagerInterface.getInstance3().sendRequestWithStringsAndInt(21, "lbday", "lowBrightnessScheduled", mSavedDays, 3);
            }
            HostManagerInterface.getInstance3().sendRequestWithStrings(21, "lbenabled", "lowBrightnessScheduled", String.valueOf(switchCompat.isChecked()));
        }
    }

    private void showToast(DndScheduledFragment.ToastType type) {
        String helpText = null;

        Log.d("HMDnDScheduledFragment", "showToast : " + mode);

        // For menu 11 the toast is shown whatever the type; for menu 12 an unknown type returns
        // without one.
        if (mMenu == 11) {
            if (type == DndScheduledFragment.ToastType.TYPE1) {
                helpText = getString(R.string.turn_on_as_scheduled_text_start_time);
            } else if (type == DndScheduledFragment.ToastType.TYPE2) {
                helpText = getString(R.string.turn_on_as_scheduled_help_text_end_time);
            }
            Toast.makeText(getActivity(), helpText, Toast.LENGTH_LONG).show();

        } else if (mMenu == 12) {
            if (type == DndScheduledFragment.ToastType.TYPE1) {
                helpText = getString(R.string.turn_on_now_lb_help_text_end_time);
            } else if (type == DndScheduledFragment.ToastType.TYPE2) {
                helpText = getString(R.string.turn_on_lb_as_scheduled_help_text_end_time);
            } else {
                return;
            }
            Toast.makeText(getActivity(), helpText, Toast.LENGTH_LONG).show();
        }
    }

    private void saveSelectedDays() {
        // Indexed by stored day value, so the output comes out sorted ascending no matter which
        // toggle positions are checked.
        int[] checkedList = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
        int dayFieldIndex, dayIndex;
        ArrayList<String> days = new ArrayList<>();
        StringBuilder daysString = new StringBuilder();

        dayFieldIndex = StatusUtils.getStartDayOfWeek() - 1;

        for (int i = 0; i < dayToggles.length; i++) {
            // Same rotation as updateUI4: with dayFieldIndex 1, toggle 6 stores day 0 and toggle 0
            // stores day 1, giving "0,1" when both are checked.
            dayIndex = (dayFieldIndex + i) % 7;
            if (dayToggles[i].isChecked()) {
                checkedList[dayIndex] = dayIndex;
            }
        }

        for (int j = 0; j < dayToggles.length; ++j) {
            if (checkedList[j] != -1) {
                days.add(String.valueOf(checkedList[j]));
                days.add(",");
            }
        }

        // Removing the last element drops the trailing "," added after each day.
        if (days.size() > 0) {
            days.remove(days.size() - 1);
            for (String day : days) {
                daysString.append(day);
            }
            Log.d("HMDnDScheduledFragment", "days : " + daysString.toString());
        } else {
            // No day left turns the switch off, which fires its listener, clears the enabled flag
            // and disables the day row.
            switchCompat.setChecked(false);
            switchItem.setText(R.string.common_off);
            setScheduleEnabledUi(false);
        }
        if (mMenu == 11) {
            // The day string is written back into the feature object immediately, while times wait
            // for onStop.
            mAdvFeature.setIconUrl(daysString.toString());
        } else {
            mAdvFeature.setLabel(daysString.toString());
        }

        mSavedDays = daysString.toString();
        SaLogger.logEventWithDetail("233", 2193L, "DND Schedule", mSavedDays + ";" + mSaveStartTime + ";" + mSaveEndTime);
    }

    private void toggleDay(View view, int day) {
        Animation dayCheckAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.day_check_anim);
        Animation dayUncheckAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.day_uncheck_anim);

        // The toggle already holds its new state, so checked means the user has just selected this
        // day.
        if (dayToggles[day].isChecked()) {
            dayImages[day].startAnimation(dayCheckAnim);
            dayImages[day].setVisibility(View.VISIBLE);

            Typeface boldTypefaceBold = Typeface.defaultFromStyle(Typeface.BOLD);
            dayToggles[day].setTextColor(
                    getResources().getColor(R.color.daynight_dark_theme_text_color));
            dayToggles[day].setTypeface(boldTypefaceBold);

            // bringToFront keeps the toggle text drawn above its check image.
            dayToggles[day].bringToFront();
            dayToggles[day].invalidate();
        } else {
            dayImages[day].startAnimation(dayUncheckAnim);
            dayImages[day].setVisibility(View.GONE);

            Typeface boldTypefaceNormal = Typeface.defaultFromStyle(Typeface.NORMAL);
            dayToggles[day].setTypeface(boldTypefaceNormal);
            dayToggles[day].setTextColor(getResources().getColor(R.color.secondline_text_color_list));

            dayToggles[day].bringToFront();
            dayToggles[day].invalidate();
        }

        // Every toggle click rewrites mSavedDays from all seven toggles, not just the one that
        // changed.
        saveSelectedDays();

        // The toast appears only when the user has just checked today's toggle and the current
        // time is inside the window.
        if (isCurrentTimeIncluded() && isTodayToggleChecked(view.getId())) {
            showToast(DndScheduledFragment.ToastType.TYPE2);
        }
    }

    private boolean isTodayToggleChecked(int viewId) {
        int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // Same rotation as isCurrentTimeIncluded, e.g. Calendar.MONDAY (2) with start day 2 gives
        // position 0.
        int todayIndex = (currentDayOfWeek - StatusUtils.getStartDayOfWeek() + 7) % 7;
        if (this.dayToggles[todayIndex].getId() == viewId &&
                this.dayToggles[todayIndex].isChecked()) {
            return true;
        }
        return false;
    }

    private void pickTime(TimePoint mode) {
        int hour, minute;
        // The picker opens on the current start or end time, which is 0:00 when nothing was
        // stored.
        if (mode.equals(TimePoint.START)) {
            hour = mStartHour;
            minute = mStartMin;
        } else {
            hour = this.mEndHour;
            minute = this.mEndMin;
        }

        showTimePicker(mode, hour, minute);
    }

    private void setScheduleEnabledUi(boolean isEnabled) {
        float alpha;
        if (isEnabled) {
            // Enabled uses full alpha, top-rounded help background and a visible divider; disabled
            // uses 0.4 alpha, fully rounded background and a hidden divider.
            alpha = 1.0f;
            helpText.setBackground(getActivity().getDrawable(R.drawable.top_rounded_corner));
            getActivity().findViewById(R.id.dnd_scheduled_help_divider).setVisibility(View.VISIBLE);
        } else {
            alpha = 0.4f;
            helpText.setBackground(getActivity().getDrawable(R.drawable.rounded_corner_shape));
            getActivity().findViewById(R.id.dnd_scheduled_help_divider).setVisibility(View.GONE);
        }

        dayLayout.setEnabled(isEnabled);
        dayLayout.setAlpha(alpha);
        startTimeItem.setEnabled(isEnabled);
        startTimeItem.setAlpha(alpha);
        // The dividers are looked up through the activity on each call, so this needs the fragment
        // to be attached.
        getActivity().findViewById(R.id.dnd_scheduled_day_divider).setEnabled(isEnabled);
        getActivity().findViewById(R.id.dnd_scheduled_day_divider).setAlpha(alpha);
        getActivity().findViewById(R.id.dnd_scheduled_starttime_divider).setEnabled(isEnabled);
        getActivity().findViewById(R.id.dnd_scheduled_starttime_divider).setAlpha(alpha);
        endTimeItem.setEnabled(isEnabled);
        endTimeItem.setAlpha(alpha);

        startTimeItem.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
        endTimeItem.setSubTextColor(getResources().getColor(R.color.gm_color_primary));

        for (ToggleButton toggle : dayToggles) {
            toggle.setEnabled(isEnabled);
        }

        // When enabled, only checked toggles are set bold; unchecked ones keep their current
        // style. When disabled, every toggle turns normal grey.
        for (ToggleButton toggle : dayToggles) {
            if (isEnabled) {
                if (toggle.isChecked()) {
                    toggle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    toggle.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                }
            } else {
                toggle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                toggle.setTextColor(getResources().getColor(R.color.secondline_text_color_list));
            }
        }
    }

    private void setDefaultDays() {
        int dayFieldIndex, dayIndex;
        dayFieldIndex = StatusUtils.getStartDayOfWeek() - 1;

        for (int j = 0; j < dayToggles.length; j++) {
            dayToggles[j].setChecked(false);
        }

        // Stored indices 0..6 cover every day, so each toggle gets checked whatever the start-day
        // rotation.
        mSavedDays = "0,1,2,3,4,5,6";
        mSelectedDays = mSavedDays.split(",");

        if (null != mSelectedDays) {
            for (int k = 0; k < mSelectedDays.length; k++) {
                int intDay = (Integer.parseInt(mSelectedDays[k]) - dayFieldIndex + 7) % 7;
                dayToggles[intDay].setChecked(true);
                dayImages[intDay].setVisibility(View.VISIBLE);

                // Bold styling depends on the row being enabled at this moment; the switch
                // listener calls setScheduleEnabledUi(true) right after this, which restyles the
                // checked toggles.
                if (dayLayout.isEnabled()) {
                    Typeface boldTypefaceBold = Typeface.defaultFromStyle(Typeface.BOLD);
                    dayToggles[intDay].setTypeface(boldTypefaceBold);
                    dayToggles[intDay].setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                }
            }
        }

        for (int l = 0; l < dayToggles.length; l++) {
            if (!dayToggles[l].isChecked()) {
                dayImages[l].setVisibility(View.GONE);

                Typeface boldTypefaceNormal = Typeface.defaultFromStyle(Typeface.NORMAL);
                dayToggles[l].setTypeface(boldTypefaceNormal);
                dayToggles[l].setTextColor(getResources().getColor(R.color.secondline_text_color_list));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens against rootView; onStart binds widgets through the activity
        // instead.
        rootView = inflater.inflate(R.layout.dnd_scheduled, container, false);

        mAdvFeature = HostManagerInterface.getInstance3().getAdvancedFeatures();

        if (mAdvFeature != null && getActivity() != null) {
            if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
                // The "menu" extra decides which schedule the screen edits; a missing extra
                // finishes the activity.
                mMenu = getActivity().getIntent().getExtras().getInt("menu");
            } else {
                getActivity().finish();
            }

            if (mMenu == 11) {
                // Boolean.parseBoolean gives false for null or any text other than "true" ignoring
                // case.
                mAlarmEnabled = Boolean.parseBoolean(mAdvFeature.getOption());
                if (!mAlarmEnabled) {
                    mIsUserChanged = false;
                }
            } else {
                // For any menu other than 11 only the low-brightness flag is read, and
                // mIsUserChanged stays true.
                mLowBrEnabled = Boolean.parseBoolean(mAdvFeature.getValue());
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // FLAG_DIM_BEHIND is added to the host window whenever this fragment pauses.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            // Read again because onStart can run without onCreateView having reached the extras
            // branch.
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
        } else {
            getActivity().finish();
        }

        this.switchItem = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.dnd_scheduled_switch);
        this.switchContainer = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        this.switchCompat = (CustomSwitchCompat) getActivity().findViewById(R.id.switch_btn);
        this.startTimeItem = (SettingDoubleTextItem) getActivity().findViewById(R.id.dnd_scheduled_starttime);
        this.endTimeItem = (SettingDoubleTextItem) getActivity().findViewById(R.id.dnd_scheduled_endtime);
        this.helpText = (TextView) getActivity().findViewById(R.id.dnd_scheduled_help);
        this.dayLayout = (RelativeLayout) getActivity().findViewById(R.id.day_layout);
        this.dayToggle0 = (ToggleButton) getActivity().findViewById(R.id.day_0);
        this.dayToggle1 = (ToggleButton) getActivity().findViewById(R.id.day_1);
        this.dayToggle2 = (ToggleButton) getActivity().findViewById(R.id.day_2);
        this.dayToggle3 = (ToggleButton) getActivity().findViewById(R.id.day_3);
        this.dayToggle4 = (ToggleButton) getActivity().findViewById(R.id.day_4);
        this.dayToggle5 = (ToggleButton) getActivity().findViewById(R.id.day_5);
        this.dayToggle6 = (ToggleButton) getActivity().findViewById(R.id.day_6);
        // Array order follows day_0..day_6, matching the positions used by onClick and the
        // rotation math.
        this.dayToggles = new ToggleButton[]{dayToggle0, dayToggle1, dayToggle2, dayToggle3, dayToggle4, dayToggle5, dayToggle6};

        this.dayImage0 = (ImageView) getActivity().findViewById(R.id.day_0_image);
        this.dayImage1 = (ImageView) getActivity().findViewById(R.id.day_1_image);
        this.dayImage2 = (ImageView) getActivity().findViewById(R.id.day_2_image);
        this.dayImage3 = (ImageView) getActivity().findViewById(R.id.day_3_image);
        this.dayImage4 = (ImageView) getActivity().findViewById(R.id.day_4_image);
        this.dayImage5 = (ImageView) getActivity().findViewById(R.id.day_5_image);
        this.dayImage6 = (ImageView) getActivity().findViewById(R.id.day_6_image);
        this.dayImages = new ImageView[]{dayImage0, dayImage1, dayImage2, dayImage3, dayImage4, dayImage5, dayImage6};

        this.startTimeItem.setOnClickListener(this);
        this.endTimeItem.setOnClickListener(this);

        // Each toggle is raised above its check image and routed to this fragment's onClick.
        for (ToggleButton toggle : dayToggles) {
            toggle.setOnClickListener(this);
            toggle.bringToFront();
        }

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.turn_on_as_scheduled_title_text));
        }
        getActivity().setTitle(getString(R.string.turn_on_as_scheduled_title_text));

        // The low-brightness help text is set here; for DND, updateUI4 decides the help text
        // later.
        if (mMenu == 12) {
            helpText.setText(R.string.turn_on_lb_as_scheduled_help_text);
        }
        // Registered last, so the handler can only trigger updateUI4 after all views and arrays
        // above exist.
        registerMessageHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("HMDnDScheduledFragment", "onStop() called");
        // Saving on stop covers every way of leaving the screen, including the up button path in
        // onAction.
        saveSchedule();
    }
}
