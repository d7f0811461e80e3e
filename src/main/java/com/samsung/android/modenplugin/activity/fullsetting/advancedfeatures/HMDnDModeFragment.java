/*
 * Drives a settings screen with two modes picked by the "menu" intent extra: 11 is Do Not Disturb,
 * and any other value is handled as low brightness. Each mode has a "turn on now" toggle and a
 * "turn on as scheduled" row. Taps and switch changes write into the shared AdvancedFeatures
 * object and are sent through HostManagerInterface.settingSync. Replies arrive as messages on
 * mSettingHandler, which call updateSettingValue; that re-fetches AdvancedFeatures, redraws
 * through updateUI and re-attaches the switch listeners. Views are looked up in onStart, so
 * onCreateView must have inflated the layout first.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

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
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.items.DnDModeDayLayout;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HMDnDModeFragment extends GearSettingFragment implements View.OnClickListener {

    /**
     * Multiplied by the hour count chosen in the turn-on-now dialog to get the end time offset in
     * getTime.
     */
    private static final long TIME_ONE_HOUR = 60 * 60_000;      // 1 hour, 3600000 ms

    /**
     * Added to the end of a schedule window, and sometimes to the current time, when the window
     * crosses midnight in isCurrentTimeIncluded.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;   // 86400000 ms

    // for Turn on now dialog radio button item
    private static final int[] TURN_ON_NOW_SELECT_ITEM = {
            R.string.turn_on_now_title_dialog_radio_item_1, R.string.turn_on_now_title_dialog_radio_item_2,
            R.string.turn_on_now_title_dialog_radio_item_3, R.string.turn_on_now_title_dialog_radio_item_4
    };

    private static final String TAG = HMDnDModeFragment.class.getSimpleName();
    /**
     * Stays null until updateSettingValue fetches it, and is replaced on each refresh; click
     * handlers and updateUI read it without re-fetching.
     */
    private AdvancedFeatures mAdvancedFeatures = null;
    /**
     * Holds the value the DnD turn-on-now toggle is expected to reach after a user action: 0 for
     * off, 1 for on, and -1 for no pending action. The 9900 handler uses it to ignore replies that
     * disagree and then resets it to -1.
     */
    private int turnOnNowStatus = -1;

    private SettingDoubleTextWithSwitchItem mTurnOnNow;
    private DnDModeDayLayout mScheduled;

    private View mRootView;
    private CommonDialog mCommonDialog;
    /**
     * The "menu" extra from the launching intent, read in both onCreateView and onStart; 11
     * selects the Do Not Disturb branches everywhere in this class.
     */
    private int mMenu;

    /**
     * Picks the help toast in showToast. TYPE1 and TYPE2 are shown when a schedule is switched on,
     * and TYPE3 when turn-on-now is switched on while a schedule is already enabled.
     */
    private enum TOASTTYPE {
        TYPE1, TYPE2, TYPE3
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the scheduled switch listener so a late change after destruction can't sync or
        // refresh through this fragment.
        if (mScheduled != null) {
            mScheduled.setSwitchCheckedChangeListener(null);
        }
    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("232", 1000L, "Up button");
        getActivity().finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the scheduled row that onClick disabled before launching the schedule screen,
        // so it is tappable again on return.
        mScheduled.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dndmode_setting, container, false);
        if(getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getExtras() != null){
            // The extra is re-read in onStart as well; when no extras are present the activity is
            // finished instead.
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
        }else {
            getActivity().finish();
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity()!= null && getActivity().getIntent() != null &&
                getActivity().getIntent().getExtras() != null){
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
        }else {
            getActivity().finish();
        }

        // The views are found through the activity rather than mRootView, so this only works once
        // the inflated layout is attached to the activity's hierarchy.
        mTurnOnNow = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.turn_on_now);
        mTurnOnNow.setOnClickListener(this);
        mScheduled = (DnDModeDayLayout) getActivity().findViewById(R.id.turn_on_as_scheduled);
        mScheduled.setOnClickListener(this);
        // Lets the row's switch take clicks itself, separately from the row click that opens the
        // schedule screen.
        mScheduled.setSwitchClickable(true);
        if (mActionBarHelper != null) {
            if(mMenu == 11) {
                mActionBarHelper.setActionBarTitle(getString(R.string.do_not_disturb_title_text));
                getActivity().setTitle(getString(R.string.do_not_disturb_title_text));
            } else {
                mActionBarHelper.setActionBarTitle(getString(R.string.low_brightness_title_text));
                getActivity().setTitle(getString(R.string.low_brightness_title_text));
            }
        }
        // Registers a fresh handler on every onStart, replacing any earlier one held by
        // HostManagerInterface.
        addSettingHandler();




    }


    private void addSettingHandler() {
        // The handler runs on the main looper, so its view updates happen on the UI thread
        // whatever thread HostManagerInterface delivers from.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9903:
                        // A 9903 message with category "advancedfeatures" or "all" closes the
                        // screen; any other category, or a null one, is ignored.
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null && ( mCategory.equals("advancedfeatures")
                                || mCategory.equals("all") )) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    case 9900 :
                        // FROM_WHERE stays 1 for the whole refresh, and the scheduled switch
                        // listeners skip their settingSync calls while it is not 0, so values
                        // coming in from the host aren't sent back.
                        FROM_WHERE = 1;
                        String dndOnOff= msg.getData().getString("result");
                        Log.d(TAG,"addsettinghandler useraction : "+turnOnNowStatus + "  dndOnOff : "+dndOnOff);
                        if(dndOnOff != null){
                            // The refresh runs only when no user action is pending or the reported
                            // state matches it. For example, after the user turns DnD off (status
                            // 0), a reply of "1" is skipped and a reply of "0" redraws; a null
                            // result always redraws.
                            if(turnOnNowStatus == -1  ||
                                    turnOnNowStatus == Integer.parseInt(dndOnOff)) {
                                updateSettingValue();
                            }
                        }else {
                            updateSettingValue();
                        }

                        // Cleared whether or not the refresh ran, so only the first reply after a
                        // tap is filtered.
                        turnOnNowStatus = -1;

                        FROM_WHERE = 0;
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    default:
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.turn_on_now:
                if(mMenu == 11) {
                    // Turning DnD off takes effect at once. Turning it on goes through the
                    // duration dialog, whose OK button syncs the new state, so here only the
                    // expected status is set and the item is made unclickable until the dialog is
                    // dismissed.
                    if (mTurnOnNow.isChecked()) {
                        turnOnNowStatus = 0;
                        mTurnOnNow.setChecked(false);
                        HostManagerInterface.getInstance().settingSync(21,
                                "enabled", "dndTurnOnNow", String.valueOf(mTurnOnNow.isChecked()));
                        // The local copy is updated before getEndTime runs because getEndTime
                        // reads the enabled flag to decide whether to show the end time.
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mTurnOnNow.isChecked()));
                        mTurnOnNow.setSubText(getEndTime());
                        updateSettingValue();

                    } else {
                        turnOnNowStatus = 1;
                        mTurnOnNow.setClickable(false);
                        showDialog();
                    }
                    Log.i(TAG, "DND Manual click");
                    // Sent for both on and off taps; for the on path it goes out before the user
                    // has picked anything in the dialog.
                    HostManagerInterface.getInstance().settingSync(21, "userClick",
                            "dndTurnOnNow", "true");
                } else {
                    // Low brightness toggles directly with no duration dialog, and clears the sub
                    // text when it turns on.
                    if (mTurnOnNow.isChecked()) {
                        mTurnOnNow.setChecked(false);
                    } else {
                        mTurnOnNow.setChecked(true);
                        mTurnOnNow.getSubTextView().setVisibility(View.GONE);
                        mTurnOnNow.setSubText("");
                        // The toast only appears when turning on while a low-brightness schedule
                        // is already enabled.
                        if (Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled())) {
                            showToast(TOASTTYPE.TYPE3);
                        }

                    }
                    mAdvancedFeatures.setIsLBTurnOnNowEnabled(String.valueOf(mTurnOnNow.isChecked()));
                    HostManagerInterface.getInstance().settingSync(21,
                            "lbenabled", "lowBrightnessTurnOnNow", String.valueOf(mTurnOnNow.isChecked()));
                    HostManagerInterface.getInstance().settingSync(21, "lbuserClick",
                            "lowBrightnessTurnOnNow", "true");
                    mTurnOnNow.setSubText(getEndTime());
                    updateSettingValue();
                    Log.i(TAG, "LB Manual click");
                }
                break;
            case R.id.turn_on_as_scheduled:
                // Any pending turn-on-now expectation is dropped so the next host reply always
                // refreshes.
                turnOnNowStatus = -1;
                // Disabled until onResume, so repeated taps during the 100 ms delay or the launch
                // don't open the schedule screen twice.
                mScheduled.setEnabled(false);
                new Handler().postDelayed(new Runnable()  {
                    @Override
                    public void run() {
                        Navigator.startAppCompatActivityFromResult(getActivity(), HMDnDScheduledFragment.class,
                                new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        // The schedule screen gets the fixed id 20 and the same
                                        // menu, so it edits the mode shown here.
                                        intent.putExtra("id", 20);
                                        intent.putExtra("menu", mMenu);
                                    }
                                });
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Called when a schedule is switched on. It makes sure the active mode has a day list,
     * defaulting to every day "0,1,2,3,4,5,6" (0 is Sunday) when none is stored, writes it back,
     * and then refreshes.
     */
    private void sendDaysForNotChecked() {
        String days = "0,1,2,3,4,5,6";

        if(mMenu == 11) {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
                days = mAdvancedFeatures.getDnDDate();
            }
            mAdvancedFeatures.setDnDDate(days);
        } else {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
                days = mAdvancedFeatures.getLBDate();
            }
            mAdvancedFeatures.setLBDate(days);
        }
        updateSettingValue();

    }

    private void showDialog() {
        // Only builds a new dialog when none is showing; the dismiss listener sets mCommonDialog
        // back to null so the next tap builds a fresh one.
        if (mCommonDialog == null || mCommonDialog.isShowing() == false) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 11, 3);
            mCommonDialog.createDialog();
            mCommonDialog.setTitle(getString(R.string.do_not_disturb_title_text));
            mCommonDialog.setMessage(getString(R.string.turn_on_now_dialog_message));
            for (int i=0; i < TURN_ON_NOW_SELECT_ITEM.length; i++) {
                RadioButton radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(
                        R.layout.custom_radiobutton,null);

                String tempString;
                // Entries 2 and 3 take their index as a format argument, so their text shows the
                // hour count; entries 0 and 1 are used as is.
                if(i > 1){
                    tempString = String.format(getString(TURN_ON_NOW_SELECT_ITEM[i]), i);
                } else {
                    tempString = getString(TURN_ON_NOW_SELECT_ITEM[i]);
                }

                // The id equals the index, which the OK handler reads back as the hour count;
                // entry 0 is checked by default so a choice is always present.
                radioButton.setId(i);
                if(i == 0){
                    radioButton.setChecked(true);
                }

                // An 18 dp leading margin on the first line only, applied to the whole label.
                int itemLeadingMargin = HostManagerUtils.convertDpToPx(getActivity(), 18);

                SpannableString leadingMarginText = new SpannableString(tempString);
                leadingMarginText.setSpan(new LeadingMarginSpan.Standard(itemLeadingMargin, 0), 0,
                        tempString.length(), 0);
                radioButton.setText(leadingMarginText);
                radioButton.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0 , HostManagerUtils.convertDpToPx(getActivity(), 8),
                        0, HostManagerUtils.convertDpToPx(getActivity(), 8));
                radioButton.setLayoutParams(params);
                radioButton.setHighlightColor(getResources().getColor(R.color.white));
                mCommonDialog.addRadioBtn(radioButton);
            }
            mCommonDialog.setCancelable(true);
            mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        mCommonDialog.dismiss();
                    }
                    // Returning false leaves the back key to the dialog's default handling after
                    // the explicit dismiss.
                    return false;
                }
            });

            mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCommonDialog!=null) {
                        // The checked radio id is the hour count: 0 turns DnD on without an end
                        // time, 1 to 3 set an end that many hours from now, and -1 (nothing
                        // checked) changes no setting.
                        int endTime = mCommonDialog.getRadioGroup().getCheckedRadioButtonId();
                        Log.d(TAG, "onClick : " + endTime);
                        String endTimeString = getTime(endTime);
                        if (endTime != -1) {
                            mTurnOnNow.setChecked(true);
                            mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mTurnOnNow.isChecked()));

                            // With a duration, the enabled flag is sent with the extra attribute 3
                            // and followed by the hour count as "endTime", and the local end time
                            // is set to the formatted clock time from getTime.
                            if (endTime != 0) {
                                HostManagerInterface.getInstance().settingSyncWithSendAttr(21,
                                        "enabled", "dndTurnOnNow", String.valueOf(mTurnOnNow.isChecked()), 3);

                                HostManagerInterface.getInstance().settingSync(21,
                                        "endTime", "dndTurnOnNow", String.valueOf(endTime));
                                mAdvancedFeatures.setEndTime(endTimeString);
                            } else {
                                HostManagerInterface.getInstance().settingSync(21,
                                        "enabled", "dndTurnOnNow", String.valueOf(mTurnOnNow.isChecked()));
                            }

                            SALogUtil.insertSALog("232", 2188L,
                                    "Popup_OK", String.valueOf(endTime + 1));
                            mTurnOnNow.setSubText(getEndTime());
                            updateSettingValue();

                            // Shows the end-time help toast when a DnD schedule is also enabled.
                            if (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                                showToast(TOASTTYPE.TYPE3);
                            }
                        }

                        // Sent even when nothing was checked, just before the dialog closes.
                        HostManagerInterface.getInstance().settingSync(21, "userClick",
                                "dndTurnOnNow", "true");
                        mCommonDialog.dismiss();
                    }
                }
            });
            mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("232", 2187L, "Popup_cancel");
                    mCommonDialog.dismiss();
                }
            });
            mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d(TAG, "setOnDismissListener");
                    // Restores the click that onClick removed before opening the dialog; this runs
                    // on OK, cancel, back and outside-touch dismissals alike.
                    mTurnOnNow.setClickable(true);
                    mCommonDialog = null;
                }
            });
        }
    }

    /**
     * The message depends on mMenu: 11 uses the Do Not Disturb texts, 12 the low-brightness texts.
     * Any other value leaves message null.
     */
    private void showToast(TOASTTYPE mToastType) {
        String message = null;

        if(mMenu == 11) {
            if (mToastType == TOASTTYPE.TYPE1) {
                message = getString(R.string.turn_on_as_scheduled_text_start_time);
            } else if (mToastType == TOASTTYPE.TYPE2) {
                message = getString(R.string.turn_on_as_scheduled_help_text_end_time);
            } else if (mToastType == TOASTTYPE.TYPE3) {
                message = getString(R.string.turn_on_now_help_text_end_time);
            }
        } else if (mMenu == 12) {
            if (mToastType == TOASTTYPE.TYPE1) {
                message = getString(R.string.turn_on_lb_as_scheduled_help_text);
            } else if (mToastType == TOASTTYPE.TYPE2) {
                message = getString(R.string.turn_on_lb_as_scheduled_help_text_end_time);
            } else if (mToastType == TOASTTYPE.TYPE3) {
                message = getString(R.string.turn_on_now_lb_help_text_end_time);
            }
        }
        // Called with a null message when mMenu is neither 11 nor 12.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the clock time endTime hours from now as "HH:mm" in 24-hour form, or "" for 0. For
     * example, endTime 3 at 14:20 gives 10,800,000 ms ahead, formatted as "17:20".
     */
    private String getTime(int endTime) {
        long time = endTime * TIME_ONE_HOUR;
        String temp = "";
        if (endTime != 0) {
            time = System.currentTimeMillis() + time;
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            temp = sdf.format(date);
        }

        return temp;
    }

    /**
     * Checks whether now falls inside the active mode's schedule. The stored "H:mm" start and end
     * are set on today's calendar date; a null time leaves 00:00. The window only counts when
     * today's index (DAY_OF_WEEK minus 1, so Sunday is 0) is in the stored comma-separated day
     * list.
     */
    private boolean isCurrentTimeIncluded() {
        Calendar c = Calendar.getInstance();
        long currentTimeMillis = c.getTimeInMillis();

        int today = c.get(Calendar.DAY_OF_WEEK);

        String fromTimeString = "";
        String endTimeString = "";
        long fromTimeLong = 0;
        long endTimeLong = 0;

        if(mMenu == 11) {
            fromTimeString = mAdvancedFeatures.getDnDStartTime();
            endTimeString = mAdvancedFeatures.getDnDEndTime();
        } else {
            fromTimeString = mAdvancedFeatures.getLBStartTime();
            endTimeString = mAdvancedFeatures.getLBEndTime();
        }

        String[] fromTimeTokens = null;
        String[] endTimeTokens = null;

        // Each time string is split on ":" and its first two tokens are parsed as hour and minute.
        if (fromTimeString != null) {
            fromTimeTokens = fromTimeString.split(":");
        }
        if (endTimeString != null) {
            endTimeTokens = endTimeString.split(":");
        }

        int fromHour=0 , fromMin=0 , endHour=0 , endMin=0;

        if (fromTimeTokens != null) {
            fromHour = Integer.parseInt(fromTimeTokens[0]);
            fromMin = Integer.parseInt(fromTimeTokens[1]);
        }
        if (endTimeTokens != null) {
            endHour= Integer.parseInt(endTimeTokens[0]);
            endMin = Integer.parseInt(endTimeTokens[1]);
        }

        // Only hour and minute are replaced, so the seconds and milliseconds of the current time
        // carry into both bounds.
        c.set(Calendar.HOUR_OF_DAY, fromHour);
        c.set(Calendar.MINUTE, fromMin);
        Log.d(TAG, "start Hour : " + fromHour + "// Minute : " + fromMin);

        fromTimeLong = c.getTimeInMillis();

        c.set(Calendar.HOUR_OF_DAY, endHour);
        c.set(Calendar.MINUTE, endMin);
        Log.d(TAG, "end Hour : " + endHour + "// Minute : " + endMin);

        endTimeLong = c.getTimeInMillis();

        // With no stored day list the method returns false without checking the time.
        if (mMenu == 11) {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
                String[] selectedItems = mAdvancedFeatures.getDnDDate().split(",");
                for (int nCount = 0; nCount < selectedItems.length; nCount++) {
                    if (Integer.parseInt(selectedItems[nCount]) == (today - 1)) {

                        // When end is not after start, the window crosses midnight, so end is
                        // pushed one day ahead, and now too when it is before start. Example: 22:00
                        // to 06:00 with now at 02:00 compares 02:00 tomorrow against 22:00 today to
                        // 06:00 tomorrow, which is inside.
                        if (endTimeLong <= fromTimeLong) {
                            endTimeLong = endTimeLong + ONE_DAY;
                            if (currentTimeMillis < fromTimeLong) {
                                currentTimeMillis = currentTimeMillis + ONE_DAY;
                            }
                        }

                        if (currentTimeMillis >= fromTimeLong && currentTimeMillis <= endTimeLong) {
                            return true;
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
                String[] selectedItems = mAdvancedFeatures.getLBDate().split(",");
                for (int nCount = 0; nCount < selectedItems.length; nCount++) {
                    if (Integer.parseInt(selectedItems[nCount]) == (today - 1)) {

                        // The same midnight handling as the DnD branch. When both times are
                        // missing, 00:00 to 00:00 becomes a full day, so any time counts as inside
                        // on a selected day.
                        if (endTimeLong <= fromTimeLong) {
                            endTimeLong = endTimeLong + ONE_DAY;
                            if (currentTimeMillis < fromTimeLong) {
                                currentTimeMillis = currentTimeMillis + ONE_DAY;
                            }
                        }

                        if (currentTimeMillis >= fromTimeLong && currentTimeMillis <= endTimeLong) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored end time text for the active mode, but only when it is non-empty and that
     * mode's turn-on-now flag reads "true"; otherwise it returns "". As a side effect it shows or
     * hides the toggle's sub text view to match.
     */
    private String getEndTime() {
        if(mMenu == 11) {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getEndTimeDisplay())
                    && Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled())) {

                mTurnOnNow.getSubTextView().setVisibility(View.VISIBLE);
                return mAdvancedFeatures.getEndTimeDisplay();

            }
        } else if (mMenu == 12) {
            if(!TextUtils.isEmpty(mAdvancedFeatures.getLBEndTimeDisplay())
                    && Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled())) {

                mTurnOnNow.getSubTextView().setVisibility(View.VISIBLE);
                return mAdvancedFeatures.getLBEndTimeDisplay();
            }
        }
        mTurnOnNow.getSubTextView().setVisibility(View.GONE);
        return "";
    }

    @Override
    protected void updateSettingValue() {
        // Re-fetches the features on every call, so local changes made through setters stay
        // visible only if the host returns the same object.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
            // Listeners are attached after updateUI has set the switch states, and they are
            // re-attached on every refresh.
            setSwitchOnClick();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            // With no feature data the screen can't show anything, so the activity is closed.
            getActivity().finish();
        }
    }

    private void setSwitchOnClick() {

        // This listener only logs the switch change for DnD; the toggle's state and syncing are
        // handled in onClick.
        mTurnOnNow.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(mMenu == 11) {
                    SALogUtil.insertSALog("232", 2186L, "Turn on now",
                            !mTurnOnNow.isChecked()? "On->Off" : "Off->On");
                }
            }
        });

        mScheduled.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Any switch change drops a pending turn-on-now expectation so the next host reply
                // refreshes the screen.
                turnOnNowStatus = -1;
                if (mMenu == 11) {
                    if (isChecked) {
                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "enabled", "dndScheduled", String.valueOf(isChecked));
                        }
                        Log.d(TAG,"isCurrentTimeIncluded :"+isCurrentTimeIncluded());
                        // isCurrentTimeIncluded is evaluated once for the log and again for the
                        // toast; TYPE2 is shown when now is already inside the window and TYPE1
                        // otherwise.
                        showToast(isCurrentTimeIncluded() ? TOASTTYPE.TYPE2 : TOASTTYPE.TYPE1);
                        // Turning a schedule on fills in a default day list and refreshes; turning
                        // it off only refreshes.
                        sendDaysForNotChecked();
                    } else {
                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "enabled", "dndScheduled", String.valueOf(isChecked));
                        }
                        updateSettingValue();
                    }
                    SALogUtil.insertSALog("232", 2189L, "Turn on as scheduled",
                            !isChecked ? "On->Off" : "Off->On");
                } else {
                    if(isChecked) {

                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "lbenabled", "lowBrightnessScheduled", String.valueOf(isChecked));
                        }

                        Log.d(TAG, "isCurrentTimeIncluded  LB:" + isCurrentTimeIncluded());
                        showToast(isCurrentTimeIncluded() ? TOASTTYPE.TYPE2 : TOASTTYPE.TYPE1);
                        sendDaysForNotChecked();
                    } else {
                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "lbenabled", "lowBrightnessScheduled", String.valueOf(isChecked));
                        }
                        updateSettingValue();
                    }
                }
            }

        });
    }


    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        if (mMenu == 11) {


            // The stored end time is cleared whenever turn-on-now is off, so getEndTime has
            // nothing left to show for a stale duration.
            mTurnOnNow.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()));
            if (mTurnOnNow.isChecked() == false) {
                mAdvancedFeatures.setEndTime("");
            }
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "2190",
                    !mTurnOnNow.isChecked() ? "On->Off" : "Off->On");
            mTurnOnNow.setSubText(getEndTime());

            mScheduled.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled()));
            // The time range is shown only when the schedule is enabled and both times exist;
            // otherwise the row shows the generic sub text and hides the day container.
            if (mScheduled.isChecked() && mAdvancedFeatures.getDnDStartTime() != null && mAdvancedFeatures.getDnDEndTime() != null) {


                Calendar c = Calendar.getInstance(Locale.getDefault());
                int fromHour, fromMin, endHour, endMin;

                String[] timeSplit = mAdvancedFeatures.getDnDStartTime().split(":");
                String[] endTimeSplit = mAdvancedFeatures.getDnDEndTime().split(":");
                StringBuilder sb = new StringBuilder();

                fromHour = Integer.parseInt(timeSplit[0]);
                fromMin = Integer.parseInt(timeSplit[1]);

                c.set(Calendar.HOUR_OF_DAY, fromHour);
                c.set(Calendar.MINUTE, fromMin);

                Date startDate = c.getTime();
                long startTime = startDate.getTime();
                // Start and end are formatted with a locale-best pattern built from the system
                // date format, using the same calendar object re-set to each time.
                String strPattern = DateFormat.getBestDateTimePattern(
                        Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity()));
                SimpleDateFormat format = new SimpleDateFormat(strPattern, Locale.getDefault());
                String st = format.format(c.getTime());

                endHour = Integer.parseInt(endTimeSplit[0]);
                endMin = Integer.parseInt(endTimeSplit[1]);

                c.set(Calendar.HOUR_OF_DAY, endHour);
                c.set(Calendar.MINUTE, endMin);

                Date endDate = c.getTime();
                long endTime = endDate.getTime();

                String et = format.format(c.getTime());

                // An end time not after the start, such as 22:00 to 06:00, shows the range as
                // "22:00 ~ 06:00 (next day)" using the localized next_day text. Equal times also
                // get the suffix.
                if (endTime <= startTime) {

                    sb.append(" ");
                    sb.append("(");
                    sb.append(getResources().getString(R.string.next_day));
                    sb.append(")");

                }

                // If either formatted time is empty, the generic sub text is shown instead and the
                // day container is hidden.
                if (!TextUtils.isEmpty(st) && !TextUtils.isEmpty(et)) {
                    mScheduled.setSubText(st, "~", et + sb.toString());
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                } else {
                    mScheduled.setSubText(getString(R.string.turn_on_as_scheduled_sub_text), "", "");
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                    mScheduled.getContainer().setVisibility(View.GONE);
                }

                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2191",
                        !mScheduled.isChecked() ? "On->Off" : "Off->On");

            } else {

                mScheduled.setSubText(getString(R.string.turn_on_as_scheduled_sub_text), "", "");
                mScheduled.setSubTextVisibility(View.VISIBLE);
                mScheduled.getContainer().setVisibility(View.GONE);

            }
            // Runs after the container may have been hidden above; it shows the container again
            // only when the schedule is on and a day list exists.
            setDayInfo();
        } else {
            mTurnOnNow.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()));
            // Hiding the sub text here is followed at once by getEndTime, which sets visibility
            // and text again from the stored low-brightness end time.
            if(mTurnOnNow.isChecked() == true) {
                mTurnOnNow.getSubTextView().setVisibility(View.GONE);
                mTurnOnNow.setSubText("");
            }
            mTurnOnNow.setSubText(getEndTime());
            mScheduled.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled()));
            if (mScheduled.isChecked() && mAdvancedFeatures.getLBStartTime() != null && mAdvancedFeatures.getLBEndTime() != null) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                int fromHour, fromMin, endHour, endMin;


                String[] timeSplit = mAdvancedFeatures.getLBStartTime().split(":");
                String[] endTimeSplit = mAdvancedFeatures.getLBEndTime().split(":");
                StringBuilder sb = new StringBuilder();

                fromHour = Integer.parseInt(timeSplit[0]);
                fromMin = Integer.parseInt(timeSplit[1]);

                c.set(Calendar.HOUR_OF_DAY, fromHour);
                c.set(Calendar.MINUTE, fromMin);

                Date startDate = c.getTime();
                long startTime = startDate.getTime();
                String strPattern = DateFormat.getBestDateTimePattern(
                        Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity()));
                SimpleDateFormat format = new SimpleDateFormat(strPattern, Locale.getDefault());
                String st = format.format(c.getTime());

                endHour = Integer.parseInt(endTimeSplit[0]);
                endMin = Integer.parseInt(endTimeSplit[1]);

                c.set(Calendar.HOUR_OF_DAY, endHour);
                c.set(Calendar.MINUTE, endMin);

                Date endDate = c.getTime();
                long endTime = endDate.getTime();

                String et = format.format(c.getTime());

                // The same next-day suffix rule as the DnD branch.
                if (endTime <= startTime) {

                    sb.append(" ");
                    sb.append("(");
                    sb.append(getResources().getString(R.string.next_day));
                    sb.append(")");

                }

                if (!TextUtils.isEmpty(st) && !TextUtils.isEmpty(et)) {
                    mScheduled.setSubText(st, "~", et + sb.toString());
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                } else {
                    mScheduled.setSubText(getActivity().getString(R.string.turn_on_lb_as_scheduled_help_text), "", "");
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                    mScheduled.getContainer().setVisibility(View.GONE);
                }
            } else {
                mScheduled.setSubText(getActivity().getString(R.string.turn_on_lb_as_scheduled_help_text), "", "");
                mScheduled.setSubTextVisibility(View.VISIBLE);
                mScheduled.getContainer().setVisibility(View.GONE);
            }
            setLBDayInfo();

        }
    }

    /**
     * Labels the seven day views of the schedule row starting at the first day of the week, and
     * then highlights the days in the DnD day list. Stored days use 0 for Sunday, while view
     * positions are counted from the week start.
     */
    private void setDayInfo() {
        int nStartDay = HostManagerUtils.getStartDayOfWeek()-1; //0-sun, 1-mon, 2- tue,3-wed, 4-thu, 5-fri, 6-sat

        if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {

            String[] selectedItems = mAdvancedFeatures.getDnDDate().split(",");
            int[] tmpdays = {-1,-1,-1,-1,-1,-1,-1};
            for (int nCount = 0; nCount < 7; nCount++) {
                // View position nCount shows day (nStartDay + nCount) % 7; with a Monday start
                // (nStartDay 1), position 6 is Sunday (0).
                int nDay = (nStartDay + nCount)%7;
                String strDays = getResources().getString(HostManagerUtils.DAYS[nDay]);
                // A NoSuchMethodError on one label is ignored, so the remaining labels are still
                // set.
                try {
                    SpannableString spanDays = new SpannableString(strDays);
                    ((TextView) mScheduled.getContainer().getChildAt(nCount)).setText(spanDays + " ");
                    ((TextView) mScheduled.getContainer().getChildAt(nCount)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mScheduled.getContainer().getChildAt(nCount)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                } catch (NoSuchMethodError e) {}
            }

            for (int i = 0; i < selectedItems.length; i++) {
                // Converts a stored day into its view position; with a Monday start, stored "0"
                // (Sunday) gives (0 - 1 + 7) % 7 = 6, the last view.
                int nDay = (Integer.parseInt(selectedItems[i])- nStartDay + 7)%7;
                tmpdays[nDay]= nDay;
            }


            for(int i=0; i<tmpdays.length; i++) {
                // Marked positions are coloured and made visible to accessibility, while
                // unselected ones keep the secondary colour and stay hidden from it.
                if(tmpdays[i] != -1) {
                    ((TextView) mScheduled.getContainer().getChildAt((i))).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mScheduled.getContainer().getChildAt((i))).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }

            // The day row appears only when the schedule switch is on; when the day list is empty
            // this whole method does nothing and the container keeps the visibility updateUI left.
            if (mScheduled.isChecked()) {
                mScheduled.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does the same as setDayInfo, but uses the low-brightness day list.
     */
    private void setLBDayInfo() {
        int nStartDay = HostManagerUtils.getStartDayOfWeek()-1; //0-sun, 1-mon, 2- tue,3-wed, 4-thu, 5-fri, 6-sat

        if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {

            String[] selectedItems = mAdvancedFeatures.getLBDate().split(",");
            int[] tmpdays = {-1,-1,-1,-1,-1,-1,-1};
            for (int nCount = 0; nCount < 7; nCount++) {
                int nDay = (nStartDay + nCount)%7;
                String strDays = getResources().getString(HostManagerUtils.DAYS[nDay]);
                try {
                    SpannableString spanDays = new SpannableString(strDays);
                    ((TextView) mScheduled.getContainer().getChildAt(nCount)).setText(spanDays + " ");
                    ((TextView) mScheduled.getContainer().getChildAt(nCount)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mScheduled.getContainer().getChildAt(nCount)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                } catch (NoSuchMethodError e) {}
            }

            for (int i = 0; i < selectedItems.length; i++) {
                // The same stored-day to view-position mapping as setDayInfo; for example, stored
                // "6" (Saturday) with a Sunday start (nStartDay 0) lands at position 6.
                int nDay = (Integer.parseInt(selectedItems[i])- nStartDay + 7)%7;
                tmpdays[nDay]= nDay;
            }


            for(int i=0; i<tmpdays.length; i++) {
                if(tmpdays[i] != -1) {
                    int nTempDays = (tmpdays[i] + nStartDay)%7 ;
                    ((TextView) mScheduled.getContainer().getChildAt((i))).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mScheduled.getContainer().getChildAt((i))).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }

            // Like setDayInfo, the container is shown only when the schedule switch is on and a
            // day list exists.
            if (mScheduled.isChecked()) {
                mScheduled.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }
}
