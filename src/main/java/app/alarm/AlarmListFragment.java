/*
 * Shows the alarms stored on a connected band, read through HostManagerInterface, in a
 * RecyclerView, with an empty screen when there are none, and lets the user add alarms (up to 10)
 * or pick several and remove them at once. onResume loads the list and builds a new
 * AlarmListAdapter. The adapter drives selection mode through enterSelectionMode and
 * setAlarmSelected, and the choices live in the selectedAlarms map keyed by alarm id. Removal is
 * asynchronous: deleteSelectedAlarms sends the ids and blocks touches, and the broadcast receiver
 * registered in onCreateView handles the result, showing a retry dialog on failure. isAvailable
 * then ends the busy state and leaves selection mode, and a lost connection finishes the activity.
 */
package app.alarm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import app.backup.StatusUtils;
import app.backup.Logger;
import app.backup.SaLogger;
import app.dialog.PopupDialog;
import app.fragment.AppFragment;
import app.rating.AppRatingManager;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;
import app.alreto.connection.StatusCheck;

import java.util.ArrayList;

/**
 * This is the fragment used to show the alarms that are set on the band. The alarm list is fetched from the band.
 * We have the option to add or delete alarms from this fragment.
 *
 */
public class AlarmListFragment extends AppFragment implements StatusCheck {

    private RecyclerView alarmItemList;
    private RelativeLayout alarmListContainer;
    private LinearLayout noAlarmsScreen;
    private MenuItem addMenuItem;
    private MenuItem deleteMenuItem;
    private AlarmListAdapter adapter;
    private LargeSizeTextView selectAllTextView;
    private CheckBox selectAllCheckBox;
    private View selectAllLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout loadingProgressBar = null;
    private PopupDialog dialog = null;
    private View actionBarCheckboxView;
    /**
     * True from the moment a removal request is sent until its result broadcast arrives, the
     * request throws, or the retry dialog is cancelled. While it is true, isAvailable returns
     * false and leaves the loading overlay in place.
     */
    private boolean deleting = false;
    /**
     * Set from outside through setSuppressDismiss; while it is true, dismiss broadcasts do not
     * reload the list.
     */
    private boolean suppressDismiss = false;
    /**
     * Maps alarm id to a selected flag, and ids missing from it count as unselected.
     * enterSelectionMode stores the caller's instance itself rather than a copy.
     */
    private SparseBooleanArray selectedAlarms;
    /**
     * The list last read from the host manager. After initAlarmList it is never null, because a
     * failed read with no earlier list, or a null result, leaves an empty list.
     */
    private ArrayList<BandAlarm> alarms;
    /**
     * Fetched lazily by getHostManager and cleared in clearReferences, so a later call asks for
     * the instance again.
     */
    private HostManagerInterface hostManager;

    /**
     * Handles the two host manager actions registered in registerAlarmReceiver: the removal result
     * and the dismiss notice.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Logger.logWarning("AlarmListFragment", "Action is null");
                return;
            }
            Logger.logInfo("AlarmListFragment", "onUIUpdateReceive() - action: " + action);
            if (action.equals("android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION")) {
                // A missing success extra counts as a failure, so the retry dialog is shown.
                final boolean success = intent.getBooleanExtra("success", false);
                deleting = false;
                if (success) {
                    AppRatingManager.addRatingCount(context, 1, false);

                    // On success, isAvailable drops the loading overlay and, since the adapter is
                    // still in delete mode, leaves selection mode through resetSelectionMode,
                    // which reloads the list.
                    isAvailable();
                } else {
                    // On failure the overlay stays up, because deleting is already false but
                    // nothing calls setLoading until the dialog's dismiss listener runs
                    // isAvailable.
                    dialog = new PopupDialog(context, 0, 0, 3);
                    dialog.build();

                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel clears the busy flag, so the isAvailable call made on
                            // dismissal hides the overlay and ends selection mode.
                            deleting = false;
                            dismissDialogIfShowing();
                        }
                    });
                    dialog.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry sets the busy flag before dismissing, so the dismiss
                            // listener's isAvailable returns early and keeps the overlay and
                            // selection. The same selected ids are then sent again.
                            deleting = true;
                            dismissDialogIfShowing();
                            deleteSelectedAlarms();
                        }
                    });

                    dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isAvailable();
                        }
                    });
                    dialog.setMessage(getResources().getString(R.string.could_not_delete_alarm_popup));
                    dialog.setCancelText(getResources().getString(R.string.cancel_button));
                    dialog.setRetryText(getResources().getString(R.string.try_again_button));
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            } else if (action.equals("android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION")
                    && (adapter == null || !adapter.isDeleteMode()) && !suppressDismiss) {
                initAlarmList();
                // -1 skips the scroll step in updateEmptyScreen.
                updateEmptyScreen(-1);
            }
        }
    };
    /**
     * Only disconnection is acted on: the hosting activity is finished as soon as the link drops.
     */
    private ConnectionManager.ConnectionListener connectionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onDisconnected() {
            Logger.logInfo("AlarmListFragment", "mConnectionManager: onDisconnected: finishing activity");
            getActivity().finish();
        }

        @Override
        public void onConnected() {
        }
    };

    /**
     * Leaves selection mode and puts back the normal toolbar and menu.
     */
    private void resetSelectionMode() {
        adapter.setDeleteMode(false);

        // The delete flag was cleared first, so onResume takes its reload branch: it fetches the
        // alarms, rebuilds the adapter when the list is not empty and updates the empty screen.
        onResume();

        adapter.setAlarms(alarms);
        adapter.refresh();

        // Shows the normal toolbar again and removes the select-all bar that enterSelectionMode
        // added to it.
        if (activeComponent != null) {
            activeComponent.show();
            activeComponent.getToolbar().removeView(actionBarCheckboxView);
        }
        // Unchecks select-all with its listener detached, so deselectAll is not triggered.
        resetSelectAllCheckBox();

        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    private void addAlarm() {
        // alarm limit check
        if (alarms.size() >= 10) {

            Toast.makeText(getContext().getApplicationContext(),
                    getResources().getString(R.string.alarm_max_item, 10),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        AlarmViewUtil.openAddAlarm(getContext(), -1, 0);
    }

    private void deleteSelectedAlarms() {
        // This stays true until the delete broadcast arrives or the request throws. Until then
        // isAvailable() returns false and the window ignores touches.
        deleting = true;
        setLoading(true);

        // Copies the selected ids into an int array in ascending key order. For example,
        // selections {3:true, 5:false, 7:true} send [3, 7]. With nothing selected, an empty array
        // is sent.
        ArrayList<Integer> alarmList = getSelectedAlarmIds();

        try {
            int[] ids = new int[alarmList.size()];
            int count = 0;
            for (Integer id : alarmList) {
                ids[count++] = id;
            }
            getHostManager().removeBandAlarms(ids);
        } catch (Exception e) {
            Logger.logInfo("AlarmListFragment", "deleteFromList: Error while deleting alarm. Error: " + e);
            deleting = false;
            isAvailable();
        }
    }

    /**
     * Writes false for every loaded id instead of clearing the map, so the keys remain but
     * countSelected drops to 0. The adapter then gets the map and redraws.
     */
    private void deselectAll() {
        for (int i = 0; i < alarms.size(); i++) {
            int id = alarms.get(i).getAlarmId();
            selectedAlarms.put(id, false);
        }

        adapter.setSelectedItems(selectedAlarms);
        adapter.refresh();
    }

    /**
     * If the dialog is showing, dismissing it hands control to its dismiss listener, which calls
     * isAvailable. If it is not showing, isAvailable is called here and the dialog reference is
     * dropped. With no dialog at all, the busy flag is cleared first.
     */
    private void dismissDialogIfShowing() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                Logger.logInfo("AlarmListFragment", "dismissDialogIfShowing: dismissing dialog");
                dialog.dismiss();
            } else {
                isAvailable();
                dialog = null;
            }
        } else {
            Logger.logInfo("AlarmListFragment", "dismissDialogIfShowing: fail Dialog null");
            deleting = false;
            isAvailable();
        }
    }

    /**
     * Runs at the end of onDestroy. It nulls every view and dialog reference and releases the
     * adapter. The map and list are emptied before being nulled, so any other holder of those same
     * instances also sees them empty.
     */
    private void clearReferences() {
        alarmItemList = null;
        alarmListContainer = null;
        noAlarmsScreen = null;
        addMenuItem = null;
        deleteMenuItem = null;
        selectAllTextView = null;
        selectAllCheckBox = null;
        selectAllLayout = null;
        deleteLayout = null;
        loadingProgressBar = null;
        dialog = null;
        actionBarCheckboxView = null;
        hostManager = null;

        if (selectedAlarms != null) {
            selectedAlarms.clear();
            selectedAlarms = null;
        }
        if (alarms != null) {
            alarms.clear();
            alarms = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        System.gc();
    }

    /**
     * Returns the keys whose value is true. SparseBooleanArray keeps its keys sorted, so the ids
     * come out in ascending order.
     */
    private ArrayList<Integer> getSelectedAlarmIds() {
        ArrayList<Integer> alarmList = new ArrayList<>();

        for (int i = 0; i < selectedAlarms.size(); i++) {
            boolean isSelected = selectedAlarms.valueAt(i);
            int alarmId = selectedAlarms.keyAt(i);
            if (isSelected) {
                Logger.logInfo("AlarmListFragment", "deleteAlarmList[] adding alarm id: " + alarmId);
                alarmList.add(alarmId);
            }
        }

        return alarmList;
    }

    /**
     * A new listener is built each time one is reattached after a silent setChecked. Checking
     * selects every loaded alarm and unchecking clears them. updateSelectionMenu(true) then
     * refreshes the label without writing back to the box, which would fire this listener again.
     */
    private CompoundButton.OnCheckedChangeListener createSelectAllListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SaLogger.logEventWithValue("813", 8109L, "Select all");

                if (isChecked) {
                    selectAll();
                } else {
                    deselectAll();
                }

                updateSelectionMenu(true);
            }
        };
    }

    /**
     * Counts only true values; ids set to false stay in the map but are not counted.
     */
    private int countSelected() {
        int count = 0;
        for (int i = 0; i < selectedAlarms.size(); i++) {
            if (selectedAlarms.valueAt(i)) {
                count++;
            }
        }

        return count;
    }

    private HostManagerInterface getHostManager() {
        if (hostManager == null) {
            hostManager = HostManagerInterface.getInstance();
        }

        return hostManager;
    }

    /**
     * Finds an alarm id's index in alarms by a linear scan. For example, with ids [4, 9, 2], id 9
     * gives 1. An id of -1, an empty list or an id that is not in the list all give -1, which
     * updateEmptyScreen treats as no scroll.
     */
    private int getPositionToScrollTo(int alarmId) {
        Logger.logInfo("AlarmListFragment", "getPositionToScrollTo: alarm id: " + alarmId);
        String logMsg = "";

        if (alarmId == -1 || alarms.isEmpty()) {
            logMsg = "getPositionToScrollTo: list empty or no alarm added or updated!";
        } else {
            // the default pos is 0
            int pos = 0;
            for (BandAlarm alarm : alarms) {
                if (alarm.getAlarmId() == alarmId) {
                    Logger.logInfo("AlarmListFragment", "getPositionToScrollTo: returning pos: " + pos);
                    return pos;
                }
                pos++;
            }

            logMsg = "getPositionToScrollTo: no such id found!";
        }

        Logger.logInfo("AlarmListFragment", logMsg);

        // return invalid position
        return -1;
    }

    private void initAlarmList() {
        Logger.logInfo("AlarmListFragment", "initAlarmList: ");

        // If the call throws, alarms keeps its earlier value, or becomes an empty list when there
        // was none. The finally block always leaves both alarms and selectedAlarms non-null and
        // keeps any existing selection map.
        try {
            alarms = getHostManager().getBandAlarms();
        } catch (Exception e) {
            Logger.logInfo("AlarmListFragment", "initAlarmList: Error while getting alarm list from host manager. Error: " + e);
        } finally {
            if (alarms == null) {
                alarms = new ArrayList<>();
            }

            if (selectedAlarms == null) {
                selectedAlarms = new SparseBooleanArray();
            }
        }
    }

    /**
     * Registered from onCreateView and unregistered in onDestroy.
     */
    private void registerAlarmReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION");
        filter.addAction("android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION");

        getContext().registerReceiver(alarmReceiver, filter);
    }

    /**
     * Detaches the listener around setChecked(false) so that unchecking does not run deselectAll,
     * then attaches a new listener.
     */
    private void resetSelectAllCheckBox() {
        if (selectAllCheckBox != null) {
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setOnCheckedChangeListener(createSelectAllListener());
        }
    }

    /**
     * Writes true for every loaded id, so afterwards countSelected equals alarms.size() unless the
     * map also holds ids that are not in the list.
     */
    private void selectAll() {
        for (int i = 0; i < alarms.size(); i++) {
            int id = alarms.get(i).getAlarmId();
            selectedAlarms.put(id, true);
        }

        adapter.setSelectedItems(selectedAlarms);
        adapter.refresh();
    }

    private void setDeleteLayoutVisible(boolean visible) {
        if (visible) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Besides showing the overlay, it sets FLAG_NOT_TOUCHABLE on the activity window, so touches
     * there are ignored until a call with false clears the flag.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Applies the rounded dimension as the end-side margin and zero as the start margin in
     * left-to-right layouts, and the mirror in right-to-left layouts. Any other direction leaves
     * the params as they were.
     */
    private void adjustMenuIconMargin(ImageView menuIcon) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menuIcon.getLayoutParams();
        int direction = getActivity().getWindow().getDecorView().getLayoutDirection();
        int actionBarBackIconMarginStart = Math.round(getResources().getDimension(R.dimen.action_bar_back_icon_margin_start_horizontal_changed));

        if (direction == View.LAYOUT_DIRECTION_LTR) {
            params.setMarginStart(0);
            params.setMarginEnd(actionBarBackIconMarginStart);
        } else if (direction == View.LAYOUT_DIRECTION_RTL) {
            params.setMarginStart(actionBarBackIconMarginStart);
            params.setMarginEnd(0);
        }

        menuIcon.setLayoutParams(params);
    }

    private void unregisterAlarmReceiver() {
        getContext().unregisterReceiver(alarmReceiver);
    }

    /**
     * The argument is a list position, not an id. -1 skips scrolling. It returns early when the
     * views are not yet created or have been cleared.
     */
    private void updateEmptyScreen(int idToScrollTo) {
        Logger.logInfo("AlarmListFragment", "updateEmptyScreen");

        if (alarmListContainer == null) {
            return;
        }

        if (alarms.size() == 0) {
            noAlarmsScreen.setVisibility(View.VISIBLE);
            // Tapping the empty screen follows the same add path as the add menu item, including
            // the 10-alarm limit.
            noAlarmsScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaLogger.logEventWithValue("811", 8101L, "Add");

                    addAlarm();
                }
            });
            alarmListContainer.setVisibility(View.GONE);

            // The menu items exist only after onPrepareOptionsMenu has run, and both are assigned
            // in the same pass, so one null check guards both.
            if (addMenuItem != null) {
                addMenuItem.setVisible(false);
                deleteMenuItem.setVisible(false);

            }
        } else {
            noAlarmsScreen.setVisibility(View.GONE);
            alarmListContainer.setVisibility(View.VISIBLE);
            alarmListContainer.setFocusableInTouchMode(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean m() {
                    return true;
                }
            };
            alarmItemList.setLayoutManager(layoutManager);

            // Only this non-empty branch replaces the adapter; an empty list keeps whichever
            // adapter existed before.
            adapter = new AlarmListAdapter(this, alarms);
            alarmItemList.setAdapter(adapter);
            if (addMenuItem != null) {
                addMenuItem.setVisible(true);
                deleteMenuItem.setVisible(true);

            }
            if (idToScrollTo != -1) {
                alarmItemList.scrollToPosition(idToScrollTo);
            }
        }
    }

    private void setSelectAllChecked(boolean checked) {
        selectAllCheckBox.setChecked(checked);
    }

    /**
     * Refreshes the select-all bar from the map. With 0 selected it hides the delete button and
     * shows the prompt; otherwise it shows the button and the count, so 2 of 5 shows the selected
     * text with 2. With updateCheckBox false it also checks the box only when every alarm is
     * selected (5 of 5). Nothing happens before enterSelectionMode has inflated the bar.
     */
    private void updateSelectionMenu(boolean updateCheckBox) {
        Logger.logInfo("AlarmListFragment", "updateSelectionMenu: ");

        int all = alarms.size();
        int selected = countSelected();

        if (selectAllTextView != null) {
            if (selected == 0) {
                setDeleteLayoutVisible(false);
                selectAllTextView.setText(R.string.select_alarms);
            } else {
                setDeleteLayoutVisible(true);
                selectAllTextView.setText(getString(R.string.list_selected, selected));
            }

            // With no alarms the whole bar is disabled and the box is left as it is.
            if (all > 0) {
                selectAllLayout.setEnabled(true);
                selectAllCheckBox.setEnabled(true);
                selectAllTextView.setEnabled(true);

                if (!updateCheckBox) {
                    setSelectAllChecked(selected == all);
                }
            } else {
                selectAllLayout.setEnabled(false);
                selectAllCheckBox.setEnabled(false);
                selectAllTextView.setEnabled(false);
            }
        }
    }

    /**
     * Resets the shared toolbar component for this screen. The up-button event is logged under a
     * different id in selection mode.
     */
    @Override
    protected void onActivated() {
        activeComponent.clearViews();
        activeComponent.setTitle(R.string.app_name_alarm);
        activeComponent.setDrawerExtraListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sap;

                if (adapter != null && adapter.isDeleteMode()) {
                    sap = "813";
                } else {
                    sap = "811";
                }

                SaLogger.logEventWithValue(sap, 1000L, "Up button");
            }
        });
    }

    /**
     * Puts the fragment into 'delete' mode and updates the UI elements accordingly.
     *
     * @param alarmIds The selected alarm IDs
     */
    @SuppressLint("InflateParams")
	public void enterSelectionMode(SparseBooleanArray alarmIds) {
        // Later writes from setAlarmSelected, selectAll and deselectAll go to the very object the
        // caller passed in.
        selectedAlarms = alarmIds;

        // The bar is inflated only on the first entry and reused afterwards. Until then its views
        // are null, which updateSelectionMenu checks for.
        if (actionBarCheckboxView == null) {
            actionBarCheckboxView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.actionbar_checkbox_view, null);
            selectAllCheckBox = (CheckBox) actionBarCheckboxView
                    .findViewById(R.id.select_all_checkbox);
            selectAllTextView = (LargeSizeTextView) actionBarCheckboxView
                    .findViewById(R.id.select_all_textview);
            selectAllTextView.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));

            selectAllLayout = actionBarCheckboxView.findViewById(R.id.custom_layout);
            selectAllCheckBox.setOnCheckedChangeListener(createSelectAllListener());
        }

        // Replaces the normal toolbar content with the bar; resetSelectionMode removes it again.
        if (activeComponent != null) {
            activeComponent.hide();
            activeComponent.getToolbar().addView(actionBarCheckboxView);
        }

        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);

        actionBarCheckboxView.setLayoutParams(lp);
        // Passing false lets the box show whether every alarm is already selected.
        updateSelectionMenu(false);

        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Selects or unselects an alarm while in 'delete' mode
     *
     * @param alarmId The alarm ID
     * @param select  Flag whether to select or unselect the item specified by alarmId
     */
    public void setAlarmSelected(int alarmId, boolean select) {
        selectedAlarms.put(alarmId, select);

        // The listener is detached because updateSelectionMenu(false) may uncheck the box. With it
        // attached, deselecting one alarm out of a full selection would deselect them all.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        updateSelectionMenu(false);
        selectAllCheckBox.setOnCheckedChangeListener(createSelectAllListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's options-menu callbacks are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.logInfo("AlarmListFragment", "onCreateOptionsMenu: ");
        super.onCreateOptionsMenu(menu, inflater);

        // Nothing is inflated in selection mode, so the add and delete items are not rebuilt then.
        if (adapter == null || !adapter.isDeleteMode()) {
            menu.clear();
            inflater.inflate(R.menu.menu_add_delete_alarm, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logInfo("AlarmListFragment", "onCreateView: ");
        if (!StatusUtils.isBtConnected(getContext())) {
            getActivity().finish();
        }

        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.app_name_alarm));
        }
        // Subscribed here and unsubscribed in onDestroy.
        ConnectionManager.getInstance().subscribe(connectionListener);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.alarm_list, container, false);

        noAlarmsScreen = (LinearLayout) v.findViewById(R.id.no_alarms_screen);
        alarmItemList = (RecyclerView) v.findViewById(R.id.alarm_item_list);
        alarmListContainer = (RelativeLayout) v.findViewById(R.id.alarm_list_recycler_view_layout);
        deleteLayout = (RelativeLayout) v.findViewById(R.id.delete_layout);
        loadingProgressBar = (RelativeLayout) v.findViewById(R.id.loading_progressbar);

        // The delete button in the layout logs how many ids are selected and then sends them for
        // removal.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaLogger.logEventDetail("813", 8112L, "Delete",
						String.valueOf(getSelectedAlarmIds().size()));

				deleteSelectedAlarms();
			}
		});

        registerAlarmReceiver();

        return v;
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("AlarmListFragment", "onDestroy: ");

        // The receiver is unregistered before the superclass call. clearReferences runs last,
        // after the connection listener has been dropped.
        unregisterAlarmReceiver();
        super.onDestroy();

        ConnectionManager.getInstance().unsubscribe(connectionListener);

        clearReferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.logInfo("AlarmListFragment", "onOptionsItemSelected: ");

        // Both handled items still return the superclass result.
        switch (item.getItemId()) {
            case R.id.delete_menu:
                SaLogger.logEventWithValue("811", 8102L, "Delete");

                Logger.logInfo("AlarmListFragment", "onOptionsItemSelected: delete alarm menu clicked");

                adapter.enterDeleteMode(-1);

                break;
            case R.id.add_menu:
                SaLogger.logEventWithValue("811", 8101L, "Add");

                Logger.logInfo("AlarmListFragment", "onOptionsItemSelected: add alarm menu clicked");

                addAlarm();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // In selection mode the menu is left untouched. Otherwise items 0 and 1 are taken as add
        // and delete, each shown through an action view whose icon forwards its click to
        // onOptionsItemSelected.
        if (adapter != null && adapter.isDeleteMode()) {
            return;
        }
        addMenuItem = menu.getItem(0);
        RelativeLayout badgeview = (RelativeLayout) addMenuItem.getActionView();
        Logger.logInfo("AlarmListFragment", "badgeview: " + badgeview);
        ImageView textview = (ImageView) badgeview.findViewById(R.id.qm_edit_icon);
        textview.setImageDrawable(getResources().getDrawable(R.drawable.gm_alarm_ab_ic_add));
        Logger.logInfo("AlarmListFragment", "TextView: " + textview);
        textview.setClickable(true);
        textview.setFocusable(true);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(addMenuItem);
            }
        });
        adjustMenuIconMargin(textview);

        deleteMenuItem = menu.getItem(1);
        badgeview = (RelativeLayout) deleteMenuItem.getActionView();
        Logger.logInfo("AlarmListFragment", "badgeview: " + badgeview);
        textview = (ImageView) badgeview.findViewById(R.id.qm_edit_icon);
        textview.setImageDrawable(getResources().getDrawable(R.drawable.gm_alarm_ab_ic_delete));
        Logger.logInfo("AlarmListFragment", "TextView: " + textview);
        textview.setClickable(true);
        textview.setFocusable(true);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(deleteMenuItem);
            }
        });
        adjustMenuIconMargin(textview);

        // && binds before ||, so the items are hidden in selection mode, and whenever there are no
        // alarms, including before the first load when alarms is null.
        if (adapter != null && adapter.isDeleteMode() || alarms == null
                || alarms.isEmpty()) {
            addMenuItem.setVisible(false);
            deleteMenuItem.setVisible(false);

        } else {
            addMenuItem.setVisible(true);
            deleteMenuItem.setVisible(true);

        }
    }

    /**
     * In selection mode this only refreshes the select-all bar. Otherwise it hides the delete
     * button, reloads the alarms and scrolls to the alarm whose id AlarmViewUtil stored after an
     * add or edit.
     */
    @Override
    public void onResume() {
        Logger.logInfo("AlarmListFragment", "onResume: ");
        super.onResume();

        if (adapter != null && adapter.isDeleteMode()) {
            updateSelectionMenu(false);
        } else {
            deleteLayout.setVisibility(View.GONE);
            initAlarmList();

            int alarmId = AlarmViewUtil.getAddedUpdatedAlarmId(getContext());

            // The stored id is reset to -1 right after it is read, so each change scrolls the list
            // only once.
            AlarmViewUtil.saveAddedUpdatedAlarmId(getContext(), -1);

            updateEmptyScreen(getPositionToScrollTo(alarmId));
        }
    }

    public void setSuppressDismiss(boolean suppress) {
        suppressDismiss = suppress;
    }

    /**
     * Returns false while a removal is pending and leaves the overlay and touch block in place.
     * Otherwise it clears the overlay. If selection mode is on, it leaves that mode, which reloads
     * the list, and still returns false. It returns true only when the fragment is idle and not
     * selecting.
     */
    @Override
    public boolean isAvailable() {
        if (deleting) {
            return false;
        }

        setLoading(false);

        if (adapter != null && adapter.isDeleteMode()) {
            resetSelectionMode();
            return false;
        }

        return true;
    }
}
