/*
 * Shows the band's alarms, fetched from the host manager interface, and lets the user add an alarm
 * or enter a delete mode to remove several alarms at once. onResume loads the list through
 * initAlarmList and shows it through updateEmptyScreen, which builds a new adapter each time.
 * initDeleteMode and setAlarmChecked are public entry points that keep mAlarmChecked, keyed by
 * alarm ID, in step with the select-all toolbar. Deleting sends the checked IDs to the host
 * manager and blocks touches until a broadcast reports the result: success returns to list mode
 * through isAvailable, and failure offers a retry dialog. A dismiss broadcast reloads the list
 * unless delete mode or an update is active, and a disconnect finishes the activity.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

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
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.StatusCheck;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.AppCompatBaseFragment;

import java.util.ArrayList;
import java.util.Objects;

/**************************************************************
 *Fragment class for Alarm dashboard which lists all existing alarms
 **************************************************************/
public class AlarmListFragment extends AppCompatBaseFragment implements StatusCheck {

    private static final String TAG = AlarmListFragment.class.getSimpleName();

    /**
     * Alarms as returned by the host manager; replaced on each initAlarmList call and never left
     * null by it.
     */
    private ArrayList<BandAlarm> mAlarmList;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRecyclerViewLayout;
    private LinearLayout mEmptyView;
    private MenuItem mAddMenuItem;
    private MenuItem mDeleteMenuItem;
    private AlarmListAdapter mListAdapter;
    /**
     * Checked state keyed by alarm ID, not list position; deselectAll stores false instead of
     * removing keys, so counts must read the values.
     */
    private SparseBooleanArray mAlarmChecked;
    private LargeSizeTextView mSelectedCountView;
    private CheckBox mSelectAllCheckBox;
    private View mSelectAllView;
    private RelativeLayout mDeleteView;
    /**
     * Shown while a delete request is pending, together with a window flag that blocks touches.
     */
    private RelativeLayout mLoadingProgressbar = null;
    /**
     * Retry dialog for a failed delete; a new one is built for each failure broadcast and cleared
     * again by dismissDialogIfShowing.
     */
    private CommonDialog mFailDialog = null;

    private HostManagerInterface mHostManagerInterface;
    public static final String ALARM_PRESSED_EXTRA = "ALARM_PRESSED_EXTRA";

    public static final String ALARM_EDIT_ADD_ACTION_EXTRA = "ALARM_EDIT_ADD_ACTION_EXTRA";

    /**
     * Passed with alarm ID -1 by addAlarm when opening the add screen.
     */
    public static final int ADD_MODE = 0;
    public static final int EDIT_MODE = 1;
    /**
     * addAlarm refuses to open the add screen at this count; with 10 alarms a toast shows instead.
     */
    private static final int MAX_ALARM_COUNT = 10;

    /**
     * Inflated once on the first initDeleteMode, added to the toolbar on each entry into delete
     * mode and removed by changeToListMode.
     */
    private View mDeleteToolbarLayout;

    /**
     * True from deleteFromList until the delete broadcast arrives or the request throws; while it
     * is true, isAvailable returns false at once and changes nothing.
     */
    private boolean deleteInProgress = false;
    /**
     * Set from outside through setUpdateInProgress; while true, dismiss broadcasts do not reload
     * the list.
     */
    private boolean updateInProgress = false;

    /**
     * Registered in onCreateView and unregistered in onDestroy; handles the delete result and
     * alarm dismissal broadcasts.
     */
    private BroadcastReceiver mDeleteAckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                Log.e(TAG, "Action is null");
                return;
            }

            Log.d(TAG, "onUIUpdateReceive() - action: " + action);

            if (action.equals("android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION")) {
                // The extra defaults to false, so a broadcast without it is handled as a failure
                // and shows the retry dialog.
                boolean deleteAlarmSuccess = intent.getBooleanExtra("success", false);
                // Cleared before isAvailable runs, so that it hides the loading bar and leaves
                // delete mode instead of returning at once.
                deleteInProgress = false;
                if (deleteAlarmSuccess) {
                    AppRatingSettings.addCount(context, 1, false);
                    isAvailable();
                } else {
                    // Each failure builds a fresh dialog and overwrites the previous reference.
                    mFailDialog = new CommonDialog(context, 0, 0, 3);
                    mFailDialog.createDialog();

                    mFailDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is false when the dialog's dismiss listener calls
                            // isAvailable, so the screen returns to list mode and the selection is
                            // dropped.
                            deleteInProgress = false;
                            dismissDialogIfShowing();
                        }
                    });

                    mFailDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before dismissing so the isAvailable call from the dismiss
                            // listener returns at once, keeping delete mode and the selection;
                            // deleteFromList then resends the same checked IDs.
                            deleteInProgress = true;
                            dismissDialogIfShowing();
                            deleteFromList();
                        }
                    });

                    mFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Every way the dialog closes ends here, so list mode is restored
                            // unless a retry is pending.
                            isAvailable();
                        }
                    });

                    mFailDialog.setMessage(getResources().getString(R.string.could_not_delete_alarm_popup));
                    mFailDialog.setTextToCancelBtn(getResources().getString(R.string.cancel_button));
                    mFailDialog.setTextToOkBtn(getResources().getString(R.string.try_again_button));

                    if (!mFailDialog.isShowing()) {
                        mFailDialog.show();
                    }
                }
            } else if (action.equals("android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION")) {
                // reload the list when an alarm was dismissed
                if ((mListAdapter == null || !mListAdapter.isDeleteMode()) && !updateInProgress) {
                    // Reloads the data and rebuilds the adapter without scrolling; skipped in
                    // delete mode because rebuilding would replace the adapter that holds delete
                    // mode.
                    initAlarmList();
                    updateEmptyScreen(-1);
                }
            }
        }
    };

    /**
     * Subscribed in onCreateView and unsubscribed in onDestroy; only a disconnect has an effect.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            // empty
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "mConnectionManager: onDisconnected: finishing activity");
            // The screen cannot work without the band, so the hosting activity is closed;
            // requireNonNull throws if the fragment is already detached.
            Objects.requireNonNull(getActivity()).finish();
        }

        @Override
        public void onReceived(Intent data) {
            // empty
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // finish does not stop this method, so the view is still inflated, the listener subscribed
        // and the receiver registered before the activity closes.
        if (!HostManagerUtils.isBTConnected(getContext())) {
            Objects.requireNonNull(getActivity()).finish();
        }

        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.app_name_alarm));
        }

        ConnectionManager.getInstance().subscribe(mConnectionManager);
        View view = inflater.inflate(R.layout.alarm_list, container, false);

        mEmptyView = view.findViewById(R.id.no_alarms_screen);

        mRecyclerView = view.findViewById(R.id.alarm_item_list);

        mRecyclerViewLayout = view.findViewById(R.id.alarm_list_recycler_view_layout);

        mDeleteView = view.findViewById(R.id.delete_layout);

        mLoadingProgressbar = view.findViewById(R.id.loading_progressbar);

        // The bottom delete bar is visible only while at least one alarm is checked, and it sends
        // the checked IDs straight to the host manager.
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("813",
                        8112L,
                        "Delete", String.valueOf(getAlarmsToDelete().size()));
                deleteFromList();
            }
        });

        // Paired with unregisterUIUpdateReceiver in onDestroy.
        registerUIUpdateReceiver();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.app_name_alarm);
        mActionBarHelper.setUpButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs under "813" while the adapter is in delete mode and under "811" otherwise.
                SALogUtil.insertSALog((mListAdapter != null && mListAdapter.isDeleteMode()) ? "813" : "811",
                        1000L, "Up button");
            }
        });
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();

        // In delete mode the list and adapter are kept, so the current selection survives; only
        // the selection toolbar is refreshed.
        if (mListAdapter != null && mListAdapter.isDeleteMode()) {
            updateSelectionMenu(false);
        } else {
            mDeleteView.setVisibility(View.GONE);
            initAlarmList();
            // The stored ID is read and then reset to -1, so the scroll happens only on the first
            // resume after an add or edit; if the pref holds 7 and alarm 7 is third in the list,
            // position 2 is passed on.
            int alarmIdToScrollTo = AlarmUtil.getAddedUpdatedAlarmIdFromPref(getContext());
            AlarmUtil.updateAddedUpdatedAlarmIdInPref(getContext(), -1);
            updateEmptyScreen(getPositionToScrollTo(alarmIdToScrollTo));
        }
    }

    /**
     * Returns the list position of the alarm with the given ID, or -1 if it is not found.
     */
    private int getPositionToScrollTo(int alarmIdToScrollTo) {
        Log.d(TAG, "getPositionToScrollTo: alarm id: " + alarmIdToScrollTo);
        if (alarmIdToScrollTo != -1 && !mAlarmList.isEmpty()) {
            int pos = 0;
            // Linear scan that returns the index of the first alarm with a matching ID.
            for (BandAlarm band : mAlarmList) {
                if (band.getAlarmId() == alarmIdToScrollTo) {
                    Log.d(TAG, "getPositionToScrollTo: returning pos: " + pos);
                    return pos;
                }
                pos += 1;
            }
            Log.d(TAG, "getPositionToScrollTo: no such id found!");
            return -1;
        } else {
            Log.d(TAG, "getPositionToScrollTo: list empty or no alarm added or updated!");
            return -1;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The menu items are set up only outside delete mode; the delete toolbar takes their place
        // otherwise.
        if (!(mListAdapter != null && mListAdapter.isDeleteMode())) {
            // Takes item 0 as the add item and item 1 as the delete item, so this code depends on
            // their order in menu_add_delete_alarm.
            mAddMenuItem = menu.getItem(0);
            RelativeLayout actionView = (RelativeLayout) mAddMenuItem.getActionView();
            Log.d(TAG, "badgeview: " + actionView);
            ImageView textView = actionView.findViewById(R.id.qm_edit_icon);
            textView.setImageDrawable(getResources().getDrawable(R.drawable.gm_alarm_ab_ic_add));
            Log.d(TAG, "TextView: " + textView);
            textView.setClickable(true);
            textView.setFocusable(true);

            // The icon sits in a custom action view, so its clicks are forwarded to
            // onOptionsItemSelected to act like the menu item.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(mAddMenuItem);
                }
            });

            setMarginByDirection(textView);


            mDeleteMenuItem = menu.getItem(1);
            actionView = (RelativeLayout) mDeleteMenuItem.getActionView();
            Log.d(TAG, "badgeview: " + actionView);
            textView = actionView.findViewById(R.id.qm_edit_icon);
            textView.setImageDrawable(getResources().getDrawable(R.drawable.gm_alarm_ab_ic_delete));
            Log.d(TAG, "TextView: " + textView);
            textView.setClickable(true);
            textView.setFocusable(true);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(mDeleteMenuItem);
                }
            });

            setMarginByDirection(textView);

            // The && binds tighter than ||, and the delete-mode test is always false inside this
            // branch, so the items are hidden only when the list is null or empty.
            if (mListAdapter != null && mListAdapter.isDeleteMode()
                    || mAlarmList == null || mAlarmList.isEmpty()) {
                mAddMenuItem.setVisible(false);
                mDeleteMenuItem.setVisible(false);
            } else {
                mAddMenuItem.setVisible(true);
                mDeleteMenuItem.setVisible(true);
            }
        }
    }

    /**
     * Method to add margin based on the current direction of the layout.
     */
    private void setMarginByDirection(ImageView imageView) {
        // The margin goes on the trailing side of the icon; a layout direction other than LTR or
        // RTL leaves the margins as they were.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        int layoutDirection = Objects.requireNonNull(getActivity()).getWindow().getDecorView().getLayoutDirection();
        int margin = Math.round(getResources().getDimension(R.dimen.action_bar_back_icon_margin_start_horizontal_changed));

        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            params.setMarginStart(0);
            params.setMarginEnd(margin);
        } else if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            params.setMarginStart(margin);
            params.setMarginEnd(0);
        }

        imageView.setLayoutParams(params);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu: ");

        super.onCreateOptionsMenu(menu, inflater);
        // In delete mode the menu is neither cleared nor inflated, so the add and delete items are
        // not set up.
        if (!(mListAdapter != null && mListAdapter.isDeleteMode())) {
            menu.clear();
            inflater.inflate(R.menu.menu_add_delete_alarm, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected: ");

        switch (item.getItemId()) {
            case R.id.add_menu:
                SALogUtil.insertSALog("811",
                        8101L,
                        "Add");
                Log.d(TAG, "onOptionsItemSelected: add alarm menu clicked");
                addAlarm();
                break;
            case R.id.delete_menu:
                SALogUtil.insertSALog("811",
                        8102L,
                        "Delete");
                Log.d(TAG, "onOptionsItemSelected: delete alarm menu clicked");
                // Relies on mListAdapter being non-null, which holds once updateEmptyScreen has
                // shown a non-empty list, the only case in which the delete item is visible.
                mListAdapter.switchToDeleteMode(-1);
                break;
            default:
        }

        // The result of super is returned even when the item was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false while a delete operation is in progress. Otherwise hides the loading bar
     * and, when in delete mode, changes back into list mode and returns false.
     *
     * @return boolean false while deleting or when leaving delete mode, else true
     */
    @Override
    public boolean isAvailable() {
        if (deleteInProgress) {
            return false;
        } else {
            // Hides the loading bar and removes the touch-blocking window flag set by
            // deleteFromList.
            setLoadingBarVisibility(false);
        }
        if (mListAdapter != null && mListAdapter.isDeleteMode()) {
            // changeToListMode turns delete mode off before calling onResume, so the list is
            // reloaded and the adapter rebuilt.
            changeToListMode();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // The receiver is unregistered before super, and freeMemory runs last, once the listener
        // is unsubscribed.
        unregisterUIUpdateReceiver();
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        freeMemory();
    }

    /**
     * Free up all objects held by this fragment.
     */
    private void freeMemory() {
        mRecyclerView = null;
        mRecyclerViewLayout = null;
        mEmptyView = null;
        mAddMenuItem = null;
        mDeleteMenuItem = null;
        mSelectedCountView = null;
        mSelectAllCheckBox = null;
        mSelectAllView = null;
        mDeleteView = null;
        mLoadingProgressbar = null;
        mFailDialog = null;
        mDeleteToolbarLayout = null;
        mHostManagerInterface = null;
        if (mAlarmChecked != null) {
            mAlarmChecked.clear();
            mAlarmChecked = null;
        }
        if (mAlarmList != null) {
            mAlarmList.clear();
            mAlarmList = null;
        }
        if (mListAdapter != null) {
            // Lets the adapter release its own state before the reference is dropped.
            mListAdapter.destroyAdapter();
            mListAdapter = null;
        }
        System.gc();
    }

    @SuppressLint("InflateParams")
    public void initDeleteMode(SparseBooleanArray alarmChecked) {
        // The given array itself becomes mAlarmChecked, so selectAll, deselectAll and
        // setAlarmChecked all change it in place.
        mAlarmChecked = alarmChecked;
        // Inflated once; later entries into delete mode reuse the same views and listener.
        if (mDeleteToolbarLayout == null) {
            mDeleteToolbarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_checkbox_view, null);
            mSelectAllCheckBox = mDeleteToolbarLayout.findViewById(R.id.select_all_checkbox);
            mSelectedCountView = mDeleteToolbarLayout.findViewById(R.id.select_all_textview);
            mSelectedCountView.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
            mSelectAllView = mDeleteToolbarLayout.findViewById(R.id.custom_layout);
            mSelectAllCheckBox.setOnCheckedChangeListener(getCheckedChangeListenerForCheckAll());
        }

        mActionBarHelper.hideActionBarLayout();

        // Added on each entry and removed again in changeToListMode, so entry and exit must
        // alternate.
        mActionBarHelper.getToolbar().addView(mDeleteToolbarLayout);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT);
        mDeleteToolbarLayout.setLayoutParams(params);
        updateSelectionMenu(false);
        // Rebuilds the options menu, whose callbacks skip the add and delete items while the
        // adapter is in delete mode.
        Objects.requireNonNull((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Called with one alarm's new state; the select-all listener is detached while the checkbox is
     * updated, so that a programmatic change does not select or deselect everything. With three
     * alarms all checked, unchecking one gives a count of 2 of 3 and unchecks the box; with the
     * listener attached, that would deselect all three.
     */
    public void setAlarmChecked(int alarmId, boolean isChecked) {
        mAlarmChecked.put(alarmId, isChecked);
        mSelectAllCheckBox.setOnCheckedChangeListener(null);
        updateSelectionMenu(false);
        mSelectAllCheckBox.setOnCheckedChangeListener(getCheckedChangeListenerForCheckAll());
    }

    /**
     * A failed fetch is only logged; the finally block then keeps mAlarmList non-null, and after
     * an exception the previous list stays in place.
     */
    private void initAlarmList() {
        Log.d(TAG, "initAlarmList: ");
        try {
            mAlarmList = getHostManagerInterface().getAllBandAlarms();
        } catch (Exception e) {
            Log.d(TAG, "initAlarmList: Error while getting alarm list from host manager. Error: " + e);
        } finally {
            if (mAlarmList == null) {
                mAlarmList = new ArrayList<>();
            }
            if (mAlarmChecked == null) {
                mAlarmChecked = new SparseBooleanArray();
            }
        }
    }

    /**
     * Order matters: delete mode is turned off first so onResume reloads the list and hides the
     * bottom delete bar; if the list is now empty no new adapter is built, so the old adapter gets
     * the fresh list here.
     */
    private void changeToListMode() {
        mListAdapter.setDeleteMode(false);
        onResume();
        mListAdapter.setmAlarmList(mAlarmList);
        mListAdapter.notifyDataSetChanged();
        mActionBarHelper.displayActionBarLayout();
        mActionBarHelper.getToolbar().removeView(mDeleteToolbarLayout);
        resetDeleteModeToolbar();
        Objects.requireNonNull((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Unchecks select-all with its listener detached, so deselectAll does not run on the way out
     * of delete mode.
     */
    private void resetDeleteModeToolbar() {
        if (mSelectAllCheckBox != null) {
            mSelectAllCheckBox.setOnCheckedChangeListener(null);
            mSelectAllCheckBox.setChecked(false);
            mSelectAllCheckBox.setOnCheckedChangeListener(getCheckedChangeListenerForCheckAll());
        }
    }

    /**
     * Rebuilds the list views for the current mAlarmList; position -1 means no scroll. A new
     * layout manager and adapter are created on every non-empty call, so state held by the old
     * adapter is dropped.
     */
    private void updateEmptyScreen(int position) {
        Log.d(TAG, "updateEmptyScreen");
        // Returns early once freeMemory has cleared the views.
        if (mRecyclerViewLayout == null) {
            return;
        }

        if (mAlarmList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            // The empty screen works as an add button.
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("811",
                            8101L,
                            "Add");
                    addAlarm();
                }
            });
            mRecyclerViewLayout.setVisibility(View.GONE);
            // Both menu items are set from the add item's presence, since onPrepareOptionsMenu
            // assigns both together.
            if (mAddMenuItem != null) {
                mAddMenuItem.setVisible(false);
                mDeleteMenuItem.setVisible(false);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerViewLayout.setVisibility(View.VISIBLE);
            mRecyclerViewLayout.setFocusableInTouchMode(false);
            // Vertical scrolling is always allowed, whatever the list length.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };

            mRecyclerView.setLayoutManager(layoutManager);

            mListAdapter = new AlarmListAdapter(this, mAlarmList);
            mRecyclerView.setAdapter(mListAdapter);
            if (mAddMenuItem != null) {
                mAddMenuItem.setVisible(true);
                mDeleteMenuItem.setVisible(true);
            }

            // scroll to the added or updated alarm, if any
            if (position != -1) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    // opens the add alarm screen unless the maximum alarm count is reached
    private void addAlarm() {
        // The count check uses the list as last loaded; with 10 alarms the toast shows 10 as the
        // limit.
        if (mAlarmList.size() >= MAX_ALARM_COUNT) {
            Toast.makeText(getContext().getApplicationContext(),
                    getResources().getString(R.string.alarm_max_item, MAX_ALARM_COUNT), Toast.LENGTH_SHORT).show();
        } else {
            AlarmUtil.openAddAlarmFragment(getContext(), -1, AlarmListFragment.ADD_MODE);
        }
    }

    /**
     * Fetches the singleton once and caches it; freeMemory clears the cache.
     */
    private HostManagerInterface getHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * isCheckedAllClicked is true only from the select-all listener; the checkbox then already
     * shows the user's choice and is not set again. Nothing is updated until the delete toolbar
     * has been inflated. With 2 of 5 alarms checked, the bar shows, the count text uses 2 and
     * select-all is unchecked.
     */
    private void updateSelectionMenu(boolean isCheckedAllClicked) {
        Log.d(TAG, "updateSelectionMenu: ");
        int totalCount = mAlarmList.size();
        int checkCount = getCountChecked();
        if (mSelectedCountView != null) {
            if (checkCount == 0) {
                setDeleteMenuVisibility(false);
                mSelectedCountView.setText(R.string.select_alarms);
            } else {
                setDeleteMenuVisibility(true);
                mSelectedCountView.setText(getString(R.string.list_selected, checkCount));
            }
            if (totalCount > 0) {
                mSelectAllView.setEnabled(true);
                mSelectAllCheckBox.setEnabled(true);
                mSelectedCountView.setEnabled(true);

                if (!isCheckedAllClicked) {
                    updateSelectAllState(checkCount == totalCount);
                }
            } else {
                mSelectAllView.setEnabled(false);
                mSelectAllCheckBox.setEnabled(false);
                mSelectedCountView.setEnabled(false);
            }
        }
    }

    /**
     * Counts only entries whose value is true, since unchecked alarms stay in the array as false.
     */
    private int getCountChecked() {
        int count = 0;
        for (int i = 0; i < mAlarmChecked.size(); i++) {
            if (mAlarmChecked.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new listener is built on each call; every reattach after a detach uses a fresh instance.
     */
    private CompoundButton.OnCheckedChangeListener getCheckedChangeListenerForCheckAll() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SALogUtil.insertSALog("813",
                        8109L,
                        "Select all");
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
     * Marks every listed alarm by ID, then hands the array to the adapter and redraws all rows.
     */
    private void selectAll() {
        for (int i = 0; i < mAlarmList.size(); ++i) {
            int key = mAlarmList.get(i).getAlarmId();
            mAlarmChecked.put(key, true);
        }

        mListAdapter.setmAlarmChecked(mAlarmChecked);
        mListAdapter.notifyDataSetChanged();
    }

    private void deselectAll() {
        for (int i = 0; i < mAlarmList.size(); ++i) {
            int key = mAlarmList.get(i).getAlarmId();
            mAlarmChecked.put(key, false);
        }

        mListAdapter.setmAlarmChecked(mAlarmChecked);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Update selectAll CheckBox state.
     *
     * @param isSelected if true than select CheckBox, else not select.
     */
    private void updateSelectAllState(boolean isSelected) {
        mSelectAllCheckBox.setChecked(isSelected);
    }

    private void deleteFromList() {
        // The flag and loading bar are set before the request, so the UI stays blocked until the
        // result broadcast arrives.
        deleteInProgress = true; // back presses are ignored until the delete result arrives or the request throws
        setLoadingBarVisibility(true);
        ArrayList<Integer> alarmsToDelete = getAlarmsToDelete();

        try {
            // Copies the boxed IDs into the int array the host manager call takes, in the same
            // ascending ID order.
            int[] deleteAlarmList = new int[alarmsToDelete.size()];
            int index = 0;
            for (Integer alarmId : alarmsToDelete) {
                deleteAlarmList[index] = alarmId;
                index++;
            }
            getHostManagerInterface().deleteAlarmRequestFromUI(deleteAlarmList);
        } catch (Exception e) {
            Log.d(TAG, "deleteFromList: Error while deleting alarm. Error: " + e);
            // A request that throws gets no broadcast, so the flag is cleared here and isAvailable
            // unblocks the UI and leaves delete mode.
            deleteInProgress = false;
            isAvailable();
        }
    }

    /**
     * Collects the IDs whose value is true, in ascending ID order, as SparseBooleanArray keeps its
     * keys sorted; {3: true, 5: false, 8: true} gives [3, 8].
     */
    private ArrayList<Integer> getAlarmsToDelete() {
        ArrayList<Integer> deleteAlarmList = new ArrayList<>();
        for (int i = 0; i < mAlarmChecked.size(); ++i) {
            boolean checked = mAlarmChecked.valueAt(i);
            int key = mAlarmChecked.keyAt(i);

            if (checked) {
                Log.d(TAG, "deleteAlarmList[] adding alarm id: " + key);
                deleteAlarmList.add(key);
            }
        }
        return deleteAlarmList;
    }

    private void setDeleteMenuVisibility(boolean isVisible) {
        if (isVisible) {
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches, so the selection cannot change while a
     * delete is pending; only the false branch, reached through isAvailable, clears it.
     */
    private void setLoadingBarVisibility(boolean isVisible) {
        if (isVisible) {
            mLoadingProgressbar.setVisibility(View.VISIBLE);
            Objects.requireNonNull(getActivity()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        } else {
            mLoadingProgressbar.setVisibility(View.GONE);
            Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    /**
     * Listens for the same two actions the receiver handles.
     */
    private void registerUIUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION");
        intentFilter.addAction("android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION");
        Objects.requireNonNull(getContext()).registerReceiver(mDeleteAckReceiver, intentFilter);
    }

    private void unregisterUIUpdateReceiver() {
        Objects.requireNonNull(getContext()).unregisterReceiver(mDeleteAckReceiver);
    }

    /**
     * With no dialog, the flag is cleared and list mode restored directly; with a showing dialog,
     * its dismiss listener calls isAvailable; otherwise isAvailable is called here and the
     * reference dropped.
     */
    private void dismissDialogIfShowing() {
        if (mFailDialog == null) {
            Log.d(TAG, "dismissDialogIfShowing: fail Dialog null");
            deleteInProgress = false;
            isAvailable();
        } else if (mFailDialog.isShowing()) {
            Log.d(TAG, "dismissDialogIfShowing: dismissing dialog");
            mFailDialog.dismiss();
        } else {
            isAvailable();
            mFailDialog = null;
        }
    }

    /**
     * Marks whether an alarm state update is in progress; while it is, dismiss notifications
     * do not reload the list.
     *
     * @param state: true to mark state as update in progress, else false
     */
    public void setUpdateInProgress(boolean state) {
        updateInProgress = state;
    }
}
