/*
 * Shows the watch's widgets in a reorderable list and saves the new order when the user taps Done.
 * loadMyAppsList gets the setup list and the current order list from HostManagerInterface for the
 * current device. It raises each setup entry's current count by how often that widget is used in
 * the order, then sorts the setup entries. It then builds one list of already added rows followed
 * by rows that can still be added, and this list feeds the RecyclerView adapter. While the
 * fragment is resumed, MyHandler receives change messages from the manager and reruns that load.
 * Done sends the merged list back through updateAppsorderlist and closes the activity; Cancel
 * closes it without saving.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The HMWidgetsLayout is an layout class which lists All the Installed Apps and their Widgets and allow user to manage it.
 */
public class HMWidgetsLayout extends BaseFragment implements HMStartDragListenerInterface, ActionBarHelper.ActionBarListener {
    private static String TAG = HMWidgetsLayout.class.getSimpleName();

    /** HR Widget id is 25 */
    public static final int HR_WIDGET_ID = 25;

    /** Handler for getting message from Manager about any change in the Widget list order. */
    private final MyHandler mMyAppsChangeHandler = new MyHandler(this);

    /** Object for managing the HostManagerService APIs. */
    private HostManagerInterface mHostManagerInterface = null;

    /** Adapter Object for RecyclerView */
    private HMWidgetsLayoutAdapter mWidgetsAppsLayoutAdapter = null;

    /** mWidgetsListView is for preparing and drawing the RecyclerView. */
    private RecyclerView mWidgetsListView = null;

    /** Arraylist of Widgets order from the Manager */
    private ArrayList<WidgetOrderList> mWidgetOrderList;

    /** Arraylist of Widgets Setup information from the Manager */
    private ArrayList<MyWidgetsSetup> mWidgetSetupList;

    /** Currently selected deviceID. */
    private String mDeviceId = null;
    /**
     * Smooth-scrolling layout manager created when the adapter is first attached; mlayoutManager
     * holds the same object read back from the view and cast to LinearLayoutManager for the scroll
     * listener.
     */
    public LinearLayoutManagerWithSmoothScroller layoutManager;
    private LinearLayoutManager mlayoutManager;

    /** ItemTouchHelper helps in drag and drop functionality */
    private ItemTouchHelper mItemTouchHelper;
    private LargeSizeTextView mCancelButton;
    private LargeSizeTextView mDoneButton;
    /**
     * Visible while the first visible row is past position 0, hidden seven seconds after scrolling
     * stops; tapping it smooth-scrolls back to the top.
     */
    private ImageButton mScrollToTopButton;
    private View mCustomActionBarView = null;
    private ArrayList<Drawable> widgetIconsList = null;

    /**
     * Handler receives the message from Manager and reloads the Widget list.
     */
    private class MyHandler extends Handler {
        /**
         * Weak reference so a queued message does not keep a destroyed fragment reachable; once
         * the reference is cleared, the message is dropped.
         */
        private final WeakReference<HMWidgetsLayout> mActivity;

        public MyHandler(HMWidgetsLayout mFragment) {
            mActivity = new WeakReference<HMWidgetsLayout>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            HMWidgetsLayout activity = mActivity.get();

            if (activity == null) {
                return;
            }

            // The three message codes only choose the log line; any message that gets past the
            // null check, whatever its code, reloads the whole list.
            if (msg.what == 4007) {
                Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
            } else if (msg.what == 5041) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE");
            } else if (msg.what == 4028) {
                //Locale changed
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");
            }
            loadMyAppsList();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        getActivity().setTitle(R.string.app_name_widgets);
        View v = inflater.inflate(R.layout.activity_widgets_layout, container, false);
        mWidgetsListView = (RecyclerView) v.findViewById(R.id.watchapp_listview);
        mCancelButton = (LargeSizeTextView) v.findViewById(R.id.cancel_btn);
        mDoneButton = (LargeSizeTextView) v.findViewById(R.id.done_btn);
        mScrollToTopButton = (ImageButton) v.findViewById(R.id.widget_scroll_to_top);
        mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mWidgetsListView.smoothScrollToPosition(0);
            }
        });
        // Any scroll-state change cancels a pending hide, and reaching idle schedules a new one
        // 7000 ms later, so the button stays up while the user keeps scrolling.
        mWidgetsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final Runnable hideTask = new Runnable() {
                @Override
                public void run() {
                    HMWidgetsLayout.this.mScrollToTopButton.setVisibility(View.GONE);
                }
            };

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                recyclerView.removeCallbacks(hideTask);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.postDelayed(hideTask, 7000L);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mlayoutManager is assigned in loadMyAppsList when the adapter is first attached,
                // so this depends on that having run. A first visible position of 0 hides the
                // button, and any later position shows it.
                if (mlayoutManager.findFirstVisibleItemPosition() > 0) {
                    mScrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    mScrollToTopButton.setVisibility(View.GONE);
                }
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "save button clicked ");
                // Collects each order entry's toString for the analytics event only; entries whose
                // string is null are left out.
                ArrayList<String> listOfAddedWatchApps = new ArrayList<String>();
                for (WidgetOrderList widgetOrderList : mWidgetOrderList) {
                    if(widgetOrderList.toString() != null){
                        listOfAddedWatchApps.add(widgetOrderList.toString()) ;
                    }
                }
                AppRatingSettings.addCount(getActivity(), 1, false);
                SALogUtil.insertSALog("665", 6626L, "Save", listOfAddedWatchApps.toString());
                // The list sent here holds both the added rows and the addable rows that
                // loadMyAppsList appended.
                updateAppsorderlist();
                getActivity().finish();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("665", 6625L, "Cancel");
                getActivity().finish();
            }
        });
        // loadMyAppsList has UI drawing method
        mHostManagerInterface = HostManagerInterface.getInstance();
        // Must run after the mHostManagerInterface assignment, because loadMyAppsList returns at
        // once while it is null. It must also run after the findViewById calls so the adapter can
        // attach to the view. If either list is still null afterwards, the activity is finished
        // because nothing can be shown.
        loadMyAppsList();
        if (mWidgetOrderList != null && mWidgetSetupList != null) {
            ArrayList<String> mWidgetsList = new ArrayList<String>();
            for (WidgetOrderList widgetOrderList : mWidgetOrderList) {
                if(widgetOrderList.toString() != null){
                    mWidgetsList.add(widgetOrderList.toString()) ;
                }
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "6630", mWidgetsList.toString());
        } else {
            getActivity().finish();
        }
        return v;
    }


    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        setHasOptionsMenu(false);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper exists only after loadMyAppsList has attached the adapter; view holders
        // call this when their drag handle is touched down.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // Make sure, HostManagerService available to register the change listener. Once application isout of focus,
        // listener will be removed.
        mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setMyAppsXMLSetupListener(mMyAppsChangeHandler);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        mHostManagerInterface.setMyAppsSetupListener(null);
        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setMyAppsXMLSetupListener(null);
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Unhooks the handler from ConnectionManager, then releases the adapter, detaches it from
        // the view and empties both lists before the base teardown.
        ConnectionManager.getInstance().removeCMHandler(mMyAppsChangeHandler);
        if (mWidgetsAppsLayoutAdapter != null) {
            mWidgetsAppsLayoutAdapter.destroyAdapter();
            mWidgetsAppsLayoutAdapter = null;
        }
        if (mWidgetsListView != null) {
            mWidgetsListView.setAdapter(null);
            mWidgetsListView.setOnKeyListener(null);
            mWidgetsListView = null;
        }
        if (mWidgetOrderList != null) {
            mWidgetOrderList.clear();
            mWidgetOrderList = null;
        }
        if (mWidgetSetupList != null) {
            mWidgetSetupList.clear();
            mWidgetSetupList = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.app_name_widgets);
    }

    private void myAppsHandler() {
        Log.i(TAG, "myAppsHandler()");
        mWidgetOrderList = mHostManagerInterface.getMyWidgetOrder(mDeviceId);
        if (mWidgetsAppsLayoutAdapter != null && mWidgetOrderList != null) {
            mWidgetsAppsLayoutAdapter.setMyAppsList(mWidgetOrderList);
            mWidgetsAppsLayoutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds to each setup entry's current count the number of order entries whose widget ID equals
     * its class name. ArrayList.clone is shallow, so the entries written through
     * clonedWidgetSetupList are the same objects as in the passed list, and each match re-reads
     * the updated count. For example, an entry at 0 that is matched twice ends at 2. Index i walks
     * the outer list in step with the clone. Null class names or widget IDs never match.
     */
    private void updateCurrentCount(ArrayList<MyWidgetsSetup> mWidgetSetupList, ArrayList<WidgetOrderList> widgetOrderList) {
        Log.d(TAG, "updateCurrentCount()");
        int i = 0;
        if (mWidgetSetupList != null) {
            ArrayList<MyWidgetsSetup> clonedWidgetSetupList = (ArrayList<MyWidgetsSetup>) mWidgetSetupList.clone();
            for (MyWidgetsSetup item : mWidgetSetupList) {
                for (WidgetOrderList data : widgetOrderList) {
                    if (item.getmClassName() != null &&
                            data.getWidgetID() != null && item.getmClassName().equals(data.getWidgetID())) {
                        int count = item.getmCurrentCount();
                        clonedWidgetSetupList.get(i).setmCurrentCount(count + 1);
                    }
                }
                i++;
            }
        } else {
            Log.d(TAG, "Setup Widget List is NULL");
        }

    }

    /**
     * Public so MyHandler can rerun it on each manager message. It returns early only when
     * mHostManagerInterface is null. If either list comes back null, the fields keep that null and
     * the adapter is not touched.
     */
    public void loadMyAppsList() {
        Log.d(TAG, "loadMyAppsList()");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        if (mHostManagerInterface == null) {
            Log.e(TAG, "loadMyAppsList() mHostManagerInterface is Null");
            return;
        }
        mWidgetSetupList = mHostManagerInterface.getMyWidgetsSetup(mDeviceId);
        mWidgetOrderList = mHostManagerInterface.getMyWidgetOrder(mDeviceId);
        if (mWidgetOrderList != null && mWidgetSetupList != null) {
            // Must run before the filter below, which compares each setup entry's max count with
            // the current count raised here.
            updateCurrentCount(mWidgetSetupList, mWidgetOrderList);
            // Sorts setup entries case-insensitively by app name, then by widget name. Entries
            // with a null or empty widget name use their app name in place of the widget name.
            // Every app name must be non-null or compare() throws.
            Collections.sort(mWidgetSetupList, new Comparator<MyWidgetsSetup>() {
                public int compare(MyWidgetsSetup o1, MyWidgetsSetup o2) {
                    int byApp = o1.getmAppName().compareToIgnoreCase(o2.getmAppName());
                    if (byApp != 0) {
                        return byApp;
                    }
                    return widgetOrAppName(o1).compareToIgnoreCase(widgetOrAppName(o2));
                }

                private String widgetOrAppName(MyWidgetsSetup s) {
                    String widget = s.getmWidgetName();
                    return (widget == null || widget.equals("")) ? s.getmAppName() : widget;
                }
            });
            ArrayList<WidgetOrderList> tempWidgetsList = new ArrayList<>();
            boolean insert = false;
            // Every row already in the order is marked loaded and kept first, in the order the
            // manager gave.
            for (WidgetOrderList orderData : mWidgetOrderList) {
                orderData.setIsLoaded(1);
                insert = tempWidgetsList.add(orderData);
                Log.d(TAG, "insert into the tempWidgetsList1: " + insert);
            }
            // Addable rows get positions that continue from the order size: with 3 ordered
            // widgets, the first addable row gets 4 and the next gets 5.
            int count = tempWidgetsList.size();
            for (MyWidgetsSetup setupData : mWidgetSetupList) {
                // A setup entry is offered again when its max count is 0, which always passes, or
                // when its current count is still below the max. With max 1 and current 1 it is
                // left out; with max 3 and current 1 it is added.
                if (setupData.getmMaxCount() == 0 || setupData.getmMaxCount() > setupData.getmCurrentCount()) {
                    insert = tempWidgetsList.add(new WidgetOrderList(setupData.getmClassName(), setupData.getmAppName(), ++count, 2));
                    Log.d(TAG, "insert into the tempWidgetsList2: " + insert);

                }
            }
            // The merged rows are copied back into the list object the manager returned, so that
            // one list holds the added rows first and the addable rows after them.
            mWidgetOrderList.clear();
            for (int i = 0; i < tempWidgetsList.size(); i++) {
                mWidgetOrderList.add(tempWidgetsList.get(i));
            }
            // The adapter is built once; later reloads hand it the new list and redraw.
            if (mWidgetsAppsLayoutAdapter == null) {
                mWidgetsAppsLayoutAdapter = new HMWidgetsLayoutAdapter(getActivity(), mWidgetOrderList, this, mWidgetSetupList, mWidgetsListView);
            } else {
                mWidgetsAppsLayoutAdapter.setMyAppsList(mWidgetOrderList);
                mWidgetsAppsLayoutAdapter.notifyDataSetChanged();
            }
            Log.d(TAG, "loadMyAppsList() mAppTestlist.size() = " + mWidgetOrderList.size());

            if (mWidgetsListView != null) {
                // Runs only on first attach. It sets the adapter, creates the layout manager read
                // by the scroll listener, and wires the ItemTouchHelper used by onStartDrag. Later
                // reloads skip this because the adapter is already set.
                if (mWidgetsListView.getAdapter() != mWidgetsAppsLayoutAdapter) {
                    mWidgetsListView.setAdapter(mWidgetsAppsLayoutAdapter);
                    layoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
                    mWidgetsListView.setLayoutManager(layoutManager);
                    mlayoutManager = (LinearLayoutManager) mWidgetsListView.getLayoutManager();
                    HMRecyclerViewWidgetsTouchHelperCallback callback = new HMRecyclerViewWidgetsTouchHelperCallback(mWidgetsAppsLayoutAdapter);
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(mWidgetsListView);
                }
            }
        } else {
            Log.e(TAG, "loadMyAppsList mWidgetOrderList OR mWidgetSetupList is null");
        }
    }

    public void updateAppsorderlist() {
        Log.d(TAG, "updateAppsorderlist()");
        // Sends a shallow copy, so the manager does not receive the fragment's own list object.
        mHostManagerInterface.setWidgetsOrderSetup(mDeviceId, new ArrayList<WidgetOrderList>(mWidgetOrderList));
    }

    @Override
    public void closeScreen() {
        // Only logs the up-button event; nothing is saved on this path.
        SALogUtil.insertSALog("665", 1000L, "Up button");
    }

    /**
     * Returns false as soon as any entry's widget ID parses to 25, and true otherwise, including
     * when the order list is null. Each widget ID must be a decimal integer string, or
     * Integer.parseInt throws NumberFormatException.
     */
    public static boolean isHRWidgetNotAdded(Context context) {
        String mDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        ArrayList<WidgetOrderList> widgetOrderList = HostManagerInterface.getInstance().getMyWidgetOrder(mDeviceID);
        if(widgetOrderList != null) {
            for (int i = 0; i < widgetOrderList.size(); i++) {
                if (Integer.parseInt(widgetOrderList.get(i).getWidgetID()) == HR_WIDGET_ID) {
                    com.samsung.android.modenplugin.util.Log.d(TAG, "isHRWidgetNotAdded :: HR Widget is added");
                    return false;
                }
            }
            com.samsung.android.modenplugin.util.Log.d(TAG, "isHRWidgetNotAdded :: HR Widget is not added");
        } else {
            com.samsung.android.modenplugin.util.Log.d(TAG, "widgetOrderList is null");
        }
        return true;
    }
}
