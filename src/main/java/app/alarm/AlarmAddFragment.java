/*
 * Runs the screen that creates or edits one band alarm, using a time picker and seven weekday
 * toggles, and hands the result to HostManagerInterface. onCreate marks the intent extras for
 * parsing, and onCreateView builds the views, binds the day items, wires the buttons and registers
 * the result receiver. The first onResume then loads the alarm and overlays any saved instance
 * state. Save copies the days and time into the alarm, blocks the window behind a loading view,
 * and waits for the ALARM_ADD_NOTIFICATION broadcast. That broadcast either closes the screen with
 * a toast or offers a retry dialog, and onDestroy unregisters everything and nulls the fields.
 */
package app.alarm;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.picker.widget.SeslTimePicker;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.fragment.AppFragment;
import app.rating.AppRatingManager;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.alarm.AlarmTimePicker;
import com.samsung.android.modenplugin.activity.setting.alarm.DayNameItem;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import java.util.Objects;

public class AlarmAddFragment extends AppFragment {
    private static final String TAG = "AlarmAddFragment";
    /**
     * Set from the intent extra in parseExtras: 0 means add and 1 means edit. saveAlarm adds only
     * for 0 and updates for every other value.
     */
    private int addEditMode;
    /**
     * These seven day items are assigned by weekday index (0 Sunday to 6 Saturday) in bindDayItem,
     * not by layout slot. They are null before onCreateView and after onDestroy.
     */
    private DayNameItem sundayItem = null;
    private DayNameItem mondayItem = null;
    private DayNameItem tuesdayItem = null;
    private DayNameItem wednesdayItem = null;
    private DayNameItem thursdayItem = null;
    private DayNameItem fridayItem = null;
    private DayNameItem saturdayItem = null;
    private SeslTimePicker timePicker = null;
    /**
     * Set only by parseExtras on the first resume. The save button dereferences it, so saving
     * needs parseExtras to have produced an alarm.
     */
    private BandAlarm alarm = null;
    private HostManagerInterface alarmService = null;
    private PopupDialog progressDialog = null;
    /**
     * This is the bundle passed to onCreateView. restoreSavedState reads it after parseExtras, so
     * restored values win over the stored alarm's values.
     */
    private Bundle savedState = null;
    private RelativeLayout loadingView = null;
    /**
     * Either dialog button sets this before dismissing, so the dismiss listener does not also
     * navigate back. The listener then resets it to false.
     */
    private boolean dismissedByButton = false;
    /**
     * True from onCreate and cleared after the first onResume, so the extras are parsed once per
     * instance and later resumes keep the user's edits.
     */
    private boolean pendingExtrasParse = false;
    /**
     * Only a disconnect acts here, by finishing the host activity. The listener is subscribed in
     * onCreateView and unsubscribed in onDestroy.
     */
    private ConnectionManager.ConnectionListener connectionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onDisconnected3() {
            Logger.e(AlarmAddFragment.TAG, "mConnectionManager: onDisconnected: finishing activity");
            Objects.requireNonNull(AlarmAddFragment.this.getActivity()).finish();
        }
    };
    /**
     * Receives the result of a save. Any intent whose action is not ALARM_ADD_NOTIFICATION is
     * ignored.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Logger.warn(AlarmAddFragment.TAG, "Action is null");
                return;
            }
            if (action.equals("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION")) {
                String str = "";
                if (intent.getBooleanExtra("success", false)) {
                    AppRatingManager.addRatingCount(context, 1, false);
                    boolean alreadySet = intent.getBooleanExtra("already_set", false);
                    int alarmId = intent.getIntExtra("alarm_id", -1);
                    // Records the id reported by the broadcast, which is -1 when the extra is
                    // absent.
                    AlarmViewUtil.saveAddedUpdatedAlarmId(AlarmAddFragment.this.getContext(), alarmId);
                    // When already_set is true, the toast shows this.alarm's time through
                    // formatAlreadySetMessage. Otherwise it shows the time until the alarm from
                    // the after_day, after_hour and after_min extras, each defaulting to 0.
                    if (alreadySet) {
                        AlarmAddFragment alarmAddFragment = AlarmAddFragment.this;
                        str = alarmAddFragment.formatAlreadySetMessage(alarmAddFragment.alarm.getAlarmHour(), AlarmAddFragment.this.alarm.getAlarmMinute());
                    } else {
                        int days = intent.getIntExtra("after_day", 0);
                        int hours = intent.getIntExtra("after_hour", 0);
                        int mins = intent.getIntExtra("after_min", 0);
                        Logger.e(AlarmAddFragment.TAG, "days: " + days + ", hours: " + hours + ", mins: " + mins);
                        str = AlarmViewUtil.formatDuration(AlarmAddFragment.this.getContext(), days, hours, mins);
                    }
                    Toast.makeText(AlarmAddFragment.this.getContext().getApplicationContext(), str, 0).show();
                    // The loading view is hidden before leaving, so the window accepts touches
                    // again.
                    AlarmAddFragment.this.showLoading(false);
                    Objects.requireNonNull(AlarmAddFragment.this.getActivity()).onBackPressed();
                    return;
                }
                // Failure path. Any earlier dialog is dismissed and dropped first, so repeated
                // failures do not stack dialogs.
                if (AlarmAddFragment.this.progressDialog != null) {
                    if (AlarmAddFragment.this.progressDialog.isShowing()) {
                        AlarmAddFragment.this.progressDialog.dismiss();
                    }
                    AlarmAddFragment.this.progressDialog = null;
                }
                AlarmAddFragment.this.progressDialog = new PopupDialog(context, 0, 0, 3);
                AlarmAddFragment.this.progressDialog.create();
                // Cancel closes the dialog, unblocks the window and leaves the screen.
                AlarmAddFragment.this.progressDialog.setNegativeButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlarmAddFragment.this.dismissedByButton = true;
                        if (AlarmAddFragment.this.progressDialog != null) {
                            if (AlarmAddFragment.this.progressDialog.isShowing()) {
                                AlarmAddFragment.this.progressDialog.dismiss();
                            }
                            AlarmAddFragment.this.progressDialog = null;
                        }
                        AlarmAddFragment.this.showLoading(false);
                        Objects.requireNonNull(AlarmAddFragment.this.getActivity()).onBackPressed();
                    }
                });
                // Try again resends the same alarm object, which the save button has already
                // filled. saveAlarm shows the loading view again.
                AlarmAddFragment.this.progressDialog.setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlarmAddFragment.this.dismissedByButton = true;
                        if (AlarmAddFragment.this.progressDialog != null) {
                            if (AlarmAddFragment.this.progressDialog.isShowing()) {
                                AlarmAddFragment.this.progressDialog.dismiss();
                            }
                            AlarmAddFragment.this.progressDialog = null;
                        }
                        AlarmAddFragment.this.showLoading(false);
                        AlarmAddFragment.this.saveAlarm();
                    }
                });
                // A dismissal not caused by a button is treated like Cancel and leaves the screen.
                AlarmAddFragment.this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!AlarmAddFragment.this.dismissedByButton) {
                            AlarmAddFragment.this.showLoading(false);
                            Objects.requireNonNull(AlarmAddFragment.this.getActivity()).onBackPressed();
                        } else {
                            AlarmAddFragment.this.dismissedByButton = false;
                        }
                    }
                });
                AlarmAddFragment.this.progressDialog.setMessage(AlarmAddFragment.this.getResources().getString(R.string.couln_not_save_alarm_popup));
                AlarmAddFragment.this.progressDialog.setNegativeButtonText(AlarmAddFragment.this.getResources().getString(R.string.cancel_button));
                AlarmAddFragment.this.progressDialog.setPositiveButtonText(AlarmAddFragment.this.getResources().getString(R.string.try_again_button));
                if (AlarmAddFragment.this.progressDialog.isShowing()) {
                    return;
                }
                AlarmAddFragment.this.progressDialog.show();
            }
        }
    };

    /**
     * Loads the alarm named by the activity's intent extras. In mode 1 it fetches the alarm by id
     * and copies its repeat days and time into the views. In mode 0 it creates an empty BandAlarm
     * and leaves the picker as it is. Both successful paths then apply saved state and return.
     * Every other case falls through, logs the reason and goes back. For example, extras {mode 1,
     * id -1} log the -1 message and close the screen.
     */
    private void parseExtras() {
        Logger.e(TAG, "parseExtras: ");
        String str;
        Bundle extras = Objects.requireNonNull(getActivity()).getIntent().getExtras();
        if (extras == null) {
            str = "parseExtras: extras null. Returning from the fragment!";
        } else {
            int mode = extras.getInt("ALARM_EDIT_ADD_ACTION_EXTRA", -1);
            this.addEditMode = mode;
            Logger.e(TAG, "parseExtras: addEditMode: " + this.addEditMode);
            if (mode == 1) {
                int alarmId = extras.getInt("ALARM_PRESSED_EXTRA", -1);
                Logger.e(TAG, "parseExtras: alarm id: " + alarmId);
                if (alarmId == -1) {
                    str = "parseExtras: -1 alarm id in edit mode! Returning from the fragment!";
                } else {
                    try {
                        // A service exception is only logged. alarm stays null and the code falls
                        // through to the null-alarm exit.
                        this.alarm = getAlarmService().getBandAlarm(alarmId);
                    } catch (Exception e) {
                        Logger.e(TAG, "parseExtras: Error while getting alarm by id: " + e);
                    }
                    if (this.alarm != null) {
                        // When the repeat value is 0 or less, the day items are left as they are.
                        if (this.alarm.getRepeatValue() > 0) {
                            this.sundayItem.setSelected(this.alarm.isRepeatSun());
                            this.mondayItem.setSelected(this.alarm.isRepeatMon());
                            this.tuesdayItem.setSelected(this.alarm.isRepeatTue());
                            this.wednesdayItem.setSelected(this.alarm.isRepeatWed());
                            this.thursdayItem.setSelected(this.alarm.isRepeatThu());
                            this.fridayItem.setSelected(this.alarm.isRepeatFri());
                            this.saturdayItem.setSelected(this.alarm.isRepeatSat());
                        }
                        this.timePicker.setHour(this.alarm.getAlarmHour());
                        this.timePicker.setMinute(this.alarm.getAlarmMinute());
                        restoreSavedState();
                        return;
                    }
                    str = "parseExtras: null alarm from alarmId: " + alarmId + ". Returning from the fragment!";
                }
            } else {
                if (mode != 0) {
                    str = "parseExtras: unknown mode. Returning from the fragment!";
                } else {
                    this.alarm = new BandAlarm();
                    restoreSavedState();
                    return;
                }
            }
        }
        Logger.e(TAG, str);
        getActivity().onBackPressed();
    }

    /**
     * Copies the picker's hour and minute into the alarm. The save button runs it before
     * saveAlarm, and the retry button reuses the values already copied.
     */
    private void applyPickerTime() {
        this.alarm.setAlarmHour(this.timePicker.getHour());
        this.alarm.setAlarmMinute(this.timePicker.getMinute());
    }

    /**
     * Does nothing without a recreation bundle. Days are restored only if the array is present,
     * with indices 0 to 6 meaning Sunday to Saturday as written by onSaveInstanceState.
     * Bundle.getInt returns 0 for a missing key, so a bundle lacking hour and minute sets the
     * picker to 0:00.
     */
    private void restoreSavedState() {
        Logger.e(TAG, "restoreDataFromSavedInstance: ");
        if (this.savedState == null) {
            return;
        }
        boolean[] daysOfWeek = this.savedState.getBooleanArray("daysofweek");
        if (daysOfWeek != null) {
            Logger.e(TAG, "restoreDataFromSavedInstance: state not null");
            this.sundayItem.setSelected(daysOfWeek[0]);
            this.mondayItem.setSelected(daysOfWeek[1]);
            this.tuesdayItem.setSelected(daysOfWeek[2]);
            this.wednesdayItem.setSelected(daysOfWeek[3]);
            this.thursdayItem.setSelected(daysOfWeek[4]);
            this.fridayItem.setSelected(daysOfWeek[5]);
            this.saturdayItem.setSelected(daysOfWeek[6]);
        }
        this.timePicker.setHour(this.savedState.getInt("hour"));
        this.timePicker.setMinute(this.savedState.getInt("minute"));
    }

    /**
     * Shows the loading view before calling the service; the receiver hides it when the broadcast
     * arrives. If the call throws, the view is hidden here so the window is not left blocked.
     */
    private void saveAlarm() {
        showLoading(true);
        if (this.addEditMode == 0) {
            try {
                getAlarmService().addBandAlarm(this.alarm);
            } catch (Exception e) {
                Logger.e(TAG, "onOptionsItemSelected: Error while adding alarm: " + e);
                showLoading(false);
            }
        } else {
            try {
                getAlarmService().updateBandAlarm(this.alarm);
            } catch (Exception e) {
                Logger.e(TAG, "onOptionsItemSelected: Error while updating alarm: " + e);
                showLoading(false);
            }
        }
    }

    // While loading, the window ignores touches (flag 16 = FLAG_NOT_TOUCHABLE).
    private void showLoading(boolean show) {
        if (show) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.loadingView.setVisibility(0);
            Objects.requireNonNull(getActivity()).getWindow().setFlags(16, 16);
        } else {
            this.loadingView.setVisibility(8);
            Objects.requireNonNull(getActivity()).getWindow().clearFlags(16);
        }
    }

    /**
     * Stores the view in the field for weekday index 0 (Sunday) to 6 (Saturday). Any index other
     * than 0 to 5 lands in saturdayItem. The view itself is returned for inline use.
     */
    private DayNameItem bindDayItem(DayNameItem dayNameItem, int dayIndex) {
        if (dayIndex == 0) {
            this.sundayItem = dayNameItem;
        } else if (dayIndex == 1) {
            this.mondayItem = dayNameItem;
        } else if (dayIndex == 2) {
            this.tuesdayItem = dayNameItem;
        } else if (dayIndex == 3) {
            this.wednesdayItem = dayNameItem;
        } else if (dayIndex == 4) {
            this.thursdayItem = dayNameItem;
        } else if (dayIndex == 5) {
            this.fridayItem = dayNameItem;
        } else {
            this.saturdayItem = dayNameItem;
        }
        return dayNameItem;
    }

    /**
     * Fills the layout slots day1 to day7 starting from the first weekday. With firstDayOffset =
     * 1, slot 0 gets index 1 (Monday) and slot 6 gets (1+6)%7 = 0 (Sunday). With offset 0 the
     * slots run Sunday to Saturday.
     */
    private void initDayItems(LinearLayout linearLayout) {
        int firstDayOffset = AlarmViewUtil.getFirstDayOfWeek2() - 1;
        int[] dayViewIds = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        int[] dayShortNames = {R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};
        int[] dayFullNames = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
        for (int position = 0; position < 7; position++) {
            int dayIndex = (firstDayOffset + position) % 7;
            DayNameItem dayItem = bindDayItem((DayNameItem) linearLayout.findViewById(dayViewIds[position]), dayIndex);
            Context context = Objects.requireNonNull(getContext());
            // The highlighted day depends on the locale.
            if (AlarmViewUtil.isHebrewLocale(context) ? dayIndex == 6 : dayIndex == 0) {
                // The special color is set as both the text color and the original color of the
                // item.
                dayItem.setTextColor(getResources().getColor(R.color.sunday_item_unclicked));
                dayItem.setOriginalColor(getResources().getColor(R.color.sunday_item_unclicked));
            }
            // The short name becomes the visible label, and the full name the accessibility
            // description.
            dayItem.setText(getResources().getString(dayShortNames[dayIndex]));
            dayItem.setContentDescription(getResources().getString(dayFullNames[dayIndex]));
        }
    }

    /**
     * Fetched lazily and cached until clearFields resets it.
     */
    private HostManagerInterface getAlarmService() {
        if (this.alarmService == null) {
            this.alarmService = HostManagerInterface.getInstance3();
        }
        return this.alarmService;
    }

    /**
     * Drops every view and service reference after destroy. Any later use of these fields would
     * need onCreateView and parseExtras to run again.
     */
    private void clearFields() {
        this.sundayItem = null;
        this.mondayItem = null;
        this.tuesdayItem = null;
        this.wednesdayItem = null;
        this.thursdayItem = null;
        this.fridayItem = null;
        this.saturdayItem = null;
        this.timePicker = null;
        this.alarm = null;
        this.alarmService = null;
        this.progressDialog = null;
        this.loadingView = null;
        this.dismissedByButton = false;
        System.gc();
    }

    /**
     * Builds the "already set" message. In 24-hour mode the time is hour:mm, such as 7:05.
     * Otherwise 13 to 23 become hour % 12 with the PM suffix (15:30 gives 3:30 PM), 12 stays 12
     * PM, 0 becomes 12 AM, and 1 to 11 take AM. The minute is always zero-padded to two digits.
     */
    private String formatAlreadySetMessage(int hour, int alarmMinute) {
        boolean is24HourFormat = DateFormat.is24HourFormat(getActivity());
        Logger.e(TAG, "is24HourFormat: " + is24HourFormat);
        String string = "";
        if (is24HourFormat) {
            return getString(R.string.alarm_already_set_updated_existing, String.valueOf(hour) + ":" + String.format("%02d", Integer.valueOf(alarmMinute)) + string);
        }
        if (hour > 12) {
            string = " " + getString(R.string.alarm_pm);
            hour %= 12;
        } else {
            if (hour == 12) {
                string = " " + getString(R.string.alarm_pm);
            } else {
                if (hour == 0) {
                    hour = 12;
                }
                string = " " + getString(R.string.alarm_am);
            }
        }
        return getString(R.string.alarm_already_set_updated_existing, String.valueOf(hour) + ":" + String.format("%02d", Integer.valueOf(alarmMinute)) + string);
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        fragmentHelper.refresh();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requests one extras parse, which the first onResume performs.
        this.pendingExtrasParse = true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger.e(TAG, "onCreateView: ");
        // finish() does not stop this method; the view is still built and returned.
        if (!StatusUtils.isBtConnected(getContext())) {
            Objects.requireNonNull(getActivity()).finish();
        }
        ConnectionManager.getInstance().subscribe(this.connectionListener);
        View view = layoutInflater.inflate(R.layout.alarm_edit, viewGroup, false);
        AlarmTimePicker alarmTimePicker = (AlarmTimePicker) view.findViewById(R.id.alarm_time_picker);
        alarmTimePicker.initView(getActivity());
        initDayItems((LinearLayout) view.findViewById(R.id.alarm_item_days_layout));
        ((RelativeLayout) view.findViewById(R.id.repeat_weekly_parent_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaLogger.logEventWithValue("812", 8106L, "Repeat weekly");
            }
        });
        this.timePicker = alarmTimePicker.getTimePicker();
        // Held until the first onResume, when parseExtras calls restoreSavedState.
        this.savedState = bundle;
        this.loadingView = (RelativeLayout) view.findViewById(R.id.loading_progressbar);
        LargeSizeTextView cancelButton = (LargeSizeTextView) view.findViewById(R.id.cancel_btn);
        LargeSizeTextView saveButton = (LargeSizeTextView) view.findViewById(R.id.save_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaLogger.logEventWithValue("812", 8107L, "Cancel");
                Logger.e(AlarmAddFragment.TAG, "cancel pressed! finishing the fragment!");
                AlarmAddFragment.this.getActivity().onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaLogger.logEventWithValue("812", 8108L, "Save");
                Logger.e(AlarmAddFragment.TAG, "onOptionsItemSelected: save pressed!");
                // The days are copied, then the picker time, then the save is sent. alarm must
                // already be set by parseExtras.
                AlarmViewUtil.saveRepeatDays(AlarmAddFragment.this.alarm, AlarmAddFragment.this.sundayItem, AlarmAddFragment.this.mondayItem, AlarmAddFragment.this.tuesdayItem, AlarmAddFragment.this.wednesdayItem, AlarmAddFragment.this.thursdayItem, AlarmAddFragment.this.fridayItem, AlarmAddFragment.this.saturdayItem);
                AlarmAddFragment.this.applyPickerTime();
                AlarmAddFragment.this.saveAlarm();
            }
        });
        // Paired with unregisterAlarmReceiver in onDestroy.
        registerAlarmReceiver();
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy: ");
        // Unregistered before super.onDestroy and before clearFields nulls the fields the receiver
        // uses.
        unregisterAlarmReceiver();
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribe(this.connectionListener);
        clearFields();
    }

    @Override
    public void onResume() {
        Logger.e(TAG, "onResume: ");
        super.onResume();
        // The flag is cleared only after parsing, so only the first resume loads from the extras.
        if (this.pendingExtrasParse) {
            parseExtras();
            this.pendingExtrasParse = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Logger.e(TAG, "onSaveInstanceState: " + bundle);
        // The array order Sunday to Saturday must match the indices read in restoreSavedState. The
        // day views and the picker must still exist here.
        boolean[] selectedDays = {this.sundayItem.isSelected(), this.mondayItem.isSelected(), this.tuesdayItem.isSelected(), this.wednesdayItem.isSelected(), this.thursdayItem.isSelected(), this.fridayItem.isSelected(), this.saturdayItem.isSelected()};
        int hour = this.timePicker.getHour();
        int minute = this.timePicker.getMinute();
        bundle.putInt("hour", hour);
        bundle.putInt("minute", minute);
        bundle.putBooleanArray("daysofweek", selectedDays);
        super.onSaveInstanceState(bundle);
    }

    private void registerAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION");
        Objects.requireNonNull(getContext()).registerReceiver(this.alarmReceiver, intentFilter);
    }

    private void unregisterAlarmReceiver() {
        Objects.requireNonNull(getContext()).unregisterReceiver(this.alarmReceiver);
    }
}
