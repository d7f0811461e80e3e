/*
 * Lets the user pick an alarm time and repeat weekdays, then asks the host manager to add a new
 * alarm or update an existing one, and reports the result from a broadcast reply. onCreate raises
 * a first-time flag. onCreateView builds the picker and the seven day views and registers the
 * reply receiver. The following onResume runs initAlarm once, which reads the mode, loads or
 * creates the alarm and only then applies any saved state. Save copies the view state into the
 * shared mBandAlarm and sends the request while a loading overlay blocks touches; the receiver
 * then shows a toast and goes back, or offers a retry dialog. onDestroy unregisters the receiver,
 * unsubscribes and drops the view references.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.AppCompatBaseFragment;

import java.util.Calendar;
import java.util.Objects;

/**
 * The fragment keeps one mutable BandAlarm for its lifetime and every request sends that object,
 * so a retry resends exactly what the last Save prepared.
 */
public class AlarmAddFragment extends AppCompatBaseFragment {
    public final static String TAG = AlarmAddFragment.class.getSimpleName();

    /**
     * Bundle key for the seven-entry day array; onSaveInstanceState writes it and
     * restoreDataFromSavedInstance reads it, so both must use the same keys.
     */
    private static final String KEY_DAYS = "daysofweek";

    /**
     * Hour and minute keys hold the picker values as plain ints.
     */
    private static final String KEY_HOUR = "hour";

    private static final String KEY_MINUTE = "minute";

    /**
     * Each day field is bound by weekday, not by screen slot: setAndGetCurrentDayNameItem chooses
     * the field from the computed day index, so mSunView may sit in any of the seven slots
     * depending on the first day of the week.
     */
    private DayNameItem mSunView;

    private DayNameItem mMonView;

    private DayNameItem mTueView;

    private DayNameItem mWedView;

    private DayNameItem mThuView;

    private DayNameItem mFriView;

    private DayNameItem mSatView;

    private SeslTimePicker timePicker = null;

    /**
     * Alarm being built or edited: created empty in add mode, fetched by id in edit mode, and left
     * null if initAlarm leaves early.
     */
    private BandAlarm mBandAlarm;

    private HostManagerInterface mHostManagerInterface;

    //1 for edit, 0 for add
    private int addEditMode;

    /**
     * Retry dialog for a failed save; any earlier instance is cancelled and dropped before a new
     * one is built.
     */
    private CommonDialog mFailDialog = null;

    /**
     * Saved state from onCreateView is kept here because the alarm is only loaded later in
     * onResume, and the saved picks must be applied after it.
     */
    private Bundle mInstanceState;

    private RelativeLayout mLoadingProgressbar = null;

    /**
     * Set by either dialog button before it cancels the dialog, so the dismiss listener knows the
     * button already handled navigation; the listener then clears it.
     */
    private boolean mDismissOnOk = false;

    /**
     * True from onCreate until the first onResume, so initAlarm runs once per fragment instance
     * and later resumes do not reset the user's picks to the stored alarm.
     */
    private boolean isCreatedFirstTime = false;

    /**
     * Closes the hosting activity when the connection drops; subscribed in onCreateView and
     * unsubscribed in onDestroy.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "mConnectionManager: onDisconnected: finishing activity");
            Objects.requireNonNull(getActivity()).finish();
        }
    };

    /**
     * Handles the host's reply to an add or update request; after a request that did not throw,
     * this receiver and its dialog are where the loading overlay is hidden again.
     */
    private BroadcastReceiver mAddAckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.e(TAG, "Action is null");
                return;
            }
            if (action.equals("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION")) {
                // A missing success extra counts as failure and leads to the retry dialog.
                boolean success = intent.getBooleanExtra("success", false);
                if (success) {
                    AppRatingSettings.addCount(context, 1, false);
                    boolean isAlreadyExisting = intent.getBooleanExtra("already_set", false);
                    // alarm_id falls back to -1 when absent, and that value is still passed to
                    // AlarmUtil for preferences.
                    int alarmId = intent.getIntExtra("alarm_id", -1);

                    AlarmUtil.updateAddedUpdatedAlarmIdInPref(getContext(), alarmId);

                    // An already-set reply shows the alarm's own hour and minute from mBandAlarm;
                    // otherwise the toast is built from the after_day, after_hour and after_min
                    // extras, each defaulting to 0.
                    if (isAlreadyExisting) {
                        Toast.makeText(getContext().getApplicationContext(),
                                getAlreadySerString(mBandAlarm.getAlarmHour(), mBandAlarm.getAlarmMinute()),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        int days = intent.getIntExtra("after_day", 0);
                        int hours = intent.getIntExtra("after_hour", 0);
                        int mins = intent.getIntExtra("after_min", 0);
                        Log.d(TAG, "days: " + days + ", hours: " + hours + ", mins: " + mins);

                        String successStr = AlarmUtil.getSuccessPopupString(getContext(), days, hours, mins);
                        Toast.makeText(getContext().getApplicationContext(), successStr, Toast.LENGTH_SHORT).show();
                    }

                    // The overlay must be cleared before leaving, since the window ignores touches
                    // while FLAG_NOT_TOUCHABLE is set.
                    setLoadingBarVisibility(false);
                    Objects.requireNonNull(getActivity()).onBackPressed();

                } else {
                    // pop-up
                    if (mFailDialog != null) {
                        if (mFailDialog.isShowing()) {
                            mFailDialog.cancel();
                        }
                        mFailDialog = null;
                    }
                    mFailDialog = new CommonDialog(context, 0, 0, 3);
                    mFailDialog.createDialog();
                    mFailDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set so the dismiss listener does not press back a second time.
                            mDismissOnOk = true;
                            if (mFailDialog != null) {
                                if (mFailDialog.isShowing()) {
                                    mFailDialog.cancel();
                                }
                                mFailDialog = null;
                            }
                            setLoadingBarVisibility(false);
                            Objects.requireNonNull(getActivity()).onBackPressed();
                        }
                    });
                    mFailDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reuses the same mBandAlarm; sendReuestToSave shows the overlay
                            // again right after it is hidden here.
                            mDismissOnOk = true;
                            if (mFailDialog != null) {
                                if (mFailDialog.isShowing()) {
                                    mFailDialog.cancel();
                                }
                                mFailDialog = null;
                            }
                            setLoadingBarVisibility(false);
                            sendReuestToSave();
                        }
                    });

                    mFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A dismissal not started by either button is handled like Cancel:
                            // hide the overlay and go back.
                            if (!mDismissOnOk) {
                                setLoadingBarVisibility(false);
                                Objects.requireNonNull(getActivity()).onBackPressed();
                            } else {
                                mDismissOnOk = false;
                            }
                        }
                    });

                    mFailDialog.setMessage(getResources().getString(R.string.couln_not_save_alarm_popup));
                    mFailDialog.setTextToCancelBtn(getResources().getString(R.string.cancel_button));
                    mFailDialog.setTextToOkBtn(getResources().getString(R.string.try_again_button));
                    if (!mFailDialog.isShowing()) {
                        mFailDialog.show();
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // finish() does not end this method, so the subscription, view building and receiver
        // registration below still run when Bluetooth is not connected.
        if (!HostManagerUtils.isBTConnected(getContext())) {
            Objects.requireNonNull(getActivity()).finish();
        }

        ConnectionManager.getInstance().subscribe(mConnectionManager);

        View view = inflater.inflate(R.layout.alarm_edit, container,
                false);
        AlarmTimePicker alarmTimePicker = (AlarmTimePicker) view
                .findViewById(R.id.alarm_time_picker);
        alarmTimePicker.initView(getActivity());

        LinearLayout weekDaysLayout = (LinearLayout) view.findViewById(R.id.alarm_item_days_layout);
        // Must run before initAlarm, which selects days through the fields this assigns.
        initWeekDaysViewsForAddAlarm(weekDaysLayout);

        RelativeLayout repeatWeeklyParentLayout = (RelativeLayout) view.findViewById(R.id.repeat_weekly_parent_layout);
        repeatWeeklyParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only records a log event and changes no alarm state.
                SALogUtil.insertSALog("812", 8106L, "Repeat weekly");
            }
        });

        timePicker = alarmTimePicker.getTimePicker();
        mInstanceState = savedInstanceState;

        mLoadingProgressbar = (RelativeLayout) view.findViewById(R.id.loading_progressbar);

        LargeSizeTextView mCancelBtn = (LargeSizeTextView) view.findViewById(R.id.cancel_btn);
        LargeSizeTextView mSaveBtn = (LargeSizeTextView) view.findViewById(R.id.save_btn);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("812", 8107L, "Cancel");
                Log.d(TAG, "cancel pressed! finishing the fragment!");
                // Cancel sends no request, so the picks are discarded.
                getActivity().onBackPressed();
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("812", 8108L, "Save");
                Log.d(TAG, "onOptionsItemSelected: save pressed!");
                // Order matters: AlarmUtil receives mBandAlarm and the seven day views first, then
                // the picker time is copied into the alarm, and only then is the request sent, so
                // it carries both.
                AlarmUtil.updateAlarmBasedOnUserChanges(mBandAlarm, mSunView, mMonView, mTueView, mWedView,
                        mThuView, mFriView, mSatView);
                setAlarmTimeAndDate();
                sendReuestToSave();
            }
        });

        // The receiver stays registered until onDestroy, so a reply that arrives after Save is
        // handled while the fragment exists.
        registerAddAckReceiver();

        return view;
    }

    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        // Leaving this screen goes through the Cancel or Save buttons or back, not the action bar
        // up button.
        mActionBarHelper.hideActionBarUpButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreatedFirstTime = true;
    }

    /**
     * Applies saved picks on top of what initAlarm has just set; day indices follow the Calendar
     * day constants minus one, so Sunday is 0 and Saturday 6, as in onSaveInstanceState.
     */
    private void restoreDataFromSavedInstance() {
        Log.d(TAG, "restoreDataFromSavedInstance: ");
        if (mInstanceState == null) {
            return;
        }

        boolean[] currentReps = mInstanceState.getBooleanArray(KEY_DAYS);

        if (currentReps != null) {
            Log.d(TAG, "restoreDataFromSavedInstance: state not null");
            mSunView.setSelected(currentReps[Calendar.SUNDAY - 1]);
            mMonView.setSelected(currentReps[Calendar.MONDAY - 1]);
            mTueView.setSelected(currentReps[Calendar.TUESDAY - 1]);
            mWedView.setSelected(currentReps[Calendar.WEDNESDAY - 1]);
            mThuView.setSelected(currentReps[Calendar.THURSDAY - 1]);
            mFriView.setSelected(currentReps[Calendar.FRIDAY - 1]);
            mSatView.setSelected(currentReps[Calendar.SATURDAY - 1]);
        }

        // Hour and minute are applied even when the day array is missing; Bundle.getInt returns 0
        // for an absent key, which would set 0:00.
        timePicker.setHour(mInstanceState.getInt(KEY_HOUR));
        timePicker.setMinute(mInstanceState.getInt(KEY_MINUTE));
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // onResume follows onCreateView, so the day views and picker that initAlarm uses are
        // already assigned.
        if (isCreatedFirstTime) {
            initAlarm();
            isCreatedFirstTime = false;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // Unregistering first stops replies from reaching handlers that use the fields freeMemory
        // is about to clear.
        unregisterAddAckReceiver();
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        freeMemory();
    }

    private void freeMemory() {
        mSunView = null;
        mMonView = null;
        mTueView = null;
        mWedView = null;
        mThuView = null;
        mFriView = null;
        mSatView = null;
        timePicker = null;
        mBandAlarm = null;
        mHostManagerInterface = null;
        mFailDialog = null;
        mLoadingProgressbar = null;
        mDismissOnOk = false;
        // System.gc only requests a collection.
        System.gc();
    }

    /**
     * While visible, FLAG_NOT_TOUCHABLE makes the window ignore touches, so no second Save or day
     * change can happen during a pending request; each show must be matched by a hide on every
     * outcome.
     */
    private void setLoadingBarVisibility(boolean isVisible) {
        if (isVisible) {
            mLoadingProgressbar.setVisibility(View.VISIBLE);
            Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mLoadingProgressbar.setVisibility(View.GONE);
            Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        Log.d(TAG, "onSaveInstanceState: " + outState);

        // Indexed by Calendar day constant minus one: Calendar.SUNDAY is 1, so Sunday goes to 0,
        // and Calendar.SATURDAY is 7, so Saturday goes to 6.
        boolean[] newDays = new boolean[7];
        newDays[Calendar.SUNDAY - 1] = mSunView.isSelected();
        newDays[Calendar.MONDAY - 1] = mMonView.isSelected();
        newDays[Calendar.TUESDAY - 1] = mTueView.isSelected();
        newDays[Calendar.WEDNESDAY - 1] = mWedView.isSelected();
        newDays[Calendar.THURSDAY - 1] = mThuView.isSelected();
        newDays[Calendar.FRIDAY - 1] = mFriView.isSelected();
        newDays[Calendar.SATURDAY - 1] = mSatView.isSelected();

        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();

        outState.putInt(KEY_HOUR, hour);
        outState.putInt(KEY_MINUTE, minute);
        outState.putBooleanArray(KEY_DAYS, newDays);
        super.onSaveInstanceState(outState);
    }

    private void sendReuestToSave() {
        // Shown before the call; if the call does not throw, the overlay stays up until the reply
        // broadcast hides it.
        setLoadingBarVisibility(true);

        // addEditMode 0 sends an add request and any other value sends an update. Exceptions are
        // logged and hide the loading bar, not rethrown.
        if (addEditMode == 0) {
            //means add mode
            try {
                getHostManagerInterface().addAlarmRequestFromUI(mBandAlarm);
            } catch (Exception e) {
                Log.d(TAG, "onOptionsItemSelected: Error while adding alarm: " + e);
                setLoadingBarVisibility(false);
            }
        } else {
            //edit mode
            try {
                getHostManagerInterface().updateAlarmRequestFromUI(mBandAlarm);
            } catch (Exception e) {
                Log.d(TAG, "onOptionsItemSelected: Error while updating alarm: " + e);
                setLoadingBarVisibility(false);
            }
        }
    }

    /**
     * Fills the seven slots in display order, starting from the locale's first weekday, and sets
     * each slot's short label, spoken description and highlight color.
     */
    private void initWeekDaysViewsForAddAlarm(LinearLayout weekDaysLayout) {

        int startDate = AlarmUtil.getStartDayOfWeek();

        // index of the first displayed day, 0 being Sunday
        int nextDay = startDate - 1;

        // daysCardId is indexed by screen slot, while daysName and daysNameForSDesc are indexed by
        // weekday with 0 as Sunday.
        int[] daysCardId = {
                R.id.day1, R.id.day2, R.id.day3, R.id.day4,
                R.id.day5, R.id.day6, R.id.day7};

        int[] daysName = {
                R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1,
                R.string.thu1, R.string.fri1, R.string.sat1};

        int[] daysNameForSDesc = {
                R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};

        for (int day = 0; day < 7; day++) {
            // Example: if getStartDayOfWeek returns 2, nextDay is 1, so slot day1 gets index 1
            // (Monday) and slot day7 gets (1 + 6) % 7 = 0 (Sunday).
            int dayIndex = (nextDay + day) % 7;
            DayNameItem currentDayNameItem = setAndGetCurrentDayNameItem((DayNameItem) weekDaysLayout
                    .findViewById(daysCardId[day]), dayIndex);

            // In Hebrew the day at index 6, Saturday, gets the highlight color instead of Sunday;
            // other days keep their default color.
            if (AlarmUtil.isHebrewLanguage(Objects.requireNonNull(getContext()))) {
                if (dayIndex == 6) {
                    currentDayNameItem.setTextColor(getResources().getColor(R.color.sunday_item_unclicked));
                    currentDayNameItem.setOriginalColor(getResources().getColor(R.color.sunday_item_unclicked));
                }
            } else {
                if (dayIndex == 0) {
                    currentDayNameItem.setTextColor(getResources().getColor(R.color.sunday_item_unclicked));
                    currentDayNameItem.setOriginalColor(getResources().getColor(R.color.sunday_item_unclicked));
                }
            }
            currentDayNameItem.setText(getResources().getString(daysName[dayIndex]));
            currentDayNameItem.setContentDescription(getResources().getString(daysNameForSDesc[dayIndex]));
        }
    }

    /**
     * Maps indices 0 to 5 onto the Sunday to Friday fields; any other value lands in the Saturday
     * branch.
     */
    private DayNameItem setAndGetCurrentDayNameItem(DayNameItem dayNameItem, int dayIndex) {
        if (dayIndex == 0) {
            mSunView = dayNameItem;
            return mSunView;
        } else if (dayIndex == 1) {
            mMonView = dayNameItem;
            return mMonView;
        } else if (dayIndex == 2) {
            mTueView = dayNameItem;
            return mTueView;
        } else if (dayIndex == 3) {
            mWedView = dayNameItem;
            return mWedView;
        } else if (dayIndex == 4) {
            mThuView = dayNameItem;
            return mThuView;
        } else if (dayIndex == 5) {
            mFriView = dayNameItem;
            return mFriView;
        } else {
            mSatView = dayNameItem;
            return mSatView;
        }
    }

    private void initAlarm() {
        // mode and alarm id come from the activity's intent extras
        Log.d(TAG, "parseExtras: ");
        Bundle extras = Objects.requireNonNull(getActivity()).getIntent().getExtras();
        if (extras != null) {
            // A missing key gives -1, which falls into the unknown-mode branch and goes back.
            addEditMode = extras.getInt("ALARM_EDIT_ADD_ACTION_EXTRA", -1); //1 for edit, 0 for add

            Log.d(TAG, "parseExtras: addEditMode: " + addEditMode);

            if (addEditMode == 1) {
                int alarmId = extras.getInt("ALARM_PRESSED_EXTRA", -1);
                Log.d(TAG, "parseExtras: alarm id: " + alarmId);
                if (alarmId == -1) {
                    // error case: if -1 alarm id in edit mode
                    Log.d(TAG, "parseExtras: -1 alarm id in edit mode! Returning from the fragment!");
                    getActivity().onBackPressed();
                } else {
                    try {
                        // An exception leaves mBandAlarm null, and the check below turns that into
                        // going back.
                        mBandAlarm = getHostManagerInterface().getBandAlarmByAlarmId(alarmId);
                    } catch (Exception e) {
                        Log.d(TAG, "parseExtras: Error while getting alarm by id: " + e);
                    }

                    if (mBandAlarm == null) {
                        // error case: no alarm found for the id
                        Log.d(TAG, "parseExtras: null alarm from alarmId: " + alarmId + ". Returning from the fragment!");
                        getActivity().onBackPressed();
                    } else {
                        // Day selections are copied only when the repeat value is positive;
                        // otherwise the day views are left as created.
                        if (mBandAlarm.getRepeatValue() > 0) {
                            mSunView.setSelected(mBandAlarm.isRepeatSun());
                            mMonView.setSelected(mBandAlarm.isRepeatMon());
                            mTueView.setSelected(mBandAlarm.isRepeatTue());
                            mWedView.setSelected(mBandAlarm.isRepeatWed());
                            mThuView.setSelected(mBandAlarm.isRepeatThu());
                            mFriView.setSelected(mBandAlarm.isRepeatFri());
                            mSatView.setSelected(mBandAlarm.isRepeatSat());
                        }
                        timePicker.setHour(mBandAlarm.getAlarmHour());
                        timePicker.setMinute(mBandAlarm.getAlarmMinute());

                        // Called after the stored values so that a saved state from a recreated
                        // fragment overrides them.
                        restoreDataFromSavedInstance();
                    }
                }
            } else if (addEditMode == 0) {
                // no error for add mode
                mBandAlarm = new BandAlarm();
                // The new alarm gets its time and days only when Save is pressed; until then it
                // holds only what the BandAlarm constructor sets.
                restoreDataFromSavedInstance();
            } else {
                // error case: unknown mode
                Log.d(TAG, "parseExtras: unknown mode. Returning from the fragment!");
                getActivity().onBackPressed();
            }
        } else {
            // error case: no extras
            Log.d(TAG, "parseExtras: extras null. Returning from the fragment!");
            getActivity().onBackPressed();
        }
    }

    /**
     * Copies only hour and minute; the days are handed to AlarmUtil in the Save listener.
     */
    private void setAlarmTimeAndDate() {
        int hour = timePicker.getHour();
        mBandAlarm.setAlarmHour(hour);

        int minute = timePicker.getMinute();
        mBandAlarm.setAlarmMinute(minute);
    }

    /**
     * Caches the singleton; freeMemory clears the cache, and a later call fetches it again.
     */
    private HostManagerInterface getHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    private void registerAddAckReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION");
        Objects.requireNonNull(getContext()).registerReceiver(mAddAckReceiver, intentFilter);
    }

    private void unregisterAddAckReceiver() {
        Objects.requireNonNull(getContext()).unregisterReceiver(mAddAckReceiver);
    }

    /**
     * Example in 12-hour mode: hours 13 and mins 5 give "1:05" plus the pm label; hours 0 gives 12
     * with am; hours 12 stays 12 with pm. In 24-hour mode the hour is shown as passed, so 13 and 5
     * give "13:05".
     */
    private String getAlreadySerString(int hours, int mins) {
        String alreadyExistsString = "";

        boolean is24FormatEnabled = DateFormat.is24HourFormat(getActivity());
        Log.d(TAG, "is24HourFormat: " + is24FormatEnabled);

        String am_pm_string = "";
        if (!is24FormatEnabled) {

            if (hours > 12) {
                am_pm_string = " " + getString(R.string.alarm_pm);
                hours = hours % 12;
            } else if (hours == 12) {
                am_pm_string = " " + getString(R.string.alarm_pm);
            } else {
                am_pm_string = " " + getString(R.string.alarm_am);
                // midnight is shown as 12 in the 12-hour format
                if (hours == 0) {
                    hours = 12;
                }
            }
        }

        // The %02d format pads minutes to two digits, so 7 becomes "07".
        alreadyExistsString = getString(R.string.alarm_already_set_updated_existing,
                hours + ":" + String.format("%02d", mins) + am_pm_string);

        return alreadyExistsString;
    }
}
