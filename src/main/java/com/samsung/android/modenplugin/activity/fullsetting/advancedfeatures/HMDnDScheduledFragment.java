/*
 * Lets the user schedule a recurring window on a host-manager AdvancedFeatures object, using a
 * master switch, seven weekday toggles and start and end times. The int intent extra "menu" picks
 * the data set: 11 uses the DnD getters and the dndScheduled keys, and 12 uses the LB getters and
 * the lowBrightnessScheduled keys. A main-looper Handler registered in onStart calls
 * updateSettingValue, which fills the fields and widgets through updateUI and then attaches the
 * switch listeners. Day clicks and time pickers edit savedDays, saveStartTime and saveEndTime, and
 * onStop sends them on through HostManagerInterface. The shared hour and minute fields drive both
 * the end-time text and the check for whether the current time lies inside the window.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.picker.app.SeslTimePickerDialog;
import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.StatusCheck;
import com.samsung.android.modenplugin.activity.fullsetting.common.AppCompatGearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HMDnDScheduledFragment extends AppCompatGearSettingFragment implements View.OnClickListener, StatusCheck {
    private static final String TAG = HMDnDScheduledFragment.class.getSimpleName();

    /**
     * Milliseconds in 24 hours. isCurrentTimeIncluded adds it to push an end time, and sometimes
     * the current time, onto the next day.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /**
     * Separator in the stored day strings, which look like "0,1,5".
     */
    private static final String DAY_SEPERATE = ",";

    private SettingSingleTextWithSwitchItem mEnalbedTextView;
    private ToggleButton mDayButton_01;
    private ToggleButton mDayButton_02;
    private ToggleButton mDayButton_03;
    private ToggleButton mDayButton_04;
    private ToggleButton mDayButton_05;
    private ToggleButton mDayButton_06;
    private ToggleButton mDayButton_07;
    /**
     * Parallel to mButtonList: the image at index i is the highlight drawn behind day button i. It
     * is shown when that button is checked and hidden otherwise.
     */
    private ImageView[] mButtonBackGround;
    private ImageView mImageView_01, mImageView_02, mImageView_03, mImageView_04, mImageView_05, mImageView_06,
            mImageView_07;
    private SettingDoubleTextItem mStartTextView;
    private SettingDoubleTextItem mEndTextView;
    private RelativeLayout mDayGroup;
    private RelativeLayout mSwitchLayout;
    /**
     * Day buttons in display order. Index 0 is the first day of the week as given by
     * HostManagerUtils.getStartDayOfWeek(), not a fixed weekday, so every saved day value must be
     * shifted before it is used as an index.
     */
    private ToggleButton[] mButtonList;

    /**
     * Selected day indices parsed from the saved day string.
     */
    private String[] days = null;
    /**
     * Local copy of the DnD enabled flag. It is read from AdvancedFeatures in onCreateView and
     * changed by the switch listener. Day clicks are ignored while it is false.
     */
    private boolean isDNDEnabled;
    /**
     * Local copy of the LB enabled flag, used the same way as isDNDEnabled when menu is not 11.
     */
    private boolean isLBEnabled;
    /**
     * End time as an "HH:mm" string. It is sent on stop when the switch is on.
     */
    private String saveEndTime;
    /**
     * Start time as an "HH:mm" string. It is sent on stop when the switch is on.
     */
    private String saveStartTime;
    /**
     * Menu selector from the intent extras: 11 for the DnD data, 12 for the LB data. Bundle.getInt
     * returns 0 when the key is absent, and most branches then take the LB path.
     */
    private int mMenu;
    /**
     * Comma-separated day values 0..6, as built by sendDayInfo or setDefaultDaysForNotChecked. An
     * empty value makes the switch listener fill in all seven days.
     */
    private String savedDays;
    private Switch mMasterSwitch;
    private View mRootView;
    /**
     * It is advanced feature object using host-manager interface to get Advanced features data.
     */
    private AdvancedFeatures mAdvancedFeatures = null;

    /**
     * Start and end times held as hours (0..23) and minutes. They feed the time pickers,
     * getEndTimeString and isCurrentTimeIncluded, so updateUI and the picker callbacks must set
     * them before any of those run.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    private TextView mHelpView;

    private SeslTimePicker mTimePicker;
    /**
     * Gates the DnD send in saveAndSendInfo. It starts true, becomes false in onCreateView when
     * DnD scheduling is off, and becomes true again whenever the switch layout is tapped or the
     * menu-11 checked listener fires.
     */
    private boolean mIsUserChanged = true;

    @Override
    public void closeScreen() {
        // Logs an analytics event before closing the hosting activity.
        SALogUtil.insertSALog("233", 1000L, "Up button");
        getActivity().finish();
    }

    @Override
    public void onStop() {
        // Called on every stop, so leaving the screen in any way sends whatever the user has
        // changed.
        super.onStop();
        Log.d(TAG, "onStop() called");
        saveAndSendInfo();
    }

    /**
     * Sends the edited schedule through HostManagerInterface. When the switch is on, start, end
     * and days go out through settingSyncWithSendAttr before the enabled flag. When it is off,
     * only the enabled flag "false" is sent and the stored times and days are left alone. Menu 11
     * sends only when mIsUserChanged is true, while menu 12 always sends, and any other menu value
     * sends nothing.
     */
    private void saveAndSendInfo() {
        Log.d(TAG, "mIsUserChanged  :: " + mIsUserChanged + "" +
                "savedDays : " + savedDays + "" +
                "   saveStartTime : "
                + saveStartTime + ""
                + "  saveEndTime" + saveEndTime + " switch :" + mMasterSwitch.isChecked() +
                "  isCurrentTimeIncluded :" + isCurrentTimeIncluded());

        // If DnD was off on opening and the switch was never touched, mIsUserChanged stays false
        // and nothing is sent for menu 11.
        if (mMenu == 11 && mIsUserChanged) {
            if (mMasterSwitch.isChecked()) {
                HostManagerInterface.getInstance().settingSyncWithSendAttr(
                        21, "startTime", "dndScheduled",
                        saveStartTime, 3);
                HostManagerInterface.getInstance().settingSyncWithSendAttr(
                        21, "endTime", "dndScheduled",
                        saveEndTime, 3);
                HostManagerInterface.getInstance().settingSyncWithSendAttr(
                        21, "day", "dndScheduled",
                        savedDays, 3);

                HostManagerInterface.getInstance().settingSync(
                        21, "enabled", "dndScheduled",
                        String.valueOf(mMasterSwitch.isChecked()));
            } else {
                HostManagerInterface.getInstance().settingSync(
                        21, "enabled", "dndScheduled",
                        String.valueOf(mMasterSwitch.isChecked()));
            }
        } else if (mMenu == 12) {
            if (mMasterSwitch.isChecked()) {
                HostManagerInterface.getInstance().settingSyncWithSendAttr(
                        21, "lbstartTime", "lowBrightnessScheduled",
                        saveStartTime, 3);
                HostManagerInterface.getInstance().settingSyncWithSendAttr(
                        21, "lbendTime", "lowBrightnessScheduled",
                        saveEndTime, 3);
                HostManagerInterface.getInstance().settingSyncWithSendAttr(
                        21, "lbday", "lowBrightnessScheduled",
                        savedDays, 3);

                HostManagerInterface.getInstance().settingSync(
                        21, "lbenabled", "lowBrightnessScheduled",
                        String.valueOf(mMasterSwitch.isChecked()));
            } else {
                HostManagerInterface.getInstance().settingSync(
                        21, "lbenabled", "lowBrightnessScheduled",
                        String.valueOf(mMasterSwitch.isChecked()));
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated first so that a view is returned even on the early exit.
        mRootView = inflater.inflate(R.layout.dnd_scheduled, container, false);
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // Without AdvancedFeatures the fragment shows an empty layout. onStart still runs and
        // updateSettingValue later finishes the activity when the data is still missing.
        if (mAdvancedFeatures == null || getActivity() == null) {
            return mRootView;
        }
        // Missing extras finish the activity, but the code below still runs with mMenu left at its
        // previous value.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
        } else {
            getActivity().finish();
        }

        if (mMenu == 11) {
            // The enabled flag arrives as a string, and Boolean.parseBoolean treats null or
            // anything other than "true" (ignoring case) as false.
            isDNDEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled());

            if (!isDNDEnabled) {
                mIsUserChanged = false;
            }
        } else {
            // Every menu value other than 11 reads the LB flag.
            isLBEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled());
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // mMenu is read again here, so a later onStart picks up the current intent.
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
        } else {
            getActivity().finish();
        }

        // Views are found through the activity rather than mRootView, so the fragment's layout
        // must already be attached to the activity when onStart runs.
        mEnalbedTextView = (SettingSingleTextWithSwitchItem) getActivity()
                .findViewById(R.id.dnd_scheduled_switch);
        mSwitchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = (Switch) getActivity().findViewById(R.id.switch_btn);

        mStartTextView = (SettingDoubleTextItem) getActivity().findViewById(R.id.dnd_scheduled_starttime);
        mEndTextView = (SettingDoubleTextItem) getActivity().findViewById(R.id.dnd_scheduled_endtime);
        mHelpView = (TextView) getActivity().findViewById(R.id.dnd_scheduled_help);
        mDayGroup = (RelativeLayout) getActivity().findViewById(R.id.day_layout);

        mDayButton_01 = (ToggleButton) getActivity().findViewById(R.id.day_0);
        mDayButton_02 = (ToggleButton) getActivity().findViewById(R.id.day_1);
        mDayButton_03 = (ToggleButton) getActivity().findViewById(R.id.day_2);
        mDayButton_04 = (ToggleButton) getActivity().findViewById(R.id.day_3);
        mDayButton_05 = (ToggleButton) getActivity().findViewById(R.id.day_4);
        mDayButton_06 = (ToggleButton) getActivity().findViewById(R.id.day_5);
        mDayButton_07 = (ToggleButton) getActivity().findViewById(R.id.day_6);

        // Collecting the buttons and highlight images in matching arrays lets every later method
        // address a day by a single index 0..6.
        mButtonList = new ToggleButton[]{mDayButton_01, mDayButton_02, mDayButton_03, mDayButton_04,
                mDayButton_05, mDayButton_06, mDayButton_07};
        mImageView_01 = (ImageView) getActivity().findViewById(R.id.day_0_image);
        mImageView_02 = (ImageView) getActivity().findViewById(R.id.day_1_image);
        mImageView_03 = (ImageView) getActivity().findViewById(R.id.day_2_image);
        mImageView_04 = (ImageView) getActivity().findViewById(R.id.day_3_image);
        mImageView_05 = (ImageView) getActivity().findViewById(R.id.day_4_image);
        mImageView_06 = (ImageView) getActivity().findViewById(R.id.day_5_image);
        mImageView_07 = (ImageView) getActivity().findViewById(R.id.day_6_image);

        mButtonBackGround = new ImageView[]{mImageView_01, mImageView_02, mImageView_03, mImageView_04,
                mImageView_05, mImageView_06, mImageView_07};

        mStartTextView.setOnClickListener(this);
        mEndTextView.setOnClickListener(this);
        // Each button is raised above its highlight image, which shares the same area, so that the
        // button's text and clicks stay on top.
        for (ToggleButton btn : mButtonList) {
            btn.setOnClickListener(this);
            btn.bringToFront();
        }

        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(getString(R.string.turn_on_as_scheduled_title_text));
        }

        getActivity().setTitle(getString(R.string.turn_on_as_scheduled_title_text));
        // The layout's default help text is kept for menu 11. Menu 12 swaps in the LB help text.
        if (mMenu == 12) {
            mHelpView.setText(R.string.turn_on_lb_as_scheduled_help_text);
        }

        // Registering the handler last means no update message can reach updateUI before the views
        // above exist.
        addSettingHandler();
    }

    private void addSettingHandler() {
        // The handler runs on the main looper because every branch touches views or the activity.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 9900:
                        // FROM_WHERE is set to 1 only while updateSettingValue runs and is reset
                        // to 0 afterwards. In this class it is read only in showToast's log line.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    case 9903:
                        // A "result" of "all" or "advancedfeatures" finishes the activity. Any
                        // other value, or none, leaves the screen open.
                        mCategory = message.getData().getString("result");
                        if (mCategory != null
                                && (mCategory.equals("all") || mCategory
                                .equals("advancedfeatures"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    case 9902:
                        // Forwards to the inherited showDuringCallToast.
                        showDuringCallToast();
                        break;
                    default:
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    /**
     * Called after each successful updateSettingValue, so it runs once the switch already reflects
     * the stored state.
     */
    private void setSwitchOnClick() {
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the switch row flips the switch, and that in turn fires the
                // checked listener below.
                mIsUserChanged = true;
                mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
            }
        });
        mMasterSwitch.setClickable(true);
        // The listener also fires on programmatic setChecked calls that change the state, such as
        // sendDayInfo turning the switch off when no day is left.
        mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMenu == 11) {
                    mIsUserChanged = true;

                    if (mMasterSwitch.isChecked()) {
                        isDNDEnabled = true;
                        mEnalbedTextView.setText(R.string.on_text);
                        mAdvancedFeatures.setIsDndScheduledEnabled("true");
                        Log.d(TAG, "isCurrentTimeIncluded  : " + isCurrentTimeIncluded());
                        // TYPE1 is shown when the current time is outside the window and TYPE2
                        // when it is inside. showToast maps each type to a menu-specific string.
                        showToast((!isCurrentTimeIncluded() ? TOASTTYPE.TYPE1 : TOASTTYPE.TYPE2));
	                    // Turning on with no saved days selects all seven, so an enabled schedule
	                    // never starts with an empty day set.
	                    if (TextUtils.isEmpty(savedDays)) {
		                    setDefaultDaysForNotChecked();
	                    }
	                    updateMenuStatus(true);
                    } else {
                        isDNDEnabled = false;
                        mEnalbedTextView.setText(R.string.off_text);
                        mAdvancedFeatures.setIsDndScheduledEnabled("false");
                        updateMenuStatus(false);
                    }
                    Log.d(TAG, "savedDay  : " + savedDays);
                    // The label is computed after the change, so a switch that is now unchecked
                    // logs "On->Off".
                    SALogUtil
                            .insertSALog("233", 2192L, "DND Schedule_Switch",
                                    !mMasterSwitch.isChecked() ? "On->Off" : "Off->On"
                            );
                } else {
                    if (mMasterSwitch.isChecked()) {
                        isLBEnabled = true;
                        mEnalbedTextView.setText(R.string.on_text);
                        mAdvancedFeatures.setIsLBScheduledEnabled("true");
                        Log.d(TAG, "isCurrentTimeIncluded LB : " + isCurrentTimeIncluded());
                        showToast((!isCurrentTimeIncluded() ? TOASTTYPE.TYPE1 : TOASTTYPE.TYPE2));
	                    if (TextUtils.isEmpty(savedDays)) {
		                    setDefaultDaysForNotChecked();
	                    }
	                    updateMenuStatus(true);
                    } else {
                        isLBEnabled = false;
                        mEnalbedTextView.setText(R.string.off_text);
                        mAdvancedFeatures.setIsLBScheduledEnabled("false");
                        updateMenuStatus(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");
        // -1 means "not a day button". The time rows open a picker and leave day at -1.
        int day = -1;
        switch (v.getId()) {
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
            case R.id.dnd_scheduled_starttime:
                startTimePicker(TIMEPICKERTYPE.START);
                break;
            case R.id.dnd_scheduled_endtime:
                startTimePicker(TIMEPICKERTYPE.END);
                break;
            default:
                break;
        }
        // ToggleButton flips its checked state before the click listener runs, so onClickDayButton
        // sees the new state. Clicks while scheduling is off change nothing else.
        if (day != -1) {
            if (mMenu == 11) {
                if (mAdvancedFeatures != null
                        && mAdvancedFeatures.getIsDndScheduledEnabled() != null && isDNDEnabled) {
                    onClickDayButton(v, day);
                }
            } else {
                if (mAdvancedFeatures != null && mAdvancedFeatures.getIsLBScheduledEnabled() != null
                        && isLBEnabled) {
                    onClickDayButton(v, day);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the dim-behind flag on the host activity's window each time the fragment pauses.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Animates and styles one day button to match its new checked state, then rebuilds and stores
     * the day string. A TYPE2 toast is shown only when the window is active right now and the
     * clicked button is today's, now checked.
     */
    private void onClickDayButton(View v, int buttonNum) {
        // Both animations are loaded on every click, and only the one matching the new state is
        // started.
        Animation daySelectAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.day_check_anim);
        Animation dayDelSelectAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.day_uncheck_anim);
        if (mButtonList[buttonNum].isChecked()) {
            mButtonBackGround[buttonNum].startAnimation(daySelectAnim);
            mButtonBackGround[buttonNum].setVisibility(View.VISIBLE);
            Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
            mButtonList[buttonNum].setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
            mButtonList[buttonNum].setTypeface(tf);
            mButtonList[buttonNum].bringToFront();
            mButtonList[buttonNum].invalidate();
        } else {
            mButtonBackGround[buttonNum].startAnimation(dayDelSelectAnim);
            mButtonBackGround[buttonNum].setVisibility(View.GONE);
            Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
            mButtonList[buttonNum].setTypeface(tf);
            mButtonList[buttonNum].setTextColor(getResources().getColor(R.color.secondline_text_color_list));
            mButtonList[buttonNum].bringToFront();
            mButtonList[buttonNum].invalidate();
        }
        sendDayInfo();
        if (isCurrentTimeIncluded() && isTodaySelected(v.getId())) {
            showToast(TOASTTYPE.TYPE2);
        }
    }

    @Override
    protected void updateSettingValue() {
        // Re-fetches the data on every update, so edits made through AdvancedFeatures setters show
        // up here only if the host manager returns the same object.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
            setSwitchOnClick();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        String dnd_starttime;
        String dnd_endtime;
        if (mMenu == 11) {
            dnd_starttime = mAdvancedFeatures.getDnDStartTime();
            dnd_endtime = mAdvancedFeatures.getDnDEndTime();
        } else {
            dnd_starttime = mAdvancedFeatures.getLBStartTime();
            dnd_endtime = mAdvancedFeatures.getLBEndTime();
        }

        // A malformed time string is only logged. The hour and minute fields keep whatever they
        // held, possibly only partly updated.
        try {
            if (dnd_starttime != null) {
                String[] startTime = dnd_starttime.split(":");

                startHour = Integer.parseInt(startTime[0]);
                startMinute = Integer.parseInt(startTime[1]);
            }

            if (dnd_endtime != null) {
                String[] endTime = dnd_endtime.split(":");
                endHour = Integer.parseInt(endTime[0]);
                endMinute = Integer.parseInt(endTime[1]);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // startDate is the zero-based first weekday. Button i shows DAYS[(startDate + i) % 7]. For
        // startDate 1, button 0 shows DAYS[1] and button 6 shows DAYS[0].
        int startDate = HostManagerUtils.getStartDayOfWeek() - 1;
        for (int i = 0; i < 7; i++) {
            int day = (startDate + i) % 7;
            String name = getResources().getString(HostManagerUtils.DAYS[day]);
            // NoSuchMethodError from these widget calls is swallowed, so the label loop still
            // finishes on platforms that lack a method.
            try {
                SpannableString content = new SpannableString(name);
                mButtonList[i].setTextOn(content);
                mButtonList[i].setTextOff(content);
                mButtonList[i].setText(content);
                setLargeTextSize(getActivity(), mButtonList[i], getResources().getDimensionPixelSize(R.dimen.day_text_size));
            } catch (NoSuchMethodError nme) {
                // ignored
            }
        }

        // Clears every button first, so days missing from the saved string end up unchecked.
        for (int i = 0; i < mButtonList.length; i++) {
            mButtonList[i].setChecked(false);
        }

        if (mMenu == 11) {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
                savedDays = mAdvancedFeatures.getDnDDate();
                days = mAdvancedFeatures.getDnDDate().split(DAY_SEPERATE);

                if (days != null) {
                    for (int i = 0; i < days.length; i++) {
                        // Inverse of the label mapping: saved value d goes to button (d -
                        // startDate + 7) % 7. With startDate 1, a saved "0" checks button 6, which
                        // is labelled DAYS[0]. The +7 keeps the result non-negative.
                        int activeday = (Integer.parseInt(days[i]) - startDate + 7) % 7;

                        mButtonList[activeday].setChecked(true);
                        mButtonBackGround[activeday].setVisibility(View.VISIBLE);
                        // Bold styling is applied only while the day group is enabled.
                        // updateMenuStatus restyles every button again below in either case.
                        if (mDayGroup.isEnabled()) {
                            Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
                            mButtonList[activeday].setTypeface(tf);
                            mButtonList[activeday]
                                    .setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
                savedDays = mAdvancedFeatures.getLBDate();
                days = mAdvancedFeatures.getLBDate().split(DAY_SEPERATE);

                if (days != null) {
                    for (int i = 0; i < days.length; i++) {
                        int activeday = (Integer.parseInt(days[i]) - startDate + 7) % 7;

                        mButtonList[activeday].setChecked(true);
                        mButtonBackGround[activeday].setVisibility(View.VISIBLE);
                        if (mDayGroup.isEnabled()) {
                            Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
                            mButtonList[activeday].setTypeface(tf);
                            mButtonList[activeday]
                                    .setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                        }
                    }
                }
            }
        }

        // Unchecked buttons lose their highlight and go back to the normal typeface and secondary
        // colour.
        for (int i = 0; i < mButtonList.length; i++) {
            if (!mButtonList[i].isChecked()) {
                mButtonBackGround[i].setVisibility(View.GONE);
                Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
                mButtonList[i].setTypeface(tf);
                mButtonList[i].setTextColor(getResources().getColor(R.color.secondline_text_color_list));
            }
        }

        if (mMenu == 11) {
            // A null enabled flag skips both the switch state and the time texts.
            if (mAdvancedFeatures.getIsDndScheduledEnabled() != null) {
                if (isDNDEnabled) {
                    mMasterSwitch.setChecked(true);
                    mEnalbedTextView.setText(R.string.on_text);
                    updateMenuStatus(true);
                    // Menu 11 switches to the scheduled help text only while the current time
                    // falls inside the window.
                    if (isCurrentTimeIncluded()) {
                        mHelpView.setText(R.string.turn_on_as_scheduled_help_text);
                    }
                } else {
                    mMasterSwitch.setChecked(false);
                    mEnalbedTextView.setText(R.string.off_text);
                    updateMenuStatus(false);
                }

                if (mAdvancedFeatures.getDnDStartTime() != null) {
                    saveStartTime = mAdvancedFeatures.getDnDStartTime();
                    // Formats the raw "HH:mm" string for display. getEndTimeString uses the parsed
                    // fields instead, so it can add the next-day suffix.
                    mStartTextView.setSubText(getStartTime(mAdvancedFeatures.getDnDStartTime()));
                    mStartTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }

                if (mAdvancedFeatures.getDnDEndTime() != null) {
                    saveEndTime = mAdvancedFeatures.getDnDEndTime();
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }
            }
        } else {
            if (mAdvancedFeatures.getIsLBScheduledEnabled() != null) {
                if (isLBEnabled) {
                    mMasterSwitch.setChecked(true);
                    mEnalbedTextView.setText(R.string.on_text);
                    updateMenuStatus(true);
                    // Menu 12 sets the LB help text whenever scheduling is on, whatever the
                    // current time.
                    mHelpView.setText(R.string.turn_on_lb_as_scheduled_help_text);
                } else {
                    mMasterSwitch.setChecked(false);
                    mEnalbedTextView.setText(R.string.off_text);
                    updateMenuStatus(false);
                }

                if (mAdvancedFeatures.getLBStartTime() != null) {
                    saveStartTime = mAdvancedFeatures.getLBStartTime();
                    mStartTextView.setSubText(getStartTime(mAdvancedFeatures.getLBStartTime()));
                    mStartTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }

                if (mAdvancedFeatures.getLBEndTime() != null) {
                    saveEndTime = mAdvancedFeatures.getLBEndTime();
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }
            }
        }
    }

    /**
     * Caps font scaling at 1.2 for the given size, which is handled in pixels.
     */
    public void setLargeTextSize(Context context, TextView textview, float scaledSizeDP) {
        setTextSize(context, textview, scaledSizeDP, 1.2F);
    }

    /**
     * Removes the current font scale from the size and applies the capped scale instead. With 30
     * px, a fontScale of 1.5 and a threshold of 1.2, this gives 30 / 1.5 * 1.2 = 24 px. When
     * fontScale is at or below the threshold, the size comes back unchanged.
     */
    private void setTextSize(Context context, TextView textview, float fontsDP, float scaledThreshold) {
        if (textview != null) {
            float fontSize = context.getResources().getConfiguration().fontScale;
            if (fontSize > scaledThreshold) {
                fontSize = scaledThreshold;
            }
            float textSize = fontsDP / context.getResources().getConfiguration().fontScale * fontSize;
            setTextSize(textview, textSize);
        }
    }


    /**
     * Method for setting font size of input view
     *
     * @param view view
     */
    public void setTextSize(TextView view, float textSize) {
        if (view != null) {
            try {
                // Rounds up and applies in pixel units, so the system applies no further font
                // scaling.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.ceil(textSize));
            } catch (Exception ex) {
                Log.d(TAG, "Exception ");
            }
        }
    }

    /**
     * Which of the two times a picker edits.
     */
    private enum TIMEPICKERTYPE {
        START, END
    }

    /**
     * TYPE1 is the message for enabling while the current time is outside the window, and TYPE2
     * the message for when it falls inside.
     */
    private enum TOASTTYPE {
        TYPE1, TYPE2
    }

    /**
     * Start the time picker according to a given type
     *
     * @param type
     */
    private void startTimePicker(TIMEPICKERTYPE type) {
        // Opens the picker at the current field values, which are 0:00 until updateUI or an
        // earlier pick has set them.
        int hour = 0, min = 0;
        if (type.equals(TIMEPICKERTYPE.START)) {
            hour = startHour;
            min = startMinute;
        } else {
            hour = endHour;
            min = endMinute;
        }

        createSeSlTimePicker(type, hour, min);
    }

    /**
     * Parses an "HH:mm" string into local variables that shadow the fields, so the start fields
     * are left untouched, and formats today's date at that time with the system's best time
     * pattern.
     */
    private String getStartTime(String initalTime) {
        Calendar cal = Calendar.getInstance();
        String[] startTime = initalTime.split(":");
        int startHour = Integer.parseInt(startTime[0]);
        int startMinute = Integer.parseInt(startTime[1]);
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);

        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    /**
     * Formats the end time and appends " (next_day)" when the end is not after the start on the
     * same day. For 22:00 to 06:00 the end 06:00 gets the suffix, and equal start and end get it
     * too. Both times are set on one Calendar, so they share today's date.
     */
    private String getEndTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);

        long startTime = cal.getTime().getTime();
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);
        long endTime = cal.getTime().getTime();

        StringBuilder sb = new StringBuilder();
        sb.append(sdf.format(cal.getTime()));

        if (endTime <= startTime) {
            sb.append(" ");
            sb.append("(");
            sb.append(getResources().getString(R.string.next_day));
            sb.append(")");
        }
        Log.d(TAG, "getEndTimeString() -" + sb.toString());
        return sb.toString();
    }

    private void sendDayInfo() {
        // One slot per day value 0..6, indexed by day value rather than button index, so the
        // string comes out sorted by day. Only the first seven slots are read.
        int[] weekDayArray = {-1, -1, -1, -1, -1, -1, -1, -1};
        int headingDay = (HostManagerUtils.getStartDayOfWeek() - 1);

        ArrayList<String> msg = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mButtonList.length; i++) {
            // Converts button index to day value, the inverse of updateUI's mapping. With
            // headingDay 1, buttons 0 and 6 checked give days 1 and 0, and the string becomes
            // "0,1".
            int currentDay = (headingDay + i) % 7;
            if (mButtonList[i].isChecked()) {
                weekDayArray[currentDay] = currentDay;
            }
        }

        for (int i = 0; i < mButtonList.length; i++) {
            if (weekDayArray[i] != -1) {
                msg.add(String.valueOf(weekDayArray[i]));
                msg.add(DAY_SEPERATE);
            }
        }

        if (msg.size() > 0) {
            // Drops the trailing separator added after the last day.
            msg.remove(msg.size() - 1);

            for (String day : msg) {
	            sb.append(day);
            }
            Log.d(TAG, "days : " + sb.toString());
        } else {
            // Unchecking the last day turns the schedule off. The switch listener, once attached,
            // then writes the disabled flag, and an empty day string is stored below.
            mMasterSwitch.setChecked(false);
            mEnalbedTextView.setText(R.string.common_off);
            updateMenuStatus(false);
        }

        // Writes the day string into AdvancedFeatures through the setter for the active menu, as
        // well as into savedDays.
        if (mMenu == 11) {
            mAdvancedFeatures.setDnDDate(sb.toString());
        } else {
            mAdvancedFeatures.setLBDate(sb.toString());
        }
        savedDays = sb.toString();
		SALogUtil
				.insertSALog("233", 2193L, "DND Schedule", savedDays + ";" + saveStartTime + ";" + saveEndTime);
    }

	/**
	 * Checks all seven days and styles the buttons to match. Only savedDays is updated here, not
	 * the AdvancedFeatures date field, so the new days reach the host only through saveAndSendInfo
	 * on stop.
	 */
	private void setDefaultDaysForNotChecked() {
		int startDate = HostManagerUtils.getStartDayOfWeek() - 1;
		for (int i = 0; i < mButtonList.length; i++) {
			mButtonList[i].setChecked(false);
		}

		// All day values in ascending order, the same format sendDayInfo produces.
		savedDays = "0,1,2,3,4,5,6";
		days = savedDays.split(DAY_SEPERATE);

		if (days != null) {
			for (int i = 0; i < days.length; i++) {
				// Same index mapping as updateUI. With startDate 0 each value d checks button d.
				int activeday = (Integer.parseInt(days[i]) - startDate + 7) % 7;

				mButtonList[activeday].setChecked(true);
				mButtonBackGround[activeday].setVisibility(View.VISIBLE);
				if (mDayGroup.isEnabled()) {
					Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
					mButtonList[activeday].setTypeface(tf);
					mButtonList[activeday]
							.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
				}
			}
		}

		for (int i = 0; i < mButtonList.length; i++) {
			if (!mButtonList[i].isChecked()) {
				mButtonBackGround[i].setVisibility(View.GONE);
				Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
				mButtonList[i].setTypeface(tf);
				mButtonList[i].setTextColor(getResources().getColor(R.color.secondline_text_color_list));
			}
		}
	}

    private boolean isCurrentTimeIncluded() {
        // now keeps the seconds of the real time, while the start and end times below are built on
        // the same Calendar by replacing only the hour and minute.
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);

        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);
        Log.d(TAG, "start Hour : "+startHour+"// Minute : "+startMinute);
        long startTime = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);
        Log.d(TAG, "start Hour : "+endHour+"// Minute : "+endMinute);
        long endTime = cal.getTimeInMillis();

        // Indexes the buttons with today's day value, 0..6, shifted by the startDate offset.
        if (mButtonList[(weekDay - HostManagerUtils.getStartDayOfWeek() + 7) % 7].isChecked()) {
            // Shifting end by a day, and now too when it is before start, handles a window that
            // crosses midnight. For 22:00 to 06:00 this gives true at 05:00 and at 23:00. Equal
            // start and end count as this case.
            if (endTime <= startTime) {
                endTime += ONE_DAY;
                if (now < startTime) {
                    now += ONE_DAY;
                }
            }

            if (now >= startTime && now <= endTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the clicked button is the one showing today and it is checked.
     */
    private boolean isTodaySelected(int id) {
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int today = (weekDay - HostManagerUtils.getStartDayOfWeek() + 7) % 7;
        if (mButtonList[today].getId() == id && mButtonList[today].isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * Enables or disables every schedule control and dims it to 40 % opacity when off. Disabled
     * day buttons all take the normal style, and enabled ones get bold only when checked. The help
     * view's background and the divider under it also switch between the two looks.
     */
    private void updateMenuStatus(boolean isEnabled) {
        float alpha = 0.4f;
        if (isEnabled) {
            alpha = 1f;
        }
        mHelpView.setBackground(getActivity().getDrawable(isEnabled ? R.drawable.top_rounded_corner :
                R.drawable.rounded_corner_shape));
        getActivity().findViewById(R.id.dnd_scheduled_help_divider)
                .setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        mDayGroup.setEnabled(isEnabled);
        mDayGroup.setAlpha(alpha);
        mStartTextView.setEnabled(isEnabled);
        mStartTextView.setAlpha(alpha);
        getActivity().findViewById(R.id.dnd_scheduled_day_divider).setEnabled(isEnabled);
        getActivity().findViewById(R.id.dnd_scheduled_day_divider).setAlpha(alpha);
        getActivity().findViewById(R.id.dnd_scheduled_starttime_divider).setEnabled(isEnabled);
        getActivity().findViewById(R.id.dnd_scheduled_starttime_divider).setAlpha(alpha);
        mEndTextView.setEnabled(isEnabled);
        mEndTextView.setAlpha(alpha);

        // Sub-text colours are reset to the primary colour in both states.
        mStartTextView.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
        mEndTextView.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
        for (ToggleButton btn : mButtonList) {
            btn.setEnabled(isEnabled);
        }

        for (ToggleButton button : mButtonList) {
            if (!isEnabled) {
                button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                button.setTextColor(getResources().getColor(R.color.secondline_text_color_list));
            } else if (button.isChecked()) {
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
            }
        }
    }

    /**
     * Shows a long toast whose text depends on both the menu and the type. Menu values other than
     * 11 and 12 show nothing.
     */
    private void showToast(TOASTTYPE type) {
        Log.d(TAG, "showToast : " + FROM_WHERE);
        int menu = mMenu;
        String msg = null;
        if (menu == 11) {
            if (type == TOASTTYPE.TYPE1) {
                msg = getString(R.string.turn_on_as_scheduled_text_start_time);
            } else if (type == TOASTTYPE.TYPE2) {
                msg = getString(R.string.turn_on_as_scheduled_help_text_end_time);
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } else if (menu == 12) {
            if (type == TOASTTYPE.TYPE1) {
                msg = getString(R.string.turn_on_now_lb_help_text_end_time);
            } else if (type == TOASTTYPE.TYPE2) {
                msg = getString(R.string.turn_on_lb_as_scheduled_help_text_end_time);
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a SeslTimePickerDialog for the start or end time.
     *
     * @param type - Time picker type TIMEPICKERTYPE.START / TIMEPICKERTYPE.END
     * @param hour - hour of the day
     * @param min  - minute of the hour
     */
    private void createSeSlTimePicker(final TIMEPICKERTYPE type, final int hour, final int min) {
        Log.d(TAG, "createSeSlTimePicker() :hour " + hour + ",minute " + min);
        // The final false is passed as the dialog's 24-hour-view flag. The picker opens at the
        // given hour and minute.
        SeslTimePickerDialog timePickerDialog = new SeslTimePickerDialog(getActivity(), R.style.timePickerTheme,
                new SeslTimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(SeslTimePicker timePicker, int hour, int minute) {
                        Log.d(TAG, "onTimeSet() hour: " + hour + "," + "minute: " + minute);

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, hour);
                        cal.set(Calendar.MINUTE, minute);

                        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale
                                .getDefault(), HostManagerUtils.getSystemDateFormat(getActivity())), Locale
                                .getDefault());
                        // The stored form is always "HH:mm" with Locale.US digits, whatever the
                        // display locale, since updateUI and getStartTime split it on ':' and
                        // parse the parts as integers.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.US);
                        String time = sdf.format(cal.getTime());

                        String savedTime = sdf1.format(cal.getTime());
                        Log.d(TAG, "time: " + time + ", savedTime: " + savedTime);
                        // A new start time also refreshes the end text, because the next-day
                        // suffix depends on both times.
                        if (type.equals(TIMEPICKERTYPE.START)) {
                            startHour = hour;
                            startMinute = minute;

                            Log.d(TAG, "start time : hour :" + hour + "// minute :" + minute);
                            mStartTextView.setSubText(time);
                            mStartTextView.setSubTextColor(getActivity().getResources().getColor(
                                    R.color.gm_color_primary));
                            mEndTextView.setSubText(getEndTimeString());
                            mEndTextView.setSubTextColor(getActivity().getResources().getColor(
                                    R.color.gm_color_primary));
                            saveStartTime = savedTime;
                        } else {
                            endHour = hour;
                            endMinute = minute;

                            Log.d(TAG, "end time : hour :" + hour + "// minute :" + minute);
                            mEndTextView.setSubText(getEndTimeString());
                            mEndTextView.setSubTextColor(getActivity().getResources().getColor(
                                    R.color.gm_color_primary));
                            saveEndTime = savedTime;
                        }
                        // A TYPE2 toast is shown after either pick when the window now covers the
                        // current time.
                        if (isCurrentTimeIncluded()) {
                            showToast(TOASTTYPE.TYPE2);
                        }
                    }
                }, hour, min, false);

        timePickerDialog.show();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Bottom-anchored dialog holding a DNDTimePicker for one time. On OK it reads the picker,
     * converts to 24-hour form and updates the same fields and texts as the SeslTimePickerDialog
     * path.
     */
    private class DNDDialog extends Dialog {

        private TIMEPICKERTYPE mType = null;
        private int mHour, mMin;
        /**
         * Holds the custom picker view once onCreate has bound it.
         */
        DNDTimePicker mDNDTimePicker = null;
        private Context mContext;

        public DNDDialog(Context context, TIMEPICKERTYPE type, int hour, int min) {
            super(context);
            mContext = context;
            mType = type;
            mHour = hour;
            mMin = min;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            // With no window the dialog returns before any setup or content is added.
            if (window == null) {
                Log.d(TAG, "current Window is null");
                return;
            }
            // requestFeature has to run before setContentView, otherwise the window refuses the
            // feature.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(false);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_background);
            // Window elevation is available only from API 22 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                getWindow().setElevation(getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.dialog_elevation));
            }

            setContentView(R.layout.dialog_dnd_time_picker);
            String title = null;

            title = mContext.getString(R.string.timepicker_title_text);

            // for making the title texts as centre
            LinearLayout popup_btn_layout = (LinearLayout) findViewById(R.id.popup_button_layout);
            popup_btn_layout.setGravity(Gravity.CENTER);

            TextView dialog_title = (TextView) findViewById(R.id.textView1);
            dialog_title.setText(title);

            mDNDTimePicker = (DNDTimePicker) findViewById(R.id.dnd_time_picker);
            mDNDTimePicker.initView(mContext);
            // Stores the picker in the fragment-wide mTimePicker, which the listener registration
            // and the initial hour and minute below use.
            mTimePicker = mDNDTimePicker.getTimePicker();

            registerTimeChangeListener();
            registerClickListener();
            // The hour and minute are set after the listeners are registered, so the change
            // listener sees these calls.
            mTimePicker.setHour(mHour);
            mTimePicker.setMinute(mMin);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            Log.d(TAG, "onBackPressed()");
        }

        private void registerClickListener() {
            Log.d(TAG, "registerClickListener - buttonType: ");
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "cancel()");
                    dismiss();
                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "done()");
                    onDoneClick();
                    dismiss();
                }
            });
        }

        /**
         * Prefers the text shown in the hour and minute fields and falls back to getHour and
         * getMinute only when a field is empty. On a 12-hour clock the am/pm field decides the
         * 24-hour value. If the picker or activity is missing, hour and minute stay -1.
         */
        private void onDoneClick() {
            int hour = -1, minute = -1;
            String amPm = "";
            SeslTimePicker timePicker = mDNDTimePicker.getTimePicker();
            if (timePicker != null && getActivity() != null) {
                String hourStr = timePicker.getNumberPicker(0).getEditText().getText()
                        .toString();

                String minStr = timePicker.getNumberPicker(1).getEditText().getText()
                        .toString();

                amPm = timePicker.getNumberPicker(2).getEditText().getText().toString();

                Log.d(TAG, "Time picker  hour: " + hourStr + " minute: " + minStr + " AM_PM: " + amPm);
                Log.d(TAG, "ok() hr :: "+timePicker.getHour()+" min :: "+timePicker.getMinute());
                if (!TextUtils.isEmpty(hourStr)) {
                    hour = Integer.parseInt(hourStr);
                } else {
                    hour = timePicker.getHour();
                }

                if (!TextUtils.isEmpty(minStr)) {
                    minute = Integer.parseInt(minStr);
                } else {
                    minute = timePicker.getMinute();
                }

            }

            Log.d(TAG, "Time - hour: " + hour + " minute: " + minute + " AM_PM: " + amPm);

            // On a 12-hour display: 7 with PM gives 19, 12 with AM gives 0, and 12 with PM stays
            // 12. AM or PM is recognised by comparing with the alarm_am and alarm_pm strings,
            // ignoring case.
            if (!DateFormat.is24HourFormat(getActivity())) {
                if (hour != 12) {
                    if (!TextUtils.isEmpty(amPm)
                            && amPm.equalsIgnoreCase(getActivity().getResources().getString(
                            R.string.alarm_pm))) {
                        hour += 12;
                    }
                } else {
                    if (!TextUtils.isEmpty(amPm)
                            && amPm.equalsIgnoreCase(getActivity().getResources().getString(
                            R.string.alarm_am))) {
                        hour -= 12;
                    }
                }
            }

            Log.d(TAG, "time set hour: " + hour + " minute: " + minute);
            setTime(hour, minute);
        }

        /**
         * Updates the hour and minute fields, the display texts and the saved "HH:mm" string for
         * the chosen time. A change of start also refreshes the end text for the next-day suffix.
         * It then logs the full schedule and shows TYPE2 when the window covers the current time.
         */
        private void setTime(int hour, int minute) {
            Log.d(TAG, "onTimeChanged()");
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);

            SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale
                    .getDefault(), HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
            // Built without an explicit locale, so the saved digits follow the default locale.
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            String displayTime = sdf.format(cal.getTime());
            String saveTime = sdf1.format(cal.getTime());
            if (mType.equals(TIMEPICKERTYPE.START)) {
                startHour = hour;
                startMinute = minute;
                Log.d(TAG, "start time : hour :" + hour + "// minute :" + minute);
                mStartTextView.setSubText(displayTime);
                mEndTextView.setSubText(getEndTimeString());
                saveStartTime = saveTime;
            } else {
                endHour = hour;
                endMinute = minute;
                Log.d(TAG, "end time : hour :" + hour + "// minute :" + minute);
                mEndTextView.setSubText(getEndTimeString());
                saveEndTime = saveTime;
            }
	        SALogUtil
			        .insertSALog("233", 2193L, "DND Schedule", savedDays + ";" + saveStartTime + ";" + saveEndTime);
			if (isCurrentTimeIncluded()) {
                showToast(TOASTTYPE.TYPE2);
            }
        }

        private void registerTimeChangeListener() {
            // The listener only logs. The chosen time is read in onDoneClick.
            mTimePicker.setOnTimeChangedListener(new SeslTimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(SeslTimePicker view, int hour, int minute) {
                    Log.d(TAG, "onTimeChanged()");
                }
            });
        }
    }
}
