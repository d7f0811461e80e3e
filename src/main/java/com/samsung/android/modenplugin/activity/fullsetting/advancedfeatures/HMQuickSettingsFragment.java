/*
 * Lets the user reorder the connected device's quick settings in a drag-sortable list, then save
 * or discard the result. loadQSAppsList fetches the setup list and the stored order from
 * HostManagerInterface for the current device ID. It appends setup items missing from the order,
 * then binds both lists to a QuickSettingsAdapter with an ItemTouchHelper for dragging. updateUI
 * rebuilds a PageDividerDecorator that heads the stored items and the appended ones with separate
 * titles. OK sends orderList back through the same interface, Cancel closes without saving, and
 * both finish the activity. Between onStart and onStop a handler reruns the load and decoration
 * when the wearable reports a reorder.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import advancedfeatures.QuickSettingsDragCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class HMQuickSettingsFragment extends GearSettingFragment {

    private RecyclerView recyclerView = null;
    /**
     * Every quick setting the host reports for the device; used to find items absent from the
     * stored order and to size the decorator.
     */
    private ArrayList<QuickSettingsSetup> setupList;
    /**
     * The list as shown and as saved: stored items first, then appended ones; it is the list
     * handed to the adapter.
     */
    private ArrayList<QuickSettingsOrderList> orderList;
    /**
     * Device ID taken during loading and reused by saveAppsOrder, so a save needs a prior load.
     */
    private String accountId = null;
    private HostManagerInterface hostManagerInterface = null;
    private QuickSettingsAdapter adapter;
    private View rootView;
    private LargeSizeTextView okButton = null;
    private LargeSizeTextView cancelButton = null;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Kept so setItemDecor can remove the previous decorator before adding a new one.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private MyAppsChangeHandler messageHandler = null;

    @Override
    protected void updateSettingValue() {
        //Do Nothing
    }

    /**
     * Builds orderList as the loaded items in their stored order, followed by any setup items
     * missing from it. Returns early, leaving the fields as they were, when the interface or either
     * fetched list is null.
     */
    private void loadQSAppsList() {
        Log.d("HMQuickSettingsFragment", "loadQSAppsList()");
        accountId = HostManagerUtils.getCurrentDeviceID(getActivity());
        hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface == null) {
            Log.e("HMQuickSettingsFragment", "loadMyAppsList() mHostManagerInterface is Null");
            return;
        }

        ArrayList<QuickSettingsSetup> newSetupList = hostManagerInterface.getQuickSettingsSetup(accountId);
        ArrayList<QuickSettingsOrderList> newOrderList = hostManagerInterface.getQuickSettingsListOrder(accountId);

        if (newSetupList == null || newOrderList == null) {
            Log.e("HMQuickSettingsFragment", "loadMyAppsList mQSSetupList OR mQSReOrderList is null");
            return;
        }
        setupList = newSetupList;
        orderList = newOrderList;
        ArrayList<QuickSettingsOrderList> tempQSList = new ArrayList<QuickSettingsOrderList>();
        boolean isVisible = false;
        // The add happens inside the log call, so removing or rewriting the log line would also
        // drop the item from tempQSList.
        for (QuickSettingsOrderList QuickSettingsList : orderList) {
            QuickSettingsList.setIsLoaded(1);                                                                      //items already in the order list are marked as loaded
            Log.d("HMQuickSettingsFragment", "insert into the tempQSList: " + tempQSList.add(QuickSettingsList));
        }

        // New items are numbered after the stored ones: with 3 stored items and 2 missing setup
        // items, the appended entries get 4 and 5.
        int visibleCount = tempQSList.size();
        for (QuickSettingsSetup item : setupList) {
            isVisible = false;
            for (QuickSettingsOrderList QuickSettingsList : orderList) {
                if (item.getmAppID().equals(QuickSettingsList.getappID())) {//                       determine if the phone has item that not in list
                    isVisible = true;
                    break;
                }
            }
            if (!isVisible) {
                // Passes 2 where stored items were set to 1; getUnloadedItemsSize counts items
                // with value 2.
                Log.d("HMQuickSettingsFragment", "insert into the tempQSList: " + tempQSList.add(new QuickSettingsOrderList(item.getmAppID(), item.getmAppName(), ++visibleCount, 2)));
            }
        }

        // The fetched orderList object is refilled in place with the merged contents, so it keeps
        // stored items first and appended items after.
        orderList.clear();
        for(int i=0; i<tempQSList.size(); i++){                                                              //copy contents of tempQSList to orderList
            orderList.add(tempQSList.get(i));
        }

        if (orderList != null) {
            if (adapter == null) {
                adapter = new QuickSettingsAdapter(getActivity(), this, setupList, orderList);
                // The layout manager is attached only when the adapter is first created; later
                // reloads give the new lists to a new adapter and drag helper.
                if (recyclerView != null && recyclerView.getAdapter() != adapter) {
                    recyclerView.setAdapter(adapter);
                    // The custom manager swallows layout index errors that could arise while the
                    // lists change under the view.
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                    QuickSettingsDragCallback quickSettingsDragCallback = new QuickSettingsDragCallback(adapter);
                    itemTouchHelper = new ItemTouchHelper(quickSettingsDragCallback);
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                }
            } else {
                adapter = new QuickSettingsAdapter(getActivity(), this, setupList, orderList);
                recyclerView.setAdapter(adapter);
                // The old helper is detached first so its callback, bound to the old adapter,
                // stops handling touches on this view.
                itemTouchHelper.attachToRecyclerView(null);
                itemTouchHelper = new ItemTouchHelper(new QuickSettingsDragCallback(adapter));
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
            Log.d("HMQuickSettingsFragment", "loadQSAppsList() mQSReOrderList.size() = " + orderList.size());
        } else {
            Log.d("HMQuickSettingsFragment", "mQSReOrderList is null !!  sizeOfApps = 0");
        }
    }

    private PageDividerDecorator.SectionCallback createHeaderProvider() {
        return new PageDividerDecorator.SectionCallback() {
            // Captured once when the callback is built; it stays current only because setItemDecor
            // builds a new callback on each updateUI.
            private int loadedItemsSize = getLoadedItemsSize();

            @Override
            public boolean isSectionStart(int position) {
                // With 3 loaded items, positions 0 and 3 start sections and 1, 2, 4 onward do not.
                // With 0 loaded items, only position 0 starts one.
                if (loadedItemsSize > position) {
                    //if position is in loadedItemsSize, draw divider at position 0
                    return position == 0;
                } else {
                    //draw the second header right after the loaded items
                    return loadedItemsSize == position;
                }
            }

            @Override
            public CharSequence getSectionTitle(int position) {
                // The header after the stored items names the added group only when some appended
                // items exist; every other header, including position 0, uses the band title.
                if (position == loadedItemsSize && getUnloadedItemsSize() > 0) {
                    return getResources().getString(R.string.add_quick_settings_header);
                } else {
                    return getResources().getString(R.string.on_your_band_header);
                }
            }
        };
    }

    private void setItemDecor() {
        Log.d("HMQuickSettingsFragment", " setItemDecor ");
        if (recyclerView != null) {
            if (itemDecoration != null) {
                // Without removal, each reload would add another decorator and draw headers and
                // dividers more than once.
                recyclerView.removeItemDecoration(itemDecoration);
            }
            // setupList must be non-null here, which holds only after a successful load.
            itemDecoration = new PageDividerDecorator(getResources().getDimensionPixelSize(R.dimen.apps_reorder_header_height),
                    getActivity().getResources().getDrawable(R.drawable.setting_reorder_divider), createHeaderProvider(), getLoadedItemsSize(), setupList.size());

            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Counts items with value 1, which after loading are exactly the entries that came from the
     * stored order.
     */
    int getLoadedItemsSize() {
        int size = 0;
        for(QuickSettingsOrderList item: orderList){
            if(item.getIsLoaded() == 1){
                size++;
            }
        }
        Log.d("HMQuickSettingsFragment", "getLoadedItemsSize tempQSList: " + size);
        return size;
    }

    /**
     * Counts items with value 2, which after loading are the setup items that were missing from
     * the stored order and got appended.
     */
    int getUnloadedItemsSize() {
        int size = 0;
        for(QuickSettingsOrderList item: orderList){
            if(item.getIsLoaded() == 2){
                size++;
            }
        }
        Log.d("HMQuickSettingsFragment", "getUnloadedItemsSize tempQSList: " + size);
        return size;
    }

    public void saveAppsOrder() {
        Log.d("HMQuickSettingsFragment", "updateAppsorderlist()");
        // Sends orderList as it stands when OK is pressed, using the accountId and interface set
        // during loading.
        hostManagerInterface.setQuickSettingsOrderSetup(accountId, orderList);
    }

    protected void updateUI() {
        Log.d("HMQuickSettingsFragment", "updateUI()");
        setItemDecor();
    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("801", 1000L, "Up button");
        getActivity().finish();
    }

    /**
     * Starts a drag through the current helper; loadQSAppsList must have created it first, and
     * after a reload this is the newer helper.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quick_settings, container, false);
        recyclerView = rootView.findViewById(R.id.quick_settings_listview);
        //Button
        okButton = rootView.findViewById(R.id.ok_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);

        //Load quick settings list
        loadQSAppsList();

        // Both lists are null only when the first load returned early, in which case the screen
        // closes instead of showing an empty list.
        if (setupList != null && orderList != null) {
            ArrayList<String> orderValueList = new ArrayList<>();
            for (QuickSettingsOrderList order : orderList) {
                // Entries whose toString is null are left out of the logged order.
                if (order.toString() != null) {
                    orderValueList.add(order.toString());
                }
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "8006", orderValueList.toString());
            updateUI();
        } else {
            getActivity().finish();                                                                            // finish activity if the lists could not be loaded
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("HMQuickSettingsFragment", "save button clicked ");
                ArrayList<String> orderValueList = new ArrayList<>();
                for (QuickSettingsOrderList order : orderList) {
                    if (order.toString() != null) {
                        orderValueList.add(order.toString());
                    }
                }

                AppRatingSettings.addCount(getActivity(), 1, false);
                SALogUtil.insertSALog("801", 8005L, "Save", orderValueList.toString());
                saveAppsOrder();
                // The activity closes right after the save call returns, with no wait for a reply
                // from the device.
                getActivity().finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("HMQuickSettingsFragment", "cancel button clicked");
                SALogUtil.insertSALog("801", 8004L, "Cancel");
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(getResources().getString(R.string.app_name_quick_settings));
        }
        // A new handler is made on every start, and it is registered after onCreateView has set
        // hostManagerInterface.
        messageHandler = new MyAppsChangeHandler(HMQuickSettingsFragment.this);
        hostManagerInterface.setMyAppsSetupListener(messageHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the listener keeps reorder messages from reaching this fragment while it is
        // stopped.
        hostManagerInterface.setMyAppsSetupListener(null);
    }

    private class MyAppsChangeHandler extends android.os.Handler {
        /**
         * A weak reference lets the fragment be collected even while the interface still holds the
         * handler.
         */
        private final WeakReference<HMQuickSettingsFragment> fragmentRef;

        public MyAppsChangeHandler(HMQuickSettingsFragment fragment) {
            this.fragmentRef = new WeakReference<HMQuickSettingsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message newMessage) {
            final HMQuickSettingsFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Only this message triggers a reload followed by a decorator rebuild, so the header
            // positions match the new lists; other messages are ignored.
            if (newMessage.what == 4007) {                           // reorder changed on the wearable
                Log.i("HMQuickSettingsFragment", "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                loadQSAppsList();
                updateUI();
            }
        }
    }

    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException in a layout pass is logged and that pass is dropped
            // instead of crashing the screen.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("TAG", "onLayoutChildren recyclerviewerror " + e.getMessage());
            }
        }
    }
}
