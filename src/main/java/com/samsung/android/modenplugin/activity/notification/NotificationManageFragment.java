/*
 * Shows the per-app notification list for one device as a ListView with a header "select all"
 * switch, and sends the user's marks to NSHostManager. The fragment is the View half of an
 * INotificationManageSettings pair: the presenter supplies and relabels the app list, drives
 * retrieval, and calls back through updateAdapterList, updateGearApp, updateNotiAppById and the
 * retrieve-dialog methods. Select-all toggles and retrieval-state changes are posted as messages
 * to RetrieveHandler, which is created in onStart and dropped in onDestroy, so the listeners wired
 * in onResume depend on onStart having run. Static flags here and in HMSecondFragmentActivity
 * carry state between the switch listeners, the handler and onPause, which uploads the whole list
 * when anything changed.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class NotificationManageFragment extends BaseFragment implements ActionBarHelper.ActionBarListener,
        INotificationManageSettings.View {
    private static final String TAG = NotificationManageFragment.class.getSimpleName();

    /**
     * Number of entries flagged as default in the last list shown. showAppList recounts it and
     * hands it to the adapter; it is static, so all instances share it.
     */
    public static int defaultAppCount;
    /**
     * Static flag meaning the last mark change came from a single app row. While it is true, a
     * select-all checked change is only turned into a handler message if
     * HMSecondFragmentActivity.isSelectAllNotificationSwitchClicked is set. Most paths clear it
     * after one use.
     */
    public static boolean isSingleAppClicked = false;
    /**
     * Static dirty flag raised by every select-all checked change. onPause consumes it by logging
     * the mark count and pushing the full app list for the device, then clears it.
     */
    public static boolean isAppListChanged = false;
    private ListView gearNotificationListView;
    private View mListViewHeader;
    private RelativeLayout masterSwitch;
    private Switch mSelectAllSwitch;

    private ImageButton mScrollToTopButton;

    private INotificationManageSettings.Presenter mPresenter;

    /**
     * Set in onCreate and nulled at the end of onDestroy; onDestroy treats null as "teardown
     * already done".
     */
    Context mContext;
    FragmentActivity mActivity;
    String mDeviceId;
    final NSHostManager mNSHostManagerInterface = NSHostManager.getInstance();
    /**
     * Set to "messages" only when the user accepts the change-default-SMS prompt.
     */
    String mPressedItem = null; // pressed item

    /**
     * Created in onStart and nulled in onDestroy. The select-all listener posts to it without a
     * null check, so a switch change before onStart would fail.
     */
    RetrieveHandler retrieveHandler;
    private HandlerThread handlerThread = null;

    NotificationListAdapter gearNotificationAdapter = null;

    /**
     * Backing list for the adapter. showAppList refills it in place, so the same instance stays
     * referenced, and localeUpdateTask passes it to the presenter for relabelling.
     */
    private ArrayList<NotificationApp> mAdapterList = new ArrayList<NotificationApp>();

    CommonDialog enableMoreNotiDialog = null;
    CommonDialog retrieveDialog = null;

    private CommonDialog messageCheckDialog = null;
    /**
     * Lets checkDefaultApps raise the messages dialog on its own. Mark-all and list refresh set
     * it; only accepting the dialog clears it.
     */
    private boolean mMessagePopupNeeded = false;

    /**
     * Set when the user leaves for notification-listener settings from the enable dialog, so the
     * next onResume can close the screen if access is still off.
     */
    boolean clickedAllowButton = false;

    /**
     * Resolves the visible label of the default SMS app. If getApplicationInfo throws
     * NameNotFoundException it returns null, and showMessageDialog then shows nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDefultMsgName(Context context) {
        String defultMsgPackageName = Telephony.Sms.getDefaultSmsPackage(context);
        PackageManager mPackageManager = context.getPackageManager();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mPackageManager.getApplicationInfo(defultMsgPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (applicationInfo != null) {
            return mPackageManager.getApplicationLabel(applicationInfo).toString();
        }
        return null;
    }

    /**
     * The device id comes from the device_address extra first, then from deviceid. When neither
     * extra is present, HostManagerUtils supplies the current device.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();

        Intent intent = getActivity().getIntent();
        String deviceId = null;
        if (intent != null && intent.hasExtra("device_address")) {
            deviceId = intent.getStringExtra("device_address");
        } else if (intent != null && intent.hasExtra("deviceid")) {
            deviceId = intent.getStringExtra("deviceid");
        }

        Log.d(TAG, "devideId: " + deviceId);

        if (deviceId != null) {
            mDeviceId = deviceId;
        } else { // if it is getting started with out intent then get the device id
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
    }

    /**
     * A null mContext means this teardown already ran or onCreate never set it, so only the
     * superclass is called. Otherwise the presenter, both dialogs, the background thread, the
     * handler, the adapter and the list view are released in turn before the context reference is
     * dropped.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mContext == null) {
            super.onDestroy();
            return;
        }

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        if (enableMoreNotiDialog != null && enableMoreNotiDialog.isShowing()) {
            enableMoreNotiDialog.dismiss();
        }
        enableMoreNotiDialog = null;

        if (handlerThread != null) {
            Log.d(TAG, "NotificationListActivity stops HandlerThread at onDestroy");

            // quitSafely lets messages already due in that thread's queue run before its looper
            // stops.
            handlerThread.quitSafely();
            handlerThread = null;
        }
        retrieveHandler = null;

        if (retrieveDialog != null && retrieveDialog.isShowing()) {
            retrieveDialog.dismiss();
        }
        retrieveDialog = null;

        if (gearNotificationAdapter != null) {
            gearNotificationAdapter.destroyAdapter();
            gearNotificationAdapter = null;
        }

        if (gearNotificationListView != null) {
            // Detaching the adapter from the list view drops the view's reference to the destroyed
            // adapter.
            gearNotificationListView.setAdapter(null);
            gearNotificationListView = null;
        }

        mContext = null;

        System.gc(); // make garbage collector call

        super.onDestroy();
    }

    private void updateAppListAll() {
        mNSHostManagerInterface.updateAppListAll(mDeviceId);
    }

    /**
     * The layout is inflated only when the hosting activity has an intent; otherwise null is
     * returned and no view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        SALogUtil.insertSALog("661");

        View retval = null;
        if (getActivity().getIntent() != null) {
            retval = inflater.inflate(R.layout.notification_manage_activity, container, false);
            mScrollToTopButton = (ImageButton) retval.findViewById(R.id.widget_scroll_to_top);
            mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gearNotificationListView.smoothScrollToPosition(0);
                }
            });

        }
        // The new presenter is not kept here. mPresenter is assigned only through setPresenter,
        // and that must have happened by the time prepare() runs on the next line.
        new NotificationManagePresenter(this, mContext);
        mPresenter.prepare();
        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.manage_notifications));
        }

        return retval;
    }

    /**
     * The header is inflated without a parent and attached later in showAppList. This creates
     * masterSwitch and mSelectAllSwitch before onResume wires their listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gearNotificationListView = (ListView) view.findViewById(R.id.NotificationsAppsList);
        // The scroll listener that drives the scroll-to-top button is installed only on Samsung
        // devices; elsewhere the button keeps its layout default.
        if (HostManagerUtils.isSamsungDevice()) {
            setGoToTopEnabled();
        }

        mListViewHeader = getActivity().getLayoutInflater().inflate(R.layout.notification_list_header, null, false);

        masterSwitch = (RelativeLayout) mListViewHeader.findViewById(R.id.switch_container);
        mSelectAllSwitch = (Switch) mListViewHeader.findViewById(R.id.switch_one);

    }

    /**
     * The thread and handler are built only when none exist. After an onStop/onStart cycle without
     * onDestroy, the earlier handler is reused.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (handlerThread == null) {
            handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();

            if (handlerThread.isAlive()) {
                Log.d(TAG, "handler thread  alive - got retrieve handler");
                // RetrieveHandler uses Handler's no-argument constructor, so it binds to the
                // looper of the thread running onStart, and handleMessage runs there.
                retrieveHandler = new RetrieveHandler();
            } else {
                Log.d(TAG, "handler thread not alive - cant get retrieve handler");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() - isAppListChanged : " + isAppListChanged);
        if(isAppListChanged){
            // The mark count is read before the flag is cleared, and the full list is then sent
            // for mDeviceId.
            int markCount = gearNotificationAdapter.getMarkCount();
            NotificationUtil.sendGSIMLog(mContext, markCount);
            isAppListChanged = false;
            updateAppListAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user came back from the settings screen opened by the enable dialog without granting
        // listener access, so the screen closes.
        if (clickedAllowButton && !NotificationPermissionUtil.isServiceEnabled(mContext)) {
            Log.d(TAG, "Read Notification permission not given");
            finish();
        }
        clickedAllowButton = false;

        // The cached read state is reset on each resume; refreshSelectAllSwitch inside showAppList
        // sets it again from the current marks.
        HMSecondFragmentActivity.isReadLocally = false;

        // When the call returns 0, the enable-access dialog appears. That dialog cannot be
        // dismissed by touch or back, but the list is still built behind it.
        if (NotificationPermissionUtil.checkAndRequestNotiPermission(mContext) == 0) { //able to open fragment only model with read nofication permission
            createEnableMoreNotiDialog();
        }
        showAppList();

        // Clicking the header row flips the switch itself, so it goes through the same
        // onCheckedChanged path as a direct tap.
        masterSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                android.util.Log.d(TAG, "selectAllSwitchLayout.setOnClickListener:" + !mSelectAllSwitch.isChecked());
                isSingleAppClicked = false;
                HMSecondFragmentActivity.isSelectAllNotificationSwitchClicked = true;
                mSelectAllSwitch.setChecked(!mSelectAllSwitch.isChecked());
            }
        });
        mSelectAllSwitch.setClickable(true);
        // Returning false lets the Switch handle the touch and toggle as usual; this listener only
        // marks the release as a user action.
        mSelectAllSwitch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isSingleAppClicked = false;
                    HMSecondFragmentActivity.isSelectAllNotificationSwitchClicked = true;
                }
                return false;
            }
        });


        // Any checked change, including ones set from code by refreshSelectAllSwitch, logs
        // analytics and marks the list as changed. Only user-driven or non-single-app changes
        // reach the handler.
        mSelectAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAppListChanged = true;
                Log.d(TAG, "mSelectAllSwitch onCheckedChanged  isChecked:" + isChecked + " isSingleAppClicked:" + isSingleAppClicked);
                SALogUtil.insertSALog("661", 6604L, "All apps_Status", isChecked ? "1" : "0");
                if (isChecked) {
                    SALogUtil.insertSALog("661", 6602L, "All apps", "Off->On");
                } else {
                    SALogUtil.insertSALog("661", 6602L, "All apps", "On->Off");
                }
                if(HMSecondFragmentActivity.isSelectAllNotificationSwitchClicked || !isSingleAppClicked){
                    // Removing queued select-all messages first means only the newest switch state
                    // is applied when several toggles arrive quickly.
                    if (retrieveHandler.hasMessages(RetrieveHandler.MSG_SELECT_ALL_SWITCH_STATE)) {
                        Log.d(TAG, "removing eariler msgs MSG_SELECT_ALL_SWITCH_STATE");
                        retrieveHandler.removeMessages(RetrieveHandler.MSG_SELECT_ALL_SWITCH_STATE);
                    }
                    // arg1 carries the checked state as 1 or 0; the handler decodes it back into a
                    // boolean.
                    Message msg = new Message();
                    msg.arg1 = isChecked ? 1 : 0;
                    msg.what = RetrieveHandler.MSG_SELECT_ALL_SWITCH_STATE;
                    if (isChecked) {
                            AppRatingSettings.addCount(mContext, 1, false);
                    }
                    TipsSetting.setFlag(mContext, false, 3);
                    retrieveHandler.sendMessage(msg);
                }
                isSingleAppClicked = false;

            }
        });
    }

    /**
     * Runs on RetrieveHandler. Unless everything is already marked, the request is forced to "mark
     * all". For example, with 3 of 5 apps marked, switching off still marks all 5; only with 5 of
     * 5 does switching off unmark them.
     */
    private void onSelectAllSwitchStatusChange(boolean isChecked) {
        Log.d(TAG, "onSelectAllSwitchStatusChange isChecked " + isChecked + " isSingleAppClicked " + isSingleAppClicked);
        if(!isSingleAppClicked){
            HMSecondFragmentActivity.isSelectAllNotificationSwitchClicked = true;
            if (gearNotificationAdapter == null) {
                return;
            }
            int count = gearNotificationAdapter.getCount();
            int markCount = gearNotificationAdapter.getMarkCount();

            if (markCount != count) {
                isChecked = true;
            }

            Log.d(TAG, "isMarkAll:" + isChecked + " count:" + count);
            if (mActivity == null) {
                mActivity = getActivity();
            }

            updateAllNotiApps(isChecked);
            HMSecondFragmentActivity.notificationListCount = gearNotificationAdapter.getMarkCount();
            // If the switch state differs, setChecked inside the refresh fires the checked-change
            // listener again while the clicked flag is still true. That posts one more select-all
            // message, which finds all apps marked and settles.
            refreshSelectAllSwitch();
            HMSecondFragmentActivity.isSelectAllNotificationSwitchClicked = false;
            setStyle(isChecked);
        }
        Log.d(TAG, "selectAll CheckChange  isSingleAppClicked = false");
        isSingleAppClicked = false;
    }

    /**
     * Syncs the header switch with the adapter. It is on only when every item is marked, so an
     * empty list (0 of 0) shows it on. It also consumes isSingleAppClicked.
     */
    private void refreshSelectAllSwitch() {

        int count = gearNotificationAdapter.getCount();
        int markCount = gearNotificationAdapter.getMarkCount();

        Log.d(TAG, "in refresh - selected / total :" + markCount + " / " + count);
        if (markCount == count) {
            mSelectAllSwitch.setChecked(true);
            setStyle(true);
        } else {
            mSelectAllSwitch.setChecked(false);
            setStyle(false);
        }
        if(isSingleAppClicked){
            isSingleAppClicked = false;
        }
        // Partial selections, such as 2 of 5, clear isReadLocally. All or none (5 of 5, or 0 of 5)
        // set it and store the mark count in notificationListCount.
        if (markCount != count && markCount !=0) {
            HMSecondFragmentActivity.isReadLocally = false;
        } else {
            HMSecondFragmentActivity.isReadLocally = true;
            HMSecondFragmentActivity.notificationListCount = markCount;
        }
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.manage_notifications);
        mActionBarHelper.setActionBarListener(this);
    }

    /**
     * Counts entries whose getIsDefault is true; an empty list gives 0.
     */
    private int getDefaultAppSize(ArrayList<NotificationApp> appList) {
        int defaltAppCount = 0;
        for (NotificationApp iterator : appList) {
            if (iterator.getIsDefault()) {
                Log.d(TAG, "showAppList - iterator " + iterator.getPackageName());
                defaltAppCount++;
            }
        }
        return defaltAppCount;
    }

    /**
     * Rebuilds the list from the presenter. A null result leaves the current list and adapter
     * untouched. Every successful call creates a fresh adapter over mAdapterList, then re-applies
     * the messages check and the switch state.
     */
    void showAppList() {

        Log.d(TAG, "showAppList() - mDeviceId: " + mDeviceId);
        ArrayList<NotificationApp> appList = mPresenter.prepareAppList(
                mNSHostManagerInterface, mDeviceId);

        if (appList == null) {
            return;
        }

        mAdapterList.clear();
        mAdapterList.addAll(appList);

        defaultAppCount = getDefaultAppSize(appList);

        Log.d(TAG, "showAppList() - nDefaultOnAppCnt : " + defaultAppCount);

        gearNotificationAdapter = new NotificationListAdapter(getActivity(), mAdapterList,
                getNormalItemListener(), defaultAppCount);

        // Removing the header before adding it keeps repeated calls from stacking several header
        // rows.
        gearNotificationListView.removeHeaderView(mListViewHeader);

        gearNotificationListView.addHeaderView(mListViewHeader);

        // The header is added before setAdapter, the order ListView supports on every API level.
        gearNotificationListView.setAdapter(gearNotificationAdapter);
        gearNotificationListView.setItemsCanFocus(true);
        checkDefaultApps(getList(NotificationConstants.Category.CATEGORY_NORMAL));
        refreshSelectAllSwitch();

        gearNotificationAdapter.notifyDataSetChanged();
    }

    private void setGoToTopEnabled() {

        // The button appears while the first visible row changes or the last row is reached, and
        // hides at the top. It also hides 6 seconds after scrolling stops. Removing the pending
        // runnable on every state change keeps only one hide scheduled.
        gearNotificationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;
            private final Runnable mHideRunnable = new Runnable() {
                public void run() {
                    mScrollToTopButton.setVisibility(View.GONE);
                }
            };

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d(TAG, " scrollState = " + scrollState + " getCount = " + view.getCount());
                Log.d(TAG, " getLastVisiblePosition = " + view.getLastVisiblePosition());
                Log.d(TAG, " getFirstVisiblePosition = " + view.getFirstVisiblePosition());
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    mScrollToTopButton.setVisibility(View.VISIBLE);
                }
                if (view.getFirstVisiblePosition() == 0) {
                    mScrollToTopButton.setVisibility(View.GONE);
                }
                gearNotificationListView.removeCallbacks(mHideRunnable);
                // Scroll state 0 is AbsListView.SCROLL_STATE_IDLE, so the delayed hide starts only
                // once scrolling has stopped.
                if (scrollState == 0) {
                    gearNotificationListView.postDelayed(mHideRunnable, 6000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any change of the first visible index, in either direction, counts as scrolling
                // and shows the button.
                if (mLastFirstVisibleItem < firstVisibleItem || mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i(TAG, " Scrolling TRUE");
                    mScrollToTopButton.setVisibility(View.VISIBLE);
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * When the screen was opened from the info tab, the notification list screen is launched
     * before this activity finishes.
     */
    @Override
    public void closeScreen() {
        Log.d(TAG, "closeScreen");
        SALogUtil.insertSALog("661", 1000L, "");

        if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
            Navigator.startSecondLvlFragment(mContext, NotificationListActivity.class);
        }
        getActivity().finish();
    }

    /**
     * When the "messages" entry is marked and NotificationUtil reports the dialog is needed, it
     * may show the default-SMS dialog. That happens only if mMessagePopupNeeded is set and no such
     * dialog is already showing. The position is then passed to the adapter's checkItem.
     */
    private void checkDefaultApps(ArrayList<NotificationApp> apps) {

        Log.d(TAG, "checkDefaultApps()");
        if (gearNotificationAdapter == null) {
            Log.e(TAG, "checkDefaultApps() gearNotificationAdapter is null.");
            return;
        }

        int position = NotificationUtil.getItemPosition(apps, "messages");
        if (position != -1 && gearNotificationAdapter != null && apps.get(position).getMark()
                && NotificationUtil.doNeedMsgDialog(mContext)) {
            Log.d(TAG, "checked message but default message is not samsung, mMessagePopupNeeded: "
                            + mMessagePopupNeeded);
            if (mMessagePopupNeeded && (messageCheckDialog == null || !messageCheckDialog.isShowing())) {
                showMessageDialog(getActivity());
            }
            gearNotificationAdapter.checkItem(position);
        }
    }

    /**
     * Row callbacks from the adapter: a row mark change logs the selected/total count and resyncs
     * the header switch. A dialog request only matters for the "messages" package, matched
     * case-insensitively.
     */
    private INotificationListAdapter.IMarkedNotificationApp getNormalItemListener() {
        return new INotificationListAdapter.IMarkedNotificationApp() {

            @Override
            public void setMarkedApp(int position) {
                int totalCount = gearNotificationAdapter.getCount();
                int selectedCount = gearNotificationAdapter.getMarkCount();
                SALogUtil.insertSALog("661", 6605L, "App to select_Status", selectedCount + " / " + totalCount);
                refreshSelectAllSwitch();
            }

            @Override
            public void showDialog(Context context, String packageName) {
                if (packageName.equalsIgnoreCase("messages")) {
                    if (messageCheckDialog == null || !messageCheckDialog.isShowing()) {
                        showMessageDialog(getActivity());
                    }
                }
            }
        };
    }

    private ArrayList<NotificationApp> getList(NotificationConstants.Category category) {
        return getAdapter(category).getList();
    }

    /**
     * retval starts as the single adapter and is never replaced. The listed non-normal categories
     * only log an error, so every category yields gearNotificationAdapter, which may be null.
     */
    private NotificationListAdapter getAdapter(NotificationConstants.Category category) {
        NotificationListAdapter retval = gearNotificationAdapter;
        switch (category) {
            case CATEGORY_NORMAL:
                retval = gearNotificationAdapter;
                break;
            case CATEGORY_ALERT:
            case CATEGORY_MORE:
            case CATEGORY_BLOCKED:
            case CATEGORY_GEAR:
                Log.e(TAG, "No Adapter for the category : " + category.name());
                break;
            default:
                retval = gearNotificationAdapter;
                break;
        }
        return retval;
    }

    /**
     * Builds a new dialog on each call naming the current default SMS app. When that label cannot
     * be resolved, nothing is shown.
     */
    void showMessageDialog(Context context) {
        Log.i(TAG, "showMessageDialog()");

        String appName = getDefultMsgName(context);

        if (appName == null) {
            return;
        }

        Log.d(TAG, "showMessageDialog :: appName : " + appName);
        String msg = String.format(getString(R.string.popup_attention_message_msg), appName);

        messageCheckDialog = new CommonDialog(mContext, 1, 0, 3);
        messageCheckDialog.createDialog();
        messageCheckDialog.setTitle(getResources()
                .getString(R.string.notification_message_no_default_title));
        messageCheckDialog.setMessage(msg);

        messageCheckDialog.setOkBtnListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                try {
                    // Asks the system to make the package from GlobalConst the default SMS app. A
                    // missing handler activity is caught, and the dialog still closes.
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                            GlobalConst.getMessagePackageName(context));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                mPressedItem = "messages";
                mMessagePopupNeeded = false;
                messageCheckDialog.dismiss();
            }

        });
        // Cancel reverts the "messages" row only if it is currently checked, so the user's
        // selection is undone. The dialog is cancelled only when an adapter exists.
        messageCheckDialog.setCancelBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (gearNotificationAdapter != null) {
                    int position = NotificationUtil.getItemPosition(gearNotificationAdapter.getList(),
                            "messages");

                    // only when user checked message app revert back
                    if (gearNotificationAdapter.isChecked(position)) {
                        gearNotificationAdapter.checkItem(position);
                    }
                    messageCheckDialog.cancel();
                }
            }
        });
        messageCheckDialog.show();
    }

    // enable more notification dialog
    void createEnableMoreNotiDialog() {
        // The dialog is built once and kept; later calls only re-show it when it is hidden.
        if (enableMoreNotiDialog == null) {
            enableMoreNotiDialog = new CommonDialog(mContext, 1, 0, 3);
            enableMoreNotiDialog.createDialog();

            CommonDialog dialog = enableMoreNotiDialog;
            dialog.setTitle(mContext.getString(R.string.enable_notification_access,
                    mContext.getString(R.string.samsung_gear)));
            dialog.setMessage(mContext.getString(R.string.enable_notification_access_desc,
                    mContext.getString(R.string.samsung_gear)));

            dialog.setTextToOkBtn(mContext.getString(R.string.enable_notification_access_ok));

            // Together with setCancelable(false) below, this forces the user to pick OK or Cancel.
            enableMoreNotiDialog.setCanceledOnTouchOutside(false);

            enableMoreNotiDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,
                            "Enable More Notification Dialog is chosen ENABLE, so close Popup and show List");
                    enableMoreNotiDialog.dismiss();
                    try {
                        // The flag is set before launching settings so the next onResume can
                        // verify whether access was granted.
                        clickedAllowButton = true;
                        Intent intent = new Intent(
                                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
            enableMoreNotiDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,
                            "Enable More Notification Dialog is chosen CANCEL, so close it");
                    enableMoreNotiDialog.dismiss();
                    // Declining listener access closes the whole activity.
                    finish();
                }
            });
            enableMoreNotiDialog.setCancelable(false);
            enableMoreNotiDialog.show();
        } else {
            if (!enableMoreNotiDialog.isShowing()) {
                enableMoreNotiDialog.show();
            }
        }
    }

    private void finish() {
        getActivity().finish();
    }

    /**
     * Swaps the adapter's data for the presenter's list and redraws. It expects the adapter
     * created by showAppList.
     */
    @Override
    public void updateAdapterList(ArrayList<NotificationApp> list) {
        gearNotificationAdapter.setList(list);
        gearNotificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(INotificationManageSettings.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return super.getContext();
    }

    /**
     * Applies a mark from the presenter to every entry whose trimmed package name matches. It also
     * updates the on-screen switch for visible rows, so the change shows without rebuilding the
     * list.
     */
    @Override
    public void updateGearApp(String packageName, boolean checked) {

        if(gearNotificationAdapter != null){

            ArrayList<NotificationApp> notiAppList = gearNotificationAdapter.getList();
            final int appSize = notiAppList.size();
            for (int index = 0; index < appSize; index++) {
                NotificationApp notiApp = notiAppList.get(index);
                if (packageName.trim().equals(notiApp.getPackageName().trim())) {
                    notiApp.setMark(checked);
                    // Maps a data index to a child view. For example, index 5 with 1 header and
                    // first visible position 3 gives child 3. Rows off screen give null and are
                    // skipped.
                    View view = gearNotificationListView.getChildAt(index
                            + gearNotificationListView.getHeaderViewsCount()
                            - gearNotificationListView.getFirstVisiblePosition());
                    if (view != null) {
                        Switch toggleSwitch = (Switch) view.findViewById(R.id.appSwitch);
                        if (toggleSwitch != null) {
                            toggleSwitch.setChecked(checked);
                        }
                    }
                }
            }
            refreshSelectAllSwitch();
        }
    }

    /**
     * Ids of 0 or below are ignored. Each matching entry is marked and the adapter redrawn, then
     * the header switch is resynced.
     */
    @Override
    public void updateNotiAppById(int appId, boolean checked) {
        if(appId > 0){
            if(gearNotificationAdapter != null){
                ArrayList<NotificationApp> notiAppList = gearNotificationAdapter.getList();
                final int appSize = notiAppList.size();
                for (int index = 0; index < appSize; index++) {
                    NotificationApp notiApp = notiAppList.get(index);
                    if (notiApp.getAppId()  == appId) {
                        notiApp.setMark(checked);
                        gearNotificationAdapter.notifyDataSetChanged();
                    }
                }
                refreshSelectAllSwitch();
                // Set after the refresh, which clears it, so the next select-all change is treated
                // as coming from a single row.
                isSingleAppClicked = true;
            }
        }
    }

    @Override
    public RetrieveHandler getRetriveHandler() {
        return retrieveHandler;
    }

    /**
     * Has the presenter refresh app labels in mAdapterList for the current device.
     */
    @Override
    public void localeUpdateTask() {
        boolean ret = mPresenter.updateAppsListWithLabel(mNSHostManagerInterface, mDeviceId, mAdapterList);
        Log.d(TAG, "[loc] LocaleAST ret = " + ret);
    }

    /**
     * Marks or unmarks every entry in the adapter's list. For any child view that exists, it flips
     * that view's switch after setting the adapter's mIsUserClicked. Marking all re-arms the
     * messages dialog check, and the host receives the mark-all state.
     */
    @Override
    public void updateAllNotiApps(boolean checked) {
        ArrayList<NotificationApp> notiAppList = gearNotificationAdapter.getList();
        Log.d(TAG, "[tid " + getId() + "] created");
        Switch toggleSwitch;
        int count = gearNotificationAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = gearNotificationListView.getChildAt(i);
            NotificationApp pAppInfo;
            if (view != null) {
                toggleSwitch = (Switch) view.findViewById(R.id.appSwitch);
                if (toggleSwitch != null) {
                    // mIsUserClicked is set on the adapter before each switch change.
                    gearNotificationAdapter.mIsUserClicked = true;
                    toggleSwitch.setChecked(checked);
                }
            }
            pAppInfo = notiAppList.get(i);
            pAppInfo.setMark(checked);
        }

        if (checked) {
            mMessagePopupNeeded = true;
            checkDefaultApps(getList(NotificationConstants.Category.CATEGORY_NORMAL));
        }
        // The mark-all state is sent for the device whose list is shown.
        mNSHostManagerInterface.setNotificationMarkAll(
                mDeviceId, checked);
    }

    /**
     * Creates the retrieval dialog on first use and re-shows it when it is hidden.
     */
    @Override
    public void showRetrieveDialog() {
        if (retrieveDialog == null) {
            retrieveDialog = createRetrieveDialog();
            retrieveDialog.show();
        } else if (!retrieveDialog.isShowing()) {
            retrieveDialog.show();
        }
    }

    @Override
    public void cancelRetrieveDialog() {
        // The reference is dropped only when a showing dialog is dismissed, so the next show
        // builds a fresh one.
        if (retrieveDialog != null && retrieveDialog.isShowing()) {
            retrieveDialog.dismiss();
            retrieveDialog = null;
        }
    }

    @Override
    public void setNotiListViewVisible() {
    }

    /**
     * Dismisses any showing retrieval dialog before replacing the field with a new one.
     */
    private CommonDialog createRetrieveDialog() {
        if (retrieveDialog != null && retrieveDialog.isShowing()) {
            retrieveDialog.dismiss();
        }
        retrieveDialog = new CommonDialog(mContext, 0, 4, 0);
        retrieveDialog.createDialog();
        retrieveDialog.setMessage(getString(R.string.retrieve_dialog_desc));
        return retrieveDialog;
    }


    /**
     * Gives the header row the enabled rounded background when checked and the plain one
     * otherwise; it does nothing before the header exists.
     */
    public void setStyle(boolean isChecked) {
        if (masterSwitch != null) {
            masterSwitch.setBackground(isChecked ? getResources().getDrawable(
                    R.drawable.rounded_corner_ripple_effect_enabled) : getResources().getDrawable(
                    R.drawable.rounded_corner_ripple_effect));
        }
    }

    /**
     * Message hub for this fragment: retrieval-state changes, list refreshes and debounced
     * select-all toggles all run here, in message order.
     */
    public final class RetrieveHandler extends Handler {
        public static final int MSG_RETRIEVE_CHANGE_STATE = 0;
        public static final int MSG_LIST_REFRESH = 1;
        public static final int MSG_SELECT_ALL_SWITCH_STATE = 2;
        /**
         * Last state received through MSG_RETRIEVE_CHANGE_STATE; every such message stores its
         * value, whichever branch runs.
         */
        private int retrieveMoreNotiListState;

        RetrieveHandler() {

        }

        /**
         * Both helpers take messages from Message.obtain's pool, targeted at this handler.
         */
        public void sendMessage(int what) {
            sendMessage(Message.obtain(this, what));
        }

        public void sendMessage(int what, int arg1) {
            Message msg = Message.obtain(this, what);
            msg.arg1 = arg1;
            sendMessage(msg);
        }

        int getRetrieveMoreNotiListState() {
            Log.d(TAG, "getRetrieveMoreNotiListState = " + retrieveMoreNotiListState);
            return retrieveMoreNotiListState;
        }

        void setRetrieveMoreNotiListState(int new_state) {
            Log.d(TAG, "setRetrieveMoreNotiListState with new_State[" + new_state + "]");
            retrieveMoreNotiListState = new_state;
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after the fragment is detached are dropped, so none of the
            // branches below touch a missing activity.
            if (getActivity() == null || !isAdded()) {
                Log.e(TAG, "cannot handle message: " + msg.what + ", fragment no more exists");
                return;
            }

            switch (msg.what) {
                case MSG_RETRIEVE_CHANGE_STATE:
                    int newState = msg.arg1;
                    Log.d(TAG, "Handler takes MSG_RETRIEVE_CHANGE_STATE and New State is : ["
                            + newState + "]");
                    // State 103 loads installed apps when listener access is on and closes the
                    // screen otherwise. State 104 (logged as RETRIEVE_STATE_UPDATELIST) queues a
                    // list refresh. Every value is recorded.
                    switch (newState) {
                        case 103:
                            if (NotificationPermissionUtil.isServiceEnabled(mContext)) {
                                mPresenter.loadInstalledAppTask(mNSHostManagerInterface, mDeviceId);
                            } else {
                                finish();
                            }
                            setRetrieveMoreNotiListState(newState);
                            break;
                        case 104:
                            Log.d(TAG, "Handler takes RETRIEVE_STATE_UPDATELIST");
                            retrieveHandler.sendMessage(MSG_LIST_REFRESH);
                            setRetrieveMoreNotiListState(newState);
                            break;
                        default:
                            setRetrieveMoreNotiListState(newState);
                            break;
                    }

                    break;

                case MSG_LIST_REFRESH:
                    Log.d(TAG, "Handler takes MSG_LIST_REFRESH");
                    // Re-arms the messages dialog so a rebuilt list with "messages" marked can
                    // prompt again.
                    mMessagePopupNeeded = true;
                    showAppList();
                    // setNotiListViewVisible runs 500 ms after the rebuild, on a new Handler bound
                    // to the current thread's looper.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            Log.d(TAG, "MSG_LIST_REFRESH, 500ms passed : force show list");
                            setNotiListViewVisible();
                        }
                    }, 500);
                    break;

                case MSG_SELECT_ALL_SWITCH_STATE:
                    Log.d(TAG, "Handler takes MSG_SELECT_ALL_SWITCH_STATE");
                    // arg1 of 1 means checked; any other value means unchecked.
                    boolean isChecked = (msg.arg1 == 1) ? true : false;
                    onSelectAllSwitchStatusChange(isChecked);
                    break;

                default:
                    break;
            }
        }
    }


}
