/*
 * Shows and edits two related schedule settings, chosen by the "menu" intent extra: value 11 uses
 * the dnd request keys and any other value uses the low-brightness keys. Each screen has a
 * turn-on-now switch item and a scheduled switch item with a weekday row. Once the host manager
 * connects, onHostManagerConnected fetches the AdvancedFeatures object, redraws through updateUi
 * and re-attaches the switch listeners. User clicks write to that object, send string requests
 * with code 21 to the host, and redraw again. Host messages arrive on a main-looper handler that
 * redraws, finishes the screen or shows a toast.
 */
package advancedfeatures;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.DnDModeDayLayout;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import app.dialog.PopupDialog;
import app.resources5.HostManagerInterface;
import setting.ui.MirroringSettingFragment;
import app.backup.SaLogger;
import app.backup.StatusUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each user action follows the same round trip: update the local AdvancedFeatures copy, send the
 * request to the host, then rebuild the screen from that object. mPendingAction holds back redraws
 * until the host confirms the change.
 */
public class DndModeFragment extends MirroringSettingFragment implements View.OnClickListener {

    private static final String tag = DndModeFragment.class.getSimpleName();
    private View rootView;
    /**
     * Read from the "menu" extra in both onCreateView and onStart. A missing key reads as 0, which
     * takes the non-11 path in every two-way branch.
     */
    private int menuType;
    /**
     * There are four entries. The loop index of each entry becomes the radio button id, and the
     * positive button uses that same number as the hour offset.
     */
    private static final int[] radioItemTitles = new int[] { R.string.turn_on_now_title_dialog_radio_item_1,
            R.string.turn_on_now_title_dialog_radio_item_2, R.string.turn_on_now_title_dialog_radio_item_3,
            R.string.turn_on_now_title_dialog_radio_item_4 };
    /**
     * Bound in onStart through the activity's findViewById, so every path that uses it needs
     * onStart to have run.
     */
    private SettingDoubleTextWithSwitchItem mTurnOnNow;
    /**
     * Bound in onStart. Its container holds seven TextViews, one per weekday column, and the label
     * methods index them 0 to 6.
     */
    private DnDModeDayLayout mTurnOnAsscheduled;
    /**
     * Null whenever no dialog is open. The dismiss listener clears it, and showTurnOnNowDialog
     * checks it to avoid opening a second dialog.
     */
    private PopupDialog mDialog;
    /**
     * -1 means no change is pending. onClick sets 0 while the turn-on-now switch goes off and 1
     * while it goes on. Handler message 9900 compares this against the host's "result".
     */
    private int mPendingAction = -1;
    /**
     * Null until onHostManagerConnected succeeds. Every reader below dereferences it without a
     * check, so they rely on a connection having been made first.
     */
    private AdvancedFeatures settings = null;

    /**
     * Picks which help toast to show. TYPE1 is used when enabling the schedule while the current
     * time is outside the window, TYPE2 when it is inside, and TYPE3 after turning on now while
     * the schedule is on.
     */
    private enum HelpTextType {
        TYPE1, TYPE2, TYPE3
    }

    @Override
    protected void onHostManagerConnected() {
        // Fetched again on every call, so a redraw triggered by the code below always reads the
        // object the host manager returns now.
        settings = HostManagerInterface.getInstance3().getAdvancedFeatures();
        // The listeners are attached again on every successful connection or redraw, which
        // replaces the previous listener on each item.
        if (settings != null && getActivity() != null) {
            updateUi();
            addSwitchListeners();
        } else if (settings == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onAction() {
        // Logs the up-button event before the activity closes.
        SaLogger.logEventWithValue("232", 1000L, "Up button");
        getActivity().finish();
    }

    private void registerMessageHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread and can touch views
        // directly. The handler is registered again in every onStart.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // settings changed on the host side
                    case 9900: {
                        // While this is 1, the scheduled-switch listener sends no request. Any
                        // switch change caused by the redraw below therefore does not go back to
                        // the host as a new user action.
                        suppressCallbacks = 1;
                        Log.d(tag, "addsettinghandler useraction : " + mPendingAction
                                + "  dndOnOff : "
                                + msg.getData().getString("result"));
                        Bundle bundle = msg.getData();
                        String dndOnOff = bundle.getString("result");
                        // Redraw when the message has no result, when nothing is pending, or when
                        // the result matches the pending action. For example, with mPendingAction
                        // 0 a result of "1" is skipped and a result of "0" redraws. The pending
                        // state is then cleared either way.
                        if (dndOnOff == null
                                || mPendingAction == -1 || mPendingAction == Integer
                                        .parseInt(dndOnOff)) {
                            onHostManagerConnected();
                        }
                        // Cleared even when the redraw was skipped, so only the first host update
                        // after a click is filtered.
                        mPendingAction = -1;
                        suppressCallbacks = 0;
                    }
                        break;
                    // request to leave the settings screen
                    case 9903:
                        // Only the values "all" and "advancedfeatures" close the screen. A null or
                        // any other value leaves it open.
                        lastResult = msg.getData().getString("result");
                        if (lastResult != null
                                && (lastResult.equals("all") || lastResult.equals("advancedfeatures"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    default:
                        break;
                }
            }
        };
        // Hands the handler to the host manager, which delivers the message codes handled above.
        HostManagerInterface.getInstance3().setSettingHandler(handler);
    }

    /**
     * Returns the text for the turn-on-now item and sets its visibility as a side effect. On the
     * 11 path it is the formatted end time from getLevel, but only while getType parses as true.
     * On the 12 path it is getNote while getOwner parses as true. In every other case the subtext
     * is hidden and "" is returned.
     */
    private String buildSubText() {
        String endTime = "";
        if (menuType == 11) {
            // Boolean.parseBoolean is true only for "true" ignoring case, so null or any other
            // text counts as off.
            if (!TextUtils.isEmpty(settings.getLevel()) && Boolean.parseBoolean(settings.getType())) {
                mTurnOnNow.getSubTextView().setVisibility(View.VISIBLE);
                endTime = getEndTIme(settings.getLevel());
                Log.d(tag, "getEndTIme() - endTime: " + endTime);
                return endTime;
            }
        } else if (menuType == 12) {
            if (!TextUtils.isEmpty(settings.getNote()) && Boolean.parseBoolean(settings.getOwner())) {
                mTurnOnNow.getSubTextView().setVisibility(View.VISIBLE);
                return settings.getNote();
            }
        }
        mTurnOnNow.getSubTextView().setVisibility(View.GONE);
        return endTime;
    }

    /**
     * Formats an "H:mm" value from getLevel in the locale's best pattern for the StatusUtils time
     * pattern, placed on today's date. Text after a space in the minute part is dropped: for
     * "07:45" this gives hour 7 and minute 45.
     */
    private String getEndTIme(String endTime) {
        Log.d(tag, "getEndTimeForLocale() - endTime: " + endTime);
        Calendar cal = Calendar.getInstance();
        String[] end = endTime.split(":");
        // Taking the first space-separated token lets a suffix after the minutes be ignored before
        // parseInt.
        String[] endv = end[1].split(" ");
        Log.d(tag, "getEndTimeForLocale()- end[0]: " + end[0]);
        Log.d(tag, "getEndTimeForLocale()- end[1]: " + end[1]);
        int endHour = Integer.parseInt(end[0]);
        int endMin = Integer.parseInt(endv[0]);
        // Only hour and minute are set, so seconds and the date stay those of the current moment.
        // The formatted output only needs the time.
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMin);
        String timePattern = StatusUtils.getTimePattern(getActivity());
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(
                Locale.getDefault(), timePattern), Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * Returns the wall-clock time the given number of hours from now, as "HH:mm" in the default
     * locale. For example, 2 at 21:30 gives "23:30". Zero returns "".
     */
    private String hoursOffsetToTime(int hours) {
        String timePattern = "HH:mm";
        String time = "";
        // The long literal makes the product long before it is used, so hours times 3600000 cannot
        // overflow int.
        long hours1 = hours * 3600000L;
        if (hours != 0) {
            long tmpTIme = (System.currentTimeMillis() + hours1);
            Date resultdate = new Date(tmpTIme);
            SimpleDateFormat sdf = new SimpleDateFormat(timePattern);
            time = sdf.format(resultdate);
        } else {
            time = "";
        }

        return time;
    }

    /**
     * Reports whether the current time falls inside today's scheduled window, when today is one of
     * the repeat days. The 11 path reads start and end from getSummary and getDetail with days
     * from getIconUrl. The other path reads getHint and getTip with days from getLabel.
     */
    private boolean isCurrentTimeIncluded() {
        boolean flag = false;
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        // Calendar.DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so day - 1 below matches
        // repeat-day numbers 0 to 6 with Sunday as 0.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        String tmp1 = null;
        String tmp2 = null;
        if (menuType == 11) {
            tmp1 = settings.getSummary();
            tmp2 = settings.getDetail();
        } else {
            tmp1 = settings.getHint();
            tmp2 = settings.getTip();
        }
        String[] start = null;
        String[] end = null;
        // A null start or end leaves that time at 00:00 through the zero defaults below.
        if (tmp1 != null) {
            start = tmp1.split(":");
        }
        if (tmp2 != null) {
            end = tmp2.split(":");
        }
        int startHour = 0;
        int startMin = 0;
        int endHour = 0;
        int endMin = 0;
        if (start != null) {
            startHour = Integer.parseInt(start[0]);
            startMin = Integer.parseInt(start[1]);
        }
        if (end != null) {
            endHour = Integer.parseInt(end[0]);
            endMin = Integer.parseInt(end[1]);
        }
        // The same Calendar is reused for start and end. Both keep today's date and the current
        // seconds, so only hour and minute separate them from now.
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMin);
        Log.d(tag, "start Hour : " + startHour + "// Minute : " + startMin);
        long starttime = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMin);
        Log.d(tag, "end Hour : " + endHour + "// Minute : " + endMin);
        long endtime = cal.getTimeInMillis();
        if (menuType == 11) {
            if (!TextUtils.isEmpty(settings.getIconUrl())) {
                // Each comma-separated token must parse as an integer, or parseInt throws. The
                // first matching day whose window contains now returns true.
                String[] repeatdays = settings.getIconUrl().split(",");
                for (int i = 0; i < repeatdays.length; i++) {
                    if (Integer.parseInt(repeatdays[i]) == day - 1) {
                        // An end at or before the start means the window crosses midnight, so the
                        // end moves a day ahead, and now does too when it is before the start. With
                        // 22:00 to 06:00, the end becomes tomorrow's 06:00. Equal times also take
                        // this branch.
                        if (endtime <= starttime) {
                            endtime += 24 * 3600000L;
                            if (now < starttime) {
                                now += 24 * 3600000L;
                            }
                        }
                        // Both ends are inclusive. With a 09:00 to 17:00 window and now at 12:00
                        // on a listed day, this returns true.
                        if (now >= starttime && now <= endtime) {
                            return true;
                        }
                    }
                }
            }
        } else {
            // Same check as the branch above, reading the repeat days from getLabel and the window
            // from getHint and getTip.
            if (!TextUtils.isEmpty(settings.getLabel())) {
                String[] repeatdays = settings.getLabel().split(",");
                for (int i = 0; i < repeatdays.length; i++) {
                    if (Integer.parseInt(repeatdays[i]) == day - 1) {
                        if (endtime <= starttime) {
                            endtime += 24 * 3600000L;
                            if (now < starttime) {
                                now += 24 * 3600000L;
                            }
                        }
                        if (now >= starttime && now <= endtime) {
                            return true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Fills in every day, "0,1,2,3,4,5,6", when the current repeat list is empty, keeps an
     * existing list unchanged, and writes the result back on the path that menuType selects.
     */
    private void setDefaultRepeatDays() {
        String repeatdays = "0,1,2,3,4,5,6";
        if (menuType == 11) {
            if (!TextUtils.isEmpty(settings.getIconUrl())) {
                repeatdays = settings.getIconUrl();
            }
            settings.setIconUrl(repeatdays);
        } else {
            if (!TextUtils.isEmpty(settings.getLabel())) {
                repeatdays = settings.getLabel();
            }
            settings.setLabel(repeatdays);
        }
        // Refetches settings and redraws so the weekday row shows the days just set.
        onHostManagerConnected();
    }

    /**
     * Draws the seven weekday labels for the 11 path from getIconUrl. It starts at the locale's
     * first day of week, greys every label, then colors the repeat days and makes them accessible.
     * Nothing is drawn when the repeat list is empty.
     */
    private void updateWeekdayLabels() {
        // Subtracting 1 gives a 0-based day index, matching the repeat-day numbering where Sunday
        // is 0 as used in isCurrentTimeIncluded.
        int startDay = StatusUtils.getStartDayOfWeek() - 1;
        if (!TextUtils.isEmpty(settings.getIconUrl())) {
            String[] repeatdays = settings.getIconUrl().split(",");
            SpannableString string;
            // Slot i is set to i when column i is a repeat day, so -1 marks an unselected column.
            // A duplicate day just sets the same slot again.
            int[] days = { -1, -1, -1, -1, -1, -1, -1 };
            for (int i = 0; i < 7; i++) {
                // Column i shows weekday (startDay + i) mod 7. With startDay 1, column 6 shows day
                // 0.
                int day = (startDay + i) % 7;
                String dayNames = getResources().getString(StatusUtils.weekDayNames[day]);
                // Catching NoSuchMethodError lets one label fail on a platform without the method
                // while the loop goes on to the other columns.
                try {
                    string = new SpannableString(dayNames);
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i)).setText(string + " ");
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i)).setTextColor(getResources()
                            .getColor(R.color.secondline_text_color_list));
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i))
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (NoSuchMethodError e) {
                }
            }
            // map each repeat day to its column, counted from the first day of the week
            for (int i = 0; i < repeatdays.length; i++) {
                // Adding 7 before the modulo keeps the result non-negative. With startDay 1, day 0
                // gives (0 - 1 + 7) % 7 = 6, which is the column showing day 0 above.
                int index = (Integer.parseInt(repeatdays[i]) - startDay + 7) % 7;
                days[index] = index;
            }
            for (int i = 0; i < 7; i++) {
                if (days[i] != -1) {
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i)).setTextColor(getResources()
                            .getColor(R.color.gm_color_primary));
                    mTurnOnAsscheduled.getContainer().getChildAt(i)
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                }
            }
            // The row is only ever made visible here, and only while the scheduled switch is on.
            // updateUi hides it in its other branches.
            if (mTurnOnAsscheduled.isSwitchChecked()) {
                mTurnOnAsscheduled.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same drawing as updateWeekdayLabels, but it reads the repeat days from getLabel for the
     * non-11 path.
     */
    private void updateLowBrightnessWeekdayLabels() {
        int startDay = StatusUtils.getStartDayOfWeek() - 1;
        if (!TextUtils.isEmpty(settings.getLabel())) {
            String[] repeatdays = settings.getLabel().split(",");
            SpannableString string;
            int[] days = { -1, -1, -1, -1, -1, -1, -1 };
            for (int i = 0; i < 7; i++) {
                int day = (startDay + i) % 7;
                String dayNames = getResources().getString(StatusUtils.weekDayNames[day]);
                try {
                    string = new SpannableString(dayNames);
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i)).setText(string + " ");
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i)).setTextColor(getResources()
                            .getColor(R.color.secondline_text_color_list));
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i))
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (NoSuchMethodError e) {
                }
            }
            // map each repeat day to its column, counted from the first day of the week
            for (int i = 0; i < repeatdays.length; i++) {
                int index = (Integer.parseInt(repeatdays[i]) - startDay + 7) % 7;
                days[index] = index;
            }
            for (int i = 0; i < 7; i++) {
                if (days[i] != -1) {
                    int toshow = (days[i] + startDay) % 7;
                    ((TextView) mTurnOnAsscheduled.getContainer().getChildAt(i)).setTextColor(getResources()
                            .getColor(R.color.gm_color_primary));
                    mTurnOnAsscheduled.getContainer().getChildAt(i)
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
            if (mTurnOnAsscheduled.isSwitchChecked()) {
                mTurnOnAsscheduled.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds the switch listeners for both items. For turn-on-now, only analytics are logged, on the
     * 11 path. For the scheduled item, a change sends the new state to the host, shows a help
     * toast, fills default repeat days, or redraws.
     */
    private void addSwitchListeners() {
        mTurnOnNow.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The On->Off or Off->On detail is read from the switch's current state, not from
                // the checked argument.
                if (menuType == 11) {
                    SaLogger.logEventWithDetail("232", 2186L, "Turn on now",
                            !mTurnOnNow.isSwitchChecked() ? "On->Off" : "Off->On");
                }
            }
        });

        mTurnOnAsscheduled.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // A schedule change cancels any pending turn-on-now action, so the next 9900
                // message redraws without being filtered.
                mPendingAction = -1;
                if (menuType == 11) {
                    // A zero suppressCallbacks means the change came from the user rather than
                    // from the redraw during a host message. Only then is the state sent, with key
                    // "enabled" for "dndScheduled".
                    if (suppressCallbacks == 0) {
                        if (checked) {
                            HostManagerInterface.getInstance3().sendRequestWithStrings(
                                    21, "enabled", "dndScheduled", String.valueOf(checked));
                        } else {
                            HostManagerInterface.getInstance3().sendRequestWithStrings(
                                    21, "enabled", "dndScheduled", String.valueOf(checked));
                        }
                    }
                    // Turning the schedule on shows TYPE1 when now is outside the window and TYPE2
                    // when inside. setDefaultRepeatDays then makes sure at least one day is set
                    // before redrawing.
                    if (checked) {
                        Log.d(tag, "isCurrentTimeIncluded :" + isCurrentTimeIncluded());
                        showHelpToast(isCurrentTimeIncluded() == false ? HelpTextType.TYPE1
                                : HelpTextType.TYPE2);
                        setDefaultRepeatDays();
                    } else {
                        // Turning it off redraws, which hides the time subtext and the weekday
                        // row.
                        onHostManagerConnected();
                    }
                    SaLogger.logEventWithDetail("232", 2189L, "Turn on as scheduled",
                            !checked ? "On->Off" : "Off->On");

                } else {
                    // Same flow as the 11 path, sending "lbenabled" for "lowBrightnessScheduled"
                    // and logging no analytics.
                    if (suppressCallbacks == 0) {
                        if (checked) {
                            HostManagerInterface.getInstance3().sendRequestWithStrings(
                                    21, "lbenabled", "lowBrightnessScheduled", String.valueOf(checked));
                        } else {
                            HostManagerInterface.getInstance3().sendRequestWithStrings(
                                    21, "lbenabled", "lowBrightnessScheduled", String.valueOf(checked));
                        }
                    }
                    if (checked) {
                        Log.d(tag, "isCurrentTimeIncluded  LB:" + isCurrentTimeIncluded());
                        showHelpToast(isCurrentTimeIncluded() == false ? HelpTextType.TYPE1
                                : HelpTextType.TYPE2);
                        setDefaultRepeatDays();
                    } else {
                        onHostManagerConnected();
                    }
                }

            }
        });
    }

    /**
     * Builds the turn-on-now choice dialog with the four radio items, the first one preselected.
     * OK applies the chosen item and Cancel only logs. Both close the dialog, and dismissal
     * restores the click that onClick disabled before calling this.
     */
    private void showTurnOnNowDialog() {
        // Returns without doing anything while a dialog is already showing, so a repeated click
        // cannot stack dialogs.
        if (mDialog == null || (mDialog != null && !mDialog.isShowing())) {
            mDialog = new PopupDialog(getActivity(), 1, 11, 3);
            mDialog.show();
            mDialog.setTitle(getString(R.string.do_not_disturb_title_text));
            mDialog.setMessage(getString(R.string.turn_on_now_dialog_message));
            for (int i = 0; i < radioItemTitles.length; i++) {
                RadioButton radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(
                        R.layout.custom_radiobutton, null);
                String m = null;
                // Items 2 and 3 format their string with their own index, so item 2 is passed 2
                // and item 3 is passed 3. Items 0 and 1 are used as they are.
                if (i > 1) {
                    m = String.format(getString(radioItemTitles[i]), i);
                } else {
                    m = getString(radioItemTitles[i]);
                }
                // The id equals the loop index, so getCheckedRadioButtonId below returns 0 to 3,
                // or -1 if nothing is checked.
                radioButton.setId(i);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                int padding = 18;
                int paddingPx = StatusUtils.convertDpToPx2(getActivity(), padding);
                SpannableString sp = new SpannableString(m);
                // Indents the whole label by 18dp, converted to pixels with StatusUtils.
                sp.setSpan(new LeadingMarginSpan.Standard(paddingPx, 0), 0, m.length(), 0);
                radioButton.setText(sp);
                radioButton.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int paddingTop = StatusUtils.convertDpToPx2(getActivity(), 8);
                int paddingBottom = StatusUtils.convertDpToPx2(getActivity(), 8);
                lp.setMargins(0, paddingTop, 0, paddingBottom);
                radioButton.setLayoutParams(lp);
                radioButton.setHighlightColor(getResources().getColor(R.color.white));
                mDialog.addRadioButton(radioButton);
            }
            mDialog.setCancelable(true);
            // Back dismisses the dialog and then returns false, so the key also goes on to the
            // default handling.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mDialog.dismiss();
                    }
                    return false;
                }
            });
            // Item 0 turns on with no end time. Any other item sends "enabled" with extra argument
            // 3, then the item number as "endTime" in hours, and stores the local "HH:mm" end from
            // hoursOffsetToTime through setMode. For example, item 3 at 20:00 sends "3" and stores
            // "23:00".
            mDialog.setPositiveButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        int index = mDialog.getRadioGroup().getCheckedRadioButtonId();
                        Log.d(tag, "onClick : " + index);
                        // Computed before the -1 check, and used only when the index is 1 to 3.
                        String time = hoursOffsetToTime(index);
                        if (index != -1) {
                            mTurnOnNow.setChecked(true);
                            // Written before buildSubText runs, so the subtext reads the new on
                            // state from getType.
                            settings.setType(String.valueOf(mTurnOnNow.isSwitchChecked()));
                            if (index != 0) {
                                // Turn on now
                                HostManagerInterface.getInstance3().sendRequestWithStringsAndInt(
                                        21, "enabled", "dndTurnOnNow",
                                        String.valueOf(mTurnOnNow.isSwitchChecked()), 3);
                                // Turn on now end time
                                HostManagerInterface.getInstance3().sendRequestWithStrings(
                                        21, "endTime", "dndTurnOnNow", String.valueOf(index));
                                settings.setMode(time);
                            } else {
                                // Switch to ON mode
                                HostManagerInterface.getInstance3().sendRequestWithStrings(
                                        21, "enabled", "dndTurnOnNow",
                                        String.valueOf(mTurnOnNow.isSwitchChecked()));
                            }
                            SaLogger.logEventWithDetail("232", 2188L, "Popup_OK", String.valueOf(index + 1));
                            mTurnOnNow.setSubText(buildSubText());
                            onHostManagerConnected();
                            // getOption is the scheduled switch's state on this path, so the
                            // end-time help toast only appears while a schedule is also on.
                            if (Boolean.parseBoolean(settings.getOption())) {
                                showHelpToast(HelpTextType.TYPE3);
                            }
                        }
                        // "userClick" is sent even when no radio item was checked.
                        HostManagerInterface.getInstance3().sendRequestWithStrings(
                                21, "userClick", "dndTurnOnNow", "true");
                        mDialog.dismiss();
                    }
                }
            });
            mDialog.setNegativeButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaLogger.logEventWithValue("232", 2187L, "Popup_cancel");
                    mDialog.dismiss();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d(tag, "setOnDismissListener");
                    mTurnOnNow.setClickable(true);
                    // Clearing the field lets the next click build a fresh dialog, and it is what
                    // makes the positive listener's null check skip a dialog that is already gone.
                    mDialog = null;
                }
            });
        }
    }

    /**
     * Picks the help string for the given type on the 11 or 12 path and shows it as a long toast.
     * Any other menuType leaves the text null.
     */
    private void showHelpToast(HelpTextType type) {
        String tmp = null;
        if (menuType == 11) {
            if (type == HelpTextType.TYPE1) {
                tmp = getString(R.string.turn_on_as_scheduled_text_start_time);
            } else if (type == HelpTextType.TYPE2) {
                tmp = getString(R.string.turn_on_as_scheduled_help_text_end_time);
            } else if (type == HelpTextType.TYPE3) {
                tmp = getString(R.string.turn_on_now_help_text_end_time);
            }
        } else if (menuType == 12) {
            if (type == HelpTextType.TYPE1) {
                tmp = getString(R.string.turn_on_lb_as_scheduled_help_text);
            } else if (type == HelpTextType.TYPE2) {
                tmp = getString(R.string.turn_on_lb_as_scheduled_help_text_end_time);
            } else if (type == HelpTextType.TYPE3) {
                tmp = getString(R.string.turn_on_now_lb_help_text_end_time);
            }
        }
        Toast.makeText(getActivity(), tmp, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Clicks on the scheduled row open DndScheduledFragment. Clicks on the turn-on-now row
        // toggle that feature.
        switch (v.getId()) {
            case R.id.turn_on_as_scheduled:
                mPendingAction = -1;
                // Disabled so a quick second tap cannot open the editor twice. onResume enables
                // the item again when this screen returns.
                mTurnOnAsscheduled.setEnabled(false);
                // The editor opens 100 ms after the click through a handler on the calling thread,
                // and receives id 20 and the current menuType.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SecondFragmentLauncher.startAppCompatFragmentForResult(getActivity(),
                                DndScheduledFragment.class, new SecondFragmentLauncher.IntentConfigurer() {
                                    @Override
                                    public void configure(Intent intent) {
                                        intent.putExtra("id", 20);
                                        intent.putExtra("menu", menuType);
                                    }
                                });
                    }
                }, 100L);
                break;
            case R.id.turn_on_now:
                // On the 11 path an on switch turns off at once and records pending action 0. An
                // off switch records pending 1 and opens the dialog instead, with the item made
                // unclickable until the dialog is dismissed.
                if (menuType == 11) {
                    if (mTurnOnNow.isSwitchChecked()) {
                        mPendingAction = 0;
                        mTurnOnNow.setChecked(false);
                        HostManagerInterface.getInstance3().sendRequestWithStrings(
                                21, "enabled", "dndTurnOnNow",
                                String.valueOf(mTurnOnNow.isSwitchChecked()));
                        // Stored before buildSubText and the redraw so both read the new off
                        // state.
                        settings.setType(String.valueOf(mTurnOnNow.isSwitchChecked()));
                        mTurnOnNow.setSubText(buildSubText());
                        onHostManagerConnected();
                    } else {
                        mPendingAction = 1;
                        mTurnOnNow.setClickable(false);
                        showTurnOnNowDialog();
                    }
                    Log.i(tag, "DND Manual click");
                    // Sent for both the turn-off and open-dialog paths, before the user chooses
                    // anything in the dialog.
                    HostManagerInterface.getInstance3().sendRequestWithStrings(
                            21, "userClick", "dndTurnOnNow", "true");
                } else {
                    // The other path toggles directly without a dialog. Turning on clears the
                    // subtext and shows the TYPE3 toast while getValue, this path's scheduled
                    // state, is true.
                    if (mTurnOnNow.isSwitchChecked()) {
                        mTurnOnNow.setChecked(false);
                    } else {
                        mTurnOnNow.setChecked(true);
                        mTurnOnNow.getSubTextView().setVisibility(View.GONE);
                        mTurnOnNow.setSubText("");
                        if (Boolean.parseBoolean(settings
                                .getValue())) {
                            showHelpToast(HelpTextType.TYPE3);
                        }
                    }
                    // The new state is written through setOwner before the requests so that
                    // buildSubText and the redraw below read it.
                    settings.setOwner(String.valueOf(mTurnOnNow.isSwitchChecked()));
                    HostManagerInterface.getInstance3().sendRequestWithStrings(
                            21, "lbenabled", "lowBrightnessTurnOnNow",
                            String.valueOf(mTurnOnNow.isSwitchChecked()));
                    HostManagerInterface.getInstance3().sendRequestWithStrings(
                            21, "lbuserClick", "lowBrightnessTurnOnNow", "true");
                    mTurnOnNow.setSubText(buildSubText());
                    onHostManagerConnected();
                    Log.i(tag, "LB Manual click");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout and reads menuType early. The views are looked up later in onStart,
     * through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dndmode_setting, container, false);
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            menuType = getActivity().getIntent().getExtras().getInt("menu");
        } else {
            getActivity().finish();
        }

        return rootView;
    }

    /**
     * Removes the scheduled-switch listener so the item cannot call back into this fragment after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTurnOnAsscheduled != null) {
            mTurnOnAsscheduled.setSwitchCheckedChangeListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the scheduled row that onClick disabled before opening the editor.
        mTurnOnAsscheduled.setEnabled(true);
    }

    /**
     * Reads menuType again, binds both items and their click handling, picks the title by
     * menuType, and registers the host message handler. This runs on every start, so the handler
     * is replaced each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            menuType = getActivity().getIntent().getExtras().getInt("menu");
        } else {
            getActivity().finish();
        }
        // Looked up through the activity, so this needs the fragment's view to be attached to the
        // activity's view tree by this point.
        mTurnOnNow = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.turn_on_now);
        mTurnOnNow.setOnClickListener(this);
        mTurnOnAsscheduled = (DnDModeDayLayout) getActivity().findViewById(R.id.turn_on_as_scheduled);
        mTurnOnAsscheduled.setOnClickListener(this);
        mTurnOnAsscheduled.setSwitchClickable(true);
        if (titleBar != null) {
            String mTitle = "";
            if (menuType == 11) {
                mTitle = getString(R.string.do_not_disturb_title_text);
            } else {
                mTitle = getString(R.string.low_brightness_title_text);
            }
            titleBar.setTitle(mTitle);
            getActivity().setTitle(mTitle);
        }
        registerMessageHandler();
    }

    /**
     * Redraws both items from settings. On the 11 path it reads getType, getOption, getSummary,
     * getDetail and getIconUrl. On the other path it reads getOwner, getValue, getHint, getTip and
     * getLabel. Each scheduled item shows "start ~ end" when the schedule is on with both times
     * set, and the default help text otherwise.
     */
    protected void updateUi() {
        Log.d(tag, "updateUI()");
        if (menuType == 11) {
            mTurnOnNow.setChecked(Boolean.parseBoolean(settings.getType()));
            if (!mTurnOnNow.isSwitchChecked()) {
                // With turn-on-now off, the stored end time is cleared so an old value from
                // setMode is not kept.
                settings.setMode("");
            }
            SaLogger.logPageWithDetail(getActivity(), "2190",
                    !mTurnOnNow.isSwitchChecked() ? "On->Off" : "Off->On");
            mTurnOnNow.setSubText(buildSubText());

            // getOption is the scheduled switch state on this path. It is also what the dialog's
            // positive listener checks before showing the TYPE3 toast.
            mTurnOnAsscheduled.setChecked(Boolean.parseBoolean(settings.getOption()));
            if (mTurnOnAsscheduled.isSwitchChecked() && settings.getSummary() != null
                    && settings.getDetail() != null) {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                String[] start = settings.getSummary().split(":");
                String[] end = settings.getDetail().split(":");
                StringBuilder addDay = new StringBuilder();
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(start[1]));
                Date start_date = cal.getTime();
                Log.d(tag, "startDate: " + start_date);
                long min_date = start_date.getTime();
                String timePattern = StatusUtils.getTimePattern(getActivity());
                SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(
                        Locale.getDefault(), timePattern), Locale.getDefault());
                String st = dateFormat.format(cal.getTime());
                Log.d(tag, "updateUI() st: " + st);
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(end[1]));
                Date end_date = cal.getTime();
                long max_date = end_date.getTime();
                String et = dateFormat.format(cal.getTime());
                Log.d(tag, "updateUI et: " + et);
                // An end at or before the start is shown as the next day. For example, 22:00 ~
                // 06:00 gets " (" plus the next-day string plus ")" after the end time. Equal
                // times get it too.
                if (max_date <= min_date) {
                    addDay.append(" ");
                    addDay.append("(");
                    addDay.append(getResources().getString(R.string.next_day));
                    addDay.append(")");
                }

                // Either formatted time being empty falls back to the default help text and hides
                // the weekday row.
                if (!TextUtils.isEmpty(st) && !TextUtils.isEmpty(et)) {
                    mTurnOnAsscheduled.setSubText(st, "~", et + addDay.toString());
                    mTurnOnAsscheduled.setSubTextVisibility(View.VISIBLE);
                } else {
                    mTurnOnAsscheduled.setSubText(getString(R.string.turn_on_as_scheduled_sub_text), "", "");
                    mTurnOnAsscheduled.setSubTextVisibility(View.VISIBLE);
                    mTurnOnAsscheduled.getContainer().setVisibility(View.GONE);
                }
                SaLogger.logPageWithDetail(getActivity(), "2191",
                        !mTurnOnAsscheduled.isSwitchChecked() ? "On->Off" : "Off->On");
            } else {
                mTurnOnAsscheduled.setSubText(getString(R.string.turn_on_as_scheduled_sub_text), "", "");
                mTurnOnAsscheduled.setSubTextVisibility(View.VISIBLE);
                mTurnOnAsscheduled.getContainer().setVisibility(View.GONE);
            }
            // Runs whether or not the schedule is on, but the row only becomes visible inside it
            // while the switch is checked.
            updateWeekdayLabels();
        } else {
            // For the non-11 path, getOwner holds the turn-on-now state and getValue the scheduled
            // state.
            mTurnOnNow.setChecked(Boolean.parseBoolean(settings.getOwner()));
            if (mTurnOnNow.isSwitchChecked()) {
                mTurnOnNow.getSubTextView().setVisibility(View.GONE);
                mTurnOnNow.setSubText("");
            }
            mTurnOnNow.setSubText(buildSubText());
            mTurnOnAsscheduled.setChecked(Boolean.parseBoolean(settings.getValue()));
            // The same start and end formatting and next-day suffix as the 11 path, reading
            // getHint and getTip.
            if (mTurnOnAsscheduled.isSwitchChecked() && settings.getHint() != null
                    && settings.getTip() != null) {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                String[] start = settings.getHint().split(":");
                String[] end = settings.getTip().split(":");
                StringBuilder addDay = new StringBuilder();
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(start[1]));
                Date start_date = cal.getTime();
                long min_date = start_date.getTime();
                String timePattern = StatusUtils.getTimePattern(getActivity());
                SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(
                        Locale.getDefault(), timePattern), Locale.getDefault());
                String st = dateFormat.format(cal.getTime());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(end[1]));
                Date end_date = cal.getTime();
                long max_date = end_date.getTime();
                String et = dateFormat.format(cal.getTime());
                if (max_date <= min_date) {
                    addDay.append(" ");
                    addDay.append("(");
                    addDay.append(getResources().getString(R.string.next_day));
                    addDay.append(")");
                }

                if (!TextUtils.isEmpty(st) && !TextUtils.isEmpty(et)) {
                    mTurnOnAsscheduled.setSubText(st, "~", et + addDay.toString());
                    mTurnOnAsscheduled.setSubTextVisibility(View.VISIBLE);
                } else {
                    mTurnOnAsscheduled.setSubText(
                            getActivity().getString(R.string.turn_on_lb_as_scheduled_help_text), "",
                            "");
                    mTurnOnAsscheduled.setSubTextVisibility(View.VISIBLE);
                    mTurnOnAsscheduled.getContainer().setVisibility(View.GONE);
                }
            } else {
                mTurnOnAsscheduled.setSubText(
                        getActivity().getString(R.string.turn_on_lb_as_scheduled_help_text), "", "");
                mTurnOnAsscheduled.setSubTextVisibility(View.VISIBLE);
                mTurnOnAsscheduled.getContainer().setVisibility(View.GONE);
            }
            // Draws the weekday row from getLabel, the repeat days of this path.
            updateLowBrightnessWeekdayLabels();
        }
    }
}
