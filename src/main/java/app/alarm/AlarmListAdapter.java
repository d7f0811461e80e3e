/*
 * Shows a list of band alarms as RecyclerView cards in one of two layouts. In list mode each
 * card's switch turns its alarm on or off through the host manager. In delete mode a tap selects
 * or deselects the card with a checkbox. A switch change flips the alarm's enabled flag, shows a
 * spinner, blocks window touches, registers a broadcast receiver and sends the update; the
 * receiver then either refreshes the card and toasts the time left, or reverts the flag and offers
 * a retry popup. The in-flight alarm, the pending receiver and the check-change flag sit on the
 * adapter and are shared by every holder, and release() unregisters a pending receiver and drops
 * all references.
 */
package app.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.Logger;
import app.backup.SaLogger;
import app.dialog.PopupDialog;
import app.resources5.HostManagerInterface;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import java.util.ArrayList;

public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.AlarmViewHolder> {
    /**
     * Taken from the fragment at construction and used for window flags, receiver registration,
     * resources and toasts; release() sets it to null.
     */
    private Activity activity;
    /**
     * The adapter's own list, indexed by adapter position; replaceAlarm swaps entries in place.
     */
    private ArrayList<BandAlarm> alarms;
    private HostManagerInterface alarmManager;
    private AlarmListFragment fragment;
    /**
     * Read by getItemViewType to pick the layout, and by each new holder to decide which views it
     * looks up.
     */
    private boolean deleteMode;
    /**
     * Keyed by alarm id, with true meaning selected; filled by buildSelection or supplied by
     * setSelectedItems, and read only in delete mode.
     */
    private SparseBooleanArray selectedItems;
    private PopupDialog popup = null;
    /**
     * Set after a switch change has been handled so that the next onCheckedChanged event is
     * swallowed; that event, or a successful result, clears it.
     */
    private boolean blockCheckChange;
    /**
     * The alarm whose toggle is in flight or waiting for a retry; only one is tracked at a time
     * across all holders.
     */
    private BandAlarm alarmForUpdate = null;
    /**
     * The receiver currently registered with the activity, or null; initAlarmItem and release()
     * check it to see whether a request is pending.
     */
    private BroadcastReceiver pendingReceiver = null;

    /**
     * A delete-layout holder looks up only the checkbox and a list-layout holder only the progress
     * bar, so the other one stays null.
     */
    class AlarmViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout clickableArea;
        private RelativeLayout timeAmpmLayout;
        private LinearLayout daysLayout;
        private TextView singleDayLayout;
        private CustomSwitchCompat onOffSwitch;
        public CheckBox checkBox;
        private ProgressBar switchLoadingProgressBar;
        private CardView cardView;

        /**
         * Registered only while an update request is outstanding; it handles just the alarm-add
         * notification action and branches on the boolean "success" extra.
         */
        private BroadcastReceiver alarmAddReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                boolean success;
                String action = intent.getAction();
                if (action == null) {
                    Logger.w("AlarmListAdapter", "Action is null");
                    return;
                }
                Logger.e("AlarmListAdapter", "action: " + action);
                if (action.equals("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION")) {
                    success = intent.getBooleanExtra("success", false);
                    Logger.e("AlarmListAdapter", "success: " + success);
                    if (success) { // got successful result, update alarm item UI
                        // Refresh the alarm from the host manager and replace it in the list
                        if(alarmForUpdate.getCreatedTime() == 0) {
                            try {
                                alarmForUpdate = getAlarmManager().getAlarm(alarmForUpdate.getId());
                                replaceAlarm(alarmForUpdate.getId());
                            } catch (Exception e) {
                                Logger.e("AlarmListAdapter", "onReceive: get alarm by id: " + alarmForUpdate.getId() +
                                        ". " + "Error: " + e);
                            }
                        }

                        // Redraws only the time and day views of this holder; the switch is left
                        // as the user set it.
                        AlarmViewUtil.bindAlarmItem(fragment.getContext(), timeAmpmLayout,
                                daysLayout, singleDayLayout, alarmForUpdate);

                        // Shows the switch again, restores touches and unregisters, so the next
                        // toggle can register the receiver again.
                        setLoading(false);
                        unregisterReceiver();

                        if (alarmForUpdate != null) {
                            if (alarmForUpdate.isEnabled()) { // if alarm turned on
                                // show toast with the time left until the alarm rings
                                int days = intent.getIntExtra("after_day", 0);
                                int hours = intent.getIntExtra("after_hour", 0);
                                int mins = intent.getIntExtra("after_min", 0);
                                Logger.e("AlarmListAdapter", "days: " + days + ", hours: " + hours + ", mins: " + mins);
                                Toast.makeText(activity.getApplicationContext(), AlarmViewUtil.formatDuration(activity.getApplicationContext(),
                                        days, hours, mins), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Clears the tracked alarm and the check-change flag, ready for the next
                        // toggle.
                        alarmForUpdate = null;
                        AlarmListAdapter.this.blockCheckChange = false;
                    } else { // got unsuccessful result, revert the alarm state and show updating fail popup
                        // Any earlier popup is dismissed and dropped before a new one is made, so
                        // only one is referenced.
                        if (popup != null) {
                            if (popup.isShowing()) {
                                popup.dismiss();
                            }
                            popup = null;
                        }

                        if (alarmForUpdate != null) {
                            // Undoes the flip made in sendRequestToUpdate. For example, the user
                            // turned an off alarm on, so true was sent; on failure it goes back to
                            // false.
                            alarmForUpdate.setEnabled(!alarmForUpdate.isEnabled());
                        }
                        setLoading(false);
                        unregisterReceiver();

                        popup = new PopupDialog(context, 0, 0, 3);
                        popup.init();
                        // Cancel drops the tracked alarm and leaves the reverted flag as it is.
                        popup.setCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (popup != null) {
                                    if (popup.isShowing()) {
                                        popup.dismiss();
                                    }
                                    popup = null;
                                }
                                alarmForUpdate = null;
                            }
                        });
                        // Confirm keeps alarmForUpdate, so sendRequestToUpdate flips it again and
                        // resends, registering the receiver once more.
                        popup.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (popup != null) {
                                    if (popup.isShowing()) {
                                        popup.dismiss();
                                    }
                                    popup = null;
                                }

                                sendRequestToUpdate();
                            }
                        });
                        popup.setMessage(activity.getResources().getString(R.string.could_not_turn_on_off_alarm_popup));
                        popup.setCancelText(activity.getResources().getString(R.string.cancel_button));
                        popup.setConfirmText(activity.getResources().getString(R.string.try_again_button));

                        if (!popup.isShowing()) {
                            popup.show();
                        }
                    }
                }
            }
        };

        /**
         * Reads the adapter's current deleteMode, which also drives getItemViewType, so the views
         * looked up match the inflated layout.
         */
        public AlarmViewHolder(View itemView) {
            super(itemView);
            clickableArea = (LinearLayout) itemView.findViewById(R.id.clickable_area);
            timeAmpmLayout = (RelativeLayout) itemView.findViewById(R.id.alarm_item_time_ampm_layout);
            daysLayout = (LinearLayout) itemView.findViewById(R.id.alarm_item_days_layout);
            singleDayLayout = (TextView) itemView.findViewById(R.id.alarm_item_single_day_layout);
            onOffSwitch = (CustomSwitchCompat) itemView.findViewById(R.id.alarm_onoff_switch);
            if(deleteMode) {
                checkBox = (CheckBox) itemView.findViewById(R.id.cb);
            } else {
                switchLoadingProgressBar = (ProgressBar) itemView.findViewById(R.id.switch_loading_progressbar);
            }
            cardView = (CardView) itemView;
        }

        /**
         * The alarm is stored on the adapter rather than the holder, so the shared receiver and
         * the retry popup work on it.
         */
        void handleSwitchClick(BandAlarm alarm) {
            Logger.e("AlarmListAdapter", "handleSwitchClick for alarm: " +alarm.getId());
            alarmForUpdate = alarm;
            // Request to turn alarm on/off
            sendRequestToUpdate();
        }

        /**
         * The flag is flipped before sending so that the object carries the wanted state. Loading
         * and receiver registration come before updateAlarm so that a result broadcast arriving at
         * once is not missed. If the call throws, all three steps are undone.
         */
        private void sendRequestToUpdate() {
            if (alarmForUpdate != null) {
                alarmForUpdate.setEnabled(!alarmForUpdate.isEnabled());
                try {
                    setLoading(true);
                    registerReceiver();
                    getAlarmManager().updateAlarm(alarmForUpdate);
                } catch (Exception e) {
                    Logger.e("AlarmListAdapter", "sendRequestToUpdate() - Error while updating alarm: " + alarmForUpdate.toString() + ". Error: " + e);
                    alarmForUpdate.setEnabled(!alarmForUpdate.isEnabled());
                    setLoading(false);
                    unregisterReceiver();
                }
            } else {
                Logger.w("AlarmListAdapter", "sendRequestToUpdate() - mAlarmForUpdate == null");
            }
        }

        /**
         * Hides the switch with alpha rather than visibility while the spinner shows, and tells
         * the fragment to suppress dismissal for exactly as long as loading is on.
         */
        private void setLoading(boolean turnOn) {
            View swth = onOffSwitch;
            if (turnOn) {
                swth.setAlpha(0.0f);
                switchLoadingProgressBar.setVisibility(View.VISIBLE);
                // block touches on the window while the request is running
                activity.getWindow().setFlags(16, 16);
            } else {
                swth.setAlpha(1.0f);
                switchLoadingProgressBar.setVisibility(View.GONE);
                activity.getWindow().clearFlags(16);
            }
            fragment.setSuppressDismiss(turnOn);
        }

        /**
         * Registers on the activity and records the receiver in pendingReceiver, so release() can
         * still unregister it after the holder is gone.
         */
        private void registerReceiver() {
            IntentFilter itf = new IntentFilter();
            itf.addAction("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION");
            activity.registerReceiver(alarmAddReceiver, itf);
            pendingReceiver = alarmAddReceiver;
        }

        private void unregisterReceiver() {
            activity.unregisterReceiver(alarmAddReceiver);
            pendingReceiver = null;
        }
    }
    /**
     * Copies the list structure and shares the alarm objects, so later adds or removes on the
     * caller's list do not change the adapter.
     */
    AlarmListAdapter(AlarmListFragment fragment, ArrayList<BandAlarm> alarms) {
        this.deleteMode = false;
        this.blockCheckChange = false;
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.alarms = new ArrayList<BandAlarm>(alarms);
    }

    /**
     * Fetched lazily on first use; release() clears it.
     */
    private HostManagerInterface getAlarmManager() {
        if (alarmManager == null) {
            alarmManager = HostManagerInterface.getInstance3();
        }
        return alarmManager;
    }

    /**
     * Rebuilds the map so that every alarm id has an entry and only alarmId is true. For example,
     * ids 3, 5 and 7 with alarmId 5 give {3:false, 5:true, 7:false}.
     */
    private void buildSelection(int alarmId) {
        selectedItems = new SparseBooleanArray();
        for(BandAlarm alarm : alarms) {
            if (alarm.getId() == alarmId) {
                selectedItems.put(alarm.getId(), true);
            } else {
                selectedItems.put(alarm.getId(), false);
            }
        }
    }

    private void initAlarmItem(AlarmViewHolder holder, BandAlarm alarm) {
        Logger.e("AlarmListAdapter", "initAlarmItem: ");
        CustomSwitchCompat onOffSwitch = holder.onOffSwitch;
        RelativeLayout timeAmpmLayout = holder.timeAmpmLayout;
        TextView singleDayLayout = holder.singleDayLayout;
        LinearLayout daysLayout = holder.daysLayout;

        if (deleteMode) {
            Logger.e("AlarmListAdapter", "initAlarmItem: delete mode");
            AlarmViewUtil.bindAlarmWithSwitch(activity, alarm, onOffSwitch, timeAmpmLayout, singleDayLayout, daysLayout);

            int alarmId = alarm.getId();
            // SparseBooleanArray.get returns false for a missing key, so an alarm absent from the
            // map shows unchecked; selectedItems must not be null here.
            boolean isSelected = selectedItems.get(alarmId);

            // set check box
            holder.checkBox.setChecked(isSelected);
            // setCardBackgroundColor
            AlarmViewUtil.setCardColor(fragment.getContext(), holder.cardView, isSelected);
        } else {
            Logger.e("AlarmListAdapter", "initAlarmItem: list mode");

            // The loading state is reset only when no request is pending, so a rebind during an
            // update leaves the spinner as it is.
            if (pendingReceiver == null) {
                holder.setLoading(false);
            }
            AlarmViewUtil.bindAlarmWithSwitch(activity, alarm, onOffSwitch, timeAmpmLayout, singleDayLayout, daysLayout);
        }
    }

    /**
     * Linear search by id; the first match is replaced with alarmForUpdate, and with no match the
     * list is left unchanged.
     */
    private void replaceAlarm(int id) {
        for(int pos = 0; pos < alarms.size(); pos++) {
            if (alarms.get(pos).getId() == id) {
                alarms.set(pos, alarmForUpdate);
                return;
            }
        }
    }

    /**
     * The pending receiver is unregistered only while the activity reference still exists; every
     * field is then dropped.
     */
    public void release() {
        if (pendingReceiver != null && activity != null) {
            activity.unregisterReceiver(pendingReceiver);
            pendingReceiver = null;
        }
        activity = null;
        fragment = null;
        alarmManager = null;
        popup = null;
        alarmForUpdate = null;
        if (selectedItems != null) {
            selectedItems.clear();
            selectedItems = null;
        }
        if (alarms != null) {
            alarms.clear();
            alarms = null;
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    public void onBindViewHolder(final AlarmViewHolder holder, int position) {
        Logger.e("AlarmListAdapter", "onBindViewHolder: ");
        // The click listeners below capture this position and id at bind time.
        final int alarmPosition = holder.l();
        final BandAlarm alarm = alarms.get(alarmPosition);
        final int alarmId = alarm.getId();

        Logger.e("AlarmListAdapter", "onBindViewHolder: alarm long click position: " + alarmPosition);
        initAlarmItem(holder, alarm);
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("AlarmListAdapter", "onBindViewHolder: onClick: alarm click");
                // In delete mode a tap flips the checkbox, records the choice both here and in the
                // fragment, and recolors the card to match.
                if(deleteMode) {
                    boolean newChecked = !holder.checkBox.isChecked();
                    Logger.e("AlarmListAdapter", "onBindViewHolder: onClick: delete mode: alarmId: " + alarmId + "newChecked: " + newChecked + "pos: " + alarmPosition);
                    SaLogger.logEventDetail("813", 8110L,
                            (newChecked ? "Select item" : "Not select item"),
                            (newChecked ? "Not select->Select" : "Select->Not select"));
                    holder.checkBox.setChecked(newChecked);
                    selectedItems.put(alarmId, newChecked);
                    fragment.setAlarmSelected(alarmId, newChecked);

                    // setCardBackgroundColor
                    AlarmViewUtil.setCardColor(fragment.getContext(), holder.cardView, newChecked);
                } else { // LIST MODE
                    SaLogger.logEvent("811", 8103L, "Alarm list_Detail");
                    SaLogger.logPage(fragment.getContext(), "8105", alarms.size());
                    // In list mode a tap opens the alarm editor for this id with the argument 1.
                    AlarmViewUtil.openAddAlarm(activity, alarmId, 1);
                }
            }
        });
        holder.clickableArea.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Logger.e("AlarmListAdapter", "onBindViewHolder: onLongClick: alarm long click position: " + alarmPosition);
                // A long press in list mode enters delete mode with this card preselected;
                // returning true consumes the event.
                if (!deleteMode) {
                    int id = alarms.get(alarmPosition).getId();
                    enterDeleteMode(id);
                }
                return true;
            }
        });

        // Only list-mode cards get a switch listener; delete-mode switches stay as bound.
        if (!deleteMode) {
            holder.onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.e("AlarmListAdapter", "onCheckedChanged(" + isChecked + ")");
                    SaLogger.logEventDetail("811", 8104L, "Alarm list_Switch", (isChecked ? "Off->On" : "On->Off"));

                    // After a handled change sets the flag, the next change event is ignored and
                    // clears it instead of sending a second request.
                    if (blockCheckChange) {
                        Logger.e("AlarmListAdapter", "mBlockCheckChange == true, ignoring check change");
                        blockCheckChange = false;
                    } else {
                        holder.handleSwitchClick(alarms.get(alarmPosition));
                        blockCheckChange = true;
                    }
                }
            });
        }
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.e("AlarmListAdapter", "onCreateViewHolder: ");
        View view;
        // viewType 0 is the delete layout and anything else is the list layout, matching
        // getItemViewType.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_delete_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_list_item, parent, false);
        }
        return new AlarmViewHolder(view);
    }

    public void setDeleteMode(boolean mode) {
        deleteMode = mode;
    }

    /**
     * Stores the given map itself, not a copy, so later changes by the caller are seen here.
     */
    public void setSelectedItems(SparseBooleanArray selItems) {
        selectedItems = selItems;
    }

    /**
     * Copies the list but does not notify, so the shown cards change only after a notify call.
     */
    public void setAlarms(ArrayList<BandAlarm> newAlarms) {
        alarms = new ArrayList<BandAlarm>(newAlarms);
    }

    /**
     * Mode and selection are set before the fragment is told and before notifyDataSetChanged, so
     * the rebind uses the delete layout and the new map.
     */
    public void enterDeleteMode(int alarmId) {
        deleteMode = true;
        buildSelection(alarmId);
        fragment.enterSelectionMode(selectedItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (deleteMode) {
            return 0;
        } else {
            return 1;
        }
    }
}
