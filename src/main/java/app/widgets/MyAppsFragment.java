/*
 * Shows the current device's widget order in a RecyclerView, lets the user reorder it by dragging,
 * and then saves or discards the result. onCreateView wires the views, assigns
 * hostManagerInterface and calls loadMyAppsList2. That method fetches the setup and order lists,
 * merges them into widgetOrderList, and attaches the adapter, layout manager and touch helper
 * once. While the fragment is resumed, MyAppsHandler is registered as listener and reloads the
 * lists on every message it gets. The done button pushes widgetOrderList back through
 * updateAppsOrderList, cancel closes the activity without saving, and the static
 * isHrWidgetNotAdded works without an instance.
 */
package app.widgets;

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
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.activity.widgets.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.rating.AppRatingManager;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MyAppsFragment
        extends BaseFragment
        implements CustomActionBar.ActionCallback {
    private static String TAG = MyAppsFragment.class.getSimpleName();
    /**
     * Created and installed as the RecyclerView's layout manager in loadMyAppsList2; layoutManager
     * below refers to the same object.
     */
    public LinearLayoutManagerWithSmoothScroller scroller;
    /**
     * Registered in onResume as listener for three kinds of host manager updates and removed in
     * onDestroy; it is built with this fragment so it can check its weak reference.
     */
    private final MyAppsHandler handler = new MyAppsHandler(this);
    /**
     * Stays null until loadMyAppsList2 first attaches the adapter, so startDrag must not run
     * before that.
     */
    private ItemTouchHelper itemTouchHelper;
    private HostManagerInterface hostManagerInterface = null;
    private WidgetsLayoutAdapter adapter = null;
    private ArrayList<Drawable> iconList = null;
    private String accountId = null;
    private LargeSizeTextView cancelButton;
    private RecyclerView recyclerView = null;
    private View rootView = null;
    private LargeSizeTextView doneButton;
    private ImageButton scrollToTopButton;
    private LinearLayoutManager layoutManager;
    /**
     * Both lists are fetched per device in loadMyAppsList2 and cleared and nulled in onDestroy;
     * widgetOrderList is the list the adapter shows and the done button saves.
     */
    private ArrayList<MyWidgetsSetup> widgetSetupList;
    private ArrayList<WidgetOrderList> widgetOrderList;

    /**
     * Returns false only when some entry in the device's order list has widget key 25, and true
     * otherwise, including when the list is null. Each key goes through Integer.parseInt, so every
     * key has to hold a decimal integer. Example: keys "3" and "25" give false; keys "3" and "7",
     * or a null list, give true.
     */
    public static boolean isHrWidgetNotAdded(Context context)
    {
        String deviceID = StatusUtils.getCurrentDeviceId(context);
        ArrayList<WidgetOrderList> widgetOrderList = HostManagerInterface.getInstance3()
                .getWidgetOrderList(deviceID);
        String TAG2;
        String message;
        if (widgetOrderList != null) {
            for (int i = 0; i < widgetOrderList.size(); i++) {
                int widgetKey = Integer.parseInt(widgetOrderList.get(i).getWidgetKey());
                if (widgetKey == 25) {
                    Logger.debug(TAG, "isHRWidgetNotAdded :: HR Widget is added");
                    return false;
                }
            }
            TAG2 = TAG;
            message = "isHRWidgetNotAdded :: HR Widget is not added";
        } else {
            TAG2 = TAG;
            message = "widgetOrderList is null";
        }
        Logger.debug(TAG2, message);
        return true;
    }

    /**
     * For each setup entry, raises its column count by one for every order entry whose widget key
     * equals the setup's title, so the count ends up counting placements. newList comes from
     * clone, a shallow copy, so setColumns changes the same objects held in paramArrayList.
     * Example: title "12" with columns 0 and two order entries keyed "12" ends with columns 2. The
     * caller checks both lists for null first.
     */
    private void updateCurrentCount2(ArrayList<MyWidgetsSetup> paramArrayList, ArrayList<WidgetOrderList> paramArrayList2) {
        Logger.debug(TAG, "updateCurrentCount()");
        if (paramArrayList == null) {
            Logger.debug(TAG, "Setup Widget List is NULL");
            return;
        }
        int count = 0;
        ArrayList<MyWidgetsSetup> newList = (ArrayList<MyWidgetsSetup>) paramArrayList.clone();
        Iterator<MyWidgetsSetup> localIterator = paramArrayList.iterator();
        while (localIterator.hasNext()) {
            MyWidgetsSetup myWidgetsSetup = localIterator.next();
            Iterator<WidgetOrderList> iterator = paramArrayList2.iterator();
            while (iterator.hasNext()) {
                WidgetOrderList widgetOrderList = iterator.next();
                if ((myWidgetsSetup.getTitle() != null) && (widgetOrderList.getWidgetKey() != null) && (myWidgetsSetup.getTitle().equals(widgetOrderList.getWidgetKey()))) {
                    int columnCount = myWidgetsSetup.getColumns();
                    newList.get(count).setColumns(columnCount + 1);
                }
            }
            count++;
        }
    }

    @Override
    protected void onActivated() {
        activeComponent.show();
        activeComponent.setTitle(R.string.app_name_widgets);
    }

    /**
     * Rebuilds widgetOrderList from the host manager and shows it; onCreateView calls it and
     * MyAppsHandler calls it again on each update. It does nothing while hostManagerInterface is
     * unset, and it only logs when either fetched list is null, leaving the adapter untouched.
     */
    public void loadMyAppsList2() {
        Logger.debug(TAG, "loadMyAppsList()");
        accountId = StatusUtils.getCurrentDeviceId(getActivity());
        if (hostManagerInterface == null)
        {
            Logger.error(TAG, "loadMyAppsList() mHostManagerInterface is Null");
            return;
        }
        widgetSetupList = hostManagerInterface.getMyWidgetsSetup(accountId);
        widgetOrderList = hostManagerInterface.getWidgetOrderList(accountId);
        if (widgetOrderList != null && widgetSetupList != null) {
            // Must run before the append loop below, which reads the column counts this raises.
            updateCurrentCount2(widgetSetupList, widgetOrderList);
            // The order is by provider name and then by widget id. An entry with a null or empty
            // widget id uses its provider name in place of the id. All comparisons ignore case.
            Collections.sort(widgetSetupList, new Comparator<MyWidgetsSetup>() {
                @Override
                public int compare(MyWidgetsSetup paramAnonymousMyWidgetsSetup1, MyWidgetsSetup paramAnonymousMyWidgetsSetup2) {
                    int compare = paramAnonymousMyWidgetsSetup1.getProviderName().compareToIgnoreCase(paramAnonymousMyWidgetsSetup2.getProviderName());
                    if (compare != 0) {
                        return compare;
                    }
                    return widgetIdOrProviderName(paramAnonymousMyWidgetsSetup1).compareToIgnoreCase(widgetIdOrProviderName(paramAnonymousMyWidgetsSetup2));
                }

                private String widgetIdOrProviderName(MyWidgetsSetup setup) {
                    String widgetId = setup.getWidgetId();
                    return (widgetId == null || widgetId.equals("")) ? setup.getProviderName() : widgetId;
                }
            });

            ArrayList<WidgetOrderList> tempWidgetsList = new ArrayList<WidgetOrderList>();
            // Every entry already in the order list is marked with visibility 1 before being
            // copied.
            for (WidgetOrderList widget : widgetOrderList)
                widget.setVisibility(1);

            for (WidgetOrderList widget : widgetOrderList) {
                boolean added = tempWidgetsList.add(widget);
                Logger.debug(TAG, "insert into the tempWidgetsList1: " + added);
            }

            // Appended entries get positions after the existing ones: with tempSize 3, the first
            // appended widget gets 4 and the next 5.
            int tempSize = tempWidgetsList.size();
            int j = 0;
            for (MyWidgetsSetup widget : widgetSetupList) {
                // A setup widget is appended once when its row count is 0 or still exceeds the
                // placements counted in its columns, in the sorted order. Example: rows 2 with
                // columns 1 after counting adds one entry; rows 1 with columns 1 adds none.
                if (widget.getRows() == 0 || widget.getRows() > widget.getColumns()) {
                    WidgetOrderList widgetOrder = new WidgetOrderList(widget.getTitle(), widget.getProviderName(), tempSize + (j++ + 1), 2);
                    boolean added = tempWidgetsList.add(widgetOrder);
                    Logger.debug(TAG, "insert into the tempWidgetsList2: " + added);
                }
            }

            // Refills the fetched list in place rather than replacing the field, so the same
            // object goes to the adapter and is later saved by updateAppsOrderList.
            widgetOrderList.clear();
            for (int i = 0; i < tempWidgetsList.size(); i++)
                widgetOrderList.add(tempWidgetsList.get(i));

            // The first successful load builds the adapter; later loads hand it the new list and
            // redraw.
            if (adapter == null) {
                adapter = new WidgetsLayoutAdapter(getActivity(), widgetOrderList, this, widgetSetupList, recyclerView);
            } else {
                adapter.updateWidgets(widgetOrderList); //update Widgets
                adapter.notifyDataSetChanged();
            }

            Logger.debug(TAG, "loadMyAppsList() mAppTestlist.size() = " + widgetOrderList.size());

            // The adapter, layout manager and touch helper are attached only when the RecyclerView
            // is not already showing this adapter, so reloads reuse them instead of attaching a
            // second ItemTouchHelper.
            if (recyclerView != null && recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
                scroller = new LinearLayoutManagerWithSmoothScroller(getActivity());
                recyclerView.setLayoutManager(scroller);

                // The cast yields the scroller just installed; onScrolled reads layoutManager to
                // decide whether the scroll-to-top button shows.
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                WidgetTouchHelperCallback touchHelperCallback = new WidgetTouchHelperCallback(adapter);
                itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
        } else {
            Logger.error(TAG, "loadMyAppsList mWidgetOrderList OR mWidgetSetupList is null");
        }
    }

    /**
     * Sends a new ArrayList holding the current entries for the device loaded last; it needs
     * hostManagerInterface and widgetOrderList set, which holds only after a successful load.
     */
    public void updateAppsOrderList() {
        Logger.debug(TAG, "updateAppsorderlist()");
        hostManagerInterface.setWidgetsOrderSetup2(accountId, new ArrayList<WidgetOrderList>(widgetOrderList));
    }

    @Override
    public void onAction() {
        SaLogger.logEventWithValue("665", 1000L, "Up button");
    }

    /**
     * Passes the holder to the touch helper; itemTouchHelper is null until loadMyAppsList2 has
     * attached the adapter.
     */
    public void startDrag(RecyclerView.ViewHolder paramViewHolder) {
        itemTouchHelper.M(paramViewHolder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView()");

        getActivity().setTitle(R.string.app_name_widgets);
        View rootView = inflater.inflate(R.layout.activity_widgets_layout, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.watchapp_listview);
        cancelButton = (LargeSizeTextView) rootView.findViewById(R.id.cancel_btn);
        doneButton = (LargeSizeTextView) rootView.findViewById(R.id.done_btn);
        scrollToTopButton = (ImageButton) rootView.findViewById(R.id.widget_scroll_to_top);
        // Smoothly scrolls back to the first item.
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The scroll-to-top button appears while the list is scrolled away from the start and
        // hides 7 seconds after scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Hides the button; 8 is View.GONE.
            private final Runnable hideTask = new Runnable() {
                @Override
                public void run() { scrollToTopButton.setVisibility(8); }
            };

            @Override
            public void onScrollStateChanged(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt) {
                // Each state change cancels any pending hide, and a new one is posted only when
                // the state becomes 0, the idle state, so the button stays while the user keeps
                // scrolling.
                paramAnonymousRecyclerView.removeCallbacks(hideTask);
                if (paramAnonymousInt == 0) {
                    paramAnonymousRecyclerView.postDelayed(hideTask, 7000L);
                }
                super.onScrollStateChanged(paramAnonymousRecyclerView, paramAnonymousInt);
            }

            @Override
            public void onScrolled(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt1, int paramAnonymousInt2) {
                super.onScrolled(paramAnonymousRecyclerView, paramAnonymousInt1, paramAnonymousInt2);
                // layoutManager is set by loadMyAppsList2, which runs later in onCreateView; the
                // button shows when b2() is above 0 and hides otherwise.
                if (layoutManager.b2() > 0) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                    return;
                }
                scrollToTopButton.setVisibility(View.GONE);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                Logger.info(TAG, "save button clicked ");
                ArrayList<String> localArrayList = new ArrayList();
                // Collects each entry's text for the analytics event, leaving out entries whose
                // toString returns null.
                for (WidgetOrderList localWidgetOrderList : widgetOrderList) {
                    if (localWidgetOrderList.toString() != null) {
                        localArrayList.add(localWidgetOrderList.toString());
                    }
                }
                AppRatingManager.addRatingCount(getActivity(), 1, false);
                SaLogger.logEventWithDetail("665", 6626L, "Save", localArrayList.toString());
                // The order is saved before the activity finishes.
                updateAppsOrderList();
                getActivity().finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // Finishing without calling updateAppsOrderList leaves the saved order as it was,
                // so drags made here are discarded.
                SaLogger.logEventWithValue("665", 6625L, "Cancel");
                getActivity().finish();
            }
        });

        // Must be assigned before loadMyAppsList2, which returns early while it is null.
        hostManagerInterface = HostManagerInterface.getInstance3();
        loadMyAppsList2();

        // Either list still being null means the load failed, so the activity is closed; otherwise
        // the page view is logged with the entries' text.
        if (widgetOrderList == null || widgetSetupList == null) {
            getActivity().finish();
        } else {
            ArrayList<String> localArrayList = new ArrayList();
            for (WidgetOrderList localWidgetOrderList : widgetOrderList) {
                if (localWidgetOrderList.toString() != null) {
                    localArrayList.add(localWidgetOrderList.toString());
                }
            }
            SaLogger.logPageWithDetail(getActivity(), "6630", localArrayList.toString());
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy()");
        // Stops update messages from reaching the handler, then drops the adapter, the
        // RecyclerView reference and both lists.
        ConnectionManager.getInstance().removeCMHandler2(handler);

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setOnKeyListener(null);
            recyclerView = null;
        }

        if (widgetOrderList != null) {
            widgetOrderList.clear();
            widgetOrderList = null;
        }

        if (widgetSetupList != null) {
            widgetSetupList.clear();
            widgetSetupList = null;
        }

        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause()");
        // MyAppsHandler is registered as these three listeners only between onResume and onPause.
        hostManagerInterface.setMyAppsSetupListener(null);
        hostManagerInterface.setLocaleChangedSetupListener(null);
        hostManagerInterface.setMyAppsXMLSetupListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume()");
        super.onResume();
        hostManagerInterface.setMyAppsSetupListener(handler);
        hostManagerInterface.setLocaleChangedSetupListener(handler);
        hostManagerInterface.setMyAppsXMLSetupListener(handler);
    }

    @Override
    public void onStart() {
        Logger.info(TAG, "onStart()");
        super.onStart();
        setHasOptionsMenu(false);
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop()");
        super.onStop();
    }

    /**
     * Reacts to host manager messages by reloading the list; the weak reference lets it skip work
     * once the fragment is gone.
     */
    private class MyAppsHandler
            extends Handler {
        private final WeakReference<MyAppsFragment> activityRef;

        public MyAppsHandler(MyAppsFragment paramMyAppsFragment) {
            activityRef = new WeakReference(paramMyAppsFragment);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            // A cleared reference means the fragment has been collected, so the message is
            // ignored.
            if (activityRef.get() == null) {
                return;
            }

            String TAG2;
            String message;
            // The switch only logs; every message, including codes not listed, ends in a reload.
            switch (paramMessage.what) {
                case 4007: {// JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE
                    TAG2 = TAG;
                    message = "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE";
                    Logger.info(TAG2, message);
                    break;
                }
                case 5041: { //JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE = 5041
                    TAG2 = TAG;
                    message = "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE";
                    Logger.info(TAG2, message);
                    break;
                }
                case 4028: { // JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE
                    TAG2 = TAG;
                    message = "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE";
                    Logger.info(TAG2, message);
                    break;
                }
            }
            loadMyAppsList2();
        }
    }
}
