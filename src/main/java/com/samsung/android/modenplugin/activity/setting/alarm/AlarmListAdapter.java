/*
 * Shows a list of BandAlarm entries in two row layouts: list mode, with an on/off switch per
 * alarm, and delete mode, with a checkbox per alarm. Flipping a switch flips the alarm's active
 * flag, swaps the switch for a progress bar, blocks touches on the window, registers a receiver
 * for the ack broadcast and sends the update through HostManagerInterface. The ack then either
 * restyles the row and shows a toast, or reverts the flag and offers a retry dialog. A long click
 * builds the id-keyed selection map, hands it to the fragment and rebinds every row in delete
 * mode. The pending alarm, the block flag and the pending receiver are adapter fields shared by
 * all holders, and destroyAdapter must be the last call.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;

/*
 *    This is the adapter for Multiple Alarm
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder> {
    private static final String TAG = AlarmListAdapter.class.getSimpleName();

    /**
     * The constructor and setmAlarmList each build a new ArrayList from the given one, but the
     * BandAlarm objects inside are shared, so flipping an alarm's active flag here also changes
     * the caller's object.
     */
    private ArrayList<BandAlarm> mAlarmList;
    /**
     * Keyed by alarm id, not by position; true means selected in delete mode. It must be non-null
     * whenever delete-mode rows are bound or clicked.
     */
    private SparseBooleanArray mAlarmChecked;
    private Activity mActivity;
    private AlarmListFragment mView;
    private HostManagerInterface mHostManagerInterface;
    private CommonDialog mFailDialog = null;
    /**
     * The single alarm whose toggle is waiting for an ack; it is shared by all holders, and a new
     * switch click overwrites it.
     */
    private BandAlarm mAlarmForUpdate = null;
    /**
     * Set after each handled switch change, so the next onCheckedChanged call is ignored and
     * resets it; a successful ack also clears it.
     */
    private boolean mBlockCheckChange = false;
    /**
     * Non-null only while an ack receiver is registered; initAlarmItem and destroyAdapter check
     * it.
     */
    private BroadcastReceiver mPendingAckReceiver = null;

    /**
     * Decides the view type, and so the layout and which views a ViewHolder looks up.
     */
    private boolean deleteMode = false;

    /**
     * Inner, non-static class, so it reads the adapter's deleteMode, mActivity and shared update
     * state directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        private Switch alarmSwitch;
        private LinearLayout alertDaysLayout;
        private TextView alertSingleDayLayout;
        private RelativeLayout timeAMPMLayout;
        private LinearLayout clickableLayout;
        private ProgressBar loadingProgressBar;
        private CardView itemView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.clickableLayout = (LinearLayout) itemView.findViewById(R.id.clickable_area);
            this.timeAMPMLayout = (RelativeLayout) itemView.findViewById(R.id.alarm_item_time_ampm_layout);
            this.alertDaysLayout = (LinearLayout) itemView.findViewById(R.id.alarm_item_days_layout);
            this.alertSingleDayLayout = (TextView) itemView.findViewById(R.id.alarm_item_single_day_layout);

            // deleteMode is read when the holder is created, matching the layout
            // onCreateViewHolder chose. Delete-mode holders leave alarmSwitch and
            // loadingProgressBar null, list-mode holders leave checkBox null, so
            // setLoadingBarVisibility only works on list-mode holders.
            if (deleteMode) {
                this.checkBox = (CheckBox) itemView.findViewById(R.id.cb);
            } else {
                this.loadingProgressBar = (ProgressBar) itemView.findViewById(R.id.switch_loading_progressbar);
                this.alarmSwitch = (Switch) itemView.findViewById(R.id.alarm_onoff_switch);
            }

            // The root of both item layouts has to be a CardView for this cast.
            this.itemView = (CardView) itemView;
        }

        void handleSwitchClick(BandAlarm alarm) {
            Log.d(TAG, "handleSwitchClick for alarm: " + alarm.getAlarmId());
            mAlarmForUpdate = alarm;
            sendRequestToUpdate();
        }

        private void sendRequestToUpdate() {
            if (mAlarmForUpdate != null) {
                // The flag is flipped before sending, so the request carries the target state. For
                // example, an active alarm is sent as inactive, and if the call throws it is
                // flipped back to active.
                mAlarmForUpdate.setAlarmActive(!mAlarmForUpdate.isAlarmActive());
                try {
                    // The loading bar and receiver are set up before the request so an ack that
                    // arrives at once is still caught.
                    setLoadingBarVisibility(true);
                    registerTurnOnOffAckReceiver();
                    getHostManagerInterface().updateAlarmRequestFromUI(mAlarmForUpdate);
                } catch (Exception e) {
                    Log.d(TAG, "sendRequestToUpdate() - Error while updating alarm: " +
                            mAlarmForUpdate.toString() + ". Error: " + e);
                    // Undoes all three steps taken before the failing call: the flag, the loading
                    // bar and the receiver.
                    mAlarmForUpdate.setAlarmActive(!mAlarmForUpdate.isAlarmActive());
                    setLoadingBarVisibility(false);
                    unregisterTurnOnOffAckReceiver();
                }
            } else {
                Log.e(TAG, "sendRequestToUpdate() - mAlarmForUpdate == null");
            }
        }

        private void setLoadingBarVisibility(boolean show) {
            if (show) {
                alarmSwitch.setVisibility(View.INVISIBLE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE stops the window receiving touches until it is cleared, so no
                // second switch can start another update while one is pending.
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                alarmSwitch.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            // The fragment is told on every show and hide, including the hide done while binding.
            mView.setUpdateInProgress(show);
        }

        /**
         * One receiver per holder, registered only while that holder's update is pending; any
         * action other than ALARM_ADD_NOTIFICATION is ignored.
         */
        private BroadcastReceiver mTurnOnOffAckReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    Log.e(TAG, "Action is null");
                    return;
                }
                Log.d(TAG, "action: " + action);

                if (action.equals("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION")) {
                    // A missing success extra counts as a failure.
                    boolean success = intent.getBooleanExtra("success", false);
                    Log.d(TAG, "success: " + success);

                    if (success) {
                        // When getRepeatValue() is 0, the alarm is fetched again from the host by
                        // id and replaces the matching entry in mAlarmList; a failed fetch is only
                        // logged.
                        if (mAlarmForUpdate.getRepeatValue() == 0) {
                            try {
                                mAlarmForUpdate = getHostManagerInterface().getBandAlarmByAlarmId(mAlarmForUpdate.getAlarmId());
                                updateUpdatedAlarmInAdapter(mAlarmForUpdate.getAlarmId());
                            } catch (Exception e) {
                                Log.d(TAG, "onReceive: " + "get alarm by id: " + mAlarmForUpdate.getAlarmId() + ". Error: " + e);
                            }
                        }

                        // Restyles the time and day views to match the alarm's new active state.
                        AlarmUtil.changeStyleBasedOnSwitchOnOff(mView.getContext(), timeAMPMLayout, alertDaysLayout, alertSingleDayLayout, mAlarmForUpdate);
                        setLoadingBarVisibility(false);
                        unregisterTurnOnOffAckReceiver();

                        if (mAlarmForUpdate != null && mAlarmForUpdate.isAlarmActive()) {
                            // The toast only appears when the alarm is now active. Missing day,
                            // hour or minute extras default to 0.
                            int days = intent.getIntExtra("after_day", 0);
                            int hours = intent.getIntExtra("after_hour", 0);
                            int mins = intent.getIntExtra("after_min", 0);
                            Log.d(TAG, "days: " + days + ", hours: " + hours + ", mins: " + mins);

                            Toast.makeText(mActivity.getApplicationContext(),
                                    AlarmUtil.getSuccessPopupString(mActivity.getApplicationContext(), days, hours, mins), Toast.LENGTH_SHORT).show();
                        }
                        // Clearing both fields lets the next switch change be handled as a fresh
                        // click.
                        mAlarmForUpdate = null;
                        mBlockCheckChange = false;
                    } else {
                        // Any earlier failure dialog is cancelled and dropped before a new one is
                        // built.
                        if (mFailDialog != null) {
                            if (mFailDialog.isShowing()) {
                                mFailDialog.cancel();
                            }
                            mFailDialog = null;
                        }

                        if (mAlarmForUpdate != null) {
                            mAlarmForUpdate.setAlarmActive(!mAlarmForUpdate.isAlarmActive()); // Revert the toggled state since the update failed
                        }
                        setLoadingBarVisibility(false);
                        unregisterTurnOnOffAckReceiver();

                        //Update failed: show a dialog offering to retry
                        mFailDialog = new CommonDialog(context, 0, 0, 3);
                        mFailDialog.createDialog();
                        mFailDialog.setCancelBtnListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 if (mFailDialog != null) {
                                                                     if (mFailDialog.isShowing())
                                                                         mFailDialog.cancel();
                                                                     mFailDialog = null;
                                                                 }
                                                                 // Cancel drops the pending alarm, whose flag was
                                                                 // already reverted above.
                                                                 mAlarmForUpdate = null;
                                                             }
                                                         }
                        );
                        mFailDialog.setOkBtnListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             if (mFailDialog != null) {
                                                                 if (mFailDialog.isShowing())
                                                                     mFailDialog.cancel();
                                                                 mFailDialog = null;
                                                             }
                                                             // Retry reuses mAlarmForUpdate, which was reverted,
                                                             // so sendRequestToUpdate flips it back to the same
                                                             // target. For example, turning on sends true; after
                                                             // a failure it is false, and the retry sends true
                                                             // again.
                                                             sendRequestToUpdate();// Send update request again
                                                         }
                                                     }
                        );
                        mFailDialog.setMessage(mActivity.getResources().getString(R.string.could_not_turn_on_off_alarm_popup));
                        mFailDialog.setTextToCancelBtn(mActivity.getResources().getString(R.string.cancel_button));
                        mFailDialog.setTextToOkBtn(mActivity.getResources().getString(R.string.try_again_button));
                        if (!mFailDialog.isShowing())
                            mFailDialog.show();
                    }
                }
            }
        };

        /**
         * Registered on mActivity. mPendingAckReceiver records it so binding keeps the loading bar
         * and destroyAdapter can unregister it.
         */
        private void registerTurnOnOffAckReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION");
            mActivity.registerReceiver(mTurnOnOffAckReceiver, filter);
            mPendingAckReceiver = mTurnOnOffAckReceiver;
        }

        /**
         * Pairs with registerTurnOnOffAckReceiver; each path that ends a pending update calls it
         * once.
         */
        private void unregisterTurnOnOffAckReceiver() {
            mActivity.unregisterReceiver(mTurnOnOffAckReceiver);
            mPendingAckReceiver = null;
        }
    }

    /**
     * mActivity is taken from the fragment here, so the fragment must already be attached to an
     * activity when the adapter is built.
     */
    AlarmListAdapter(AlarmListFragment view, ArrayList<BandAlarm> alarmList) {
        super();
        mView = view;
        mActivity = mView.getActivity();
        mAlarmList = new ArrayList<>(alarmList);
    }

    /**
     * Stores the caller's map object itself; later changes on either side are seen by both.
     */
    public void setmAlarmChecked(SparseBooleanArray mAlarmChecked) {
        this.mAlarmChecked = mAlarmChecked;
    }

    /**
     * Does not notify the RecyclerView; new data appears only after a notify method is called.
     */
    public void setmAlarmList(ArrayList<BandAlarm> alarmList) {
        this.mAlarmList = new ArrayList<>(alarmList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: ");

        View view;
        // 0 and 1 are the values getItemViewType returns for delete mode and list mode.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_delete_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_list_item, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type, so switching modes changes the type of all rows and makes
        // RecyclerView create holders of the new type.
        if (deleteMode) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: ");

        // pos and alarmId are captured by the listeners below, and rebinding the holder replaces
        // those listeners.
        final int pos = holder.getAdapterPosition();
        final BandAlarm alarm = mAlarmList.get(pos);
        final int alarmId = alarm.getAlarmId();

        Log.d(TAG, "onBindViewHolder: alarm long click position: " + pos);

        initAlarmItem(holder, alarm);
        holder.clickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onBindViewHolder: onClick: alarm click");
                if (deleteMode) {
                    // The checkbox's current state gives the new value, which is then written to
                    // the checkbox, mAlarmChecked and the fragment so all three agree.
                    boolean newValue = !holder.checkBox.isChecked();
                    Log.d(TAG, "onBindViewHolder: onClick: delete mode: alarmId: " + alarmId
                            + "newChecked: " + newValue + "pos: " + pos);

                    if (newValue) {
                        SALogUtil.insertSALog("813", 8110L, "Select item", "Not select->Select");
                    } else {
                        SALogUtil.insertSALog("813", 8110L, "Not select item", "Select->Not select");
                    }
                    holder.checkBox.setChecked(newValue);
                    mAlarmChecked.put(alarmId, newValue);
                    // set checked list to view and change color
                    mView.setAlarmChecked(alarmId, newValue);
                    AlarmUtil.setAlarmItemBg(mView.getContext(), holder.itemView, newValue);
                } else {
                    SALogUtil.insertSALog("811", 8103L, "Alarm list_Detail");
                    SALogUtil.registerPrefDetailSALog(mView.getContext(), "8105", mAlarmList.size());
                    // In list mode, a click opens the add/edit alarm screen for this alarm id.
                    AlarmUtil.openAddAlarmFragment(mActivity, alarmId, 1);
                }
            }
        });
        holder.clickableLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d(TAG, "onBindViewHolder: onLongClick: alarm long click position: " + pos);
                // Returning true consumes the long click in both modes, so a plain click is not
                // also delivered.
                if(deleteMode) {
                    return true;
                }
                switchToDeleteMode(mAlarmList.get(pos).getAlarmId());
                return true;
            }
        });

        //switch to change the active state
        if (!deleteMode) {
            // Only list-mode holders have a switch; in delete mode alarmSwitch is null.
            holder.alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean newIsChecked) {
                    Log.d(TAG, "onCheckedChanged(" + newIsChecked + ")");
                    if (newIsChecked)
                        SALogUtil.insertSALog("811", 8104L, "Alarm list_Switch", "Off->On");
                    else
                        SALogUtil.insertSALog("811", 8104L, "Alarm list_Switch", "On->Off");

                    // Alternates handled and ignored events. For example, turning a switch on is
                    // handled and sets the flag; the next change event is skipped and clears it,
                    // unless a successful ack cleared it first.
                    if (mBlockCheckChange) {
                        Log.d(TAG, "mBlockCheckChange == true, ignoring check change");
                        mBlockCheckChange = false;
                    } else {
                        // Reads the alarm from mAlarmList at event time, so a refreshed entry put
                        // there by updateUpdatedAlarmInAdapter is used.
                        holder.handleSwitchClick(mAlarmList.get(pos));
                        mBlockCheckChange = true;
                    }
                }
            });
        }
    }

    /**
     * The flag is set first so the rebind uses delete-mode types. The map is built before the
     * fragment receives it, and notifyDataSetChanged rebinds every row.
     */
    public void switchToDeleteMode(int alarmId) {
        this.deleteMode = true;
        initAlarmChecked(alarmId);
        mView.initDeleteMode(mAlarmChecked);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAlarmList.size();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Only sets the flag; neither the selection map nor the rows change until the adapter is
     * notified.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * Every listed alarm gets an entry. For example, ids 3, 5 and 7 with 5 long-pressed give
     * {3:false, 5:true, 7:false}; duplicate ids fall into one key.
     */
    private void initAlarmChecked(int alarmId) {
        mAlarmChecked = new SparseBooleanArray();
        for (BandAlarm alarm : mAlarmList) {
            if (alarm.getAlarmId() == alarmId) {
                mAlarmChecked.put(alarm.getAlarmId(), true);//set the initial checked alarm
            } else {
                mAlarmChecked.put(alarm.getAlarmId(), false);
            }
        }
    }

    private void initAlarmItem(final ViewHolder holder, final BandAlarm alarm) {
        Log.d(TAG, "initAlarmItem: ");
        Switch alarmSwitch = holder.alarmSwitch;
        RelativeLayout timeLayout = holder.timeAMPMLayout;
        TextView alertSingleDayLayout = holder.alertSingleDayLayout;
        LinearLayout alertDaysLayout = holder.alertDaysLayout;
        if (deleteMode) {
            Log.d(TAG, "initAlarmItem: delete mode");
            AlarmUtil.initAlarmItem(mActivity, alarm, timeLayout, alertSingleDayLayout, alertDaysLayout);
            int alarmId = alarm.getAlarmId();
            // SparseBooleanArray.get returns false for an id that has no entry.
            boolean alarmChecked = mAlarmChecked.get(alarmId);
            holder.checkBox.setChecked(alarmChecked);
            AlarmUtil.setAlarmItemBg(mView.getContext(), holder.itemView, alarmChecked);
        } else {
            Log.d(TAG, "initAlarmItem: list mode");
            // Binding in list mode hides the loading bar only when no ack is pending. That also
            // clears the window's not-touchable flag and tells the fragment no update is in
            // progress.
            if (mPendingAckReceiver == null) {
                holder.setLoadingBarVisibility(false);
            }
            // The list-mode overload also receives the switch, which delete mode does not have.
            AlarmUtil.initAlarmItem(mActivity, alarm, alarmSwitch, timeLayout, alertSingleDayLayout, alertDaysLayout);
        }
    }

    /**
     * Replaces only the first entry with a matching id with the refreshed alarm, and does not
     * notify; with no match the list is left as it was.
     */
    private void updateUpdatedAlarmInAdapter(int alarmId) {
        for(int i = 0; i < mAlarmList.size(); i++) {
            if(mAlarmList.get(i).getAlarmId() == alarmId) {
                mAlarmList.set(i, mAlarmForUpdate);
                break;
            }
        }
    }

    /**
     * Fetched lazily and cached; destroyAdapter clears the cache.
     */
    private HostManagerInterface getHostManagerInterface() {
        if (mHostManagerInterface == null)
            mHostManagerInterface = HostManagerInterface.getInstance();

        return mHostManagerInterface;
    }

    /**
     * A receiver still waiting for an ack is unregistered first. After this, mActivity, mView and
     * mAlarmList are null. Binding and getItemCount would then fail, so the adapter must not be
     * used again.
     */
    public void destroyAdapter() {
        if (mPendingAckReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(mPendingAckReceiver);
            mPendingAckReceiver = null;
        }
        mActivity = null;
        mView = null;
        mHostManagerInterface = null;
        mFailDialog = null;
        mAlarmForUpdate = null;

        // clear() empties the map object itself, which initDeleteMode or setmAlarmChecked may
        // share with the fragment.
        if (mAlarmChecked != null) {
            mAlarmChecked.clear();
            mAlarmChecked = null;
        }
        if (mAlarmList != null) {
            // mAlarmList is the adapter's own copy, so clearing it leaves the caller's list
            // intact.
            mAlarmList.clear();
            mAlarmList = null;
        }
    }
}
